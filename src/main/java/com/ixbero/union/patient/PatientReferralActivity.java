/*
 * Lets the doctor refer a patient to another doctor in their alliance groups. After the views
 * bind, the groups are fetched in the background for Const.doctorID. The "ret"/"data" JSON is then
 * parsed on the UI thread with Gson. Groups whose count is "0" are dropped, and the rest fill an
 * expandable list in which tapping a doctor keeps at most one member selected. Send takes the
 * selected member's doctor ID and the typed text, posts the referral in the background, then
 * toasts the outcome and closes on ret 0.
 */
package com.ixbero.union.patient;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.DoctorAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.Alliance;
import com.ixbero.union.bean.Doctor;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.patient_referral)
public class PatientReferralActivity extends BaseActivity {

	@ViewById(R.id.send)
	TextView send;
	@ViewById(R.id.referral_text)
	EditText referral_text;
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;

	@ViewById(R.id.collectexplist2)
	ExpandableListView collectexplist2;

	PreferenceHelper preferenceHelper;
	DataCenter dataCenter;

	DoctorAdapter adapter;
	List<Doctor> list_doctor = new ArrayList<Doctor>();
	/**
	 * Alliance groups backing the adapter; setlistdata replaces it, and both the child-click
	 * listener and the send handler scan it for the selected member.
	 */
	List<Alliance> list = new ArrayList<Alliance>();
	List<Alliance> list_new = new ArrayList<Alliance>();

	@AfterViews
	public void viewDidLoad() {
		initTitle();	
		preferenceHelper = new PreferenceHelper(this);
		dataCenter = new DataCenter();
		// init_listdata is @Background, so this returns at once and the list fills in later
		// through setlistdata.
		init_listdata();
		MyExitApp.getInstance().addActivity(this);
	}
	@Override
	protected void initContentView(Bundle savedInstanceState) {

	}
	public void initTitle() {
		setTitle(PatientReferralActivity.this, "转诊");
	}

	@Background
	public void init_listdata() {
		try {
			String statr = dataCenter.getMyUnion_turn(Const.doctorID);
			System.out.println(statr + "~~~~~~~~~~~~");
			// setlistdata is @UiThread, so the parsing and the adapter work are handed back to the
			// main thread.
			setlistdata(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void setlistdata(String statr) {
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			// When ret is not 0, list keeps its previous value (the initial empty list on first
			// load), and an empty adapter is still set.
			if (ret == 0) {
				String ssString = jsonObject.getString("data");
				Gson gson = new Gson();
				list = gson.fromJson(ssString,
						new TypeToken<List<Alliance>>() {
						}.getType());
			
			}
	} catch (JSONException e) {
			e.printStackTrace();
		}
	
		// drop groups without members
		Iterator<Alliance> iter = list.iterator();
		while (iter.hasNext()) {
			// "0".equals(...) does not throw on a null count, so a group with no count field is
			// kept; only the exact string "0" removes it.
			if ("0".equals(iter.next().getCount())) {
				iter.remove();
			}
		}
		
		// The adapter is built after filtering, so removed groups never reach the list.
		setadapter();
	
	}

	public void setadapter() {
		adapter = new DoctorAdapter(PatientReferralActivity.this, list);
		collectexplist2.setAdapter(adapter);
		// Passing null removes the default expand and collapse arrow from the group rows.
		collectexplist2.setGroupIndicator(null);
		collectexplist2.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// toggle the clicked doctor and clear every other selection
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < list.get(i).getMembers().length; j++) {
						// Example: if group 1 child 2 is already selected and is tapped again, it
						// becomes unselected and every other member is cleared, leaving nothing
						// selected; tapping any other child moves the single selection there.
						if (j == childPosition && i == groupPosition) {
							if (list.get(i).getMembers()[j].isSelect()) {
								list.get(i).getMembers()[j].setSelect(false);
							} else {
								list.get(i).getMembers()[j].setSelect(true);
							}
						} else {
							list.get(i).getMembers()[j].setSelect(false);
						}
					}
				}
				adapter.notifyDataSetChanged();
				// Returning false leaves the click unconsumed, so the list's default child-click
				// handling still runs.
				return false;
			}
		});

	}

	@Click({ R.id.lyReturn, R.id.send })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.send:
			// Stays empty when no member is selected, which the check below treats as invalid
			// input.
			String id = "";
			if (list != null && list.size() > 0) {
				for (Alliance item : list) {

					for (int i = 0; i < item.getMembers().length; i++) {
						if (item.getMembers()[i].isSelect()) {
							id = item.getMembers()[i].getDoctorID();
							// This break leaves only the member loop, so later groups are still
							// scanned; with the listener's single-selection rule at most one
							// member can match.
							break;
						}
					}
				}
			}
			// Both the referral text and a selected doctor ID must be non-empty; otherwise nothing
			// is sent and a toast asks for correct input.
			if (referral_text.getText().toString() != ""
					&& referral_text.getText().toString().length() > 0
					&& id != "" && id.length() > 0) {
				send_xiaoxi(id);
			} else {
				Toast.makeText(PatientReferralActivity.this, "请输入正确信息", Toast.LENGTH_SHORT)
						.show();
			}

			break;

		default:
			break;
		}

	}
	@Background
	public void send_xiaoxi(String id) {
		try {
			String statr = dataCenter.referralRemind(id, id, Const.doctorID,
					referral_text.getText().toString(), "2", "", "");
			// result is @UiThread, so the toast and finish run on the main thread.
			result(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@UiThread
	public void result(String statr) {
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			// Only ret 0 closes the screen; any other value shows a toast and keeps the typed text
			// and selection so the user can try again.
			if (ret == 0) {
				Toast.makeText(PatientReferralActivity.this, "转诊成功",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(PatientReferralActivity.this, "请输入完整信息",
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}

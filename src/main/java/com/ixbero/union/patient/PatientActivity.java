/*
 * Shows the doctor's patients grouped in an expandable list, with a name search that swaps it for
 * a flat list of matches. Each onResume shows a loading dialog, resets the lists and starts a
 * background DataCenter query for the doctor's grouped patients. The JSON reply is parsed on the
 * UI thread into two parallel lists, group_list and chile_list, where index i of each describes
 * the same group. The first group is then rotated to the end of both lists before a fresh adapter
 * is built. Search filters chile_list by patient name, and tapping a result opens one of two
 * screens depending on the patient's type.
 */
package com.ixbero.union.patient;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.PatientListAdapter;
import com.ixbero.union.adapter.PatientSouSuoAdapter;
import com.ixbero.union.bean.GroupName;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.main.CreatePatientActivity_;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.patient_layout)
public class PatientActivity extends Activity {
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.linear)
	LinearLayout linear;
	@ViewById(R.id.sousuo)
	ImageView sousuo;
	@ViewById(R.id.searchEt)
	EditText searchEt;
	@ViewById(R.id.search_name)
	ImageView search_name;
	@ViewById(R.id.collectexplist)
	ExpandableListView collectexplist;
	@ViewById(R.id.list_view)
	ListView list_view;
	@ViewById(R.id.dingbu)
	RelativeLayout dingbu;
	@ViewById(R.id.sousuo_layout)
	LinearLayout sousuo_layout;
	// 主页中加载中的对话框
	private LoadingDialog mLoadingDialog;
	/**
	 * Created anew on every onResume before the background query uses it.
	 */
	DataCenter dataCenter;
	List<GroupName> group_list;// 存放分组的实体类
	/**
	 * Parallel to group_list: entry i holds the patients of group i, and a group whose
	 * ListPatients is "null" gets an empty list.
	 */
	List<List<PatientInfo>> chile_list;// 存放病人的实体类
	PatientListAdapter adapter;
	@ViewById(R.id.patient_num)
	TextView patient_num;
	/**
	 * Rebuilt for each non-empty search text; the item click listener indexes into it, so
	 * positions match the adapter built from the same list.
	 */
	List<PatientInfo> patient_list;

	@AfterViews
	public void viewDidLoad() {
		MyExitApp.getInstance().addActivity(this);
	}

	@Background
	public void init_patientdata() {
		try {
			String statr = dataCenter.GetPatientInGroup(Const.doctorID);

			initList_data(statr);
		} catch (Exception e) {
			mLoadingDialog.dismiss();
			e.printStackTrace();
		}
	}

	// 在前台了之后加载的
	@Override
	protected void onResume() {
		super.onResume();
		// The dialog must exist before the query starts, because both the failure path and
		// initList_data dismiss it.
		mLoadingDialog = new LoadingDialog(PatientActivity.this);
		mLoadingDialog.show();

		dataCenter = new DataCenter();
		// initList must run before init_patientdata because parsing appends to these lists;
		// recreating them on each resume means returning from another screen shows the reply once
		// instead of appending it again.
		initList();
		init_patientdata();
	}

	@UiThread
	public void initList_data(String statr) {

		// Dismissed before parsing so the dialog closes even when the reply is malformed.
		mLoadingDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			// Read before the ret check, so a reply without patientCount throws and skips every
			// group.
			String patientCount = jsonObject.getString("patientCount");
			patient_num.setText(patientCount);
			// Only ret 0 is parsed; any other value shows an error toast, leaving the lists empty
			// while an adapter is still installed below.
			if (ret == 0) {
				JSONArray data = jsonObject.getJSONArray("data");

				// Each element adds one group and one patient list, so after a full pass both
				// lists hold data.length() entries in the same order.
				for (int i = 0; i < data.length(); i++) {

					JSONObject json = data.getJSONObject(i);

					String GroupID = json.getString("GroupID");
					String GroupName = json.getString("GroupName");

					GroupName groupname = new GroupName();

					if (json.getString("GroupName") != null
							&& json.getString("GroupName") != null) {
						groupname.setID(GroupID);
						groupname.setName(GroupName);

						group_list.add(groupname);
					}

					List<PatientInfo> list = new ArrayList<PatientInfo>();
					// For an array value, getString returns its JSON text, which Gson parses into
					// PatientInfo objects; a JSON null comes back as the text "null" and keeps the
					// empty list.
					String json_object = json.getString("ListPatients");

					if (json_object != null && !(json_object.equals("null"))) {
						Gson gson = new Gson();

						list = gson.fromJson(json_object,
								new TypeToken<List<PatientInfo>>() {
								}.getType());
					}
					chile_list.add(list);
				}

			} else {
				Const.Toast_statr(PatientActivity.this, "系统错误");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// A failure after a group was added but before its patient list leaves group_list one
			// longer; removing the last group restores the pairing. For example, failing on
			// ListPatients of the third element leaves 3 groups and 2 lists, so the third group is
			// dropped.
			if (group_list.size() > chile_list.size()) {
				group_list.remove(group_list.size() - 1);
			}
			Const.Toast_statr(PatientActivity.this, "系统错误");
		}
		// Reached on success, on a non-zero ret and after a JSONException, so the list always gets
		// an adapter.
		sortNotGroupedToLast();
		setAdapter();
	}

	// 没有分组放到最后一个
	private void sortNotGroupedToLast() {
		if(group_list != null && group_list.size() > 1){
			GroupName tempGn = group_list.get(0);
			group_list.remove(0);
			group_list.add(tempGn);
			if(chile_list.size() > 0){
				List<PatientInfo> tempPi = chile_list.get(0);
				chile_list.remove(0);
				chile_list.add(tempPi);
			}
		}
	}

	/**
	 * The adapter is given the same list objects that parsing filled.
	 */
	public void setAdapter() {
		adapter = new PatientListAdapter(PatientActivity.this, group_list,
				chile_list);
		collectexplist.setAdapter(adapter);
		collectexplist.setGroupIndicator(null);// 去掉分组指示器
	}

	// 初始化列表

	public void initList() {
		group_list = new ArrayList<GroupName>();// 存放上面的list
		chile_list = new ArrayList<List<PatientInfo>>();
	}

	// 点击搜索的时候出现的页面

	@UiThread
	public void view_gone() {
		sousuo.setVisibility(View.GONE);
		dingbu.setVisibility(View.GONE);
		sousuo_layout.setVisibility(View.VISIBLE);
		// 搜索框的内容改变时触发
		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Empty text restores the grouped list; any other text shows the flat list of
				// matches.
				if (s.length() == 0) {
					collectexplist.setVisibility(View.VISIBLE);
					list_view.setVisibility(View.GONE);
				} else if (s.length() > 0) {
					collectexplist.setVisibility(View.GONE);
					list_view.setVisibility(View.VISIBLE);

					// Case-sensitive substring match across all groups in group order; for
					// example, typing "an" lists every patient whose name contains "an".
					patient_list = new ArrayList<PatientInfo>();

					if (chile_list != null) {
						for (List<PatientInfo> list : chile_list) {
							for (PatientInfo item : list) {
								if (item.getPatientName().contains(
										s.toString())) {
									patient_list.add(item);
								}
							}
						}
					}

					PatientSouSuoAdapter sousuo_adapter = new PatientSouSuoAdapter(
							PatientActivity.this, patient_list);
					list_view.setAdapter(sousuo_adapter);
					list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
							// PatientType "0" opens Addpatient_feipingtaiActivity_ and any other
							// value opens ServicelistActivity_. Both receive the PatientInfo under
							// "patient_info", which requires PatientInfo to be Serializable or
							// Parcelable.
							if (patient_list.get(position).getPatientType()
									.equals("0")) {
								Intent patient_intent = new Intent(
										PatientActivity.this,
										Addpatient_feipingtaiActivity_.class);
								patient_intent.putExtra("patient_info",
										patient_list.get(position));
								startActivity(patient_intent);
							} else {
								Intent patient_intent = new Intent(
										PatientActivity.this,
										ServicelistActivity_.class);
								patient_intent.putExtra("patient_info",
										patient_list.get(position));
								startActivity(patient_intent);
							}

						}
					});

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	// 关闭搜索的框
	@UiThread
	public void view_visible() {
		sousuo.setVisibility(View.VISIBLE);
		dingbu.setVisibility(View.VISIBLE);
		sousuo_layout.setVisibility(View.GONE);
		collectexplist.setVisibility(View.VISIBLE);
		list_view.setVisibility(View.GONE);
		searchEt.setText("");
	}

	/**
	 * Handles all five bound views in one method by switching on the clicked view's id.
	 */
	@Click({R.id.lyReturn, R.id.sousuo, R.id.quxiao, R.id.group_manager,
			R.id.add_patient})
	void onClick(View v) {
		switch (v.getId()) {
			case R.id.lyReturn:
				finish();
				break;
			case R.id.sousuo:
				view_gone();
				break;
			// 取消
			case R.id.quxiao:
				view_visible();
				break;
			// 病人分组管理
			case R.id.group_manager:
				Intent group_manager = new Intent(PatientActivity.this,
						GroupingManageActivity_.class);
				startActivity(group_manager);
				break;
			// 添加病人
			case R.id.add_patient:
				Intent addpatient_manager = new Intent(PatientActivity.this,
						CreatePatientActivity_.class);
				startActivity(addpatient_manager);
				break;

			default:
				break;
		}
	}
}

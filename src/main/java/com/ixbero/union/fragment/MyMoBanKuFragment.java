/*
 * Lists the current doctor's template sections and opens either a create screen or a per-section
 * screen. viewDidLoad reads patient_info and shows a loading dialog, then calls initList, which
 * runs on a background thread and passes the raw server reply to result_tf on the UI thread.
 * result_tf parses the reply into the shared list, binds the adapter, dismisses the dialog and
 * installs the item listener. The list is created in initList, filled in result_tf and read by the
 * listener at click time, so the calls must happen in that order.
 */
package com.ixbero.union.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.adapter.KeshiAdapter;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.patient.WaikeTowMenuActivity_;
import com.ixbero.union.patient.XinCreateMobanActivity_;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.zhenliaofragment)
public class MyMoBanKuFragment extends BasePagerFragment {
	KeshiAdapter adapter;
	DataCenter dataCenter;
	List<String> list;
	PatientInfo patient_info;
	@ViewById(R.id.listview_keshi)
	ListView listview_keshi;
	
	@ViewById(R.id.add_moban)
	TextView add_moban;// 新建模板
	LoadingDialog loadingDialog;
	@AfterViews
	public void viewDidLoad() {
		// Taken from the host activity's intent and passed unchanged to both screens this fragment
		// opens; it is null when the intent carries no such extra.
		patient_info = (PatientInfo) getActivity().getIntent()
				.getSerializableExtra("patient_info");
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.show();
		add_moban.setVisibility(View.VISIBLE);
		initList();
	}
	@Background
	public void initList() {
		// A fresh empty list is made on every load, before result_tf appends to it, so a reload
		// never keeps old entries.
		dataCenter = new DataCenter();
		list = new ArrayList<String>();
		// The blocking request runs here because of @Background, and its reply string goes
		// straight to result_tf, which switches back to the UI thread.
		String s = dataCenter.introductionTemplateLibrary("1", Const.doctorID);
		result_tf(s);
	}
	@Override
	public void setTitle() {
	}
	@Click(R.id.add_moban)
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_moban: {
			Intent intent = new Intent(getActivity(),
					XinCreateMobanActivity_.class);
			intent.putExtra("patient_info", patient_info);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

	@UiThread
	public void result_tf(String backInfo) {
		try {
			JSONObject jsonObject = new JSONObject(backInfo);
			String ret = jsonObject.getString("ret");
			// "0" means success: each element of data adds its OneSections string in array order,
			// so a list index equals the row position used by the listener. Any other ret shows
			// "no data" and leaves the list empty.
			if ("0".equals(ret)) {
				JSONArray keshis = jsonObject.getJSONArray("data");
				for (int i = 0; i < keshis.length(); i++) {
					JSONObject keshi = keshis.getJSONObject(i);
					list.add(keshi.getString("OneSections"));
				}
			}else{
				Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter = new KeshiAdapter(getActivity(), list);
		listview_keshi.setAdapter(adapter);
		loadingDialog.dismiss();
		listview_keshi.setOnItemClickListener(listener);
	}

	/**
	 * Created as a field but only attached once the adapter is set, so a click always sees a
	 * filled list.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int index,
				long arg3) {
			Intent intent = new Intent(getActivity(),
					WaikeTowMenuActivity_.class);
			intent.putExtra("name", list.get(index));
			intent.putExtra("state", 1);
			intent.putExtra("patient_info", patient_info);
			// Started from the activity rather than the fragment, so the result reaches
			// MoBanMannagerActivity.onActivityResult with request code 0.
			getActivity().startActivityForResult(intent, 0);
		}
	};

}

/*
 * Shows one patient's header details and an expandable list of that patient's past follow-up
 * plans, with the data loaded over DataCenter off the main thread. viewDidLoad fills the header
 * from the PatientInfo extra and starts initlist. result_list_data turns that JSON reply into
 * ZhenLiaoInfo rows in list_zhenhou, and setAdapter then binds them. Opening a group calls
 * getHistoryFlowUpPlanDetails with that row's ID. result stores the parsed StandardFollowUpPlan
 * list on the matching row, then refreshes and expands the group. list_zhenhou is handed to the
 * adapter, indexed by group position in the click listener and searched by ID in result.
 */
package com.ixbero.union.patient;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.ZhenHouLiShi_expandAdapter;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.bean.StandardFollowUpPlan;
import com.ixbero.union.entity.ZhenLiaoInfo;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.util.ImageUtil;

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

/*
 * 诊后诊后
 * 就诊计划列表
 */

@EActivity(R.layout.zhenhou_lishi)
public class ZhenHouLiShiActivity extends Activity{
	@ViewById(R.id.lyReturn)
	ImageView iv_return;//返回
	@ViewById(R.id.hpTitleTxt)
	TextView hpTitleTxt;
	@ViewById(R.id.touxiang)
	ImageView touxiang;	
	@ViewById(R.id.time)
	TextView time;	
	@ViewById(R.id.patient_age)
	TextView patient_age;	
	@ViewById(R.id.patient_sex)
	TextView patient_sex;		
	
	@ViewById(R.id.collectexplist)
	ExpandableListView collectexplist;

	ZhenHouLiShi_expandAdapter adapter;
	DataCenter dataCenter;
	/**
	 * Rows keep server order, because the click listener looks them up directly by group position.
	 */
	List<ZhenLiaoInfo> list_zhenhou;
    PatientInfo patient_info;
	
	@AfterViews
	public void viewDidLoad(){
		list_zhenhou = new ArrayList<ZhenLiaoInfo>();
		dataCenter = new DataCenter();
		patient_info = (PatientInfo) getIntent().getSerializableExtra("patient_info");
		// Without a non-empty patient ID, the header keeps its layout defaults and no list is
		// loaded or adapter set. The activity is still registered with MyExitApp below.
		if(patient_info.getPatientID() != null && !patient_info.getPatientID().equals("")){
			if(patient_info.getFirstTime() != null){
				time.setText("初诊时间："+patient_info.getFirstTime());
			}
			if(patient_info.getAge() != null){
				patient_age.setText(patient_info.getAge()+"岁");
			}
			if(patient_info.getSex() != null){
				// "1" picks the first label; any other non-null value, including "0" or "", picks
				// the second.
				patient_sex.setText(patient_info.getSex().equals("1")?"男":"女");
			}
			if(patient_info.getPatientName() != null){
				hpTitleTxt.setText(patient_info.getPatientName());
			}	
			// A relative file address is appended to the attachment host; a full URL is used as it is.
			// woyaoyizhen is passed in as the default image, also shown when there is no address.
			String url = patient_info.getFileAddress();
			if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://attachment.example"+url;
			}
			ImageUtil.displayImage(url, touxiang, R.drawable.woyaoyizhen);
			initlist();
		}	
		MyExitApp.getInstance().addActivity(this);
	}
	/**
	 * Makes the same display call as viewDidLoad, but posts it to the main thread so a background
	 * caller can switch the avatar to another address.
	 */
	@UiThread
	public void refresh_touxiang(String url){
		ImageUtil.displayImage(url, touxiang, R.drawable.woyaoyizhen);
	}
	@Background
	public void initlist() {
		// Runs off the main thread. Any exception from the request is only printed, so
		// result_list_data is never reached and no adapter is set.
		try {
			String s = dataCenter.GetHistoryFlowUpPlanList(Const.doctorID,patient_info.getPatientID());
			result_list_data(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void result_list_data(String statr) {
		try {
			// Expects an object with an int "ret" and, when ret is 0, a "data" array of plan
			// objects.
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if(ret == 0){
				JSONArray datalist = jsonObject.getJSONArray("data");
				for (int i = 0; i < datalist.length(); i++) {
					JSONObject data = datalist.getJSONObject(i);
					ZhenLiaoInfo zhenLiaoInfo = new ZhenLiaoInfo();
					// getString throws when ID, TemplateName or Price is missing, which ends the
					// loop; rows added before that stay. Numeric values come back in their string
					// form.
					zhenLiaoInfo.setID(data.getString("ID"));
					zhenLiaoInfo.setTemplateName(data.getString("TemplateName"));
					zhenLiaoInfo.setPrice(data.getString("Price"));
					// Rows are appended to whatever list_zhenhou already holds.
					list_zhenhou.add(zhenLiaoInfo);
					}	
			}else{
				Const.Toast_statr(ZhenHouLiShiActivity.this, "没有诊后");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after success and failure alike, so an error or empty reply still binds an empty
		// list to the view.
		setAdapter();
	}

	// 点击listview子项的事件
	@Background
	public void getHistoryFlowUpPlanDetails(String id,int groupPosition) {
		try {
			// Any exception from this request is only printed, so result is not called and the
			// group stays closed.
			String s = dataCenter.GetHistoryFlowUpPlanDetails(id);
			result(s,id,groupPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}		
	@UiThread 
	public void result(String statr,String id,int groupPosition) {
		List<StandardFollowUpPlan> standardFollowUpPlans = null;
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				JSONObject subjsObj = jsonObject.getJSONObject("data");
				// getString returns the JSON text whether ListDetails holds a string or an array,
				// and Gson then parses that text into the plan list.
				String listDetails = subjsObj.getString("ListDetails");
				System.out.println(listDetails);
				Gson gson = new Gson();
				standardFollowUpPlans =  gson.fromJson(listDetails, new TypeToken<List<StandardFollowUpPlan>>() {

				}.getType());
				for (int i = 0; i < list_zhenhou.size(); i++) {
					ZhenLiaoInfo zhenLiaoInfo = list_zhenhou.get(i);
					// Only the first row whose ID equals the requested ID is updated. A null Gson
					// result leaves that row's earlier details in place.
					if(zhenLiaoInfo.getID().equals(id)){
						if(standardFollowUpPlans != null){
							zhenLiaoInfo.setListDetails(standardFollowUpPlans);
						}
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// These two calls run even when ret is non-zero or parsing fails, so the group still opens
		// with whatever details the row already had.
		adapter.notifyDataSetChanged();
		collectexplist.expandGroup(groupPosition);
	}	
	
	@UiThread
	public void setAdapter() {
		adapter = new ZhenHouLiShi_expandAdapter(ZhenHouLiShiActivity.this,list_zhenhou);
		collectexplist.setAdapter(adapter);
		// Passing null removes the default expand arrow.
		collectexplist.setGroupIndicator(null);
		collectexplist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
										int groupPosition, long id) {
				boolean isExpanded;
				// Returning true consumes the click, so the list does not expand on its own;
				// expansion waits for result to call expandGroup once details arrive. Returning
				// false for an open group lets the default handling collapse it.
				if (collectexplist.isGroupExpanded(groupPosition)) { // 收起
					isExpanded = false;
				} else { // 展开
					isExpanded = true;
					// A new request is sent on every expand, so reopening a group reloads its
					// details.
					getHistoryFlowUpPlanDetails(list_zhenhou.get(groupPosition).getID(), groupPosition);
			}

			return isExpanded;
			}
		});
	}
	
	@Click({R.id.lyReturn})
	void onClick(View v) {
		switch (v.getId()) {		
		case R.id.lyReturn:
			finish();
			break;			
		}
	}
}

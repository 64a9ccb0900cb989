/*
 * Shows the user's notifications as an expandable list of groups of task items, with two tabs that
 * set state to "0" or "1". On every start and on every tab switch, select_data fetches the list in
 * the background, result_list_data parses it with Gson on the UI thread, and setAdapter rebuilds
 * the list. Tapping a child routes it by its service name or its group name. In tab "0" the item
 * is first marked on the server. The tap then opens a detail, invitation or chat screen, or starts
 * a chain of background and UI-thread calls that ends in a patient screen. The fields xiaoxi_list,
 * state, patient_info and xiaoxi_intent carry data between these steps.
 */
package com.ixbero.union.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.Notice_expandAdapter;
import com.ixbero.union.bean.ADoc;
import com.ixbero.union.bean.Alliance;
import com.ixbero.union.bean.Members;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.circle.CircleDoctorLiaoTianActivity_;
import com.ixbero.union.circle.CircleYaoQingInfoActivity_;
import com.ixbero.union.circle.LianMengLiaotianActivity_;
import com.ixbero.union.entity.XiaoXiList;
import com.ixbero.union.entity.XiaoXiTongZHi;
import com.ixbero.union.myinfo.XiaoxiItemInfoActivity_;
import com.ixbero.union.patient.Addpatient_feipingtaiActivity_;
import com.ixbero.union.patient.ServicelistActivity_;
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

@EActivity(R.layout.notice_layout)
public class NoticeActivity extends Activity{
	@ViewById(R.id.lyReturn) ImageView lyReturn;
	@ViewById(R.id.collectexplist) ExpandableListView collectexplist;
	@ViewById(R.id.tongzhi) TextView tongzhi;
	@ViewById(R.id.shenyue) TextView shenyue;
	@ViewById(R.id.listview_notice) ListView listview_notice;  
	@ViewById(R.id.add_moban) LinearLayout add_moban; 
	Notice_expandAdapter mAdapter;
	DataCenter dataCenter;
	/**
	 * Holds the selected tab. It is passed as the query flag, and only when it is "0" does a
	 * tapped item get marked on the server.
	 */
	String state="0";
	PatientInfo patient_info;
	@AfterViews
	public void viewDidLoad() {
		initBoot();
	}
	public void initBoot() {
		dataCenter = new DataCenter();
		xiaoxi_list=new ArrayList<XiaoXiTongZHi>();
		MyExitApp.getInstance().addActivity(this);
	}
	/**
	 * Fetching in onStart refreshes the list every time the activity comes back to the foreground,
	 * for example after a screen opened from it is closed.
	 */
	@Override
	protected void onStart(){
		super.onStart();
		select_data(state);
	}
	/**
	 * Runs off the UI thread. If the request throws, the error is only printed and
	 * result_list_data is never called, so the list keeps its previous contents.
	 */
	@Background
	public void select_data(String biaoshi) {
		try{
			String statr = dataCenter.GetTask(Const.uid,"300200",biaoshi);
			result_list_data(statr);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Expects JSON with an integer "ret". Only ret 0 replaces xiaoxi_list with the "data" array
	 * parsed as a list of XiaoXiTongZHi. Any other ret shows an error toast, and a JSON error is
	 * printed. setAdapter runs in every case, so after a failure the old list is shown again.
	 */
	@UiThread
	public void result_list_data(String statr) {
		try {
			JSONObject jsonObject=new JSONObject(statr);
			int ret=jsonObject.getInt("ret");
			if (ret==0) {
				String data = jsonObject.getString("data");
				Gson gson= new Gson();
				 if(data!=null){
					 xiaoxi_list =gson.fromJson(data,new TypeToken<List<XiaoXiTongZHi>>(){}.getType());
				 }
			}else {
				Const.Toast_statr(NoticeActivity.this, "系统错误");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setAdapter();
	}
	/**
	 * A new adapter is built on each load, so the view always shows the current xiaoxi_list.
	 */
	public void setAdapter(){
		mAdapter=new Notice_expandAdapter(this,xiaoxi_list);
		//设置适配器
		collectexplist.setAdapter(mAdapter);
		//去掉默认带的箭头
		collectexplist.setGroupIndicator(null);
		// The checks run in order: first the child's service name against two fixed values, then
		// the group's name against two fixed values. A child that matches none of them does
		// nothing, but the click is still consumed because the method returns true.
		collectexplist.setOnChildClickListener(new OnChildClickListener() {  
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition,long id){
					if(xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getServiceName().equals("关注")){
						if(state.equals("0")){
							commit_data(xiaoxi_list.get(groupPosition).getTaskList().get(childPosition));
						}
						// The follow status is looked up on every such tap in both tabs. Only the
						// server-side marking depends on the tab.
						get_guanzhu_status(xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getBusinesID());
						
					}else if(xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getServiceName().equals("平台推送信息")){
						if(state.equals("0")){
							// Pushed platform items are marked through commit (isRead), not
							// through commit_data like the other branches.
							commit(xiaoxi_list.get(groupPosition).getTaskList().get(childPosition));
						}
						Intent xiaoxi_intent = new Intent(NoticeActivity.this ,XiaoxiItemInfoActivity_.class);
						xiaoxi_intent.putExtra("id", xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getID());
						xiaoxi_intent.putExtra("title",xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getName());
						xiaoxi_intent.putExtra("content",xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getRemark());
						xiaoxi_intent.putExtra("time", xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getCreateTime());
						xiaoxi_intent.putExtra("isread", "1");
						NoticeActivity.this.startActivity(xiaoxi_intent); 
					}else if(xiaoxi_list.get(groupPosition).getName().equals("好友发来加入联盟邀请")){
						if(state.equals("0")){
							commit_data(xiaoxi_list.get(groupPosition).getTaskList().get(childPosition));
						}
						Intent yaoqing_intent = new Intent(NoticeActivity.this ,CircleYaoQingInfoActivity_.class);
						yaoqing_intent.putExtra("AllianceID", xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getBusinesID());
						startActivity(yaoqing_intent);
					}else if(xiaoxi_list.get(groupPosition).getName().equals("好友给您发来新消息")){
						if(state.equals("0")){
							commit_data(xiaoxi_list.get(groupPosition).getTaskList().get(childPosition));	
						}
						// A link without "#" is treated as a single contact. The item's BusinesID
						// becomes the ADoc ID and the link text becomes its name, for the
						// one-to-one chat screen.
						if(xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getLink().indexOf("#")==-1){
							xiaoxi_intent = new Intent(NoticeActivity.this , CircleDoctorLiaoTianActivity_.class);
							ADoc aDoc = new ADoc();
							aDoc.setID(xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getBusinesID());
							aDoc.setName(xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getLink());
							xiaoxi_intent.putExtra("doctor_info", aDoc);
		                   
						}else{	
							xiaoxi_intent = new Intent(NoticeActivity.this , LianMengLiaotianActivity_.class);
							// Otherwise the link is read as name#id#id... The first part becomes
							// the alliance name and the rest become doctor IDs. For example,
							// "A#7#9" gives the name "A" and a 2-element members array with 7 and
							// 9.
							String[] str = xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getLink().split("#");
							Alliance a = new Alliance();
							
							a.setAlliancename(str[0]);
							Members[] members= new Members[str.length-1];
							for(int i =0;i<str.length;i++){
								if(i>0){
									Members me = new Members();
									me.setDoctorID(str[i]);
									members[i-1]=me;
								}
							}
							a.setMembers(members);
							a.setAllianceID(xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getBusinesID());
							xiaoxi_intent.putExtra("biaoshi", "1");
							xiaoxi_intent.putExtra("a",a);
						}	
						startActivity(xiaoxi_intent);
					}	
					return true;  
				}  
		});
	}
			
	/**
	 * Runs off the UI thread. businesID is passed on with the result so that get_guanzhu_data can
	 * fall back to getpatient.
	 */
	@Background
	public void get_guanzhu_status(String businesID) {
		try{
			String statr = dataCenter.attentionStatus(businesID);
			get_guanzhu_data(statr,businesID);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Reads the first element of "data". PatientType "0" opens the add-patient screen with the
	 * phone number, and "1" opens it with the name. Any other type fetches the full patient
	 * details through getpatient.
	 */
	@UiThread
	public void get_guanzhu_data(String statr,String businesID) {
		
			try {
				JSONObject jsonObject=new JSONObject(statr);
				int ret=jsonObject.getInt("ret");
				
				if (ret==0) {
				
					JSONArray data = jsonObject.getJSONArray("data");
					JSONObject jb=data.getJSONObject(0);
					patient_info = new PatientInfo();
					
					String name=jb.getString("name");
					String Phonenumber=jb.getString("Phonenumber");
					String PatientType=jb.getString("PatientType");
					patient_info.setPatientType(PatientType);
					if(PatientType.equals("0")){
						if(Phonenumber!=null){
							// On Android, org.json's getString returns the text "null" for a JSON
							// null, so that text is turned into an empty string here.
							if(Phonenumber.equals("null")){
								Phonenumber="";
							}
							patient_info.setPhoneNumber(Phonenumber);
							
							Intent patient_intent = new Intent(NoticeActivity.this ,Addpatient_feipingtaiActivity_.class);
							patient_intent.putExtra("patient_info", patient_info);
							startActivity(patient_intent);
						}else{
							Const.Toast_statr(NoticeActivity.this, "系统数据错误");
						}
					}
					else if(PatientType.equals("1")){
						if(name!=null){
							if(name.equals("null")){
								name="";
							}
							patient_info.setPatientName(name);
							
							Intent patient_intent = new Intent(NoticeActivity.this ,Addpatient_feipingtaiActivity_.class);
							patient_intent.putExtra("patient_info", patient_info);
							startActivity(patient_intent);
						}else{
							Const.Toast_statr(NoticeActivity.this, "系统数据错误");
						}
					}else{
						getpatient(businesID);
				}
				}else {
					Const.Toast_statr(NoticeActivity.this, "系统错误");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
	}
	/**
	 * Marks a pushed item as read on the server. The tap handler does not wait for this, and a
	 * failure is only printed.
	 */
	@Background
	public void commit(XiaoXiList xiaoXi) {
		try{
			dataCenter.isRead(Const.uid,xiaoXi.getBusinesID());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Sends the uid, business ID, item ID and service type to update the task status. The call
	 * runs in the background while navigation goes ahead at the same time.
	 */
	@Background
	public void commit_data(XiaoXiList xiaoxi) {
		try{
			dataCenter.SetTaskStatus(Const.uid,xiaoxi.getBusinesID(),xiaoxi.getID(),xiaoxi.getServiceType());;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Click({ R.id.lyReturn,R.id.tongzhi ,R.id.shenyue})
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			 NoticeActivity.this.finish();
			break;
		case R.id.tongzhi:					//通知
			// The new state is stored before fetching, so later taps follow the new tab's rules.
			// The text and background colours are then swapped to mark the selected tab.
			state="0";
			select_data(state);
			tongzhi.setTextColor(Color.rgb(255, 255, 255));
			tongzhi.setBackgroundResource(R.drawable.leftblue);
			shenyue.setTextColor(Color.rgb(83, 186, 214));
			shenyue.setBackgroundResource(R.drawable.rightwhite);
			break;
		case R.id.shenyue:      //审阅
			state="1";
			select_data(state);
			shenyue.setTextColor(Color.rgb(255, 255, 255));
			shenyue.setBackgroundResource(R.drawable.rightblue);
			tongzhi.setTextColor(Color.rgb(83, 186, 214));
			tongzhi.setBackgroundResource(R.drawable.leftwhite);
			break;
		default:
			break;
		}
	}
	@Background
	public void getpatient(String s) {
		try{
			String back = dataCenter.PatientDetailsHead(s);
			set_data(back);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses the first patient record into a new PatientInfo. In every path, including a non-zero
	 * ret or a JSON error, ServicelistActivity_ is then started with whatever patient_info holds
	 * at that moment.
	 */
	public void set_data(String statr) {
		try {
			JSONObject jsonObject=new JSONObject(statr);
			int ret=jsonObject.getInt("ret");
			if (ret==0) {
				JSONArray data = jsonObject.getJSONArray("data");
				JSONObject jb=data.getJSONObject(0);
				patient_info = new PatientInfo();
				// getString throws JSONException for a missing key. If any of these seven keys is
				// absent, control jumps to the catch, and the new PatientInfo is left unfilled.
				if(jb.getString("Age")!=null&&jb.getString("CreateTime")!=null&&jb.getString("FileAddress")!=null&&jb.getString("PhoneNumber")!=null&&jb.getString("ID")!=null&&jb.getString("Name")!=null&&jb.getString("Sex")!=null){
					
					patient_info.setAge(jb.getString("Age"));
					patient_info.setCreateTime(jb.getString("CreateTime"));
					patient_info.setFirstTime(jb.getString("CreateTime"));
					patient_info.setFileAddress(jb.getString("FileAddress"));
					patient_info.setPhoneNumber(jb.getString("PhoneNumber"));
					patient_info.setPatientID(jb.getString("ID"));
					patient_info.setPatientName(jb.getString("Name"));
					patient_info.setSex(jb.getString("Sex"));
				}	
			}else {
				Const.Toast_statr(this, "系统错误");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
			Intent patient_intent = new Intent(this ,ServicelistActivity_.class);
			patient_intent.putExtra("patient_info", patient_info);
			startActivity(patient_intent);
	}
	/**
	 * Groups shown in the list, replaced on each successful load. initBoot sets it to an empty
	 * list so that setAdapter always has a list, even before the first load succeeds.
	 */
	List<XiaoXiTongZHi> xiaoxi_list;
	/**
	 * Kept as a field so the anonymous click listener can assign it when it builds the chat screen
	 * intent.
	 */
	Intent xiaoxi_intent;
}

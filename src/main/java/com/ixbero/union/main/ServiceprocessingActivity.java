/*
 * Shows the current user's pending service tasks in an expandable list grouped by service type,
 * and routes a tapped task to the matching detail screen. On each resume a background call fetches
 * the task groups, and the UI thread parses them into xiaoxi_list and rebuilds the adapter. A
 * child click reads the group name and that task's fields, in most branches queues a task-status
 * update, then builds an intent and hands it to one of three background lookups. Each lookup
 * fetches more data, adds it to the intent as extras and calls startActivity from its worker
 * thread, so the intent's other extras must be in place before the lookup is queued.
 */
package com.ixbero.union.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.Notice_expandAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.entity.PatientServiceListInfo;
import com.ixbero.union.entity.XiaoXiTongZHi;
import com.ixbero.union.patient.ClinicDoctorActivity_;
import com.ixbero.union.patient.DoctorPatientCharActivity_;
import com.ixbero.union.patient.FreeSuiFangActivity_;
import com.ixbero.union.patient.PatientDetailsActivity_;
import com.ixbero.union.patient.PhoneDoctorActivity_;
import com.ixbero.union.patient.PrivateDoctorActivity_;
import com.ixbero.union.patient.RefuseDoctorActivity_;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.service_chuli)
public class ServiceprocessingActivity extends BaseActivity {

	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.collectexplist)
	ExpandableListView collectexplist;
	Notice_expandAdapter mAdapter;
	DataCenter dataCenter;
	/**
	 * Shared intent slots are reassigned on each click; a lookup already queued keeps the intent
	 * it was passed as an argument, so a later click does not alter it.
	 */
	Intent tuwen_intent,suifang_intent,phone_intent;
	Intent guanli_intent;
	/**
	 * Groups from the server, each with a name and a task list; the click listener indexes this
	 * list by group and child position, so it must be the same list the adapter was built from.
	 */
	List<XiaoXiTongZHi> xiaoxi_list;
	/**
	 * Runs once after view injection; loading is left to onResume so the list is refreshed each
	 * time the screen comes back into view.
	 */
	@AfterViews
	public void viewDidLoad() {
		initTitle();
		MyExitApp.getInstance().addActivity(this);
	}
	public void initTitle(){
		setTitle(this, "服务请求");
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every network call below goes through this field, and it is set here before select_data
		// is queued.
		dataCenter = new DataCenter();
		select_data();
	
	}
	
	@Background
	public void select_data(){
		String statr;
		try {
			// A null reply leaves the current list and adapter untouched.
			statr = dataCenter.GetTask(Const.uid, "300100", "0");
			if(statr != null){
				// Called from the worker thread, but @UiThread posts it to the main thread, where
				// views may be touched.
				result_list_data(statr);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@UiThread
	public void result_list_data(String statr) {

		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				String data = jsonObject.getString("data");
				// An empty data string keeps whatever xiaoxi_list already held, which may be the
				// list from an earlier resume or null.
				if (data.length() > 0) {
					Gson gson = new Gson();
					xiaoxi_list = gson.fromJson(data,
							new TypeToken<List<XiaoXiTongZHi>>() {
							}.getType());

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even when ret is not 0 or parsing failed, rebuilding the adapter from the current
		// xiaoxi_list.
		setAdapter();

	}
	public void setAdapter() {
		// A new adapter is built on every refresh from the same list the click listener reads, so
		// positions map to the same tasks.
		mAdapter = new Notice_expandAdapter(ServiceprocessingActivity.this, xiaoxi_list);
		collectexplist.setAdapter(mAdapter);
		// Passing null removes the default expand and collapse indicator from each group row.
		collectexplist.setGroupIndicator(null);

		collectexplist
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, final int groupPosition,
							final int childPosition, long id) {

						// Routing is by the group's display name; any name not listed falls to
						// default and the click does nothing.
						switch (xiaoxi_list.get(groupPosition).getName()) {
						case "图文咨询":// 图文
							// The status update is queued as its own background task and is not
							// awaited before the lookup below starts.
							SetTaskStatus(
									xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getUserID(),
									xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getBusinesID(),
									xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getID(),
									xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getCode());
							tuwen_intent = new Intent(
									ServiceprocessingActivity.this,
									PatientDetailsActivity_.class);
							// set_service_data attaches the fetched record as patient_service_info
							// and then opens the patient details screen.
							getPatient_service_info(
									xiaoxi_list.get(groupPosition).getTaskList()
											.get(childPosition).getBusinesID(),
									tuwen_intent);
							break;
						case "电话咨询":
							SetTaskStatus(
									xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getUserID(),
									xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getBusinesID(),
									xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getID(),
									xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getCode());
							phone_intent = new Intent(
									ServiceprocessingActivity.this,
									PhoneDoctorActivity_.class);
											// These extras are added before the background lookup
											// is queued, because that lookup later starts this
											// same intent.
											phone_intent.putExtra("service_id",xiaoxi_list.get(groupPosition)
											.getTaskList().get(childPosition)
											.getBusinesID());
											phone_intent.putExtra("service_type","phone");
											phone_intent.putExtra("biaoshi", xiaoxi_list.get(groupPosition)
													.getTaskList().get(childPosition).getState());
							// The lookup adds the order code to phone_intent and then starts it.
							getpatientExamineInfo(xiaoxi_list.get(groupPosition)
									.getTaskList().get(childPosition)
									.getBusinesID(), "phone",phone_intent);
												
							break;
						case "义诊":
										SetTaskStatus(
												xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getUserID(),
												xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getBusinesID(),
												xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getID(),
												xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getCode());
										// State "0" opens the clinic screen after an order-code
										// lookup; any other state opens the patient details screen
										// through the service-record lookup.
										if (xiaoxi_list.get(groupPosition)
												.getTaskList().get(childPosition)
												.getState().equals("0")) {
											Intent yizhen_intent = new Intent(
													ServiceprocessingActivity.this,
													ClinicDoctorActivity_.class);
											yizhen_intent
													.putExtra("service_id",
															xiaoxi_list
																	.get(groupPosition)
																	.getTaskList()
																	.get(childPosition)
																	.getBusinesID());
											yizhen_intent
													.putExtra("service_type","clinic");
											
												getpatientExamineInfo(xiaoxi_list
														.get(groupPosition)
														.getTaskList()
														.get(childPosition)
														.getBusinesID(), "clinic",yizhen_intent);

										} else {// 跳转图文

											tuwen_intent = new Intent(
													ServiceprocessingActivity.this,
													PatientDetailsActivity_.class);
											getPatient_service_info(							
										            xiaoxi_list.get(groupPosition)
								                   .getTaskList()
						                          .get(childPosition)
						                          .getBusinesID(), tuwen_intent);

										}

										break;
									case "免费随访":
										SetTaskStatus(
												xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getUserID(),
												xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getBusinesID(),
												xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getID(),
												xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getCode());
										suifang_intent = new Intent(
												ServiceprocessingActivity.this,
												FreeSuiFangActivity_.class);
										// biaoshi carries the raw task state to the follow-up
										// screen.
										suifang_intent.putExtra("biaoshi", xiaoxi_list.get(groupPosition)
												.getTaskList().get(childPosition).getState());
										// The task's business id is passed as the patient id;
										// set_data adds a patient_info extra and starts the
										// screen.
										getpatient(xiaoxi_list.get(groupPosition)
												.getTaskList()
												.get(childPosition)
												.getBusinesID(), suifang_intent);
										
									
										
										
										break;
									case "私人医生":
										// Same split as the clinic case: state "0" goes to the
										// private doctor screen with an order-code lookup, other
										// states go to patient details.
										if (xiaoxi_list.get(groupPosition)
												.getTaskList().get(childPosition)
												.getState().equals("0")) {
											Intent siren_intent = new Intent(
													ServiceprocessingActivity.this,
													PrivateDoctorActivity_.class);
											siren_intent
													.putExtra("service_id",
															xiaoxi_list
																	.get(groupPosition)
																	.getTaskList()
																	.get(childPosition)
																	.getBusinesID());
											siren_intent
													.putExtra("service_type","private");
										
												getpatientExamineInfo(xiaoxi_list
														.get(groupPosition)
														.getTaskList()
														.get(childPosition)
														.getBusinesID(), "private",siren_intent);

										} else {// 跳转图文

											tuwen_intent = new Intent(
													ServiceprocessingActivity.this,
													PatientDetailsActivity_.class);
											getPatient_service_info(							

								            xiaoxi_list.get(groupPosition)
							                   .getTaskList()
					                          .get(childPosition)
					                          .getBusinesID(), tuwen_intent);
										}

										break;
									case "预约加号":
										SetTaskStatus(
												xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getUserID(),
												xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getBusinesID(),
												xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getID(),
												xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getCode());
										Intent jiahao_intent = new Intent(
												ServiceprocessingActivity.this,
												RefuseDoctorActivity_.class);
										jiahao_intent.putExtra("service_id",
														xiaoxi_list.get(
																groupPosition)
																.getTaskList()
																.get(childPosition)
																.getBusinesID());
										// booking is the service type sent both as an extra and to
										// the order-code lookup.
										jiahao_intent.putExtra("service_type","booking");
										jiahao_intent.putExtra("biaoshi", xiaoxi_list.get(groupPosition)
												.getTaskList().get(childPosition).getState());
										
										getpatientExamineInfo(xiaoxi_list
												.get(groupPosition).getTaskList()
												.get(childPosition).getBusinesID(),"booking", jiahao_intent);
								
											
										

										break;

									case "诊后管理":

										SetTaskStatus(
												xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getUserID(),
												xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getBusinesID(),
												xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getID(),
												xiaoxi_list.get(groupPosition).getTaskList().get(childPosition).getCode());
										guanli_intent = new Intent(
												ServiceprocessingActivity.this,
												DoctorPatientCharActivity_.class);
										guanli_intent.putExtra("biaoshi", xiaoxi_list.get(groupPosition)
												.getTaskList().get(childPosition).getState());
										
										// The post-visit screen receives the service record plus
										// the task state in biaoshi.
										getPatient_service_info(							
									
							            xiaoxi_list.get(groupPosition)
					                   .getTaskList()
			                          .get(childPosition)
			                          .getBusinesID(), guanli_intent);
											
							
										
										break;

									default:
										break;
									}

						// Returning true marks the click as handled, including for unmatched group
						// names.
						return true;
					}

				});

	}
	/**
	 * Failures are only logged; the caller never learns whether the status changed.
	 */
	@Background
	public void SetTaskStatus(String userid,String bid, String mianid, String type) {

		try {
			dataCenter.SetTaskStatus(userid,bid, mianid, type);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Background
	public void getpatientExamineInfo(String serviceid,String servicetype,Intent intent) {
		
		try {
			String back = dataCenter.patientExamineInfo(serviceid,servicetype);
			if(back != null){
				// result_date runs on this worker thread, so its extras and startActivity happen
				// here; a null reply means no screen opens.
				result_date(back,intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
//订单号
	public void result_date(String statr,Intent intent) {
		// Expects a shape like {"ret":0,"data":[{"Code":"A1"}]}, which sets dingdanhao to "A1". A
		// ret other than 0 still opens the screen without that extra; a missing key, an empty data
		// array or bad JSON throws JSONException and nothing opens.
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");

			if (ret == 0) {
				JSONObject jb = jsonObject.getJSONArray("data")
						.getJSONObject(0);
				intent.putExtra("dingdanhao", jb.getString("Code"));
				if(jb.getString("Code") != null){
					intent.putExtra("dingdanhao", jb.getString("Code"));
				}
			}
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * The "1" argument is passed through unchanged. Runtime exceptions escaping set_service_data
	 * land in this catch, and then no screen opens.
	 */
	@Background
	public void getPatient_service_info(String serviceId,Intent intent) {
		try {
			String back = dataCenter.ServiceRequest(serviceId, "1");
			set_service_data(back,serviceId,intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only the back image is bound here, and it closes this screen.
	 */
	@Click(R.id.lyReturn)
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;

		}
	}

	@Background
	public void getpatient(String patientId,Intent intent) {
		try {
			String back = dataCenter.PatientDetailsHead(patientId);
			// set_data reaches startActivity unless an exception other than JSONException escapes
			// it, which is then logged here.
			set_data(back,intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds PatientInfo from the first data element. The second instance replaces the first, so
	 * only the guarded copy is sent. On ret other than 0 or a JSON error, a null
	 * patient_info is sent.
	 */
	public void set_data(String statr,Intent intent) {
		PatientInfo patient_info = null;
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");

			if (ret == 0) {
				JSONObject jb = jsonObject.getJSONArray("data")
						.getJSONObject(0);

				patient_info = new PatientInfo();
				// Each getString throws JSONException when its key is missing, skipping the rest
				// of the block.
				patient_info.setAge(jb
						.getString("Age"));
				patient_info.setCreateTime(jb
						.getString("CreateTime"));
				// FirstTime is filled from CreateTime, as the reply has no separate key for it.
				patient_info.setFirstTime(jb
						.getString("CreateTime"));// 首次就诊时间
				patient_info.setFileAddress(jb
						.getString("FileAddress"));// 档案地址
				patient_info.setPhoneNumber(jb
						.getString("PhoneNumber"));
				patient_info.setPatientID(jb
						.getString("ID"));
				patient_info.setPatientName(jb
						.getString("Name"));
				patient_info.setSex(jb.getString("Sex"));

				patient_info=new PatientInfo();
				if (jb.getString("Age") != null
						&& jb.getString("CreateTime") != null
						&& jb.getString("FileAddress") != null
						&& jb.getString("PhoneNumber") != null
						&& jb.getString("ID") != null
						&& jb.getString("Name") != null
						&& jb.getString("Sex") != null

				) {
					patient_info.setAge(jb.getString("Age"));
					patient_info.setCreateTime(jb
							.getString("CreateTime"));
					patient_info.setFirstTime(jb.getString("CreateTime"));
					patient_info.setFileAddress(jb
							.getString("FileAddress"));// 档案地址
					patient_info.setPhoneNumber(jb
							.getString("PhoneNumber"));
					patient_info.setPatientID(jb.getString("ID"));
					patient_info.setPatientName(jb
							.getString("Name"));
					patient_info.setSex(jb.getString("Sex"));

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		intent.putExtra("patient_info", patient_info);
		startActivity(intent);

	}
	
	/**
	 * Keeps only the first record of the data array. Pid is copied into PatientID so receiving
	 * screens can read the patient id from it. On ret other than 0 or a parse error, a null
	 * service record is sent.
	 */
	public void set_service_data(String statr,String serviceId,Intent intent) {
		PatientServiceListInfo patient_service_info = null;
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				Gson gson=new Gson();
				String data = jsonObject.getString("data");
				if (data != null) {
					// Gson parses the whole array and only element 0 is kept. An empty array
					// throws IndexOutOfBoundsException, which is not a JSONException, so
					// getPatient_service_info catches it and no screen starts.
					patient_service_info = (PatientServiceListInfo)((List)gson.fromJson(data,new TypeToken<List<PatientServiceListInfo>>(){}.getType())).get(0);   //0表示第1个，1表示第2个，依次类推...
					patient_service_info.setPatientID(patient_service_info.getPid());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		intent.putExtra("patient_service_info", patient_service_info);
		startActivity(intent);

	}
	
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		
	}
}

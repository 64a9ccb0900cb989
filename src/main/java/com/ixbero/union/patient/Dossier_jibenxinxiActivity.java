/*
 * Shows one patient's dossier on two tabs: basic information with diagnoses and extra fields, and
 * a list of illness descriptions with attachments. Each time the screen starts, select_data
 * fetches the record on a background thread through DataCenter. result_list_data then parses it on
 * the UI thread into patientAllInfo, and init_view_data fills the views from it.
 * patientIllnessDescribes and patientBingQings are parallel lists that share one index, and both
 * expandable-list adapters and the delete callback rely on that. The screen reloads when the
 * EventBus sends a "result" message carrying true, and when a diagnosis editor started with
 * request code 0 returns a true result.
 */
package com.ixbero.union.patient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.Dossier_AddziduanAdapter;
import com.ixbero.union.adapter.Dossier_jibenxinxiAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.dialog.TwoButtonDialog;
import com.ixbero.union.entity.PatientAllInfo;
import com.ixbero.union.entity.PatientBingQing;
import com.ixbero.union.entity.PatientBingQingInfo;
import com.ixbero.union.entity.PatientDiagnose;
import com.ixbero.union.entity.PatientIllnessDescribe;
import com.ixbero.union.entity.PatientOtherField;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.Message;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ToastUtil;
import com.ixbero.union.util.ViewUtil;
import com.ixbero.union.util.WindowUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.dossier_jibenxinxi)
public class Dossier_jibenxinxiActivity extends BaseActivity {

	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.hpTitleTxt)
	TextView tv_patientname;
	@ViewById(R.id.add_bingqingmiaoshu)
	Button add_bingqingmiaoshu;

	/** 基本信息属性 */
	/** 文本框属性 */
	@ViewById(R.id.jibenxinxi)
	TextView jibenxinxi;
	@ViewById(R.id.allline1)
	TextView allline1;
	@ViewById(R.id.bingqingmiaoshu)
	TextView bingqingmiaoshu;
	@ViewById(R.id.departline2)
	TextView departline2;
	@ViewById(R.id.zhuyaozhenduan)
	TextView zhuyaozhenduan;
	@ViewById(R.id.add_zhenduan)
	TextView add_zhenduan;
	@ViewById(R.id.add_ziduan)
	TextView add_ziduan;
	@ViewById(R.id.patient_name)
	TextView patient_name;
	@ViewById(R.id.patient_sex)
	TextView patient_sex;
	@ViewById(R.id.patient_age)
	TextView patient_age;
	@ViewById(R.id.chuzhenshijian)
	TextView chuzhenshijian;
	@ViewById(R.id.phone_nember)
	TextView phone_nember;
	@ViewById(R.id.tv_desSize)
	TextView tv_desSize;
	@ViewById(R.id.tv_interval)
	TextView tv_interval;
	/** 图片属性 */
	@ViewById(R.id.img_touxiang)
	ImageView img_touxiang;
	/** listview属性 */
	@ViewById(R.id.zhenduan_list)
	ListView zhenduan_list;
	@ViewById(R.id.ziduan_list)
	ListView ziduan_list;
	/** 视图 */
	@ViewById(R.id.jibenxinxi_view)
	ScrollView jibenxinxi_view;
	@ViewById(R.id.bingqingmiaoshu_view)
	LinearLayout bingqingmiaoshu_view;
	@ViewById(R.id.ll_dossierDes)
	LinearLayout ll_dossierDes;
	/**
	 * Both adapters are rebuilt on every reload, so each one only ever sees the lists from the
	 * latest fetch.
	 */
	Dossier_jibenxinxiAdapter zhenduan_adapter;
	Dossier_AddziduanAdapter ziduan_adapter;
	/** 数据属性 */
	PatientAllInfo patientAllInfo;
	/**
	 * Holds the diagnoses whose type is "1", shown in zhenduan_list. The single type "0" main
	 * diagnosis is kept apart in zhuyaozhenduan_info.
	 */
	List<PatientDiagnose> list_qita_zhenduan;
	List<PatientDiagnose> list_zhenduan;
	List<PatientOtherField> list_ziduan;
	PatientDiagnose zhuyaozhenduan_info;
	DataCenter dataCenter;
	String service_time;//就诊时间
	String patient_id;
	
	/**
	 * Groups of the expandable list, in server order. This is the list shown and deleted from.
	 */
	private List<PatientIllnessDescribe> patientIllnessDescribes;
	/**
	 * Entry i holds exactly one node, the node of group i. Its size and order must match
	 * patientIllnessDescribes, or children would show under the wrong group.
	 */
	List<List<PatientBingQing>> patientBingQings = new ArrayList<List<PatientBingQing>>();
	@ViewById(R.id.expandlv)
	ExpandableListView expandableListView;
	private LoadingDialog mLoadingDialog;
	DossierExpandableListAdapter mExpandableListAdapter;

	/**
	 * Runs once after the views are injected during creation, which is before onStart. That order
	 * ensures dataCenter and mLoadingDialog exist before the first select_data. The dialog shown
	 * here is dismissed by result_list_data. Registration with the EventBus is paired with the
	 * unregister in onDestroy.
	 */
	@AfterViews
	public void viewDidLoad(){
		dataCenter = new DataCenter();
		mLoadingDialog = new LoadingDialog(Dossier_jibenxinxiActivity.this);
		mLoadingDialog.show();
		service_time = getIntent().getStringExtra("service_time");
		patient_id = getIntent().getStringExtra("patient_id");
		String patientName = getIntent().getStringExtra("patientName");
		if(patientName!=null){
			tv_patientname.setText(patientName);
		}
		list_zhenduan = new ArrayList<PatientDiagnose>();
		EventBus.getDefault().register(this);
		MyExitApp.getInstance().addActivity(this);
	}
	
	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}
	
	/**
	 * Called from every onStart, so returning from any screen started here, including those not
	 * started for a result, triggers a full refetch.
	 */
	public void initBoot(){
		select_data();
	}
	
	/**
	 * Runs on a background thread. Any exception is printed and passed on to result_list_data
	 * as a failed result, so the loading dialog is dismissed.
	 */
	@Background
	public void select_data(){
		try {
			String statr = dataCenter.getPatientMedicalHistory(patient_id,Const.doctorID);
			result_list_data(statr);
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback text has ret -1, so a failed request takes the error branch in
			// result_list_data and still dismisses the dialog.
			result_list_data("{\"ret\":-1}");
		}
	}
	
	/**
	 * Only ret 0 replaces patientAllInfo. On an error result or a parse failure, the previous data
	 * stays and init_view_data renders it again. Before the first success it is null and nothing
	 * is drawn.
	 */
	@UiThread
	public void result_list_data(String statr){
		mLoadingDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				String data = jsonObject.getString("data");
				Gson gson = new Gson();
				patientAllInfo = gson.fromJson(data, new TypeToken<PatientAllInfo>(){}.getType());
				patientIllnessDescribes = patientAllInfo.getPatientIllnessDescribe();
			} else {
				Const.Toast_statr(this, "系统错误");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mLoadingDialog.dismiss();
		}
		
		init_view_data();
	}
	
	@UiThread
	public void init_view_data(){
		if(patientAllInfo==null){
			return;
		}
		if(patientAllInfo.getName()!=null){
			patient_name.setText(patientAllInfo.getName());
		}
		if(patientAllInfo.getSex()!=null){
			// A sex of "1" selects the first label, and any other non-null value selects the
			// second.
			patient_sex.setText(patientAllInfo.getSex().equals("1")?"男":"女");
		}
		if(patientAllInfo.getAge()!=null){
			patient_age.setText(patientAllInfo.getAge()+"岁");
		}
		if(service_time!=null){
			chuzhenshijian.setText(service_time);
		}
		if(patientAllInfo.getPhoneNumber()!=null){
			phone_nember.setText(patientAllInfo.getPhoneNumber());
		}
		if(patientAllInfo.getFileAddress()!=null && patientAllInfo.getFileAddress().startsWith("http://")){
			ImageUtil.displayImage(patientAllInfo.getFileAddress(),
					img_touxiang, R.drawable.woyaoyizhen);
		}else{
			String str ="http://files.example" + patientAllInfo.getFileAddress();
			ImageUtil.displayImage(str,
					img_touxiang,R.drawable.woyaoyizhen);
		}
		list_zhenduan = patientAllInfo.getPatientDiagnose();
		list_ziduan = patientAllInfo.getListPatientOtherColms();
		if(list_zhenduan!=null){
			
			initzhenduan_list();
		}
		if(list_ziduan!=null){
			
			initziduan_list();
		}
		
		/** 初始化病情描述列表数据 */
		if(patientIllnessDescribes !=null){
			// Cleared first because every reload rebuilds the groups. Without the clear, nodes
			// would be appended again and lose their pairing with patientIllnessDescribes.
			patientBingQings.clear();
			for (int i = 0; i < patientIllnessDescribes.size(); i++) {
				List<PatientBingQing> patientBingQing = new ArrayList<PatientBingQing>();
				// Each group gets a one-element child list, so getChildrenCount is always 1 for
				// groups built here.
				patientBingQing.add(patientIllnessDescribes.get(i).getPatientIllnessDescribeNode());
				patientBingQings.add(patientBingQing);
			}
			// Passing null removes the default expand arrow from group rows.
			expandableListView.setGroupIndicator(null);
			mExpandableListAdapter = new DossierExpandableListAdapter();
			expandableListView.setAdapter(mExpandableListAdapter);
			mExpandableListAdapter.notifyDataSetChanged();
			notifyDesNumber();
			// The listener is set again on every reload. Expanding any group refreshes the whole
			// adapter.
			expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				@Override
				public void onGroupExpand(int groupPosition) {
					mExpandableListAdapter.notifyDataSetChanged();
					System.out.println("change---------------");
				}
			});
		}
	}
	
	/** 删除病情描述 */
	@Background
	public void DelPatientIllnessDescribe(String id,final int position){
		try {
			String response = dataCenter.DelPatientIllnessDescribe(id);
			DelPatientIllnessDescribeFinish(response,position);
		} catch (Exception e) {
			e.printStackTrace();
			DelPatientIllnessDescribeFinish("{\"ret\":-1}",position);
		}
	}
	
	@UiThread
	/** 删除病历回调 */
	public void DelPatientIllnessDescribeFinish(String response,int position){
		try {
			JSONObject jsonObject = new JSONObject(response);
			// ret defaults to 0, so a response without "ret" counts as success. The fallback
			// "{\"ret\":-1}" counts as failure.
			int ret = 0;
			if(jsonObject.has("ret")){
				ret = jsonObject.getInt("ret");
			}
			if (ret == 0) {
				// Both parallel lists lose the same index so that groups and children stay
				// aligned. The count label is then refreshed from the shorter list.
				patientIllnessDescribes.remove(position);
				patientBingQings.remove(position);
				mExpandableListAdapter.notifyDataSetChanged();
				notifyDesNumber();
				ToastUtil.show(this, "删除成功");
			} else {
				ToastUtil.show(this, "删除失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 属性数据初始化listview */
	@UiThread
	public void initziduan_list(){
		
		ziduan_adapter = new Dossier_AddziduanAdapter(Dossier_jibenxinxiActivity.this, list_ziduan);
		ziduan_list.setAdapter(ziduan_adapter);
		ziduan_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent ziduan_intent = new Intent(Dossier_jibenxinxiActivity.this,
						AddPatientZiDuanActivity_.class);
				ziduan_intent.putExtra("biaoshi", "1");
				ziduan_intent.putExtra("guanlian_id", patientAllInfo.getPAID());
				ziduan_intent.putExtra("code", list_ziduan.get(position).getColmCode());
				ziduan_intent.putExtra("patient_id", patientAllInfo.getPatientID());
				ziduan_intent.putExtra("title", list_ziduan.get(position).getColmName());
				ziduan_intent.putExtra("content", list_ziduan.get(position).getColmValue());
				ziduan_intent.putExtra("id", list_ziduan.get(position).getID());
				startActivity(ziduan_intent);
			}
		});
		ViewUtil.setListViewHeightBasedOnChildren(ziduan_list);
	}
	
	/** 诊断数据初始化listview */
	@UiThread
	public void initzhenduan_list(){
		list_qita_zhenduan = new ArrayList<PatientDiagnose>();
		for(PatientDiagnose item : list_zhenduan){
			if(item.getDiagnosticType().equals("1")){
				list_qita_zhenduan.add(item);
				continue;
			}
			if(item.getDiagnosticType().equals("0")){
				zhuyaozhenduan.setText(item.getMainDiagnostic());
				zhuyaozhenduan_info = item;
			}
		}
	
		zhenduan_adapter = new Dossier_jibenxinxiAdapter(Dossier_jibenxinxiActivity.this, list_qita_zhenduan);
		zhenduan_list.setAdapter(zhenduan_adapter);
		zhenduan_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent add_zhenduan_intent = new Intent(Dossier_jibenxinxiActivity.this,
						AddPatientZhenDuanActivity_.class);
				// The editor receives a mode code per case. Here, "11" edits an existing other
				// diagnosis; onClick sends "1" to add one, "0" to add a main diagnosis and "00" to
				// edit it.
				add_zhenduan_intent.putExtra("zhenduan_id", list_qita_zhenduan.get(position).getID());
				add_zhenduan_intent.putExtra("biaoshi", "11");
				add_zhenduan_intent.putExtra("ziduan_text", list_qita_zhenduan.get(position).getMainDiagnostic());
				add_zhenduan_intent.putExtra("patient_id", patientAllInfo.getPatientID());
				// Request code 0 lets onActivityResult reload when the editor reports success.
				startActivityForResult(add_zhenduan_intent, 0);
			}
		});
		ViewUtil.setListViewHeightBasedOnChildren(zhenduan_list);
	}
	
	@Click({R.id.lyReturn,R.id.add_bingqingmiaoshu,
		R.id.jibenxinxi,R.id.bingqingmiaoshu,
		R.id.add_zhuyao,R.id.add_zhenduan,R.id.add_ziduan})
	void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.add_bingqingmiaoshu :
			Bundle bundle = new Bundle();
			bundle.putString("patientId",patient_id);
			WindowUtil.start(this,CreateBingQingActivity_.class,bundle);
			break;
		// These two cases switch tabs: the chosen tab label turns blue with its underline shown,
		// and the other tab's label, line and content are hidden.
		case R.id.jibenxinxi : 
			jibenxinxi.setTextColor(Color.parseColor("#5494e2"));
			allline1.setVisibility(View.VISIBLE);
			bingqingmiaoshu.setTextColor(Color.parseColor("#000000"));
			departline2.setVisibility(View.GONE);
			bingqingmiaoshu_view.setVisibility(View.GONE);
			jibenxinxi_view.setVisibility(View.VISIBLE);
			tv_interval.setVisibility(View.VISIBLE);
			ll_dossierDes.setVisibility(View.GONE);
			break;
		case R.id.bingqingmiaoshu : 
			jibenxinxi.setTextColor(Color.parseColor("#000000"));
			allline1.setVisibility(View.GONE);
			bingqingmiaoshu.setTextColor(Color.parseColor("#5494e2"));
			departline2.setVisibility(View.VISIBLE);
			jibenxinxi_view.setVisibility(View.GONE);
			bingqingmiaoshu_view.setVisibility(View.VISIBLE);
			tv_interval.setVisibility(View.GONE);
			ll_dossierDes.setVisibility(View.VISIBLE);
			break;
		// Edit or add is chosen from whether the main-diagnosis TextView shows non-blank text.
		// Editing sends the id and text from zhuyaozhenduan_info.
		case R.id.add_zhuyao : 
			// 已有主要诊断时进入编辑，否则新增
			if(zhuyaozhenduan.getText().toString().trim()!=null&&zhuyaozhenduan.getText().toString().trim().length()>0){
				Intent add_zhuyao_intent = new Intent(Dossier_jibenxinxiActivity.this,
						AddPatientZhenDuanActivity_.class);
				add_zhuyao_intent.putExtra("zhenduan_id", zhuyaozhenduan_info.getID());
				add_zhuyao_intent.putExtra("biaoshi", "00");
				add_zhuyao_intent.putExtra("ziduan_text", zhuyaozhenduan_info.getMainDiagnostic());
				add_zhuyao_intent.putExtra("patient_id", patientAllInfo.getPatientID());
				startActivityForResult(add_zhuyao_intent, 0);
				break;
			}
			intent = new Intent(Dossier_jibenxinxiActivity.this,
					AddPatientZhenDuanActivity_.class);
			intent.putExtra("zhenduan_id", "");
			intent.putExtra("biaoshi", "0");
			intent.putExtra("patient_id", patientAllInfo.getPatientID());
			startActivityForResult(intent, 0);
			break;
		case R.id.add_zhenduan : 
			Intent add_zhenduan_intent = new Intent(Dossier_jibenxinxiActivity.this,
					AddPatientZhenDuanActivity_.class);
			 add_zhenduan_intent.putExtra("zhenduan_id", "");
			 add_zhenduan_intent.putExtra("biaoshi", "1");
			 add_zhenduan_intent.putExtra("patient_id", patientAllInfo.getPatientID());
			startActivityForResult(add_zhenduan_intent, 0);
			break;
		// Request code 1 is not handled in onActivityResult. The fields are refreshed by the
		// reload in onStart instead. The current field list is passed so the picker can see what
		// already exists.
		case R.id.add_ziduan : 
			intent = new Intent(this, ZiduanActivity_.class);
			intent.putExtra("guanlian_id", patientAllInfo.getPAID());
			intent.putExtra("patient_id", patientAllInfo.getPatientID());
			intent.putExtra("list_ziduan", (Serializable)list_ziduan);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * This EventBus version delivers events to methods named onEventMainThread on the main thread.
	 * A "result" message whose object is Boolean true refetches the record.
	 */
	@UiThread
	public void onEventMainThread(Message msg) {
		if (msg.getMethod().equals("result")) {
			if ((Boolean) msg.getObject()) {
				select_data();
			}
		}else if(msg.getMethod().equals("toDossier_jibenxinxiActivity")){
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK is handled, and the returned Intent must carry a
		// boolean "result" extra set to true to trigger a reload.
		if(requestCode==0&&Activity.RESULT_OK==resultCode){
			boolean result = data.getBooleanExtra("result",false);
			if(result){
				select_data();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		initBoot();
	}

	/**
	 * Grid adapter for the attachments of one illness node. A file type of "0" is loaded as a
	 * picture from the file host, and any other type shows the record icon as the background.
	 */
	private class DossiereAdapter extends BaseAdapter {

		private List<PatientBingQingInfo> patientBingQingInfos;

		public DossiereAdapter(List<PatientBingQingInfo> patientBingQingInfos) {
			this.patientBingQingInfos = patientBingQingInfos;
		}

		@Override
		public int getCount() {
			return patientBingQingInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return patientBingQingInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final PatientBingQingInfo patientBingQingInfo = patientBingQingInfos.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(Dossier_jibenxinxiActivity.this)
						.inflate(R.layout.item_dossieret, parent, false);
			}
			ImageView iv_dossieretImage = (ImageView)
					ViewUtil.getHolderView(convertView,R.id.iv_dossieretImage);
			String type = patientBingQingInfo.getFileType();
			if("0".equals(type)){
				// Cells are recycled, so each branch clears what the other one set. Without this,
				// a reused cell could show a stale record background or a stale picture.
				iv_dossieretImage.setBackgroundResource(0);
				ImageUtil.displayImage("http://files.example" + patientBingQingInfo.getFileAddress(),iv_dossieretImage,
							R.drawable.defaultImage,true);
			}else {
				iv_dossieretImage.setImageDrawable(null);
				iv_dossieretImage.setBackgroundResource(R.drawable.ic_record);
			}
			return convertView;
		}
	}

	/**
	 * Groups come from patientIllnessDescribes, and children come from the entry of
	 * patientBingQings with the same index.
	 */
	public class DossierExpandableListAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return patientIllnessDescribes.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return patientIllnessDescribes.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// The group id is the hash of the description's ID string, which is what hasStableIds
			// promises to the list.
			return String.valueOf(patientIllnessDescribes.get(groupPosition).getID()).hashCode();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return patientBingQings.get(groupPosition).size();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return patientBingQings.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * Inflates a fresh row on every call instead of reusing convertView. It also rewrites the
		 * count label as a side effect. The delete and edit handlers capture groupPosition as it
		 * was at bind time.
		 */
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			int size = patientIllnessDescribes.size();
			tv_desSize.setText("病情描述" + "(" + size + ")");
			View view = View.inflate(Dossier_jibenxinxiActivity.this, R.layout.dossier_item1, null);
			TextView tv = ((TextView) view.findViewById(R.id.dossierTv));
			String time = patientIllnessDescribes.get(groupPosition).getCaseTime();
			tv.setText(time);
			ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
			iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TwoButtonDialog dialog = new TwoButtonDialog(Dossier_jibenxinxiActivity.this);
					dialog.setTitle("确定删除吗？");
					dialog.setLeftButton("取消",new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setRightButton("确定",new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The request is sent before the dialog closes, and the rows are
							// removed only when the server confirms.
							DelPatientIllnessDescribe(patientIllnessDescribes.get(groupPosition).getID(),groupPosition);
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
			ImageView iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
			iv_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PatientIllnessDescribe patientIllnessDescribe = patientIllnessDescribes.get(groupPosition);
					Bundle bundle = new Bundle();
					bundle.putSerializable("patientIllnessDescribe", patientIllnessDescribe);
					// The editor receives the entity, its group index and the patient id. Changes
					// show after the onStart reload.
					bundle.putInt("entityPosition", groupPosition);
					bundle.putString("patientId", patientAllInfo.getPatientID());
					WindowUtil.start(Dossier_jibenxinxiActivity.this, CreateBingQingActivity_.class, bundle);
				}
			});
			return view;
		}

		/**
		 * Reuses convertView. Each child shows the node's description and, when it has
		 * attachments, a grid that opens the file browser at the tapped item with the whole list,
		 * the case time and the group index.
		 */
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(Dossier_jibenxinxiActivity.this, R.layout.dossier_item, null);
			}
			final PatientIllnessDescribe patientIllnessDescribe = patientIllnessDescribes.get(groupPosition);
			PatientBingQing patientBingQing = patientBingQings.get(groupPosition).get(childPosition);
			final List<PatientBingQingInfo> patientBingQingInfos = patientBingQing.getPatientAttachment();
			TextView tv_dossieret = (TextView) ViewUtil.getHolderView(convertView,R.id.tv_dossieret);
			GridView gv_dossieretImage = (GridView) ViewUtil.getHolderView(convertView, R.id.gv_dossierImage);
			tv_dossieret.setText(patientBingQing.getDescribe());
			if(patientBingQingInfos!=null && patientBingQingInfos.size()>0){
				gv_dossieretImage.setVisibility(View.VISIBLE);
				gv_dossieretImage.setAdapter(new DossiereAdapter(patientBingQingInfos));
				gv_dossieretImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Bundle bundle=new Bundle();
						bundle.putSerializable("dossierFiles", (Serializable)patientBingQingInfos);
						bundle.putString("date", patientIllnessDescribe.getCaseTime());
						bundle.putInt("position",position);
						bundle.putInt("entityPosition", groupPosition);
						WindowUtil.start(Dossier_jibenxinxiActivity.this,DossierFileBrowserActivity_.class,bundle);
					}
				});
			}else {
				// Hiding is needed on recycled views, whose grid may still be visible from a
				// previous node that had attachments.
				gv_dossieretImage.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * INVISIBLE keeps the label's space when there are no descriptions. For example, three
	 * descriptions give "病情描述(3)".
	 */
	private void notifyDesNumber(){
		if(patientIllnessDescribes == null || patientIllnessDescribes.size() == 0){
			tv_desSize.setVisibility(View.INVISIBLE);
		}else {
			tv_desSize.setVisibility(View.VISIBLE);
			int size = patientIllnessDescribes.size();
			tv_desSize.setText("病情描述"+"("+ size +")");
		}
	}
}

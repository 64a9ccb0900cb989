/*
 * Loads one patient's record for the patient_id in the host activity's intent, then fills the
 * header fields, the avatar and two lists from it. Each onStart calls initBoot, which runs
 * select_data off the main thread. Its raw reply goes to result_list_data, which parses it into
 * patientAllInfo. init_view_data then fills the views, and initzhenduan_list splits the
 * PatientDiagnose entries. Click handlers and list taps open editor activities using ids from
 * patientAllInfo, and they do nothing until a load has set it. A true result for request code 0,
 * or an EventBus Message with method "result" carrying true, starts another load.
 */
package com.ixbero.union.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.Dossier_AddziduanAdapter;
import com.ixbero.union.adapter.Dossier_jibenxinxiAdapter;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.entity.PatientAllInfo;
import com.ixbero.union.entity.PatientBingQing;
import com.ixbero.union.entity.PatientDiagnose;
import com.ixbero.union.entity.PatientIllnessDescribe;
import com.ixbero.union.entity.PatientOtherField;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.patient.AddPatientZhenDuanActivity_;
import com.ixbero.union.patient.AddPatientZiDuanActivity_;
import com.ixbero.union.patient.ZiduanActivity_;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.Message;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ViewUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本信息
 */
@EFragment(R.layout.dossier_jibenxinxi_fragment)
public class Dossier_jibenxinxi_Fragment extends BasePagerFragment {

	@ViewById
	ListView ziduan_list; // 自段listView
	@ViewById
	TextView add_ziduan; // 添加自段
	@ViewById
	TextView chuzhenshijian; // 出诊时间
	@ViewById
	TextView patient_name; // 病人名字
	@ViewById
	LinearLayout jibenxinxi_view; // linearlayout
	@ViewById
	TextView phone_nember; // 电话号码

	@ViewById
	ListView zhenduan_list; // 添加诊断的listview

	@ViewById
	TextView tv_desSize;
	@ViewById
	TextView tv_interval;

	List<List<PatientBingQing>> patientBingQings = new ArrayList<List<PatientBingQing>>();

	@ViewById
	ImageView img_touxiang; // 头像
	@ViewById
	TextView add_zhenduan; // 添加诊断

	@ViewById
	TextView zhuyaozhenduan; // 主要诊断

	/**
	 * Set only by a successful parse in result_list_data and null until then. A failed or non-zero
	 * reply keeps the previous object, which init_view_data and onClick go on using.
	 */
	PatientAllInfo patientAllInfo; // 获取基本信息

	/**
	 * Replaced by init_view_data with the list from patientAllInfo; the empty list made in
	 * viewDidLoad only holds the place until the first load.
	 */
	List<PatientDiagnose> list_zhenduan;// 诊断

	/**
	 * Rebuilt on each initzhenduan_list call from entries whose DiagnosticType is "1". Tap
	 * positions in zhenduan_list index into this list, not into list_zhenduan.
	 */
	List<PatientDiagnose> list_qita_zhenduan;// 其他诊断

	List<PatientOtherField> list_ziduan; // 自段

	Dossier_jibenxinxiAdapter zhenduan_adapter; // 诊断

	Dossier_AddziduanAdapter ziduan_adapter; // 自段

	DataCenter dataCenter;

	private LoadingDialog mLoadingDialog;

	/**
	 * The last DiagnosticType "0" entry found by the latest initzhenduan_list, or null if there
	 * was none. add_zhuyao reads its id and text whenever zhuyaozhenduan shows text.
	 */
	PatientDiagnose zhuyaozhenduan_info;

	@ViewById
	TextView patient_age, patient_sex; // 年龄、性别

	/**
	 * Both are read from the host activity's intent in viewDidLoad. patient_id is the key sent to
	 * getPatientMedicalHistory, and service_time is displayed exactly as given.
	 */
	String service_time, patient_id; // 出诊时间、病人id
	private List<PatientIllnessDescribe> patientIllnessDescribes;

	@Override
	public void setTitle() {

	}

	@SuppressWarnings("static-access")
	@AfterViews
	public void viewDidLoad() {

		// Runs once the views are bound, which is before onStart's first load, so dataCenter, the
		// dialog and patient_id are ready when select_data reads them.
		dataCenter = new DataCenter();

		mLoadingDialog = new LoadingDialog(getActivity());
		// Shown only here, but every result_list_data call dismisses it, including later reloads
		// when it is already closed.
		mLoadingDialog.show();

		service_time = getActivity().getIntent().getStringExtra("service_time");
		patient_id = getActivity().getIntent().getStringExtra("patient_id");

		list_zhenduan = new ArrayList<PatientDiagnose>();

		// Lets onEventMainThread receive Message posts; onDestroy undoes this registration.
		EventBus.getDefault().register(this);

		MyExitApp.getInstance().addActivity(getActivity());
	}

	public void initBoot() {
		select_data();
	}

	// 获取病人信息
	@Background
	public void select_data() {
		// This runs on a background thread. Any exception is printed and result_list_data is
		// called with an empty response, so the loading dialog is dismissed on this path too.
		try {
			// Sends Const.doctorID along with the patient id and hands the reply string on
			// unparsed.
			String statr = dataCenter.getPatientMedicalHistory(patient_id,
					Const.doctorID);

			result_list_data(statr);
		} catch (Exception e) {
			e.printStackTrace();
			result_list_data("");
		}
	}

	// 返回病人信息
	@UiThread
	public void result_list_data(String statr) {
		// Dismissed before parsing so that it closes whatever the reply holds.
		mLoadingDialog.dismiss();
		try {
			// An empty or non-JSON string, such as the one select_data's catch sends, throws
			// JSONException here and jumps to the catch.
			JSONObject jsonObject = new JSONObject(statr);

			int ret = jsonObject.getInt("ret");

			// Only ret 0 is parsed. Any other value shows a toast and leaves patientAllInfo as it
			// was.
			if (ret == 0) {
				String data = jsonObject.getString("data");

				Gson gson = new Gson();
				// Gson maps the data string onto a new PatientAllInfo, which replaces the previous
				// object entirely.
				patientAllInfo = gson.fromJson(data,
						new TypeToken<PatientAllInfo>() {
						}.getType());

				patientIllnessDescribes = patientAllInfo
						.getPatientIllnessDescribe();

			} else {
				Const.Toast_statr(getActivity(), "系统错误");
			}

		} catch (JSONException e) {
			e.printStackTrace();

			mLoadingDialog.dismiss();
		}

		// Reached on every path, so the views are refilled from whatever patientAllInfo holds: a
		// stale object after a failed reload, or nothing while it is still null.
		init_view_data();
	}

	// 对画面进行处理
	@UiThread
	public void init_view_data() {
		// 判断是否为NULL
		if (patientAllInfo != null) {

			// Each field is set only when present, so a missing value keeps the view's earlier
			// text rather than clearing it.
			if (patientAllInfo.getName() != null) {
				patient_name.setText(patientAllInfo.getName()); // 设置病人名称
			}
			// 性别
			if (patientAllInfo.getSex() != null) {

				// "1" shows 男; any other non-null value, such as "0" or "2", shows 女.
				patient_sex.setText(patientAllInfo.getSex().equals("1") ? "男"
						: "女");
			}
			// 年龄
			if (patientAllInfo.getAge() != null) {
				// The age gets 岁 appended, so 35 shows as 35岁.
				patient_age.setText(patientAllInfo.getAge() + "岁");
			}
			if (service_time != null) {
				chuzhenshijian.setText(service_time);
			}

			if (patientAllInfo.getPhoneNumber() != null) {
				phone_nember.setText(patientAllInfo.getPhoneNumber());
			}

			// Null uses the default drawable, and a full http or https address loads as it is. Any
			// other value is appended to a fixed base address, so "/img/a.jpg" becomes that base
			// plus "/img/a.jpg". The default drawable also serves as the placeholder.
			if (patientAllInfo.getFileAddress() == null) {
				img_touxiang.setImageResource(R.drawable.woyaoyizhen);
			} else if (patientAllInfo.getFileAddress().startsWith("http://")
					|| patientAllInfo.getFileAddress().startsWith("https://")) {
				ImageUtil.displayImage(patientAllInfo.getFileAddress(),
						img_touxiang, R.drawable.woyaoyizhen);
			} else {
				String str = "http://files.example"
						+ patientAllInfo.getFileAddress();
				ImageUtil.displayImage(str, img_touxiang,
						R.drawable.woyaoyizhen);
			}

			// 获取诊断
			list_zhenduan = patientAllInfo.getPatientDiagnose();

			// 获取自段
			list_ziduan = patientAllInfo.getListPatientOtherColms();

			// Each list is rebuilt only when present; a null list leaves the earlier adapter in
			// place.
			if (list_zhenduan != null) {
				initzhenduan_list();
			}
			if (list_ziduan != null) {
				initziduan_list();
			}
		}
	}

	// 初始化自段
	@UiThread
	public void initziduan_list() {
		ziduan_adapter = new Dossier_AddziduanAdapter(getActivity(),
				list_ziduan);
		ziduan_list.setAdapter(ziduan_adapter);
		// The height is recomputed after setAdapter because it depends on the new adapter's rows.
		ViewUtil.setListViewHeightBasedOnChildren(ziduan_list);

		ziduan_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the field editor for the tapped entry with biaoshi "1", passing its code,
				// value and id plus the record's PAID and patient id. It starts without a result,
				// so any change appears through the next onStart reload.
				Intent ziduan_intent = new Intent(getActivity(),
						AddPatientZiDuanActivity_.class);
				ziduan_intent.putExtra("biaoshi", "1");
				ziduan_intent.putExtra("guanlian_id", patientAllInfo.getPAID());
				ziduan_intent.putExtra("code",
						list_ziduan.get(position).getColmCode());
				ziduan_intent.putExtra("patient_id",
						patientAllInfo.getPatientID());
				ziduan_intent.putExtra("content",
						list_ziduan.get(position).getColmValue());
				ziduan_intent.putExtra("id", list_ziduan.get(position).getID());
				startActivity(ziduan_intent);
			}
		});
	}

	// 初始化诊断
	@UiThread
	public void initzhenduan_list() {

		// Reset before the loop so that a reload with no type "0" entry clears the old text and
		// zhuyaozhenduan_info.
		list_qita_zhenduan = new ArrayList<PatientDiagnose>();
		zhuyaozhenduan.setText("");
		zhuyaozhenduan_info = null;

		// Type "1" entries go to list_qita_zhenduan, a type "0" entry sets the text and info (the
		// last one wins), and any other type is dropped. For types 1, 0, 1 the list gets two
		// entries and the text comes from the middle one.
		for (PatientDiagnose item : list_zhenduan) {

			if (item.getDiagnosticType().equals("1")) {
				list_qita_zhenduan.add(item);
			} else if (item.getDiagnosticType().equals("0")) {
				zhuyaozhenduan.setText(item.getMainDiagnostic());
				zhuyaozhenduan_info = item;
			}
		}

		zhenduan_adapter = new Dossier_jibenxinxiAdapter(getActivity(),
				list_qita_zhenduan);
		zhenduan_list.setAdapter(zhenduan_adapter);
		ViewUtil.setListViewHeightBasedOnChildren(zhenduan_list);

		zhenduan_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Edits the tapped list_qita_zhenduan entry with biaoshi "11"; request code 0 lets
				// onActivityResult reload when the editor succeeds.
				Intent add_zhenduan_intent = new Intent(getActivity(),
						AddPatientZhenDuanActivity_.class);
				add_zhenduan_intent.putExtra("zhenduan_id",
						list_qita_zhenduan.get(position).getID());
				add_zhenduan_intent.putExtra("biaoshi", "11");
				add_zhenduan_intent.putExtra("ziduan_text",
						list_qita_zhenduan.get(position).getMainDiagnostic());
				add_zhenduan_intent.putExtra("patient_id",
						patientAllInfo.getPatientID());
				startActivityForResult(add_zhenduan_intent, 0);
			}
		});
	}

	// 点击事件
	@Click({ R.id.add_ziduan, R.id.add_zhenduan, R.id.add_bingqingmiaoshu,
			R.id.bingqingmiaoshu, R.id.add_zhuyao })
	void onClick(View v) {
		// Every branch below reads ids from patientAllInfo, so clicks made before the first
		// successful load are ignored.
		if (patientAllInfo == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.add_ziduan: { // 自段

			// Request code 1 carries the current list_ziduan as a Serializable extra, together
			// with PAID and patient id.
			Intent intent = new Intent(getActivity(), ZiduanActivity_.class);
			intent.putExtra("guanlian_id", patientAllInfo.getPAID());
			intent.putExtra("patient_id", patientAllInfo.getPatientID());
			intent.putExtra("list_ziduan", (Serializable) list_ziduan);
			startActivityForResult(intent, 1);
		}
			break;

		case R.id.add_zhuyao: { // 添加主要诊断

			// Non-empty text means initzhenduan_list set zhuyaozhenduan_info, so that entry's id
			// and text go with biaoshi "00" to edit it. Otherwise an empty id and biaoshi "0" are
			// sent.
			if (zhuyaozhenduan.getText().toString().trim() != null
					&& zhuyaozhenduan.getText().toString().trim().length() > 0) {

				Intent add_zhuyao_intent = new Intent(getActivity(),
						AddPatientZhenDuanActivity_.class);
				add_zhuyao_intent.putExtra("zhenduan_id",
						zhuyaozhenduan_info.getID());
				add_zhuyao_intent.putExtra("biaoshi", "00");
				add_zhuyao_intent.putExtra("ziduan_text",
						zhuyaozhenduan_info.getMainDiagnostic());
				add_zhuyao_intent.putExtra("patient_id",
						patientAllInfo.getPatientID());
				startActivityForResult(add_zhuyao_intent, 0);
			} else {

				Intent add_zhuyao_intent = new Intent(getActivity(),
						AddPatientZhenDuanActivity_.class);
				add_zhuyao_intent.putExtra("zhenduan_id", "");
				add_zhuyao_intent.putExtra("biaoshi", "0");
				add_zhuyao_intent.putExtra("patient_id",
						patientAllInfo.getPatientID());

				startActivityForResult(add_zhuyao_intent, 0);

			}

		}
			break;

		case R.id.add_zhenduan: { // 添加诊断

			Intent add_zhenduan_intent = new Intent(getActivity(),
					AddPatientZhenDuanActivity_.class);
			// Always sends an empty id with biaoshi "1", whatever entries already exist.
			add_zhenduan_intent.putExtra("zhenduan_id", "");
			add_zhenduan_intent.putExtra("biaoshi", "1");
			add_zhenduan_intent.putExtra("patient_id",
					patientAllInfo.getPatientID());

			startActivityForResult(add_zhenduan_intent, 0);

		}
			break;

		// Clicks on bingqingmiaoshu and add_bingqingmiaoshu arrive here and have no effect.
		default:
			break;
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void onDestroy() {

		// Pairs with the register call in viewDidLoad, so the bus stops delivering to this
		// fragment once it is destroyed.
		EventBus.getDefault().unregister(this);

		super.onDestroy();
	}

	// 更新页面数据
	@UiThread
	public void onEventMainThread(Message msg) {

		if (msg.getMethod().equals("result")) {

			if ((Boolean) msg.getObject()) {
				select_data();
			}
		} else if (msg.getMethod().equals("toDossier_jibenxinxiActivity")) {

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads on every start, so coming back from any editor refreshes the data whatever that
		// editor returned.
		initBoot();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 0 (the diagnosis editors) with a true "result" extra triggers a
		// reload. Request code 1 from the custom-field screen is ignored
		// here and relies on the onStart reload.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			if (data.getBooleanExtra("result", false)) {
				select_data();
			}
		}
	}
}

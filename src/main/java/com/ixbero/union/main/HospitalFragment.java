/*
 * Shows the doctor's home screen. On view setup it opens a loading dialog, fetches home data on a
 * background thread, and fills in name, hospital, department, counts, points, certification badge,
 * avatar and QR image on the UI thread, caching the image addresses in preferences. Menu red dots
 * are refreshed from a menu-status request in onStart and every 30 seconds by a self-reposting
 * Handler runnable, which onDestroy cancels. Most menu taps pass their code to
 * SetMenuStatusReadStatus before opening a screen. The publish button opens a dimming popup of
 * three add actions, and the host activity must implement OnFragmentHospitalListener.
 */
package com.ixbero.union.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.ShouYeJiaHaoAdapter;
import com.ixbero.union.bean.ShouYeZengJia;
import com.ixbero.union.circle.CircleYaoQingDoctorActivity_;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.entity.Menustatus;
import com.ixbero.union.hospital.AfterDiagnosisHealthyActivity;
import com.ixbero.union.hospital.OutpatientManagementActivity;
import com.ixbero.union.hospital.ScheduleManagementActivity;
import com.ixbero.union.myinfo.CreateWenZhangActivity_;
import com.ixbero.union.myinfo.DoctorTwoweimaActivity_;
import com.ixbero.union.patient.PatientActivity_;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.DoctorInfo;
import com.ixbero.union.tools.PreferenceHelper;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.WindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.hospitalfragment)
public class HospitalFragment extends Fragment {
	/**
	 * Carries the 30-second menu-status poll; onDestroy removes the posted runnable so polling
	 * stops with the fragment.
	 */
	private Handler handler = new Handler();

	// 首页页面 头像
	@ViewById(R.id.touxiang_img)
	ImageView touxiang_img;
	// 首页页面 二维码
	@ViewById(R.id.erweima)
	ImageView erweima;
	/**
	 * Runs once the injected views are bound; all setup is delegated to init_Boot so the views
	 * exist before anything touches them.
	 */
	@AfterViews
	public void viewDidLoad() {
		init_Boot();
	}

	/**
	 * Runs off the UI thread and hands the raw reply to set_homedata; on any exception it closes
	 * the loading dialog so the dialog does not stay open.
	 */
	@Background
	public void initData() {
		String statr = "";
		try {
			statr = dataCenter.GetHomeData(Const.uid);
			set_homedata(statr);
		} catch (Exception e) {
			loadingDialog.dismiss();
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the UI thread and is skipped once the view is destroyed, so the bound view fields
	 * below are present. The dialog is dismissed first, so it closes even when the reply is
	 * malformed or ret is nonzero.
	 */
	@UiThread
	@IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
	public void set_homedata(String statr) {
		loadingDialog.dismiss();
		JSONObject json;
		try {
			json = new JSONObject(statr);
			int ret = json.getInt("ret");
			// Only ret 0 updates the screen; any other value leaves the previous text and images
			// in place.
			if (ret == 0) {
				JSONArray array = json.getJSONArray("data");
				// Only the first element of data is read; getString throws JSONException when any
				// listed key is missing, which aborts the rest of the update.
				JSONObject data = array.getJSONObject(0);
				String AttachedHospitalName = data
						.getString("AttachedHospitalName");
				String AttachedDepartmentName = data
						.getString("AttachedDepartmentName");
				String Name = data.getString("Name");
				// These values are discarded, but the calls still require the keys to exist in the
				// reply.
				data.getString("PhoneNumber");
				String Position = data.getString("Position");
				data.getString("OneSections");
				data.getString("TwoSections");
				data.getString("IllnessName");
				String Fraction = data.getString("Fraction");
				String PatientCount = data.getString("PatientCount");
				String OrderCount = data.getString("OrderCount");
				String IsCertified = data.getString("IsCertified");
				String HeadPortrait = data.getString("HeadPortrait");
				String Dimensionalcode = data.getString("Dimensionalcode");

				// DoctorInfo receives the raw strings before the placeholder checks below, so a
				// literal "null" from the server is stored as is.
				DoctorInfo.setName(Name);
				DoctorInfo.setPosition(Position);
				DoctorInfo.setHospital(AttachedHospitalName);
				DoctorInfo.setDepartment(AttachedDepartmentName);
				
				// 认证状态为 "2" 时显示彩色标识，否则显示灰色标识
				if (IsCertified != null && IsCertified.equals("2")) {
					img_vip.setImageResource(R.drawable.vvip);
					img_vip.setVisibility(View.VISIBLE);
				} else {
					img_vip.setImageResource(R.drawable.huise_vvip);
					img_vip.setVisibility(View.VISIBLE);
				}

				/**
				 * 这里是二维码的地址 通过 ImageUtil.displayImage 来加载图片
				 */
				String erweima_img = "http://files.example"
						+ Dimensionalcode;
				// The same address is built again below as erweimaImg so it can be cached.
				ImageUtil.displayImage(erweima_img, erweima);

				// Editor for the config.txt preferences opened in init_Boot; both cached addresses
				// are written together by the commit below.
				SharedPreferences.Editor edit = sp.edit();
				// 头像
				String str = "http://files.example"
						+ HeadPortrait;

				/**
				 * 这里是二维码图像地址
				 */
				String erweimaImg = "http://files.example"
						+ Dimensionalcode;

				/**
				 * 从网上加载头像，带默认图片
				 */
				ImageUtil.displayImage(str, touxiang_img,R.drawable.normalimg);
				
				//缓存了头像地址，第二次进来可以使用
				edit.putString("doctorimg", str);
				edit.putString("erweimaimg", erweimaImg); // 二维码
				// commit writes synchronously before the labels are filled, so the cached avatar
				// and QR addresses are stored even if a later line fails.
				edit.commit();
				
				
				// An empty string and the literal text "null" are both treated as missing; for
				// example Name "null" shows the placeholder 医生.
				if (Name == null || Name.equals("") || Name.equals("null"))
					patient_name.setText("医生");
				else
					patient_name.setText(Name);

				if (AttachedHospitalName == null
						|| AttachedHospitalName.equals("")
						|| AttachedHospitalName.equals("null"))
					patient_yiyuan.setText("医院");
				else
					patient_yiyuan.setText(AttachedHospitalName);

				if (AttachedDepartmentName == null
						|| AttachedDepartmentName.equals("")
						|| AttachedDepartmentName.equals("null"))
					patient_bumen.setText("科室");
				else
					patient_bumen.setText(AttachedDepartmentName);

				// Counts are shown exactly as sent, with no placeholder check.
				huanzhe_num.setText(PatientCount);
				fuwu_num.setText(OrderCount);

				// Null or "null" shows 0, but an empty string is shown as empty text.
				if (Fraction == null || Fraction.equals("null")) {
					jifen_num.setText("0");
				} else {
					jifen_num.setText(Fraction);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created in init_Boot and used by initData, getstate_data and removeh for every server
	 * request.
	 */
	DataCenter dataCenter;
	PreferenceHelper preferenceHelper;
	/**
	 * Opened in init_Boot; set_homedata stores the doctorimg and erweimaimg entries in it.
	 */
	private SharedPreferences sp;
	@ViewById(R.id.img_vip)
	ImageView img_vip;
	@ViewById(R.id.patient_name)
	TextView patient_name;
	@ViewById(R.id.patient_yiyuan)
	TextView patient_yiyuan;
	@ViewById(R.id.patient_bumen)
	TextView patient_bumen;
	@ViewById(R.id.huanzhe_num)
	TextView huanzhe_num;
	@ViewById(R.id.fuwu_num)
	TextView fuwu_num;
	@ViewById(R.id.jifen_num)
	TextView jifen_num;
	@ViewById(R.id.fabu)
	RelativeLayout fabu;

	/**
	 * sp, menus, dataCenter and loadingDialog must exist before initData, because the reply path
	 * dismisses the dialog and writes to sp. The poll is scheduled last, so it first fires 30
	 * seconds after setup.
	 */
	public void init_Boot() {

		sp = getActivity().getSharedPreferences("config.txt",
				Context.MODE_PRIVATE);

		// Empty until the first menu-status reply, so update_menu_status does nothing before then.
		menus = new ArrayList<Menustatus>();
		preferenceHelper = new PreferenceHelper(getActivity());
		dataCenter = new DataCenter();
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.show();

		// fabu is handled by the listener l, not by the @Click method.
		fabu.setOnClickListener(l);

		initData();

		handler.postDelayed(runnable, 30000);
	}

	// 每 30 秒刷新一次菜单红点状态
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			update();

			// Reposts after starting the request, not after the reply: getstate_data returns at
			// once because it runs in the background.
			handler.postDelayed(this, 30000);
		}

		void update() {
			getstate_data();
		}
	};

	/**
	 * Static, so it is shared by every instance and is replaced wholesale by set_menu_state_data.
	 */
	public static List<Menustatus> menus;
	String reservationcount, followupcount, inttime,str_time;

	/**
	 * Each menu tap except points and QR first sends its status code through removeh, which runs
	 * in the background so the screen opens without waiting. The codes are the ones
	 * update_menu_status maps to badges; for example richeng sends 150, which drives closebtn6.
	 */
	@Click({ R.id.richeng, R.id.menzhen, R.id.zhenhou, R.id.patient_zixun,
			R.id.fuwuchuli, R.id.xiaoxitongzhi, R.id.jinrujifen, R.id.erweima })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.richeng:// 日程管理
			removeh("150");
			Intent richeng_intent = new Intent(getActivity(),
					ScheduleManagementActivity.class);
			startActivity(richeng_intent);
			break;
		case R.id.menzhen:// 问诊管理
			removeh("140");
			Intent menzhen_intent = new Intent(getActivity(),
					OutpatientManagementActivity.class);
			startActivity(menzhen_intent);
			break;
		case R.id.zhenhou:// 康复管理
			removeh("130");
			Intent zhenhou_intent = new Intent(getActivity(),
					AfterDiagnosisHealthyActivity.class);
			startActivity(zhenhou_intent);
			break;
		case R.id.patient_zixun:// 院内患者
			// Two codes are sent: 120 for closebtn3 and 160, whose badge is held in
			// HospitalActivity.
			removeh("120");
			removeh("160");
			Intent patient_intent = new Intent(getActivity(),
					PatientActivity_.class);
			startActivity(patient_intent);
			break;
		case R.id.fuwuchuli: // 服务处理
			removeh("110");
			Intent fuwu_intent = new Intent(getActivity(),
					ServiceprocessingActivity_.class);
			startActivity(fuwu_intent);
			break;
		case R.id.xiaoxitongzhi: // 消息通知
			removeh("100");
			Intent xiaoxi_intent = new Intent(getActivity(),
					NoticeActivity_.class);
			startActivity(xiaoxi_intent);
			break;

		case R.id.jinrujifen: // 进入积分
			Intent jifen_intent = new Intent(getActivity(),
					JiFenActivity_.class);
			// Passes the points text currently on screen, trimmed, so JiFenActivity can show it
			// without a request.
			jifen_intent.putExtra("jifen_num", jifen_num.getText().toString()
					.trim());
			startActivity(jifen_intent);
			break;

		case R.id.erweima: // 进入二维码

			Intent erweima_intent = new Intent(getActivity(),
					DoctorTwoweimaActivity_.class);
			startActivity(erweima_intent);
			break;
		}
	}

	private LoadingDialog loadingDialog;

	/**
	 * Called from onStart and from the 30-second runnable. Errors are only logged, which leaves
	 * the badges unchanged.
	 */
	@Background
	public void getstate_data() {
		String s;
		try {
			s = dataCenter.GetMenuStatus(Const.uid);
			set_menu_state_data(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses data with Gson into a new static menus list and then redraws the badges. A nonzero
	 * ret or a JSONException keeps the old list and the old badges.
	 */
	@UiThread
	@IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
	public void set_menu_state_data(String s) {
		JSONObject json;
		try {
			json = new JSONObject(s);
			int ret = json.getInt("ret");
			if (ret == 0) {
				Gson gson = new Gson();
				String data = json.getString("data");
				menus = gson.fromJson(data,
						new TypeToken<List<Menustatus>>() {
						}.getType());
				update_menu_status();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * closebtn1 to closebtn6 are the badges for codes 100 to 150, in steps of 10 and in that
	 * order.
	 */
	@ViewById(R.id.closebtn1)
	TextView closebtn1;
	@ViewById(R.id.closebtn2)
	TextView closebtn2;
	@ViewById(R.id.closebtn3)
	TextView closebtn3;
	@ViewById(R.id.closebtn4)
	TextView closebtn4;
	@ViewById(R.id.closebtn5)
	TextView closebtn5;
	@ViewById(R.id.closebtn6)
	TextView closebtn6;

	/**
	 * For each entry, ReadStatus "1" shows the badge for its code and any other value hides it.
	 * Unknown codes are ignored, and badges whose code is absent from the list keep their previous
	 * visibility. Example: Code "110" with ReadStatus "1" shows closebtn2.
	 */
	public void update_menu_status() {
		for (int i = 0; i < menus.size(); i++) {
			switch (menus.get(i).getCode()) {
			case "100":
				if (menus.get(i).getReadStatus().equals("1")) {
					closebtn1.setVisibility(View.VISIBLE);
				} else {
					closebtn1.setVisibility(View.GONE);
				}
				break;
			case "110":
				if (menus.get(i).getReadStatus().equals("1")) {
					closebtn2.setVisibility(View.VISIBLE);
				} else {
					closebtn2.setVisibility(View.GONE);
				}
				break;
			case "120":
				if (menus.get(i).getReadStatus().equals("1")) {
					closebtn3.setVisibility(View.VISIBLE);
				} else {
					closebtn3.setVisibility(View.GONE);
				}
				break;
			case "130":
				if (menus.get(i).getReadStatus().equals("1")) {
					closebtn4.setVisibility(View.VISIBLE);
				} else {
					closebtn4.setVisibility(View.GONE);
				}
				break;
			case "140":
				if (menus.get(i).getReadStatus().equals("1")) {
					closebtn5.setVisibility(View.VISIBLE);
				} else {
					closebtn5.setVisibility(View.GONE);
				}
				break;

			case "150":
				if (menus.get(i).getReadStatus().equals("1")) {
					closebtn6.setVisibility(View.VISIBLE);
				} else {
					closebtn6.setVisibility(View.GONE);
				}
				break;
			case "160":
				if (menus.get(i).getReadStatus().equals("1")) {
					// Codes 160 and 170 set badges stored in static fields of HospitalActivity, so
					// those fields must already be assigned.
					HospitalActivity.closebtn7.setVisibility(View.VISIBLE);
				} else {
					HospitalActivity.closebtn7.setVisibility(View.GONE);
				}
				break;
			case "170":
				if (menus.get(i).getReadStatus().equals("1")) {
					HospitalActivity.closebtn8.setVisibility(View.VISIBLE);
				} else {
					HospitalActivity.closebtn8.setVisibility(View.GONE);
				}
				break;

			}

		}
	}

	/**
	 * Takes the menu code as a string. Failures are only logged; no badge is hidden here, and
	 * badges change only when the next status reply arrives.
	 */
	@Background
	public void removeh(String i) {
		try {
			dataCenter.SetMenuStatusReadStatus(Const.uid, i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests badge status every time the fragment starts, so returning from a menu screen
	 * refreshes the dots without waiting for the poll.
	 */
	@Override
	public void onStart() {
		super.onStart();
		/**
		 * 更新红点
		 */
		getstate_data();
	}

	public interface OnFragmentHospitalListener {
		public void OnFragmentHospital(String url);
	}

	OnFragmentHospitalListener myListener = null;

	/**
	 * Stops with a ClassCastException that names the activity if the host does not implement the
	 * listener.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			myListener = (OnFragmentHospitalListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentHospitalListener");
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the reference so the detached activity is no longer held.
		myListener = null;
	}

	/**
	 * Removing the callback stops the self-reposting runnable; otherwise polling would continue
	 * after destruction.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消定时
		handler.removeCallbacks(runnable);
	}

	private ListView lvPopupList;
	private PopupWindow pwMyPopWindow;

	/**
	 * Builds a new popup on each call with three fixed entries. List positions 0, 1 and 2 map to
	 * add-patient, invite and create-article, so the order of the data.add calls must match the
	 * position checks below.
	 */
	@SuppressLint("InflateParams")
	public void initpopUpWindow1() {
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popCityView = layoutInflater.inflate(
				R.layout.inspection_menu_list, null);

		lvPopupList = (ListView) popCityView.findViewById(R.id.inspectionMenuList);
		pwMyPopWindow = new PopupWindow(popCityView);
		// Focus together with the background drawable set below lets an outside tap or the back
		// key dismiss the popup.
		pwMyPopWindow.setFocusable(true);
		List<ShouYeZengJia> data = new ArrayList<ShouYeZengJia>();
		ShouYeZengJia sy1 = new ShouYeZengJia();
		sy1.setImg(R.drawable.addbtn);
		sy1.setTitle("添加患者");
		ShouYeZengJia sy2 = new ShouYeZengJia();
		sy2.setImg(R.drawable.patientblue);
		sy2.setTitle("邀请盟友");
		ShouYeZengJia sy3 = new ShouYeZengJia();
		sy3.setImg(R.drawable.fawenzhang);
		sy3.setTitle("发布文章");
		data.add(sy1);
		data.add(sy2);
		data.add(sy3);
		lvPopupList.setAdapter(new ShouYeJiaHaoAdapter(getActivity(), data));
		lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Dismissing first triggers the dismiss listener, which restores full window alpha
				// before the next screen opens.
				pwMyPopWindow.dismiss();
				if (position == 0) {

					Intent addpatient_manager = new Intent(getActivity(),
							CreatePatientActivity_.class);
					startActivity(addpatient_manager);
				}

				if (position == 1) {

					WindowUtil.start(getActivity(),
							CircleYaoQingDoctorActivity_.class);
				}
				if (position == 2) {

					WindowUtil.start(getActivity(),
							CreateWenZhangActivity_.class);
				}

			}
		});

		int width = WindowUtil.getScreenWidth(getActivity());

		// The division happens before the multiplication: a 1080 px screen gives 1080 / 5 * 2 =
		// 432 px. For the height, if dip2px gives 126 px for 42 dp, the result is 126 * 3 + 5 =
		// 383 px for three rows.
		pwMyPopWindow.setWidth(width / 5 * 2);
		pwMyPopWindow
				.setHeight(WindowUtil.dip2px(getActivity(), 42) * 3 + 5);
		pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());

		// Dims the window as soon as the popup is built; the dismiss listener sets alpha back to
		// 1.
		backgroundAlpha(0.8f);// 透明度

		pwMyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	/**
	 * Changes the alpha of the whole activity window, so everything behind the popup fades.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}


	View.OnClickListener l = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.fabu:

				// Rebuilds the popup, and dims the window, on every tap of fabu.
				initpopUpWindow1();

				if (pwMyPopWindow.isShowing()) {
					pwMyPopWindow.dismiss();// 关闭
				} else {
					pwMyPopWindow.showAsDropDown(fabu);

				}

				break;
			}
		}
	};
}

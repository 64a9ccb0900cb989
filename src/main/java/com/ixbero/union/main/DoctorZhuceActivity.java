/*
 * Collects a doctor's registration details and posts them through DataCenter.registerinformation
 * off the UI thread. Hospital, section and specialty come from three child screens started for
 * result. The picks are chained: a section can be chosen only once xuanzeyiyuan shows text, a
 * specialty only once xuanzekeshi does, and each new pick clears the later ones. tijiao validates
 * the fields and sends with zhuangtai "0"; on ret 0 it clears the Const selections and opens
 * DoctorMyRenzhengGongPaiActivity_. xiacizaishuo instead logs in with the phon and mima extras of
 * the starting Intent, saves the account in config.txt and Const, and opens HospitalActivity_.
 */
package com.ixbero.union.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ixbero.union.R;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.myinfo.DoctorMyRenzhengGongPaiActivity_;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;
import com.ixbero.union.tools.ToastProgressBar;
import com.ixbero.union.widget.RadioSpinner;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.doctor_zhuce)
public class DoctorZhuceActivity extends Activity {
	@ViewById(R.id.xuanzekeshi)
	TextView xuanzekeshi;

	@ViewById(R.id.yisheng_name)
	EditText yisheng_name;
	@ViewById(R.id.select_shanchang)
	TextView select_shanchang;
	@ViewById(R.id.shanchang)
	TextView shanchang;
	@ViewById(R.id.tijiao)
	TextView tijiao;
	@ViewById(R.id.jikerenzheng)
	TextView jikerenzheng;
	@ViewById(R.id.sp)
	RadioSpinner spinner;
	@ViewById(R.id.keshi_phone)
	EditText keshi_phone;
	@ViewById(R.id.xuanzeyiyuan)
	TextView xuanzeyiyuan;
	@ViewById(R.id.xiacizaishuo)
	TextView xiacizaishuo;

	ArrayAdapter<String> adapter;
	/**
	 * Items given to the RadioSpinner in initBoot; the selected one becomes zhiwei in initshuju.
	 */
	String[] jobTitles = { "主任医师", "副主任医师", "主治医师","住院医师" };
	/**
	 * Filled by initshuju just before a submit; checkLogin also overwrites uid after a successful
	 * login.
	 */
	String uid,doctorid, hospitall_name, bumen_name, keshi_name, phone, zhiwei,name;
	String jibing;// 专长疾病
	String shanchangjibing;
	PreferenceHelper preferenceHelper;
	/**
	 * Passed as the zhuangtai argument of registerinformation: tijiao sets "0", while jikerenzheng
	 * sets "1" but leaves without sending anything.
	 */
	String zhuangtai;
	/**
	 * Read in initBoot and later sent by JPushconn together with uid.
	 */
	public String jgid;
	LoadingDialog mLoadingDialog;
	/**
	 * The config.txt preferences where checkLogin writes phone, pwd and issetup.
	 */
	private SharedPreferences sp;

	/**
	 * Called at the end of the subclass's onViewChanged, so every view field is bound before
	 * initBoot fills the spinner.
	 */
	@AfterViews
	public void viewDidLoad() {
		initBoot();
	}

	/**
	 * Must run before any click: mLoadingDialog, dataCenter and sp are created only here.
	 */
	public void initBoot() {
		mLoadingDialog = new LoadingDialog(this);
		preferenceHelper = new PreferenceHelper(this);
		jgid = JPushInterface.getRegistrationID(this);
		sp = getSharedPreferences("config.txt", MODE_PRIVATE);
		dataCenter=new DataCenter();
		spinner.setItems(jobTitles);
		MyExitApp.getInstance().addActivity(this);
	}

	DataCenter dataCenter;

	/**
	 * A single handler for all six clickable views; the subclass attaches it to each view it
	 * finds.
	 */
	@Click({ R.id.select_shanchang, R.id.xuanzeyiyuan, R.id.xuanzekeshi,
			R.id.tijiao, R.id.jikerenzheng, R.id.xiacizaishuo })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_shanchang:
			// A specialty needs a section already shown in xuanzekeshi; request code 2 comes back
			// to onActivityResult with the jibing extra.
			if (xuanzekeshi.getText().toString().trim() != null
					&& xuanzekeshi.getText().toString().trim().length() > 0) {
				Intent shanchang_intent = new Intent(this,
						SelectShanChangActivity_.class);
				shanchang_intent.putExtra("tt", "zhuce");
				startActivityForResult(shanchang_intent, 2);
			} else {
				Toast.makeText(this, "请先选择科室", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.xuanzeyiyuan:// 选择医院
			// Request code 0; the returned yiyuan extra replaces the hospital text and clears the
			// section and specialty.
			Intent yiyuan_intent = new Intent(this,
					SelectYiYuanActivity_.class);
			yiyuan_intent.putExtra("tt", "info");
			startActivityForResult(yiyuan_intent, 0);
			break;
		case R.id.xuanzekeshi:// 选择科室
			// A section needs text in xuanzeyiyuan; request code 1 returns the yijikeshi and
			// erjikeshi extras.
			if (xuanzeyiyuan.getText().toString().trim() != null
					&& xuanzeyiyuan.getText().toString().trim().length() > 0) {
				Intent xuanzekeshi_intent = new Intent(this,
						SelectKeShiActivity_.class);
				xuanzekeshi_intent.putExtra("tt", "info");
				startActivityForResult(xuanzekeshi_intent, 1);
			} else {
				Toast.makeText(this, "请先选择医院", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.tijiao:
			// initshuju may stop before sending if a field is empty, and then nothing reaches the
			// server.
			zhuangtai = "0";
			initshuju();
			break;
		case R.id.jikerenzheng:
			// Leaves for the next screen without calling registerinformation, after blanking the
			// Const selections.
			zhuangtai = "1";
			Intent zhuui_intent = new Intent(this,DoctorMyRenzhengGongPaiActivity_.class);
			delectshuju();
			startActivity(zhuui_intent);
			finish();
			break;
		case R.id.xiacizaishuo:
			// finish() is called right after the login is scheduled; checkLogin handles the reply
			// later on the UI thread.
			getLoginInfo();
			finish();
			break;		
		default:
			break;
		}
	}

	/**
	 * Reads every field into the member strings, then checks name, hospital, section, title and
	 * phone in that order. It toasts and returns at the first empty one; only when all pass does
	 * it show the dialog and start the background send. shanchangjibing is not checked and may be
	 * sent empty.
	 */
	public void initshuju() {
		uid = Const.getUid();
		doctorid = Const.getDoctorID();
		hospitall_name = xuanzeyiyuan.getText().toString().trim();
		bumen_name = Const.getOneSection();
		keshi_name = xuanzekeshi.getText().toString().trim();
		name = yisheng_name.getText().toString().trim();
		phone = keshi_phone.getText().toString().trim();
		shanchangjibing = shanchang.getText().toString().trim();
		// zhiwei is the spinner's current item, taken from the jobTitles array.
		zhiwei = spinner.getSelectedItem().toString();
		if (name == null || name.equals("") || name.length() == 0) {
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (hospitall_name == null || hospitall_name.equals("")
				|| hospitall_name.length() == 0) {
			Toast.makeText(this, "医院不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (keshi_name == null || keshi_name.equals("")
				|| keshi_name.length() == 0) {
			Toast.makeText(this, "科室不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (zhiwei == null || zhiwei.equals("") || zhiwei.length() == 0) {
			Toast.makeText(this, "职称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (phone == null || phone.equals("") || phone.length() == 0) {
			Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog is dismissed in initResult, which runs only when registerinformation returns.
		mLoadingDialog.show();
		Perfect_register();
	}
	/**
	 * Blanks the string values it sets in Const and sets Sp_select_id to 0. Both paths toward
	 * DoctorMyRenzhengGongPaiActivity_ call it.
	 */
	public void delectshuju(){
		Const.setYiyuan_name("");
		Const.setOneSection("");
		Const.setTwoSection("");
		Const.setJibing("");
		Const.setName("");
		Const.setSp_select_id(0);
	}
	@Background
	public void Perfect_register() {
		try {
			String statr = dataCenter.registerinformation(uid, doctorid, name,
					hospitall_name, string_yijikeshi, string_erjikeshi,
					zhiwei, phone, shanchangjibing, zhuangtai,"");
			initResult(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@UiThread
	public void initResult(String statr) {
		mLoadingDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				Intent zhuui_intent = new Intent(this,DoctorMyRenzhengGongPaiActivity_.class);
				delectshuju();
				startActivity(zhuui_intent);
				finish();
				Toast.makeText(this, "注册完成", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "错误信息", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Set from picker results; string_erjikeshi is displayed, and both section values are sent by
	 * Perfect_register.
	 */
	String string_yiyuan;
	String string_yijikeshi;
	String string_erjikeshi;
	int sp_select_id;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			string_yiyuan = data.getStringExtra("yiyuan");
			update_yiyuan();
		}
		if (requestCode == 1 && resultCode == RESULT_OK) {
			string_yijikeshi = data.getStringExtra("yijikeshi");
			string_erjikeshi = data.getStringExtra("erjikeshi");
			update_keshi();
		}
		if (requestCode == 2 && resultCode == RESULT_OK) {
			jibing = data.getStringExtra("jibing");
			init_jibing();
		}
	}

	@UiThread
	public void update_yiyuan() {
		xuanzeyiyuan.setText(string_yiyuan);
		xuanzekeshi.setText("");
		shanchang.setText("");
	}

	@UiThread
	public void init_jibing() {
		shanchang.setText(jibing);
	}

	@UiThread
	public void update_keshi() {
		xuanzekeshi.setText(string_erjikeshi);
		shanchang.setText("");
	}
	
	@Background
	public void getLoginInfo() {
		try {
			String state = dataCenter.login(getIntent().getStringExtra("phon"),
					getIntent().getStringExtra("mima"));
			checkLogin(state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Background
	public void JPushconn() {
		try {
			dataCenter.JPushRegistration(jgid, uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@UiThread
	public void checkLogin(String state) {
		SharedPreferences.Editor editor = sp.edit();
		try {
			JSONObject jsonObject = new JSONObject(state);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				editor.putString("pwd", getIntent().getStringExtra("mima"));
				editor.putString("phone",getIntent().getStringExtra("phon"));
				editor.putBoolean("issetup", true);
				editor.commit();
				JSONObject jsonobject1 = jsonObject.getJSONArray("data").getJSONObject(0);
				uid = jsonobject1.getString("uid");
				String name = jsonobject1.getString("name");
				String mobile = jsonobject1.getString("mobile");
				String desc = jsonobject1.getString("desc");
				String department = jsonobject1.getString("department");
				String Cookieid = jsonobject1.getString("Cookieid");
				String doctorID = jsonobject1.getString("doctorID");
				String hospitalName = jsonobject1.getString("hospitalName");
				// uid is assigned just above, so the background JPushconn sends the new value.
				JPushconn();
				Const.setHospitalName(hospitalName);
				Const.setUid(uid);
				Const.setName(name);
				Const.setMobile(mobile);
				Const.setDesc(desc);
				Const.setDepartment(department);
				Const.setCookieid(Cookieid);
				Const.setDoctorID(doctorID);
				Intent intent = new Intent(this, HospitalActivity_.class);
				startActivity(intent);
				finish();
			}else if (ret == -1) {
				ToastProgressBar.showToast(this, "用户名或密码错误！");
				editor.putString("phone", "");
				editor.putString("pwd", "");
				editor.putBoolean("issetup", false);
			}else if (ret == -2) {
				ToastProgressBar.showToast(this, "用户名不存在");
				editor.putString("phone", "");
				editor.putString("pwd", "");
				editor.putBoolean("issetup", false);
			}
		} catch (JSONException e) {
			ToastProgressBar.showToast(this, "网络异常！");
			e.printStackTrace();
		}
	}
}

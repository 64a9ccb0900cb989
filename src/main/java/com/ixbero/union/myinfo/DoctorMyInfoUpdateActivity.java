/*
 * Edits the signed-in doctor's profile. viewDidLoad fills the two spinners and renders whatever
 * the static DoctorInfo fields already hold. onStart may reload the profile through
 * dataCenter.mineInfo on a background thread; init_info parses it into DoctorInfo and Const, then
 * re-renders through init_view. Hospital and department are picked in other screens through
 * startActivityForResult with request codes 0 and 1. The picks are kept in string_yiyuan and
 * string_yijikeshi, and while they are non-empty onStart skips the reload that would overwrite
 * them. Save checks four fields, then commit_data sends the form through insmineInfo, and
 * result_tf closes the screen when the server's "ret" is 0.
 */
package com.ixbero.union.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import lhw.base.dialog.TimeSelectDialog;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.main.SelectKeShiActivity_;
import com.ixbero.union.main.SelectYiYuanActivity_;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.DoctorInfo;
import com.ixbero.union.tools.PreferenceHelper;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.widget.RadioSpinner;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.doctor_myinfo_update)
public class DoctorMyInfoUpdateActivity extends BaseActivity  {
	
	PreferenceHelper preferenceHelper;
	DataCenter dataCenter;
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.rightBtn)
	TextView rightBtn;
	@ViewById(R.id.doctor_img)
	ImageView doctor_img;
	/**
	 * Holds the gender array. Index 0 corresponds to gender code "1" and index 1 to code "2" (see
	 * init_view and commit_data).
	 */
	@ViewById(R.id.sp1)
	RadioSpinner sp1;
	/**
	 * Holds doctorTitle. Its selection is sent as the position when saving.
	 */
	@ViewById(R.id.sp4)
	RadioSpinner sp4;
	@ViewById(R.id.shengri)
	TextView shengri;
	@ViewById(R.id.shoujihao)
	EditText shoujihao;
	@ViewById(R.id.keshi)
	TextView keshi;
	@ViewById(R.id.yiyuan)
	TextView yiyuan;
	@ViewById(R.id.zhiwei)
	TextView zhiwei;
	@ViewById(R.id.two_weima)
	RelativeLayout two_weima;
	
	@ViewById(R.id.erweima_mingpian)
	ImageView erweima_mingpian;
	@ViewById(R.id.jiahao_erweima)
	ImageView jiahao_erweima;
	@ViewById(R.id.jiahaotwo_weima)
	RelativeLayout jiahaotwo_weima;
	@ViewById(R.id.doctor_name)
	EditText doctor_name;
	@ViewById(R.id.update_touxiang)
	RelativeLayout update_touxiang;
	@ViewById(R.id.doctor_renzheng)
	RelativeLayout doctor_renzheng;
	@ViewById(R.id.renzheng_yn)
	TextView renzheng_yn;
	@ViewById(R.id.yiyuan_name)
	TextView yiyuan_name;
	@ViewById(R.id.keshi_name)
	TextView keshi_name;
	
	@ViewById(R.id.yishengxinxi)
	LinearLayout yishengxinxi;
	/**
	 * Set only by onActivityResult. A non-empty value here or in string_yijikeshi makes onStart
	 * skip the profile reload.
	 */
	String string_yiyuan;
	/**
	 * The first-level department from the picker. commit_data falls back to DoctorInfo.oneSections
	 * when it is empty.
	 */
	String string_yijikeshi;
	String string_erjikeshi;
	String[] gender = {"男", "女"};
	/**
	 * These strings must equal the server's position text exactly for init_view to preselect sp4.
	 * With no match, sp4 keeps its current selection.
	 */
	String[] doctorTitle = {"主任医师","副主任医师","主治医师","住院医师"};
	int i;
	String shengri_time;

	/**
	 * initSpinner must run before init_view, because init_view calls setSelection on both spinners
	 * and needs their items in place.
	 */
	@AfterViews
	public void viewDidLoad(){
		initTitle();
		preferenceHelper = new PreferenceHelper(this);
		dataCenter = new DataCenter();
		initSpinner();
		init_view();
		MyExitApp.getInstance().addActivity(this);
	}
	public void initTitle() {
		setTitle(this, "个人信息");
		bindRightButton(this, "保存");
	}
	
	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}
	
	@Override
	protected void onStart() {
		// Reload the profile unless a hospital/department was just picked or reloading is suppressed
		if((string_yiyuan == null ||string_yiyuan.length() <= 0 ) &&(string_yijikeshi == null ||string_yijikeshi.length() <= 0 )&& Const.shuaxin != 0 ){
			init_date();
		}else{
			// After this, a later onStart reloads only if nothing has been picked. Once a pick is
			// stored, those fields stay non-empty while this activity lives, so every further
			// start skips the reload. For example, with Const.shuaxin 0 and no picks, the first
			// start skips the reload and sets shuaxin to 1, and the next start reloads.
			Const.setShuaxin(1);
		}
		super.onStart();
	}
	
	/**
	 * Runs on a background thread. If the call throws, init_info is never reached and the screen
	 * keeps showing the cached DoctorInfo values.
	 */
	@Background
	public void init_date(){
		try {
			String statr = dataCenter.mineInfo(Const.uid);
			init_info(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on the UI thread. All fields are read before any DoctorInfo setter runs, so a missing
	 * key throws JSONException before anything is stored. Only the avatar request has started by
	 * that point.
	 */
	@UiThread
	public void init_info(String statr){
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if(ret == 0){
				JSONArray doctorInfoArray = jsonObject.getJSONArray("data");
				
				// Only the first profile entry is used. An empty "data" array makes get(0) throw
				// JSONException, which is caught below.
				JSONObject jsonobject = (JSONObject) doctorInfoArray.get(0);
				
				String headerImg = jsonobject.getString("headerImg");
				refresh_touxiang("http://files.example" +headerImg);
				
				String dimensionalcode = jsonobject.getString("dimensionalcode");
				String name = jsonobject.getString("name");
				String gender = jsonobject.getString("gender");
				String birthday = jsonobject.getString("birthday");
				
				JSONArray jsonArray = jsonobject.getJSONArray("approve");
				
				// Approval status, position, hospital and department come from the first element
				// of the nested "approve" array, not from the top-level object.
				JSONObject jsonobject1 = (JSONObject) jsonArray.get(0);
				
				String isApprove = jsonobject1.getString("isApprove");
				String position = jsonobject1.getString("position");
				String hospital = jsonobject1.getString("hospital");
				String department = jsonobject1.getString("department");
				
				String mobile = jsonobject.getString("mobile");
				String personalSignature = jsonobject.getString("personalSignature");
				String goodAt = jsonobject.getString("goodAt");
				String academicBackground = jsonobject.getString("academicBackground");
				String oneSections = jsonobject.getString("oneSections");
				String twoSections = jsonobject.getString("twoSections");
				String illnessName = jsonobject.getString("illnessName");
				String illnessID = jsonobject.getString("illnessID");
				String doctorID = jsonobject.getString("doctorID");
				String bookingimg = jsonobject.getString("bookingimg");
				String workcard = jsonobject.getString("workcard");
				String idcard = jsonobject.getString("idcard");
				String isSigned = jsonobject.getString("isSigned");
				String sycount = jsonobject.getString("sycount");
				
				DoctorInfo.setAcademicBackground(academicBackground);
				DoctorInfo.setBirthday(birthday);
				DoctorInfo.setBookingimg(bookingimg);
				DoctorInfo.setDepartment(department);
				DoctorInfo.setDimensionalcode(dimensionalcode);
				DoctorInfo.setDoctorID(doctorID);
				DoctorInfo.setGender(gender);
				DoctorInfo.setGoodAt(goodAt);
				DoctorInfo.setHeaderImg(headerImg);
				DoctorInfo.setHospital(hospital);
				DoctorInfo.setIdcard(idcard);
				DoctorInfo.setIllnessID(illnessID);
				DoctorInfo.setIllnessName(illnessName);
				DoctorInfo.setIsApprove(isApprove);
				DoctorInfo.setIsSigned(isSigned);
				DoctorInfo.setMobile(mobile);
				DoctorInfo.setName(name);
				DoctorInfo.setOneSections(oneSections);
				DoctorInfo.setPersonalSignature(personalSignature);
				DoctorInfo.setPosition(position);
				DoctorInfo.setSycount(sycount);
				DoctorInfo.setTwoSections(twoSections);
				DoctorInfo.setWorkcard(workcard);
				
				Const.setYiyuan_name(hospital);
				
				
				Const.setOneSection(oneSections);
				Const.setTwoSection(twoSections);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This sits outside the try, so the view is re-rendered from DoctorInfo even when "ret" is
		// non-zero or parsing failed.
		init_view();
	}
	
	@UiThread
	public void init_view(){
		// The name is filled in, and the position preselected, only when a non-empty name is
		// cached. Otherwise both keep their current state.
		if(DoctorInfo.name != null && DoctorInfo.name.length() > 0){
			doctor_name.setText(DoctorInfo.name);
			for(int x = 0 ; x<doctorTitle.length ; x++){
				if(doctorTitle[x].equals(DoctorInfo.position)){
					sp4.setSelection(x, true);
					break;
				}
			}
		}
		
		// Gender code "2" selects the second entry. Any other value, including null, selects the
		// first.
		if(DoctorInfo.gender != null &&DoctorInfo.gender.equals("2") ){
			sp1.setSelection(1, true);
		}else{
			sp1.setSelection(0, true);
		}
		
		// isApprove "2" shows the cached position, department and hospital. "1" and "3" hide the
		// position and the info block. "0" shows placeholder labels. Any other value, including
		// null, leaves these views unchanged.
		if(DoctorInfo.isApprove != null &&DoctorInfo.isApprove.equals("2") ){
			renzheng_yn.setText("已认证");
			renzheng_yn.setTextColor(getResources().getColor(R.color.red_text));
			zhiwei.setText(DoctorInfo.position);
			keshi.setText(DoctorInfo.department);
			yiyuan.setText(DoctorInfo.hospital);
			zhiwei.setVisibility(View.VISIBLE);
			yishengxinxi.setVisibility(View.VISIBLE);
		}else if(DoctorInfo.isApprove != null &&DoctorInfo.isApprove.equals("1") ){
			renzheng_yn.setText("认证审核中");
			renzheng_yn.setTextColor(getResources().getColor(R.color.black_text));
			zhiwei.setVisibility(View.GONE);
			yishengxinxi.setVisibility(View.GONE);
		}else if(DoctorInfo.isApprove != null && DoctorInfo.isApprove.equals("0")){
			renzheng_yn.setText("未认证");
			renzheng_yn.setTextColor(getResources().getColor(R.color.black_text));
			zhiwei.setText("职称");
			keshi.setText("科室");
			yiyuan.setText("医院");
			zhiwei.setVisibility(View.VISIBLE);	
			yishengxinxi.setVisibility(View.VISIBLE);
		}else if(DoctorInfo.isApprove != null &&DoctorInfo.isApprove.equals("3") ){
			renzheng_yn.setText("认证失败");
			renzheng_yn.setTextColor(getResources().getColor(R.color.red_text));
			zhiwei.setVisibility(View.GONE);
			yishengxinxi.setVisibility(View.GONE);
		}
		
		
		shengri.setText(DoctorInfo.birthday);
		shoujihao.setText(DoctorInfo.mobile);
		yiyuan_name.setText(DoctorInfo.hospital);
		keshi_name.setText(DoctorInfo.twoSections);
		refresh_erweimamingpian("http://files.example" + DoctorInfo.dimensionalcode);
		
		String headerImg = "http://files.example" + DoctorInfo.headerImg;
		ImageUtil.displayImage(headerImg, doctor_img, R.drawable.normalimg);
		refresh_jiahao_erweima("http://files.example" + DoctorInfo.bookingimg);
	}
	
	@UiThread
	public void refresh_touxiang(String headerImg){
		ImageUtil.displayImage(headerImg, doctor_img, R.drawable.normalimg);
	}
	
	@UiThread
	public void refresh_erweimamingpian(String dimensionalcode){
		
	}
	
	@UiThread
	public void refresh_jiahao_erweima(String bookingimg){
		
	}
	
	public void initSpinner() {
		sp1.setItems(gender);
		sp4.setItems(doctorTitle);
	}
	
	@Click({R.id.lyReturn,R.id.update_touxiang,R.id.shengri,R.id.two_weima,R.id.doctor_renzheng,R.id.yiyuan_name,R.id.keshi_name,R.id.jiahaotwo_weima,R.id.rightBtn})
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.lyReturn:
			finish();
			break;
			
		case R.id.rightBtn:
			// Checks the name, birthday, hospital and department in that order; the first empty
			// one shows a toast and stops the save. The length check is what catches empty text.
			if(doctor_name.getText().toString() == "" || doctor_name.getText().toString().length()<=0){
				Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
			}else if(shengri.getText().toString() == "" || shengri.getText().toString().length()<=0){
				Toast.makeText(this, "请选择生日", Toast.LENGTH_SHORT).show();
			}else if(yiyuan_name.getText().toString() == "" || yiyuan_name.getText().toString().length()<=0){
				Toast.makeText(this, "请选择医院", Toast.LENGTH_SHORT).show();
			}else if(keshi_name.getText().toString() == "" || keshi_name.getText().toString().length()<=0){
				Toast.makeText(this, "请选择科室", Toast.LENGTH_SHORT).show();
			}else{
				commit_data();
			}
			
			break;
			
		case R.id.update_touxiang:
			 Intent update_intent = new Intent(this, DoctorUploadTouxiangActivity_.class);
			 startActivity(update_intent);
			break;
			
		case R.id.shengri:
			Const.yincang(this);
			update_shengri();
			break;
			
		case R.id.two_weima:
			 Intent two_intent = new Intent(this, DoctorTwoweimaActivity_.class);
			 startActivity(two_intent);
			
			break;
		case R.id.doctor_renzheng:
			// Only isApprove "3" and "0" open a page, and each opens a different one. Other
			// values, including null, do nothing.
			if(DoctorInfo.isApprove != null && DoctorInfo.isApprove.equals("3")){
				 Intent renzheng_intent = new Intent(this, DoctorMyRenzhengZiGeActivity_.class);
				 startActivity(renzheng_intent);
			}else if(DoctorInfo.isApprove != null && DoctorInfo.isApprove.equals("0")){
				Intent renzheng_intent = new Intent(this, DoctorMyRenzhengGongPaiActivity_.class);
				 startActivity(renzheng_intent);
			}
			
			break;
		case R.id.yiyuan_name:
			// The hospital and department pickers open only when the status is known and not "2",
			// so once approved these labels cannot be changed here. Request codes 0 and 1 are
			// matched in onActivityResult.
			if((DoctorInfo.isApprove != null && !DoctorInfo.isApprove.equals("2"))){
				Intent yiyuan_intent = new Intent(this, SelectYiYuanActivity_.class);
				yiyuan_intent.putExtra("tt","info");
				startActivityForResult(yiyuan_intent, 0);
			}
			
			break;
		case R.id.keshi_name:
			if((DoctorInfo.isApprove != null && !DoctorInfo.isApprove.equals("2"))){
				Intent keshi_intent = new Intent(this, SelectKeShiActivity_.class);
				keshi_intent.putExtra("tt", "info");
				startActivityForResult(keshi_intent, 1);
			}
			
			break;
		case R.id.jiahaotwo_weima:
			Intent jiahao_intent = new Intent(this, MyPlusQRcodeActivity.class);
			startActivity(jiahao_intent);
			break;
		}
	}
	
	@UiThread
	public void update_shengri(){
		// When a date is chosen, the callback stores the string in shengri_time and then writes it
		// to the birthday label through refreshbeginView_1.
		TimeSelectDialog dia = new TimeSelectDialog(this, 1);
		dia.setDialogDismissListener(new TimeSelectDialog.DialogDismissListener() {
			@Override
			public void onTimeSelect(String mon) {
				shengri_time = mon;
				refreshbeginView_1();
			}
		});
		dia.show();
	}
	
	/**
	 * Runs on a background thread. The name, birthday, hospital and department sent are read from
	 * the visible views, so a picked hospital or department reaches the server through those
	 * labels. The first-level department comes from string_yijikeshi. The gender sent is "1" when
	 * the first label is selected and "2" otherwise.
	 */
	@Background
	public void commit_data(){
		if(string_yijikeshi == null ||string_yijikeshi.length() == 0){
			string_yijikeshi = DoctorInfo.oneSections;
		}
		
		try {
			String statr = dataCenter.insmineInfo(Const.doctorID, "", doctor_name.getText().toString(), sp1.getSelectedItem().equals("男") ? "1" : "2", shengri.getText().toString(), "", "", yiyuan_name.getText().toString(), keshi_name.getText().toString(), sp4.getSelectedItem().toString(), DoctorInfo.isApprove, string_yijikeshi);
			result_tf(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only ret 0 closes the screen and shows the success toast. Any other ret, or malformed JSON,
	 * leaves the form open with no message.
	 */
	@UiThread
	public void result_tf(String statr){
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if(ret == 0){
				finish();
				Toast.makeText(this, "个人信息修改成功", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	      super.onActivityResult(requestCode, resultCode, data);
	      // A hospital pick also clears the department label in update_yiyuan, so saving is
	      // blocked until a department is picked again.
	      if (requestCode == 0 && resultCode == RESULT_OK) {
	    	  string_yiyuan = data.getStringExtra("yiyuan");
	    	 update_yiyuan();
	      }
	      
	      // Both department levels are stored, but only the second-level name is shown. The first
	      // level is what commit_data sends.
	      if (requestCode == 1 && resultCode == RESULT_OK) {
	    	  string_yijikeshi = data.getStringExtra("yijikeshi");
	    	  string_erjikeshi = data.getStringExtra("erjikeshi");
	    	  update_keshi();
	      }
	}

	@UiThread
	public void update_yiyuan() {
		yiyuan_name.setText(string_yiyuan);
		keshi_name.setText("");
	}
	
	@UiThread
	public void update_keshi() {
		keshi_name.setText(string_erjikeshi);
	}
	
	@UiThread
	public void refreshbeginView_1(){
		shengri.setText(shengri_time);
	}
	
	@UiThread
	public void refreshbeginView(){
		renzheng_yn.setText("已认证");
		zhiwei.setVisibility(View.VISIBLE);
		keshi.setVisibility(View.VISIBLE);
		yiyuan.setVisibility(View.VISIBLE);
		yishengxinxi.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

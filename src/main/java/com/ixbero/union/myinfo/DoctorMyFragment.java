/*
 * Shows the signed-in doctor's profile page and sends each of its tiles to another screen. Each
 * onResume shows the loading dialog and starts init_date, which fetches the profile text off the
 * UI thread and hands it to init_view(String). That method parses the JSON, fills the counters,
 * copies the fields into the static DoctorInfo and Const holders, and then calls init_view().
 * init_view() draws the name, department, hospital, title and approval badge from DoctorInfo
 * rather than from the response, so a rejected fetch or one that fails to parse still redraws the
 * header from whatever was stored before. onClick opens one screen per tile, and four of them open
 * only when DoctorInfo.isApprove is "2".
 */
package com.ixbero.union.myinfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.main.NoticeActivity_;
import com.ixbero.union.patient.ZhenLiaoMoBanActivity_;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.DoctorInfo;
import com.ixbero.union.util.ImageUtil;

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

@EFragment(R.layout.doctor_myfragment)
public class DoctorMyFragment extends Fragment {

	/**
	 * Red dot whose visibility getstatus sets first from a stored flag; init_view(String) then
	 * sets it again from clinicTime, so the response value wins once it arrives.
	 */
	@ViewById(R.id.redcricle)
	TextView redcricle;
	
	@ViewById(R.id.fawenzhang1)
	LinearLayout fawenzhang1;

	@ViewById(R.id.xiaoxi)
	RelativeLayout xiaoxi;

	@ViewById(R.id.wodeshouyi)
	RelativeLayout wodeshouyi;

	@ViewById(R.id.shezhi)
	RelativeLayout shezhi;

	@ViewById(R.id.genwomenliaoliao)
	RelativeLayout genwomenliaoliao;

	@ViewById(R.id.menzhenshijian1)
	RelativeLayout menzhenshijian1;

	@ViewById(R.id.fuwukaitong1)
	LinearLayout fuwukaitong1;

	@ViewById(R.id.wenhou)
	LinearLayout wenhou;

	@ViewById(R.id.myjianjie)
	LinearLayout myjianjie;

	@ViewById(R.id.woyaoyz)
	LinearLayout woyaoyz;

	@ViewById(R.id.gerenxinxi)
	LinearLayout gerenxinxi;

	@ViewById(R.id.doctormy_zhuye)
	LinearLayout doctormy_zhuye;

	@ViewById(R.id.ruheyunying1)
	TextView ruheyunying1;

	@ViewById(R.id.my_name)
	TextView my_name;

	@ViewById(R.id.my_keshi)
	TextView my_keshi;

	@ViewById(R.id.my_yiyuan)
	TextView my_yiyuan;

	@ViewById(R.id.my_zhiwei)
	TextView my_zhiwei;

	@ViewById(R.id.huanzhe_num)
	TextView huanzhe_num;

	@ViewById(R.id.fuwu)
	TextView fuwu;

	@ViewById(R.id.shouru)
	TextView shouru;

	@ViewById(R.id.jifen_num)
	TextView jifen_num;

	@ViewById(R.id.renzheng_state)
	ImageView renzheng_state;

	@ViewById(R.id.erweima)
	ImageView erweima;

	@ViewById(R.id.xiaoxi_num)
	TextView xiaoxi_num;

	@ViewById(R.id.doctor_touxiang)
	ImageView mImageView;

	/**
	 * Shown by onResume and dismissed either by init_view(String) or by the failure path in
	 * init_date.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Created once per view in viewDidLoad and reused for each fetch in init_date.
	 */
	DataCenter dataCenter;

	/**
	 * Runs from DoctorMyFragment_.onViewChanged after the views are bound, which happens during
	 * onViewCreated, so both objects exist before the first onResume uses them; each new view gets
	 * a fresh dialog and DataCenter.
	 */
	@AfterViews
	public void viewDidLoad() {
		dataCenter = new DataCenter();
		loadingDialog = new LoadingDialog(getActivity());
	}

	/**
	 * Runs off the UI thread, so the blocking mineInfo call does not freeze the screen. Const.uid
	 * must already be set. Any exception is printed and the dialog dismissed, and then
	 * init_view(String) is not called.
	 */
	@Background
	public void init_date() {
		try {
			// The returned text goes straight to init_view(String), which is posted to the UI
			// thread; a failure here skips both the parse and the redraw, so the header keeps its
			// previous texts.
			String statr = dataCenter.mineInfo(Const.uid);
			init_view(statr);
		} catch (Exception e) {
			e.printStackTrace();
			// Dialog.dismiss may be called from any thread.
			loadingDialog.dismiss();
		}
	}

	/**
	 * Refetches on every return to the fragment, not only on the first display.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 面板是否有消息提示
		getstatus();
		// The dialog is shown before the fetch starts so that the later dismiss, from
		// init_view(String) or from the catch in init_date, closes the dialog opened here.
		loadingDialog.show();
		init_date();
	}

	/**
	 * Shows the red dot once per stored flag: with no "isred" entry yet, the default true shows
	 * the dot and writes false, so later calls hide it. For example, the first resume shows the
	 * dot and the second hides it, before init_view(String) may change it again from clinicTime.
	 */
	public void getstatus() {
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("status", Context.MODE_PRIVATE);
		boolean isred = sharedPreferences.getBoolean("isred", true);
		if (isred) {
			redcricle.setVisibility(View.VISIBLE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("isred", false);
			// commit writes synchronously, so the false is already stored when this method
			// returns.
			editor.commit();
		} else {
			redcricle.setVisibility(View.GONE);
		}

	}

	/**
	 * Parses the profile response on the UI thread. The dialog is dismissed first, so it closes
	 * whether parsing succeeds, ret is not 0, or a JSONException is thrown. getString and
	 * getJSONArray throw when a key is missing, and data.get(0) or approve.get(0) throws on an
	 * empty array. Any of these stops the copy into DoctorInfo partway, yet init_view() still runs
	 * afterwards.
	 */
	@UiThread
	@IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
	public void init_view(String statr) {
		loadingDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(statr);
			JSONArray data;
			// Only ret 0 updates anything; any other value leaves the counters and DoctorInfo as
			// they were.
			if (jsonObject.getInt("ret") == 0) {
				data = jsonObject.getJSONArray("data");
				JSONObject data1 = (JSONObject) data.get(0);

				// The stored headerImg is a path, and the image address is the fixed prefix
				// followed by this path.
				String headerImg = data1.getString("headerImg");
				String headerImg2 = "http://files.example"
						+ headerImg;
				ImageUtil.displayImage(headerImg2, mImageView,
						R.drawable.normalimg);
				String heardimg_no_smoth = "http://files.example"
						+ headerImg;
				String dimensionalcode = data1.getString("dimensionalcode");
				String name = data1.getString("name");
				String gender = data1.getString("gender");
				String birthday = data1.getString("birthday");
				JSONArray approve = data1.getJSONArray("approve");
				// Only the first approve entry is read, and it supplies the approval state, title,
				// hospital and department.
				JSONObject approve2 = (JSONObject) approve.get(0);
				String isApprove = approve2.getString("isApprove");
				String position = approve2.getString("position");
				String hospital = approve2.getString("hospital");
				String department = approve2.getString("department");
				String mobile = data1.getString("mobile");
				String personalSignature = data1
						.getString("personalSignature");
				String goodAt = data1.getString("goodAt");
				String academicBackground = data1
						.getString("academicBackground");
				String oneSections = data1.getString("oneSections");
				String twoSections = data1.getString("twoSections");
				String illnessName = data1.getString("illnessName");
				String illnessID = data1.getString("illnessID");
				String doctorID = data1.getString("doctorID");
				String bookingimg = data1.getString("bookingimg");
				String workcard = data1.getString("workcard");
				String idcard = data1.getString("idcard");
				String isSigned = data1.getString("isSigned");

				String sycount = data1.getString("sycount");
				String doctorCard = data1.getString("doctorCard");
				String isReading = data1.getString("isReading");
				String clinicTime = data1.getString("clinicTime");
				String SOPrice = data1.getString("SOPrice");
				String SOcount = data1.getString("SOcount");
				String STcount = data1.getString("STcount");
				String SFraction = data1.getString("SFraction");
				// A JSON null reaches getString as the text "null", so each counter checks for
				// that text as well as for null and empty. A sycount of "0" shows nothing and "3"
				// shows "(3)"; the other counters fall back to "0".
				if (sycount == null || sycount.equals("0")
						|| sycount.equals("null")
						|| sycount.length() == 0) {
					xiaoxi_num.setText("");
				} else {
					xiaoxi_num.setText("(" + sycount + ")");
				}
				if (STcount == null || STcount.equals("null")
						|| STcount.length() == 0) {
					huanzhe_num.setText("0");
				} else {
					huanzhe_num.setText(STcount);
				}
				if (SOcount == null || SOcount.equals("null")
						|| SOcount.length() == 0) {
					fuwu.setText("0");
				} else {
					fuwu.setText(SOcount);
				}
				if (SOPrice == null || SOPrice.equals("null")
						|| SOPrice.length() == 0) {
					shouru.setText("0");
				} else {
					shouru.setText(SOPrice);
				}
				if (SFraction == null || SFraction.equals("null")
						|| SFraction.length() <= 0) {
					jifen_num.setText("0");
				} else {
					jifen_num.setText(SFraction);
				}
				// A clinicTime of "1" or empty hides the red dot, and any other value shows it,
				// overriding what getstatus just set; the text "null" counts as another value, so
				// it shows the dot.
				if (clinicTime == null || clinicTime.equals("1")
						|| clinicTime.length() <= 0) {
					redcricle.setVisibility(View.GONE);
				} else {
					redcricle.setVisibility(View.VISIBLE);
				}
				// Copies into the static DoctorInfo that init_view() and onClick read; fields this
				// page never displays are stored there as well.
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
				// Const also keeps the hospital and the two section values, which are set again on
				// each successful parse.
				Const.setYiyuan_name(hospital);
				Const.setOneSection(oneSections);
				Const.setTwoSection(twoSections);
			}
		} catch (JSONException e) {
			loadingDialog.dismiss();
			e.printStackTrace();
		}
		// Runs after success, after a ret other than 0 and after a JSONException alike, drawing
		// the header from DoctorInfo. Because init_view() is @UiThread too, it is queued behind
		// this call rather than run inline.
		init_view();
	}

	/**
	 * Each label falls back to a fixed placeholder when its DoctorInfo value is null, empty or the
	 * text "null"; for example, a department of "null" shows "科室".
	 */
	@UiThread
	@IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
	public void init_view() {
		if (DoctorInfo.name == null || DoctorInfo.name.equals("")
				|| DoctorInfo.name.equals("null") || DoctorInfo.name.length() <= 0) {
			my_name.setText("医生");
		} else {
			my_name.setText(DoctorInfo.name);
		}
		if (DoctorInfo.department == null
				|| DoctorInfo.department.equals("null")
				|| DoctorInfo.department.length() <= 0) {
			my_keshi.setText("科室");
		} else {
			my_keshi.setText(DoctorInfo.department);
		}
		if (DoctorInfo.hospital == null
				|| DoctorInfo.hospital.equals("null")
				|| DoctorInfo.hospital.length() <= 0) {
			my_yiyuan.setText("医院");
		} else {
			my_yiyuan.setText(DoctorInfo.hospital);
		}
		if (DoctorInfo.position == null
				|| DoctorInfo.position.equals("null")
				|| DoctorInfo.position.length() <= 0) {
			my_zhiwei.setText("职称");
		} else {
			my_zhiwei.setText(DoctorInfo.position);
		}
		// The badge is visible in both branches: isApprove "2" picks the colored vvip image, and
		// any other value, including null, picks the grey one.
		if (DoctorInfo.isApprove != null && DoctorInfo.isApprove.equals("2")) {
			renzheng_state.setImageResource(R.drawable.vvip);
			renzheng_state.setVisibility(View.VISIBLE);
		} else {
			renzheng_state.setImageResource(R.drawable.huise_vvip);
			renzheng_state.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One handler serves every tile. R.id.mobanguanli has no bound field, so DoctorMyFragment_
	 * looks it up by id to attach this handler. Clicks only start activities from getActivity(),
	 * except gerenxinxi, which first calls Const.setShuaxin(0).
	 */
	@Click({ R.id.shezhi, R.id.gerenxinxi, R.id.erweima, R.id.wodeshouyi,
			R.id.mobanguanli, R.id.fuwukaitong1, R.id.menzhenshijian1,
			R.id.doctormy_zhuye, R.id.woyaoyz, R.id.myjianjie, R.id.wenhou,
			R.id.fawenzhang1, R.id.ruheyunying1, R.id.xiaoxi,
			R.id.genwomenliaoliao })
	void onClick(View v) {
		Intent intent;
		PatientInfo patient_info = null;
		switch (v.getId()) {

		case R.id.shezhi:
			Intent shezhi_intent = new Intent(getActivity(),
					DoctorSheZhiActivity_.class);
			startActivity(shezhi_intent);
			break;
		case R.id.gerenxinxi:
			Intent geren_intent = new Intent(getActivity(),
					DoctorMyInfoUpdateActivity_.class);
			// Reset in Const before the info update screen is launched.
			Const.setShuaxin(0);
			startActivity(geren_intent);
			break;

		case R.id.erweima:
			Intent erweima_intent = new Intent(getActivity(),
					DoctorTwoweimaActivity_.class);
			startActivity(erweima_intent);
			break;

		case R.id.wodeshouyi:
			Intent shouyi_intent = new Intent(getActivity(),
					DoctorMyShouYiActivity_.class);
			startActivity(shouyi_intent);
			break;

		// The template, service, clinic time and woyaoyz tiles are gated on isApprove "2", the
		// same test that picks the badge image; otherwise a short toast is shown and nothing
		// opens.
		case R.id.mobanguanli:// 模板管理
			if (DoctorInfo.isApprove != null && DoctorInfo.isApprove.equals("2")) {
				intent = new Intent(getActivity(),
						ZhenLiaoMoBanActivity_.class);
				intent.putExtra("patient_info", patient_info);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "请您先进行认证", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case R.id.fuwukaitong1:
			if (DoctorInfo.isApprove != null && DoctorInfo.isApprove.equals("2")) {
				Intent fuwu_intent = new Intent(getActivity(),
						DoctorFuwukaitongActivity_.class);
				startActivity(fuwu_intent);
			} else {
				Toast.makeText(getActivity(), "请您先进行认证", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case R.id.menzhenshijian1:
			if (DoctorInfo.isApprove != null && DoctorInfo.isApprove.equals("2")) {
				Intent menzhen_intent = new Intent(getActivity(),
						DoctorMenZhentimeActivity_.class);
				startActivity(menzhen_intent);
			} else {
				Toast.makeText(getActivity(), "请您先进行认证", Toast.LENGTH_SHORT)
						.show();
			}

			break;

		case R.id.doctormy_zhuye:
			Intent zhuye_intent = new Intent(getActivity(),
					DoctorMyZhuYeActivity_.class);
			startActivity(zhuye_intent);
			break;

		case R.id.woyaoyz:
			if (DoctorInfo.isApprove != null && DoctorInfo.isApprove.equals("2")) {
				Intent myyizhen_intent = new Intent(getActivity(),
						DoctorMyYiZhenActivity_.class);
				startActivity(myyizhen_intent);
			} else {
				Toast.makeText(getActivity(), "请您先进行认证", Toast.LENGTH_SHORT)
						.show();
			}

			break;

		case R.id.wenhou:
			Intent wenhou_intent = new Intent(getActivity(),
					DoctorHelloPatientActivity_.class);
			startActivity(wenhou_intent);
			break;

		case R.id.fawenzhang1:
			Intent wenzhang_intent = new Intent(getActivity(),
					CreateWenZhangActivity_.class);
			startActivity(wenzhang_intent);
			break;

		case R.id.myjianjie:
			Intent jianjie_intent = new Intent(getActivity(),
					DoctorMyjianjieActivity_.class);
			startActivity(jianjie_intent);
			break;

		case R.id.ruheyunying1:
			Intent ruheyunying1_intent = new Intent(getActivity(),
					DoctorMyHelpActivity_.class);
			startActivity(ruheyunying1_intent);
			break;

		case R.id.xiaoxi:
			Intent xiaoxi_intent = new Intent(getActivity(),
					NoticeActivity_.class);
			startActivity(xiaoxi_intent);
			break;

		case R.id.genwomenliaoliao:
			Intent liaoliao_intent = new Intent(getActivity(),
					LianxiKeFuActivity_.class);
			startActivity(liaoliao_intent);
			break;

		// Any other id does nothing.
		default:
			break;
		}

	}

}

/*
 * Shows one alliance passed in the al extra: its name as title and field, its description, and its
 * members in a grid. The add-member button opens CircleZhaoDoctorActivity_ with biaoshi 1 and the
 * alliance as mAlliance, which that screen reads to send invites. Quitting calls quitUnion in the
 * background and, when ret is "0", posts the string "finish" on EventBus and closes.
 */
package com.ixbero.union.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.adapter.CircleAddDoctorAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.Alliance;
import com.ixbero.union.bean.Members;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.ToastProgressBar;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联盟信息
 */
@EActivity(R.layout.circle_lianmeng_info)
public class LianMengInfoActivity extends BaseActivity {

	// 返回
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	// title
	@ViewById(R.id.hpTitleTxt)
	TextView hpTitleTxt;

	// 组名
	@ViewById(R.id.name_et)
	TextView name_et;
	// 简介
	@ViewById(R.id.discription_et)
	TextView discription_et;
	// 成员
	@ViewById(R.id.add_doctor)
	LinearLayout add_doctor;

	// 加载成员
	@ViewById(R.id.gridview)
	GridView gridview;
	CircleAddDoctorAdapter adapter;
	// 数据源
	List<Members> list;
	// 添加的联盟信息
	Alliance mAlliance;
	DataCenter mDatacenter;

	// 退出
	@ViewById(R.id.tuichu)
	TextView mExistTv;

	@AfterViews
	public void viewDidLoad() {
		initBoot();
		MyExitApp.getInstance().addActivity(this);
	}

	public void initBoot() {

		mDatacenter = new DataCenter();

		// With no al extra, the views keep their layout text and the grid gets no adapter.
		mAlliance = (Alliance) getIntent().getSerializableExtra("al");
		// 有联盟信息时才显示
		if (mAlliance != null) {
			if (mAlliance.getAlliancename() != null) {
				hpTitleTxt.setText(mAlliance.getAlliancename());
			}
			if (mAlliance.getAlliancename() != null) {
				name_et.setText(mAlliance.getAlliancename());
			}
			if (mAlliance.getCharacteristic() != null) {
				discription_et.setText(mAlliance.getCharacteristic());
			}

			// Arrays.asList gives a fixed-size list backed by the members array, so the adapter's
			// list cannot grow or shrink.
			list = Arrays.asList(mAlliance.getMembers());
			setAdapter();

		}

	}

	public void setAdapter() {
		adapter = new CircleAddDoctorAdapter(this, list);
		gridview.setAdapter(adapter);

	}

	@Click({ R.id.lyReturn, R.id.add_doctor, R.id.tuichu })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.add_doctor:// 添加成员
			// 跳转到找医生
			Intent yisheng_intent = new Intent(LianMengInfoActivity.this,
					CircleZhaoDoctorActivity_.class);
			// 联盟邀请医生
			yisheng_intent.putExtra("biaoshi", 1);
			// 联盟信息
			yisheng_intent.putExtra("mAlliance", mAlliance);
			startActivity(yisheng_intent);
			break;
		case R.id.tuichu:// 退出联盟
			deletAlliance();
			break;
		}
	}

	// 退出联盟
	@Background
	public void deletAlliance() {
		String backInfoString = "";
		try {
			// If mAlliance is null or the request throws, the exception is caught and
			// backInfoString stays empty. The JSON parse below then fails into the failure toast.
			backInfoString = mDatacenter.quitUnion(Const.doctorID,
					mAlliance.getAllianceID(), mAlliance.getInviteDoctorID());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			JSONObject jsonObject = new JSONObject(backInfoString);
			String ret = jsonObject.getString("ret");

			if ("0".equals(ret)) {
				showToast("退出成功");
				// Posts a plain String, so only subscribers that take String events receive it;
				// finish is then called from this background thread.
				EventBus.getDefault().post("finish");
				finish();
			} else {
				showToast("退出失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("退出失败");
		}
	}

	/**
	 * Runs on the UI thread because deletAlliance calls it from a background thread.
	 */
	@UiThread
	public void showToast(String msg) {
		ToastProgressBar.showToast(LianMengInfoActivity.this, msg);
	}

}

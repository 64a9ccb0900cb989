/*
 * Hosts a two-tab pager for templates: the template library tab ("模板库") and the user's own
 * template tab ("我的模板"). viewDidLoad builds the fragment list and hands it to topMenuPager
 * together with the tab titles. The personal-tab fragment starts its detail screen through this
 * activity with request code 0, so that result arrives in onActivityResult here. A true "result"
 * extra then moves the pager to the personal tab.
 */
package com.ixbero.union.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.adapter.KeshiAdapter;
import com.ixbero.union.base.BaseFragmentActivity;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.widget.TopMenuPager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.zhenliao)
public class MoBanMannagerActivity extends BaseFragmentActivity {

	@ViewById(R.id.zhenliaoku)
	TextView zhenliaoku;
	@ViewById(R.id.allline1)
	TextView allline1;
	@ViewById(R.id.myzhenliaomoban)
	TextView myzhenliaomoban;
	@ViewById(R.id.departline2)
	TextView departline2;

	@ViewById(R.id.listview_keshi)
	ListView listview_keshi;
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	KeshiAdapter adapter;
	DataCenter dataCenter;
	List<String> list;
	PatientInfo patient_info;
	@ViewById(R.id.topMenuPager)
	TopMenuPager topMenuPager;
	
	int state = 0;

	@SuppressWarnings("deprecation")
	@AfterViews
	public void viewDidLoad() {
		setTitle(this, "模版管理");
		// The list order must match the title array: index 0 is the library tab and index 1 the
		// personal tab, which myzhenliaomobanchange relies on.
		List<Fragment> fs = new ArrayList<Fragment>();
		MoBanKuFragment_ moBanKuFragment = new MoBanKuFragment_();
		MyMoBanKuFragment_ myMoBanKuFragment = new MyMoBanKuFragment_();
		fs.add(moBanKuFragment);
		fs.add(myMoBanKuFragment);
		topMenuPager.setContents(new String[] { "模板库","我的模板" },fs);

		MyExitApp.getInstance().addActivity(this);
	}

	@Click(R.id.lyReturn)
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one MyMoBanKuFragment's item listener uses when it calls
		// getActivity().startActivityForResult, so only that screen's OK result is handled.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			boolean istf = data.getBooleanExtra("result", false);
			if (istf) {
				myzhenliaomobanchange();
			}
		}
	}
	/**
	 * Selects index 1, the MyMoBanKuFragment_ tab, per the order built in viewDidLoad.
	 */
	public void myzhenliaomobanchange(){
		topMenuPager.setSelection(1);
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}
}

package com.ixbero.union;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixbero.union.adapter.MyFragmentPagerAdapter;
import com.ixbero.union.alliance.AllianceCircleFragment;
import com.ixbero.union.homepage.ClinicFragment;
import com.ixbero.union.myinfo.MyInfoFragment;
import com.ixbero.union.patient.PatientFragment_;
import com.ixbero.union.views.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：首页、患者、联盟、我的 四个标签
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private MyViewPager mv_viewpager;
	private LinearLayout ll_homepage, ll_patient, ll_alliance, ll_myinfo;
	private ImageView iv_homepage, iv_patient, iv_alliance, iv_myinfo;
	private TextView tv_homepage, tv_patient, tv_alliance, tv_myinfo;
	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		IxberoApplication.getInstance().addActivity(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mv_viewpager = (MyViewPager) findViewById(R.id.mv_viewpager);
		ll_homepage = (LinearLayout) findViewById(R.id.ll_homepage);
		ll_patient = (LinearLayout) findViewById(R.id.ll_patient);
		ll_alliance = (LinearLayout) findViewById(R.id.ll_alliance);
		ll_myinfo = (LinearLayout) findViewById(R.id.ll_myinfo);
		iv_homepage = (ImageView) findViewById(R.id.iv_homepage);
		iv_patient = (ImageView) findViewById(R.id.iv_patient);
		iv_alliance = (ImageView) findViewById(R.id.iv_alliance);
		iv_myinfo = (ImageView) findViewById(R.id.iv_myinfo);
		tv_homepage = (TextView) findViewById(R.id.tv_homepage);
		tv_patient = (TextView) findViewById(R.id.tv_patient);
		tv_alliance = (TextView) findViewById(R.id.tv_alliance);
		tv_myinfo = (TextView) findViewById(R.id.tv_myinfo);
		ll_homepage.setOnClickListener(this);
		ll_patient.setOnClickListener(this);
		ll_alliance.setOnClickListener(this);
		ll_myinfo.setOnClickListener(this);

		fragments = new ArrayList<Fragment>();
		fragments.add(new ClinicFragment());
		fragments.add(new PatientFragment_());
		fragments.add(new AllianceCircleFragment());
		fragments.add(new MyInfoFragment());
		// 标签切换页面，不能左右滑动
		mv_viewpager.setScroll(false);
		mv_viewpager.setOffscreenPageLimit(fragments.size() - 1);
		mv_viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		selectTab(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_homepage: // 首页
				selectTab(0);
				break;
			case R.id.ll_patient: // 患者
				selectTab(1);
				break;
			case R.id.ll_alliance: // 联盟
				selectTab(2);
				break;
			case R.id.ll_myinfo: // 我的
				selectTab(3);
				break;
		}
	}

	/**
	 * 切换标签：选中的图标和文字为蓝色，其余为灰色
	 */
	private void selectTab(int position) {
		mv_viewpager.setCurrentItem(position, false);
		int blue = getResources().getColor(R.color.blue_38b8c3);
		int gray = getResources().getColor(R.color.gray_66);
		iv_homepage.setImageResource(position == 0 ? R.drawable.blue_homepage : R.drawable.gray_homepage);
		iv_patient.setImageResource(position == 1 ? R.drawable.blue_patient : R.drawable.gray_patient);
		iv_alliance.setImageResource(position == 2 ? R.drawable.blue_alliance : R.drawable.gray_alliance);
		iv_myinfo.setImageResource(position == 3 ? R.drawable.blue_my : R.drawable.gray_my);
		tv_homepage.setTextColor(position == 0 ? blue : gray);
		tv_patient.setTextColor(position == 1 ? blue : gray);
		tv_alliance.setTextColor(position == 2 ? blue : gray);
		tv_myinfo.setTextColor(position == 3 ? blue : gray);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

/*
 * Hub screen of the circle section: one shared click handler maps each of six clickable view ids
 * in the fragment's layout to an Intent that starts the matching underscore-suffixed activity.
 * Nothing is loaded or kept as state.
 */
package com.ixbero.union.circle;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixbero.union.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.circle_fragment)
public class CircleFragment extends Fragment {
	/**
	 * Runs once the layout's views are bound and does nothing, so all behaviour sits in the click
	 * handler.
	 */
	@AfterViews
	public void viewDidLoad() {
	}


	@Click({R.id.create_lianmeng,R.id.my_lianmeng,R.id.my_lianmengyanzheng,R.id.my_guanzhu_doctor,R.id.zhaoyisheng,R.id.invite_layout})
	void onClick(View v) {
		switch (v.getId()) {
			case R.id.invite_layout:
				Intent  intent=new Intent(getActivity(),CircleYaoQingDoctorActivity_.class);
				startActivity(intent);
				break;

			case R.id.zhaoyisheng:
				Intent  yisheng_intent=new Intent(getActivity(),CircleZhaoDoctorActivity_.class);
				// Only this entry attaches an extra, the int 0 under the key "biaoshi".
				yisheng_intent.putExtra("biaoshi", 0);
				startActivity(yisheng_intent);
				break;
			case R.id.my_guanzhu_doctor:
				Intent guanzhu_intent=new Intent(getActivity(),CircleMyGuanzhuActivity_.class);
				startActivity(guanzhu_intent);
				break;
			case R.id.my_lianmengyanzheng:
				Intent yanzheng_intent=new Intent(getActivity(),CircleYaoQingActivity_.class);
				startActivity(yanzheng_intent);
				break;
			case R.id.my_lianmeng:
				Intent mylianmeng_intent=new Intent(getActivity(),CircleMyLianMengActivity_.class);
				startActivity(mylianmeng_intent);
				break;
			case R.id.create_lianmeng:
				Intent lianmeng_intent=new Intent(getActivity(),CircleCreateLianmengActivity_.class);
				startActivity(lianmeng_intent);
				break;
		}
	}



}

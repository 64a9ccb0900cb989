/*
 * Shows one patient's dossier as a two-page pager: once the views are bound, it puts the
 * patientName intent extra in the title and builds the basic-info and illness-description
 * fragments. It hands those fragments to topMenuPager with one label each, and the return icon
 * closes the screen.
 */
package com.ixbero.union.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.widget.TopMenuPager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.dossier_fragment)
public class DossierActivity extends FragmentActivity {
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.topMenuPager)
	TopMenuPager topMenuPager;
	@ViewById(R.id.hpTitleTxt)
	TextView tv_patientname;

	@AfterViews
	public void viewDidLoad() {
		List<Fragment> fs = new ArrayList<Fragment>();
		String patientName = this.getIntent().getStringExtra("patientName");
		// Without the extra, the title keeps whatever text the layout gives it.
		if (patientName != null) {
			tv_patientname.setText(patientName);
		}
		// The underscore subclasses are used because AndroidAnnotations generates them to bind the
		// views and callbacks of the annotated fragments.
		Dossier_jibenxinxi_Fragment_ jibenxinxi_Fragment = new Dossier_jibenxinxi_Fragment_();
		Dossier_bingqingmiaoshu_Fragment_ bingqingmiaoshu_Fragment = new Dossier_bingqingmiaoshu_Fragment_();
		fs.add(jibenxinxi_Fragment);
		fs.add(bingqingmiaoshu_Fragment);
		// The labels are listed in the same order the fragments were added to fs.
		topMenuPager.setContents(new String[] { "基本信息", "病情描述" }, fs);
		MyExitApp.getInstance().addActivity(this);
	}

	@Click(R.id.lyReturn)
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			this.finish();
			break;
		}
	}

}

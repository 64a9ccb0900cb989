/*
 * Shows the points-rules screen. A fixed list of six reward rules is built in memory and bound to
 * a JiFenAdapter, and the balance passed in the jifen_num extra is shown in the header. The
 * title's right button opens the points mall, the return icon finishes, and the activity registers
 * itself with MyExitApp after setup.
 */
package com.ixbero.union.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.adapter.JiFenAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.JiFen;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.jifenguize)
public class JiFenActivity extends BaseActivity {
	@ViewById(R.id.listview1)
	ListView listview1;
	JiFenAdapter jifen_adapter;
	List<JiFen> list;
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.jifen_num)
	TextView jifen_num;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	};

	/**
	 * initList must run before setAdapter, because the adapter is given list and would otherwise
	 * receive null.
	 */
	@AfterViews
	public void viewDidLoad() {
		initTitle();
		initList();

		String jifen = getIntent().getStringExtra("jifen_num");
		// Without the extra, the header keeps the text from its layout.
		if (jifen != null) {
			jifen_num.setText("我的馨币：" + jifen);
		}
		setAdapter();
		MyExitApp.getInstance().addActivity(this);
	}

	public void initTitle() {
		setTitle(this, "我的馨币");
		bindRightButton(this, "进入商城");
	}

	public void setAdapter() {
		jifen_adapter = new JiFenAdapter(this, list);
		listview1.setAdapter(jifen_adapter);
		listview1.setDividerHeight(0);

	}

	public void initList() {
		list = new ArrayList<JiFen>();

		JiFen jf1 = new JiFen();
		// The rule text wraps the amount in font tags, and the same amount is also stored as a
		// plain string through setJifen, here 50.
		jf1.setText("未使用邀请码注册并认证通过即可获得 <font color=\"#ff0000\"> 50 </font>馨币！");
		jf1.setJifen("50");

		JiFen jf2 = new JiFen();
		jf2.setText("使用好友分享的邀请码注册并认证通过即可获得"
				+ "<font color=\"#ff0000\"> 150 </font>馨币！");
		jf2.setJifen("150");

		JiFen jf3 = new JiFen();
		jf3.setText("开通任意服务（图文咨询，私人医生，预约加号，电话咨询）即送"
				+ "<font color=\"#ff0000\"> 10 </font>馨币，每开通一个服务可增加"
				+ "<font color=\"#ff0000\"> 10 </font>馨币！首次开通有效！");
		jf3.setJifen("10");

		JiFen jf4 = new JiFen();
		jf4.setText("邀请一位好友使用了您的邀请码完成注册，可获得"
				+ "<font color=\"#ff0000\"> 100 </font>馨币！可累加！");
		jf4.setJifen("100");

		JiFen jf5 = new JiFen();
		jf5.setText("添加一位患者，并且患者成功注册即可获得"
				+ "<font color=\"#ff0000\"> 20 </font>馨币！可累加！");
		jf5.setJifen("20");

		JiFen jf6 = new JiFen();
		jf6.setText("开通一次义诊服务获得" + "<font color=\"#ff0000\"> 100 </font>馨币！可累加！");
		jf6.setJifen("100");

		list.add(jf1);
		list.add(jf2);
		list.add(jf3);
		list.add(jf4);
		list.add(jf5);
		list.add(jf6);

	}

	/**
	 * rightBtn is the title button set up by bindRightButton in initTitle.
	 */
	@Click({ R.id.rightBtn, R.id.lyReturn })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightBtn:
			Intent shangcheng_intent = new Intent(this,JiFenMallActivity_.class);
			startActivity(shangcheng_intent);
			break;
		case R.id.lyReturn:
			finish();
			break;
		}
	}
}

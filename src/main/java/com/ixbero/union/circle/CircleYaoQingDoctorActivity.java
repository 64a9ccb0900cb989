/*
 * Shares an invitation to the alliance through the Umeng share SDK. viewDidLoad fills listview
 * with three labels whose order matches the platforms array, so a tapped position picks WeChat
 * friend, WeChat Moments or QQ. Each share carries a fixed title and text, the bundled
 * ic_share_logo image, and a target link read from the "config.txt" preferences under
 * "erweimaimg"; success and failure are reported by toast. onActivityResult forwards to UMShareAPI
 * so the SDK can complete callbacks from the platform apps.
 */
package com.ixbero.union.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.ixbero.union.R;
import com.ixbero.union.adapter.SigleTextViewAdapter;
import com.ixbero.union.main.MyExitApp;

import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * listview lists the share platforms; a tap on one shares the invitation through Umeng, with the
 * doctor's QR code that the home tab keeps as "erweimaimg", as InvitePatientsActivity does.
 */
@EActivity(R.layout.circle_yaoqing_doctor)
public class CircleYaoQingDoctorActivity extends Activity{
	
	@ViewById(R.id.btn_Cancel) TextView btn_Cancel;
	@ViewById(R.id.listview) ListView listview;
	/**
	 * Index-aligned with the labels set in viewDidLoad: 0 WeChat friend, 1 Moments, 2 QQ. A new
	 * platform needs a label at the same position.
	 */
	SHARE_MEDIA[] platforms = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ };

	@AfterViews
	public void viewDidLoad() {
		MyExitApp.getInstance().addActivity(this);
		listview.setAdapter(new SigleTextViewAdapter(this, Arrays.asList("微信好友", "朋友圈", "QQ好友")));
	}

	@ItemClick(R.id.listview)
	void share(int position) {
		// Falls back to an empty string when nothing is saved under that key, and the share then
		// goes out with an empty target link.
		String imageUrl = getSharedPreferences("config.txt", MODE_PRIVATE).getString("erweimaimg", "");
		new ShareAction(this).setPlatform(platforms[position]).setCallback(new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				Toast.makeText(CircleYaoQingDoctorActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(CircleYaoQingDoctorActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		}).withText("邀请您加入馨医联盟").withTitle("邀请您加入馨医联盟").withTargetUrl(imageUrl)
				.withMedia(new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_logo)))
				.share();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding the share result from the platform app would not reach the
		// listener above.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	@Click({R.id.btn_Cancel})
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_Cancel:
			finish();
			break;
		}
	}
	
}

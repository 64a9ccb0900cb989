/*
 * Shows the doctor's QR code image and shares an invitation to WeChat friends, WeChat Moments or
 * QQ through the Umeng share SDK. The QR code URL is read from application content under "QrCode".
 * It is loaded into the image view and also used as the share target link. Each share carries
 * fixed text and the app's share logo, and one common listener reports the result as a toast.
 */
package com.ixbero.union.homepage;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.util.ImageUtil;

public class InvitePatientsActivity extends BaseActivity implements View.OnClickListener{
	ImageView iv_img;
	String imageUrl;
	private UMShareListener umShareListener;
	RelativeLayout wxfriend;
	RelativeLayout wxcircle;
	RelativeLayout qqfriend;
	UMImage image;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invitepatients);
		setTitle("邀请患者");
		bindBackClick(this);
		initData();
		umShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				Toast.makeText(InvitePatientsActivity.this,platform + " 分享成功啦",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(InvitePatientsActivity.this,
						platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			}

			// A cancelled share shows no toast; only success and error give feedback.
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				
			}
		};
	}
	@Override
	public void initView() {
		
	}
	
	public void initData() {
		iv_img=(ImageView) findViewById(R.id.iv_img);
		imageUrl = IxberoApplication.getInstance().getContent_String("QrCode");
		// R.drawable.erweima is passed to ImageUtil together with the remote URL.
		ImageUtil.displayImage(imageUrl, iv_img, R.drawable.erweima);
		// The share image is decoded once from the bundled logo and reused for all three
		// platforms.
		image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_logo));
		wxfriend=(RelativeLayout) findViewById(R.id.wxfriend);
		wxcircle=(RelativeLayout) findViewById(R.id.wxcircle);
		qqfriend=(RelativeLayout) findViewById(R.id.qqfriend);
		wxfriend.setOnClickListener(this);
		wxcircle.setOnClickListener(this);
		qqfriend.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded to UMShareAPI so the SDK can finish a share that returned from
		// the external app and call umShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {

		// The URL is read again on every click. A null or blank value returns before any share
		// starts, so no button does anything until a QR code URL is stored.
		String imageUrl = IxberoApplication.getInstance().getContent_String("QrCode");
		if (imageUrl == null || "".equals(imageUrl.trim())) {
			return;
		}
		switch (v.getId()) {
		case R.id.wxfriend:// 微信
			// The WeChat friends share sets text but no title, unlike the Moments and QQ shares
			// below.
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
					.setCallback(umShareListener).withText("快来看看我的新的联系方式")
					.withTargetUrl(imageUrl).withMedia(image).share();
			break;
		case R.id.wxcircle:// 微信朋友圈
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(umShareListener).withText("快来看看我的新的联系方式")
					.withTitle("快来看看我的新的联系方式").withTargetUrl(imageUrl).withMedia(image)
					.share();

			break;
		case R.id.qqfriend:// QQ
			new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
					.setCallback(umShareListener).withText("快来看看我的新的联系方式")
					.withTitle("快来看看我的新的联系方式").withTargetUrl(imageUrl).withMedia(image)
					.share();
			break;
		}
	}

	
}

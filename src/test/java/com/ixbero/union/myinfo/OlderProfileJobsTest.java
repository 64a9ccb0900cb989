package com.ixbero.union.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.ixbero.backend.PatientSide;
import com.ixbero.union.OlderTestBase;
import com.ixbero.union.R;
import com.ixbero.union.main.HospitalActivity_;
import com.ixbero.union.main.JiFenActivity_;
import com.ixbero.union.patient.WaikeThreeMenuActivity_;
import com.ixbero.union.patient.WaikeTowMenuActivity_;
import com.ixbero.union.patient.XinCreateMobanActivity_;
import com.ixbero.union.patient.ZhenLiaoMoBanActivity_;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.DoctorInfo;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the older "me" tab and home tiles: services, free clinic, points, articles, support. */
public class OlderProfileJobsTest extends OlderTestBase {
	HospitalActivity_ home;

	/** A new doctor (certified by the platform when asked) on the "me" tab, once it has loaded. */
	void openMe(boolean certified) throws Exception {
		home = loginNewDoctor();
		if (certified) {
			PatientSide.approve(doctorId);
		}
		homeLoaded(home);
		DoctorInfo.isApprove = null;
		tap(home, R.id.mylayout);
		dismissHelp(home);
		waitUntil(() -> {
			Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.hpContentviewer);
			return f instanceof DoctorMyFragment_ && f.getView() != null && DoctorInfo.isApprove != null;
		});
	}

	/** Opens 服务开通 from the 我的 tab once its first load has run. */
	private DoctorFuwukaitongActivity_ openServices() throws Exception {
		tap(home, R.id.fuwukaitong1);
		DoctorFuwukaitongActivity_ services = next(home, DoctorFuwukaitongActivity_.class);
		Thread.sleep(300);
		shadowOfMain();
		return services;
	}

	// open a service and price it; the price is kept
	@Test
	public void serviceIsOpenedAndPriced() throws Exception {
		openMe(true);
		DoctorFuwukaitongActivity_ services = openServices();
		tap(services, R.id.img_1); // 图文咨询 on
		type(services, R.id.tuwen_jiage, "");
		tap(services, R.id.rightBtn);
		assertEquals("请设置图文资讯价格", ShadowToast.getTextOfLatestToast());
		type(services, R.id.tuwen_jiage, "30");
		tap(services, R.id.rightBtn);
		waitToast("设置成功");

		Thread.sleep(300);
		tap(home, R.id.fuwukaitong1);
		DoctorFuwukaitongActivity_ again = next(home, DoctorFuwukaitongActivity_.class);
		waitUntil(() -> "30".equals(text(again, R.id.tuwen_jiage)));
	}

	// asked about unsaved changes, the doctor stays and saves: the private-doctor price is kept once
	@Test
	public void privateDoctorPriceIsSavedOnce() throws Exception {
		openMe(true);
		DoctorFuwukaitongActivity_ services = openServices();
		tap(services, R.id.img_2); // 私人医生 on
		type(services, R.id.siren_jiage, "200");
		tap(services, R.id.lyReturn);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick(); // 取消
		tap(services, R.id.rightBtn);
		waitToast("设置成功");
		JSONArray[] all = new JSONArray[1];
		waitUntil(() -> (all[0] = new JSONObject(new DataCenter().GetServeceOpen(uid)).getJSONObject("data")
				.getJSONArray("PrivateDoctors").getJSONObject(0).getJSONArray("all")).length() > 0);
		assertEquals(1, all[0].length());
	}

	// phone consultation needs its call times (DoctorTalkTime)
	@Test
	public void phoneServiceAsksForCallTimes() throws Exception {
		openMe(true);
		DoctorFuwukaitongActivity_ services = openServices();
		tap(services, R.id.img_3); // 电话咨询 on
		type(services, R.id.dianhua_jiage, "50");
		tap(services, R.id.rightBtn);
		assertEquals("请设置通话时间", ShadowToast.getTextOfLatestToast());
		tap(services, R.id.shezhi);
		DoctorTalkTimeActivity times = next(services, DoctorTalkTimeActivity.class);
		assertEquals("电话咨询时间", text(times, R.id.hpTitleTxt));
	}

	// build a new follow-up template on XinCreateMoban; it is kept among my templates
	@Test
	public void templateIsBuilt() throws Exception {
		openMe(true);
		tap(home, R.id.mobanguanli);
		ZhenLiaoMoBanActivity_ library = next(home, ZhenLiaoMoBanActivity_.class);
		tap(library, R.id.myzhenliaomoban);
		tap(library, R.id.add_moban);
		XinCreateMobanActivity_ create = next(library, XinCreateMobanActivity_.class);
		waitUntil(() -> shows(create, "心血管内科"));
		type(create, R.id.moban_name, "术后随访");
		assertTrue(onScreen(create, R.id.add));
		tap(create, R.id.add);
		assertTrue(onScreen(create, R.id.listview_zhouqi));
		tap(create, R.id.rightBtn);
		waitToast("保存成功");
		tap(library, R.id.myzhenliaomoban);
		pickRow(library, R.id.listview_keshi, 0);
		WaikeTowMenuActivity_ departments = next(library, WaikeTowMenuActivity_.class);
		pickRow(departments, R.id.listview_waike, 0);
		WaikeThreeMenuActivity_ templates = next(departments, WaikeThreeMenuActivity_.class);
		rowShowing(templates, R.id.listview_waike, "术后随访");
	}

	// open a free clinic (义诊) period; services and free clinic are for certified doctors only
	@Test
	public void freeClinicIsOpenedByCertifiedDoctor() throws Exception {
		openMe(false);
		tap(home, R.id.woyaoyz);
		assertEquals("请您先进行认证", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());

		openMe(true);
		tap(home, R.id.woyaoyz);
		DoctorMyYiZhenActivity_ clinic = next(home, DoctorMyYiZhenActivity_.class);
		tap(clinic, R.id.xuanze_time);
		android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		lhw.base.widget.time.WheelView year = (lhw.base.widget.time.WheelView) picker.findViewById(R.id.year);
		year.setCurrentItem(year.getCurrentItem() + 1);
		picker.findViewById(R.id.textview_dialog_album).performClick();
		waitToast("设置成功");
	}

	// points: the home tile shows the balance and the ways to earn
	@Test
	public void pointsShowBalanceAndRules() throws Exception {
		home = loginNewDoctor();
		waitUntil(() -> text(home, R.id.patient_name).length() > 0);
		String balance = text(home, R.id.jifen_num);
		tap(home, R.id.jinrujifen);
		JiFenActivity_ points = next(home, JiFenActivity_.class);
		assertEquals("我的馨币：" + balance, text(points, R.id.jifen_num));
		assertEquals(6, ((android.widget.ListView) points.findViewById(R.id.listview1)).getAdapter().getCount());
	}

	// my QR card shows my code, and its share hands it on
	@Test
	public void qrCardShowsAndSharesMyCode() throws Exception {
		home = loginNewDoctor();
		homeLoaded(home);
		tap(home, R.id.erweima);
		DoctorTwoweimaActivity_ card = next(home, DoctorTwoweimaActivity_.class);
		// the layout's placeholder is a shape; the code arrives as a picture
		waitUntil(() -> ((android.widget.ImageView) card.findViewById(R.id.two_weima)).getDrawable()
				instanceof android.graphics.drawable.BitmapDrawable);
		tap(card, R.id.share_tv);
		com.ixbero.union.homepage.InvitePatientsActivity invite = next(card, com.ixbero.union.homepage.InvitePatientsActivity.class);
		tap(invite, R.id.wxfriend);
		java.awt.image.BufferedImage qr = javax.imageio.ImageIO.read(new java.net.URL(
				com.ixbero.union.tools.HttpUtils.localize(com.umeng.socialize.ShareAction.last.targetUrl)));
		int[] pixels = qr.getRGB(0, 0, qr.getWidth(), qr.getHeight(), null, 0, qr.getWidth());
		assertEquals("ixbero:doctor:" + doctorId, new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
				new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))))
				.getText());
	}

	// 32, 33, 35 the web pages of the points mall, my earnings and my homepage show my own figures
	@Test
	public void webPagesShowMyFigures() throws Exception {
		String[] me = newDoctor();
		home = loginAs(me[0]);
		String patient = PatientSide.followingPatient(doctorId, "秦患者", "13912340004");
		new com.ixbero.union.tools.DataCenter().serviceStatusChange(PatientSide.order(doctorId, patient, "图文咨询", "头痛"), "3");
		homeLoaded(home);
		String balance = text(home, R.id.jifen_num);
		tap(home, R.id.jinrujifen);
		JiFenActivity_ points = next(home, JiFenActivity_.class);
		tap(points, R.id.rightBtn);
		assertTrue(page(next(points, com.ixbero.union.main.JiFenMallActivity_.class)).contains("我的馨币：" + balance));

		DoctorInfo.isApprove = null;
		tap(home, R.id.mylayout);
		dismissHelp(home);
		waitUntil(() -> DoctorInfo.isApprove != null);
		tap(home, R.id.wodeshouyi);
		assertTrue(page(next(home, DoctorMyShouYiActivity_.class)).contains("累计收益：30元"));
		tap(home, R.id.doctormy_zhuye);
		String homepage = page(next(home, DoctorMyZhuYeActivity_.class));
		assertTrue(homepage, homepage.contains(me[3]) && homepage.contains("北京协和医院 心内科"));
	}

	/** The page that the screen's web view loads, as the server that the setting names serves it. */
	static String page(android.app.Activity screen) throws Exception {
		android.webkit.WebView web = (android.webkit.WebView) screen.findViewById(R.id.webview);
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(System.getProperty("ixbero.server")));
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	// publish a science article (native graphics, so that an empty photo file decodes to nothing)
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void articleIsPublished() throws Exception {
		openMe(false);
		tap(home, R.id.fawenzhang1);
		CreateWenZhangActivity_ article = next(home, CreateWenZhangActivity_.class);
		tap(article, R.id.rightBtn);
		assertEquals("请完善标题信息", ShadowToast.getTextOfLatestToast());
		type(article, R.id.title_text, "高血压患者的冬季保健");
		// the camera comes back with no photo taken: there is still no picture to publish
		new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
		tap(article, R.id.zhaoxiang);
		shadowOf(article).receiveResult(nextStarted(article), android.app.Activity.RESULT_OK, null);
		Thread.sleep(300); // the photo is read in the background
		tap(article, R.id.rightBtn);
		assertEquals("请输入文章信息或选择一张图片", ShadowToast.getTextOfLatestToast());
		type(article, R.id.xiangqing_text, "注意保暖，按时服药，定期测量血压。");
		tap(article, R.id.rightBtn);
		waitToast("文章发布成功");
	}

	// clinic times: no tap acts before the days have loaded; a failed save keeps the screen and the
	// ticked slot, and the next save closes it
	@Test
	public void clinicTimesAreSaved() throws Exception {
		openMe(true);
		serverDown();
		tap(home, R.id.menzhenshijian1);
		DoctorMenZhentimeActivity_ offline = next(home, DoctorMenZhentimeActivity_.class);
		waitUntil(() -> offline.list != null);
		tap(offline, R.id.shangwu_img1);
		com.ixbero.backend.Backend.start();
		tap(home, R.id.menzhenshijian1);
		DoctorMenZhentimeActivity_ times = next(home, DoctorMenZhentimeActivity_.class);
		waitUntil(() -> times.list != null && times.list.size() == 7);
		tap(times, R.id.shangwu_img1);
		type(times, R.id.shangwu1, "8:00-12:00");
		serverDown();
		tap(times, R.id.rightBtn);
		waitToast("保存失败");
		assertFalse(times.isFinishing());
		com.ixbero.backend.Backend.start();
		tap(times, R.id.rightBtn);
		waitToast("保存成功");
		assertTrue(times.isFinishing());
		JSONObject monday = new JSONObject(new DataCenter().selectServiceyClinicTime(uid)).getJSONArray("data").getJSONObject(0);
		assertEquals("8:00-12:00", monday.getString("morning"));
	}

	// certification: the badge photo counts although the screen was rebuilt behind the camera
	@Test
	public void certificationPhotosAreSubmitted() throws Exception {
		openMe(false);
		tap(home, R.id.gerenxinxi);
		DoctorMyInfoUpdateActivity_ profile = next(home, DoctorMyInfoUpdateActivity_.class);
		tap(profile, R.id.doctor_renzheng);
		DoctorMyRenzhengGongPaiActivity_ certify = next(profile, DoctorMyRenzhengGongPaiActivity_.class);
		tap(certify, R.id.shangchuan_gongpai);
		ShadowDialog.getLatestDialog().findViewById(R.id.photograph).performClick();
		int camera = shadowOf(certify).peekNextStartedActivityForResult().requestCode;
		nextStarted(certify);
		CONTROLLERS.get(certify).recreate(); // the system, short of memory, rebuilds the screen
		DoctorMyRenzhengGongPaiActivity_ rebuilt = (DoctorMyRenzhengGongPaiActivity_) CONTROLLERS.get(certify).get();
		shadowOf(rebuilt).callOnActivityResult(camera, android.app.Activity.RESULT_OK, null);
		tap(rebuilt, R.id.shangchuan_shenfenzheng);
		ShadowDialog.getLatestDialog().findViewById(R.id.photograph).performClick();
		nextStarted(rebuilt);
		shadowOf(rebuilt).callOnActivityResult(camera, android.app.Activity.RESULT_OK, null);
		tap(rebuilt, R.id.ok);
		next(rebuilt, DoctorRenZhengZhongActivity_.class);
		assertFalse(ShadowToast.showedToast("请上传工牌"));
	}

	/** A new doctor's 设置, opened from the "me" tab. */
	DoctorSheZhiActivity_ openSettings() throws Exception {
		openMe(false);
		tap(home, R.id.shezhi);
		return next(home, DoctorSheZhiActivity_.class);
	}

	// change the password in 设置: main.ashx takes the new one for this doctor, and only for him
	@Test
	public void passwordIsChangedForThisDoctorOnly() throws Exception {
		String other = newDoctor()[0];
		loginAs(other); // a doctor who logged in before on this phone
		DoctorSheZhiActivity_ settings = openSettings();
		tap(settings, R.id.xiugaimima);
		DoctorUpdatePasswordActivity_ password = next(settings, DoctorUpdatePasswordActivity_.class);
		type(password, R.id.yuanmima, PASSWORD);
		type(password, R.id.xinmima1, "newpass456");
		type(password, R.id.xinmima2, "newpass456");
		tap(password, R.id.rightBtn);
		waitToast("修改成功");
		DataCenter dc = new DataCenter();
		assertEquals(0, new JSONObject(dc.login(phone, "newpass456")).getInt("ret"));
		assertEquals(0, new JSONObject(dc.login(other, PASSWORD)).getInt("ret"));
	}

	// push off in 设置 and 保存: push stays off
	@Test
	public void pushStaysOffAfterSave() throws Exception {
		DoctorSheZhiActivity_ settings = openSettings();
		tap(settings, R.id.tuisongshezhi);
		DoctorTiXingActivity_ push = next(settings, DoctorTiXingActivity_.class);
		tap(push, R.id.tuisong_img);
		tap(push, R.id.baocun);
		assertTrue(push.isFinishing());
		Thread.sleep(300); // 保存 applies the setting in the background
		assertTrue(JPushInterface.isPushStopped(push));
	}

	// log out in 设置: main.ashx ends the session, and every screen closes
	@Test
	public void logoutClosesEveryScreen() throws Exception {
		DoctorSheZhiActivity_ settings = openSettings();
		tap(settings, R.id.tuichudenglu);
		DoctorTuiChuActivity_ confirm = next(settings, DoctorTuiChuActivity_.class);
		endingTheProcess(() -> {
			tap(confirm, R.id.yes);
			waitUntil(() -> home.isFinishing());
		});
		assertTrue(home.isFinishing() && settings.isFinishing());
	}

	// contact customer service
	@Test
	public void questionReachesCustomerService() throws Exception {
		openMe(false);
		tap(home, R.id.genwomenliaoliao);
		LianxiKeFuActivity_ support = next(home, LianxiKeFuActivity_.class);
		tap(support, R.id.tijiao);
		assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
		type(support, R.id.kefu_content, "如何修改出诊时间？");
		tap(support, R.id.tijiao);
		waitToast("提交成功，客服会尽快联系您");
	}
}

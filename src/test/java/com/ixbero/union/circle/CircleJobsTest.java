/*
 * Drives the circle tab of a newly registered, logged-in doctor through its screens. Each test
 * opens the tab with openCircle, which stores the home activity in a shared field, and follows
 * every screen a tap starts with next(). The backend data behind the screens comes from newDoctor,
 * DataCenter and allianceWith. Checks read toasts, list rows, dialogs and a recorded share action.
 * The invitation test logs in a second doctor partway through, and openCircle then replaces the
 * stored home.
 */
package com.ixbero.union.circle;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.ixbero.union.OlderTestBase;
import com.ixbero.union.R;
import com.ixbero.union.main.HospitalActivity_;
import com.ixbero.union.tools.DataCenter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;

/** The circle tab: finding, following and chatting with doctors; alliances. */
public class CircleJobsTest extends OlderTestBase {
	/**
	 * Set by openCircle and used for taps on the circle tab's views; a second login in the same
	 * test replaces it.
	 */
	HospitalActivity_ home;

	/** The circle tab of a logged-in doctor. */
	void openCircle(HospitalActivity_ home) throws Exception {
		this.home = home;
		// The home tab is left only after its data has loaded, so its answer does not land on
		// cleared views.
		homeLoaded(home);
		tap(home, R.id.circlelayout);
		// The circle tab's buttons live in the fragment placed in hpContentviewer, so they exist
		// only once that fragment's view has been created.
		waitUntil(() -> {
			Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.hpContentviewer);
			return f instanceof CircleFragment_ && f.getView() != null;
		});
	}

	// find a doctor, follow him, and chat with him from the followed list
	@Test
	public void doctorIsFoundFollowedAndChatted() throws Exception {
		// The colleague is registered before the login, so the doctor list already contains his
		// name when it loads.
		String[] colleague = newDoctor();
		openCircle(loginNewDoctor());
		tap(home, R.id.zhaoyisheng);
		CircleZhaoDoctorActivity_ find = next(home, CircleZhaoDoctorActivity_.class);
		rowShowing(find, R.id.list_view, colleague[3]).findViewById(R.id.jia_guanzhu).performClick();
		confirmDialog();
		// Any toast counts here; its text is not checked, only that the follow request got an
		// answer.
		waitUntil(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > 0);

		tap(home, R.id.my_guanzhu_doctor);
		CircleMyGuanzhuActivity_ followed = next(home, CircleMyGuanzhuActivity_.class);
		rowShowing(followed, R.id.list_view, colleague[3]).findViewById(R.id.liaotian).performClick();
		CircleDoctorLiaoTianActivity_ chat = next(followed, CircleDoctorLiaoTianActivity_.class);
		waitList(chat, R.id.listview_patient);
		type(chat, R.id.neirong, "周三的病例讨论您来吗？");
		tap(chat, R.id.fasong);
		waitUntil(() -> shows(chat.findViewById(R.id.listview_patient), "周三的病例讨论您来吗？"));
	}

	// with the network gone, 找医生 (on either tab) and 联盟验证 close their loading dialogs
	@Test
	public void listsCloseTheirDialogWithoutNetwork() throws Exception {
		openCircle(loginNewDoctor());
		// The network is cut only after login and the circle tab have loaded, so later requests go
		// to a port where nothing listens.
		serverDown();
		tap(home, R.id.zhaoyisheng);
		CircleZhaoDoctorActivity_ find = next(home, CircleZhaoDoctorActivity_.class);
		// The wait uses the dialog shown last at the time of the call, so it must follow the
		// screen or tab switch that opened it.
		waitDialogClosed();
		tap(find, R.id.text2);
		waitDialogClosed();
		tap(home, R.id.my_lianmengyanzheng);
		next(home, CircleYaoQingActivity_.class);
		waitDialogClosed();
	}

	// the letter index of 找医生 lands on the first doctor of the letter touched
	@Test
	public void letterIndexLandsOnFirstDoctorOfLetter() throws Exception {
		// newDoctor gives a random surname, so this doctor's profile is sent again with the name
		// 欧阳明 to place him under the letter O.
		String[] ouyang = newDoctor();
		new DataCenter().registerinformation(ouyang[1], ouyang[2], "欧阳明", "北京协和医院", "内科", "心内科", "主治医师",
				ouyang[0], "高血压", "0", "");
		newDoctor(); // a 张 after him
		openCircle(loginNewDoctor());
		tap(home, R.id.zhaoyisheng);
		CircleZhaoDoctorActivity_ find = next(home, CircleZhaoDoctorActivity_.class);
		rowShowing(find, R.id.list_view, "欧阳明");
		android.widget.ListView list = (android.widget.ListView) find.findViewById(R.id.list_view);
		int row = 0;
		// Finds his adapter position by matching the name of each row's item, because rows sort by
		// name and other doctors come before him.
		while (!"欧阳明".equals(((com.ixbero.union.bean.Dc) list.getAdapter().getItem(row)).getName())) {
			row++;
		}
		android.view.View index = find.findViewById(R.id.nmView);
		// The index strip is taken as 28 equal slots with A in the second slot. 'O' - 'A' is 14,
		// so the touch lands at 15.5 slots down, the middle of O's slot; with a height of 560 px
		// that is y = 310.
		float o = (1 + 'O' - 'A' + 0.5f) * index.getHeight() / 28;
		// An ACTION_DOWN touch alone is expected to move the list's selection to the first row
		// under that letter.
		index.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, o, 0));
		assertEquals(row, list.getSelectedItemPosition());
	}

	// a name that no doctor has opens 查找结果; the search also finds a department
	@Test
	public void searchOpensResultOrFindsDepartment() throws Exception {
		String[] colleague = newDoctor();
		openCircle(loginNewDoctor());
		tap(home, R.id.zhaoyisheng);
		CircleZhaoDoctorActivity_ find = next(home, CircleZhaoDoctorActivity_.class);
		// No doctor has this name, so the search is expected to open the result screen instead of
		// filling the list.
		type(find, R.id.searchEt, "欧阳无名");
		tap(find, R.id.search_name);
		next(find, CircleSelectResultActivity_.class);
		// The find screen is paused, stopped and resumed as if the user came back from the result
		// screen; next() registered its controller for this.
		comeBack(find);
		type(find, R.id.searchEt, "心内科");
		tap(find, R.id.search_name);
		rowShowing(find, R.id.list_view, colleague[3]);
	}

	// create an alliance, chat in it, open its info, choose it for display
	@Test
	public void allianceIsCreatedChattedAndDisplayed() throws Exception {
		openCircle(loginNewDoctor());
		tap(home, R.id.create_lianmeng);
		CircleCreateLianmengActivity_ create = next(home, CircleCreateLianmengActivity_.class);
		type(create, R.id.name, "胸痛中心联盟");
		// The first tap on the right button leaves the feature field empty, so the screen must
		// reject it with a toast before any request is sent.
		tap(create, R.id.rightBtn);
		waitToast("请输入联盟特色");
		type(create, R.id.discription, "急性胸痛协同救治");
		tap(create, R.id.rightBtn);
		waitToast("创建联盟成功");

		tap(home, R.id.my_lianmeng);
		CircleMyLianMengActivity_ mine = next(home, CircleMyLianMengActivity_.class);
		rowShowing(mine, R.id.list_view, "胸痛中心联盟").findViewById(R.id.lianmeng_liaotian).performClick();
		LianMengLiaotianActivity_ chat = next(mine, LianMengLiaotianActivity_.class);
		waitList(chat, R.id.listview_patient);
		type(chat, R.id.neirong, "今晚值班安排已发群里");
		tap(chat, R.id.fasong);
		waitUntil(() -> shows(chat.findViewById(R.id.listview_patient), "今晚值班安排已发群里"));
		tap(chat, R.id.xiangqing);
		LianMengInfoActivity_ info = next(chat, LianMengInfoActivity_.class);
		assertEquals("胸痛中心联盟", text(info, R.id.name_et));

		// The alliance list stays open underneath the chat and info screens, so its button is
		// still tappable.
		tap(mine, R.id.rightBtn);
		LianMengXianShiActivity_ display = next(mine, LianMengXianShiActivity_.class);
		// The alliance just created is expected as the first row of the display-choice list.
		pickRow(display, R.id.listviewmy, 0);
		tap(display, R.id.rightBtn);
		waitToast("设置成功");
	}

	// the alliance's member grid, reusing a member's cell for a member who gave no department
	@Test
	public void allianceMemberWithoutDepartmentShowsNone() throws Exception {
		String[] colleague = newDoctor();
		DataCenter dc = new DataCenter();
		// The colleague's profile is sent again with an empty department, in the field newDoctor
		// filled with 心内科.
		dc.registerinformation(colleague[1], colleague[2], colleague[3], "北京协和医院", "内科", "", "主治医师",
				colleague[0], "高血压", "0", "");
		openCircle(loginNewDoctor());
		allianceWith(colleague, "胸痛中心联盟", "急性胸痛协同救治");
		tap(home, R.id.my_lianmeng);
		CircleMyLianMengActivity_ mine = next(home, CircleMyLianMengActivity_.class);
		rowShowing(mine, R.id.list_view, "胸痛中心联盟").findViewById(R.id.lianmeng_liaotian).performClick();
		LianMengLiaotianActivity_ chat = next(mine, LianMengLiaotianActivity_.class);
		tap(chat, R.id.xiangqing);
		LianMengInfoActivity_ info = next(chat, LianMengInfoActivity_.class);
		android.widget.GridView grid = (android.widget.GridView) info.findViewById(R.id.gridview);
		// Row 1's view is built by reusing the view made for row 0, as a scrolling grid reuses
		// cells, so any department text left over from row 0 must be cleared.
		android.view.View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		assertEquals(colleague[3], ((android.widget.TextView) cell.findViewById(R.id.doctor_name)).getText().toString());
		assertEquals("", ((android.widget.TextView) cell.findViewById(R.id.doctor_keshi)).getText().toString());
	}

	// invite a doctor into my alliance; he accepts the invitation
	@Test
	public void allianceInvitationIsAccepted() throws Exception {
		String[] colleague = newDoctor();
		openCircle(loginNewDoctor());
		// An alliance is created directly for the logged-in doctor, so the invite screen has a row
		// to tick.
		new DataCenter().creatAlliances(com.ixbero.union.tools.Const.doctorID, "糖尿病联盟", "基层随访");
		tap(home, R.id.zhaoyisheng);
		CircleZhaoDoctorActivity_ find = next(home, CircleZhaoDoctorActivity_.class);
		rowShowing(find, R.id.list_view, colleague[3]).findViewById(R.id.yaoqing_jiaru).performClick();
		CircleYaoQingLianmengActivity_ invite = next(find, CircleYaoQingLianmengActivity_.class);
		pickRow(invite, R.id.list_view, 0);
		pickRow(invite, R.id.list_view, 0); // ticked again: none is chosen
		tap(invite, R.id.fasong);
		waitToast("请选择联盟");
		// Row 0 is ticked once more so that exactly one alliance is chosen before sending.
		pickRow(invite, R.id.list_view, 0);
		tap(invite, R.id.fasong);
		waitToast("邀请发送成功，请耐心等待医生同意");

		// Logs in as the colleague on a fresh login screen; openCircle then points home at his
		// HospitalActivity.
		openCircle(loginAs(colleague[0]));
		tap(home, R.id.my_lianmengyanzheng);
		CircleYaoQingActivity_ invitations = next(home, CircleYaoQingActivity_.class);
		pickRow(invitations, R.id.list_view, 0);
		CircleYaoQingInfoActivity_ invitation = next(invitations, CircleYaoQingInfoActivity_.class);
		assertEquals("糖尿病联盟", text(invitation, R.id.name));
		tap(invitation, R.id.btn_Ok);
		waitToast("操作成功");
		tap(home, R.id.my_lianmeng);
		CircleMyLianMengActivity_ mine = next(home, CircleMyLianMengActivity_.class);
		rowShowing(mine, R.id.list_view, "糖尿病联盟");
	}

	// 邀请医生 lists the share targets; a tap shares the invitation with this doctor's QR code
	@Test
	public void doctorInvitationIsShared() throws Exception {
		openCircle(loginNewDoctor());
		tap(home, R.id.invite_layout);
		CircleYaoQingDoctorActivity_ invite = next(home, CircleYaoQingDoctorActivity_.class);
		// Clearing the recorded share means any value read afterwards comes from this tap alone.
		ShareAction.last = null;
		tapRow((ListView) invite.findViewById(R.id.listview), "微信好友");
		assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.platform);
		assertEquals("邀请您加入馨医联盟", ShareAction.last.text);
		// The shared link must match the "erweimaimg" value that the app stored in its config.txt
		// preferences.
		assertEquals(home.getSharedPreferences("config.txt", android.content.Context.MODE_PRIVATE).getString("erweimaimg", null), ShareAction.last.targetUrl);
	}
}

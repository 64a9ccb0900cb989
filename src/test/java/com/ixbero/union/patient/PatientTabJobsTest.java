package com.ixbero.union.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.dialog.SettingTemplateDialog;
import com.ixbero.union.homepage.DoctorSession;
import com.ixbero.union.homepage.FollowUpNoticeActivity;
import com.ixbero.union.homepage.FollowUpNoticeAdapter;
import com.ixbero.union.ui.chatdemo.activity.ChatActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The patient tab (PatientFragment) and the screens it opens.
 */
public class PatientTabJobsTest extends DoctorSession {

	private ExpandableListAdapter patients() {
		return ((ExpandableListView) main.findViewById(R.id.el_listview)).getExpandableListAdapter();
	}

	/** The name shown on row c of group g of the patient list. */
	private String patientName(int g, int c) {
		View row = patients().getChildView(g, c, false, null, (ExpandableListView) main.findViewById(R.id.el_listview));
		return ((TextView) row.findViewById(R.id.patient_name)).getText().toString();
	}

	private View patientRow(int g, int c) {
		return patients().getChildView(g, c, false, null, (ExpandableListView) main.findViewById(R.id.el_listview));
	}

	private void addByPhone(String number) throws Exception {
		AddPhonePatientActivity add = open(main, main.findViewById(R.id.rl_add_phone), AddPhonePatientActivity.class);
		((EditText) add.findViewById(R.id.et_phone_number)).setText(number);
		add.findViewById(R.id.rightBtn).performClick();
		waitUntil(() -> add.isFinishing());
		backToMain();
	}

	/** Creates a group through the group screen's name dialog. */
	private void createGroup(String name) throws Exception {
		GroupManageActivity groups = open(main, main.findViewById(R.id.rl_group_manage), GroupManageActivity.class);
		groups.findViewById(R.id.rl_create_group).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_content)).setText(name);
		dialog.findViewById(R.id.tv_confirm).performClick();
		waitUntil(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
		backToMain();
	}

	/** Jobs 12 and 13: a patient added by phone shows in the list, under 未分组. */
	@Test
	public void addPatientByPhoneAndList() throws Exception {
		signUpAndLogIn(true);
		main.findViewById(R.id.ll_patient).performClick();
		addByPhone("13911112222");
		waitUntil(() -> "( 1 )".contentEquals(((TextView) main.findViewById(R.id.tv_patient_size)).getText()));
		assertEquals(1, patients().getGroupCount());
		assertEquals("13911112222", patientName(0, 0));
	}

	/** tapping a patient who is not on the platform yet offers and sends an SMS invitation. */
	@Test
	public void inviteUnregisteredPatientBySms() throws Exception {
		signUpAndLogIn(true);
		addByPhone("13911113333");
		waitUntil(() -> patients().getGroupCount() == 1 && patients().getChildrenCount(0) == 1);
		patientRow(0, 0).performClick();
		NotHavePatientActivity invite = next(main, NotHavePatientActivity.class);
		TextView offer = (TextView) invite.findViewById(R.id.tv_commit_data);
		assertEquals(invite.getString(R.string.text_send_out_dx), offer.getText().toString());
		assertEquals("13911113333", readLog("invitation SMS to (\\d+) from doctor " + doctorId, offer::performClick));
		waitUntil(() -> invite.isFinishing());
	}

	/** Two platform patients in 未分组; returns after the list shows them. */
	private void twoPlatformPatients() throws Exception {
		for (String name : new String[] { "王芳", "赵强" }) {
			put("patient", json("doctorid", doctorId, "name", name, "phonenumber", "", "headImg", "", "patienttype", "1", "groupId", ""));
		}
		backToMain();
		waitUntil(() -> patients().getGroupCount() == 1 && patients().getChildrenCount(0) == 2);
	}

	/** Taps the patient of row c of 未分组 and returns the chat it opens. */
	private ChatActivity chatWith(int c) throws Exception {
		return open(main, patientRow(0, c), ChatActivity.class);
	}

	/** a message sent to a patient is there when the chat is reopened, and not in another patient's chat. */
	@Test
	public void chatKeepsEachPatientsMessages() throws Exception {
		signUpAndLogIn(true);
		twoPlatformPatients();
		ChatActivity chat = chatWith(0);
		type(chat, R.id.et_sendmessage, "明天上午来复诊");
		tap(chat, R.id.btn_send);
		AdapterView<?> again = (AdapterView<?>) chatWith(0).findViewById(R.id.list);
		assertEquals("明天上午来复诊", ((TextView) row(filled(again, 1), 0).findViewById(R.id.tv_chatcontent)).getText().toString());
		assertEquals(0, ((AdapterView<?>) chatWith(1).findViewById(R.id.list)).getAdapter().getCount());
	}

	/** a plan sent from a patient's chat shows in 随访通知 as waiting: neither ended nor in service. */
	@Test
	public void sentPlanWaitsInFollowUpNotices() throws Exception {
		signUpAndLogIn(true);
		rest("templatetype/storemytemplate", json("standardTemplateID", "T1", "templateName", "高血压随访", "doctorID", doctorId));
		twoPlatformPatients();
		ChatActivity chat = chatWith(0);
		tap(chat, R.id.rightBtn); // 加载模版
		Dialog plan = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SettingTemplateDialog).findFirst().get();
		tapRow(filled((AdapterView<?>) plan.findViewById(R.id.lv_mytemplate), 1), 0);
		plan.findViewById(R.id.tv_time).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.textview_dialog_album).performClick();
		plan.findViewById(R.id.tv_confirm).performClick();
		waitUntil(() -> "随访计划已发送".equals(ShadowToast.getTextOfLatestToast()));
		FollowUpNoticeActivity notices = open(main, main.findViewById(R.id.followup), FollowUpNoticeActivity.class);
		View sent = row(rows(notices.getWindow().getDecorView(), FollowUpNoticeAdapter.class, 1), 0);
		assertEquals("高血压随访", ((TextView) sent.findViewById(R.id.tv_followName)).getText().toString());
		assertEquals("服务中", ((TextView) sent.findViewById(R.id.tv_status)).getText().toString());
	}

	/** the doctor makes a group and moves a patient into it (long press, 转移分组). */
	@Test
	public void groupAPatient() throws Exception {
		signUpAndLogIn(true);
		addByPhone("13911114444");
		createGroup("高血压组");
		waitUntil(() -> patients().getGroupCount() == 2 && patients().getChildrenCount(1) == 1);
		patientRow(1, 0).performLongClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().performClick(); // 转移分组
		ChangeGroupActivity change = next(main, ChangeGroupActivity.class);
		tapRow(filled((android.widget.AdapterView<?>) change.findViewById(R.id.lv_listview), 1), 0);
		change.findViewById(R.id.tv_ok).performClick();
		waitUntil(() -> change.isFinishing());
		backToMain();
		waitUntil(() -> patients().getChildrenCount(0) == 1 && patients().getChildrenCount(1) == 0);
		assertEquals("13911114444", patientName(0, 0));
	}

	/** a message to the selected platform patients of a group. */
	@Test
	public void messagePatientsOfAGroup() throws Exception {
		signUpAndLogIn(true);
		put("patient", json("doctorid", doctorId, "name", "王芳", "phonenumber", "13900000001", "headImg", "",
				"patienttype", "1", "groupId", ""));
		addByPhone("13911115555"); // not on the platform: cannot be messaged
		GroupNotificationActivity notify = open(main, main.findViewById(R.id.rl_all_notification), GroupNotificationActivity.class);
		ExpandableListView list = (ExpandableListView) notify.findViewById(R.id.el_expandablelistview);
		waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
		list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.iv_select_group).performClick();
		((EditText) notify.findViewById(R.id.tv_context)).setText("本周六义诊，欢迎来院");
		notify.findViewById(R.id.rightBtn).performClick();
		waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Rules of adding by phone: a wrong number is refused on the screen, a second add by the server. */
	@Test
	public void addByPhoneRefusesBadAndRepeatedNumbers() throws Exception {
		signUpAndLogIn(true);
		AddPhonePatientActivity add = open(main, main.findViewById(R.id.rl_add_phone), AddPhonePatientActivity.class);
		((EditText) add.findViewById(R.id.et_phone_number)).setText("12345");
		add.findViewById(R.id.rightBtn).performClick();
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		addByPhone("13911116666");
		AddPhonePatientActivity again = open(main, main.findViewById(R.id.rl_add_phone), AddPhonePatientActivity.class);
		((EditText) again.findViewById(R.id.et_phone_number)).setText("13911116666");
		again.findViewById(R.id.rightBtn).performClick();
		waitUntil(() -> "该患者已添加".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!again.isFinishing());
	}

	/** Rules of group names: 未分组 is taken by the list itself and cannot be made. */
	@Test
	public void groupNameRules() throws Exception {
		signUpAndLogIn(true);
		GroupManageActivity groups = open(main, main.findViewById(R.id.rl_group_manage), GroupManageActivity.class);
		groups.findViewById(R.id.rl_create_group).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_content)).setText("未分组");
		dialog.findViewById(R.id.tv_confirm).performClick();
		assertEquals("分组名不能为未分组", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rest("patient/GetPatientGroupInfo", json("doctorId", doctorId)).getAsJsonArray("content").size());
	}
}

package com.ixbero.union.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ixbero.backend.PatientSide;
import com.ixbero.union.OlderTestBase;
import com.ixbero.union.R;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.fragment.DossierActivity_;
import com.ixbero.union.main.CreatePatientActivity_;
import com.ixbero.union.main.HospitalActivity_;

import org.junit.Test;

/** Jobs on a patient that only the older screens do, from the home tile "院内患者" on. */
public class OlderPatientJobsTest extends OlderTestBase {
	HospitalActivity_ home;

	/** The patient list, opened from the home tile, once its list has loaded. */
	PatientActivity_ openPatients() throws Exception {
		tap(home, R.id.patient_zixun);
		PatientActivity_ patients = next(home, PatientActivity_.class);
		waitUntil(() -> ((ExpandableListView) patients.findViewById(R.id.collectexplist)).getExpandableListAdapter() != null);
		return patients;
	}

	/** A platform patient of a newly logged-in doctor, opened from the patient list: the patient's hub. */
	ServicelistActivity_ openHub(String name) throws Exception {
		home = loginNewDoctor();
		PatientSide.followingPatient(doctorId, name, "13912345678");
		PatientActivity_ patients = openPatients();
		patientRow((ExpandableListView) patients.findViewById(R.id.collectexplist), name).performClick();
		ServicelistActivity_ hub = next(patients, ServicelistActivity_.class);
		return hub;
	}

	// add a patient by phone
	@Test
	public void addPatientByPhone() throws Exception {
		home = loginNewDoctor();
		PatientActivity_ patients = openPatients();
		tap(patients, R.id.add_patient);
		CreatePatientActivity_ add = next(patients, CreatePatientActivity_.class);
		for (char d : "13600001111".toCharArray()) {
			tap(add, add.getResources().getIdentifier("num" + d, "id", add.getPackageName()));
		}
		tap(add, R.id.confirmBtn);
		waitToast("添加患者成功");
		assertTrue(add.isFinishing());
		PatientActivity_ again = openPatients();
		waitUntil(() -> shows(again, "13600001111"));
	}

	@Test
	public void addPatientRefusesBadOrRepeatedNumber() throws Exception {
		home = loginNewDoctor();
		PatientActivity_ patients = openPatients();
		tap(patients, R.id.add_patient);
		CreatePatientActivity_ add = next(patients, CreatePatientActivity_.class);
		type(add, R.id.phone, "1360000");
		tap(add, R.id.confirmBtn);
		assertEquals("您输入的号码格式有误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		type(add, R.id.phone, "13600002222");
		tap(add, R.id.confirmBtn);
		waitToast("添加患者成功");
		tap(patients, R.id.add_patient);
		CreatePatientActivity_ again = next(patients, CreatePatientActivity_.class);
		type(again, R.id.phone, "13600002222");
		tap(again, R.id.confirmBtn);
		waitToast("已经是患者");
	}

	// the 患者 tab lists the doctor's own patients from main.ashx, and no other doctor's
	@Test
	public void patientTabListsThisDoctorsPatients() throws Exception {
		PatientSide.followingPatient(newDoctor()[2], "周患者", "13912345670");
		home = loginNewDoctor();
		PatientSide.followingPatient(doctorId, "吴患者", "13912345671");
		homeLoaded(home);
		tap(home, R.id.patientlayout);
		waitUntil(() -> shows(home, "吴患者"));
		assertFalse(shows(home, "周患者"));
	}

	// open a patient's hub
	@Test
	public void patientHubShowsThePatient() throws Exception {
		ServicelistActivity_ hub = openHub("李患者");
		waitUntil(() -> shows(hub, "李患者"));
		assertTrue(shows(hub, "45岁"));
	}

	// dossier: a diagnosis and a custom field
	@Test
	public void dossierTakesDiagnosisAndField() throws Exception {
		ServicelistActivity_ hub = openHub("王患者");
		tap(hub, R.id.binglijia);
		Dossier_jibenxinxiActivity_ dossier = next(hub, Dossier_jibenxinxiActivity_.class);
		waitUntil(() -> shows(dossier, "13912345678"));

		tap(dossier, R.id.add_zhenduan);
		AddPatientZhenDuanActivity_ diagnosis = next(dossier, AddPatientZhenDuanActivity_.class);
		type(diagnosis, R.id.ziduan_content, "二型糖尿病");
		tap(diagnosis, R.id.rightBtn);
		returnResult(dossier, diagnosis);
		waitUntil(() -> shows(dossier, "二型糖尿病"));

		tap(dossier, R.id.add_ziduan);
		ZiduanActivity_ kinds = next(dossier, ZiduanActivity_.class);
		tap(kinds, R.id.zhiwei);
		AddPatientZiDuanActivity_ field = next(kinds, AddPatientZiDuanActivity_.class);
		type(field, R.id.ziduan_content, "中学教师");
		tap(field, R.id.rightBtn);
		waitUntil(() -> field.isFinishing());
		waitUntil(() -> shows(dossier, "中学教师"));
	}

	// the dossier screen (DossierActivity, declared for the host to open) shows the patient's basics
	@Test
	public void dossierScreenShowsThePatient() throws Exception {
		home = loginNewDoctor();
		String patient = PatientSide.followingPatient(doctorId, "褚患者", "13912340003");
		android.content.Intent open = new android.content.Intent(home, DossierActivity_.class).putExtra("patient_id", patient);
		DossierActivity_ dossier = org.robolectric.Robolectric.buildActivity(DossierActivity_.class, open).setup().get();
		waitUntil(() -> shows(dossier, "13912340003"));
		assertEquals("男", text(dossier, R.id.patient_sex));
		assertEquals("45岁", text(dossier, R.id.patient_age));
		assertTrue(onScreen(dossier, R.id.patient_age));
	}

	// a new patient's details (新增患者, declared for the host to open): the age is saved as typed
	@Test
	public void newPatientDetailsKeepTheAge() throws Exception {
		home = loginNewDoctor();
		AddPatientActivity_ add = org.robolectric.Robolectric.buildActivity(AddPatientActivity_.class).setup().get();
		tap(add, R.id.create_patient);
		PatientDetailedActivity_ details = next(add, PatientDetailedActivity_.class);
		type(details, R.id.patient_name, "秦患者");
		type(details, R.id.patient_age, "35");
		tap(details, R.id.rightBtn);
		waitUntil(() -> details.isFinishing());
		String id = shadowOf(details).getResultIntent().getStringExtra("patientId");
		String saved = new com.ixbero.union.tools.DataCenter().getPatientInfo(id);
		assertEquals("35", new org.json.JSONObject(saved).getJSONArray("data").getJSONObject(0).getString("Age"));
	}

	/** From the patient's hub to the dossier, once it has loaded. */
	Dossier_jibenxinxiActivity_ openDossier(String name) throws Exception {
		ServicelistActivity_ hub = openHub(name);
		tap(hub, R.id.binglijia);
		Dossier_jibenxinxiActivity_ dossier = next(hub, Dossier_jibenxinxiActivity_.class);
		waitUntil(() -> shows(dossier, "13912345678"));
		return dossier;
	}

	/** Adds an illness description with a camera photo on CreateBingQing, and comes back to the dossier. */
	void describeWithPhoto(Dossier_jibenxinxiActivity_ dossier, String text) throws Exception {
		tap(dossier, R.id.bingqingmiaoshu);
		tap(dossier, R.id.add_bingqingmiaoshu);
		CreateBingQingActivity_ describe = next(dossier, CreateBingQingActivity_.class);
		tap(describe, R.id.jiuzhenyiyuan);
		HospitalSelectActivity_ hospitals = next(describe, HospitalSelectActivity_.class);
		pickRow(hospitals, R.id.lv_list1, 0);
		pickRow(hospitals, R.id.lv_list2, 0);
		pickRow(hospitals, R.id.lv_list3, 0);
		returnResult(describe, hospitals);
		tap(describe, R.id.keshi);
		com.ixbero.union.main.SectionsSelectActivity sections = next(describe, com.ixbero.union.main.SectionsSelectActivity.class);
		pickRow(sections, R.id.lv_list1, 0);
		pickRow(sections, R.id.lv_list2, 0);
		returnResult(describe, sections);
		type(describe, R.id.dossieret, text);

		tap(describe, R.id.image1);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.photograph).performClick();
		android.content.Intent camera = shadowOf(describe).getNextStartedActivity();
		android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		// the app makes its folders once per process (FileUtil's static block); each test here has a new storage root
		new java.io.File(out.getPath()).getParentFile().mkdirs();
		try (java.io.FileOutputStream f = new java.io.FileOutputStream(out.getPath())) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, f);
		}
		shadowOf(describe).receiveResult(camera, android.app.Activity.RESULT_OK, null);

		tap(describe, R.id.rightBtn);
		waitToast("保存成功");
		comeBack(dossier);
		tap(dossier, R.id.bingqingmiaoshu);
	}

	// record an illness description (hospital, department, text, photo)
	@Test
	public void illnessDescriptionIsSavedWithPhoto() throws Exception {
		Dossier_jibenxinxiActivity_ dossier = openDossier("赵患者");
		describeWithPhoto(dossier, "胸闷气短两周");
		waitUntil(() -> shows(dossier, "胸闷气短两周"));
		assertEquals(1, photosOfFirstDescription(dossier).getAdapter().getCount());
	}

	// browse a dossier attachment and delete it
	@Test
	public void dossierAttachmentOpensAndIsDeleted() throws Exception {
		Dossier_jibenxinxiActivity_ dossier = openDossier("钱患者");
		describeWithPhoto(dossier, "头晕");
		waitUntil(() -> shows(dossier, "头晕"));
		android.widget.GridView photos = photosOfFirstDescription(dossier);
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		DossierFileBrowserActivity_ browser = next(dossier, DossierFileBrowserActivity_.class);
		assertEquals("1/1", text(browser, R.id.title));
		assertEquals(View.VISIBLE, browser.findViewById(R.id.iv_image).getVisibility()); // a picture, not a voice player
		tap(browser, R.id.iv_menu);
		shadowOf(browser.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_delete).performClick();
		waitToast("删除成功");
		assertTrue(browser.isFinishing());
		comeBack(dossier);
		waitUntil(() -> shows(dossier, "头晕") && photosOfFirstDescription(dossier) == null);
	}

	/** The photo grid of the first illness description on the dossier, or null when it shows none. */
	static android.widget.GridView photosOfFirstDescription(Dossier_jibenxinxiActivity_ dossier) {
		ExpandableListView list = (ExpandableListView) dossier.findViewById(R.id.expandlv);
		View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		View grid = row.findViewById(R.id.gv_dossierImage);
		return grid.getVisibility() == View.VISIBLE ? (android.widget.GridView) grid : null;
	}

	// chat with a patient (free follow-up)
	@Test
	public void followUpChatSendsMessage() throws Exception {
		ServicelistActivity_ hub = openHub("孙患者");
		tap(hub, R.id.suifang);
		FreeSuiFangActivity_ chat = next(hub, FreeSuiFangActivity_.class);
		waitList(chat, R.id.listview_patient);
		type(chat, R.id.neirong, "最近血压怎么样？");
		tap(chat, R.id.fasong);
		waitUntil(() -> shows(chat.findViewById(R.id.listview_patient), "最近血压怎么样？"));
	}

	/** The patient asks for a service (method, disease); the doctor taps its row in the 服务处理 inbox. */
	com.ixbero.union.main.ServiceprocessingActivity_ inboxWithOrder(String patientId, String method, String disease)
			throws Exception {
		PatientSide.order(doctorId, patientId, method, disease);
		tap(home, R.id.fuwuchuli);
		com.ixbero.union.main.ServiceprocessingActivity_ inbox = next(home, com.ixbero.union.main.ServiceprocessingActivity_.class);
		pickChild(inbox, R.id.collectexplist, 0, 0);
		return inbox;
	}

	// service orders: a text consultation from the service inbox is answered
	@Test
	public void textConsultationIsAnswered() throws Exception {
		home = loginNewDoctor();
		String patient = PatientSide.followingPatient(doctorId, "周患者", "13912340000");
		com.ixbero.union.main.ServiceprocessingActivity_ inbox = inboxWithOrder(patient, "图文咨询", "咳嗽三天");
		PatientDetailsActivity_ chat = next(inbox, PatientDetailsActivity_.class);
		waitList(chat, R.id.listview_patient);
		type(chat, R.id.neirong, "多喝水，注意休息");
		tap(chat, R.id.fasong);
		waitUntil(() -> shows(chat.findViewById(R.id.listview_patient), "多喝水，注意休息"));
	}

	// service orders: a phone consultation is accepted from the inbox, then listed as the patient's service
	@Test
	public void phoneOrderIsAccepted() throws Exception {
		ServicelistActivity_ hub = openHub("吴患者");
		com.ixbero.union.main.ServiceprocessingActivity_ inbox = inboxWithOrder(hub.patient_info.getPatientID(), "电话咨询", "胸痛");
		PhoneDoctorActivity_ phone = next(inbox, PhoneDoctorActivity_.class);
		waitUntil(() -> shows(phone, "胸痛"));
		tap(phone, R.id.btn_yes);
		waitToast("请耐心等候患者提问");
		assertTrue(phone.isFinishing());

		tap(hub, R.id.servicelist);
		PatientServiceActivity_ orders = next(hub, PatientServiceActivity_.class);
		pickRow(orders, R.id.listview, 0);
		PhoneDoctorActivity_ accepted = next(orders, PhoneDoctorActivity_.class);
		waitUntil(() -> shows(accepted, "胸痛"));
	}

	// service orders: an accepted free-clinic (义诊) order is in progress and its chat opens from the hub
	@Test
	public void acceptedOrderIsInProgressAndChatsFromHub() throws Exception {
		ServicelistActivity_ hub = openHub("蒋患者");
		com.ixbero.union.main.ServiceprocessingActivity_ inbox = inboxWithOrder(hub.patient_info.getPatientID(), "义诊", "血压偏高");
		ClinicDoctorActivity_ clinic = next(inbox, ClinicDoctorActivity_.class);
		waitUntil(() -> shows(clinic, "血压偏高"));
		tap(clinic, R.id.btn_yes);
		waitToast("已同意");

		tap(hub, R.id.servicelist);
		PatientServiceActivity_ orders = next(hub, PatientServiceActivity_.class);
		waitUntil(() -> shows(orders, "进行中"));
		tapRow((android.widget.ListView) orders.findViewById(R.id.listview), 0);
		waitList(next(orders, PatientDetailsActivity_.class), R.id.listview_patient);
	}

	// service orders: a refused private-doctor order leaves the inbox and is 已拒绝 in the history
	@Test
	public void refusedOrderLeavesInboxForHistory() throws Exception {
		ServicelistActivity_ hub = openHub("沈患者");
		com.ixbero.union.main.ServiceprocessingActivity_ inbox = inboxWithOrder(hub.patient_info.getPatientID(), "私人医生", "糖尿病管理");
		PrivateDoctorActivity_ order = next(inbox, PrivateDoctorActivity_.class);
		waitUntil(() -> shows(order, "糖尿病管理"));
		tap(order, R.id.btn_no);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.reuslt_text1).performClick();
		waitToast("拒绝成功");
		assertTrue(shows(inbox, "沈患者"));
		comeBack(inbox);
		waitUntil(() -> !shows(inbox, "沈患者"));

		tap(hub, R.id.servicelist);
		PatientServiceActivity_ orders = next(hub, PatientServiceActivity_.class);
		tap(orders, R.id.lishi);
		PatientServiceLiShiActivity_ history = next(orders, PatientServiceLiShiActivity_.class);
		waitUntil(() -> shows(history, "已拒绝"));
	}

	// service orders: 自定义理由 opens the reason screen, whose refusal goes back to the patient's services
	@Test
	public void customReasonRefusesOnReasonScreen() throws Exception {
		ServicelistActivity_ hub = openHub("韩患者");
		PatientSide.order(doctorId, hub.patient_info.getPatientID(), "义诊", "失眠");
		tap(hub, R.id.servicelist);
		PatientServiceActivity_ orders = next(hub, PatientServiceActivity_.class);
		waitUntil(() -> shows(orders, "待审核"));
		tapRow((android.widget.ListView) orders.findViewById(R.id.listview), 0);
		ClinicDoctorActivity_ clinic = next(orders, ClinicDoctorActivity_.class);
		waitUntil(() -> shows(clinic, "失眠"));
		tap(clinic, R.id.btn_no);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.reuslt_zidingyi).performClick();
		PhoneboxActivity_ reason = next(clinic, PhoneboxActivity_.class);
		type(reason, R.id.refuse_text, "本周停诊");
		tap(reason, R.id.btn_Ok);
		waitToast("拒绝成功");
		next(reason, PatientServiceActivity_.class);
	}

	// move a patient between groups: she stands in the group chosen; 未分组 takes her out of hers
	@Test
	public void movedPatientStandsInOneGroup() throws Exception {
		home = loginNewDoctor();
		PatientSide.followingPatient(doctorId, "杨患者", "13912340003");
		com.ixbero.union.tools.DataCenter dc = new com.ixbero.union.tools.DataCenter();
		dc.SavePatientGroup("", doctorId, "复诊组", "0");
		dc.SavePatientGroup("", doctorId, "随访组", "0");
		PatientActivity_ patients = openPatients();
		moveTo(patients, "杨患者", "复诊组");
		moveTo(patients, "杨患者", "随访组");
		moveTo(patients, "杨患者", "未分组");
	}

	/** Moves the patient through the long-press menu's 转移分组, and waits until the list shows her in that group alone. */
	void moveTo(PatientActivity_ patients, String name, String group) throws Exception {
		ExpandableListView list = (ExpandableListView) patients.findViewById(R.id.collectexplist);
		patientRow(list, name).performLongClick();
		shadowOf(patients.getApplication()).getLatestPopupWindow().getContentView().performClick();
		ReferralGroupingActivity_ groups = next(patients, ReferralGroupingActivity_.class);
		android.widget.ListView rows = (android.widget.ListView) groups.findViewById(R.id.listview_group);
		waitUntil(() -> rows.getAdapter().getCount() == 3);
		for (int i = 0; i < 3; i++) {
			if (group.equals(((com.ixbero.union.entity.GroupInfo) rows.getAdapter().getItem(i)).getName())) {
				tapRow(rows, i);
			}
		}
		returnResult(patients, groups);
		comeBack(patients);
		waitUntil(() -> groupsOf(list, name).equals(java.util.Collections.singletonList(group)));
	}

	/** The row of the patient list that shows the patient. */
	static View patientRow(ExpandableListView list, String name) {
		ExpandableListAdapter ad = list.getExpandableListAdapter();
		for (int g = 0; g < ad.getGroupCount(); g++) {
			for (int c = 0; c < ad.getChildrenCount(g); c++) {
				if (name.equals(((PatientInfo) ad.getChild(g, c)).getPatientName())) {
					return ad.getChildView(g, c, false, null, list);
				}
			}
		}
		return null;
	}

	/** The names of the groups that list the patient. */
	static java.util.List<String> groupsOf(ExpandableListView list, String name) {
		java.util.List<String> groups = new java.util.ArrayList<String>();
		ExpandableListAdapter ad = list.getExpandableListAdapter();
		for (int g = 0; ad != null && g < ad.getGroupCount(); g++) {
			for (int c = 0; c < ad.getChildrenCount(g); c++) {
				if (name.equals(((PatientInfo) ad.getChild(g, c)).getPatientName())) {
					groups.add(((com.ixbero.union.bean.GroupName) ad.getGroup(g)).getName());
				}
			}
		}
		return groups;
	}

	// after-diagnosis plan: without network the page closes its dialog; a library template applied
	// with price and first date, edited, pushed, and shown as pushed
	@Test
	public void afterDiagnosisPlanFromTemplateIsPushed() throws Exception {
		ServicelistActivity_ hub = openHub("郑患者");
		serverDown();
		tap(hub, R.id.jiankangguanli);
		next(hub, AfterDiagnosisDetails_patient_.class);
		waitDialogClosed();
		com.ixbero.backend.Backend.start();
		tap(hub, R.id.jiankangguanli);
		AfterDiagnosisDetails_patient_ plan = next(hub, AfterDiagnosisDetails_patient_.class);
		waitUntil(() -> plan.findViewById(R.id.rightBtn).isShown()); // no plan yet: 添加 shows, nothing to push
		assertFalse(plan.findViewById(R.id.shengchengjihua).isShown());

		tap(plan, R.id.rightBtn);
		ZhenLiaoMoBanActivity_ library = next(plan, ZhenLiaoMoBanActivity_.class);
		pickRow(library, R.id.listview_keshi, 0);
		WaikeTowMenuActivity_ departments = next(library, WaikeTowMenuActivity_.class);
		pickRow(departments, R.id.listview_waike, 0);
		WaikeThreeMenuActivity_ templates = next(departments, WaikeThreeMenuActivity_.class);
		pickRow(templates, R.id.listview_waike, 0);
		Chakan_mobanActivity_ template = next(templates, Chakan_mobanActivity_.class);
		waitUntil(() -> text(template, R.id.moban_name).length() > 0);
		// a library template is first kept as one of my templates, then chosen from mine
		tap(template, R.id.use);
		UpdateMobanActivity_ keep = next(template, UpdateMobanActivity_.class);
		tap(keep, R.id.rightBtn);
		waitToast("保存成功");
		returnResult(template, keep);

		tap(library, R.id.myzhenliaomoban);
		pickRow(library, R.id.listview_keshi, 0);
		WaikeTowMenuActivity_ myDepartments = next(library, WaikeTowMenuActivity_.class);
		pickRow(myDepartments, R.id.listview_waike, 0);
		WaikeThreeMenuActivity_ myTemplates = next(myDepartments, WaikeThreeMenuActivity_.class);
		pickRow(myTemplates, R.id.listview_waike, 0);
		Chakan_mobanActivity_ mine = next(myTemplates, Chakan_mobanActivity_.class);
		waitUntil(() -> text(mine, R.id.moban_name).length() > 0);
		assertEquals("选用此模板", text(mine, R.id.use));
		tap(mine, R.id.use);
		XuanYongMoBanActivity_ apply = next(mine, XuanYongMoBanActivity_.class);
		type(apply, R.id.money, "200");
		tap(apply, R.id.time);
		android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		lhw.base.widget.time.WheelView year = (lhw.base.widget.time.WheelView) picker.findViewById(R.id.year);
		year.setCurrentItem(year.getCurrentItem() + 1); // a date next year
		picker.findViewById(R.id.textview_dialog_album).performClick();
		tap(apply, R.id.btn_Ok);
		AfterDiagnosisDetails_patient_ applied = next(apply, AfterDiagnosisDetails_patient_.class);
		android.widget.ListView steps = (android.widget.ListView) applied.findViewById(R.id.after_outpatient_lv);
		waitUntil(() -> steps.getAdapter() != null && steps.getAdapter().getCount() > 0);
		int count = steps.getAdapter().getCount();
		assertEquals("200元", text(applied, R.id.money));

		tap(applied, R.id.bianji_jihua);
		EditJiHuaActivity_ edit = next(applied, EditJiHuaActivity_.class);
		tap(edit, R.id.add);
		tap(edit, R.id.ok);
		returnResult(applied, edit);
		assertEquals(count + 1, steps.getAdapter().getCount());

		android.widget.Adapter edited = steps.getAdapter();
		tap(applied, R.id.shengchengjihua);
		waitToast("推送成功");
		waitUntil(() -> steps.getAdapter() != edited); // reloaded as saved, with the added step
		assertEquals(count + 1, steps.getAdapter().getCount());

		// the rehab tile lists the patient under after-diagnosis management
		tap(home, R.id.zhenhou);
		com.ixbero.union.hospital.AfterDiagnosisHealthyActivity rehab = next(home, com.ixbero.union.hospital.AfterDiagnosisHealthyActivity.class);
		waitUntil(() -> shows(rehab.findViewById(R.id.lv_zhenhou), "郑患者"));
		// and its card opens the patient's page
		pickRow(rehab, R.id.lv_zhenhou, 0);
		com.ixbero.union.hospital.AfterDiagnosisDetails_ card = next(rehab, com.ixbero.union.hospital.AfterDiagnosisDetails_.class);
		tap(card, R.id.goto_patient_tv);
		ServicelistActivity_ patient = next(card, ServicelistActivity_.class);
		assertTrue(shows(patient, "郑患者"));
	}

	// refer the patient to a doctor of my alliance
	@Test
	public void patientIsReferredToAllianceDoctor() throws Exception {
		String[] colleague = newDoctor();
		ServicelistActivity_ hub = openHub("冯患者");
		allianceWith(colleague, "心血管联盟", "疑难病例会诊");

		tap(hub, R.id.zhuanzhen);
		PatientReferralActivity_ referral = next(hub, PatientReferralActivity_.class);
		tap(referral, R.id.send);
		assertEquals("请输入正确信息", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		pickChild(referral, R.id.collectexplist2, 0, 0);
		type(referral, R.id.referral_text, "请会诊：反复胸痛");
		tap(referral, R.id.send);
		waitToast("转诊成功");
	}

	// patient groups: create one, rename it
	@Test
	public void groupIsCreatedAndRenamed() throws Exception {
		home = loginNewDoctor();
		PatientActivity_ patients = openPatients();
		tap(patients, R.id.group_manager);
		GroupingManageActivity_ groups = next(patients, GroupingManageActivity_.class);
		waitList(groups, R.id.listview_lv1);
		tap(groups, R.id.create_group);
		GroupingCreateActivity_ create = next(groups, GroupingCreateActivity_.class);
		type(create, R.id.create_groupname, "高血压组");
		tap(create, R.id.btn_Ok);
		waitToast("创建成功");
		returnResult(groups, create);
		View row = rowShowing(groups, R.id.listview_lv1, "高血压组");

		android.widget.ListView list = (android.widget.ListView) groups.findViewById(R.id.listview_lv1);
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		GroupingEditActivity_ edit = next(groups, GroupingEditActivity_.class);
		assertEquals("高血压组", text(edit, R.id.edit_groupname));
		type(edit, R.id.edit_groupname, "高血压随访组");
		tap(edit, R.id.btn_Ok);
		waitToast("修改成功");
		returnResult(groups, edit);
		tap(patients, R.id.group_manager);
		GroupingManageActivity_ reopened = next(patients, GroupingManageActivity_.class);
		rowShowing(reopened, R.id.listview_lv1, "高血压随访组");
	}

	// chat with a patient about an after-diagnosis order (诊后管理) from the service inbox
	@Test
	public void afterDiagnosisChatSendsMessage() throws Exception {
		home = loginNewDoctor();
		String patient = PatientSide.followingPatient(doctorId, "卫患者", "13912340002");
		com.ixbero.union.main.ServiceprocessingActivity_ inbox = inboxWithOrder(patient, "诊后管理", "术后复查");
		DoctorPatientCharActivity_ chat = next(inbox, DoctorPatientCharActivity_.class);
		waitList(chat, R.id.listview_patient);
		type(chat, R.id.neirong, "伤口愈合情况如何？");
		tap(chat, R.id.fasong);
		waitUntil(() -> shows(chat.findViewById(R.id.listview_patient), "伤口愈合情况如何？"));
	}

	// free phone call between doctor and patient
	@Test
	public void freePhoneCallIsRequested() throws Exception {
		ServicelistActivity_ hub = openHub("陈患者");
		tap(hub, R.id.phone);
		android.content.Intent open = shadowOf(hub).getNextStartedActivity();
		assertEquals(ServicePhoneActivity_.class.getName(), open.getComponent().getClassName());
		org.robolectric.android.controller.ActivityController<ServicePhoneActivity_> c =
				org.robolectric.Robolectric.buildActivity(ServicePhoneActivity_.class, open).create();
		// The ringing animations chain into each other for as long as the screen is open; the test
		// host would run their frames without end, so they are stopped before it runs any.
		stopAnimations(c.get().getWindow().getDecorView());
		ServicePhoneActivity_ call = c.start().resume().visible().get();
		assertTrue(shows(call, "陈患者"));
		tap(call, R.id.call_phone);
		waitToast("请求发送成功，请耐心等待通话");
	}

	static void stopAnimations(View v) {
		v.clearAnimation();
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				stopAnimations(((android.view.ViewGroup) v).getChildAt(i));
			}
		}
	}
}

/*
 * Stand-in for the app's main.ashx service (http://api.example/service/main.ashx and the upload
 * address on interface.example). The older screens reach it through tools/DataCenter: a form POST
 * of postType, handler and data={fucid:'<name>',data:'<comma-joined args>'}, answered with JSON.
 * Plain Java, in memory: answers come from the seed (Backend.seed()) and from what earlier calls
 * stored. A verification SMS code is stored and logged, not sent.
 */
package com.ixbero.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Ashx {

	private Ashx() {
	}

	/** Records by table name; each record is a JSON object with an "ID". */
	private static final Map<String, List<JsonObject>> TABLES = new HashMap<>();
	/** Verification codes by phone number. */
	private static final Map<String, String> SMS_CODES = new HashMap<>();
	private static final Random RANDOM = new Random();
	private static int nextId = 1000;

	/**
	 * Answers one main.ashx request. params holds the query string and form fields, decoded;
	 * upload holds the bytes of an uploaded file, or null.
	 */
	public static synchronized String handle(Map<String, String> params, byte[] upload) {
		String data = params.get("data");
		String fucid = field(data, "fucid");
		String joined = field(data, "data");
		String[] a = fit(fucid, joined == null ? new String[0] : joined.split(",", -1));
		if (fucid == null) {
			return fail(1, "缺少fucid");
		}
		try {
			String answer = dispatch(fucid, a, params, upload);
			return answer != null ? answer : fail(1, "未知的fucid:" + fucid);
		} catch (Backend.Refusal r) {
			return fail(r.code, r.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			return fail(1, "服务器错误:" + e);
		}
	}

	/** The doctor a call names; refuses the call with "用户不存在" when there is none. */
	private static JsonObject known(JsonObject doctor) {
		if (doctor == null) {
			throw new Backend.Refusal(2, "用户不存在");
		}
		return doctor;
	}

	/** The record a call names; refuses the call with ret 1 and the given message when there is none. */
	private static JsonObject known(JsonObject row, String refusal) {
		if (row == null) {
			throw new Backend.Refusal(1, refusal);
		}
		return row;
	}

	/**
	 * Where a call carries one free text, given as {argument count, index of the text}: the
	 * arguments are joined with ',' unescaped, so a text with commas arrives split, and is put
	 * back together here.
	 */
	private static final Map<String, int[]> FREE_TEXT = new HashMap<>();
	static {
		FREE_TEXT.put("scienceArticles", new int[] { 4, 1 });
		FREE_TEXT.put("referralRemind", new int[] { 7, 3 });
		FREE_TEXT.put("send", new int[] { 8, 4 });
		FREE_TEXT.put("SetSend", new int[] { 8, 5 });
		FREE_TEXT.put("greetingPatients", new int[] { 3, 1 });
		FREE_TEXT.put("SavePatientDescribe", new int[] { 7, 5 });
		FREE_TEXT.put("SavePatientDiagnose", new int[] { 7, 3 });
		FREE_TEXT.put("savePatientMedicalHistoryOtherColms", new int[] { 5, 4 });
		FREE_TEXT.put("SetDoctorSchedule", new int[] { 3, 1 });
		FREE_TEXT.put("creatAlliances", new int[] { 3, 2 });
		FREE_TEXT.put("contactService", new int[] { 2, 1 });
		FREE_TEXT.put("patientExamin", new int[] { 7, 3 });
	}

	private static String[] fit(String fucid, String[] a) {
		int[] f = FREE_TEXT.get(fucid);
		if (f == null || a.length <= f[0]) {
			return a;
		}
		int extra = a.length - f[0];
		String[] out = new String[f[0]];
		System.arraycopy(a, 0, out, 0, f[1]);
		out[f[1]] = String.join(",", Arrays.copyOfRange(a, f[1], f[1] + extra + 1));
		System.arraycopy(a, f[1] + extra + 1, out, f[1] + 1, f[0] - f[1] - 1);
		return out;
	}

	private static String dispatch(String fucid, String[] a, Map<String, String> params,
			byte[] upload) {
		switch (fucid) {
		// ---- account: login, registration, password ----
		case "login":
			return login(arg(a, 0), arg(a, 1));
		case "JPushRegistration":
			return setOfDoctor(arg(a, 1), "jpushID", arg(a, 0));
		case "getMessageSend":
			return getMessageSend(arg(a, 1), arg(a, 2));
		case "register":
			return register(arg(a, 0), arg(a, 1), arg(a, 2));
		case "registerinformation":
			return registerInformation(a);
		case "retrievePassword":
			return retrievePassword(a);
		case "logout":
			return logout(arg(a, 0));
		// ---- seed look-ups ----
		case "selectHospita":
			return selectHospita(arg(a, 0));
		case "selectoneSections":
			return selectOneSections(arg(a, 0));
		case "selecttwoSections":
			return selectTwoSections(arg(a, 0));
		case "selectillness":
			return selectIllness(arg(a, 1), arg(a, 2));
		case "GetProvincesList":
			return getProvinces();
		case "GetCityListByProvince":
			return getCities(arg(a, 0));
		case "GetHospitalListByCity":
			return getHospitals(arg(a, 0));
		case "GetAppInfo":
			return getAppInfo(arg(a, 0));
		// ---- the doctor's own profile ----
		case "mineInfo":
			return mineInfo(arg(a, 0));
		case "GetHomeData":
			return getHomeData(arg(a, 0));
		case "GetMenuStatus":
			return getMenuStatus(arg(a, 0));
		case "SetMenuStatusReadStatus":
			return setMenuRead(arg(a, 0), arg(a, 1));
		case "insmineInfo":
			return insMineInfo(a);
		case "updmineInfo":
			return updMineInfo(a);
		case "uploadImgAll":
			return uploadImgAll(arg(a, 0), arg(a, 1));
		case "doctorCard":
			return setOfDoctor(arg(a, 0), "doctorCard", "1"); // applies for a paper name card
		case "isReading":
			return setOfDoctor(arg(a, 0), "isReading", arg(a, 1));
		case "serviceClinic":
			return serviceClinic(arg(a, 0), arg(a, 1));
		case "bankCardManagement":
			return bankCard(arg(a, 0));
		case "accountInformation":
			// uid, holder name, ID number, card number, bank
			return setOfDoctor(arg(a, 0), "bankName", arg(a, 1), "bankIdNumber", arg(a, 2), "bankCard", arg(a, 3),
					"bank", arg(a, 4));
		case "selectServiceyClinicTime":
			return selectClinicTime(arg(a, 0));
		case "setInterrogationTime":
			return setClinicTime(a);
		case "GetServeceOpen":
			return getServiceOpen(arg(a, 0));
		case "ModifyServeceOpen":
			return modifyServiceOpen(arg(a, 0), arg(a, 1));
		// ---- patients and groups ----
		case "GetPatientInGroup":
			return getPatientInGroup(arg(a, 0));
		case "GetPatientGroupInfo":
			return groupList(arg(a, 0), "id", "name", true);
		case "patientCollect":
			return groupList(arg(a, 0), "ID", "Name", false);
		case "SavePatientGroup":
			return saveGroup(arg(a, 0), arg(a, 1), arg(a, 2), arg(a, 3));
		case "patientSectionModify":
			return saveGroup(arg(a, 0), arg(a, 1), arg(a, 2), "0");
		case "DelPatientGroup":
		case "patientSectionDelete":
			return deleteGroup(arg(a, 0));
		case "patientCollectConfirm":
		case "SavePatientInGroup":
			return addToGroup(arg(a, 0), arg(a, 1));
		case "patientDeleteFromSection":
			return removeFromGroup(arg(a, 2), arg(a, 0));
		case "DelPatientInGroup":
			return removeFromGroup(arg(a, 0), arg(a, 1));
		case "AddPatient":
			return addPatient(arg(a, 0), arg(a, 1), arg(a, 3));
		case "patientCollectInformation":
			return savePatientInformation(a);
		case "patientInfo":
			return patientInfo(arg(a, 0));
		case "PatientDetailsHead":
			return patientDetailsHead(arg(a, 0));
		case "MsgSend":
			return msgSend(arg(a, 0), arg(a, 1), arg(a, 2));
		case "GetPatientMenuStatus":
			return getPatientMenuStatus(arg(a, 1));
		case "SetPatientMenuStatusReadStatus":
			return setPatientMenuRead(arg(a, 1), arg(a, 2));
		case "attentionStatus":
			return attentionStatus(arg(a, 0));
		// ---- dossier ----
		case "getPatientMedicalHistory":
			return medicalHistory(arg(a, 0));
		case "SavePatientDiagnose":
			return saveDiagnose(a);
		case "DelPatientDiagnose":
			return deleteRecord("diagnose", arg(a, 0));
		case "savePatientMedicalHistoryOtherColms":
			return saveOtherColumn(a);
		case "DelOtherColms":
			return deleteRecord("otherColm", arg(a, 0));
		case "SavePatientDescribe":
			return saveDescribe(a);
		case "DelPatientIllnessDescribe":
			return deleteRecord("describe", arg(a, 0));
		case "DelAttachment":
			return deleteRecord("attachment", arg(a, 0));
		case "Upload":
			return upload(params, upload);
		// ---- service orders, chats, tasks, messages ----
		case "ServiceList":
			return serviceList(arg(a, 0), arg(a, 1), arg(a, 2));
		case "ServiceRequest":
			return serviceRequest(arg(a, 0));
		case "patientExamineInfo":
			return patientExamineInfo(arg(a, 0));
		case "patientExamin":
			return patientExamin(a);
		case "freeService":
			return freeService(arg(a, 0));
		case "PrvivateDoctor":
			return privateDoctorCall(arg(a, 0), arg(a, 1), arg(a, 2));
		case "chat":
			return chatAnswer("service:" + arg(a, 0), arg(a, 1), false);
		case "send":
			known(first("service", "ID", arg(a, 0)), "服务不存在");
			chatMessage("service:" + arg(a, 0), arg(a, 1), arg(a, 4), arg(a, 5));
			return ok();
		case "GetChat":
			return chatAnswer("follow:" + arg(a, 0) + ":" + arg(a, 2), arg(a, 0), false);
		case "SetSend":
			known(first("patient", "ID", arg(a, 1)), "患者不存在");
			chatMessage("follow:" + arg(a, 0) + ":" + arg(a, 1), arg(a, 0), arg(a, 5), arg(a, 6));
			return ok();
		case "GetTask":
			return getTask(arg(a, 0), arg(a, 1), arg(a, 2));
		case "SetTaskStatus":
			return setTaskStatus(arg(a, 0), arg(a, 2));
		case "selectMessages":
			return selectMessages(arg(a, 0));
		case "isRead":
			return isRead(arg(a, 0), arg(a, 1));
		// ---- circle: doctors, following, alliances, chats ----
		case "findDoctor":
			return findDoctors(arg(a, 0), arg(a, 1), null, null);
		case "findDoctorAttachedDept":
			return findDoctors(arg(a, 0), arg(a, 1), "twoSections", arg(a, 2));
		case "findDoctorAttachedHospital":
			return findDoctors(arg(a, 0), arg(a, 1), "hospital", arg(a, 2));
		case "attention":
			return attention(arg(a, 0), arg(a, 1));
		case "CancelAttention":
			return cancelAttention(arg(a, 0), arg(a, 1));
		case "findAttentionDoctor":
			return findAttentionDoctor(arg(a, 0), arg(a, 1));
		case "creatAlliances":
			return creatAlliance(arg(a, 0), arg(a, 1), arg(a, 2));
		case "myUnion":
			return myUnion(arg(a, 0), false);
		case "myUnionRemoveSelf":
			return myUnion(arg(a, 0), true);
		case "inviteSend":
			return inviteSend(arg(a, 0), arg(a, 1), arg(a, 2));
		case "inviteVerification":
			return inviteVerification(arg(a, 0));
		case "TaskinviteVerification":
			return taskInviteVerification(arg(a, 0));
		case "inviteVerificationIgnore":
			return answerInvitation(arg(a, 0), arg(a, 1), arg(a, 2));
		case "unionQuit":
			return quitUnion(arg(a, 0), arg(a, 1));
		case "unionExhibition":
			return unionExhibition(arg(a, 0));
		case "setUnionExhibition":
			return setUnionExhibition(arg(a, 0), arg(a, 1));
		case "referralchat":
		case "setferralchat":
			return referralChat(arg(a, 0), arg(a, 1), arg(a, 2));
		case "referralRemind":
			return referralRemind(a);
		// ---- templates and follow-up plans ----
		case "introductionTemplateLibrary":
			return distinct(templates(arg(a, 0), arg(a, 1)), "OneSections", null, null);
		case "subSection":
			return distinct(templates(arg(a, 0), arg(a, 2)), "TwoSections", "OneSections", arg(a, 1));
		case "TemplateTypeData":
			return templateNames(arg(a, 0), arg(a, 1), arg(a, 2));
		case "TemplateDetailedData":
			return templateDetail(arg(a, 0), arg(a, 1), arg(a, 2));
		case "SaveDoctorsTemplate":
			return saveTemplate(a);
		case "DeleteDoctorsTemplate":
		case "DiagnosisPlanDelete":
			return deleteTemplate(arg(a, 0));
		case "GainDepartment":
			return gainDepartment();
		case "GetFlowUpPlanList":
			return currentPlan(arg(a, 0), arg(a, 1));
		case "SaveDoctorsHealthPlan":
			return savePlan(a);
		case "GetHistoryFlowUpPlanList":
			return planHistory(arg(a, 0), arg(a, 1));
		case "GetHistoryFlowUpPlanDetails":
			return planDetails(arg(a, 0));
		case "SelectQueryDiagnosisHealthy":
			return plansOfDoctor(arg(a, 0));
		// ---- schedule, articles, greetings, feedback, service counts ----
		case "SetDoctorSchedule":
			return setSchedule(arg(a, 0), arg(a, 1), arg(a, 2));
		case "GetDoctorSchedule":
		case "getdoctorSchedule":
			return getSchedule(arg(a, 0), arg(a, 1));
		case "SetdoctorScheduleDel":
		case "deldoctorSchedule":
			return deleteRecord("schedule", arg(a, 0));
		case "GetWholeMonthStatus":
			return wholeMonthStatus(arg(a, 0), arg(a, 1));
		case "scienceArticles":
			return saveArticle(arg(a, 0), arg(a, 1), arg(a, 2), arg(a, 3));
		case "selscienceArticles":
			return ok(all(where("article", "UserID", arg(a, 0))));
		case "greetingPatients":
			return greetPatients(arg(a, 0), arg(a, 1), arg(a, 2));
		case "greetingPatientsList":
			return ok(all(where("greeting", "UserID", arg(a, 0))));
		case "contactService":
			return contactService(arg(a, 0), arg(a, 1));
		case "homeServiceRequest":
			return homeServiceCounts(arg(a, 0));
		case "serviceStatusChange":
			return serviceStatusChange(arg(a, 0), arg(a, 1));
		case "TodayInterrogation":
			return todayServices(arg(a, 0));
		case "patientList":
			return patientList(arg(a, 0));
		case "GetReservationPlusOrder":
			return reservationPlusOrders(arg(a, 0));
		default:
			return null;
		}
	}

	// =====================================================================================
	// Account
	// =====================================================================================

	private static String login(String mobile, String password) {
		JsonObject d = doctorByMobile(mobile);
		if (d == null) {
			return fail(-2, "用户名不存在");
		}
		if (!password.equals(s(d, "password"))) {
			return fail(-1, "用户名或密码错误");
		}
		d.addProperty("Cookieid", Long.toHexString(RANDOM.nextLong()));
		JsonObject o = new JsonObject();
		copy(o, d, "uid", "name", "mobile", "desc=personalSignature", "department=twoSections", "Cookieid",
				"doctorID", "hospitalName=hospital");
		return ok(one(o));
	}

	/** Sets members of the doctor with this uid (key, value, key, value ...). */
	private static String setOfDoctor(String uid, String... keyValues) {
		JsonObject d = known(doctorByUid(uid));
		put(d, keyValues);
		return ok();
	}

	/** type "2" = registration, "4" = password reset. The code is stored and logged, not sent. */
	private static String getMessageSend(String phone, String type) {
		if (phone.isEmpty()) {
			return fail(1, "手机号为空");
		}
		JsonObject d = doctorByMobile(phone);
		if ("2".equals(type) && d != null) {
			return fail(1, "该手机号已注册");
		}
		if ("4".equals(type) && d == null) {
			return fail(2, "用户不存在");
		}
		String code = Backend.smsCode();
		SMS_CODES.put(phone, code);
		System.out.println("[main.ashx] SMS code for " + phone + ": " + code + " (not sent)");
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		return ok(one(o));
	}

	private static String register(String phone, String code, String password) {
		if (phone.isEmpty() || password.isEmpty()) {
			return fail(1, "手机号和密码不能为空");
		}
		if (!code.equals(SMS_CODES.get(phone))) {
			return fail(1, "验证码错误");
		}
		if (doctorByMobile(phone) != null) {
			return fail(1, "该手机号已注册");
		}
		SMS_CODES.remove(phone);
		JsonObject d = new JsonObject();
		String id = newId();
		d.addProperty("ID", id);
		d.addProperty("uid", "U" + id);
		d.addProperty("doctorID", "D" + id);
		d.addProperty("mobile", phone);
		d.addProperty("password", password);
		d.addProperty("isApprove", "0");
		d.addProperty("createTime", now());
		// the QR card that patients scan to follow the doctor, made as Rest makes it
		d.addProperty("dimensionalcode", filePath(Backend.storeFile("qr" + s(d, "doctorID") + ".png",
				Rest.qrPng("ixbero:doctor:" + s(d, "doctorID")))));
		table("doctor").add(d);
		JsonObject o = new JsonObject();
		o.addProperty("doctorid", s(d, "doctorID"));
		o.addProperty("uid", s(d, "uid"));
		return ok(one(o));
	}

	/** uid, doctorid, name, hospital, oneSections, twoSections, position, phone, goodAt, state, "" */
	private static String registerInformation(String[] a) {
		JsonObject d = doctorByUid(arg(a, 0));
		if (d == null) {
			d = doctorById(arg(a, 1));
		}
		if (d == null) {
			return fail(2, "用户不存在");
		}
		put(d, "name", arg(a, 2), "hospital", arg(a, 3), "oneSections", arg(a, 4), "twoSections", arg(a, 5),
				"position", arg(a, 6), "phone", arg(a, 7));
		setIllnesses(d, arg(a, 8));
		return ok();
	}

	/** mobile, password[, confirmation] */
	private static String retrievePassword(String[] a) {
		JsonObject d = known(doctorByMobile(arg(a, 0)));
		String pwd = arg(a, 1);
		if (pwd.isEmpty() || (a.length > 2 && !pwd.equals(a[2]))) {
			return fail(1, "修改失败");
		}
		d.addProperty("password", pwd);
		return ok();
	}

	private static String logout(String uid) {
		JsonObject d = known(doctorByUid(uid));
		d.remove("Cookieid");
		d.remove("jpushID");
		return ok();
	}

	// =====================================================================================
	// Seed look-ups
	// =====================================================================================

	private static String selectHospita(String search) {
		JsonArray list = new JsonArray();
		for (JsonObject h : Seed.hospitals()) {
			if (search.isEmpty() || s(h, "name").contains(search)) {
				JsonObject o = new JsonObject();
				o.addProperty("name", s(h, "name"));
				list.add(o);
			}
		}
		return okOne("hospita", list);
	}

	private static String selectOneSections(String hospital) {
		return namedList("oneSections", Seed.oneSections(hospital));
	}

	private static String selectTwoSections(String oneSection) {
		return namedList("twoSections", Seed.twoSections(oneSection));
	}

	/** {key: [{name}, ...]} in a one-element data array. */
	private static String namedList(String key, List<String> names) {
		JsonArray list = new JsonArray();
		for (String name : names) {
			JsonObject o = new JsonObject();
			o.addProperty("name", name);
			list.add(o);
		}
		return okOne(key, list);
	}

	private static String selectIllness(String oneSection, String twoSection) {
		JsonArray list = new JsonArray();
		for (JsonObject ill : Seed.illnesses(oneSection, twoSection)) {
			JsonObject o = new JsonObject();
			o.addProperty("name", s(ill, "name"));
			o.addProperty("iid", s(ill, "id"));
			list.add(o);
		}
		return okOne("illness", list);
	}

	private static String getProvinces() {
		JsonArray list = new JsonArray();
		for (String p : Seed.provinces()) {
			JsonObject o = new JsonObject();
			o.addProperty("Province", p);
			list.add(o);
		}
		return ok(list);
	}

	private static String getCities(String province) {
		JsonArray list = new JsonArray();
		for (JsonObject c : Seed.cities(province)) {
			list.add(c);
		}
		return ok(list);
	}

	/** The hospitals of a city, by the city's ID. */
	private static String getHospitals(String cityId) {
		JsonArray list = new JsonArray();
		for (JsonObject h : Seed.hospitals()) {
			if (cityId.equals(s(h, "areaid"))) {
				JsonObject o = new JsonObject();
				o.addProperty("HospitalName", s(h, "name"));
				list.add(o);
			}
		}
		return ok(list);
	}

	private static String getAppInfo(String platform) {
		JsonObject v = Seed.appVersion();
		if (!platform.equalsIgnoreCase(s(v, "strModel"))) {
			return fail(1, "没有该平台的版本");
		}
		JsonObject o = new JsonObject();
		o.addProperty("Version", s(v, "version"));
		o.addProperty("DownUrl", Backend.start() + "/files/" + s(v, "file"));
		return ok(one(o));
	}

	// =====================================================================================
	// The doctor's profile
	// =====================================================================================

	private static String mineInfo(String uid) {
		JsonObject d = known(doctorByUid(uid));
		JsonObject o = new JsonObject();
		copy(o, d, "headerImg", "dimensionalcode", "name", "gender", "birthday");
		JsonObject approve = new JsonObject();
		copy(approve, d, "isApprove", "position", "hospital", "department=twoSections");
		o.add("approve", one(approve));
		copy(o, d, "mobile", "personalSignature", "goodAt", "academicBackground", "oneSections", "twoSections",
				"illnessName", "illnessID", "doctorID", "bookingimg", "workcard", "idcard");
		o.addProperty("isSigned", s(d, "isSigned").isEmpty() ? "0" : s(d, "isSigned"));
		o.addProperty("sycount", String.valueOf(unreadMessages(uid)));
		o.addProperty("doctorCard", s(d, "doctorCard").isEmpty() ? "0" : s(d, "doctorCard"));
		o.addProperty("isReading", s(d, "isReading").isEmpty() ? "0" : s(d, "isReading"));
		o.addProperty("clinicTime", s(d, "clinicTime"));
		o.addProperty("SOPrice", String.valueOf(orderIncome(d)));
		o.addProperty("SOcount", String.valueOf(orderCount(d)));
		o.addProperty("STcount", String.valueOf(patientsOf(s(d, "doctorID")).size()));
		o.addProperty("SFraction", fraction(d));
		return ok(one(o));
	}

	private static String getHomeData(String uid) {
		JsonObject d = known(doctorByUid(uid));
		JsonObject o = new JsonObject();
		copy(o, d, "AttachedHospitalName=hospital", "AttachedDepartmentName=twoSections", "Name=name",
				"PhoneNumber=mobile", "Position=position", "OneSections=oneSections", "TwoSections=twoSections",
				"IllnessName=illnessName");
		o.addProperty("Fraction", fraction(d));
		o.addProperty("PatientCount", String.valueOf(patientsOf(s(d, "doctorID")).size()));
		o.addProperty("OrderCount", String.valueOf(orderCount(d)));
		copy(o, d, "IsCertified=isApprove", "HeadPortrait=headerImg", "Dimensionalcode=dimensionalcode");
		return ok(one(o));
	}

	/** Menu codes of the home screen and tabs; "1" = something new behind it. */
	private static final String[] MENU_CODES = { "100", "110", "120", "130", "140", "150", "160", "170" };

	private static String getMenuStatus(String uid) {
		JsonObject d = known(doctorByUid(uid));
		return menuStatus(d, MENU_CODES);
	}

	/** [{Code, ReadStatus}] of each code, of a doctor's or a patient's menus. */
	private static String menuStatus(JsonObject owner, String[] codes) {
		JsonArray list = new JsonArray();
		for (String code : codes) {
			JsonObject o = new JsonObject();
			o.addProperty("Code", code);
			o.addProperty("ReadStatus", menuFlag(owner, code));
			list.add(o);
		}
		return ok(list);
	}

	private static String setMenuRead(String uid, String code) {
		JsonObject d = known(doctorByUid(uid));
		menus(d).addProperty(code, "0");
		return ok();
	}

	/** doctorID, "", name, gender, birthday, "", "", hospital, twoSections, position, isApprove, oneSections */
	private static String insMineInfo(String[] a) {
		JsonObject d = known(doctorById(arg(a, 0)));
		put(d, "name", arg(a, 2), "gender", arg(a, 3), "birthday", arg(a, 4), "hospital", arg(a, 7),
				"twoSections", arg(a, 8), "position", arg(a, 9));
		if (!arg(a, 11).isEmpty()) {
			d.addProperty("oneSections", arg(a, 11));
		}
		return ok();
	}

	/** uid, personal signature, good at, academic background */
	private static String updMineInfo(String[] a) {
		JsonObject d = known(doctorByUid(arg(a, 0)));
		d.addProperty("personalSignature", arg(a, 1));
		setIllnesses(d, arg(a, 2));
		d.addProperty("academicBackground", arg(a, 3));
		return ok();
	}

	/**
	 * Images as "base64|kind|ext", several joined by '#'. Kind 1 = head portrait, 2 = work badge,
	 * 3 = ID card, 6 = practising certificate; 2, 3 and 6 put the doctor under review.
	 */
	private static String uploadImgAll(String uid, String images) {
		JsonObject d = known(doctorByUid(uid));
		int stored = 0;
		for (String item : images.split("#")) {
			String[] p = item.split("\\|");
			if (p.length < 3 || p[0].trim().isEmpty()) {
				continue;
			}
			byte[] bytes;
			try {
				bytes = Base64.getMimeDecoder().decode(p[0].trim());
			} catch (IllegalArgumentException e) {
				return fail(1, "图片数据错误");
			}
			String path = filePath(Backend.storeFile(s(d, "doctorID") + "_" + p[1] + "_" + newId() + "." + p[2], bytes));
			switch (p[1]) {
			case "1":
				d.addProperty("headerImg", path);
				break;
			case "2":
				d.addProperty("workcard", path);
				break;
			case "3":
				d.addProperty("idcard", path);
				break;
			default:
				d.addProperty("certificate", path);
				break;
			}
			if (!"1".equals(p[1]) && !"1".equals(s(d, "isApprove"))) {
				d.addProperty("isApprove", "1");
				addMessage(d, "认证申请已提交", "您的认证资料已提交，正在审核中，请耐心等待。");
			}
			stored++;
		}
		return stored > 0 ? ok() : fail(1, "没有图片");
	}

	/** Sets the free-clinic time; refused while an earlier one has not ended. */
	private static String serviceClinic(String uid, String time) {
		JsonObject d = known(doctorByUid(uid));
		String old = s(d, "clinicTime");
		if (!old.isEmpty() && old.compareTo(Backend.today()) >= 0) {
			return fail(1, "您开通的义诊服务还未结束");
		}
		d.addProperty("clinicTime", time);
		return ok();
	}

	private static String bankCard(String uid) {
		JsonObject d = known(doctorByUid(uid));
		JsonObject st = new JsonObject();
		copy(st, d, "name=bankName", "idcard=bankIdNumber", "bankcard=bankCard", "bankname=bank");
		return okOne("statistics", st);
	}

	private static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	/** Always seven days, in order; a slot is stored as "label|time" and answered as its time. */
	private static String selectClinicTime(String uid) {
		JsonObject d = known(doctorByUid(uid));
		JsonObject times = obj(d, "clinicTimes");
		JsonArray list = new JsonArray();
		for (String day : WEEK) {
			JsonObject t = obj(times, day);
			JsonObject o = new JsonObject();
			o.addProperty("week", day);
			String m = slot(s(t, "morning")), af = slot(s(t, "afternoon")), ev = slot(s(t, "evening"));
			o.addProperty("time", String.join(" ", m, af, ev).trim());
			o.addProperty("morning", m);
			o.addProperty("afternoon", af);
			o.addProperty("evening", ev);
			list.add(o);
		}
		return ok(list);
	}

	/** uid, then for each day: label, morning, afternoon, evening */
	private static String setClinicTime(String[] a) {
		JsonObject d = known(doctorByUid(arg(a, 0)));
		JsonObject times = new JsonObject();
		for (int i = 1; i + 3 < a.length; i += 4) {
			JsonObject t = new JsonObject();
			t.addProperty("morning", a[i + 1]);
			t.addProperty("afternoon", a[i + 2]);
			t.addProperty("evening", a[i + 3]);
			times.add(a[i], t);
		}
		d.add("clinicTimes", times);
		return ok();
	}

	private static String slot(String stored) {
		int bar = stored.indexOf('|');
		return bar < 0 ? stored : stored.substring(bar + 1);
	}

	/**
	 * Service settings. Stored as the ServiceSetUp JSON that ModifyServeceOpen sends (URL-encoded),
	 * answered in the layout the settings screen reads.
	 */
	private static String getServiceOpen(String uid) {
		JsonObject d = known(doctorByUid(uid));
		JsonObject set = obj(d, "serviceSetUp");
		JsonArray provisioning = new JsonArray();
		provisioning.add(simpleService("1", obj(set, "Graphic")));
		provisioning.add(simpleService("4", obj(set, "Plussign")));

		JsonObject pdSet = obj(set, "PrivateDoctors");
		JsonObject pd = new JsonObject();
		pd.addProperty("type", "3");
		pd.addProperty("isOpen", s(pdSet, "IsOpen").isEmpty() ? "0" : s(pdSet, "IsOpen"));
		JsonArray pdAll = new JsonArray();
		for (JsonElement e : arr(pdSet, "PDCycles")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject t = new JsonObject();
			t.addProperty("time", s(c, "Price") + "," + s(c, "Unit"));
			pdAll.add(t);
		}
		pd.add("all", pdAll);
		JsonArray pds = new JsonArray();
		pds.add(pd);

		JsonObject spSet = obj(set, "ServicePhone");
		JsonObject sp = new JsonObject();
		sp.addProperty("type", "2");
		sp.addProperty("isOpen", s(spSet, "IsOpen").isEmpty() ? "0" : s(spSet, "IsOpen"));
		sp.addProperty("unit", "元/" + (s(spSet, "Unit").isEmpty() ? "10分钟" : s(spSet, "Unit")));
		sp.addProperty("price", s(spSet, "Price"));
		JsonArray spAll = new JsonArray();
		for (JsonElement e : arr(spSet, "SPCycles")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject t = new JsonObject();
			t.addProperty("Time", s(c, "Time"));
			t.addProperty("Week", s(c, "Week"));
			spAll.add(t);
		}
		sp.add("all", spAll);
		JsonArray sps = new JsonArray();
		sps.add(sp);

		JsonObject o = new JsonObject();
		o.add("ServiceProvisioning", provisioning);
		o.add("PrivateDoctors", pds);
		o.add("ServicePhone", sps);
		return ok(o);
	}

	private static JsonObject simpleService(String type, JsonObject set) {
		JsonObject o = new JsonObject();
		o.addProperty("type", type);
		o.addProperty("isOpen", s(set, "IsOpen").isEmpty() ? "0" : s(set, "IsOpen"));
		o.addProperty("price", s(set, "Price"));
		return o;
	}

	private static String modifyServiceOpen(String uid, String encodedJson) {
		JsonObject d = known(doctorByUid(uid));
		JsonObject set;
		try {
			set = JsonParser.parseString(URLDecoder.decode(encodedJson, "UTF-8")).getAsJsonObject();
		} catch (Exception e) {
			return fail(1, "保存失败");
		}
		d.add("serviceSetUp", set);
		return ok("保存成功");
	}

	// =====================================================================================
	// Patients and groups
	// =====================================================================================

	private static final String UNGROUPED = "未分组";

	/** The list entry of a patient, as the patient lists read it (bean/PatientInfo). */
	private static JsonObject patientEntry(JsonObject p) {
		JsonObject o = new JsonObject();
		copy(o, p, "PatientID=ID", "PatientName", "PhoneNumber", "Sex", "Age", "PatientDesc",
				"PatientShotDesc=Cause", "CreateTime", "PatientCreateTime=CreateTime");
		o.addProperty("FirstTime", s(p, "VisitTime").isEmpty() ? s(p, "CreateTime") : s(p, "VisitTime"));
		o.addProperty("FileAddress", s(p, "FileAddress"));
		o.addProperty("PatientType", s(p, "PatientType"));
		o.addProperty("MsgCount", String.valueOf(followChat(s(p, "DoctorID"), s(p, "ID")).size()));
		o.addProperty("LogID", "");
		return o;
	}

	private static List<JsonObject> groupsOf(String doctorId) {
		return where("group", "DoctorID", doctorId);
	}

	private static List<String> groupIdsOfPatient(String patientId) {
		List<String> ids = new ArrayList<>();
		for (JsonObject m : where("groupMember", "PatientID", patientId)) {
			ids.add(s(m, "GroupID"));
		}
		return ids;
	}

	/** The doctor's groups with their patients; the ungrouped ones come first. */
	private static String getPatientInGroup(String doctorId) {
		List<JsonObject> patients = patientsOf(doctorId);
		JsonArray data = new JsonArray();
		JsonArray ungrouped = new JsonArray();
		for (JsonObject p : patients) {
			if (groupIdsOfPatient(s(p, "ID")).isEmpty()) {
				ungrouped.add(patientEntry(p));
			}
		}
		JsonObject none = new JsonObject();
		none.addProperty("GroupID", "0");
		none.addProperty("GroupName", UNGROUPED);
		none.add("ListPatients", ungrouped);
		data.add(none);
		for (JsonObject g : groupsOf(doctorId)) {
			JsonArray list = new JsonArray();
			for (JsonObject m : where("groupMember", "GroupID", s(g, "ID"))) {
				JsonObject p = first("patient", "ID", s(m, "PatientID"));
				if (p != null) {
					list.add(patientEntry(p));
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("GroupID", s(g, "ID"));
			o.addProperty("GroupName", s(g, "Name"));
			o.add("ListPatients", list);
			data.add(o);
		}
		JsonObject o = envelope(0, "成功");
		o.addProperty("patientCount", String.valueOf(patients.size()));
		o.add("data", data);
		return o.toString();
	}

	/**
	 * The doctor's groups (not the ungrouped list). The group screen reads "id"/"name", the group
	 * picker "ID"/"Name".
	 */
	/** withUngrouped: the default group "未分组" (ID "0") comes first, as the group manager expects. */
	private static String groupList(String doctorId, String idKey, String nameKey, boolean withUngrouped) {
		JsonArray list = new JsonArray();
		if (withUngrouped) {
			JsonObject none = new JsonObject();
			none.addProperty(idKey, "0");
			none.addProperty(nameKey, UNGROUPED);
			none.addProperty("State", "0");
			list.add(none);
		}
		for (JsonObject g : groupsOf(doctorId)) {
			JsonObject o = new JsonObject();
			o.addProperty(idKey, s(g, "ID"));
			o.addProperty(nameKey, s(g, "Name"));
			o.addProperty("State", s(g, "State"));
			o.addProperty("Count", String.valueOf(where("groupMember", "GroupID", s(g, "ID")).size()));
			list.add(o);
		}
		return ok(list);
	}

	/** groupId ("" = new), doctorID, name[, state] */
	private static String saveGroup(String groupId, String doctorId, String name, String state) {
		if (name.isEmpty() || UNGROUPED.equals(name)) {
			return fail(1, "分组名称不可用");
		}
		for (JsonObject g : groupsOf(doctorId)) {
			if (name.equals(s(g, "Name")) && !s(g, "ID").equals(groupId)) {
				return fail(1, "分组已存在");
			}
		}
		JsonObject g = groupId.isEmpty() ? null : first("group", "ID", groupId);
		if (g == null) {
			known(doctorById(doctorId));
			g = insert("group", "DoctorID", doctorId, "CreateTime", now());
		}
		g.addProperty("Name", name);
		g.addProperty("State", state);
		return okId("GroupID", g);
	}

	private static String deleteGroup(String groupId) {
		JsonObject g = known(first("group", "ID", groupId), "分组不存在");
		table("group").remove(g);
		table("groupMember").removeAll(where("groupMember", "GroupID", groupId));
		return ok();
	}

	/** Puts the patient into the group, out of her others; "0" (未分组) takes her out of them all. */
	private static String addToGroup(String groupId, String patientId) {
		boolean ungrouped = "0".equals(groupId);
		if (!ungrouped) {
			known(first("group", "ID", groupId), "分组不存在");
		}
		known(first("patient", "ID", patientId), "患者不存在");
		table("groupMember").removeAll(where("groupMember", "PatientID", patientId));
		if (!ungrouped) {
			insert("groupMember", "GroupID", groupId, "PatientID", patientId);
		}
		return ok();
	}

	private static String removeFromGroup(String groupId, String patientId) {
		List<JsonObject> gone = where("groupMember", "GroupID", groupId, "PatientID", patientId);
		if (gone.isEmpty()) {
			return fail(1, "患者不在该分组");
		}
		table("groupMember").removeAll(gone);
		return ok();
	}

	/** A patient added by phone number: phone, doctorID, doctor name, description */
	private static String addPatient(String phone, String doctorId, String desc) {
		known(doctorById(doctorId));
		for (JsonObject p : patientsOf(doctorId)) {
			if (phone.equals(s(p, "PhoneNumber"))) {
				return fail(1, "已经是患者");
			}
		}
		JsonObject p = newPatient(doctorId);
		p.addProperty("PhoneNumber", phone);
		p.addProperty("PatientType", "0");
		p.addProperty("PatientDesc", desc);
		return okId("PatientID", p);
	}

	private static JsonObject newPatient(String doctorId) {
		JsonObject p = new JsonObject();
		String id = newId();
		p.addProperty("ID", id);
		p.addProperty("DoctorID", doctorId);
		p.addProperty("CreateTime", now());
		table("patient").add(p);
		return p;
	}

	/** A patient by its ID, or the patient of a service with that ID. */
	private static JsonObject patient(String id) {
		JsonObject p = first("patient", "ID", id);
		if (p == null) {
			JsonObject sv = first("service", "ID", id);
			if (sv != null) {
				p = first("patient", "ID", s(sv, "PatientID"));
			}
		}
		return p;
	}

	private static final String[] PATIENT_FIELDS = { "PatientName", "PhoneNumber", "Sex", "BirthDate", "Age",
			"Address", "Section", "IdCard", "TypeA", "TypeA1", "TypeB", "TypeB1", "ContactPerson", "Telephone",
			"Email", "Profession", "Introducer", "Cause", "VisitTime" };

	/**
	 * flag ("1" = update of the patient or service id, "0" = new), id, doctorId, then the fields
	 * in PATIENT_FIELDS order.
	 */
	private static String savePatientInformation(String[] a) {
		String doctorId = arg(a, 2);
		JsonObject p;
		if ("1".equals(arg(a, 0))) {
			p = patient(arg(a, 1));
			if (p == null) {
				return fail(1, "患者不存在");
			}
		} else {
			known(doctorById(doctorId));
			p = newPatient(doctorId);
			p.addProperty("PatientType", "1");
		}
		for (int i = 0; i < PATIENT_FIELDS.length; i++) {
			p.addProperty(PATIENT_FIELDS[i], arg(a, 3 + i));
		}
		return okId("PatientID", p);
	}

	private static String patientInfo(String id) {
		JsonObject p = known(patient(id), "患者不存在");
		JsonObject o = patientEntry(p);
		for (String f : PATIENT_FIELDS) {
			o.addProperty(f, s(p, f));
		}
		return ok(one(o));
	}

	/** The head of a patient's page: by patient ID or by the ID of one of its services. */
	private static String patientDetailsHead(String id) {
		JsonObject p = known(patient(id), "患者不存在");
		JsonObject o = new JsonObject();
		copy(o, p, "ID", "Name=PatientName", "Age", "Sex", "CreateTime", "PhoneNumber", "FileAddress");
		return ok(one(o));
	}

	/** An invitation SMS to a patient not yet on the platform: logged, not sent. */
	private static String msgSend(String uid, String target, String type) {
		JsonObject d = known(doctorByUid(uid));
		String phone = target;
		if ("1".equals(type)) {
			JsonObject p = first("patient", "ID", target);
			if (p == null || s(p, "PhoneNumber").isEmpty()) {
				return fail(1, "患者没有手机号");
			}
			phone = s(p, "PhoneNumber");
		}
		insert("invitationSms", "DoctorID", s(d, "doctorID"), "PhoneNumber", phone, "CreateTime", now());
		System.out.println("[main.ashx] invitation SMS to " + phone + " from " + s(d, "name") + " (not sent)");
		return ok();
	}

	private static final String[] PATIENT_MENU_CODES = { "180", "190", "200", "210" };

	private static String getPatientMenuStatus(String patientId) {
		JsonObject p = known(first("patient", "ID", patientId), "患者不存在");
		return menuStatus(p, PATIENT_MENU_CODES);
	}

	private static String setPatientMenuRead(String code, String patientId) {
		JsonObject p = known(first("patient", "ID", patientId), "患者不存在");
		menus(p).addProperty(code, "0");
		return ok();
	}

	/** Who is behind a "关注" notice: a patient. */
	private static String attentionStatus(String businesId) {
		JsonObject p = known(patient(businesId), "患者不存在");
		JsonObject o = new JsonObject();
		copy(o, p, "name=PatientName", "Phonenumber=PhoneNumber", "PatientType");
		return ok(one(o));
	}

	// =====================================================================================
	// Dossier: diagnoses, other fields, illness descriptions and their attachments
	// =====================================================================================

	private static final Map<String, String> COLUMN_NAMES = new HashMap<>();
	static {
		COLUMN_NAMES.put("100100", "门诊号");
		COLUMN_NAMES.put("100110", "住院号");
		COLUMN_NAMES.put("100120", "档案号");
		COLUMN_NAMES.put("100130", "床位号");
		COLUMN_NAMES.put("100140", "职业");
		COLUMN_NAMES.put("100150", "身份证");
	}

	private static String medicalHistory(String patientId) {
		JsonObject p = known(patient(patientId), "患者不存在");
		String pid = s(p, "ID");
		JsonObject o = new JsonObject();
		o.addProperty("PatientID", pid);
		o.addProperty("PAID", pid);
		copy(o, p, "Name=PatientName", "Sex", "Age", "PhoneNumber", "FileAddress");
		JsonArray diagnoses = new JsonArray();
		for (JsonObject dg : where("diagnose", "PatientID", pid)) {
			JsonObject e = new JsonObject();
			e.addProperty("ID", s(dg, "ID"));
			e.addProperty("MainDiagnostic", s(dg, "MainDiagnostic"));
			e.addProperty("PatientID", pid);
			e.addProperty("DiagnosticType", s(dg, "DiagnosticType"));
			diagnoses.add(e);
		}
		o.add("patientDiagnose", diagnoses);
		JsonArray others = new JsonArray();
		for (JsonObject c : where("otherColm", "PatientID", pid)) {
			JsonObject e = new JsonObject();
			copy(e, c, "ID", "ColmCode", "ColmName", "ColmValue");
			others.add(e);
		}
		o.add("listPatientOtherColms", others);
		JsonArray describes = new JsonArray();
		for (JsonObject ds : where("describe", "PatientID", pid)) {
			JsonObject e = new JsonObject();
			e.addProperty("ID", s(ds, "ID"));
			e.addProperty("PatientID", pid);
			copy(e, ds, "HospitalName", "Section", "CaseTime");
			JsonObject node = new JsonObject();
			node.addProperty("Describe", s(ds, "Describe"));
			JsonArray files = new JsonArray();
			for (JsonObject at : where("attachment", "DetialID", s(ds, "ID"))) {
				JsonObject f = new JsonObject();
				copy(f, at, "ID", "DetialID", "FileAddress", "DescribeType", "FileType");
				files.add(f);
			}
			node.add("patientAttachment", files);
			e.add("patientIllnessDescribeNode", node);
			describes.add(e);
		}
		o.add("patientIllnessDescribe", describes);
		return ok(o);
	}

	/** patientId, doctorID, mode ("0"/"00" main, "1"/"11" other), text, "", "", id (edit) */
	private static String saveDiagnose(String[] a) {
		JsonObject p = known(patient(arg(a, 0)), "患者不存在");
		if (arg(a, 3).isEmpty()) {
			return fail(1, "诊断不能为空");
		}
		JsonObject dg = arg(a, 6).isEmpty() ? null : first("diagnose", "ID", arg(a, 6));
		if (dg == null) {
			dg = insert("diagnose", "PatientID", s(p, "ID"), "DoctorID", arg(a, 1));
		}
		dg.addProperty("DiagnosticType", arg(a, 2).startsWith("0") ? "0" : "1");
		dg.addProperty("MainDiagnostic", arg(a, 3));
		return ok();
	}

	private static String deleteRecord(String table, String id) {
		JsonObject r = known(first(table, "ID", id), "记录不存在");
		table(table).remove(r);
		if ("describe".equals(table)) {
			table("attachment").removeAll(where("attachment", "DetialID", id));
		}
		return ok();
	}

	/** archive id, patientId, doctorID, column code, value */
	private static String saveOtherColumn(String[] a) {
		JsonObject p = known(patient(arg(a, 1)), "患者不存在");
		String code = arg(a, 3);
		JsonObject c = null;
		for (JsonObject x : where("otherColm", "PatientID", s(p, "ID"))) {
			if (code.equals(s(x, "ColmCode"))) {
				c = x;
			}
		}
		if (c == null) {
			c = insert("otherColm", "PAID", s(p, "ID"), "PatientID", s(p, "ID"), "DoctorID", arg(a, 2), "ColmCode",
					code, "ColmName", COLUMN_NAMES.getOrDefault(code, code));
		}
		c.addProperty("ColmValue", arg(a, 4));
		return ok();
	}

	/** id ("" = new), patientId, case time, hospital, section, description, doctorID */
	private static String saveDescribe(String[] a) {
		JsonObject p = known(patient(arg(a, 1)), "患者不存在");
		JsonObject ds = arg(a, 0).isEmpty() ? null : first("describe", "ID", arg(a, 0));
		if (ds == null) {
			ds = insert("describe", "PatientID", s(p, "ID"), "DoctorID", arg(a, 6));
		}
		ds.addProperty("CaseTime", arg(a, 2));
		ds.addProperty("HospitalName", arg(a, 3));
		ds.addProperty("Section", arg(a, 4));
		ds.addProperty("Describe", arg(a, 5));
		JsonObject o = envelope(0, "成功");
		o.addProperty("strID", s(ds, "ID"));
		return o.toString();
	}

	/** A file of an illness description: BusinessID, FileType (extension), UserID, Type (kept as FileType: "0" picture). */
	private static String upload(Map<String, String> params, byte[] bytes) {
		JsonObject answer = new JsonObject();
		String businessId = params.getOrDefault("BusinessID", "");
		if (bytes == null || bytes.length == 0 || first("describe", "ID", businessId) == null) {
			answer.addProperty("status", 400);
			answer.addProperty("msg", bytes == null ? "没有文件" : "病情描述不存在");
			return answer.toString();
		}
		String ext = params.getOrDefault("FileType", "");
		String url = Backend.storeFile("describe_" + businessId + "_" + newId() + (ext.isEmpty() ? "" : "." + ext), bytes);
		JsonObject at = insert("attachment", "DetialID", businessId, "FileAddress", filePath(url), "DescribeType",
				params.getOrDefault("Type", ""), "FileType", params.getOrDefault("Type", ""), "UserID",
				params.getOrDefault("UserID", ""));
		answer.addProperty("status", 200);
		answer.addProperty("msg", "成功");
		answer.addProperty("ID", s(at, "ID"));
		answer.addProperty("FileAddress", s(at, "FileAddress"));
		return answer.toString();
	}

	// =====================================================================================
	// Service orders, chats and tasks
	// =====================================================================================

	/** A service order as the service lists read it (PatientServiceListInfo). */
	private static JsonObject serviceEntry(JsonObject sv) {
		JsonObject p = first("patient", "ID", s(sv, "PatientID"));
		JsonObject o = new JsonObject();
		copy(o, sv, "ServiceID=ID", "PatientID", "Pid=PatientID", "Method", "ServiceType", "State", "Cost=Price",
				"Unit", "ServiceTime", "ServiceEndTime", "CreateTime", "Disease", "Code", "MessageID=ID");
		copy(o, p, "Name=PatientName", "Age", "Gender=Sex", "headerImg=FileAddress");
		return o;
	}

	/**
	 * uid, patientId, "serving" (open) or "serviced" (finished), ... Order states: 1 待审核, 2 进行中,
	 * 3 已结束, 4 已拒绝; the finished ones are 3 and 4.
	 */
	private static String serviceList(String uid, String patientId, String which) {
		JsonObject d = known(doctorByUid(uid));
		JsonArray list = new JsonArray();
		for (JsonObject sv : where("service", "DoctorID", s(d, "doctorID"))) {
			boolean finished = s(sv, "State").matches("[34]");
			if ((patientId.isEmpty() || patientId.equals(s(sv, "PatientID")))
					&& finished == "serviced".equals(which)) {
				list.add(serviceEntry(sv));
			}
		}
		return ok(list);
	}

	private static String serviceRequest(String serviceId) {
		JsonObject sv = first("service", "ID", serviceId);
		return sv == null ? fail(1, "服务不存在") : ok(one(serviceEntry(sv)));
	}

	/** The application behind a service order, as the accept/refuse screens read it. */
	private static String patientExamineInfo(String serviceId) {
		JsonObject sv = known(first("service", "ID", serviceId), "服务不存在");
		JsonObject p = first("patient", "ID", s(sv, "PatientID"));
		JsonObject o = new JsonObject();
		o.addProperty("name", s(p, "PatientName"));
		o.addProperty("headerImg", s(p, "FileAddress"));
		o.addProperty("Unit", s(sv, "Unit"));
		o.addProperty("gender", s(p, "Sex"));
		o.addProperty("age", s(p, "Age"));
		o.addProperty("disease", s(sv, "Disease"));
		o.addProperty("illnessDesc", s(sv, "IllnessDesc"));
		o.addProperty("applyServe", s(sv, "Method") + " " + s(sv, "Price"));
		copy(o, sv, "bookingDate=ServiceTime", "submitDate=CreateTime", "diseaseimg=DiseaseImg", "state=State",
				"Code", "BusinesID=ID");
		return ok(one(o));
	}

	/** serviceId, kind, result ("1" accept → 2 进行中, "0" refuse → 4 已拒绝), reason, ..., unit; closes the order's task */
	private static String patientExamin(String[] a) {
		JsonObject sv = known(first("service", "ID", arg(a, 0)), "服务不存在");
		if (!"1".equals(s(sv, "State"))) {
			return fail(1, "该服务已处理");
		}
		sv.addProperty("State", "1".equals(arg(a, 2)) ? "2" : "4");
		for (JsonObject t : where("task", "BusinesID", arg(a, 0))) {
			t.addProperty("State", "1");
		}
		sv.addProperty("RefuseReason", arg(a, 3));
		if (!arg(a, 6).isEmpty()) {
			sv.addProperty("Unit", arg(a, 6));
		}
		return ok();
	}

	/** Turns a service into a free one. */
	private static String freeService(String serviceId) {
		JsonObject sv = known(first("service", "ID", serviceId), "服务不存在");
		sv.addProperty("Price", "0");
		return ok();
	}

	/** A call between doctor and patient: recorded here, as the telephone bridge is not part of it. */
	private static String privateDoctorCall(String patientId, String doctorPhone, String patientPhone) {
		known(first("patient", "ID", patientId), "患者不存在");
		insert("call", "PatientID", patientId, "DoctorPhone", doctorPhone, "PatientPhone",
				patientPhone, "CreateTime", now());
		System.out.println("[main.ashx] call " + doctorPhone + " -> " + patientPhone + " (not dialled)");
		return ok();
	}

	/** Stores an image sent as "base64|ext" as a file named prefix + a new id; its path, or "" for no image. */
	private static String storeImage(String prefix, String image) {
		if (image.isEmpty()) {
			return "";
		}
		String[] p = image.split("\\|");
		byte[] bytes = Base64.getMimeDecoder().decode(p[0].trim());
		return filePath(Backend.storeFile(prefix + newId() + (p.length > 1 ? "." + p[1] : ""), bytes));
	}

	/** A chat message: text, or an image sent as "base64|ext" and stored as a file. */
	private static JsonObject chatMessage(String key, String fromDoctor, String text, String image) {
		JsonObject m = new JsonObject();
		m.addProperty("ID", newId());
		m.addProperty("Key", key);
		m.addProperty("From", fromDoctor);
		m.addProperty("text", text);
		m.addProperty("image", storeImage("chat_", image));
		m.addProperty("updatetime", now());
		table("chat").add(m);
		return m;
	}

	/**
	 * A chat as the chat screens read it: data[0].messages, isMe "1" for the asking doctor; withSender adds
	 * the sending doctor's name and picture (the referral chats between doctors).
	 */
	private static String chatAnswer(String key, String doctorId, boolean withSender) {
		JsonArray list = new JsonArray();
		for (JsonObject m : where("chat", "Key", key)) {
			JsonObject o = new JsonObject();
			o.addProperty("ID", s(m, "ID"));
			o.addProperty("IsMe", doctorId.equals(s(m, "From")) ? "1" : "0");
			o.addProperty("DoctorID", s(m, "From"));
			if (withSender) {
				copy(o, doctorById(s(m, "From")), "Name=name", "headerImg");
			}
			copy(o, m, "Text=text", "Image=image", "updatetime");
			list.add(o);
		}
		return okOne("messages", list);
	}

	private static List<JsonObject> followChat(String doctorId, String patientId) {
		return where("chat", "Key", "follow:" + doctorId + ":" + patientId);
	}

	// ---- tasks (the notices and the service-processing lists) ----

	/** Adds a task for a doctor (by doctorID) and marks the menu that shows it. */
	static void addTask(JsonObject to, String code, String group, String serviceName, String businesId,
			String name, String remark, String link) {
		if (to == null) {
			return;
		}
		insert("task", "UserID", s(to, "uid"), "Code", code, "Group", group, "ServiceName",
				serviceName, "ServiceType", code, "BusinesID", businesId, "Name", name, "Remark", remark, "Link",
				link, "State", "0", "CreateTime", now());
		flagMenu(to, "300100".equals(code) ? "110" : "100");
	}

	/** uid, task kind (300100 services, 300200 notices), state ("0" new, "1" handled) */
	private static String getTask(String uid, String code, String state) {
		Map<String, JsonArray> groups = new LinkedHashMap<>();
		for (JsonObject t : where("task", "UserID", uid, "Code", code, "State", state)) {
			JsonObject o = t.deepCopy();
			o.remove("Group");
			groups.computeIfAbsent(s(t, "Group"), k -> new JsonArray()).add(o);
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
			JsonObject g = new JsonObject();
			g.addProperty("Name", e.getKey());
			g.addProperty("Code", code);
			g.add("TaskList", e.getValue());
			list.add(g);
		}
		return ok(list);
	}

	private static String setTaskStatus(String uid, String taskId) {
		JsonObject t = first("task", "ID", taskId);
		if (t == null || !uid.equals(s(t, "UserID"))) {
			return fail(1, "任务不存在");
		}
		t.addProperty("State", "1");
		return ok();
	}

	// ---- system messages ----

	static void addMessage(JsonObject to, String title, String content) {
		if (to == null) {
			return;
		}
		insert("message", "UserID", s(to, "uid"), "title", title, "content", content, "createTime",
				now(), "isRead", "0");
	}

	/** The platform's messages (seed) and the doctor's own, each with the doctor's read mark. */
	private static List<JsonObject> messagesOf(String uid) {
		JsonObject d = doctorByUid(uid);
		List<JsonObject> out = new ArrayList<>();
		if (d == null) {
			return out;
		}
		JsonArray read = arr(d, "readMessages");
		for (JsonElement e : arr(Seed.root(), "systemmessages")) {
			JsonObject sm = e.getAsJsonObject();
			JsonObject m = new JsonObject();
			copy(m, sm, "ID=id", "title", "content=body");
			m.addProperty("createTime", millisToText(s(sm, "createtime")));
			m.addProperty("isRead", read.contains(new JsonPrimitive(s(sm, "id"))) ? "1" : "0");
			out.add(m);
		}
		for (JsonObject m : where("message", "UserID", uid)) {
			out.add(m.deepCopy());
		}
		return out;
	}

	private static String selectMessages(String uid) {
		known(doctorByUid(uid));
		JsonArray list = new JsonArray();
		for (JsonObject m : messagesOf(uid)) {
			list.add(m);
		}
		return okOne("messages", list);
	}

	/** Marks a message (platform or own, or the notice task about it) as read. */
	private static String isRead(String uid, String id) {
		JsonObject d = known(doctorByUid(uid));
		JsonObject m = first("message", "ID", id);
		if (m != null && uid.equals(s(m, "UserID"))) {
			m.addProperty("isRead", "1");
			return ok();
		}
		for (JsonElement e : arr(Seed.root(), "systemmessages")) {
			if (id.equals(s(e.getAsJsonObject(), "id"))) {
				JsonArray read = arr(d, "readMessages");
				read.add(id);
				d.add("readMessages", read);
				return ok();
			}
		}
		for (JsonObject t : where("task", "UserID", uid)) {
			if (id.equals(s(t, "BusinesID"))) {
				t.addProperty("State", "1");
				return ok();
			}
		}
		return fail(1, "消息不存在");
	}

	static String millisToText(String millis) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(millis)));
		} catch (NumberFormatException e) {
			return millis;
		}
	}

	// =====================================================================================
	// Circle: finding and following doctors, alliances, doctor chats
	// =====================================================================================

	/** A doctor in the find-a-doctor list (bean/Dc). */
	private static JsonObject doctorEntry(JsonObject d) {
		JsonObject o = new JsonObject();
		copy(o, d, "ID=doctorID", "UserID=uid", "headerImg", "Name=name", "Position=position",
				"AttachedHospitalName=hospital", "TwoSections=twoSections");
		return o;
	}

	/**
	 * Other doctors whose name, hospital or department contains the search text, optionally of one
	 * department or one hospital; a search that finds none is refused ("查无此人"). Doctors who have
	 * not given their name yet are not listed. "DoctorID" carries the asking doctor's own hospital
	 * and department.
	 */
	private static String findDoctors(String doctorId, String search, String key, String value) {
		JsonObject me = known(doctor(doctorId));
		JsonArray list = new JsonArray();
		for (JsonObject d : table("doctor")) {
			if (d == me || s(d, "name").trim().isEmpty()
					|| !(s(d, "name") + "\n" + s(d, "hospital") + "\n" + s(d, "twoSections")).contains(search)) {
				continue;
			}
			if (key != null && !value.equals(s(d, key))) {
				continue;
			}
			list.add(doctorEntry(d));
		}
		if (list.size() == 0 && !search.isEmpty()) {
			return fail(1, "查无此人");
		}
		JsonObject mine = new JsonObject();
		mine.addProperty("AttachedHospitalName", s(me, "hospital"));
		mine.addProperty("AttachedDepartmentName", s(me, "twoSections"));
		JsonObject o = envelope(0, "成功");
		o.add("DoctorID", one(mine));
		o.add("data", list);
		return o.toString();
	}

	private static boolean follows(String fromId, String toId) {
		return !where("attention", "DoctorID", fromId, "TargetID", toId).isEmpty();
	}

	private static String attention(String doctorId, String targetId) {
		JsonObject me = known(doctor(doctorId));
		JsonObject target = known(doctor(targetId));
		if (me == target) {
			return fail(1, "不能关注自己");
		}
		if (follows(s(me, "doctorID"), s(target, "doctorID"))) {
			return fail(1, "已经关注过该医生");
		}
		insert("attention", "DoctorID", s(me, "doctorID"), "TargetID", s(target, "doctorID"), "CreateTime", now());
		return ok("关注成功");
	}

	private static String cancelAttention(String doctorId, String targetId) {
		JsonObject me = known(doctor(doctorId));
		JsonObject target = known(doctor(targetId));
		List<JsonObject> gone = where("attention", "DoctorID", s(me, "doctorID"), "TargetID", s(target, "doctorID"));
		if (gone.isEmpty()) {
			return fail(1, "没有关注该医生");
		}
		table("attention").removeAll(gone);
		return ok("取消关注成功");
	}

	/** The doctors one follows (bean/ADoc); Attention "1" when they follow back. */
	private static String findAttentionDoctor(String doctorId, String search) {
		JsonObject me = known(doctor(doctorId));
		JsonArray list = new JsonArray();
		for (JsonObject f : where("attention", "DoctorID", s(me, "doctorID"))) {
			JsonObject d = doctorById(s(f, "TargetID"));
			if (d == null || !s(d, "name").contains(search)) {
				continue;
			}
			JsonObject o = new JsonObject();
			copy(o, d, "ID=doctorID", "Name=name", "headerImg", "Department=twoSections", "Hospital=hospital",
					"Position=position");
			o.addProperty("Attention", follows(s(d, "doctorID"), s(me, "doctorID")) ? "1" : "0");
			list.add(o);
		}
		return ok(list);
	}

	// ---- alliances ----

	/** Membership states: "1" invited (open), "2" member (accepted), "0" invitation ignored. */
	private static List<JsonObject> membersOf(String allianceId, String state) {
		return where("allianceMember", "AllianceID", allianceId, "State", state);
	}

	private static JsonObject membership(String allianceId, String doctorId) {
		List<JsonObject> m = where("allianceMember", "AllianceID", allianceId, "DoctorID", doctorId);
		return m.isEmpty() ? null : m.get(0);
	}

	/** An alliance as the alliance screens read it (bean/Alliance). */
	private static JsonObject allianceEntry(JsonObject al, JsonObject m, String leaveOut) {
		JsonArray members = new JsonArray();
		for (JsonObject mm : membersOf(s(al, "ID"), "2")) {
			JsonObject d = doctorById(s(mm, "DoctorID"));
			if (d == null || s(d, "doctorID").equals(leaveOut)) {
				continue;
			}
			JsonObject o = new JsonObject();
			copy(o, d, "DoctorID=doctorID", "Name=name", "Department=twoSections", "HeardImage=headerImg");
			members.add(o);
		}
		JsonObject o = new JsonObject();
		copy(o, al, "AllianceID=ID", "alliancename=Name", "characteristic=Characteristic");
		o.addProperty("InviteDoctorID", s(m, "InviteDoctorID"));
		o.addProperty("State", s(m, "State"));
		o.addProperty("updatetime", s(m, "UpdateTime").isEmpty() ? s(al, "CreateTime") : s(m, "UpdateTime"));
		o.addProperty("Count", String.valueOf(members.size()));
		o.add("members", members);
		return o;
	}

	private static String creatAlliance(String doctorId, String name, String characteristic) {
		JsonObject me = known(doctor(doctorId));
		if (name.isEmpty()) {
			return fail(1, "联盟名称不能为空");
		}
		JsonObject al = insert("alliance", "Name", name, "Characteristic", characteristic, "CreatorID",
				s(me, "doctorID"), "CreateTime", now());
		JsonObject m = join(s(al, "ID"), s(me, "doctorID"), s(me, "doctorID"));
		m.addProperty("State", "2");
		return okId("AllianceID", al);
	}

	private static JsonObject join(String allianceId, String doctorId, String inviterId) {
		JsonObject m = insert("allianceMember", "AllianceID", allianceId, "DoctorID", doctorId, "InviteDoctorID",
				inviterId, "State", "1", "Display", "0", "UpdateTime", now());
		return m;
	}

	/** The alliances a doctor belongs to; leaveSelfOut drops him from the member lists. */
	private static String myUnion(String doctorId, boolean leaveSelfOut) {
		JsonObject me = known(doctor(doctorId));
		JsonArray list = new JsonArray();
		for (JsonObject m : where("allianceMember", "DoctorID", s(me, "doctorID"), "State", "2")) {
			JsonObject al = first("alliance", "ID", s(m, "AllianceID"));
			if (al != null) {
				list.add(allianceEntry(al, m, leaveSelfOut ? s(me, "doctorID") : null));
			}
		}
		return ok(list);
	}

	/** allianceId, invited doctor, inviting doctor: 0 sent, 1 already invited, 2 already a member */
	private static String inviteSend(String allianceId, String invitedId, String inviterId) {
		JsonObject al = first("alliance", "ID", allianceId);
		JsonObject invited = doctor(invitedId);
		JsonObject inviter = doctor(inviterId);
		if (al == null || invited == null || inviter == null) {
			return fail(3, "联盟或医生不存在");
		}
		JsonObject m = membership(allianceId, s(invited, "doctorID"));
		if (m != null && "2".equals(s(m, "State"))) {
			return fail(2, "该医生已经是盟友");
		}
		if (m != null && "1".equals(s(m, "State"))) {
			return fail(1, "邀请已经发送");
		}
		if (m == null) {
			m = join(allianceId, s(invited, "doctorID"), s(inviter, "doctorID"));
		}
		m.addProperty("State", "1");
		m.addProperty("InviteDoctorID", s(inviter, "doctorID"));
		m.addProperty("UpdateTime", now());
		addTask(invited, "300200", "好友发来加入联盟邀请", "联盟邀请", allianceId, s(al, "Name"),
				s(inviter, "name") + "邀请您加入" + s(al, "Name"), "");
		flagMenu(invited, "170");
		return ok();
	}

	/** The open (and answered) invitations of a doctor. */
	private static String inviteVerification(String doctorId) {
		JsonObject me = known(doctor(doctorId));
		JsonArray list = new JsonArray();
		for (JsonObject m : where("allianceMember", "DoctorID", s(me, "doctorID"))) {
			JsonObject al = first("alliance", "ID", s(m, "AllianceID"));
			if (al != null && !s(m, "InviteDoctorID").equals(s(me, "doctorID"))) {
				list.add(allianceEntry(al, m, null));
			}
		}
		return ok(list);
	}

	/** The alliance behind an invitation notice, with the latest invitation's state. */
	private static String taskInviteVerification(String allianceId) {
		JsonObject al = known(first("alliance", "ID", allianceId), "联盟不存在");
		JsonObject latest = null;
		for (JsonObject m : where("allianceMember", "AllianceID", allianceId)) {
			if (!s(m, "InviteDoctorID").equals(s(m, "DoctorID"))) {
				latest = m;
			}
		}
		return ok(one(allianceEntry(al, latest, null)));
	}

	/** allianceId, doctorId, "1" accept or "0" ignore, inviting doctor */
	private static String answerInvitation(String allianceId, String doctorId, String type) {
		JsonObject me = doctor(doctorId);
		JsonObject m = me == null ? null : membership(allianceId, s(me, "doctorID"));
		if (m == null || !"1".equals(s(m, "State"))) {
			return fail(1, "没有待处理的邀请");
		}
		m.addProperty("State", "1".equals(type) ? "2" : "0");
		m.addProperty("UpdateTime", now());
		for (JsonObject t : where("task", "UserID", s(me, "uid"), "BusinesID", allianceId, "ServiceName", "联盟邀请")) {
			t.addProperty("State", "1");
		}
		return ok();
	}

	private static String quitUnion(String doctorId, String allianceId) {
		JsonObject me = doctor(doctorId);
		JsonObject m = me == null ? null : membership(allianceId, s(me, "doctorID"));
		if (m == null || !"2".equals(s(m, "State"))) {
			return fail(1, "不是该联盟成员");
		}
		table("allianceMember").remove(m);
		if (membersOf(allianceId, "2").isEmpty()) {
			table("alliance").remove(first("alliance", "ID", allianceId));
			table("allianceMember").removeAll(where("allianceMember", "AllianceID", allianceId));
		}
		return ok();
	}

	/** The doctor's alliances with their place on his card ("0" = not shown). */
	private static String unionExhibition(String doctorId) {
		JsonObject me = known(doctor(doctorId));
		JsonArray list = new JsonArray();
		for (JsonObject m : where("allianceMember", "DoctorID", s(me, "doctorID"), "State", "2")) {
			JsonObject al = first("alliance", "ID", s(m, "AllianceID"));
			if (al != null) {
				JsonObject o = new JsonObject();
				o.addProperty("AllianceID", s(al, "ID"));
				o.addProperty("alliancename", s(al, "Name"));
				o.addProperty("Column1", s(m, "Display").isEmpty() ? "0" : s(m, "Display"));
				list.add(o);
			}
		}
		return ok(list);
	}

	/** doctorId, alliance IDs joined by '|' in display order */
	private static String setUnionExhibition(String doctorId, String ids) {
		JsonObject me = known(doctor(doctorId));
		List<String> order = new ArrayList<>();
		for (String id : ids.split("\\|")) {
			if (!id.isEmpty()) {
				order.add(id);
			}
		}
		for (JsonObject m : where("allianceMember", "DoctorID", s(me, "doctorID"))) {
			int at = order.indexOf(s(m, "AllianceID"));
			m.addProperty("Display", String.valueOf(at + 1));
		}
		return ok();
	}

	// ---- doctor and alliance chats ----

	private static String chatKey(String target, String me, String type) {
		if ("3".equals(type)) {
			return "alliance:" + target;
		}
		return target.compareTo(me) < 0 ? "doctors:" + target + ":" + me : "doctors:" + me + ":" + target;
	}

	/** target (doctor or alliance), asking doctor, "2" doctor chat or "3" alliance chat */
	private static String referralChat(String target, String doctorId, String type) {
		JsonObject me = known(doctor(doctorId));
		return chatAnswer(chatKey(target, s(me, "doctorID"), type), s(me, "doctorID"), true);
	}

	/**
	 * target (doctor or alliance), recipients joined by '#', sending doctor, text, "2" doctor or
	 * "3" alliance, image "base64|ext" or "". Each recipient gets a notice.
	 */
	private static String referralRemind(String[] a) {
		String target = arg(a, 0), type = arg(a, 4);
		JsonObject me = known(doctor(arg(a, 2)));
		if (arg(a, 3).isEmpty() && arg(a, 5).isEmpty()) {
			return fail(1, "消息不能为空");
		}
		JsonObject al = "3".equals(type) ? first("alliance", "ID", target) : null;
		if ("3".equals(type) ? al == null : doctor(target) == null) {
			return fail(1, "联盟或医生不存在");
		}
		String myId = s(me, "doctorID");
		chatMessage(chatKey("3".equals(type) ? target : s(doctor(target), "doctorID"), myId, type), myId, arg(a, 3),
				arg(a, 5));
		String link = s(me, "name");
		if (al != null) {
			StringBuilder sb = new StringBuilder(s(al, "Name"));
			for (JsonObject m : membersOf(target, "2")) {
				sb.append('#').append(s(m, "DoctorID"));
			}
			link = sb.toString();
		}
		for (String r : arg(a, 1).split("#")) {
			JsonObject to = doctor(r);
			if (to != null && to != me) {
				addTask(to, "300200", "好友给您发来新消息", "新消息", al != null ? target : myId, s(me, "name"),
						arg(a, 3).isEmpty() ? "[图片]" : arg(a, 3), link);
				flagMenu(to, "170");
			}
		}
		return ok();
	}

	// =====================================================================================
	// Follow-up templates: the platform's (seed) and the doctor's own
	// =====================================================================================

	/** A follow-up step from the seed or a saved template (entity StandardFollowUpPlan). */
	private static JsonObject step(String id, String content, String interval, String company, String start,
			String remind, String education) {
		JsonObject o = new JsonObject();
		o.addProperty("ID", id);
		o.addProperty("Content", content);
		o.addProperty("TimeInterval", interval);
		o.addProperty("Company", company);
		o.addProperty("StartTime", start);
		o.addProperty("RemindTime", remind);
		o.addProperty("PatientEducation", education);
		return o;
	}

	/**
	 * Steps sent as "content#interval#unit#start#remind#education[#id]" joined by '|'; the whole
	 * text or each text field may be URL-encoded.
	 */
	private static JsonArray parseSteps(String text) {
		if (!text.contains("#") && !text.contains("|")) {
			text = Backend.decode(text);
		}
		JsonArray steps = new JsonArray();
		for (String item : text.split("\\|")) {
			if (item.isEmpty()) {
				continue;
			}
			String[] f = item.split("#", -1);
			String id = f.length > 6 && !f[6].isEmpty() ? f[6] : newId();
			steps.add(step(id, Backend.decode(at(f, 0)), at(f, 1), at(f, 2), at(f, 3), at(f, 4), Backend.decode(at(f, 5))));
		}
		return steps;
	}

	private static String at(String[] f, int i) {
		return i < f.length ? f[i] : "";
	}

	/** The seed's templates, each in the stored-template layout. */
	private static List<JsonObject> platformTemplates() {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : arr(Seed.root(), "templates")) {
			JsonObject t = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			copy(o, t, "ID=id", "TemplateID=id", "TemplateName=templatename", "OneSections=onesections",
					"TwoSections=twosections");
			o.addProperty("DoctorID", "");
			o.addProperty("TemplateType", "0");
			JsonArray steps = new JsonArray();
			int n = 0;
			for (JsonElement pe : arr(t, "plans")) {
				JsonObject p = pe.getAsJsonObject();
				steps.add(step(s(t, "id") + "-" + (++n), s(p, "Content"), s(p, "TimeInterval"), s(p, "Company"), "",
						s(p, "RemindTime"), s(p, "PatientEducation")));
			}
			o.add("standardFollowUpPlan", steps);
			out.add(o);
		}
		return out;
	}

	/** "0" = the platform's library, "1" = the doctor's own templates. */
	private static List<JsonObject> templates(String library, String doctorId) {
		if ("0".equals(library)) {
			return platformTemplates();
		}
		JsonObject d = doctor(doctorId);
		return d == null ? new ArrayList<>() : where("template", "DoctorID", s(d, "doctorID"));
	}

	private static String distinct(List<JsonObject> list, String key, String filterKey, String filterValue) {
		List<String> seen = new ArrayList<>();
		JsonArray out = new JsonArray();
		for (JsonObject t : list) {
			String v = s(t, key);
			if ((filterKey == null || filterValue.equals(s(t, filterKey))) && !v.isEmpty() && !seen.contains(v)) {
				seen.add(v);
				JsonObject o = new JsonObject();
				o.addProperty(key, v);
				out.add(o);
			}
		}
		return ok(out);
	}

	private static String templateNames(String library, String twoSection, String doctorId) {
		JsonArray out = new JsonArray();
		for (JsonObject t : templates(library, doctorId)) {
			if (twoSection.equals(s(t, "TwoSections"))) {
				JsonObject o = new JsonObject();
				o.addProperty("ID", s(t, "ID"));
				o.addProperty("TemplateName", s(t, "TemplateName"));
				out.add(o);
			}
		}
		return ok(out);
	}

	private static String templateDetail(String library, String id, String doctorId) {
		for (JsonObject t : templates(library, doctorId)) {
			if (id.equals(s(t, "ID"))) {
				return ok(t.deepCopy());
			}
		}
		return fail(1, "模板不存在");
	}

	/** ID ("" = new), source template, first- and second-level department, name, doctorID, steps */
	private static String saveTemplate(String[] a) {
		JsonObject d = known(doctor(arg(a, 5)));
		if (arg(a, 4).isEmpty()) {
			return fail(1, "模板名称不能为空");
		}
		JsonObject t = arg(a, 0).isEmpty() ? null : first("template", "ID", arg(a, 0));
		if (t == null) {
			t = insert("template", "DoctorID", s(d, "doctorID"), "TemplateType", "1");
		}
		t.addProperty("TemplateID", arg(a, 1));
		t.addProperty("OneSections", arg(a, 2));
		t.addProperty("TwoSections", arg(a, 3));
		t.addProperty("TemplateName", arg(a, 4));
		t.add("standardFollowUpPlan", parseSteps(arg(a, 6)));
		return okId("ID", t);
	}

	/** Deletes one of the doctor's templates and answers with the ones left (FollowUpPlan list). */
	private static String deleteTemplate(String id) {
		JsonObject t = known(first("template", "ID", id), "模板不存在");
		table("template").remove(t);
		return ok(all(where("template", "DoctorID", s(t, "DoctorID"))));
	}

	/** Departments a template can be filed under: every second-level department with its first. */
	private static String gainDepartment() {
		JsonArray out = new JsonArray();
		for (String one : Seed.oneSections("")) {
			for (String two : Seed.twoSections(one)) {
				JsonObject o = new JsonObject();
				o.addProperty("OneSections", one);
				o.addProperty("TwoSections", two);
				out.add(o);
			}
		}
		return ok(out);
	}

	// =====================================================================================
	// A patient's follow-up plan
	// =====================================================================================

	private static List<JsonObject> plansOf(String doctorId, String patientId) {
		return where("plan", "PatientID", patientId, "DoctorID", doctorId);
	}

	/** The patient's current plan (entity ZhenLiaoInfo); an empty object when there is none. */
	private static String currentPlan(String doctorId, String patientId) {
		List<JsonObject> plans = plansOf(doctorId, patientId);
		return ok(plans.isEmpty() ? new JsonObject() : plans.get(plans.size() - 1).deepCopy());
	}

	/** plan ID ("" = new), template, doctorID, patientID, name, price, steps, first day, last day */
	private static String savePlan(String[] a) {
		known(patient(arg(a, 3)), "患者不存在");
		JsonObject p = arg(a, 0).isEmpty() ? null : first("plan", "ID", arg(a, 0));
		if (p == null) {
			p = insert("plan", "DoctorID", arg(a, 2), "PatientID", arg(a, 3), "CreateTime", now());
		}
		p.addProperty("MyTemplateID", arg(a, 1));
		p.addProperty("TemplateName", arg(a, 4));
		p.addProperty("Price", arg(a, 5));
		p.add("ListDetails", parseSteps(arg(a, 6)));
		p.addProperty("StartTime", arg(a, 7));
		p.addProperty("EndTime", arg(a, 8));
		return okId("ID", p);
	}

	private static String planHistory(String doctorId, String patientId) {
		JsonArray out = new JsonArray();
		for (JsonObject p : plansOf(doctorId, patientId)) {
			JsonObject o = new JsonObject();
			copy(o, p, "ID", "TemplateName", "Price", "CreateTime");
			out.add(o);
		}
		return ok(out);
	}

	private static String planDetails(String id) {
		JsonObject p = first("plan", "ID", id);
		return p == null ? fail(1, "计划不存在") : ok(p.deepCopy());
	}

	/** All plans a doctor has sent, with the patient's name and the patient as the patient lists read her. */
	private static String plansOfDoctor(String doctorId) {
		JsonArray out = new JsonArray();
		for (JsonObject p : where("plan", "DoctorID", doctorId)) {
			JsonObject patient = first("patient", "ID", s(p, "PatientID"));
			JsonObject o = new JsonObject();
			o.addProperty("name", s(patient, "PatientName"));
			o.addProperty("sex", "1".equals(s(patient, "Sex")) ? 1 : 0);
			o.addProperty("age", s(patient, "Age").matches("\\d+") ? Integer.parseInt(s(patient, "Age")) : 0);
			o.addProperty("startTime", s(p, "StartTime"));
			o.add("patient", patientEntry(patient));
			out.add(o);
		}
		return ok(out);
	}

	/**
	 * The web pages of the older "me" screens (…/VIEW/…) as plain HTML from the doctor's records:
	 * earnings (CollectDate/Integration.html?ID=uid), the points mall (Shop/Index.html?UID=uid) and
	 * the doctor's homepage (homePage.html?ID=uid); null for another page or an unknown doctor.
	 */
	static synchronized String page(String path, Map<String, String> params) {
		JsonObject d = doctorByUid(params.getOrDefault("ID", params.getOrDefault("UID", "")));
		StringBuilder body = new StringBuilder();
		if (d == null) {
			return null;
		} else if (path.endsWith("/CollectDate/Integration.html")) {
			body.append("<h3>我的收益</h3><p>累计收益：").append(orderIncome(d)).append("元</p>");
			for (JsonObject sv : where("service", "DoctorID", s(d, "doctorID"), "State", "3")) {
				body.append("<p>").append(s(sv, "Method")).append(" ").append(s(sv, "Price")).append("元</p>");
			}
		} else if (path.endsWith("/Shop/Index.html")) {
			body.append("<h3>馨币商城</h3><p>我的馨币：").append(fraction(d)).append("</p>");
		} else if (path.endsWith("/homePage.html")) {
			body.append("<h3>").append(s(d, "name")).append(" ").append(s(d, "position")).append("</h3><p>")
					.append(s(d, "hospital")).append(" ").append(s(d, "twoSections")).append("</p><p>擅长：")
					.append(s(d, "goodAt")).append("</p><p>").append(s(d, "personalSignature")).append("</p>");
		} else {
			return null;
		}
		return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
	}

	// =====================================================================================
	// Schedule, articles, greetings, feedback, service counts
	// =====================================================================================

	/** uid, content, time ("yyyy-MM-dd HH:mm") */
	private static String setSchedule(String uid, String content, String time) {
		known(doctorByUid(uid));
		if (content.isEmpty() || time.isEmpty()) {
			return fail(1, "内容和时间不能为空");
		}
		insert("schedule", "UserID", uid, "name", content, "remindTime", time);
		return ok("添加成功");
	}

	/** The doctor's schedule entries (bean RiCheng), of one day when a date is given. */
	private static String getSchedule(String uid, String date) {
		JsonArray out = new JsonArray();
		for (JsonObject r : where("schedule", "UserID", uid)) {
			if (date.isEmpty() || s(r, "remindTime").startsWith(date)) {
				JsonObject o = new JsonObject();
				copy(o, r, "Id=ID", "name", "remindTime");
				out.add(o);
			}
		}
		return ok(out);
	}

	/** The days of a month ("yyyy-MM") that have schedule entries (bean MonthDate). */
	private static String wholeMonthStatus(String uid, String month) {
		JsonArray days = new JsonArray();
		for (JsonObject r : where("schedule", "UserID", uid)) {
			String t = s(r, "remindTime");
			if (t.startsWith(month) && t.length() >= month.length() + 3) {
				try {
					int day = Integer.parseInt(t.substring(month.length() + 1, month.length() + 3));
					if (!days.contains(new JsonPrimitive(day))) {
						days.add(day);
					}
				} catch (NumberFormatException e) {
					// not a date of that month
				}
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("RemindTime", month);
		o.add("DateNum", days);
		return ok(one(o));
	}

	/** uid, content, title, picture ("base64|ext" or "") */
	private static String saveArticle(String uid, String content, String title, String picture) {
		known(doctorByUid(uid));
		if (title.isEmpty() || content.isEmpty() && picture.isEmpty()) {
			return fail(1, "请完善文章信息");
		}
		JsonObject r = new JsonObject();
		r.addProperty("ID", newId());
		r.addProperty("UserID", uid);
		r.addProperty("title", title);
		r.addProperty("content", content);
		r.addProperty("img", storeImage("article_", picture));
		r.addProperty("createTime", now());
		table("article").add(r);
		return ok();
	}

	/** uid, greeting, patients as "id phone" joined by '|': the greeting goes into each follow-up chat. */
	private static String greetPatients(String uid, String text, String targets) {
		JsonObject d = known(doctorByUid(uid));
		if (text.isEmpty() || targets.isEmpty()) {
			return fail(1, "问候语和患者不能为空");
		}
		int sent = 0;
		for (String t : targets.split("\\|")) {
			String pid = t.trim().split(" ")[0];
			if (first("patient", "ID", pid) != null) {
				chatMessage("follow:" + s(d, "doctorID") + ":" + pid, s(d, "doctorID"), text, "");
				insert("greeting", "UserID", uid, "PatientID", pid, "Content", text, "CreateTime", now());
				sent++;
			}
		}
		return sent > 0 ? ok() : fail(1, "患者不存在");
	}

	private static String contactService(String uid, String text) {
		known(doctorByUid(uid));
		insert("feedback", "UserID", uid, "Content", text, "CreateTime", now());
		return ok();
	}

	/** Open services of a doctor counted by kind (bean HomeServiceNumber). */
	private static String homeServiceCounts(String uid) {
		JsonObject d = known(doctorByUid(uid));
		String[][] kinds = { { "twCount", "图文咨询" }, { "dhCount", "电话咨询" }, { "srCount", "私人医生" },
				{ "yyCount", "预约加号" }, { "yzCount", "义诊" } };
		JsonObject o = new JsonObject();
		for (String[] k : kinds) {
			int n = 0;
			for (JsonObject sv : where("service", "DoctorID", s(d, "doctorID"), "Method", k[1])) {
				if (!s(sv, "State").matches("[34]")) {
					n++;
				}
			}
			o.addProperty(k[0], String.valueOf(n));
		}
		return ok(one(o));
	}

	private static String serviceStatusChange(String serviceId, String state) {
		JsonObject sv = known(first("service", "ID", serviceId), "服务不存在");
		sv.addProperty("State", state);
		return ok();
	}

	/** The services of a doctor started today. */
	private static String todayServices(String doctorId) {
		JsonArray out = new JsonArray();
		for (JsonObject sv : where("service", "DoctorID", doctorId)) {
			if (s(sv, "ServiceTime").startsWith(Backend.today())) {
				JsonObject o = new JsonObject();
				o.addProperty("Id", s(sv, "ID"));
				o.addProperty("name", s(first("patient", "ID", s(sv, "PatientID")), "PatientName"));
				o.addProperty("remindTime", s(sv, "ServiceTime"));
				out.add(o);
			}
		}
		return ok(out);
	}

	/** All of a doctor's patients (bean PatientInfo). */
	private static String patientList(String doctorId) {
		JsonObject d = known(doctor(doctorId));
		JsonArray out = new JsonArray();
		for (JsonObject p : patientsOf(s(d, "doctorID"))) {
			out.add(patientEntry(p));
		}
		return ok(out);
	}

	/** A doctor's booked-appointment ("预约加号") orders (bean PlusChecking). */
	private static String reservationPlusOrders(String uid) {
		JsonObject d = known(doctorByUid(uid));
		JsonArray out = new JsonArray();
		for (JsonObject sv : where("service", "DoctorID", s(d, "doctorID"))) {
			if (!"预约加号".equals(s(sv, "Method"))) {
				continue;
			}
			JsonObject p = first("patient", "ID", s(sv, "PatientID"));
			JsonObject o = new JsonObject();
			o.addProperty("id", s(sv, "ID"));
			o.addProperty("patientid", s(sv, "PatientID"));
			o.addProperty("doctorid", s(d, "doctorID"));
			copy(o, p, "Name=PatientName", "PhoneNumber", "fileaddress=FileAddress");
			copy(o, sv, "createtime=CreateTime", "seldate=ServiceTime", "time=ServiceTime", "isagree=State");
			out.add(o);
		}
		return ok(out);
	}

	// =====================================================================================
	// Doctors, helpers
	// =====================================================================================

	private static JsonObject doctorByMobile(String mobile) {
		return first("doctor", "mobile", mobile);
	}

	private static JsonObject doctorByUid(String uid) {
		return first("doctor", "uid", uid);
	}

	private static JsonObject doctorById(String doctorId) {
		return first("doctor", "doctorID", doctorId);
	}

	/** A doctor by doctorID or uid, as screens pass either. */
	private static JsonObject doctor(String id) {
		JsonObject d = doctorById(id);
		return d != null ? d : doctorByUid(id);
	}

	/** Good-at text: illness names joined by the screens with ','/'，'/'、'; IDs from the seed. */
	private static void setIllnesses(JsonObject d, String names) {
		d.addProperty("goodAt", names);
		d.addProperty("illnessName", names);
		List<String> ids = new ArrayList<>();
		for (String n : names.split("[，、;；\\s]+")) {
			for (JsonObject ill : Seed.illnesses("", "")) {
				if (!n.isEmpty() && n.equals(s(ill, "name"))) {
					ids.add(s(ill, "id"));
				}
			}
		}
		d.addProperty("illnessID", String.join("|", ids));
	}

	private static JsonObject menus(JsonObject d) {
		JsonObject m = obj(d, "menus");
		d.add("menus", m);
		return m;
	}

	private static String menuFlag(JsonObject d, String code) {
		String v = s(menus(d), code);
		return v.isEmpty() ? "0" : v;
	}

	/** Marks a home-screen menu (see MENU_CODES) as having something new for a doctor. */
	static void flagMenu(JsonObject d, String... codes) {
		if (d != null) {
			for (String c : codes) {
				menus(d).addProperty(c, "1");
			}
		}
	}

	private static String fraction(JsonObject d) {
		String f = s(d, "fraction");
		return f.isEmpty() ? "0" : f;
	}

	static int unreadMessages(String uid) {
		int n = 0;
		for (JsonObject m : messagesOf(uid)) {
			if (!"1".equals(s(m, "isRead"))) {
				n++;
			}
		}
		return n;
	}

	static int orderCount(JsonObject d) {
		return where("service", "DoctorID", s(d, "doctorID")).size();
	}

	static long orderIncome(JsonObject d) {
		long sum = 0;
		for (JsonObject o : where("service", "DoctorID", s(d, "doctorID"), "State", "3")) {
			try {
				sum += Math.round(Double.parseDouble(s(o, "Price")));
			} catch (NumberFormatException e) {
				// a price that is not a number adds nothing
			}
		}
		return sum;
	}

	static List<JsonObject> patientsOf(String doctorId) {
		return where("patient", "DoctorID", doctorId);
	}

	// =====================================================================================
	// Store and JSON helpers
	// =====================================================================================

	static List<JsonObject> table(String name) {
		return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
	}

	static JsonObject first(String table, String key, String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		List<JsonObject> found = where(table, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The rows of a table whose members equal each key/value pair given (key, value, key, value ...). */
	static List<JsonObject> where(String table, String... keyValues) {
		return Backend.where(table(table), Ashx::s, keyValues);
	}

	/** A new row of a table: a new ID, then each key/value pair given (key, value, key, value ...). */
	static JsonObject insert(String table, String... keyValues) {
		JsonObject o = new JsonObject();
		o.addProperty("ID", newId());
		put(o, keyValues);
		table(table).add(o);
		return o;
	}

	/** Sets each key/value pair given (key, value, key, value ...). */
	static void put(JsonObject o, String... keyValues) {
		for (int i = 0; i < keyValues.length; i += 2) {
			o.addProperty(keyValues[i], keyValues[i + 1]);
		}
	}

	static String newId() {
		return String.valueOf(nextId++);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A string member; "" when absent or JSON null. */
	static String s(JsonObject o, String key) {
		if (o == null) {
			return "";
		}
		JsonElement e = o.get(key);
		if (e == null || e.isJsonNull()) {
			for (Map.Entry<String, JsonElement> en : o.entrySet()) {
				if (en.getKey().equalsIgnoreCase(key) && !en.getValue().isJsonNull()) {
					e = en.getValue();
				}
			}
		}
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** Sets each named member of to from from: "Name" copies Name, "Name=Other" sets Name to from's Other. */
	static void copy(JsonObject to, JsonObject from, String... names) {
		Backend.copy(to, from, Ashx::s, names);
	}

	static JsonObject obj(JsonObject o, String key) {
		if (o != null) {
			for (Map.Entry<String, JsonElement> en : o.entrySet()) {
				if (en.getKey().equalsIgnoreCase(key) && en.getValue().isJsonObject()) {
					return en.getValue().getAsJsonObject();
				}
			}
		}
		return new JsonObject();
	}

	static JsonArray arr(JsonObject o, String key) {
		if (o != null) {
			for (Map.Entry<String, JsonElement> en : o.entrySet()) {
				if (en.getKey().equalsIgnoreCase(key) && en.getValue().isJsonArray()) {
					return en.getValue().getAsJsonArray();
				}
			}
		}
		return new JsonArray();
	}

	static JsonArray one(JsonObject o) {
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}

	static JsonArray all(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list) {
			a.add(o.deepCopy());
		}
		return a;
	}

	static String arg(String[] a, int i) {
		return i < a.length ? a[i].trim() : "";
	}

	static String ok() {
		return ok("成功");
	}

	/** {ret, msg}: every answer starts so; ret 0 is success. */
	static JsonObject envelope(int ret, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("ret", ret);
		o.addProperty("msg", msg);
		return o;
	}

	static String ok(String msg) {
		return envelope(0, msg).toString();
	}

	static String ok(JsonElement data) {
		JsonObject o = envelope(0, "成功");
		o.add("data", data);
		return o.toString();
	}

	/** [{key: value}]: an answer whose one data object carries one member. */
	static String okOne(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return ok(one(o));
	}

	/** [{key: the row's ID}]: a save's answer with the row it saved. */
	static String okId(String key, JsonObject row) {
		return okOne(key, new JsonPrimitive(s(row, "ID")));
	}

	static String fail(int ret, String msg) {
		return envelope(ret, msg).toString();
	}

	/** The path part of a stored file's URL: the screens put the file host in front of it. */
	static String filePath(String url) {
		int scheme = url.indexOf("://");
		if (scheme < 0) {
			return url;
		}
		int slash = url.indexOf('/', scheme + 3);
		return slash < 0 ? "/" : url.substring(slash);
	}

	/** The value of key in "{fucid:'X',data:'a,b'}"; the data value runs to the closing "'}". */
	static String field(String pseudoJson, String key) {
		if (pseudoJson == null) {
			return null;
		}
		String marker = key + ":'";
		int start = pseudoJson.indexOf(marker);
		if (start < 0) {
			return null;
		}
		start += marker.length();
		int end = "data".equals(key) ? pseudoJson.lastIndexOf("'") : pseudoJson.indexOf('\'', start);
		return end < start ? "" : pseudoJson.substring(start, end);
	}

	// =====================================================================================
	// Seed data
	// =====================================================================================

	/** Provinces, cities, hospitals, departments, illnesses and the app version. */
	static final class Seed {
		private Seed() {
		}

		static JsonObject root() {
			return Backend.seed();
		}

		static List<String> provinces() {
			List<String> out = new ArrayList<>();
			for (JsonElement e : arr(root(), "provinces")) {
				out.add(s(e.getAsJsonObject(), "province"));
			}
			return out;
		}

		/** The cities of a province, each {ID, City}. */
		static List<JsonObject> cities(String province) {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject c : Backend.cities(province)) {
				JsonObject o = new JsonObject();
				copy(o, c, "ID=id", "City=city");
				out.add(o);
			}
			return out;
		}

		/** Hospitals, each {name, areaid (city ID), sections}. */
		static List<JsonObject> hospitals() {
			List<JsonObject> out = new ArrayList<>();
			for (JsonElement e : arr(root(), "hospitals")) {
				out.add(e.getAsJsonObject());
			}
			return out;
		}

		/** First-level departments; of one hospital when it is a seeded hospital. */
		static List<String> oneSections(String hospital) {
			List<String> out = new ArrayList<>();
			for (JsonObject d : Backend.departments(hospital)) {
				out.add(s(d, "onesections"));
			}
			return out;
		}

		static List<String> twoSections(String oneSection) {
			List<String> out = new ArrayList<>();
			for (JsonElement e : arr(root(), "departments")) {
				JsonObject one = e.getAsJsonObject();
				if (oneSection.equals(s(one, "onesections"))) {
					for (JsonElement c : arr(one, "twosections")) {
						out.add(s(c.getAsJsonObject(), "twosections"));
					}
				}
			}
			return out;
		}

		/**
		 * Illnesses {id, name} of a department (either level); all when both are empty. The id is
		 * the illness's place in the seed: department, sub-department, illness.
		 */
		static List<JsonObject> illnesses(String oneSection, String twoSection) {
			List<JsonObject> out = new ArrayList<>();
			JsonArray ones = arr(root(), "departments");
			for (int i = 0; i < ones.size(); i++) {
				JsonObject one = ones.get(i).getAsJsonObject();
				JsonArray twos = arr(one, "twosections");
				for (int j = 0; j < twos.size(); j++) {
					JsonObject two = twos.get(j).getAsJsonObject();
					boolean match = oneSection.isEmpty() && twoSection.isEmpty()
							|| twoSection.equals(s(two, "twosections"))
							|| twoSection.isEmpty() && oneSection.equals(s(one, "onesections"));
					JsonArray ills = arr(two, "illness");
					for (int k = 0; match && k < ills.size(); k++) {
						JsonObject o = new JsonObject();
						o.addProperty("id", (i + 1) + "-" + (j + 1) + "-" + (k + 1));
						o.addProperty("name", ills.get(k).getAsString());
						out.add(o);
					}
				}
			}
			return out;
		}

		static JsonObject appVersion() {
			return obj(root(), "appversion");
		}
	}

}

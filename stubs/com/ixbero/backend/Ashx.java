/*
 * Stand-in for the app's main.ashx service (http://api.example/service/main.ashx and the upload
 * address on interface.example). The older screens reach it through tools/DataCenter: a form POST
 * of postType, handler and data={fucid:'<name>',data:'<comma-joined args>'}, answered with JSON.
 * Plain Java, in memory: answers come from the seed (Backend.seed(), plus ashx-seed.json) and from
 * what earlier calls stored. A verification SMS code is stored and logged, not sent.
 */
package com.ixbero.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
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
	private static JsonObject extraSeed;

	/**
	 * Answers one main.ashx request. params holds the query string and form fields, decoded;
	 * upload holds the bytes of an uploaded file, or null.
	 */
	public static synchronized String handle(Map<String, String> params, byte[] upload) {
		String data = params.get("data");
		String fucid = field(data, "fucid");
		String joined = field(data, "data");
		String[] a = joined == null ? new String[0] : joined.split(",", -1);
		String handler = params.get("handler");
		if (fucid == null) {
			return fail(1, "缺少fucid");
		}
		try {
			String answer = dispatch(fucid, handler, a, params, upload);
			return answer != null ? answer : fail(1, "未知的fucid:" + fucid);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return fail(1, "服务器错误:" + e);
		}
	}

	private static String dispatch(String fucid, String handler, String[] a, Map<String, String> params,
			byte[] upload) {
		switch (fucid) {
		// ---- account: login, registration, password ----
		case "login":
			return login(arg(a, 0), arg(a, 1));
		case "JPushRegistration":
			return jpushRegistration(arg(a, 0), arg(a, 1));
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
		case "selectHospitalLevel":
			return selectHospitalLevel();
		case "selectoneSections":
			return selectOneSections();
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
		case "mine":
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
			return doctorCard(arg(a, 0));
		case "isReading":
			return isReading(arg(a, 0), arg(a, 1));
		case "serviceClinic":
			return serviceClinic(arg(a, 0), arg(a, 1));
		case "bankCardManagement":
			return bankCard(arg(a, 0));
		case "accountInformation":
			return accountInformation(a);
		case "selectServiceyClinicTime":
			return selectClinicTime(arg(a, 0));
		case "setInterrogationTime":
			return setClinicTime(a);
		case "GetServeceOpen":
			return getServiceOpen(arg(a, 0));
		case "ModifyServeceOpen":
			return modifyServiceOpen(arg(a, 0), arg(a, 1));
		case "GETQrAddress":
			return qrAddress(arg(a, 0));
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
		o.addProperty("uid", s(d, "uid"));
		o.addProperty("name", s(d, "name"));
		o.addProperty("mobile", s(d, "mobile"));
		o.addProperty("desc", s(d, "personalSignature"));
		o.addProperty("department", s(d, "twoSections"));
		o.addProperty("Cookieid", s(d, "Cookieid"));
		o.addProperty("doctorID", s(d, "doctorID"));
		o.addProperty("hospitalName", s(d, "hospital"));
		return ok(one(o));
	}

	private static String jpushRegistration(String registrationId, String uid) {
		JsonObject d = doctorByUid(uid);
		if (d == null) {
			return fail(2, "用户不存在");
		}
		d.addProperty("jpushID", registrationId);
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
		String code = String.format("%06d", RANDOM.nextInt(1000000));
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
		d.addProperty("name", arg(a, 2));
		d.addProperty("hospital", arg(a, 3));
		d.addProperty("oneSections", arg(a, 4));
		d.addProperty("twoSections", arg(a, 5));
		d.addProperty("position", arg(a, 6));
		d.addProperty("phone", arg(a, 7));
		setIllnesses(d, arg(a, 8));
		return ok();
	}

	/** mobile, password[, confirmation] */
	private static String retrievePassword(String[] a) {
		JsonObject d = doctorByMobile(arg(a, 0));
		if (d == null) {
			return fail(2, "用户不存在");
		}
		String pwd = arg(a, 1);
		if (pwd.isEmpty() || (a.length > 2 && !pwd.equals(a[2]))) {
			return fail(1, "修改失败");
		}
		d.addProperty("password", pwd);
		return ok();
	}

	private static String logout(String uid) {
		JsonObject d = doctorByUid(uid);
		if (d == null) {
			return fail(2, "用户不存在");
		}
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
		JsonObject o = new JsonObject();
		o.add("hospita", list);
		return ok(one(o));
	}

	private static String selectHospitalLevel() {
		JsonArray list = new JsonArray();
		List<String> seen = new ArrayList<>();
		for (JsonObject h : Seed.hospitals()) {
			String level = s(h, "level");
			if (!level.isEmpty() && !seen.contains(level)) {
				seen.add(level);
				JsonObject o = new JsonObject();
				o.addProperty("name", level);
				list.add(o);
			}
		}
		JsonObject o = new JsonObject();
		o.add("level", list);
		return ok(one(o));
	}

	private static String selectOneSections() {
		JsonArray list = new JsonArray();
		for (String name : Seed.oneSections()) {
			JsonObject o = new JsonObject();
			o.addProperty("name", name);
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("oneSections", list);
		return ok(one(o));
	}

	private static String selectTwoSections(String oneSection) {
		JsonArray list = new JsonArray();
		for (String name : Seed.twoSections(oneSection)) {
			JsonObject o = new JsonObject();
			o.addProperty("name", name);
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("twoSections", list);
		return ok(one(o));
	}

	private static String selectIllness(String oneSection, String twoSection) {
		JsonArray list = new JsonArray();
		for (JsonObject ill : Seed.illnesses(oneSection, twoSection)) {
			JsonObject o = new JsonObject();
			o.addProperty("name", s(ill, "name"));
			o.addProperty("iid", s(ill, "id"));
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("illness", list);
		return ok(one(o));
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
		for (String c : Seed.cities(province)) {
			JsonObject o = new JsonObject();
			o.addProperty("City", c);
			list.add(o);
		}
		return ok(list);
	}

	private static String getHospitals(String city) {
		JsonArray list = new JsonArray();
		for (JsonObject h : Seed.hospitals()) {
			if (city.equals(s(h, "city"))) {
				JsonObject o = new JsonObject();
				o.addProperty("HospitalName", s(h, "name"));
				list.add(o);
			}
		}
		return ok(list);
	}

	private static String getAppInfo(String platform) {
		JsonObject v = Seed.appVersion();
		JsonObject o = new JsonObject();
		o.addProperty("Platform", platform);
		o.addProperty("Version", s(v, "versionCode").isEmpty() ? s(v, "version") : s(v, "versionCode"));
		o.addProperty("VersionName", s(v, "versionName"));
		o.addProperty("DownUrl", s(v, "downUrl").isEmpty() ? s(v, "url") : s(v, "downUrl"));
		o.addProperty("Remark", s(v, "remark"));
		return ok(one(o));
	}

	// =====================================================================================
	// The doctor's profile
	// =====================================================================================

	private static String mineInfo(String uid) {
		JsonObject d = doctorByUid(uid);
		if (d == null) {
			return fail(2, "用户不存在");
		}
		JsonObject o = new JsonObject();
		o.addProperty("headerImg", s(d, "headerImg"));
		o.addProperty("dimensionalcode", s(d, "dimensionalcode"));
		o.addProperty("name", s(d, "name"));
		o.addProperty("gender", s(d, "gender"));
		o.addProperty("birthday", s(d, "birthday"));
		JsonObject approve = new JsonObject();
		approve.addProperty("isApprove", s(d, "isApprove"));
		approve.addProperty("position", s(d, "position"));
		approve.addProperty("hospital", s(d, "hospital"));
		approve.addProperty("department", s(d, "twoSections"));
		o.add("approve", one(approve));
		o.addProperty("mobile", s(d, "mobile"));
		o.addProperty("personalSignature", s(d, "personalSignature"));
		o.addProperty("goodAt", s(d, "goodAt"));
		o.addProperty("academicBackground", s(d, "academicBackground"));
		o.addProperty("oneSections", s(d, "oneSections"));
		o.addProperty("twoSections", s(d, "twoSections"));
		o.addProperty("illnessName", s(d, "illnessName"));
		o.addProperty("illnessID", s(d, "illnessID"));
		o.addProperty("doctorID", s(d, "doctorID"));
		o.addProperty("bookingimg", s(d, "bookingimg"));
		o.addProperty("workcard", s(d, "workcard"));
		o.addProperty("idcard", s(d, "idcard"));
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
		JsonObject d = doctorByUid(uid);
		if (d == null) {
			return fail(2, "用户不存在");
		}
		JsonObject o = new JsonObject();
		o.addProperty("AttachedHospitalName", s(d, "hospital"));
		o.addProperty("AttachedDepartmentName", s(d, "twoSections"));
		o.addProperty("Name", s(d, "name"));
		o.addProperty("PhoneNumber", s(d, "mobile"));
		o.addProperty("Position", s(d, "position"));
		o.addProperty("OneSections", s(d, "oneSections"));
		o.addProperty("TwoSections", s(d, "twoSections"));
		o.addProperty("IllnessName", s(d, "illnessName"));
		o.addProperty("Fraction", fraction(d));
		o.addProperty("PatientCount", String.valueOf(patientsOf(s(d, "doctorID")).size()));
		o.addProperty("OrderCount", String.valueOf(orderCount(d)));
		o.addProperty("IsCertified", s(d, "isApprove"));
		o.addProperty("HeadPortrait", s(d, "headerImg"));
		o.addProperty("Dimensionalcode", s(d, "dimensionalcode"));
		return ok(one(o));
	}

	/** Menu codes of the home screen and tabs; "1" = something new behind it. */
	private static final String[] MENU_CODES = { "100", "110", "120", "130", "140", "150", "160", "170" };

	private static String getMenuStatus(String uid) {
		JsonObject d = doctorByUid(uid);
		if (d == null) {
			return fail(2, "用户不存在");
		}
		JsonArray list = new JsonArray();
		for (String code : MENU_CODES) {
			JsonObject o = new JsonObject();
			o.addProperty("Code", code);
			o.addProperty("ReadStatus", menuFlag(d, code));
			list.add(o);
		}
		return ok(list);
	}

	private static String setMenuRead(String uid, String code) {
		JsonObject d = doctorByUid(uid);
		if (d == null) {
			return fail(2, "用户不存在");
		}
		menus(d).addProperty(code, "0");
		return ok();
	}

	/** doctorID, "", name, gender, birthday, "", "", hospital, twoSections, position, isApprove, oneSections */
	private static String insMineInfo(String[] a) {
		JsonObject d = doctorById(arg(a, 0));
		if (d == null) {
			return fail(2, "用户不存在");
		}
		d.addProperty("name", arg(a, 2));
		d.addProperty("gender", arg(a, 3));
		d.addProperty("birthday", arg(a, 4));
		d.addProperty("hospital", arg(a, 7));
		d.addProperty("twoSections", arg(a, 8));
		d.addProperty("position", arg(a, 9));
		if (!arg(a, 11).isEmpty()) {
			d.addProperty("oneSections", arg(a, 11));
		}
		return ok();
	}

	/** uid, personal signature, good at, academic background */
	private static String updMineInfo(String[] a) {
		JsonObject d = doctorByUid(arg(a, 0));
		if (d == null) {
			return fail(2, "用户不存在");
		}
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
		JsonObject d = doctorByUid(uid);
		if (d == null) {
			return fail(2, "用户不存在");
		}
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
			if (!"1".equals(p[1])) {
				d.addProperty("isApprove", "1");
			}
			stored++;
		}
		return stored > 0 ? ok() : fail(1, "没有图片");
	}

	/** Applies for a paper name card. */
	private static String doctorCard(String uid) {
		JsonObject d = doctorByUid(uid);
		if (d == null) {
			return fail(2, "用户不存在");
		}
		d.addProperty("doctorCard", "1");
		return ok();
	}

	private static String isReading(String uid, String value) {
		JsonObject d = doctorByUid(uid);
		if (d == null) {
			return fail(2, "用户不存在");
		}
		d.addProperty("isReading", value);
		return ok();
	}

	/** Sets the free-clinic time; refused while an earlier one has not ended. */
	private static String serviceClinic(String uid, String time) {
		JsonObject d = doctorByUid(uid);
		if (d == null) {
			return fail(2, "用户不存在");
		}
		String old = s(d, "clinicTime");
		if (!old.isEmpty() && old.compareTo(today()) >= 0) {
			return fail(1, "您开通的义诊服务还未结束");
		}
		d.addProperty("clinicTime", time);
		return ok();
	}

	private static String bankCard(String uid) {
		JsonObject d = doctorByUid(uid);
		if (d == null) {
			return fail(2, "用户不存在");
		}
		JsonObject st = new JsonObject();
		st.addProperty("name", s(d, "bankName"));
		st.addProperty("idcard", s(d, "bankIdNumber"));
		st.addProperty("bankcard", s(d, "bankCard"));
		st.addProperty("bankname", s(d, "bank"));
		JsonObject o = new JsonObject();
		o.add("statistics", st);
		return ok(one(o));
	}

	/** uid, holder name, ID number, card number, bank */
	private static String accountInformation(String[] a) {
		JsonObject d = doctorByUid(arg(a, 0));
		if (d == null) {
			return fail(2, "用户不存在");
		}
		d.addProperty("bankName", arg(a, 1));
		d.addProperty("bankIdNumber", arg(a, 2));
		d.addProperty("bankCard", arg(a, 3));
		d.addProperty("bank", arg(a, 4));
		return ok();
	}

	private static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	/** Always seven days, in order; a slot is stored as "label|time" and answered as its time. */
	private static String selectClinicTime(String uid) {
		JsonObject d = doctorByUid(uid);
		if (d == null) {
			return fail(2, "用户不存在");
		}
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
		JsonObject d = doctorByUid(arg(a, 0));
		if (d == null) {
			return fail(2, "用户不存在");
		}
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
		JsonObject d = doctorByUid(uid);
		if (d == null) {
			return fail(2, "用户不存在");
		}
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
		JsonObject d = doctorByUid(uid);
		if (d == null) {
			return fail(2, "用户不存在");
		}
		JsonObject set;
		try {
			set = JsonParser.parseString(URLDecoder.decode(encodedJson, "UTF-8")).getAsJsonObject();
		} catch (Exception e) {
			return fail(1, "保存失败");
		}
		d.add("serviceSetUp", set);
		return ok("保存成功");
	}

	/** The address of the doctor's QR code picture, relative to the file host. */
	private static String qrAddress(String uid) {
		JsonObject d = doctorByUid(uid);
		if (d == null) {
			return fail(2, "用户不存在");
		}
		JsonObject o = new JsonObject();
		o.addProperty("QrAddress", s(d, "dimensionalcode"));
		return ok(one(o));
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
		for (JsonObject m : table("message")) {
			if (uid.equals(s(m, "UserID")) && !"1".equals(s(m, "isRead"))) {
				n++;
			}
		}
		return n;
	}

	static int orderCount(JsonObject d) {
		int n = 0;
		for (JsonObject o : table("service")) {
			if (s(d, "doctorID").equals(s(o, "DoctorID"))) {
				n++;
			}
		}
		return n;
	}

	static long orderIncome(JsonObject d) {
		long sum = 0;
		for (JsonObject o : table("service")) {
			if (s(d, "doctorID").equals(s(o, "DoctorID")) && "2".equals(s(o, "State"))) {
				try {
					sum += Math.round(Double.parseDouble(s(o, "Price")));
				} catch (NumberFormatException e) {
					// a price that is not a number adds nothing
				}
			}
		}
		return sum;
	}

	static List<JsonObject> patientsOf(String doctorId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject p : table("patient")) {
			if (doctorId.equals(s(p, "DoctorID"))) {
				out.add(p);
			}
		}
		return out;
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
		for (JsonObject o : table(table)) {
			if (value.equals(s(o, key))) {
				return o;
			}
		}
		return null;
	}

	static List<JsonObject> where(String table, String key, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : table(table)) {
			if (value.equals(s(o, key))) {
				out.add(o);
			}
		}
		return out;
	}

	static String newId() {
		return String.valueOf(nextId++);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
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

	static String ok(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("ret", 0);
		o.addProperty("msg", msg);
		return o.toString();
	}

	static String ok(JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("ret", 0);
		o.addProperty("msg", "成功");
		o.add("data", data);
		return o.toString();
	}

	static String fail(int ret, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("ret", ret);
		o.addProperty("msg", msg);
		return o.toString();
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

		static JsonObject extra() {
			if (extraSeed == null) {
				try (Reader r = new InputStreamReader(
						Ashx.class.getResourceAsStream("/backend/ashx-seed.json"), StandardCharsets.UTF_8)) {
					extraSeed = JsonParser.parseReader(r).getAsJsonObject();
				} catch (Exception e) {
					extraSeed = new JsonObject();
				}
			}
			return extraSeed;
		}

		static List<String> provinces() {
			List<String> out = new ArrayList<>();
			for (JsonElement e : arr(root(), "provinces")) {
				out.add(e.isJsonObject() ? s(e.getAsJsonObject(), "name") : e.getAsString());
			}
			return out;
		}

		static List<String> cities(String province) {
			List<String> out = new ArrayList<>();
			for (JsonElement e : arr(root(), "cities")) {
				JsonObject c = e.getAsJsonObject();
				if (province.equals(s(c, "province"))) {
					out.add(s(c, "name"));
				}
			}
			return out;
		}

		static List<JsonObject> hospitals() {
			List<JsonObject> out = new ArrayList<>();
			for (JsonElement e : arr(root(), "hospitals")) {
				out.add(e.getAsJsonObject());
			}
			return out;
		}

		static List<String> oneSections() {
			List<String> out = new ArrayList<>();
			for (JsonElement e : arr(root(), "departments")) {
				out.add(s(e.getAsJsonObject(), "name"));
			}
			return out;
		}

		static List<String> twoSections(String oneSection) {
			List<String> out = new ArrayList<>();
			for (JsonElement e : arr(root(), "departments")) {
				JsonObject one = e.getAsJsonObject();
				if (oneSection.equals(s(one, "name"))) {
					for (JsonElement c : arr(one, "children")) {
						out.add(c.isJsonObject() ? s(c.getAsJsonObject(), "name") : c.getAsString());
					}
				}
			}
			return out;
		}

		/** Illnesses of a department (either level); all when both are empty. */
		static List<JsonObject> illnesses(String oneSection, String twoSection) {
			List<JsonObject> all = new ArrayList<>();
			List<JsonObject> matching = new ArrayList<>();
			for (JsonElement e : arr(root(), "illnesses")) {
				JsonObject ill = e.getAsJsonObject();
				all.add(ill);
				String dept = s(ill, "department");
				if (dept.equals(twoSection) || dept.equals(oneSection)) {
					matching.add(ill);
				}
			}
			return oneSection.isEmpty() && twoSection.isEmpty() ? all : matching;
		}

		static JsonObject appVersion() {
			return obj(root(), "appVersion");
		}
	}

}

// Stand-in for the app's REST servers (IxberoServer/rest/ixbero/... and AppServer/rest/app/...): answers
// each call from what earlier calls stored, in memory, starting from the seed data.
package com.ixbero.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Every answer is {"code":200,"msg":"...","content":{...} or [...]} on success and
 * {"code":400,"msg":"<reason>"} on failure; the app shows the msg of a failure.
 */
public class Rest {
    private static final Map<String, List<JsonObject>> tables = new HashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Set<String> checkedPhones = new HashSet<>();
    private static final Map<String, String> pages = new HashMap<>();
    private static final Random random = new Random();
    private static int lastId = 1000;

    static synchronized String handle(String route, String info, byte[] upload) {
        JsonObject r = new JsonObject();
        if (info != null && !info.isEmpty()) {
            JsonElement request = JsonParser.parseString(info).getAsJsonObject().get("request");
            if (request != null && request.isJsonObject()) {
                r = request.getAsJsonObject();
            }
        }
        String call = route.substring(route.indexOf('/') + 1); // drop "ixbero/" or "app/"
        try {
            return answer(call, r).toString();
        } catch (Backend.Refusal e) {
            return fail(e.getMessage()).toString();
        }
    }

    private static JsonObject answer(String call, JsonObject r) {
        JsonObject seed = Backend.seed();
        JsonObject doctor;
        switch (call) {
            // ---- account ----
            case "user/getMessageSend": {
                String code = Backend.smsCode();
                smsCodes.put(s(r, "phone"), code);
                // Unlike the real service, whose "sent" reply means an SMS goes to the phone, this
                // stub only prints the verification code to standard output; take the code from
                // this log line to pass user/vercodeCheck or user/register, both of which compare
                // against the code kept in smsCodes.
                System.out.println("[backend] SMS code for " + s(r, "phone") + ": " + code + " (not sent)");
                return ok("验证码已发送");
            }
            case "user/vercodeCheck":
                if (!codeMatches(s(r, "phone"), s(r, "vercode"))) {
                    return fail("验证码错误");
                }
                checkedPhones.add(s(r, "phone"));
                return ok("验证成功");
            case "user/register": {
                String phone = s(r, "phone");
                if (find("doctor", "phonenumber", phone) != null) {
                    return fail("该手机号已注册");
                }
                if (!codeMatches(phone, s(r, "vercode"))) {
                    return fail("验证码错误");
                }
                smsCodes.remove(phone);
                doctor = new JsonObject();
                doctor.addProperty("userid", newId());
                doctor.addProperty("id", newId());
                doctor.addProperty("phonenumber", phone);
                doctor.addProperty("password", s(r, "password"));
                doctor.addProperty("iscertified", "0");
                doctor.addProperty("im_username", "ixbero" + s(doctor, "userid"));
                doctor.addProperty("im_password", Integer.toHexString(random.nextInt()));
                doctor.addProperty("plusCode", "ixbero:plus:" + s(doctor, "id"));
                doctor.addProperty("qrCode", Backend.storeFile("qr" + s(doctor, "id") + ".png", qrPng("ixbero:doctor:" + s(doctor, "id"))));
                rows("doctor").add(doctor);
                JsonObject content = new JsonObject();
                content.addProperty("id", s(doctor, "userid"));
                return ok(content, "注册成功");
            }
            case "user/login":
                doctor = find("doctor", "phonenumber", s(r, "username"));
                if (doctor == null) {
                    return fail("该手机号未注册");
                }
                if (!s(doctor, "password").equals(s(r, "password"))) {
                    return fail("密码错误");
                }
                return ok(view(doctor), "登录成功");
            case "user/retrievePassword":
                doctor = find("doctor", "phonenumber", s(r, "username"));
                if (doctor == null) {
                    return fail("该手机号未注册");
                }
                if (!checkedPhones.remove(s(r, "username"))) {
                    return fail("请先验证手机号");
                }
                doctor.addProperty("password", s(r, "password"));
                return ok("重置密码成功");
            case "user/updatePassword":
                doctor = knownDoctor(r);
                if (!s(doctor, "password").equals(s(r, "password"))) {
                    return fail("原密码错误");
                }
                doctor.addProperty("password", s(r, "newpassword"));
                return ok("修改密码成功");
            case "basedata/JPushRegistration":
                doctor = knownDoctor(r);
                doctor.addProperty("pushid", s(r, "pushid"));
                return ok("注册推送成功");

            // ---- doctor profile ----
            case "doctor/registerinformation":
            case "mineinfo/PersonalProfile":
                doctor = knownDoctor(r);
                for (String key : new String[]{"name", "attachedhospitalname", "position", "onesections",
                        "twosections", "illnessname", "birthday", "Remark"}) {
                    if (!s(r, key).isEmpty()) {
                        doctor.addProperty(key, s(r, key));
                    }
                }
                if (!s(r, "twosections").isEmpty()) {
                    doctor.addProperty("attacheddepartmentname", s(r, "twosections"));
                }
                if (!s(r, "sex").isEmpty()) {
                    doctor.addProperty("gender", s(r, "sex"));
                }
                if (!s(r, "illnessname").isEmpty()) {
                    doctor.addProperty("goodat", s(r, "illnessname").replace(",", "、"));
                }
                return ok("修改成功");
            case "doctor/uploadImgAll": {
                doctor = knownDoctor(r);
                String[] types = s(r, "type").split("\\|");
                String[] images = s(r, "image").split("\\|");
                if (types.length != images.length || s(r, "image").isEmpty()) {
                    return fail("图片与类型不符");
                }
                for (int i = 0; i < types.length; i++) {
                    String url = Backend.storeFile("img" + s(doctor, "userid") + "_" + types[i] + ".jpg",
                            Base64.getMimeDecoder().decode(images[i]));
                    if (types[i].equals("1")) {
                        doctor.addProperty("headerImg", url);
                        doctor.addProperty("headImg", url);
                    } else if (types[i].equals("2")) {
                        doctor.addProperty("workcard", url);
                    } else {
                        doctor.addProperty("qualificationcard", url);
                    }
                }
                if (doctor.has("workcard") && doctor.has("qualificationcard") && s(doctor, "iscertified").equals("0")) {
                    doctor.addProperty("iscertified", "1"); // 审核中
                }
                return ok("上传成功");
            }
            case "doctor/mineInfo":
                return ok(view(knownDoctor(r)), "");
            case "doctor/doctorCard":
                doctor = knownDoctor(r);
                doctor.addProperty("doctorcard", "1"); // 已申请，处理中
                return ok("申请成功");
            case "mineinfo/getPersonalProfile":
                doctor = knownDoctor(r);
                JsonObject profile = new JsonObject();
                Backend.copy(profile, doctor, Rest::s, "personalsignature", "goodat", "academicbackground");
                return ok(profile, "");
            case "mineinfo/updatePersonalProfile":
                doctor = knownDoctor(r);
                Backend.copy(doctor, r, Rest::s, "personalsignature", "goodat", "academicbackground");
                return ok("修改成功");

            // ---- base data ----
            case "basedata/GetProvincesList": {
                JsonArray list = new JsonArray();
                for (JsonElement p : seed.getAsJsonArray("provinces")) {
                    list.add(pick(p.getAsJsonObject(), "province"));
                }
                return ok(list, "");
            }
            case "basedata/GetCityListByProvince": {
                return ok(list(Backend.cities(s(r, "province"))), "");
            }
            case "basedata/GetHospitalListByCity": {
                Set<String> areas = new HashSet<>();
                for (JsonObject c : Backend.cities(s(r, "province"))) {
                    if (s(r, "areaid").isEmpty() || s(c, "id").equals(s(r, "areaid"))) {
                        areas.add(s(c, "id"));
                    }
                }
                JsonArray list = new JsonArray();
                for (JsonElement h : seed.getAsJsonArray("hospitals")) {
                    if (areas.contains(s(h.getAsJsonObject(), "areaid"))) {
                        list.add(pick(h.getAsJsonObject(), "name"));
                    }
                }
                JsonObject content = new JsonObject();
                content.add("hospita", list);
                return ok(content, "");
            }
            case "basedata/selectOneSections": {
                JsonArray list = new JsonArray();
                for (JsonObject d : Backend.departments(s(r, "hospitalname"))) {
                    list.add(pick(d, "onesections"));
                }
                return ok(list, "");
            }
            case "basedata/selectTwoSections": {
                JsonArray list = new JsonArray();
                for (JsonObject d : Backend.departments(s(r, "hospitalname"))) {
                    if (s(d, "onesections").equals(s(r, "onesections"))) {
                        for (JsonElement two : d.getAsJsonArray("twosections")) {
                            list.add(pick(two.getAsJsonObject(), "twosections"));
                        }
                    }
                }
                return ok(list, "");
            }
            case "mineinfo/illness": {
                JsonArray list = new JsonArray();
                for (JsonObject d : Backend.departments(s(r, "HospitalName"))) {
                    if (s(d, "onesections").equals(s(r, "OneSections"))) {
                        for (JsonElement two : d.getAsJsonArray("twosections")) {
                            if (s(two.getAsJsonObject(), "twosections").equals(s(r, "TwoSections"))) {
                                for (JsonElement name : two.getAsJsonObject().getAsJsonArray("illness")) {
                                    JsonObject goodAt = new JsonObject();
                                    goodAt.add("name", name);
                                    list.add(goodAt);
                                }
                            }
                        }
                    }
                }
                return ok(list, "");
            }
            case "appversion/getappversion": {
                JsonObject v = seed.getAsJsonObject("appversion");
                JsonObject content = new JsonObject();
                content.addProperty("version", s(v, "version"));
                content.addProperty("downurl", Backend.start() + "/files/" + s(v, "file"));
                return ok(content, "");
            }
            // ---- patients and groups ----
            case "patient/AddPatient": {
                if (doctor(r) == null) {
                    return fail("医生不存在");
                }
                String doctorId = s(doctor(r), "id");
                if (!rowsOf("patient", "doctorid", doctorId, "phonenumber", s(r, "phoneNum")).isEmpty()) {
                    return fail("该患者已添加");
                }
                JsonObject patient = row("patient", "doctorid", doctorId);
                patient.addProperty("name", s(r, "phoneNum"));
                patient.addProperty("phonenumber", s(r, "phoneNum"));
                patient.addProperty("headImg", "");
                patient.addProperty("patienttype", "0"); // added by phone: has not joined the platform
                patient.addProperty("groupId", "");
                return ok("添加成功");
            }
            case "patient/GetPatientGroupInfo": {
                JsonArray list = new JsonArray();
                for (JsonObject g : rowsOf("group", "doctorid", s(r, "doctorId"))) {
                    list.add(pick(g, "id", "name"));
                }
                return ok(list, "");
            }
            case "patient/SaveOrUpdatePatientGroup": {
                if (s(r, "groupName").isEmpty()) {
                    return fail("请输入分组名称");
                }
                for (JsonObject g : rowsOf("group", "doctorid", s(r, "doctorId"))) {
                    if (s(g, "name").equals(s(r, "groupName")) && !s(g, "id").equals(s(r, "groupId"))) {
                        return fail("分组名称已存在");
                    }
                }
                JsonObject group = s(r, "groupId").isEmpty() ? row("group", "doctorid", s(r, "doctorId"))
                        : find("group", "id", s(r, "groupId"));
                if (group == null) {
                    return fail("分组不存在");
                }
                group.addProperty("name", s(r, "groupName"));
                return ok("保存成功");
            }
            case "patient/DelPatientGroup": {
                JsonObject group = known(find("group", "id", s(r, "groupId")), "分组不存在");
                rows("group").remove(group);
                for (JsonObject p : rowsOf("patient", "groupId", s(group, "id"))) {
                    p.addProperty("groupId", "");
                }
                return ok("删除成功");
            }
            case "patient/AddPatientToGroup":
            case "patient/RemovePatientFromGroup": {
                JsonObject patient = known(find("patient", "id", s(r, "patientId")), "患者不存在");
                if (call.endsWith("AddPatientToGroup") && find("group", "id", s(r, "groupId")) == null) {
                    return fail("分组不存在");
                }
                patient.addProperty("groupId", call.endsWith("AddPatientToGroup") ? s(r, "groupId") : "");
                return ok("修改成功");
            }
            case "patient/GetAllPatientAndGroup": {
                JsonArray groups = new JsonArray();
                for (JsonObject g : rowsOf("group", "doctorid", s(r, "doctorId"))) {
                    JsonArray patients = patients(rowsOf("patient", "groupId", s(g, "id")));
                    JsonObject entry = new JsonObject();
                    entry.add("groupInfo", pick(g, "id", "name"));
                    entry.addProperty("patientCount", String.valueOf(patients.size()));
                    entry.add("patientArray", patients);
                    groups.add(entry);
                }
                List<JsonObject> noGroup = rowsOf("patient", "doctorid", s(r, "doctorId"), "groupId", "");
                JsonObject content = new JsonObject();
                content.add("groupAndPatient", groups);
                content.add("nogroupPatient", patients(noGroup));
                content.addProperty("nogroupPatientCount", String.valueOf(noGroup.size()));
                return ok(content, "");
            }
            case "patient/MsgSend":
                // As with the verification code, this stub only logs the invitation and stores it
                // as a message row, whereas the real service sends the SMS to the patient's phone.
                System.out.println("[backend] invitation SMS to " + s(r, "phoneNum") + " from doctor " + s(r, "doctorId") + " (not sent)");
                row("message", "doctorid", s(r, "doctorId")).addProperty("phonenumber", s(r, "phoneNum"));
                return ok("邀请已发送");
            case "patient/InvitePatientBindPhone": {
                JsonObject patient = known(find("patient", "id", s(r, "patientId")), "患者不存在");
                row("message", "doctorid", s(r, "doctorId")).addProperty("patientid", s(patient, "id"));
                return ok("邀请已发送");
            }
            case "patient/greetingPatients": {
                JsonArray ids = r.has("patientIds") ? r.getAsJsonArray("patientIds") : new JsonArray();
                if (ids.size() == 0) {
                    return fail("请选择患者");
                }
                for (JsonElement id : ids) {
                    JsonObject message = row("message", "doctorid", s(r, "doctorId"));
                    message.add("patientid", id);
                    message.addProperty("content", s(r, "content"));
                }
                return ok("发送成功");
            }

            // ---- plus (加号) service and orders ----
            case "service/ReservationPlus": {
                JsonObject setting = find("reservationplus", "UserID", s(r, "UserID"));
                if (setting == null) {
                    setting = new JsonObject();
                    doctor = find("doctor", "userid", s(r, "UserID"));
                    setting.addProperty("DoctorID", doctor == null ? "" : s(doctor, "id"));
                    setting.addProperty("UserID", s(r, "UserID"));
                    setting.addProperty("isopen", "0");
                    for (String key : new String[]{"VisitAdress", "allcount", "price", "extrafield"}) {
                        setting.addProperty(key, "");
                    }
                    setting.add("data", new JsonArray());
                }
                return ok(setting, "");
            }
            case "service/serviceSave": {
                JsonObject setting = find("reservationplus", "UserID", s(r, "UserID"));
                if (setting != null) {
                    rows("reservationplus").remove(setting);
                }
                rows("reservationplus").add(r.deepCopy());
                return ok("保存成功");
            }
            case "notice/getorderoftoday":
            case "notice/getorderofchecking":
            case "notice/getorderofchecked": {
                String today = Backend.today();
                JsonArray list = new JsonArray();
                for (JsonObject o : rowsOf("plusorder", "doctorid", s(r, "doctorID"))) {
                    String state = s(o, "state");
                    if (call.endsWith("today") ? state.equals("2") && s(o, "seldate").startsWith(today)
                            : call.endsWith("checking") ? state.equals("1") : !state.equals("1")) {
                        JsonObject v = o.deepCopy(); // the lists' beans spell these two both ways
                        v.addProperty("name", s(o, "Name"));
                        v.addProperty("phoneNumber", s(o, "PhoneNumber"));
                        list.add(v);
                    }
                }
                return ok(list, "");
            }
            case "notice/checkreservationplus": {
                JsonObject order = known(find("plusorder", "id", s(r, "strID")), "加号不存在");
                if (!s(order, "state").equals("1")) {
                    return fail("该加号已处理");
                }
                order.addProperty("state", s(r, "state"));
                order.addProperty("isagree", s(r, "tag"));
                order.addProperty("reason", s(r, "reason"));
                return ok("处理成功");
            }

            // ---- notices ----
            case "notice/getattentionnotice":
                return ok(list(rowsOf("attention", "doctorid", s(r, "doctorID"))), "");
            case "notice/NoticeAgreeOrRefuse": {
                List<JsonObject> notices = rowsOf("attention", "doctorid", s(knownDoctor(r), "id"), "patientid", s(r, "patientId"));
                if (notices.isEmpty()) {
                    return fail("通知不存在");
                }
                JsonObject notice = notices.get(notices.size() - 1);
                notice.addProperty("isagree", s(r, "type").equals("1") ? "1" : "3");
                if (s(r, "type").equals("1") && find("patient", "id", s(notice, "patientid")) == null) {
                    JsonObject patient = new JsonObject();
                    Backend.copy(patient, notice, Rest::s, "id=patientid", "doctorid", "name=patientname", "phonenumber",
                            "headImg=memberlogo");
                    patient.addProperty("patienttype", "1");
                    patient.addProperty("groupId", "");
                    rows("patient").add(patient);
                }
                return ok("处理成功");
            }
            case "notice/getfollowupplannotice":
                return ok(list(rowsOf("follownotice", "doctorid", s(r, "doctorID"))), "");
            case "notice/getsystemmessagelist":
                return ok(systemMessages(s(r, "doctorID")), "");
            case "notice/addreadinglog": {
                if (!rowsOf("readinglog", "doctorid", s(r, "doctorID"), "businessID", s(r, "businessID")).isEmpty()) {
                    return ok("");
                }
                JsonObject read = row("readinglog", "doctorid", s(r, "doctorID"));
                read.addProperty("businessID", s(r, "businessID"));
                read.addProperty("noticeType", s(r, "noticeType"));
                return ok("");
            }
            case "notice/getallnoticelist": {
                String doctorId = s(r, "doctorID");
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject o : rowsOf("plusorder", "doctorid", doctorId)) {
                    JsonObject n = o.deepCopy();
                    n.addProperty("type", s(o, "state").equals("1") ? "1" : "2");
                    n.addProperty("name", s(o, "Name"));
                    all.add(n);
                }
                for (JsonObject f : rowsOf("follownotice", "doctorid", doctorId)) {
                    JsonObject n = f.deepCopy();
                    n.addProperty("type", "3");
                    all.add(n);
                }
                for (JsonElement m : systemMessages(doctorId)) {
                    JsonObject n = m.getAsJsonObject();
                    n.addProperty("type", "4");
                    n.addProperty("content", s(n, "title"));
                    all.add(n);
                }
                for (JsonObject a : rowsOf("attention", "doctorid", doctorId)) {
                    JsonObject n = a.deepCopy();
                    n.addProperty("type", "5");
                    n.addProperty("name", s(a, "patientname"));
                    n.addProperty("imgurl", s(a, "memberlogo"));
                    n.addProperty("createtime", s(a, "createdatetime"));
                    all.add(n);
                }
                all.sort((a, b) -> Double.compare(num(s(b, "createtime")), num(s(a, "createtime"))));
                return ok(list(all), "");
            }
            case "notice/getmenustatus": {
                String doctorId = s(r, "doctorID");
                int orders = 0, attention = 0, follow = 0, system = 0;
                for (JsonObject o : rowsOf("plusorder", "doctorid", doctorId)) {
                    orders += s(o, "state").equals("1") ? 1 : 0;
                }
                for (JsonObject a : rowsOf("attention", "doctorid", doctorId)) {
                    attention += s(a, "isagree").equals("2") ? 1 : 0;
                }
                for (JsonObject f : rowsOf("follownotice", "doctorid", doctorId)) {
                    follow += s(f, "state").equals("1") ? 1 : 0;
                }
                for (JsonElement m : systemMessages(doctorId)) {
                    system += s(m.getAsJsonObject(), "isreaded").equals("0") ? 1 : 0;
                }
                JsonObject status = new JsonObject();
                status.addProperty("menu", String.valueOf(orders));
                status.addProperty("attention", String.valueOf(attention));
                status.addProperty("follow", String.valueOf(follow));
                status.addProperty("system", String.valueOf(system));
                return ok(status, "");
            }
            case "basedata/policynotice": {
                JsonArray list = new JsonArray();
                int page = Math.max(1, (int) num(s(r, "pagenum")));
                int index = 0;
                for (JsonElement e : seed.getAsJsonArray("policynotices")) {
                    JsonObject p = e.getAsJsonObject();
                    if (s(p, "noticeType").equals(s(r, "noticeType")) && (!s(r, "whetherhomepage").equals("1")
                            || s(p, "whetherhomepage").equals("1")) && index++ / 10 == page - 1) {
                        JsonObject n = pick(p, "id", "title", "date");
                        n.addProperty("type", s(p, "noticeType"));
                        n.addProperty("picture", "");
                        n.addProperty("pageurl", page(p));
                        list.add(n);
                    }
                }
                JsonObject content = new JsonObject();
                content.add("result", list);
                return ok(content, "");
            }

            // ---- follow-up templates ----
            case "templatetype/gettemplatedepartment": {
                JsonArray list = new JsonArray();
                Set<String> seen = new HashSet<>();
                for (JsonElement t : seed.getAsJsonArray("templates")) {
                    String name = s(t.getAsJsonObject(), "twosections");
                    if (seen.add(name)) {
                        JsonObject d = new JsonObject();
                        d.addProperty("ID", String.valueOf(seen.size()));
                        d.addProperty("SecName", name);
                        list.add(d);
                    }
                }
                return ok(list, "");
            }
            case "templatetype/templatetypedata": {
                JsonArray list = new JsonArray();
                for (JsonElement t : seed.getAsJsonArray("templates")) {
                    JsonObject o = t.getAsJsonObject();
                    if (s(r, "strDeptName").isEmpty() || s(r, "strDeptName").equals("全部科室") // the app's choice for all
                            || s(o, "twosections").equals(s(r, "strDeptName"))) {
                        list.add(templateEntry(o));
                    }
                }
                return ok(list, "");
            }
            case "templatetype/getmytemplatetypelist": {
                JsonArray list = new JsonArray();
                for (JsonObject t : rowsOf("template", "doctorid", s(r, "doctorID"))) {
                    list.add(templateEntry(t));
                }
                return ok(list, "");
            }
            case "templatetype/templatedetaileddata": {
                JsonObject t = s(r, "tag").equals("1") ? find("template", "id", s(r, "templateID")) : standard(s(r, "templateID"));
                if (t == null) {
                    return fail("模板不存在");
                }
                JsonObject detail = new JsonObject();
                detail.addProperty("ID", s(r, "tag").equals("1") ? s(t, "standardid") : s(t, "id"));
                detail.addProperty("TemplateID", s(t, "id"));
                detail.addProperty("TemplateName", s(t, "templatename"));
                detail.addProperty("TemplateType", s(r, "tag"));
                detail.addProperty("OneSections", s(t, "onesections"));
                detail.addProperty("TwoSections", s(t, "twosections"));
                JsonArray plans = new JsonArray();
                int n = 0;
                for (JsonElement p : t.getAsJsonArray("plans")) {
                    JsonObject plan = p.getAsJsonObject().deepCopy();
                    if (!plan.has("ID")) {
                        plan.addProperty("ID", s(t, "id") + "-" + (++n));
                    }
                    plans.add(plan);
                }
                detail.add("standardFollowUpPlan", plans);
                return ok(detail, "");
            }
            case "templatetype/storemytemplate": {
                JsonObject standard = standard(s(r, "standardTemplateID"));
                if (standard == null) {
                    return fail("模板不存在");
                }
                JsonObject content = new JsonObject();
                List<JsonObject> same = rowsOf("template", "doctorid", s(r, "doctorID"), "templatename", s(r, "templateName"));
                if (!same.isEmpty()) { // the app reads this msg of the answer and goes on with the template named
                    content.addProperty("msg", "该模板名称已存在，请修改");
                    content.addProperty("templateID", s(same.get(0), "id"));
                    return ok(content, "该模板名称已存在，请修改");
                }
                JsonObject mine = row("template", "doctorid", s(r, "doctorID"));
                mine.addProperty("standardid", s(standard, "id"));
                mine.addProperty("templatename", s(r, "templateName"));
                mine.addProperty("onesections", s(standard, "onesections"));
                mine.addProperty("twosections", s(standard, "twosections"));
                mine.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
                mine.add("plans", standard.getAsJsonArray("plans").deepCopy());
                content.addProperty("msg", "已存入我的模板");
                content.addProperty("templateID", s(mine, "id"));
                return ok(content, "已存入我的模板");
            }
            case "templatetype/savedoctorstemplate": {
                JsonObject mine = s(r, "myTemplateID").isEmpty() ? row("template", "doctorid", s(r, "doctorID"))
                        : find("template", "id", s(r, "myTemplateID"));
                if (mine == null) {
                    return fail("模板不存在");
                }
                if (!mine.has("standardid")) {
                    mine.addProperty("standardid", s(r, "standTemplateID"));
                }
                mine.addProperty("templatename", s(r, "templateName"));
                mine.addProperty("onesections", s(r, "FirDeptName"));
                mine.addProperty("twosections", s(r, "SecDeptName"));
                if (!mine.has("createtime")) {
                    mine.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
                }
                String[] keys = {"Content", "TimeInterval", "Company", "StartTime", "RemindTime", "PatientEducation", "ID",
                        "IsRemindDoctor", "Details", "SendTime"};
                JsonArray plans = new JsonArray();
                for (String item : s(r, "content").split("\\|")) {
                    if (!item.isEmpty()) {
                        String[] values = item.split("#", -1);
                        JsonObject plan = new JsonObject();
                        for (int i = 0; i < keys.length && i < values.length; i++) {
                            plan.addProperty(keys[i], values[i].equals("null") ? "" : values[i]);
                        }
                        plans.add(plan);
                    }
                }
                mine.add("plans", plans);
                return ok("保存成功");
            }
            case "templatetype/deletedoctorstemplate": {
                JsonObject mine = known(find("template", "id", s(r, "strTemplateID")), "模板不存在");
                rows("template").remove(mine);
                return ok("删除成功");
            }
            case "templatetype/savedoctorshealthplan": {
                JsonObject patient = find("patient", "id", s(r, "patientID"));
                JsonObject plan = row("healthplan", "doctorid", s(r, "doctorID"));
                Backend.copy(plan, r, Rest::s, "templateID", "patientID", "planName", "price", "strContent", "startTime", "endTime");
                JsonObject notice = row("follownotice", "doctorid", s(r, "doctorID"));
                notice.addProperty("planid", s(plan, "id"));
                notice.addProperty("patientid", s(r, "patientID"));
                notice.addProperty("name", patient == null ? "" : s(patient, "name"));
                notice.addProperty("fileaddress", patient == null ? "" : s(patient, "headImg"));
                notice.addProperty("orderTemplateName", s(r, "planName"));
                notice.addProperty("state", "1"); // sent: in service until it ends (0 ended, 1 in service)
                notice.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
                return ok("随访计划已发送");
            }

            // ---- income ----
            case "income/GetIncomePrice": {
                List<JsonObject> income = rowsOf("income", "doctorid", s(r, "doctorId"));
                income.sort((a, b) -> Double.compare(num(s(b, "updatetime")), num(s(a, "updatetime"))));
                String thisMonth = month(System.currentTimeMillis());
                double total = 0, monthTotal = 0, withdrawn = 0;
                for (JsonObject i : income) {
                    total += num(s(i, "price"));
                    monthTotal += month((long) num(s(i, "updatetime"))).equals(thisMonth) ? num(s(i, "price")) : 0;
                }
                for (JsonObject w : rowsOf("withdraw", "doctorid", s(r, "doctorId"))) {
                    withdrawn += num(s(w, "money"));
                }
                JsonObject content = new JsonObject();
                content.addProperty("month_income", money(monthTotal));
                content.addProperty("total_income", money(total));
                content.addProperty("withdraw_money", money(withdrawn));
                content.add("top_five_income", list(income.subList(0, Math.min(5, income.size()))));
                return ok(content, "");
            }
            case "income/GetIncomeInfoList": {
                Map<String, JsonObject> months = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
                for (JsonObject i : rowsOf("income", "doctorid", s(r, "doctorId"))) {
                    String m = month((long) num(s(i, "updatetime")));
                    JsonObject group = months.computeIfAbsent(m, k -> {
                        JsonObject g = new JsonObject();
                        g.addProperty("year", k.substring(0, 4));
                        g.addProperty("month", String.valueOf(Integer.parseInt(k.substring(5))));
                        g.addProperty("total", "0");
                        g.add("income_info", new JsonArray());
                        return g;
                    });
                    group.addProperty("total", money(num(s(group, "total")) + num(s(i, "price"))));
                    group.getAsJsonArray("income_info").add(i);
                }
                return ok(list(new ArrayList<>(months.values())), "");
            }
            case "income/GetIncomeDetailInfo": {
                String m = String.format("%s-%02d", s(r, "year"), (int) num(s(r, "month")));
                List<JsonObject> result = new ArrayList<>();
                for (JsonObject i : rowsOf("income", "doctorid", s(r, "doctorId"))) {
                    if (month((long) num(s(i, "updatetime"))).equals(m)) {
                        result.add(i);
                    }
                }
                JsonObject content = new JsonObject();
                content.add("result", list(result));
                return ok(content, "");
            }
            case "income/GetWithdrawInfo":
                return ok(list(rowsOf("withdraw", "doctorid", s(r, "doctorId"))), "");
            default:
                return fail("未知接口: " + call);
        }
    }

    // ---- store ----

    private static List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    private static JsonObject find(String table, String key, String value) {
        List<JsonObject> found = rowsOf(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Adds a record that the patients' side or the platform would make (a plus order, an attention request,
     * an income or a withdrawal), e.g. add("plusorder", {doctorid, patientid, Name, PhoneNumber, seldate, time,
     * state:"1"}). Gives it an id and a createtime when it has none and returns it.
     */
    public static synchronized JsonObject add(String table, JsonObject record) {
        if (!record.has("id")) {
            record.addProperty("id", newId());
        }
        if (!record.has("createtime")) {
            record.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
        }
        rows(table).add(record);
        return record;
    }

    /** A new record with an id and one key set, already in the table. */
    private static JsonObject row(String table, String key, String value) {
        JsonObject row = new JsonObject();
        row.addProperty("id", newId());
        row.addProperty(key, value);
        rows(table).add(row);
        return row;
    }

    /** The rows of a table whose members equal each key/value pair given (key, value, key, value ...). */
    private static List<JsonObject> rowsOf(String table, String... keyValues) {
        return Backend.where(rows(table), Rest::s, keyValues);
    }

    private static JsonArray list(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    private static JsonArray patients(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject p : rows) {
            array.add(pick(p, "id", "name", "phonenumber", "headImg", "patienttype"));
        }
        return array;
    }

    /** A template as the template lists show it (the platform's and the doctor's alike). */
    private static JsonObject templateEntry(JsonObject t) {
        JsonObject v = pick(t, "id", "templatename", "onesections", "twosections", "createtime");
        v.addProperty("isdelete", "0");
        return v;
    }

    private static JsonObject standard(String id) {
        for (JsonElement t : Backend.seed().getAsJsonArray("templates")) {
            if (s(t.getAsJsonObject(), "id").equals(id)) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    /** The platform's messages, each marked read or not for this doctor. */
    private static JsonArray systemMessages(String doctorId) {
        Set<String> read = new HashSet<>();
        for (JsonObject log : rowsOf("readinglog", "doctorid", doctorId)) {
            read.add(s(log, "businessID"));
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : Backend.seed().getAsJsonArray("systemmessages")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject v = pick(m, "id", "title", "createtime");
            v.addProperty("imgurl", "");
            v.addProperty("pageurl", page(m));
            v.addProperty("isreaded", read.contains(s(m, "id")) ? "1" : "0");
            list.add(v);
        }
        return list;
    }

    /** The URL of the web page showing a message's title and body (stored once). */
    private static String page(JsonObject message) {
        return pages.computeIfAbsent(s(message, "id"), id -> Backend.storeFile(id + ".html",
                ("<html><head><meta charset=\"utf-8\"></head><body><h3>" + s(message, "title") + "</h3><p>"
                        + s(message, "body") + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    private static String month(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date(millis));
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    /** The doctor a request names, by doctor id or by user id. */
    private static JsonObject doctor(JsonObject r) {
        for (String key : new String[]{"doctorID", "doctorId", "doctorid", "id"}) {
            if (!s(r, key).isEmpty()) {
                return find("doctor", "id", s(r, key));
            }
        }
        return find("doctor", "userid", s(r, "userid"));
    }

    /** The doctor a request names; refuses the call with "用户不存在" when there is none. */
    private static JsonObject knownDoctor(JsonObject r) {
        return known(doctor(r), "用户不存在");
    }

    /** The record a request names; refuses the call with the given message when there is none. */
    private static JsonObject known(JsonObject row, String refusal) {
        if (row == null) {
            throw new Backend.Refusal(400, refusal);
        }
        return row;
    }

    /** A doctor as the app sees it: everything but the password. */
    private static JsonObject view(JsonObject doctor) {
        JsonObject v = doctor.deepCopy();
        v.remove("password");
        return v;
    }

    /** The doctor's QR card: a PNG of the code that patients scan to follow the doctor. */
    static byte[] qrPng(String text) {
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    private static String newId() {
        return String.valueOf(++lastId);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject p = new JsonObject();
        for (String key : keys) {
            p.add(key, o.get(key));
        }
        return p;
    }

    static JsonObject ok(String msg) {
        JsonObject content = new JsonObject();
        content.addProperty("msg", msg);
        return ok(content, msg);
    }

    static JsonObject ok(JsonElement content, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", msg);
        o.add("content", content);
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 400);
        o.addProperty("msg", msg);
        return o;
    }
}

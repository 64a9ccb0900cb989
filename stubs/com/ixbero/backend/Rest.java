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
        JsonObject answer = answer(call, r);
        return answer.toString();
    }

    private static JsonObject answer(String call, JsonObject r) {
        JsonObject seed = Backend.seed();
        JsonObject doctor;
        switch (call) {
            // ---- account ----
            case "user/getMessageSend": {
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(s(r, "phone"), code);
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
                doctor = doctor(r);
                if (doctor == null) {
                    return fail("用户不存在");
                }
                if (!s(doctor, "password").equals(s(r, "password"))) {
                    return fail("原密码错误");
                }
                doctor.addProperty("password", s(r, "newpassword"));
                return ok("修改密码成功");
            case "basedata/JPushRegistration":
                doctor = doctor(r);
                if (doctor == null) {
                    return fail("用户不存在");
                }
                doctor.addProperty("pushid", s(r, "pushid"));
                return ok("注册推送成功");

            // ---- doctor profile ----
            case "doctor/registerinformation":
            case "mineinfo/PersonalProfile":
                doctor = doctor(r);
                if (doctor == null) {
                    return fail("用户不存在");
                }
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
                doctor = doctor(r);
                if (doctor == null) {
                    return fail("用户不存在");
                }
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
                doctor = doctor(r);
                return doctor == null ? fail("用户不存在") : ok(view(doctor), "");
            case "doctor/doctorCard":
                doctor = doctor(r);
                if (doctor == null) {
                    return fail("用户不存在");
                }
                doctor.addProperty("doctorcard", "1"); // 已申请，处理中
                return ok("申请成功");
            case "mineinfo/getPersonalProfile":
                doctor = doctor(r);
                if (doctor == null) {
                    return fail("用户不存在");
                }
                JsonObject profile = new JsonObject();
                for (String key : new String[]{"personalsignature", "goodat", "academicbackground"}) {
                    profile.addProperty(key, s(doctor, key));
                }
                return ok(profile, "");
            case "mineinfo/updatePersonalProfile":
                doctor = doctor(r);
                if (doctor == null) {
                    return fail("用户不存在");
                }
                for (String key : new String[]{"personalsignature", "goodat", "academicbackground"}) {
                    doctor.addProperty(key, s(r, key));
                }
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
                JsonArray list = new JsonArray();
                for (JsonElement p : seed.getAsJsonArray("provinces")) {
                    if (s(p.getAsJsonObject(), "province").equals(s(r, "province"))) {
                        list.addAll(p.getAsJsonObject().getAsJsonArray("cities"));
                    }
                }
                return ok(list, "");
            }
            case "basedata/GetHospitalListByCity": {
                Set<String> areas = new HashSet<>();
                for (JsonElement p : seed.getAsJsonArray("provinces")) {
                    if (s(p.getAsJsonObject(), "province").equals(s(r, "province"))) {
                        for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                            if (s(r, "areaid").isEmpty() || s(c.getAsJsonObject(), "id").equals(s(r, "areaid"))) {
                                areas.add(s(c.getAsJsonObject(), "id"));
                            }
                        }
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
                for (JsonObject d : departments(s(r, "hospitalname"))) {
                    list.add(pick(d, "onesections"));
                }
                return ok(list, "");
            }
            case "basedata/selectTwoSections": {
                JsonArray list = new JsonArray();
                for (JsonObject d : departments(s(r, "hospitalname"))) {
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
                for (JsonObject d : departments(s(r, "HospitalName"))) {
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
            default:
                return fail("未知接口: " + call);
        }
    }

    // ---- store ----

    private static List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    private static JsonObject find(String table, String key, String value) {
        for (JsonObject row : rows(table)) {
            if (s(row, key).equals(value)) {
                return row;
            }
        }
        return null;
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

    /** A doctor as the app sees it: everything but the password. */
    private static JsonObject view(JsonObject doctor) {
        JsonObject v = doctor.deepCopy();
        v.remove("password");
        return v;
    }

    private static List<JsonObject> departments(String hospital) {
        Set<String> names = null;
        for (JsonElement h : Backend.seed().getAsJsonArray("hospitals")) {
            if (s(h.getAsJsonObject(), "name").equals(hospital)) {
                names = new HashSet<>();
                for (JsonElement n : h.getAsJsonObject().getAsJsonArray("sections")) {
                    names.add(n.getAsString());
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement d : Backend.seed().getAsJsonArray("departments")) {
            if (names == null || names.contains(s(d.getAsJsonObject(), "onesections"))) {
                list.add(d.getAsJsonObject());
            }
        }
        return list;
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

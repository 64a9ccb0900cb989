/*
 * Wraps each function of one remote service as a method that takes string arguments and returns
 * the raw reply text. Every method passes a fixed function id and its arguments to buildParam or
 * buildParam1. These pack them into one form map that names either the ai_perm or the LY_perm
 * handler, and the method then posts that map to the shared endpoint through HttpUtils.postString.
 * The class has no fields, so calls share no state and need no order. Methods differ in whether a
 * failed post propagates or is printed and turned into an empty string; a few strip backslashes or
 * parse the reply.
 */
package com.ixbero.union.tools;

import com.ixbero.union.bean.TwoSections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Since no state is kept between calls, one instance can serve any number of requests. The
 * function id string inside each method, not the method name, is what the server receives, and
 * several ids differ from their method names.
 */
public class DataCenter {
	/**
	 * Arguments are positional: buildParam1 joins them with commas and drops any notion of names,
	 * so the caller must supply them in the order the server's patientSectionDelete function reads
	 * them.
	 */
	public String patientSectionDelete(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam1("patientSectionDelete", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * Nothing is caught here, so any exception thrown by postString reaches the caller unchanged.
	 */
	public String inviteSend(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam1("inviteSend", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * Sends the capitalised id CancelAttention through LY_perm, which is exactly the map
	 * cancelAttentDor builds, so either method issues the same request.
	 */
	public String cancelAttention(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam1("CancelAttention", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	//关注
	public String attention(String... params) throws Exception {
		// Goes to the same LY_perm handler as cancelAttention, so following and unfollowing both
		// pass through buildParam1 with the same packing rules.
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam1("attention", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * The reply is returned untouched, unlike the department lookup that follows, which strips
	 * backslashes.
	 */
	public String findDoctorAttachedHospital(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam1("findDoctorAttachedHospital", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	public String findDoctorAttachedDept(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam1("findDoctorAttachedDept", params);
		// String.replace here works on literal text, not a regex, and removes every backslash in
		// the reply. For example, a reply fragment a\/b reaches the caller as a/b.
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm).replace("\\", "");
	}

	public String followUpPlanPictrue(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam1("followUpPlanPictrue", params);
		// Applies the same backslash removal as findDoctorAttachedDept before returning.
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm).replace("\\", "");
	}

	/**
	 * 查询所有医生   获取医生名片
	 */
	public String findDoctor(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam1("findDoctor", params);
		// The reply also loses every backslash before the caller sees it, so any escape sequence
		// in the text arrives with its backslash gone.
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm).replace("\\", "");
	}

	/**
	 * 关注的医生列表
	 */
	public String findAttentionDoctor(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam1("findAttentionDoctor", params);
		// Unlike findDoctor, this reply is returned without backslash stripping.
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 取消关注
	 */
	public String cancelAttentDor(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// Produces a map identical to cancelAttention's: same id, same handler, same argument
		// packing.
		HashMap<String, Object> newhm = buildParam1("CancelAttention", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 关闭邀请
	 */
	public String inviteVerificationIgnore(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// Sent to LY_perm. The related read, getInviteInfo, uses the id inviteVerification, and
		// this call uses inviteVerificationIgnore.
		HashMap<String, Object> newhm = buildParam1("inviteVerificationIgnore", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 获取邀请验证的信息
	 */
	public String getInviteInfo(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// The server sees inviteVerification, not the method name, so search for that id when
		// tracing this call server-side.
		HashMap<String, Object> newhm = buildParam1("inviteVerification", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 今日问诊
	 */
	public String TodayInterrogation(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// Exceptions from the post propagate; the reply text is handed back verbatim for the
		// caller to parse.
		HashMap<String, Object> newhm = buildParam1("TodayInterrogation", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 退出联盟
	 */
	public String quitUnion(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// The wire id is unionQuit.
		HashMap<String, Object> newhm = buildParam1("unionQuit", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	public String getMyUnion_turn(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// The id sent is myUnionRemoveSelf, not myUnion, so this method and getMyUnion reach
		// different server functions despite their shared prefix.
		HashMap<String, Object> newhm = buildParam1("myUnionRemoveSelf", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 我的联盟接口
	 */
	public String getMyUnion(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam1("myUnion", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 获取联盟展示信息
	 */
	public String getunionExhibition(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// Read counterpart of setunionExhibition. Both go through LY_perm, but their ids differ.
		HashMap<String, Object> newhm = buildParam1("unionExhibition", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 设置联盟展示信息
	 */
	public String setunionExhibition(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// The id carries a capital U (setUnionExhibition) while the method name does not; only the
		// id string matters on the wire.
		HashMap<String, Object> newhm = buildParam1("setUnionExhibition", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	//创建联盟
	public String creatAlliances(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam1("creatAlliances", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	//从分组中删除患者
	public String patientDeleteFromSection(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// Its id, patientDeleteFromSection, is distinct from patientSectionDelete sent by the
		// first method in the class, so the two remove different things on the server.
		HashMap<String, Object> newhm = buildParam1("patientDeleteFromSection", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	public String patientCollectConfirm(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam1("patientCollectConfirm", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	public String savePatientDiagnose(String... params) throws Exception {
		// Distinct from SavePatientDiagnose further down. This one sends patientDiagnose to
		// LY_perm, while that one sends SavePatientDiagnose to ai_perm; Java tells the two methods
		// apart only by letter case.
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam1("patientDiagnose", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	public String addPatientCondition(String... params) throws Exception {
		// The id word order is patientAddCondition, the reverse of the method name.
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam1("patientAddCondition", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	public String getDsInfo(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam1("patientDiagnoseInfoMation", params);
		// Exceptions propagate and the reply is returned as is.
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	public String getPatientInfo(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam1("patientInfo", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	public String savePatientInfo(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// The id sent is patientCollectInformation.
		HashMap<String, Object> newhm = buildParam1("patientCollectInformation", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	public String addOrModifyGroup(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// One id covers both adding and modifying, so whatever tells the two apart can only travel
		// in the caller's arguments.
		HashMap<String, Object> newhm = buildParam1("patientSectionModify", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	public String getPatientGroup(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// The id sent is patientCollect, not a name containing Group.
		HashMap<String, Object> newhm = buildParam1("patientCollect", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	public String patientList(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// Uses the same id as patientListCollect, but it goes through buildParam, so the form
		// names ai_perm instead of LY_perm. The two calls can therefore reach different server
		// code.
		HashMap<String, Object> newhm = buildParam("patientList", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	public String patientListCollect(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// Same id as patientList but routed through buildParam1 to LY_perm.
		HashMap<String, Object> newhm = buildParam1("patientList", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 登录请求
	 */
	public String login(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// Credentials and any other arguments end up as plain text inside the single data field. A
		// failure during the post propagates as an exception rather than an empty string.
		HashMap<String, Object> newhm = buildParam("login", params);
		String url = "http://api.example/service/main.ashx";
		return HttpUtils.postString(url, newhm);
	}

	/**
	 * 注册请求
	 */
	public String register(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("register", params);
		// The endpoint is held in a local variable here, but it is the same address used by every
		// other method.
		String url = "http://api.example/service/main.ashx";
		return HttpUtils.postString(url, newhm);
	}

	public String selectillness(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("selectillness", params);
		String url = "http://api.example/service/main.ashx";
		return HttpUtils.postString(url, newhm);
	}

	public String selectHospitalLevel(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("selectHospitalLevel", params);
		// Exceptions propagate, and the reply is returned as raw text.
		String url = "http://api.example/service/main.ashx";
		return HttpUtils.postString(url, newhm);
	}

	/**
	 * 定位医院
	 */
	public String selectHospita(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// Unlike the neighbouring registration lookups, this one goes through buildParam1 and
		// therefore the LY_perm handler.
		HashMap<String, Object> newhm = buildParam1("selectHospita", params);
		String url = "http://api.example/service/main.ashx";
		return HttpUtils.postString(url, newhm);
	}

	/**
	 * 获取一级科室
	 */
	public String selectoneSections(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("selectoneSections", params);
		String url = "http://api.example/service/main.ashx";

		// The result starts empty, so when the post throws, the stack trace is printed and the
		// caller receives an empty string. GetOneSections sends the same request but lets the
		// exception through.
		String login_result = "";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 删除医生听诊时间表
	 */
	public String deldoctorSchedule(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("deldoctorSchedule", params);
		String url = "http://api.example/service/main.ashx";

		// A failed delete is only printed, so an empty return is the caller's sole sign of
		// failure. SetdoctorScheduleDel sends a different id for a similar purpose and does
		// propagate errors.
		String login_result = "";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 获取二级科室列表
	 */
	public List<TwoSections> selecttwoSections(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		// The list is created up front so that both return paths hand back the same, possibly
		// empty, object.
		List<TwoSections> list = new ArrayList<>();
		HashMap<String, Object> newhm = buildParam("selecttwoSections", params);
		String url = "http://api.example/service/main.ashx";
		// Unlike the other methods that catch, this one prints the failure and then rethrows it,
		// so the caller never receives a list built from a failed post.
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		try {
			// An empty or non-JSON reply makes the JSONObject constructor throw, and a missing ret
			// key makes getInt throw. Both are caught below, printed and rethrown.
			JSONObject jsonObject = new JSONObject(login_result);
			int ret = jsonObject.getInt("ret");
			// Only ret equal to 0 counts as success. Any other value skips parsing and falls
			// through to the final return with the list still empty.
			if (ret == 0) {
				JSONArray array = jsonObject.getJSONArray("data");
				// The two loops flatten the groups. For example, data
				// [{twoSections:[{name:A},{name:B}]},{twoSections:[{name:C}]}] yields A, B, C in
				// that order, and the outer grouping is not kept.
				for (int i = 0; i < array.length(); i++) {
					// The cast assumes every element is a JSON object. Anything else throws
					// ClassCastException, which the catch below rethrows.
					JSONObject level = (JSONObject) array.get(i);
					JSONArray dj = level.getJSONArray("twoSections");
					for (int j = 0; j < dj.length(); j++) {
						TwoSections two = new TwoSections();
						JSONObject json1 = (JSONObject) dj.get(j);
						String name = json1.getString("name");
						// Every entry starts unselected, so the list never carries a selection
						// from an earlier fetch.
						two.setIs_select(false);
						two.setTwo_name(name);
						list.add(two);
					}
				}
				return list;
			}
		} catch (Exception e) {

			e.printStackTrace();
			throw e;
		}
		// Reached only when ret is not 0, and at this point the list is empty.
		return list;
	}

	public String registerinformation(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("registerinformation", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// If this throws, the empty initial value is returned instead.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 聊天咨询费用
	 */
	public String homeServiceRequest(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("homeServiceRequest", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// Post failures are printed and turned into an empty string; this method never
			// surfaces them as exceptions.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	public String patientExamineInfo(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("patientExamineInfo", params);
		// There is no try block here, so an exception from the post propagates to the caller.
		// patientExamin further down uses a different id and catches its failures.
		String login_result = HttpUtils.postString("http://api.example/service/main.ashx", newhm);
		return login_result;
	}

	/**
	 * selectServiceyClinicTime 查询临床时间段
	 */
	public String selectServiceyClinicTime(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("selectServiceyClinicTime", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// An empty return means the post threw; the printed stack trace is the only other
			// record of it.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * setInterrogationTime 问诊时间设置
	 */
	public String setInterrogationTime(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("setInterrogationTime", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * accountInformation 账户信息（根据医生编号，查询账户余额信息）
	 */
	public String accountInformation(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("accountInformation", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// As with the other catching methods, callers must treat an empty string as a failed
			// call, since a real reply is passed through unaltered.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * bankCardManagement 银行卡管理
	 */
	public String bankCardManagement(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("bankCardManagement", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * selectserviceProvisioning 服务配置（指定医生参与的服务项）
	 */
	public String selectserviceProvisioning(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("selectserviceProvisioning", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// Sends selectserviceProvisioning. serviceProvisioning below sends a different id, so
			// the two are separate server functions.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * setprivateDoctors 设置私人医生时间
	 */
	public String setprivateDoctors(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("setprivateDoctors", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// Failures are printed and an empty string is returned.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * setservicePhone 设置电话咨询时间
	 */
	public String setservicePhone(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("setservicePhone", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * serviceProvisioning 服务配置（根据医生姓名，查询服务项）
	 */
	public String serviceProvisioning(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("serviceProvisioning", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// Its id lacks the select prefix and differs from selectserviceProvisioning, even
			// though both concern service configuration.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 根据医生姓名查询电话时间
	 */
	public String servicePhone(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("servicePhone", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 查询私人时间
	 */
	public String privateDoctors(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("privateDoctors", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 阅读会诊申请
	 */
	public String isRead(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("isRead", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// Sends isRead. isReading, further down, carries the same description but sends the id
			// isReading, so they are not interchangeable.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 服务提醒配置-电话咨询
	 */
	public String alertsettingsST(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("alertsettingsST", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// The ST and IN variants differ only in their ids, alertsettingsST and
			// alertsettingsIN.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 服务提醒配置-在线问诊
	 */
	public String alertsettingsIN(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("alertsettingsIN", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 根据Id查询临床时间
	 */
	public String serviceClinic(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("serviceClinic", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// Returns the reply text, or an empty string if the post throws.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 阅读会诊申请
	 */
	public String isReading(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("isReading", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// Distinct id from isRead, as noted there.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 安全退出
	 */
	public String logout(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("logout", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// A failed logout is swallowed and returns an empty string, so code relying on an
			// exception to detect failure will not see one.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 获取随访列表
	 */
	public String greetingPatientsList(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("greetingPatientsList", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// Sends greetingPatientsList. greetingPatients further down is a separate id.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 查询文章
	 */
	public String selscienceArticles(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("selscienceArticles", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// Its id, selscienceArticles, is separate from scienceArticles; the two are different
			// server functions.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 医生名片,
	 * 获取医生信息，查询所有医生
	 */
	public String doctorCard(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("doctorCard", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// Goes through ai_perm with the id doctorCard, while findDoctor uses LY_perm and
			// strips backslashes; the two calls are not interchangeable.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 服务状态变更
	 */
	public String serviceStatusChange(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("serviceStatusChange", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 获取随访信息 greetingPatients
	 */
	public String greetingPatients(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("greetingPatients", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 听诊时间表获取
	 */
	public String getdoctorSchedule(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("getdoctorSchedule", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// Sends getdoctorSchedule in lower camel case. GetDoctorSchedule sends a capitalised
			// id and propagates errors, so the two may hit different server functions.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 获取转诊历史聊天记录
	 */
	public String setferralchat(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("setferralchat", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// Sends setferralchat, whereas referralchat further down sends a different id.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 获取回访信息
	 */
	public String freefollowup(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("freefollowup", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	public String getMessageSend(String... params) throws Exception {
		// Distinct from MsgSend and SetSend; each uses its own id.
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("getMessageSend", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 联系客服
	 */
	public String contactService(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("contactService", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 找回密码 retrievePassword
	 */
	public String retrievePassword(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("retrievePassword", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	public String uploadImgAll(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("uploadImgAll", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// The form carries only text fields, so whatever the caller supplies travels through
			// the same comma join as every other call.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 科普文章
	 */
	public String scienceArticles(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("scienceArticles", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 保存个人信息
	 */
	public String insmineInfo(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("insmineInfo", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// insmineInfo and updmineInfo use separate ids for saving and updating.
			login_result = HttpUtils.postString(url, newhm);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 开始随访
	 */
	public String ToGreetpatientList(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		// Routed through buildParam1 to LY_perm, like followUpPlan below.
		HashMap<String, Object> newhm = buildParam1("ToGreetpatientList", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 创建添加随访计划
	 */
	public String followUpPlan(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam1("followUpPlan", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 随访健康计划删除
	 */
	public String DiagnosisPlanDelete(String... params) {
		// Declares no checked exception, so callers need no try block. A failed post is printed
		// and an empty string returned.
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam1("DiagnosisPlanDelete", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 电子模板发送
	 */
	public String editTemplateSend(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// Sent to LY_perm; exceptions propagate.
		HashMap<String, Object> newhm = buildParam1("editTemplateSend", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	// 组装交给 LY_perm 处理的请求参数，各参数以逗号拼接后用单引号包裹
	public HashMap<String, Object> buildParam1(String fucid, String... data) {
		// A new map is built on every call, so the caller owns it and may change it without
		// affecting other requests.
		HashMap<String, Object> hm = new HashMap<>();
		StringBuffer stringBuffer = new StringBuffer();
		// All arguments are wrapped together as one single-quoted string. For example, id
		// attention with arguments 12 and 34 gives data {fucid:'attention',data:'12,34'}.
		stringBuffer.append("'");
		for (int i = 0; i < data.length; i++) {
			// A comma follows every argument except the last. With no arguments the loop never
			// runs, and the data value becomes two adjacent quotes.
			if (i != data.length - 1) {
				// Values are inserted verbatim with no escaping, and a null argument becomes the
				// text null. A value can only arrive as one argument if it contains no comma or
				// single quote.
				stringBuffer.append(data[i] + ",");
			} else {
				stringBuffer.append(data[i]);
			}
		}
		stringBuffer.append("'");
		// postType, result and debug are fixed for every request; only handler and data vary
		// between calls.
		hm.put("postType", "exec");
		hm.put("handler", "LY_perm");
		// Only the id is trimmed, and the arguments are not. A null id would throw
		// NullPointerException here before any post happens.
		hm.put("data", "{fucid:'" + fucid.trim() + "',data:" + stringBuffer.toString() + "}");
		hm.put("result", "0");
		hm.put("debug", "0");
		return hm;
	}

	// 组装交给 ai_perm 处理的请求参数，各参数以逗号拼接后用单引号包裹
	public HashMap<String, Object> buildParam(String fucid, String... data) {
		// Identical to buildParam1 except for the handler value. That choice is the only thing
		// that routes a call to ai_perm rather than LY_perm.
		HashMap<String, Object> hm = new HashMap<>();
		StringBuffer stringBuffer = new StringBuffer();
		// Same quoting as buildParam1. One argument 7 gives '7', and three arguments a, b, c give
		// 'a,b,c'.
		stringBuffer.append("'");
		for (int i = 0; i < data.length; i++) {
			if (i != data.length - 1) {
				stringBuffer.append(data[i] + ",");
			} else {
				stringBuffer.append(data[i]);
			}
		}
		stringBuffer.append("'");
		hm.put("postType", "exec");
		// The handler named here is the one difference from buildParam1; every other form field is
		// set the same way.
		hm.put("handler", "ai_perm");
		// For example, buildParam with id login and arguments a and b yields data
		// {fucid:'login',data:'a,b'}, alongside handler ai_perm.
		hm.put("data", "{fucid:'" + fucid.trim() + "',data:" + stringBuffer.toString() + "}");
		hm.put("result", "0");
		hm.put("debug", "0");
		return hm;
	}

	/**
	 * 设置医生听诊时间表
	 */
	public String SetDoctorSchedule(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("SetDoctorSchedule", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// Failures are printed and an empty string is returned, unlike GetDoctorSchedule just
			// below, which lets them through.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 获取听诊时间表
	 */
	public String GetDoctorSchedule(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("GetDoctorSchedule", params);
		// Exceptions from the post propagate to the caller.
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 删除医生听诊时间表
	 */
	public String SetdoctorScheduleDel(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// Its id differs from deldoctorSchedule, and failures propagate here instead of being
		// swallowed.
		HashMap<String, Object> newhm = buildParam("SetdoctorScheduleDel", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 获取我的订单（下单好友订单）
	 */
	public String GetReservationPlusOrder(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("GetReservationPlusOrder", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 获取首页数据
	 */
	public String GetHomeData(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("GetHomeData", params);
		// Returns the raw reply; all parsing is left to the caller.
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 获取组内患者
	 */
	public String GetPatientInGroup(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("GetPatientInGroup", params);
		// Only call in the class that uses the three-argument postString overload, passing false;
		// every other method uses the two-argument form.
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm, false);
	}

	/**
	 * 获取分组信息
	 */
	public String GetPatientGroupInfo(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("GetPatientGroupInfo", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 删除好友分组
	 */
	public String DelPatientGroup(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("DelPatientGroup", params);
		// Deletion and saving of groups use separate ids, DelPatientGroup and SavePatientGroup,
		// both through ai_perm.
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 保存好友分组
	 */
	public String SavePatientGroup(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("SavePatientGroup", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 获取服务列表
	 */
	public String ServiceList(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("ServiceList", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 获取病例信息
	 */
	public String getPatientMedicalHistory(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("getPatientMedicalHistory", params);
		// Exceptions propagate, and the reply is returned verbatim.
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 注册JPush推送ID
	 */
	public String JPushRegistration(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// Routed through buildParam1 to LY_perm, while the surrounding methods use ai_perm.
		HashMap<String, Object> newhm = buildParam1("JPushRegistration", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 保存诊断名称接口
	 */
	public String SavePatientDiagnose(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("SavePatientDiagnose", params);
		// Capitalised id through ai_perm, which differs from savePatientDiagnose's patientDiagnose
		// through LY_perm.
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 删除诊断名称接口
	 */
	public String DelPatientDiagnose(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("DelPatientDiagnose", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 保存诊断信息-其他信息
	 */
	public String savePatientMedicalHistoryOtherColms(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("savePatientMedicalHistoryOtherColms", params);
		// The id must match the server exactly, including its spelling of Colms.
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 删除诊断信息-其他信息接口
	 */
	public String DelOtherColms(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("DelOtherColms", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 获取菜单状态
	 */
	public String GetMenuStatus(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("GetMenuStatus", params);
		// GetMenuStatus and GetPatientMenuStatus send different ids.
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 获取整月标记
	 */
	public String GetWholeMonthStatus(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("GetWholeMonthStatus", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 保存病情描述
	 */
	public String SavePatientDescribe(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("SavePatientDescribe", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 点击好友分组保存好友信息
	 */
	public String SavePatientInGroup(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("SavePatientInGroup", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 获取患者标注状态
	 */
	public String GetPatientMenuStatus(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("GetPatientMenuStatus", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 修改标签变成已读
	 */
	public String SetPatientMenuStatusReadStatus(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("SetPatientMenuStatusReadStatus", params);
		// SetPatientMenuStatusReadStatus and SetMenuStatusReadStatus differ only by the Patient
		// word in their ids.
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 修改标签已读状态
	 */
	public String SetMenuStatusReadStatus(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("SetMenuStatusReadStatus", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 患者添加接口
	 */
	public String AddPatient(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("AddPatient", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 获取医生是否开通服务
	 */
	public String GetServeceOpen(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("GetServeceOpen", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 获取省列表
	 */
	public String GetProvincesList(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("GetProvincesList", params);
		// Each lookup in this province, city and hospital group is a separate post; any passing of
		// a value from one reply into the next call's arguments is left to the caller.
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 根据省获取市列表
	 */
	public String GetCityListByProvince(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("GetCityListByProvince", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 根据市获取医院列表
	 */
	public String GetHospitalListByCity(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("GetHospitalListByCity", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 一级科室获取
	 */
	public String GetOneSections(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// Sends selectoneSections, the same id and handler as selectoneSections above, but here
		// post failures propagate instead of turning into an empty string.
		HashMap<String, Object> newhm = buildParam("selectoneSections", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 根据一级科室获取二级科室
	 */
	public String GetTwoSections(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// Same request as selecttwoSections, but the raw reply text is returned instead of a
		// parsed list.
		HashMap<String, Object> newhm = buildParam("selecttwoSections", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 获取任务列表
	 */
	public String GetTask(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("GetTask", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 根据组id和用户id 删除该组的用户
	 */
	public String DelPatientInGroup(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("DelPatientInGroup", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 设置 任务 已处理
	 */
	public String SetTaskStatus(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("SetTaskStatus", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	public String mine(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// The id mine is separate from mineInfo.
		HashMap<String, Object> newhm = buildParam("mine", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 输入一级科室获取二级科室
	 */
	public String GainDepartment(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// Routed through buildParam1 to LY_perm.
		HashMap<String, Object> newhm = buildParam1("GainDepartment", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 保存模板
	 */
	public String SaveDoctorsTemplate(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("SaveDoctorsTemplate", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 删除病情描述
	 */
	public String DelPatientIllnessDescribe(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("DelPatientIllnessDescribe", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 删除附件
	 */
	public String DelAttachment(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("DelAttachment", params);
		String url = "http://api.example/service/main.ashx";
		try {
			// Failures are printed and an empty string is returned.
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 修改服务开通设置
	 */
	public String ModifyServeceOpen(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam("ModifyServeceOpen", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 模板库的介绍接口
	 */
	public String introductionTemplateLibrary(String... params) {
		// Declares no checked exception; a failed post becomes an empty string.
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam1("introductionTemplateLibrary", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	//提交子模板-分类
	public String subSection(String... params) {
		// Like introductionTemplateLibrary, this catches every failure from the post and never
		// throws a checked exception.
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam1("subSection", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 取得二级模板分类
	 */
	public String TemplateTypeData(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// TemplateTypeData and TemplateDetailedData both use LY_perm, while DeleteDoctorsTemplate
		// below uses ai_perm.
		HashMap<String, Object> newhm = buildParam1("TemplateTypeData", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 取得二级模板详情
	 */
	public String TemplateDetailedData(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		HashMap<String, Object> newhm = buildParam1("TemplateDetailedData", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);
	}

	/**
	 * 删除二级模板
	 */
	public String DeleteDoctorsTemplate(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		// Exceptions propagate here.
		HashMap<String, Object> newhm = buildParam("DeleteDoctorsTemplate", params);
		return HttpUtils.postString("http://api.example/service/main.ashx", newhm);

	}

	/**
	 * 获取转诊列表
	 */
	public String referralList(String... params) throws Exception {

            HashMap<String, Object> hm = new HashMap<>();
            String login_result = "";
            // Failures are printed and an empty string is returned.
            HashMap<String, Object> newhm = buildParam("referralList", params);
            String url = "http://api.example/service/main.ashx";
            try {
                login_result = HttpUtils.postString(url, newhm);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return login_result;
	}

	/**
	 * 获取复诊计划列表
	 */
	public String GetFlowUpPlanList(String... params) throws Exception {

		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("GetFlowUpPlanList", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 填写或修改健康计划表
	 */
	public String SaveDoctorsHealthPlan(String... params) throws Exception {

		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		// A single id serves both filling in and modifying, so any difference between the two
		// travels only in the arguments.
		HashMap<String, Object> newhm = buildParam("SaveDoctorsHealthPlan", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 查询诊断健康接口
	 */
	public String SelectQueryDiagnosisHealthy(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("SelectQueryDiagnosisHealthy", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 获取历史复诊计划详情
	 */
	public String GetHistoryFlowUpPlanDetails(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		// The details and list calls for history plans use separate ids,
		// GetHistoryFlowUpPlanDetails and GetHistoryFlowUpPlanList.
		HashMap<String, Object> newhm = buildParam("GetHistoryFlowUpPlanDetails", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 获取历史复诊计划列表
	 */
	public String GetHistoryFlowUpPlanList(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("GetHistoryFlowUpPlanList", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 获取二维码地址
	 */
	public String GETQrAddress(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		// The id begins with the upper-case GET exactly as written.
		HashMap<String, Object> newhm = buildParam("GETQrAddress", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 根据患者Id获取到 患者信息
	 */
	public String patientExamin(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		// Sends patientExamin and catches its failures. patientExamineInfo sends a different id
		// and propagates them.
		HashMap<String, Object> newhm = buildParam("patientExamin", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 获取转诊提醒
	 */
	public String referralRemind(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("referralRemind", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * PrvivateDoctor：获取私人医生名片接口
	 */
	public String PrvivateDoctor(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		// Routed through buildParam1 to LY_perm, unlike the surrounding methods.
		HashMap<String, Object> newhm = buildParam1("PrvivateDoctor", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 聊天
	 */
	public String chat(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		// chat, send, GetChat and SetSend each post their own id, so none of them can stand in for
		// another.
		HashMap<String, Object> newhm = buildParam("chat", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 保存聊天内容
	 */
	public String send(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		// Failures are printed and an empty string is returned.
		HashMap<String, Object> newhm = buildParam("send", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 更新个人信息
	 */
	public String updmineInfo(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("updmineInfo", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 获取个人信息
	 */
	public String mineInfo(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("mineInfo", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 获取消息列表
	 */
	public String selectMessages(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("selectMessages", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 获取转诊聊天记录
	 */
	public String referralchat(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		// Sends referralchat, which is distinct from setferralchat above.
		HashMap<String, Object> newhm = buildParam("referralchat", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 确认转诊患者转诊信息
	 */
	public String TaskinviteVerification(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("TaskinviteVerification", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 修改消息为已读
	 */
	public String MsgSend(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		// The id MsgSend is separate from getMessageSend, even though both names mention sending
		// messages.
		HashMap<String, Object> newhm = buildParam("MsgSend", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	public String PatientDetailsHead(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("PatientDetailsHead", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login_result;
	}

	/**
	 * 获取聊天内容
	 */
	public String GetChat(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("GetChat", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return login_result;
	}

	/**
	 * 给患者发送消息
	 */
	public String SetSend(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("SetSend", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return login_result;
	}

	/**
	 * 服务请求
	 */
	public String ServiceRequest(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		// Separate id from homeServiceRequest, which is a different server function.
		HashMap<String, Object> newhm = buildParam("ServiceRequest", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return login_result;
	}

	/**
	 * 获取应用信息
	 */
	public String GetAppInfo(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		HashMap<String, Object> newhm = buildParam("GetAppInfo", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return login_result;
	}

	/**
	 * 变更关注状态
	 */
	public String attentionStatus(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		// Goes through ai_perm, while attention and cancelAttention use LY_perm, so this status
		// change reaches a different handler.
		HashMap<String, Object> newhm = buildParam("attentionStatus", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return login_result;
	}

	/**
	 * 随访服务添加
	 */
	public String freeService(String... params) throws Exception {
		HashMap<String, Object> hm = new HashMap<>();
		String login_result = "";
		// Like most methods that catch, this one returns an empty string when the post throws.
		HashMap<String, Object> newhm = buildParam("freeService", params);
		String url = "http://api.example/service/main.ashx";
		try {
			login_result = HttpUtils.postString(url, newhm);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return login_result;
	}
}

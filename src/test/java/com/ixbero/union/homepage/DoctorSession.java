package com.ixbero.union.homepage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbero.backend.Backend;
import com.ixbero.backend.Rest;
import com.ixbero.union.AppTestBase;
import com.ixbero.union.MainActivity;
import com.ixbero.union.main.LoginActivity;
import com.ixbero.union.main.Steps;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * A doctor who signed up through the REST calls, sent the two certificate photos, was approved by the
 * platform and then logged in on LoginActivity; tests start from the MainActivity that the login opens.
 */
public abstract class DoctorSession extends AppTestBase {
	private static int count;
	protected String phone;
	protected String userId;
	protected String doctorId;
	protected MainActivity main;
	protected org.robolectric.android.controller.ActivityController<MainActivity> mainController;

	/** Posts one REST call as the app does (form field info) and returns the answer. */
	public static JsonObject rest(String call, JsonObject request) throws Exception {
		JsonObject info = new JsonObject();
		info.add("request", request);
		HttpURLConnection c = (HttpURLConnection) new URL(Backend.start() + "/IxberoServer/rest/ixbero/" + call)
				.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("info=" + URLEncoder.encode(info.toString(), "UTF-8")).getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
		}
	}

	public static JsonObject json(String... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			o.addProperty(keyValues[i], keyValues[i + 1]);
		}
		return o;
	}

	/** Signs a doctor up (reading the SMS code as the user does), fills the profile, certifies, logs in. */
	protected MainActivity signUpAndLogIn(boolean certified) throws Exception {
		phone = String.format("137%08d", (System.nanoTime() / 1000 + ++count) % 100000000L);
		String code = readSmsCode(phone, () -> rest("user/getMessageSend", json("phone", phone)));
		JsonObject answer = rest("user/register", json("phone", phone, "vercode", code, "password", "secret1"));
		assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
		userId = answer.getAsJsonObject("content").get("id").getAsString();
		rest("doctor/registerinformation", json("userid", userId, "name", "李明", "attachedhospitalname", "北京市第一人民医院",
				"position", "主治医师", "onesections", "内科", "twosections", "心血管内科", "illnessname", "高血压"));
		if (certified) {
			rest("doctor/uploadImgAll", json("userid", userId, "type", "2|3", "image", "AAEC|AwQF"));
			approve(phone);
		}
		return logIn(phone, "secret1");
	}

	/** The platform's reviewer approves the certificates (no app does this). */
	@SuppressWarnings("unchecked")
	private static void approve(String phone) throws Exception {
		Field f = Rest.class.getDeclaredField("tables");
		f.setAccessible(true);
		for (JsonObject d : ((Map<String, List<JsonObject>>) f.get(null)).get("doctor")) {
			if (d.get("phonenumber").getAsString().equals(phone)) {
				d.addProperty("iscertified", "2");
			}
		}
	}

	@SuppressWarnings("unchecked")
	protected MainActivity logIn(String phone, String password) throws Exception {
		LoginActivity login = Steps.login(phone, password);
		try {
			main = next(login, MainActivity.class);
		} catch (AssertionError e) {
			throw new AssertionError("no login: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), e);
		}
		mainController = (org.robolectric.android.controller.ActivityController<MainActivity>) CONTROLLERS.get(main);
		doctorId = com.ixbero.union.IxberoApplication.getInstance().getDoctorId();
		return main;
	}

	/** Clicks a view and returns the activity this starts, built as the system would. */
	public static <T extends Activity> T open(Activity from, View clicked, Class<T> expected) throws Exception {
		clicked.performClick();
		return next(from, expected);
	}

	/** The doctor comes back to MainActivity from a screen on top of it: its tabs resume. */
	protected void backToMain() {
		mainController.pause().resume();
	}

	/** Waits until list holds at least n rows and returns it. */
	public static AdapterView<?> filled(final AdapterView<?> list, final int n) throws Exception {
		waitUntil(() -> list.getAdapter() != null && unwrapped(list).getCount() >= n);
		return list;
	}

	/** The first list under root whose adapter is of the given type. */
	public static AdapterView<?> list(View root, Class<? extends Adapter> type) {
		if (root instanceof AdapterView<?>) {
			Adapter a = ((AdapterView<?>) root).getAdapter();
			if (a instanceof HeaderViewListAdapter) {
				a = ((HeaderViewListAdapter) a).getWrappedAdapter();
			}
			if (type.isInstance(a)) {
				return (AdapterView<?>) root;
			}
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				AdapterView<?> found = list(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits until that list holds n rows (not counting headers) and returns it. */
	public static AdapterView<?> rows(final View root, final Class<? extends Adapter> type, final int n) throws Exception {
		waitUntil(() -> list(root, type) != null && unwrapped(list(root, type)).getCount() == n);
		return list(root, type);
	}

	/** The view of data row i (headers not counted). */
	public static View row(AdapterView<?> list, int i) {
		return unwrapped(list).getView(i, null, list);
	}

	/** Adds a record that another app (the patients' app, the platform) makes. */
	public static JsonObject put(String table, JsonObject record) {
		return Rest.add(table, record);
	}
}

package com.ixbero.union;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixbero.union.main.ActivityLogin_;
import com.ixbero.union.main.HospitalActivity_;
import com.ixbero.union.tools.DataCenter;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * For the older (AndroidAnnotations) screens: a doctor registered through main.ashx and logged in
 * through ActivityLogin, as a user does, and following the screens that a click starts.
 */
public abstract class OlderTestBase extends AppTestBase {
	private static int next = (int) (System.nanoTime() % 10000000);
	protected static final String PASSWORD = "secret123";
	protected String phone;
	protected String uid;
	protected String doctorId;

	/** Registers a new doctor through main.ashx (SMS code, register, profile): {phone, uid, doctorID, name}. */
	protected static String[] newDoctor() throws Exception {
		String number = String.format("138%08d", ++next);
		DataCenter dc = new DataCenter();
		JSONObject sms = new JSONObject(dc.getMessageSend("", number, "2"));
		String code = sms.getJSONArray("data").getJSONObject(0).getString("code");
		JSONObject reg = new JSONObject(dc.register(number, code, PASSWORD, "")).getJSONArray("data").getJSONObject(0);
		String name = "张医生" + next % 1000;
		dc.registerinformation(reg.getString("uid"), reg.getString("doctorid"), name, "北京协和医院",
				"内科", "心内科", "主治医师", number, "高血压", "0", "");
		return new String[] { number, reg.getString("uid"), reg.getString("doctorid"), name };
	}

	/** The logged-in doctor creates an alliance and the colleague joins it through main.ashx; returns its AllianceID. */
	protected String allianceWith(String[] colleague, String name, String feature) throws Exception {
		DataCenter dc = new DataCenter();
		String id = new JSONObject(dc.creatAlliances(doctorId, name, feature)).getJSONArray("data").getJSONObject(0).getString("AllianceID");
		dc.inviteSend(id, colleague[2], doctorId);
		dc.inviteVerificationIgnore(id, colleague[2], "1");
		return id;
	}

	/** A new doctor logs in on ActivityLogin; returns the HospitalActivity that the login opens. */
	protected HospitalActivity_ loginNewDoctor() throws Exception {
		return loginAs(newDoctor()[0]);
	}

	/** The doctor with this phone logs in on ActivityLogin; returns the HospitalActivity that opens. */
	protected HospitalActivity_ loginAs(String phone) throws Exception {
		this.phone = phone;
		ActivityLogin_ login = Robolectric.buildActivity(ActivityLogin_.class).setup().get();
		if (login.findViewById(R.id.changeAccount).getVisibility() == View.VISIBLE) {
			tap(login, R.id.changeAccount); // the screen remembers the last doctor
		}
		type(login, R.id.phone, phone);
		type(login, R.id.pwd, PASSWORD);
		tap(login, R.id.logbtn);
		HospitalActivity_ home = next(login, HospitalActivity_.class);
		dismissHelp(home);
		uid = com.ixbero.union.tools.Const.uid;
		doctorId = com.ixbero.union.tools.Const.doctorID;
		return home;
	}

	/** Taps away the first-use help picture that covers the tabs, where the screen shows it. */
	protected static void dismissHelp(HospitalActivity_ home) {
		if (home.findViewById(R.id.iv_help).isShown()) {
			tap(home, R.id.iv_help);
		}
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Whether the view with this id lies on the screen, where the user sees it and can tap it. */
	protected static boolean onScreen(Activity a, int id) {
		return a.findViewById(id).getGlobalVisibleRect(new android.graphics.Rect());
	}

	/** The user comes back to this screen from the one above it: stop, restart, start, resume. */
	protected static void comeBack(Activity a) {
		CONTROLLERS.get(a).pause().stop().restart().resume();
		shadowOfMain();
	}

	/** Waits until the list has the row and clicks it. */
	protected static void pickRow(Activity a, int listId, int position) throws Exception {
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) a.findViewById(listId);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		tapRow(list, position);
	}

	/** Waits until the dialog shown last, a screen's loading dialog, has closed. */
	protected static void waitDialogClosed() throws Exception {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		waitUntil(() -> !dialog.isShowing());
	}

	/** Waits until a toast with this text is shown. */
	protected static void waitToast(String text) throws Exception {
		waitUntil(() -> org.robolectric.shadows.ShadowToast.showedToast(text));
	}

	/** Whether the screen shows the text: in a visible TextView or in any row of a list on it. */
	protected static boolean shows(Activity a, String text) {
		return shows(a.getWindow().getDecorView(), text);
	}

	protected static boolean shows(View view, String text) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof android.widget.ExpandableListView) {
			android.widget.ExpandableListView list = (android.widget.ExpandableListView) view;
			android.widget.ExpandableListAdapter ad = list.getExpandableListAdapter();
			for (int g = 0; ad != null && g < ad.getGroupCount(); g++) {
				if (shows(ad.getGroupView(g, false, null, list), text)) {
					return true;
				}
				for (int c = 0; c < ad.getChildrenCount(g); c++) {
					if (shows(ad.getChildView(g, c, false, null, list), text)) {
						return true;
					}
				}
			}
			return false;
		}
		if (view instanceof android.widget.AdapterView) {
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
			android.widget.Adapter ad = list.getAdapter();
			for (int i = 0; ad != null && i < ad.getCount(); i++) {
				if (shows(ad.getView(i, null, list), text)) {
					return true;
				}
			}
			return false;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (shows(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Waits until the expandable list has the row, then taps child c of group g as a user does. */
	protected static void pickChild(Activity a, int listId, int g, int c) throws Exception {
		android.widget.ExpandableListView list = (android.widget.ExpandableListView) a.findViewById(listId);
		waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > g
				&& list.getExpandableListAdapter().getChildrenCount(g) > c);
		list.expandGroup(g);
		int flat = list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(g, c));
		list.performItemClick(list.getExpandableListAdapter().getChildView(g, c, false, null, list), flat, 0);
		shadowOfMain();
	}

	/** The row of the list whose view shows the text (the rows as the list's adapter makes them). */
	protected static View rowShowing(Activity a, int listId, String text) throws Exception {
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) a.findViewById(listId);
		View[] row = new View[1];
		waitUntil(() -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				View v = list.getAdapter().getView(i, null, (android.view.ViewGroup) list);
				if (shows(v, text)) {
					row[0] = v;
					return true;
				}
			}
			return false;
		});
		return row[0];
	}

	/** Answers the latest two-button dialog with its right-hand button. */
	protected static void confirmDialog() {
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		shadowOfMain();
	}

	/** Waits until the list on the screen has been filled once (its adapter is set). */
	protected static void waitList(Activity a, int listId) throws Exception {
		waitUntil(() -> ((android.widget.AdapterView<?>) a.findViewById(listId)).getAdapter() != null);
	}

	/**
	 * Waits until the home tab has shown the doctor's data, as a user looks at it before moving on
	 * (a tab left while its load is under way gets the answer after AndroidAnnotations 4 has
	 * cleared its views).
	 */
	protected static void homeLoaded(HospitalActivity_ home) throws Exception {
		waitUntil(() -> text(home, R.id.patient_name).length() > 0);
		Thread.sleep(300);
		shadowOfMain();
	}
}

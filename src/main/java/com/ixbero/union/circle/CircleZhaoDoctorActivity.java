/*
 * Lists doctors from the server and lets the user follow one or invite one to an alliance. Tabs
 * set `type` (0 all, 1 same department, 2 same hospital). A tab change or the search icon starts
 * the matching @Background query, and its response goes to handleData on the UI thread. handleData
 * rebuilds the shared `list`, which the adapter holds by reference, gives each Dc an index letter,
 * sorts it and rebinds the side index. Tabs 1 and 2 need `hs`, which only a type 0 response fills.
 * EventBus messages carrying a list position start the follow and invite requests.
 */
package com.ixbero.union.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.ZhaoyishengAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.Alliance;
import com.ixbero.union.bean.Dc;
import com.ixbero.union.bean.Hs;
import com.ixbero.union.bean.Message;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PinyinComparator;
import com.ixbero.union.util.HanZiToPinYin;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联盟中找医生
 */
@EActivity(R.layout.circle_zhaodoctor)
public class CircleZhaoDoctorActivity extends BaseActivity {

	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.text1)
	TextView text1;
	@ViewById(R.id.text2)
	TextView text2;
	@ViewById(R.id.text3)
	TextView text3;
	@ViewById(R.id.allline1)
	TextView allline1;
	@ViewById(R.id.departline2)
	TextView departline2;
	@ViewById(R.id.comline3)
	TextView comline3;
	@ViewById(R.id.searchEt)
	EditText editsearch;
	@ViewById(R.id.search_name)
	ImageView search_name;

	/**
	 * Created in setAdapter over the same list instance, so every reload reaches the screen by
	 * clearing or filling `list` and then calling notify.
	 */
	ZhaoyishengAdapter adapter;
	List<Dc> list;

	@ViewById(R.id.list_view)
	ListView list_view;

	String searchString = "";// 查询条件,模糊查询

	private LoadingDialog mLoadingDialog;
	/**
	 * Current tab: 0 all, 1 same department, 2 same hospital. It picks the query that the search
	 * icon reruns, and only when it is 0 does handleData parse DoctorID into hs.
	 */
	int type = 0;
	/**
	 * Filled from the DoctorID field of a tab 0 response. While it is null, getProfessional and
	 * getColleague throw on it; the exception is caught and handleData gets an empty string.
	 */
	Hs hs;
	// 用于判断传过来的是不是 1:联盟邀请医生0:医生列表
	int biaoshi;
	DataCenter dataCenter;
	private NmView nmView;
	private TextView mDialogText;
	private WindowManager mWindowManager;

	@AfterViews
	public void viewDidLoad() {
		initTitle();
		nmView = (NmView) findViewById(R.id.nmView);
		// Inflated with no parent and added straight to the window below, so the letter can float
		// over the list; it starts invisible and is handed to nmView.
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		nmView.setTextView(mDialogText);
		initBoot();
	}

	public void initTitle() {
		setTitle(this, "找医生");
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}

	/**
	 * Order matters: biaoshi and the empty list must exist before setAdapter passes both to the
	 * adapter. getAll(0) starts last because it fills that list and hs.
	 */
	public void initBoot() {
		mLoadingDialog = new LoadingDialog(CircleZhaoDoctorActivity.this);
		mLoadingDialog.show();
		// This is -1 when the extra is absent; LianMengInfoActivity passes 1 when inviting to an
		// alliance.
		biaoshi = getIntent().getIntExtra("biaoshi", -1);
		initList();
		setAdapter();
		getAll(0);
		// 注册此服务，注册之后才能接收通知
		EventBus.getDefault().register(this);
		MyExitApp.getInstance().addActivity(this);
	}

	public void setAdapter() {
		adapter = new ZhaoyishengAdapter(this, list, biaoshi);
		list_view.setAdapter(adapter);
	}

	public void initList() {
		list = new ArrayList<Dc>();
		dataCenter = new DataCenter();
	}

	/**
	 * A tab click always dismisses the dialog first. Only when the tab differs from `type` does it
	 * reset the search text, reshow the dialog, empty the list and start that tab's query, so
	 * re-tapping the current tab does nothing else. `type` is set after the query starts, but
	 * handleData runs on the UI thread only after this handler returns, so it sees the new value.
	 */
	@Click({ R.id.lyReturn, R.id.text1, R.id.text2, R.id.text3,
			R.id.search_name })
	@UiThread
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.text1:
			mLoadingDialog.dismiss();
			if (type != 0) {
				searchString = "";
				editsearch.setText(searchString);
				if (!mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
				list.clear();
				adapter.notifyDataSetChanged();
				getAll(0);
				type = 0;
				allline1.setVisibility(View.VISIBLE);
				departline2.setVisibility(View.GONE);
				comline3.setVisibility(View.GONE);
				text1.setTextColor(getResources()
						.getColor(R.color.blue_line));
				text2.setTextColor(getResources().getColor(
						R.color.black_text));
				text3.setTextColor(getResources().getColor(
						R.color.black_text));
			}
			break;
		case R.id.text2:
			mLoadingDialog.dismiss();
			if (type != 1) {
				searchString = "";
				editsearch.setText(searchString);
				if (!mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
				list.clear();
				adapter.notifyDataSetChanged();
				getProfessional(0);
				type = 1;
				allline1.setVisibility(View.GONE);
				departline2.setVisibility(View.VISIBLE);
				comline3.setVisibility(View.GONE);
				text1.setTextColor(getResources().getColor(
						R.color.black_text));
				text2.setTextColor(getResources().getColor(
						R.color.blue_line));
				text3.setTextColor(getResources().getColor(
						R.color.black_text));
			}
			break;
		case R.id.text3:
			mLoadingDialog.dismiss();
			if (type != 2) {
				searchString = "";
				editsearch.setText(searchString);
				if (!mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
				list.clear();
				adapter.notifyDataSetChanged();
				getColleague(0);
				type = 2;
				allline1.setVisibility(View.GONE);
				departline2.setVisibility(View.GONE);
				comline3.setVisibility(View.VISIBLE);
				text1.setTextColor(getResources().getColor(
						R.color.black_text));
				text2.setTextColor(getResources().getColor(
						R.color.black_text));
				text3.setTextColor(getResources().getColor(
						R.color.blue_line));
			}
			break;
		// Reruns the current tab's query with the trimmed text and status 1, which tells
		// handleData to open the result screen when ret is not "0".
		case R.id.search_name:
			searchString = editsearch.getText().toString().trim();
			if (type == 0) {
				getAll(1);
			} else if (type == 1) {
				getProfessional(1);
			} else if (type == 2) {
				getColleague(1);
			}

			break;

		}
	}

	/**
	 * Runs on the UI thread for every query. It dismisses the dialog and empties the list before
	 * parsing, so an unparseable response, such as the empty string left by a failed request, ends
	 * as an empty list.
	 */
	@UiThread
	public void handleData(int status, String backString) {
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		this.list.clear();
		adapter.notifyDataSetChanged();
		try {
			JSONObject jsonObject = new JSONObject(backString);
			String ret = jsonObject.getString("ret");

			if ("0".equals(ret)) {
				if (!jsonObject.getString("data").equals("")) {
					String ssString = jsonObject.getString("data");
					Gson gson = new Gson();

					if (type == 0) {
						String string = jsonObject
								.getString("DoctorID");
						// Drops the first and last character before Gson reads the rest as Hs, for
						// example turning [{...}] into {...}.
						String subString = string.substring(1,
								string.length() - 1);
						hs = gson.fromJson(subString, Hs.class);
					}
					List<Dc> listTemp = new ArrayList<Dc>();
					List<Dc> bbbListTemp = gson.fromJson(ssString,
							new TypeToken<List<Dc>>() {
							}.getType());
					// Each element becomes a Dc. A missing key throws JSONException, which ends
					// the loop and skips the sort and notify below.
					final JSONArray array = jsonObject
							.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						final JSONObject people = (JSONObject) array
								.get(i);

						// A Name that is empty after trimming is indexed under "#", as getAlpha
						// indexes an empty pinyin.
						char dVersion3 = (people.getString("Name").trim() + "#")
								.charAt(0);
						String Up;
						// The Chinese branch is taken only when the first run of CJK ideographs
						// equals the whole trimmed name. For example, 张三 indexes under the letter
						// getAlpha returns for the pinyin of 张, and Tom indexes under T. tom
						// indexes under t, since the other branch does not uppercase, and 张A
						// indexes under 张 itself.
						Pattern p_str = Pattern.compile("[\\u4e00-\\u9fa5]+"); // 匹配汉字
						Matcher m = p_str.matcher(people.getString("Name"));
						if (m.find()
								&& m.group(0).equals(
										people.getString("Name").trim())) {
							String pinyin = HanZiToPinYin.toPinYin(dVersion3);
							String alpha = getAlpha(pinyin);
							Up = alpha;
						} else {
							Up = dVersion3 + "";
						}						
						Dc dc = new Dc(people.getString("UserID"),
								people.getString("headerImg"),
								people.getString("ID"),
								people.getString("Position"),
								people.getString("AttachedHospitalName"),
								people.getString("Name"),
								people.getString("TwoSections"), Up);
						list.add(dc);
					}
					Collections.sort(list, new PinyinComparator());
					ZhaoyishengAdapter aa = (ZhaoyishengAdapter) list_view
							.getAdapter();
					nmView.setListView(list_view);
					aa.notifyDataSetChanged();
				} else {
					list.clear();
					((ZhaoyishengAdapter) list_view.getAdapter())
							.notifyDataSetChanged();
				}

			} else {
				// A non-zero ret does nothing for tab loads (status 0) and opens
				// CircleSelectResultActivity_ for searches (status 1); the list stays empty either
				// way.
				if (status == 0) {

				} else if (status == 1) {
					Intent sousuo_initent = new Intent(
							CircleZhaoDoctorActivity.this,
							CircleSelectResultActivity_.class);
					startActivity(sousuo_initent);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void refreshView() {
		adapter.notifyDataSetInvalidated();
		adapter.notifyDataSetChanged();
	}

	// 搜索全部
	@Background
	public void getAll(int status) {
		String backInfoString = "";
		try {

			backInfoString = dataCenter.findDoctor(Const.doctorID,
					searchString);

			System.out.println(backInfoString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handleData(status, backInfoString);
	}

	// 搜索专科
	@Background
	public void getProfessional(int status) {
		String backInfoString = "";
		try {
			backInfoString = dataCenter.findDoctorAttachedDept(
					Const.doctorID, searchString,
					hs.getAttachedDepartmentName());
			System.out.println(backInfoString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handleData(status, backInfoString);
	}

	// 搜索同医院
	@Background
	public void getColleague(int status) {
		String backInfoString = "";
		try {
			backInfoString = dataCenter.findDoctorAttachedHospital(
					Const.doctorID, searchString,
					hs.getAttachedHospitalName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		handleData(status, backInfoString);
	}

	// 关注
	@Background
	public void attention(int position) {
		String backInfo = "";
		try {
			backInfo = dataCenter.attention(Const.doctorID,
					list.get(position).getID());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		attentionFinish(backInfo);
	}

	// 关注之后，提示关注结果
	@UiThread
	public void attentionFinish(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			final String msg = jsonObject.getString("msg");
			Toast.makeText(CircleZhaoDoctorActivity.this, msg,
					Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 处理收到的通知
	@UiThread
	public void onEventMainThread(Message msg) {
		// 判断通知的内容
		if ("attention".equals(msg.getFunction())) {// 关注
			// The message content must be an Integer list position; any other type throws
			// ClassCastException here.
			final int position = (Integer) msg.getContent();
			attention(position);
		}
		if ("lianmeng_yaoqing".equals(msg.getFunction())) {// 医生不是盟友，邀请发送
			final int position = (Integer) msg.getContent();
			yaoqing_doctor(position);
		}
	}

	@Background
	public void yaoqing_doctor(int position) {

		Alliance mAlliance = (Alliance) getIntent()
				.getSerializableExtra("mAlliance");

		String statr = "";
		try {
			statr = dataCenter.inviteSend(mAlliance.getAllianceID(),
					list.get(position).getID(), Const.doctorID);
			// Called inside the try, so if inviteSend throws, no toast appears at all.
			result_data(statr);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	@UiThread
	public void result_data(String statr) {

		try {
			JSONObject jsonObject = new JSONObject(statr);
			String ret = jsonObject.getString("ret");
			// ret 0 means the invite was sent, 1 means it is already pending and 2 means the
			// doctor is already a member; any other value shows a generic failure toast.
			if ("0".equals(ret)) {
				Toast.makeText(CircleZhaoDoctorActivity.this,
						"邀请发送成功，请耐心等待医生同意", Toast.LENGTH_SHORT).show();

			} else if ("1".equals(ret)) {
				Toast.makeText(CircleZhaoDoctorActivity.this,
						"邀请已经发送，请等待医生审核", Toast.LENGTH_SHORT).show();
			} else if ("2".equals(ret)) {
				Toast.makeText(CircleZhaoDoctorActivity.this,
						"该医生已经是盟友，请邀请其他医生", Toast.LENGTH_SHORT).show();
			} else {
				// 发送失败
				final String msg = jsonObject.getString("msg");
				Toast.makeText(CircleZhaoDoctorActivity.this,
						"发送失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 反注册该服务
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Maps a pinyin string to its index letter. Null or blank gives #, and a leading ASCII letter
	 * gives its uppercase, so zhang gives Z. Char codes 224 and 277 give A and E, and anything
	 * else gives #.
	 */
	private String getAlpha(String str) {
		if (str == null) {
			return "#";
		}
		if (str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式，判断首字母是否是英文字母
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else if (c == 224) {
			return "A";
		} else if (c == 277) {
			return "E";
		} else {
			return "#";
		}
	}

}

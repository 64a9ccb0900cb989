/*
 * Edits a doctor's weekly clinic schedule of seven day rows, each with a morning, afternoon and
 * evening slot. viewDidLoad starts select_date on a background thread. Its response goes to
 * init_date on the UI thread, which parses it into list and then has init_view fill the rows. Each
 * dot image toggles a slot, and the flag in list and the image on screen change together. The 完成
 * button runs update_date, which builds one string per slot from those flags and the typed text,
 * sends all seven days in one call, and passes the reply to commit_date. The toggles and the save
 * both need list to hold seven entries first.
 */
package com.ixbero.union.myinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.MenZhenTime;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 医生个人中心-门诊时间

@EActivity(R.layout.doctor_menzhentime)
public class DoctorMenZhentimeActivity extends BaseActivity {

	/**
	 * The back image. In onClick it closes the screen without saving, and it is the only id that
	 * responds before the schedule has loaded.
	 */
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	/**
	 * Bound to rightBtn, the id whose click in onClick starts update_date.
	 */
	@ViewById(R.id.rightBtn)
	TextView wancheng;
	
	// 星期几
	@ViewById(R.id.xingqi1)
	TextView xingqi1;
	/**
	 * The number at the end of the xingqi, shangwu, xiawu and wanshang fields is one more than the
	 * list index it shows. For example, xingqi2 shows list.get(1).getXingqi().
	 */
	@ViewById(R.id.xingqi2)
	TextView xingqi2;
	@ViewById(R.id.xingqi3)
	TextView xingqi3;
	@ViewById(R.id.xingqi4)
	TextView xingqi4;
	@ViewById(R.id.xingqi5)
	TextView xingqi5;
	@ViewById(R.id.xingqi6)
	TextView xingqi6;
	@ViewById(R.id.xingqi7)
	TextView xingqi7;
	
	// 上午小圆点
	@ViewById(R.id.shangwu_img1)
	ImageView shangwu_img1;
	/**
	 * Each dot shows either queding or weiqueren. onClick checks which one is current to decide
	 * the toggle direction, so the image is part of the selection state along with the Isselet
	 * flags in list.
	 */
	@ViewById(R.id.shangwu_img2)
	ImageView shangwu_img2;
	@ViewById(R.id.shangwu_img3)
	ImageView shangwu_img3;
	@ViewById(R.id.shangwu_img4)
	ImageView shangwu_img4;
	@ViewById(R.id.shangwu_img5)
	ImageView shangwu_img5;
	@ViewById(R.id.shangwu_img6)
	ImageView shangwu_img6;
	@ViewById(R.id.shangwu_img7)
	ImageView shangwu_img7;
	
	// 上午时间
	@ViewById(R.id.shangwu1)
	EditText shangwu1;
	/**
	 * Text typed here is read by update_date only when the day's Isselet1 flag is set. A field
	 * hidden by a toggle keeps its text, but that text is not sent.
	 */
	@ViewById(R.id.shangwu2)
	EditText shangwu2;
	@ViewById(R.id.shangwu3)
	EditText shangwu3;
	@ViewById(R.id.shangwu4)
	EditText shangwu4;
	@ViewById(R.id.shangwu5)
	EditText shangwu5;
	@ViewById(R.id.shangwu6)
	EditText shangwu6;
	@ViewById(R.id.shangwu7)
	EditText shangwu7;
	
	// 下午小圆点
	@ViewById(R.id.xiawu_img1)
	ImageView xiawu_img1;
	@ViewById(R.id.xiawu_img2)
	ImageView xiawu_img2;
	@ViewById(R.id.xiawu_img3)
	ImageView xiawu_img3;
	@ViewById(R.id.xiawu_img4)
	ImageView xiawu_img4;
	@ViewById(R.id.xiawu_img5)
	ImageView xiawu_img5;
	@ViewById(R.id.xiawu_img6)
	ImageView xiawu_img6;
	@ViewById(R.id.xiawu_img7)
	ImageView xiawu_img7;
	
	// 下午时间
	@ViewById(R.id.xiawu1)
	EditText xiawu1;
	/**
	 * Afternoon inputs. They pair with Isselet2 and the 下午 label in update_date.
	 */
	@ViewById(R.id.xiawu2)
	EditText xiawu2;
	@ViewById(R.id.xiawu3)
	EditText xiawu3;
	@ViewById(R.id.xiawu4)
	EditText xiawu4;
	@ViewById(R.id.xiawu5)
	EditText xiawu5;
	@ViewById(R.id.xiawu6)
	EditText xiawu6;
	@ViewById(R.id.xiawu7)
	EditText xiawu7;
	
	// 晚上小圆点
	@ViewById(R.id.wanshang_img1)
	ImageView wanshang_img1;
	@ViewById(R.id.wanshang_img2)
	ImageView wanshang_img2;
	@ViewById(R.id.wanshang_img3)
	ImageView wanshang_img3;
	@ViewById(R.id.wanshang_img4)
	ImageView wanshang_img4;
	@ViewById(R.id.wanshang_img5)
	ImageView wanshang_img5;
	@ViewById(R.id.wanshang_img6)
	ImageView wanshang_img6;
	@ViewById(R.id.wanshang_img7)
	ImageView wanshang_img7;
	
	// 晚上时间
	@ViewById(R.id.wanshang1)
	EditText wanshang1;
	/**
	 * Evening inputs. They pair with Isselet3 and the 晚上 label in update_date.
	 */
	@ViewById(R.id.wanshang2)
	EditText wanshang2;
	@ViewById(R.id.wanshang3)
	EditText wanshang3;
	@ViewById(R.id.wanshang4)
	EditText wanshang4;
	@ViewById(R.id.wanshang5)
	EditText wanshang5;
	@ViewById(R.id.wanshang6)
	EditText wanshang6;
	@ViewById(R.id.wanshang7)
	EditText wanshang7;


	PreferenceHelper preferenceHelper;
	/**
	 * Created in viewDidLoad before select_date runs. Both background methods use it for the load
	 * and the save requests.
	 */
	DataCenter dataCenter;
	
	/**
	 * One MenZhenTime per day, in the order the server's data array gives them. It stays null
	 * until init_date runs. It holds the Isselet flags that onClick changes and update_date reads.
	 */
	List<MenZhenTime> list;
	
	@AfterViews
	public void viewDidLoad() {
		initTitle();
		preferenceHelper = new PreferenceHelper(this);
		// This must be assigned before select_date, because the background request dereferences
		// it.
		dataCenter = new DataCenter();
		// Because select_date is @Background, this returns at once. The rows are filled later,
		// when init_date runs on the UI thread.
		select_date();
		// Registers this activity with the shared MyExitApp instance.
		MyExitApp.getInstance().addActivity(this);
	}
	
	@Override
	protected void initContentView(Bundle savedInstanceState) {

	}
	
	public void initTitle() {
		setTitle(this, "门诊时间");
		// The right title button shows 完成. Saving is started from onClick's rightBtn case.
		bindRightButton(this, "完成");
		
	}
	
	/**
	 * Runs off the main thread. The blocking request therefore never holds up the UI, and touching
	 * views is left to init_date.
	 */
	@Background
	public void select_date(){
		try {
			// The schedule is requested for Const.uid, the same value update_date sends when
			// saving.
			String statr = dataCenter.selectServiceyClinicTime(Const.uid);
			// init_date is @UiThread, so this call posts the parsing and view updates to the main
			// thread.
			init_date(statr);
		} catch (Exception e) {
			// If the request throws, init_date is never called and list stays null. onClick then
			// ignores everything except the back button.
			e.printStackTrace();
		}
	}
	/**
	 * Builds three strings for each day from that day's flags and the typed text, then sends all
	 * 21 in one call. It reads list.get(0) through list.get(6), so it needs the seven entries that
	 * onClick's size check ensures.
	 */
	@Background
	public void update_date(){
		//上午
		String xingqi1shangwu = "";
		// A slot is sent as its label, a pipe and the text only when its flag is set and the text
		// has length above zero. For example, Isselet1 true with "8:00-12:00" typed gives
		// "上午|8:00-12:00".
		if (list.get(0).isIsselet1() == true && shangwu1.getText().toString() != "" && shangwu1.getText().toString().length() > 0) {
			xingqi1shangwu = "上午|" + shangwu1.getText().toString();
		} else {
			// An unselected slot, or one with empty text, is sent as a lone "|". The request
			// therefore always carries three values per day.
			xingqi1shangwu = "|";
		}
		String xingqi1xiawu = "";
		if (list.get(0).isIsselet2() == true && xiawu1.getText().toString() != "" && xiawu1.getText().toString().length() > 0) {
			xingqi1xiawu = "下午|" + xiawu1.getText().toString();
		} else {
			xingqi1xiawu = "|";
		}
		String xingqi1wanshang = "";
		if (list.get(0).isIsselet3() == true && wanshang1.getText().toString() != "" && wanshang1.getText().toString().length() > 0) {
			xingqi1wanshang = "晚上|" + wanshang1.getText().toString();
		} else {
			xingqi1wanshang = "|";
		}
		
		// The same three rules for the second day: list index 1 with shangwu2, xiawu2 and
		// wanshang2.
		String xingqi2shangwu = "";
		if (list.get(1).isIsselet1() == true && shangwu2.getText().toString() != "" && shangwu2.getText().toString().length() > 0) {
			xingqi2shangwu = "上午|" + shangwu2.getText().toString();
		} else {
			xingqi2shangwu = "|";
		}
		String xingqi2xiawu = "";
		if (list.get(1).isIsselet2() == true && xiawu2.getText().toString() != "" && xiawu2.getText().toString().length() > 0) {
			xingqi2xiawu = "下午|" + xiawu2.getText().toString();
		} else {
			xingqi2xiawu = "|";
		}
		String xingqi2wanshang = "";
		if (list.get(1).isIsselet3() == true && wanshang2.getText().toString() != "" && wanshang2.getText().toString().length() > 0) {
			xingqi2wanshang = "晚上|" + wanshang2.getText().toString();
		} else {
			xingqi2wanshang = "|";
		}
		
		// Third day, index 2.
		String xingqi3shangwu = "";
		if (list.get(2).isIsselet1() == true && shangwu3.getText().toString() != "" && shangwu3.getText().toString().length() > 0) {
			xingqi3shangwu = "上午|" + shangwu3.getText().toString();
		} else {
			xingqi3shangwu = "|";
		}
		String xingqi3xiawu = "";
		if (list.get(2).isIsselet2() == true && xiawu3.getText().toString() != "" && xiawu3.getText().toString().length() > 0) {
			xingqi3xiawu = "下午|" + xiawu3.getText().toString();
		} else {
			xingqi3xiawu = "|";
		}
		String xingqi3wanshang = "";
		if (list.get(2).isIsselet3() == true && wanshang3.getText().toString() != "" && wanshang3.getText().toString().length() > 0) {
			xingqi3wanshang = "晚上|" + wanshang3.getText().toString();
		} else {
			xingqi3wanshang = "|";
		}
		
		// Fourth day, index 3.
		String xingqi4shangwu = "";
		if (list.get(3).isIsselet1() == true && shangwu4.getText().toString() != "" && shangwu4.getText().toString().length() > 0) {
			xingqi4shangwu = "上午|" + shangwu4.getText().toString();
		} else {
			xingqi4shangwu = "|";
		}
		String xingqi4xiawu = "";
		if (list.get(3).isIsselet2() == true && xiawu4.getText().toString() != "" && xiawu4.getText().toString().length() > 0) {
			xingqi4xiawu = "下午|" + xiawu4.getText().toString();
		} else {
			xingqi4xiawu = "|";
		}
		String xingqi4wanshang = "";
		if (list.get(3).isIsselet3() == true && wanshang4.getText().toString() != "" && wanshang4.getText().toString().length() > 0) {
			xingqi4wanshang = "晚上|" + wanshang4.getText().toString();
		} else {
			xingqi4wanshang = "|";
		}
		
		// Fifth day, index 4.
		String xingqi5shangwu = "";
		if (list.get(4).isIsselet1() == true && shangwu5.getText().toString() != "" && shangwu5.getText().toString().length() > 0) {
			xingqi5shangwu = "上午|" + shangwu5.getText().toString();
		} else {
			xingqi5shangwu = "|";
		}
		String xingqi5xiawu = "";
		if (list.get(4).isIsselet2() == true && xiawu5.getText().toString() != "" && xiawu5.getText().toString().length() > 0) {
			xingqi5xiawu = "下午|" + xiawu5.getText().toString();
		} else {
			xingqi5xiawu = "|";
		}
		String xingqi5wanshang = "";
		if (list.get(4).isIsselet3() == true && wanshang5.getText().toString() != "" && wanshang5.getText().toString().length() > 0) {
			xingqi5wanshang = "晚上|" + wanshang5.getText().toString();
		} else {
			xingqi5wanshang = "|";
		}
		
		// Sixth day, index 5.
		String xingqi6shangwu = "";
		if (list.get(5).isIsselet1() == true && shangwu6.getText().toString() != "" && shangwu6.getText().toString().length() > 0) {
			xingqi6shangwu = "上午|" + shangwu6.getText().toString();
		} else {
			xingqi6shangwu = "|";
		}
		String xingqi6xiawu = "";
		if (list.get(5).isIsselet2() == true && xiawu6.getText().toString() != "" && xiawu6.getText().toString().length() > 0) {
			xingqi6xiawu = "下午|" + xiawu6.getText().toString();
		} else {
			xingqi6xiawu = "|";
		}
		String xingqi6wanshang = "";
		if (list.get(5).isIsselet3() == true && wanshang6.getText().toString() != "" && wanshang6.getText().toString().length() > 0) {
			xingqi6wanshang = "晚上|" + wanshang6.getText().toString();
		} else {
			xingqi6wanshang = "|";
		}
		
		// Seventh day, index 6.
		String xingqi7shangwu = "";
		if (list.get(6).isIsselet1() == true && shangwu7.getText().toString() != "" && shangwu7.getText().toString().length() > 0) {
			xingqi7shangwu = "上午|" + shangwu7.getText().toString();
		} else {
			xingqi7shangwu = "|";
		}
		String xingqi7xiawu = "";
		if (list.get(6).isIsselet2() == true && xiawu7.getText().toString() != "" && xiawu7.getText().toString().length() > 0) {
			xingqi7xiawu = "下午|" + xiawu7.getText().toString();
		} else {
			xingqi7xiawu = "|";
		}
		String xingqi7wanshang = "";
		if (list.get(6).isIsselet3() == true && wanshang7.getText().toString() != "" && wanshang7.getText().toString().length() > 0) {
			xingqi7wanshang = "晚上|" + wanshang7.getText().toString();
		} else {
			xingqi7wanshang = "|";
		}
		
		try {
			// The arguments repeat a pattern seven times: the day name from list, then its
			// morning, afternoon and evening strings. The days follow list order, which is the
			// order the server returned them.
			String statr = dataCenter.setInterrogationTime(Const.uid, 
					list.get(0).getXingqi(), xingqi1shangwu, xingqi1xiawu, xingqi1wanshang, 
					list.get(1).getXingqi(), xingqi2shangwu, xingqi2xiawu, xingqi2wanshang, 
					list.get(2).getXingqi(), xingqi3shangwu, xingqi3xiawu, xingqi3wanshang, 
					list.get(3).getXingqi(), xingqi4shangwu, xingqi4xiawu, xingqi4wanshang, 
					list.get(4).getXingqi(), xingqi5shangwu, xingqi5xiawu, xingqi5wanshang, 
					list.get(5).getXingqi(), xingqi6shangwu, xingqi6xiawu, xingqi6wanshang, 
					list.get(6).getXingqi(), xingqi7shangwu, xingqi7xiawu, xingqi7wanshang);
			// commit_date is @UiThread, so the toast and finish run on the main thread.
			commit_date(statr);
		} catch (Exception e) {
			// If the request throws, commit_date is not reached. No toast appears and the screen
			// stays open.
			e.printStackTrace();
		}
		
	}
	@UiThread
	public void commit_date(String statr){
		try {
			// The reply is expected to be a JSON object with an integer ret field.
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			// Only ret 0 closes the screen. Any other value, or a response that is not valid
			// JSON, keeps it open with the user's changes.
			if (ret == 0) {
				// 保存成功
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
				// 回到上一个界面
				finish();
			} else {
				Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply that does not parse, or that lacks ret, shows the same failure toast as a
			// non-zero ret.
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@UiThread
	public void init_date(String statr){
		// A fresh list is made before parsing. After a non-zero ret or a parse error it is
		// therefore empty rather than null, and onClick's size check still blocks toggles and
		// saving.
		list = new ArrayList<MenZhenTime>();
		try {
			
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			// Entries are read only when ret is 0. Otherwise list stays empty and init_view draws
			// nothing.
			if (ret == 0) {
				JSONArray data = jsonObject.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					// Each element of data must be an object. Otherwise the cast fails.
					JSONObject jsonObject1 = (JSONObject) data.get(i);
					String week = jsonObject1.getString("week");
					jsonObject1.getString("time");
					String morning = jsonObject1.getString("morning");
					String afternoon = jsonObject1.getString("afternoon");
					String evening = jsonObject1.getString("evening");
					
					MenZhenTime mzt = new MenZhenTime();
					mzt.setXingqi(week);
					mzt.setShangwu(morning);
					mzt.setXiawu(afternoon);
					mzt.setWanshang(evening);
					// A slot starts selected exactly when the server sent non-empty text for it.
					// This is the same test init_view uses to show queding, so the flags and the
					// images start out in step.
					if (morning != null && morning.length() > 0) {
						mzt.setIsselet1(true);
					} else {
						mzt.setIsselet1(false);
					}
					if (afternoon != null && afternoon.length() > 0) {
						mzt.setIsselet2(true);
					} else {
						mzt.setIsselet2(false);
					}
					if (evening != null && evening.length() > 0) {
						mzt.setIsselet3(true);
					} else {
						mzt.setIsselet3(false);
					}
					// The position here becomes the row number. Entry i appears in the views whose
					// names end in i + 1.
					list.add(mzt);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Called on every path, including after a parse error. init_view's own size check decides
		// whether anything is drawn.
		init_view();
		
	}
	@UiThread
	public void init_view(){
		
		// Nothing is drawn for an empty list. Otherwise entries 0 to 6 fill the seven rows in
		// turn.
		if (list != null && list.size() > 0) {
			MenZhenTime mzt1 = list.get(0);
			xingqi1.setText(mzt1.getXingqi());
			// Only slots with non-empty text are changed here. They get their text, the queding
			// dot and a visible field. Empty slots keep whatever state the layout gives them.
			if (mzt1.getShangwu() != null && mzt1.getShangwu().length() > 0) {
				shangwu1.setText(mzt1.getShangwu());
				shangwu_img1.setImageResource(R.drawable.queding);
				shangwu1.setVisibility(View.VISIBLE);
				
			}
			if (mzt1.getXiawu() != null && mzt1.getXiawu().length() > 0) {
				xiawu1.setText(mzt1.getXiawu());
				xiawu_img1.setImageResource(R.drawable.queding);
				xiawu1.setVisibility(View.VISIBLE);
				
			}
			if (mzt1.getWanshang() != null && mzt1.getWanshang().length() > 0) {
				wanshang1.setText(mzt1.getWanshang());
				wanshang_img1.setImageResource(R.drawable.queding);
				wanshang1.setVisibility(View.VISIBLE);
				
			}
			// Second row, index 1. Each later block follows the same three steps with the next
			// index and view suffix.
			MenZhenTime mzt2 = list.get(1);
			xingqi2.setText(mzt2.getXingqi());
			if (mzt2.getShangwu() != null && mzt2.getShangwu().length() > 0) {
				shangwu2.setText(mzt2.getShangwu());
				shangwu_img2.setImageResource(R.drawable.queding);
				shangwu2.setVisibility(View.VISIBLE);
				
			}
			if (mzt2.getXiawu() != null && mzt2.getXiawu().length() > 0) {
				xiawu2.setText(mzt2.getXiawu());
				xiawu_img2.setImageResource(R.drawable.queding);
				xiawu2.setVisibility(View.VISIBLE);
				
			}
			if (mzt2.getWanshang() != null && mzt2.getWanshang().length() > 0) {
				wanshang2.setText(mzt2.getWanshang());
				wanshang_img2.setImageResource(R.drawable.queding);
				wanshang2.setVisibility(View.VISIBLE);
				
			}
			MenZhenTime mzt3 = list.get(2);
			xingqi3.setText(mzt3.getXingqi());
			if (mzt3.getShangwu() != null && mzt3.getShangwu().length() > 0) {
				shangwu3.setText(mzt3.getShangwu());
				shangwu_img3.setImageResource(R.drawable.queding);
				shangwu3.setVisibility(View.VISIBLE);
				
			}
			if (mzt3.getXiawu() != null && mzt3.getXiawu().length() > 0) {
				xiawu3.setText(mzt3.getXiawu());
				xiawu_img3.setImageResource(R.drawable.queding);
				xiawu3.setVisibility(View.VISIBLE);
				
			}
			if (mzt3.getWanshang() != null && mzt3.getWanshang().length() > 0) {
				wanshang3.setText(mzt3.getWanshang());
				wanshang_img3.setImageResource(R.drawable.queding);
				wanshang3.setVisibility(View.VISIBLE);
				
			}
			MenZhenTime mzt4 = list.get(3);
			xingqi4.setText(mzt4.getXingqi());
			if (mzt4.getShangwu() != null && mzt4.getShangwu().length() > 0) {
				shangwu4.setText(mzt4.getShangwu());
				shangwu_img4.setImageResource(R.drawable.queding);
				shangwu4.setVisibility(View.VISIBLE);
				
			}
			if (mzt4.getXiawu() != null && mzt4.getXiawu().length() > 0) {
				xiawu4.setText(mzt4.getXiawu());
				xiawu_img4.setImageResource(R.drawable.queding);
				xiawu4.setVisibility(View.VISIBLE);
				
			}
			if (mzt4.getWanshang() != null && mzt4.getWanshang().length() > 0) {
				wanshang4.setText(mzt4.getWanshang());
				wanshang_img4.setImageResource(R.drawable.queding);
				wanshang4.setVisibility(View.VISIBLE);
				
			}
			MenZhenTime mzt5 = list.get(4);
			xingqi5.setText(mzt5.getXingqi());
			if (mzt5.getShangwu() != null && mzt5.getShangwu().length() > 0) {
				shangwu5.setText(mzt5.getShangwu());
				shangwu_img5.setImageResource(R.drawable.queding);
				shangwu5.setVisibility(View.VISIBLE);
				
			}
			if (mzt5.getXiawu() != null && mzt5.getXiawu().length() > 0) {
				xiawu5.setText(mzt5.getXiawu());
				xiawu_img5.setImageResource(R.drawable.queding);
				xiawu5.setVisibility(View.VISIBLE);
				
			}
			if (mzt5.getWanshang() != null && mzt5.getWanshang().length() > 0) {
				wanshang5.setText(mzt5.getWanshang());
				wanshang_img5.setImageResource(R.drawable.queding);
				wanshang5.setVisibility(View.VISIBLE);
				
			}
			MenZhenTime mzt6 = list.get(5);
			xingqi6.setText(mzt6.getXingqi());
			if (mzt6.getShangwu() != null && mzt6.getShangwu().length() > 0) {
				shangwu6.setText(mzt6.getShangwu());
				shangwu_img6.setImageResource(R.drawable.queding);
				shangwu6.setVisibility(View.VISIBLE);
				
			}
			if (mzt6.getXiawu() != null && mzt6.getXiawu().length() > 0) {
				xiawu6.setText(mzt6.getXiawu());
				xiawu_img6.setImageResource(R.drawable.queding);
				xiawu6.setVisibility(View.VISIBLE);
				
			}
			if (mzt6.getWanshang() != null && mzt6.getWanshang().length() > 0) {
				wanshang6.setText(mzt6.getWanshang());
				wanshang_img6.setImageResource(R.drawable.queding);
				wanshang6.setVisibility(View.VISIBLE);
				
			}
			// Last row, index 6, the highest index the save and the toggles use.
			MenZhenTime mzt7 = list.get(6);
			xingqi7.setText(mzt7.getXingqi());
			if (mzt7.getShangwu() != null && mzt7.getShangwu().length() > 0) {
				shangwu7.setText(mzt7.getShangwu());
				shangwu_img7.setImageResource(R.drawable.queding);
				shangwu7.setVisibility(View.VISIBLE);
				
			}
			if (mzt7.getXiawu() != null && mzt7.getXiawu().length() > 0) {
				xiawu7.setText(mzt7.getXiawu());
				xiawu_img7.setImageResource(R.drawable.queding);
				xiawu7.setVisibility(View.VISIBLE);
				
			}
			if (mzt7.getWanshang() != null && mzt7.getWanshang().length() > 0) {
				wanshang7.setText(mzt7.getWanshang());
				wanshang_img7.setImageResource(R.drawable.queding);
				wanshang7.setVisibility(View.VISIBLE);
				
			}
		}
	}
	
	/**
	 * Back, 完成 and the 21 slot dots share one handler. The suffix on each dot id picks the day,
	 * and the prefix picks which of Isselet1, Isselet2 or Isselet3 is toggled.
	 */
	@Click({R.id.lyReturn, R.id.rightBtn,
		R.id.shangwu_img1,
		R.id.xiawu_img1,
		R.id.wanshang_img1,
		R.id.shangwu_img2,
		R.id.xiawu_img2,
		R.id.wanshang_img2,
		R.id.shangwu_img3,
		R.id.xiawu_img3,
		R.id.wanshang_img3,
		R.id.shangwu_img4,
		R.id.xiawu_img4,
		R.id.wanshang_img4,
		R.id.shangwu_img5,
		R.id.xiawu_img5,
		R.id.wanshang_img5,
		R.id.shangwu_img6,
		R.id.xiawu_img6,
		R.id.wanshang_img6,
		R.id.shangwu_img7,
		R.id.xiawu_img7,
		R.id.wanshang_img7
			
	})
	void onClick(View v) {
		// The three image ids of each day toggle that day's entry in list: shangwu sets Isselet1,
		// xiawu Isselet2 and wanshang Isselet3. Until the seven days have loaded, only 返回 acts.
		if (v.getId() != R.id.lyReturn && (list == null || list.size() < 7)) {
			// This check keeps the toggles and update_date from running while list is null or
			// holds fewer than seven entries.
			return;
		}
		switch (v.getId()) {
			case R.id.rightBtn:// 完成
				// commit_date goes back to the previous screen once the times are saved.
				update_date();
				break;
			case R.id.lyReturn:
				// Leaves without saving, so toggles and typed text are dropped.
				finish();
				break;
			case R.id.shangwu_img1:
				// Two drawables loaded from the same resource share a ConstantState. Equality here
				// means the dot currently shows weiqueren. Any other image, including queding,
				// counts as selected and takes the else branch.
				if (shangwu_img1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					// The image, the field's visibility and the flag change together. update_date
					// reads only the flag, so skipping that step would make the screen and the
					// saved data disagree.
					shangwu_img1.setImageResource(R.drawable.queding);
					shangwu1.setVisibility(View.VISIBLE);
					list.get(0).setIsselet1(true);
				} else {
					// Deselecting hides the field and clears the flag. The text stays in the
					// EditText and comes back if the slot is selected again.
					shangwu_img1.setImageResource(R.drawable.weiqueren);
					shangwu1.setVisibility(View.GONE);
					list.get(0).setIsselet1(false);
				}
				break;
			case R.id.xiawu_img1:
				// Same toggle for the first day's afternoon, which drives Isselet2 of list.get(0).
				if (xiawu_img1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					xiawu_img1.setImageResource(R.drawable.queding);
					xiawu1.setVisibility(View.VISIBLE);
					list.get(0).setIsselet2(true);
				} else {
					xiawu_img1.setImageResource(R.drawable.weiqueren);
					xiawu1.setVisibility(View.GONE);
					list.get(0).setIsselet2(false);
				}
				break;
			case R.id.wanshang_img1:
				// Same toggle for the first day's evening, which drives Isselet3 of list.get(0).
				if (wanshang_img1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					wanshang_img1.setImageResource(R.drawable.queding);
					wanshang1.setVisibility(View.VISIBLE);
					list.get(0).setIsselet3(true);
				} else {
					wanshang_img1.setImageResource(R.drawable.weiqueren);
					wanshang1.setVisibility(View.GONE);
					list.get(0).setIsselet3(false);
				}
				break;
				
			case R.id.shangwu_img2:
				// Second day, list.get(1): the morning dot. The next two cases toggle afternoon
				// and evening the same way.
				if (shangwu_img2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					shangwu_img2.setImageResource(R.drawable.queding);
					shangwu2.setVisibility(View.VISIBLE);
					list.get(1).setIsselet1(true);
				} else {
					shangwu_img2.setImageResource(R.drawable.weiqueren);
					shangwu2.setVisibility(View.GONE);
					list.get(1).setIsselet1(false);
				}
				break;
			case R.id.xiawu_img2:
				if (xiawu_img2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					xiawu_img2.setImageResource(R.drawable.queding);
					xiawu2.setVisibility(View.VISIBLE);
					list.get(1).setIsselet2(true);
				} else {
					xiawu_img2.setImageResource(R.drawable.weiqueren);
					xiawu2.setVisibility(View.GONE);
					list.get(1).setIsselet2(false);
				}
				break;
			case R.id.wanshang_img2:
				if (wanshang_img2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					wanshang_img2.setImageResource(R.drawable.queding);
					wanshang2.setVisibility(View.VISIBLE);
					list.get(1).setIsselet3(true);
				} else {
					wanshang_img2.setImageResource(R.drawable.weiqueren);
					wanshang2.setVisibility(View.GONE);
					list.get(1).setIsselet3(false);
				}
				break;
				
			case R.id.shangwu_img3:
				// Third day, list.get(2), using the same toggle for all three slots.
				if (shangwu_img3.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					shangwu_img3.setImageResource(R.drawable.queding);
					shangwu3.setVisibility(View.VISIBLE);
					list.get(2).setIsselet1(true);
				} else {
					shangwu_img3.setImageResource(R.drawable.weiqueren);
					shangwu3.setVisibility(View.GONE);
					list.get(2).setIsselet1(false);
				}
				break;
			case R.id.xiawu_img3:
				if (xiawu_img3.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					xiawu_img3.setImageResource(R.drawable.queding);
					xiawu3.setVisibility(View.VISIBLE);
					list.get(2).setIsselet2(true);
				} else {
					xiawu_img3.setImageResource(R.drawable.weiqueren);
					xiawu3.setVisibility(View.GONE);
					list.get(2).setIsselet2(false);
				}
				break;
			case R.id.wanshang_img3:
				if (wanshang_img3.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					wanshang_img3.setImageResource(R.drawable.queding);
					wanshang3.setVisibility(View.VISIBLE);
					list.get(2).setIsselet3(true);
				} else {
					wanshang_img3.setImageResource(R.drawable.weiqueren);
					wanshang3.setVisibility(View.GONE);
					list.get(2).setIsselet3(false);
				}
				break;
				
			case R.id.shangwu_img4:
				// Fourth day, list.get(3).
				if (shangwu_img4.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					shangwu_img4.setImageResource(R.drawable.queding);
					shangwu4.setVisibility(View.VISIBLE);
					list.get(3).setIsselet1(true);
				} else {
					shangwu_img4.setImageResource(R.drawable.weiqueren);
					shangwu4.setVisibility(View.GONE);
					list.get(3).setIsselet1(false);
				}
				break;
			case R.id.xiawu_img4:
				if (xiawu_img4.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					xiawu_img4.setImageResource(R.drawable.queding);
					xiawu4.setVisibility(View.VISIBLE);
					list.get(3).setIsselet2(true);
				} else {
					xiawu_img4.setImageResource(R.drawable.weiqueren);
					xiawu4.setVisibility(View.GONE);
					list.get(3).setIsselet2(false);
				}
				break;
			case R.id.wanshang_img4:
				if (wanshang_img4.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					wanshang_img4.setImageResource(R.drawable.queding);
					wanshang4.setVisibility(View.VISIBLE);
					list.get(3).setIsselet3(true);
				} else {
					wanshang_img4.setImageResource(R.drawable.weiqueren);
					wanshang4.setVisibility(View.GONE);
					list.get(3).setIsselet3(false);
				}
				break;
				
			case R.id.shangwu_img5:
				// Fifth day, list.get(4).
				if (shangwu_img5.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					shangwu_img5.setImageResource(R.drawable.queding);
					shangwu5.setVisibility(View.VISIBLE);
					list.get(4).setIsselet1(true);
				} else {
					shangwu_img5.setImageResource(R.drawable.weiqueren);
					shangwu5.setVisibility(View.GONE);
					list.get(4).setIsselet1(false);
				}
				break;
			case R.id.xiawu_img5:
				if (xiawu_img5.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					xiawu_img5.setImageResource(R.drawable.queding);
					xiawu5.setVisibility(View.VISIBLE);
					list.get(4).setIsselet2(true);
				} else {
					xiawu_img5.setImageResource(R.drawable.weiqueren);
					xiawu5.setVisibility(View.GONE);
					list.get(4).setIsselet2(false);
				}
				break;
			case R.id.wanshang_img5:
				if (wanshang_img5.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					wanshang_img5.setImageResource(R.drawable.queding);
					wanshang5.setVisibility(View.VISIBLE);
					list.get(4).setIsselet3(true);
				} else {
					wanshang_img5.setImageResource(R.drawable.weiqueren);
					wanshang5.setVisibility(View.GONE);
					list.get(4).setIsselet3(false);
				}
				break;
				
			case R.id.shangwu_img6:
				// Sixth day, list.get(5).
				if (shangwu_img6.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					shangwu_img6.setImageResource(R.drawable.queding);
					shangwu6.setVisibility(View.VISIBLE);
					list.get(5).setIsselet1(true);
				} else {
					shangwu_img6.setImageResource(R.drawable.weiqueren);
					shangwu6.setVisibility(View.GONE);
					list.get(5).setIsselet1(false);
				}
				break;
			case R.id.xiawu_img6:
				if (xiawu_img6.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					xiawu_img6.setImageResource(R.drawable.queding);
					xiawu6.setVisibility(View.VISIBLE);
					list.get(5).setIsselet2(true);
				} else {
					xiawu_img6.setImageResource(R.drawable.weiqueren);
					xiawu6.setVisibility(View.GONE);
					list.get(5).setIsselet2(false);
				}
				break;
			case R.id.wanshang_img6:
				if (wanshang_img6.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					wanshang_img6.setImageResource(R.drawable.queding);
					wanshang6.setVisibility(View.VISIBLE);
					list.get(5).setIsselet3(true);
				} else {
					wanshang_img6.setImageResource(R.drawable.weiqueren);
					wanshang6.setVisibility(View.GONE);
					list.get(5).setIsselet3(false);
				}
				break;
				
			case R.id.shangwu_img7:
				// Seventh day, list.get(6), the last row.
				if (shangwu_img7.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					shangwu_img7.setImageResource(R.drawable.queding);
					shangwu7.setVisibility(View.VISIBLE);
					list.get(6).setIsselet1(true);
				} else {
					shangwu_img7.setImageResource(R.drawable.weiqueren);
					shangwu7.setVisibility(View.GONE);
					list.get(6).setIsselet1(false);
				}
				break;
			case R.id.xiawu_img7:
				if (xiawu_img7.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					xiawu_img7.setImageResource(R.drawable.queding);
					xiawu7.setVisibility(View.VISIBLE);
					list.get(6).setIsselet2(true);
				} else {
					xiawu_img7.setImageResource(R.drawable.weiqueren);
					xiawu7.setVisibility(View.GONE);
					list.get(6).setIsselet2(false);
				}
				break;
			case R.id.wanshang_img7:
				// The final case. Any other id is ignored because the switch has no default
				// branch.
				if (wanshang_img7.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.weiqueren).getConstantState())) {
					wanshang_img7.setImageResource(R.drawable.queding);
					wanshang7.setVisibility(View.VISIBLE);
					list.get(6).setIsselet3(true);
				} else {
					wanshang_img7.setImageResource(R.drawable.weiqueren);
					wanshang7.setVisibility(View.GONE);
					list.get(6).setIsselet3(false);
				}
				break;
		}
	}

}

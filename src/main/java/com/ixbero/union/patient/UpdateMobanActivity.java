/*
 * Edits a FollowUpPlan passed in as the "list" extra, showing its StandardFollowUpPlan rows in a
 * swipe list whose single menu item deletes a row, and letting the user append rows with default
 * values. Row views post EventBus Message objects; onEventMainThread stores the row index in
 * `position` and opens a picker, and onActivityResult writes the picked value back into that same
 * row. Because of this, `position` must not change between launching a picker and receiving its
 * result. Saving checks that there is at least one row and a name, then joins the rows into one
 * string on a background thread and sends it through DataCenter.SaveDoctorsTemplate. result_tf
 * reads "ret" from the reply and either returns the edited plan to the caller or shows a message.
 */
package com.ixbero.union.patient;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixbero.union.R;
import com.ixbero.union.adapter.TemplateAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.FollowUpPlan;
import com.ixbero.union.bean.Message;
import com.ixbero.union.bean.StandardFollowUpPlan;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.dialog.TwoButtonDialog;
import com.ixbero.union.homepage.RemindTextActivity;
import com.ixbero.union.homepage.RemindTimeActivity;
import com.ixbero.union.homepage.SelectTimeActivity;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.util.InputUtil;
import com.ixbero.union.util.ViewUtil;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.update_moban)
public class UpdateMobanActivity extends BaseActivity {

	@ViewById(R.id.listview_zhouqi)
	SwipeMenuListView listview_zhouqi;

	@ViewById(R.id.add)
	LinearLayout add;

	@ViewById(R.id.lyReturn)
	ImageView lyReturn;

	@ViewById(R.id.moban_name)
	EditText moban_name;

	@ViewById(R.id.rightBtn)
	TextView rightBtn;

	TemplateAdapter adapter;

	FollowUpPlan fp;
	DataCenter dataCenter;
	private LoadingDialog mLoadingDialog;
	int position, group_index;
	String shoucang;

	@AfterViews
	public void viewDidLoad() {
		initTitle();
		fp = (FollowUpPlan) getIntent().getSerializableExtra("list");
		shoucang = getIntent().getStringExtra("shoucang");
		mLoadingDialog = new LoadingDialog(this);
		// The dialog stays up until setAdapter dismisses it, so setAdapter also serves as the end
		// of loading.
		mLoadingDialog.show();

		initList();
		EventBus.getDefault().register(this);
		MyExitApp.getInstance().addActivity(this);
	}

	public void initTitle() {
		setTitle(this, "编辑模板");
		bindRightButton(this, "保存");
	}

	public void initList() {
		dataCenter = new DataCenter();
		if (fp != null) {
			if (fp.getTemplateName() != null)
				moban_name.setText(fp.getTemplateName());
			setAdapter();
		}
	}

	@UiThread
	public void setAdapter() {
		mLoadingDialog.dismiss();
		if (fp.getStandardFollowUpPlan() != null) {
			adapter = new TemplateAdapter(this, fp.getStandardFollowUpPlan());
			listview_zhouqi.setAdapter(adapter);
			listview_zhouqi.setMenuCreator(creator);
			ViewUtil.setListViewHeightBasedOnChildren(listview_zhouqi);
			listview_zhouqi.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
					// The swiped row is kept in group_index because the delete dialog removes it
					// later, from inside a click listener. Index 0 is the only item that creator
					// adds.
					group_index = position;
					switch (index) {
					case 0:
						delete();
					}
					return false;
				}
			});
		}
	}

	@UiThread
	public void onEventMainThread(Message msg) {
		if ("layout_time".equals(msg.getFunction())) {

			position = (Integer) msg.getContent();
			// Row 0 never opens the interval picker, so the first row keeps the interval it was
			// given, which is "0" when add_info creates it on an empty list.
			if (position > 0) {
				Intent time_intent = new Intent(this, SelectTimeActivity.class);
				if (position == 1) {
					time_intent.putExtra("tv_interval", "0");
				} else {

					// The picker starts from the previous row's interval: row 1 gets 0, row 3
					// gets row 2's value.
					time_intent.putExtra("tv_interval", fp.getStandardFollowUpPlan().get(position - 1).getTimeInterval());
				}
				startActivityForResult(time_intent, 0);
			}
		}
		if ("layout_text".equals(msg.getFunction())) {
			position = (Integer) msg.getContent();
			Intent tixing_text_intent = new Intent(this, RemindTextActivity.class);
			tixing_text_intent.putExtra("tv_content", fp.getStandardFollowUpPlan().get(position).getContent());
			startActivityForResult(tixing_text_intent, 2);
		}
		if ("layout_tixing".equals(msg.getFunction())) {
			position = (Integer) msg.getContent();
			Intent tixing_intent = new Intent(this, RemindTimeActivity.class);
			tixing_intent.putExtra("remind_time", fp.getStandardFollowUpPlan().get(position).getRemindTime());
			startActivityForResult(tixing_intent, 1);
		}
		if ("layout_huanjiao".equals(msg.getFunction())) {
			position = (Integer) msg.getContent();
			Intent huanjiao_intent = new Intent(this, HuanJiaoAcitivty_.class);
			huanjiao_intent.putExtra("huanzhe_text", fp.getStandardFollowUpPlan().get(position).getPatientEducation());
			startActivityForResult(huanjiao_intent, 3);
		}

	}

	private int dp2px(int dp) {
		// For example, 60 dp on a screen with density 2.0 gives 120 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Asks for confirmation first. Only the right button removes the row at group_index and
	 * rebuilds the list, while the left button just closes the dialog.
	 */
	private void delete() {
		try {
			final TwoButtonDialog dialog = new TwoButtonDialog(this);
			dialog.setTitle("确定要删除本条计划？");
			dialog.setLeftButton("取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			dialog.setRightButton("确定", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					fp.getStandardFollowUpPlan().remove(group_index);
					setAdapter();
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	String time, tixing_time, tixing_text, huanjiao_text;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is applied only when it is RESULT_OK, so a cancelled picker, which may return
		// null data, leaves the row unchanged.
		if (requestCode == 0 && resultCode == RESULT_OK) {

			time = data.getStringExtra("tv_interval");
			update_list_jg();

		} else if (requestCode == 1 && resultCode == RESULT_OK) {

			tixing_time = data.getStringExtra("remind_time");
			update_list_tx();

		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			tixing_text = data.getStringExtra("tv_content");
			update_list_text();
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			huanjiao_text = data.getStringExtra("huanjiao_text");
			update_list_huanjiao();
		}
	}

	@UiThread
	public void update_list_jg() {
		fp.getStandardFollowUpPlan().get(position).setTimeInterval(time);
		adapter.notifyDataSetChanged();
	}

	@UiThread
	public void update_list_tx() {
		fp.getStandardFollowUpPlan().get(position).setRemindTime(tixing_time);
		adapter.notifyDataSetChanged();
	}

	@UiThread
	public void update_list_text() {
		fp.getStandardFollowUpPlan().get(position).setContent(tixing_text);
		adapter.notifyDataSetChanged();
	}

	@UiThread
	public void update_list_huanjiao() {
		fp.getStandardFollowUpPlan().get(position).setPatientEducation(huanjiao_text);
		adapter.notifyDataSetChanged();
	}

	@Click({ R.id.rightBtn, R.id.lyReturn, R.id.add })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightBtn:

			// A trimmed string is never null, so it is the length test that rejects an empty or
			// whitespace-only name.
			if (fp.getStandardFollowUpPlan() != null && fp.getStandardFollowUpPlan().size() > 0) {
				if (moban_name.getText().toString().trim() != null && moban_name.getText().toString().trim().length() > 0) {
					mLoadingDialog.show();
					save();

				} else {
					Const.Toast_statr(this, "请输入模版名");
				}

			} else {
				Const.Toast_statr(this, "请添加模版信息");
			}
			break;
		case R.id.lyReturn:
			finish();
			break;
		case R.id.add:
			add_info();
			break;
		}
	}

	@UiThread
	public void add_info() {
		StandardFollowUpPlan sf1 = new StandardFollowUpPlan();

		if (fp.getStandardFollowUpPlan().size() > 1) {
			int julinum = Integer.parseInt(fp.getStandardFollowUpPlan().get(fp.getStandardFollowUpPlan().size() - 1).getTimeInterval()) + 1;
			sf1.setTimeInterval(julinum + "");
		} else if (fp.getStandardFollowUpPlan().size() == 0) {

			sf1.setTimeInterval("0");
		} else {
			sf1.setTimeInterval("1");
		}
		sf1.setCompany("日");
		sf1.setRemindTime("0");
		sf1.setContent("无");
		sf1.setPatientEducation("无");
		sf1.setStartTime("");
		fp.getStandardFollowUpPlan().add(sf1);
		// setAdapter runs first so that adapter is not null when notifyDataSetChanged is called.
		setAdapter();
		adapter.notifyDataSetChanged();
	}

	@Background
	public void save() {

		// each plan: content#interval#unit##remindTime#education, plans joined by "|"
		str = "";
		// For example, two rows whose encoded content and education are a, b and c, d, with
		// intervals 0 and 1 and remind time 0, produce "a#0#日##0#b|c#1#日##0#d".
		for (int i = 0; i < fp.getStandardFollowUpPlan().size(); i++) {
			if (i == 0) {
				str = str + InputUtil.getEncodeStr(fp.getStandardFollowUpPlan().get(i).getContent()) + "#" + fp.getStandardFollowUpPlan().get(i).getTimeInterval() + "#"
						+ fp.getStandardFollowUpPlan().get(i).getCompany() + "#" + "#" + fp.getStandardFollowUpPlan().get(i).getRemindTime() + "#"
						+ InputUtil.getEncodeStr(fp.getStandardFollowUpPlan().get(i).getPatientEducation());
			} else {
				str = str + "|" + InputUtil.getEncodeStr(fp.getStandardFollowUpPlan().get(i).getContent()) + "#" + fp.getStandardFollowUpPlan().get(i).getTimeInterval() + "#"
						+ fp.getStandardFollowUpPlan().get(i).getCompany() + "#" + "#" + fp.getStandardFollowUpPlan().get(i).getRemindTime() + "#"
						+ InputUtil.getEncodeStr(fp.getStandardFollowUpPlan().get(i).getPatientEducation());
			}
		}
		try {
			String backInfo = "";
			// When `shoucang` is null, the plan's own ID is sent. When it equals "shoucang", an
			// empty ID is sent instead. In both cases the trimmed name is also stored in fp, so
			// the plan returned on success carries the new name.
			if (shoucang == null) {
				fp.setTemplateName(moban_name.getText().toString().trim());
				backInfo = dataCenter.SaveDoctorsTemplate(fp.getID(), fp.getTemplateID(), fp.getOneSections(), fp.getTwoSections(), moban_name.getText().toString().trim(),
						Const.getDoctorID(), str);
			} else if (shoucang.equals("shoucang")) {
				fp.setTemplateName(moban_name.getText().toString().trim());
				backInfo = dataCenter.SaveDoctorsTemplate("", fp.getTemplateID(), fp.getOneSections(), fp.getTwoSections(), moban_name.getText().toString().trim(),
						Const.getDoctorID(), str);
			}
			result_tf(backInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the one delete item for each row: red, 60 dp wide, with a white title at size 15.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			// create "delete" item
			SwipeMenuItem deleteItem = new SwipeMenuItem(UpdateMobanActivity.this);
			// set item background
			deleteItem.setBackground(new ColorDrawable(Color.RED));
			// set item width
			deleteItem.setWidth(dp2px(60));
			deleteItem.setTitle("删除");
			deleteItem.setTitleColor(getResources().getColor(R.color.white));
			deleteItem.setTitleSize(15);
			// add to menu
			menu.addMenuItem(deleteItem);
		}
	};

	String str = "";

	@Override
	protected void onDestroy() {
		// This unregister balances the register call in viewDidLoad. Without it, EventBus would
		// keep a reference to the finished activity and could still deliver messages to it.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@UiThread
	public void result_tf(String backInfo) {
		mLoadingDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(backInfo);
			String ret = jsonObject.getString("ret");
			if ("0".equals(ret)) {
				Const.Toast_statr(this, "保存成功");
				Intent intent = getIntent();
				intent.putExtra("list", fp);
				setResult(RESULT_OK, intent);
				finish();
			} else if ("3".equals(ret)) {
				Const.Toast_statr(this, "该模板名称已存在，请修改");
			} else {
				Const.Toast_statr(this, "保存失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mLoadingDialog.dismiss();
		}
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}
}

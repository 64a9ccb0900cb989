/*
 * Edits a follow-up plan passed in as the ZhenLiaoInfo extra "zhenliao", whose detail list of
 * StandardFollowUpPlan rows is shown in a swipe-menu list. Rows are added with default values,
 * removed through a confirmed swipe delete, and edited by EventBus messages that carry a row index
 * and open a picker activity. Results return through onActivityResult by request code and are
 * written into the row at position. The start date of row 0 anchors the schedule: change_time sets
 * each other row's start date to row 0's date plus that row's interval in days. Pressing ok
 * returns the edited object in the result intent.
 */
package com.ixbero.union.patient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixbero.union.R;
import com.ixbero.union.adapter.TemplateAdapter;
import com.ixbero.union.bean.Message;
import com.ixbero.union.bean.StandardFollowUpPlan;
import lhw.base.dialog.TimeSelectDialog;
import com.ixbero.union.dialog.TwoButtonDialog;
import com.ixbero.union.entity.ZhenLiaoInfo;
import com.ixbero.union.homepage.RemindTextActivity;
import com.ixbero.union.homepage.RemindTimeActivity;
import com.ixbero.union.homepage.SelectTimeActivity;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.util.ViewUtil;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.edit_zhenhoujihua)
public class EditJiHuaActivity extends Activity{
	@ViewById(R.id.after_outpatient_lv)
	SwipeMenuListView after_outpatient_lv;
	@ViewById(R.id.moban_name)
	EditText moban_name;
	@ViewById(R.id.money)
	EditText money;
	TemplateAdapter adapter;
	/**
	 * position is the row named by the last EventBus message and is read when a picker result
	 * arrives, so a second message before that result redirects the update; group_index is the row
	 * picked in the swipe menu for deletion.
	 */
	int position,group_index;
	/**
	 * Values read from the picker results (request codes 0 to 3) just before the matching
	 * update_list method runs.
	 */
	String time,tixing_time,tixing_text,huanjiao_text;
	ZhenLiaoInfo zhenliao;
	/**
	 * Start date chosen for row 0 in the TimeSelectDialog.
	 */
	String statr_time;

	/**
	 * The menu has one item, so index 0 in the click listener below always means delete.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			// create "delete" item
			SwipeMenuItem deleteItem = new SwipeMenuItem(
					EditJiHuaActivity.this);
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
	/**
	 * Converts using the screen density, truncated by the cast; for example 60 dp at density 2.0
	 * gives 120 px.
	 */
	private int dp2px(int dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }
	@AfterViews
	public void viewDidLoad(){
		initBoot();
	}
	public void initBoot(){
		// Without the extra nothing is shown, but the EventBus registration and exit tracking
		// below still happen.
		zhenliao=(ZhenLiaoInfo) getIntent().getSerializableExtra("zhenliao");
		if(zhenliao!=null){
			init_view();
			if(zhenliao.getListDetails()!=null&&zhenliao.getListDetails().size()>0){
				setAdapter();
			}
		}
		EventBus.getDefault().register(this);
		MyExitApp.getInstance().addActivity(this);
	}
	@UiThread
	public void init_view(){
		// A non-empty template name is shown and locked against editing; the same holds for the
		// price below.
		if(zhenliao.getTemplateName()!=null&&!zhenliao.getTemplateName().equals("")&&zhenliao.getTemplateName().length()>0){
			moban_name.setText(zhenliao.getTemplateName());
			moban_name.setEnabled(false);
		}
		if(zhenliao.getPrice()!=null&&!zhenliao.getPrice().equals("")&&zhenliao.getPrice().length()>0){
			money.setText(zhenliao.getPrice());
			money.setEnabled(false);
		}
	}
	/**
	 * Builds a new adapter over the live detail list on each call, so rows changed in the list
	 * appear after this or after notifyDataSetChanged.
	 */
	public void setAdapter(){
		adapter=new TemplateAdapter(this, zhenliao.getListDetails());
		after_outpatient_lv.setAdapter(adapter);
		after_outpatient_lv.setMenuCreator(creator);
		ViewUtil.setListViewHeightBasedOnChildren(after_outpatient_lv);
		// listener item click event
		after_outpatient_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener(){

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				group_index=position;
				switch (index) {
				case 0:
					delete();
					break;
				}
				return false;
			}
		});
	}
	private void delete(){
		try{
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
					// Removes the row and rebuilds the list; the start dates of the remaining rows
					// are not recomputed.
					zhenliao.getListDetails().remove(group_index);
					setAdapter();					
					dialog.dismiss();
				}
			});
			dialog.show();
		}catch(Exception e){}
	}
	@UiThread
	public void init_pw(){
		TimeSelectDialog dia = new TimeSelectDialog(this, 1);
		dia.setDialogDismissListener(new TimeSelectDialog.DialogDismissListener() {
			@Override
			public void onTimeSelect(String time_data) {
				statr_time=time_data;
				update_list_jg();
			}
		});
		dia.show();
	}
	@Click({R.id.lyReturn,R.id.add,R.id.ok})
	void onClick(View v) {
		switch(v.getId()){
		case R.id.lyReturn:
			this.finish();
			break;
		case R.id.ok:
			// Returns a result only when at least one row exists; otherwise it shows a toast and
			// the screen stays open.
			if(zhenliao!=null&&zhenliao.getListDetails()!=null&&zhenliao.getListDetails().size()>0){				
				zhenliao.setPrice(money.getText().toString().trim());
				zhenliao.setTemplateName(moban_name.getText().toString());
				
				Intent intent=getIntent();
				intent.putExtra("zhenliao", zhenliao);
				// The incoming intent is reused, so its other extras
				// go back to the caller.
				setResult(RESULT_OK, intent);
				finish();
			}else{
				Const.Toast_statr(this, "");
			}		
			break;
		case R.id.add:
			add_info();
			break;
		}


	}
	@UiThread
	public void add_info(){
		// New row interval: with two or more rows it is the last interval plus one (last "7" gives
		// "8"); an empty list gives "0", and one row gives "1". A non-numeric last interval makes
		// parseInt throw.
		StandardFollowUpPlan sf1=new StandardFollowUpPlan();
		if(zhenliao.getListDetails().size()>1){
			int julinum=Integer.parseInt(zhenliao.getListDetails().get(zhenliao.getListDetails().size()-1).getTimeInterval())+1;		
			sf1.setTimeInterval(julinum+"");
		}else if(zhenliao.getListDetails().size()==0){
			sf1.setTimeInterval("0");
		}else{
			sf1.setTimeInterval("1");	
		}
		sf1.setCompany("日");
		sf1.setRemindTime("提前一天");
		sf1.setContent("无");
		sf1.setPatientEducation("无");
		zhenliao.getListDetails().add(sf1);
	
		// Size is checked after the add: 1 means the new row is row 0 and starts today; 2 places
		// it one day after row 0; more places it its own interval after row 0, for example row 0
		// on day D with interval 8 gives D+8.
		if(zhenliao.getListDetails().size()==1){
			//那就是初诊时间
			Date dt = new Date();
			SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd");
			sf1.setStartTime(matter1.format(dt));
		}else if(zhenliao.getListDetails().size()>2){
			int julinum=Integer.parseInt(zhenliao.getListDetails().get(zhenliao.getListDetails().size()-1).getTimeInterval());
			change_time(julinum,zhenliao.getListDetails().size()-1);
		}else{
			change_time(1,zhenliao.getListDetails().size()-1);
		}
		setAdapter();
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes match those set in onEventMainThread: 0 interval, 1 remind time, 2
		// content, 3 patient education.
		if (requestCode==0&&resultCode==RESULT_OK) {
			time=data.getStringExtra("tv_interval");
			update_list_jg();

		}else if(requestCode==1&&resultCode==RESULT_OK){
			tixing_time=data.getStringExtra("remind_time");
			update_list_tx();
		}else if(requestCode==2&&resultCode==RESULT_OK){
			tixing_text=data.getStringExtra("tv_content");
			update_list_text();
		}else if(requestCode==3&&resultCode==RESULT_OK){
			huanjiao_text=data.getStringExtra("huanjiao_text");
			update_list_huanjiao();
		}
	}
	@UiThread
	public void update_list_jg(){
		// Row 0 keeps its interval and takes the dialog date instead; since every other row is
		// derived from it, all later rows are recomputed. Any other row recomputes only itself.
		if(position!=0){
			zhenliao.getListDetails().get(position).setTimeInterval(time);
		}
		zhenliao.getListDetails().get(position).setCompany("日");
		if(position==0){
			zhenliao.getListDetails().get(position).setStartTime(statr_time);
			if(zhenliao.getListDetails().size()>1){
				for(int i=1;i<zhenliao.getListDetails().size();i++){
					change_time(Integer.parseInt(zhenliao.getListDetails().get(i).getTimeInterval()),i);
				}
			}
		}else{
			change_time(Integer.parseInt(zhenliao.getListDetails().get(position).getTimeInterval()),position);
		}
		adapter.notifyDataSetChanged();
	}
	@UiThread
	public void update_list_tx(){
		zhenliao.getListDetails().get(position).setRemindTime(tixing_time);
		adapter.notifyDataSetChanged();
	}
	@UiThread
	public void update_list_text(){
		zhenliao.getListDetails().get(position).setContent(tixing_text);
		adapter.notifyDataSetChanged();
	}
	@UiThread
	public void update_list_huanjiao(){
		zhenliao.getListDetails().get(position).setPatientEducation(huanjiao_text);
		adapter.notifyDataSetChanged();

	}
	@SuppressLint("SimpleDateFormat")
	public void change_time(int tian,int position){
		Calendar dayc1 = new GregorianCalendar();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		 Date daystart=new Date();
		 try {
			daystart=df.parse(zhenliao.getListDetails().get(0).getStartTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dayc1.setTime(daystart);
		int Year = dayc1.get(Calendar.DATE);
		int day =  Year + tian*1;
		dayc1.set(Calendar.DATE,day);
		String dateStr = df.format(dayc1.getTime());
		zhenliao.getListDetails().get(position).setStartTime(dateStr);
	}
	@UiThread
	public void onEventMainThread(Message msg) {
		// Message content is cast to Integer as a row index; row 0 opens the date dialog, and any
		// later row opens the interval picker.
		if ("layout_time".equals(msg.getFunction())) {
			position=(Integer)msg.getContent();
			if(position>0){
				Intent time_intent=new Intent(this,SelectTimeActivity.class);
				// Row 1 starts the picker at 0; later rows at send the previous row's interval.
				if(position==1){
					time_intent.putExtra("tv_interval", "0");
				}else{
					time_intent.putExtra("tv_interval", zhenliao.getListDetails().get(position-1).getTimeInterval());
				}
				startActivityForResult(time_intent,0);
			}else if(position==0){
				init_pw();
			}
		}
		if ("layout_text".equals(msg.getFunction())) {
			position=(Integer)msg.getContent();
			Intent tixing_text_intent=new Intent(this,RemindTextActivity.class);
			tixing_text_intent.putExtra("tv_content", zhenliao.getListDetails().get(position).getContent());
			startActivityForResult(tixing_text_intent, 2);
		}
		if ("layout_tixing".equals(msg.getFunction())) {
			position=(Integer)msg.getContent();
			Intent tixing_intent=new Intent(this,RemindTimeActivity.class);
			tixing_intent.putExtra("remind_time", zhenliao.getListDetails().get(position).getRemindTime());
			startActivityForResult(tixing_intent, 1);
		}
		if ("layout_huanjiao".equals(msg.getFunction())) {
			position=(Integer)msg.getContent();
			// The current text is sent under "huanzhe_text", while the result is read back under
			// "huanjiao_text" in onActivityResult.
			Intent huanjiao_intent=new Intent(this,HuanJiaoAcitivty_.class);
			huanjiao_intent.putExtra("huanzhe_text", zhenliao.getListDetails().get(position).getPatientEducation());
			startActivityForResult(huanjiao_intent, 3);	
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initBoot, so this destroyed activity receives no further
		// messages.
		EventBus.getDefault().unregister(this);
	}


}

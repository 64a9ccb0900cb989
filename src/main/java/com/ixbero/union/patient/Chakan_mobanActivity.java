/*
 * Shows one follow-up plan template as a list of steps and lets the doctor edit, collect, delete
 * or apply it. A plan passed as the "moban" extra is shown at once. Otherwise the "ID" extra is
 * fetched in the background, parsed on the UI thread into fp and sp, and listed. The "state" extra
 * picks the fetch type and which buttons appear. The loading dialog shown in initBoot is dismissed
 * only by setAdapter. Edits and collects come back through onActivityResult with request code 0.
 * Several exits set RESULT_OK with "reuslt" true so the caller can react.
 */
package com.ixbero.union.patient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.TemplateAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.FollowUpPlan;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.bean.StandardFollowUpPlan;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.util.InputUtil;
import com.ixbero.union.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.chakan_moban)
public class Chakan_mobanActivity extends BaseActivity {
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;										//返回按钮
	@ViewById(R.id.use)
	TextView use;
	/**
	 * Steps currently bound to the list; replaced after each fetch or edit.
	 */
	List<StandardFollowUpPlan> sp;
	@ViewById(R.id.detail)
	ListView detail;											
	TemplateAdapter adapter;										//适配器
   @ViewById(R.id.moban_name)
   TextView moban_name;			//模板名称
   DataCenter dataCenter ;							//公共类
   /**
    * Plan being viewed; initList replaces it with a fresh object that result_tf fills field by
    * field.
    */
   FollowUpPlan fp;
   @ViewById(R.id.delete)
   TextView delete;
   List<StandardFollowUpPlan> list;
	 List<String> list1;
	/**
	 * Built by save as the encoded step string.
	 */
	String str = "";
	String name ;	
	@ViewById(R.id.rightBtn)
	TextView rightBtn;
	/**
	 * From the "state" extra, default 0; it selects fetch type "0" or "1", the button set and the
	 * back-key behaviour.
	 */
	int state; 
	
	LoadingDialog loadingDialog;
	
	@AfterViews
	public void viewDidLoad(){
		initTitle();
		initBoot();
	}
	
	public void initTitle(){
		setTitle(this, "查看模板");
		bindRightButton(this, "编辑");
	}
   public void initBoot(){
	   loadingDialog = new LoadingDialog(this);
	   loadingDialog.show();
	   dataCenter = new DataCenter();
	   fp = (FollowUpPlan) getIntent().getSerializableExtra("moban");
	   state = getIntent().getIntExtra("state", 0);
	   if(fp != null){
		   // A passed-in plan is shown without a network call; setAdapter also closes the loading
		   // dialog.
		   sp = fp.getStandardFollowUpPlan();
		   if(fp.getTemplateName() != null){
			   moban_name.setText(fp.getTemplateName());
		   }
		   delete.setVisibility(View.VISIBLE);
		   setAdapter();
		   PatientInfo patient_info = (PatientInfo) getIntent().getSerializableExtra("patient_info");
		   // The "use" button only makes sense with a patient to apply the template to.
		   if(patient_info == null){
			   use.setVisibility(View.GONE);
		   }
	   }else{
		   name = getIntent().getStringExtra("ID");
		   // State 0 shows a template that can only be collected: edit and delete are hidden.
		   if(state==0){
			   use.setText("收藏为我的模板");
			   rightBtn.setVisibility(View.GONE);
			   delete.setVisibility(View.GONE);
		   }else{
			   PatientInfo patient_info = (PatientInfo) getIntent().getSerializableExtra("patient_info");
			   if(patient_info == null){
				   use.setVisibility(View.GONE);
			   }
			   use.setText("选用此模板");
			   delete.setVisibility(View.VISIBLE);
		   }
		   // The fetch runs only for a non-empty ID.
		   if(name != null && !name.equals("")){
			   initList();
		   }
	   }
	   MyExitApp.getInstance().addActivity(this);
   }
   
	@Click({R.id.rightBtn,R.id.lyReturn,R.id.delete,R.id.use})
	void onClick(View v){
		switch(v.getId()){
		case R.id.rightBtn:
			//编辑
			Intent intent = new Intent(this, UpdateMobanActivity_.class);
			intent.putExtra("list", fp);
			startActivityForResult(intent, 0);
			break;
		case R.id.lyReturn:
			// 返回
			if(getIntent().getStringExtra("xincreat")!=null){
				Intent intent_fail = getIntent();
				intent_fail.putExtra("reuslt", true);
				setResult(Activity.RESULT_OK, intent_fail);
				finish();
			}else{	
				// The button label decides the exit: the "选用此模板" label, or a hidden use button
				// with a visible delete, means the caller gets RESULT_OK; any other case just
				// closes.
				if(use.getText().toString().trim().equals("选用此模板")){
					Intent intent_fail = getIntent();
					intent_fail.putExtra("reuslt", true);
					setResult(Activity.RESULT_OK, intent_fail);
					finish();
				}else{
					if(use.getVisibility() == View.GONE && delete.getVisibility() == View.VISIBLE){
						Intent intent_fail = getIntent();
						intent_fail.putExtra("reuslt", true);
						setResult(Activity.RESULT_OK, intent_fail);
						finish();
					}else{
						finish();
					}
				}
			}
			break;
		case R.id.delete:
			// 删除
			delete();
			break;
		case R.id.use:
			// The label set in initBoot or onActivityResult decides whether the button applies the
			// template or collects it.
			if(use.getText().toString().trim().equals("选用此模板")){//选用此模板
				Intent huanzhe_intent = new Intent(this, XuanYongMoBanActivity_.class);
				PatientInfo patient_info = (PatientInfo) getIntent().getSerializableExtra("patient_info");
				huanzhe_intent.putExtra("moban_info",fp);
				huanzhe_intent.putExtra("patient_info", patient_info);
				startActivity(huanzhe_intent);
			}else{
				PatientInfo patient_info = (PatientInfo) getIntent().getSerializableExtra("patient_info");
				if(patient_info == null){
					use.setVisibility(View.GONE);
				}
				//收藏为我的模板
				Intent intent_s = new Intent(this,UpdateMobanActivity_.class);
				intent_s.putExtra("list", fp);
				// The "shoucang" extra marks the edit screen as a collect rather than an edit;
				// both return to request code 0.
				intent_s.putExtra("shoucang", "shoucang");
				startActivityForResult(intent_s, 0);
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 0){
			if(resultCode == Activity.RESULT_OK){
				// If the edit screen returns a plan, the screen switches to the owned-template
				// view with edit and delete shown; with no plan it refetches by ID.
				if(data.getSerializableExtra("list") != null){
					fp = (FollowUpPlan) data.getSerializableExtra("list");
					PatientInfo patient_info = (PatientInfo) getIntent().getSerializableExtra("patient_info");
					if(patient_info == null){
						use.setVisibility(View.GONE);
					}else{
						use.setVisibility(View.VISIBLE);
						use.setText("选用此模板");
					}
					delete.setVisibility(View.VISIBLE);
					rightBtn.setVisibility(View.VISIBLE);
					moban_name.setText(fp.getTemplateName());
					sp = fp.getStandardFollowUpPlan();
					setAdapter();
				}else{
					initList();
				}
			}
		}
	}	
	//删除模板
	@Background
	public void delete(){
		try {
			// Needs fp to be set; the reply is handled on the UI thread, which always closes the
			// screen once it parses.
			String s = dataCenter.DeleteDoctorsTemplate(fp.getID());
			result_delete(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Background
	public void initList(){
		// New objects are made before the request so result_tf fills a fresh plan; list and list1
		// start empty.
		fp = new FollowUpPlan();
		sp = new ArrayList<StandardFollowUpPlan>();
		list = new ArrayList<StandardFollowUpPlan>();
		list1 = new ArrayList<String>();
		String s = "";
		try {
			if(state==0){
				s = dataCenter.TemplateDetailedData("0",name,Const.doctorID);
			}else{
				s = dataCenter.TemplateDetailedData("1",name,Const.doctorID);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the request throws, s stays empty, parsing fails in result_tf, and the list is still
		// reset and the dialog closed.
		result_tf(s);
	}
	@UiThread
	public void result_tf(String backInfo){
			try {
				// The encoded comma "%2C" is turned back into "," before parsing. "data" is read
				// before "ret", so a reply without "data" skips even the error toast.
				JSONObject jsonObject = new JSONObject(backInfo.replaceAll("%2C", ","));
				JSONObject data = new JSONObject(jsonObject.getString("data"));
				String ret = jsonObject.getString("ret");
				if("0".equals(ret)){
					Gson gson = new Gson();
					sp = gson.fromJson(data.getString("standardFollowUpPlan"), new TypeToken<List<StandardFollowUpPlan>>() { }.getType());
					fp.setID(data.getString("ID"));
					fp.setDoctorID(data.getString("DoctorID"));
					fp.setOneSections(data.getString("OneSections"));
					fp.setTemplateID(data.getString("TemplateID"));
					fp.setTemplateName(data.getString("TemplateName"));
					moban_name.setText(data.getString("TemplateName"));
					fp.setTemplateType(data.getString("TemplateType"));
					fp.setTwoSections(data.getString("TwoSections"));
					if(sp!=null){
						// Start times from the server are cleared on every step.
						for(int i=0;i<sp.size();i++){
							sp.get(i).setStartTime("");
						}
						fp.setStandardFollowUpPlan(sp);
					}else{
						sp = new ArrayList<StandardFollowUpPlan>();
						fp.setStandardFollowUpPlan(sp);
					}
				}else{
					Const.Toast_statr(Chakan_mobanActivity.this, "系统错误");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Called outside the try so the loading dialog closes even when parsing fails.
			setAdapter();
	}
	@UiThread
	public void setAdapter(){
		loadingDialog.dismiss();
		if(sp!=null){
			adapter = new TemplateAdapter(this, sp);
			detail.setAdapter(adapter);
			// Sets the list's height to the total height of all its rows.
			ViewUtil.setListViewHeightBasedOnChildren(detail);
		}
	}
	
	@Background
	public void save(){
		str = "";
		// Each step becomes content#interval#company##remind#education, with steps joined by "|".
		// A remind time of "提前一天" maps to "0", anything else to "1". For example, two steps give
		// "A#3#天##0#E1|B#7#天##1#E2".
		for(int i=0;i<fp.getStandardFollowUpPlan().size();i++){
			String state;
			if(fp.getStandardFollowUpPlan().get(i).getRemindTime().equals("提前一天")){
				state = "0";
			}else{
				state = "1";
			}
			if(i==0){
				str +=fp.getStandardFollowUpPlan().get(i).getContent()+"#"+fp.getStandardFollowUpPlan().get(i).getTimeInterval()+"#"+fp.getStandardFollowUpPlan().get(i).getCompany()+"#"+""+"#"+state+"#"+fp.getStandardFollowUpPlan().get(i).getPatientEducation();
			}else{
				str +="|"+fp.getStandardFollowUpPlan().get(i).getContent()+"#"+fp.getStandardFollowUpPlan().get(i).getTimeInterval()+"#"+fp.getStandardFollowUpPlan().get(i).getCompany()+"#"+""+"#"+state+"#"+fp.getStandardFollowUpPlan().get(i).getPatientEducation();
			}
		}
		try {
			// The first argument is sent empty, and the joined string is encoded before sending.
			String s = dataCenter.SaveDoctorsTemplate("", fp.getTemplateID(), fp.getOneSections(),fp.getTwoSections(), moban_name.getText().toString(), Const.getDoctorID(), InputUtil.getEncodeStr(str));
			result_save(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@UiThread
	public void result_save(String backInfo){
		try {
			JSONObject object = new JSONObject(backInfo);
			String ret = object.getString("ret");
			if("0".equals(ret)){
				Const.Toast_statr(Chakan_mobanActivity.this, "收藏成功");
				// On success the plan takes list as its steps and the owner buttons are shown.
				fp.setStandardFollowUpPlan(list);
				rightBtn.setVisibility(View.VISIBLE);
				delete.setVisibility(View.VISIBLE);
			}else{
				Const.Toast_statr(Chakan_mobanActivity.this, "收藏失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@UiThread
	public void result_delete(String backInfo){
		try {
			JSONObject object = new JSONObject(backInfo);
			String ret = object.getString("ret");
			if("0".equals(ret)){
				Toast.makeText(Chakan_mobanActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(Chakan_mobanActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
			}
			// The result is set and the screen closed whether or not the delete worked, so the
			// caller refreshes either way.
			Intent intent_fail = getIntent();
			intent_fail.putExtra("reuslt", true);
			setResult(Activity.RESULT_OK, intent_fail);
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// A repeat count of 0 means only the first press of a held back key is handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { 
			// State 1 returns a result and consumes the key. Other states close the screen and
			// return false.
			if(state==1){
				Intent intent_fail = getIntent();
				intent_fail.putExtra("reuslt", true);
				setResult(Activity.RESULT_OK, intent_fail);
				finish();
				
				return true;
			}else{
				this.finish();
			}
		} 
		return false; 
	} 
	
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		
	}
}

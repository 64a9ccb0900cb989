/*
 * Lets a doctor switch four paid consultation services on or off, set their prices, and submit the
 * result to the server. On load, two background queries run: one returns the current service
 * settings, which are parsed on the UI thread into shared entity objects that fill the price
 * fields, spinners and toggles; the other returns clinic hours, which decide whether the plus-sign
 * toggle may be switched. The counters jilu1 to jilu4 hold each toggle's on/off state by parity
 * and drive icons, field enabling and submit validation. Submitting copies the field values back
 * into the entities and sends them as URL-encoded Gson JSON. Leaving compares a JSON snapshot
 * taken after loading with the current state and asks for confirmation when they differ.
 */
package com.ixbero.union.myinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.MenZhenTime;
import com.ixbero.union.bean.ServiceSetUpNow;
import com.ixbero.union.dialog.TwoButtonDialog;
import com.ixbero.union.entity.ImageAndText;
import com.ixbero.union.entity.PlusService;
import com.ixbero.union.entity.PriseAndTime;
import com.ixbero.union.entity.PrivateDoctors;
import com.ixbero.union.entity.SPCycles;
import com.ixbero.union.entity.ServicePhone;
import com.ixbero.union.entity.ServiceSetUp;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;
import com.ixbero.union.util.WindowUtil;
import com.ixbero.union.widget.RadioSpinner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

@EActivity(R.layout.doctor_fuwukaitong)
public class DoctorFuwukaitongActivity extends BaseActivity {
	
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	
	
	
	/**
	 * Used for all three server calls; it is created in viewDidLoad before the background queries
	 * that use it start.
	 */
	DataCenter dataCenter;
	PreferenceHelper preferenceHelper;
	
	
	
	@ViewById(R.id.shezhi)
	TextView shezhi;
	
	
	
	@Override
	protected void initContentView(Bundle savedInstanceState) {

	}


	
	/**
	 * Order matters here: the entity objects must exist before serveceOpenSelect and select_date
	 * start, since their results are written into them, and the spinner items must be set before
	 * parsed results select spinner positions.
	 */
	@AfterViews
	public void viewDidLoad() {
		initTitle();
		init_img1_change();
		init_img2_change();
		init_img3_change();
		init_img4_change();
		preferenceHelper=new PreferenceHelper(DoctorFuwukaitongActivity.this);
		dataCenter=new DataCenter();
		imageAndText=new ImageAndText();
		plusService=new PlusService();
		privateDoctors= new PrivateDoctors();
		servicePhone=new ServicePhone();
		priseAndTime=new PriseAndTime();
		spCycles=new SPCycles();
		talTime=new ArrayList<SPCycles>();
		serviceSetUp=new ServiceSetUp();
		overSetUp=new ServiceSetUp();
		serviceSetUpNow=new ServiceSetUpNow();
		init_list();
		init_sp_3();
		init_sp_2();
		select_date();
		serveceOpenSelect();
		MyExitApp.getInstance().addActivity(this);
	}
	
	public void initTitle(){
		setTitle(this, "服务开通");
		bindRightButton(this, "提交");
	}
	

	/**
	 * 初始化左边 对钩图标
	 */
	@UiThread
	public void init_img(){
		// An empty string, null or "[]" (an empty JSON array of call times) all show the
		// unconfirmed icon; any other text, such as a one-element array, shows the confirmed icon.
		if("".equals(talkTime)||talkTime == null){
			img.setImageResource(R.drawable.weiqueren);
		}else if("[]".equals(talkTime)){
			img.setImageResource(R.drawable.weiqueren);
		}else{
			img.setImageResource(R.drawable.queding);	
		}
	}
	
	/**
	 * The setters update and return the shared entity fields, so both ServiceSetUp objects wrap
	 * the same four instances; serviceSetUp also carries Const.uid and Const.doctorID for
	 * submission, while overSetUp is built without them for comparison with the NeverSetUp
	 * snapshot.
	 */
	private void setService(){
		//图文
		ImageAndText imageAndText=setImageAndText();
		//私人
		PrivateDoctors privateDoctors=setPrivateDoctors();
		//电话
		ServicePhone servicePhone=setServicePhone();
		//加号
		PlusService plusService=setPlusService();
		
		//参数
		serviceSetUp=new ServiceSetUp(Const.uid,Const.doctorID,privateDoctors,servicePhone,imageAndText, plusService);
		overSetUp=new ServiceSetUp(privateDoctors, servicePhone, imageAndText,
				plusService);
	}
	
	/*服务设置保存
	 */
	@Background
	public void modifyServeceOpen(){
		// Serializes serviceSetUp, so setService must run first; onClick does this before calling
		// here.
		String strr=getGsonReturn();
		try {
			String str=dataCenter.ModifyServeceOpen(Const.uid,strr);
			SetUpReturn(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the reply's "msg" value, or "" when the reply is not JSON or has no "msg" key.
	 */
	private String SetUpReturn(String str){
		String msg="";
		try {
			JSONObject jsonObject=new JSONObject(str);
			msg= jsonObject.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * 服务开通查询
	 */
	@Background
	public void serveceOpenSelect(){
		try{
			// The reply goes to getJsonAnalytical, which is @UiThread, so views are only touched
			// on the main thread; a network failure is printed and the screen keeps its defaults.
			String str=dataCenter.GetServeceOpen(Const.uid);
			getJsonAnalytical(str);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * These entities are shared: parsing fills them, the toggles change their isOpen, and the set*
	 * methods overwrite prices and units before submit.
	 */
	PriseAndTime priseAndTime;
	 PlusService plusService;//加号
	 /**
	  * JSON snapshot of serviceSetUpNow taken right after a successful parse; it stays null when
	  * the query fails or ret is not "0", and the back button then finishes without asking.
	  */
	 String NeverSetUp;
	ImageAndText imageAndText;
	PrivateDoctors privateDoctors;
	ServicePhone servicePhone;
	/**
	 * Holds one entry, rebuilt by setPrivateDoctors; onClick reads get(0) as the private-doctor
	 * price.
	 */
	List<PriseAndTime> list_priseAndTime=new ArrayList<PriseAndTime>();
	ServiceSetUpNow serviceSetUpNow;
	@UiThread
	public void getJsonAnalytical(String str){
		
	 try {
		JSONObject jsonObject=new JSONObject(str);
		// A "ret" of "0" marks success; only then is "data" read, which must hold the
		// ServiceProvisioning, PrivateDoctors and ServicePhone arrays, otherwise a JSONException
		// aborts the whole parse.
		String ret=jsonObject.getString("ret");
		 
		 List<PriseAndTime> list_never=new ArrayList<PriseAndTime>();
		if("0".equals(ret)){
			JSONObject data= jsonObject.getJSONObject("data");
			JSONArray jsonArrayServiceProvisioning=data.getJSONArray("ServiceProvisioning");
			JSONArray jsonArrayPrivateDoctors=data.getJSONArray("PrivateDoctors");
			JSONArray jsonArrayServicePhone=data.getJSONArray("ServicePhone");
			// Entries of type "1" fill imageAndText and entries of type "4" fill plusService;
			// isOpen "0" or "1" sets the matching counter, and any other value leaves it
			// unchanged.
			for(int i=0;i<jsonArrayServiceProvisioning.length();i++){
				JSONObject jsonObjectServiceProvisioning = (JSONObject) jsonArrayServiceProvisioning.get(i);
				String type=jsonObjectServiceProvisioning.getString("type");
				if("1".equals(type)){
					String isOpen=jsonObjectServiceProvisioning.getString("isOpen");
					
					
					String price=jsonObjectServiceProvisioning.getString("price");
					imageAndText.setIsOpen(isOpen);
					if("0".equals(isOpen)){
						jilu1=0;
					}else if("1".equals(isOpen)){
					jilu1=1;
					}
					imageAndText.setPrice(price);
					imageAndText.setIsCustom("1");
					imageAndText.setUnit("次");
					serviceSetUpNow.setGraphic(imageAndText);
				}
				if("4".equals(type)){
					String isOpen=jsonObjectServiceProvisioning.getString("isOpen");
					if("0".equals(isOpen)){
						jilu4=0;
					}else if("1".equals(isOpen)){
					jilu4=1;
					}
					String price = jsonObjectServiceProvisioning.getString("price");
					plusService.setIsOpen(isOpen);
					plusService.setPrice(price);
					plusService.setIsCustom("1");
					plusService.setUnit("次");
					serviceSetUpNow.setPlussign(plusService);
				}
			}
			for(int j=0;j<jsonArrayPrivateDoctors.length();j++){
				JSONObject jsonObjectPrivateDoctors= (JSONObject) jsonArrayPrivateDoctors.get(j);
				String type=jsonObjectPrivateDoctors.getString("type");
				if("3".equals(type)){
					String isOpen=jsonObjectPrivateDoctors.getString("isOpen");
					// An empty isOpen is treated as "0", so the private-doctor toggle starts
					// closed.
					if("".equals(isOpen)||isOpen==null){
						isOpen="0";
					}
					
					if("0".equals(isOpen)){
						jilu2=0;
					}else if("1".equals(isOpen)){
					jilu2=1;
					}
					privateDoctors.setIsOpen(isOpen);
					privateDoctors.setIsCustom("1");
					
					
					// Each "time" value is "price,unit", e.g. "200,元/月" puts 200 in siren_jiage
					// and selects spinner index 1; with several entries the last one stays in the
					// field.
					JSONArray all=jsonObjectPrivateDoctors.getJSONArray("all");
					for(int k=0;k<all.length();k++){
						JSONObject jsonObjectPriseAndTime= (JSONObject) all.get(k);
						String time=jsonObjectPriseAndTime.getString("time");
						PriseAndTime priseAndTime=new PriseAndTime();
						String time1=time;
						String[] code=time1.split("[,]");
						if(code[0]!=null){
							siren_jiage.setText(code[0].toString());				
							priseAndTime.setPrice(code[0].toString());
						} 
						// Units must match exactly; the index order follows bb, whose padded
						// labels are not compared here.
						if(code[1].equals("元/周")){
							sp_2.setSelection(0, true);
							priseAndTime.setUnit("元/周");
						}else if(code[1].equals("元/月")){
							sp_2.setSelection(1, true);
							priseAndTime.setUnit("元/月");
						}else if(code[1].equals("元/季度")){
							sp_2.setSelection(2, true);
							priseAndTime.setUnit("元/季度");
						}else if(code[1].equals("元/半年")){
							sp_2.setSelection(3, true);
							priseAndTime.setUnit("元/半年");
						}else if(code[1].equals("元/年")){
							sp_2.setSelection(4, true);
							priseAndTime.setUnit("元/年");
						}
						list_never.add(priseAndTime);
						// Every entry is added to the same list_never, so the PDCycles list ends
						// up holding all parsed entries.
						privateDoctors.setPDCycles(list_never);
					}
				}
				// Runs for every element of the array, not only type "3".
				serviceSetUpNow.setPrivateDoctors(privateDoctors);
			}
			for(int i=0;i<jsonArrayServicePhone.length();i++){
				JSONObject jsonObjectServicePhone = (JSONObject) jsonArrayServicePhone.get(i);
				String type=jsonObjectServicePhone.getString("type");
				// Type "2" is phone consultation; a unit like "元/10分钟" keeps only the text after
				// "/", giving "10分钟", which initServicePhone maps to spinner index 1.
				if("2".equals(type)){
					String isOpen=jsonObjectServicePhone.getString("isOpen");
					if("0".equals(isOpen)){
						jilu3=0;
					}else if("1".equals(isOpen)){
					jilu3=1;
					}
					servicePhone.setIsOpen(isOpen);
					String unit=jsonObjectServicePhone.getString("unit");
					String unit_xg=unit.substring(unit.indexOf("/")+1, unit.length());
					servicePhone.setUnit(unit_xg);
					String price=jsonObjectServicePhone.getString("price");
					servicePhone.setPrice(price);
					servicePhone.setIsCustom("1");
					JSONArray all=jsonObjectServicePhone.getJSONArray("all");
					// Keeps the raw "all" array text; it drives the check icon and is handed to
					// the talk-time screen.
					talkTime=all.toString();
					// Each call-time entry is appended to talTime with a fixed code per weekday
					// from 周一 to 周日 and an empty date; an unrecognized weekday leaves the code
					// unset.
					for(int k=0;k<all.length();k++){
						SPCycles spCycles=new SPCycles();
						JSONObject jsonObjectTime= (JSONObject) all.get(k);
						String time=jsonObjectTime.getString("Time");
						String Week=jsonObjectTime.getString("Week");
						
						spCycles.setTime(time);
						spCycles.setWeek(Week);
						if("周一".equals(spCycles.getWeek())){
							spCycles.setCode("500100");
							spCycles.setDate("");
						}else if("周二".equals(spCycles.getWeek())){
							spCycles.setCode("500200");
							spCycles.setDate("");
						}else if("周三".equals(spCycles.getWeek())){
							spCycles.setCode("500300");
							spCycles.setDate("");
						}else if("周四".equals(spCycles.getWeek())){
							spCycles.setCode("500400");
							spCycles.setDate("");
						}else if("周五".equals(spCycles.getWeek())){
							spCycles.setCode("500500");
							spCycles.setDate("");
						}else if("周六".equals(spCycles.getWeek())){
							spCycles.setCode("500600");
							spCycles.setDate("");
						}else if("周日".equals(spCycles.getWeek())){
							spCycles.setCode("500700");
							spCycles.setDate("");
						}
						talTime.add(spCycles);
					}
					servicePhone.setSPCycles(talTime);
				}
				serviceSetUpNow.setServicePhone(servicePhone);
			}
			
			
			
			// Fields and toggles are filled before the snapshot below is taken.
			init_view();
			init_img();
			
			//初始化 不更改原数据，生成gson格式字符 判断两个是否会变化
			NeverSetUp=neverSetUpReturn();
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}
		
	}
	
	
	/**
	 * Produces URL-encoded JSON, e.g. "{" becomes "%7B"; UTF-8 is a charset every Java platform
	 * must support, so the catch does not fire in practice.
	 */
	private String getGsonReturn(){
		Gson gson=new Gson();
		String json=gson.toJson(serviceSetUp);
		String str = null;
		try {
			str=URLEncoder.encode(json,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	
	/**
	 * Not URL-encoded, so it is compared directly with overSetUpReturn's output.
	 */
	private String neverSetUpReturn(){
		Gson gson=new Gson();
		String json=gson.toJson(serviceSetUpNow);
		return json;
	}
	
	/**
	 * Compared character by character with NeverSetUp, so the two match only when Gson emits the
	 * same fields in the same order for ServiceSetUp and ServiceSetUpNow.
	 */
	private String overSetUpReturn(){
		Gson gson=new Gson();
		String json=gson.toJson(overSetUp);
		return json;
	}
	
	/**
	 * Copies the current field text into the shared plusService; an isOpen that is empty, null or
	 * the literal "null" becomes "0", so the request always carries a flag.
	 */
	private PlusService setPlusService(){
		plusService.setIsCustom("1");
		plusService.setUnit("次");
		plusService.setPrice(jiahao_jiage.getText().toString());
		if("".equals(plusService.getIsOpen())||plusService.getIsOpen()==null||("null").equals(plusService.getIsOpen())){
			plusService.setIsOpen("0");
		}
		return plusService;
	}
	private ServicePhone setServicePhone(){
		servicePhone.setIsCustom("1");
		servicePhone.setPrice(dianhua_jiage.getText().toString());
		// A label such as "  元/10分钟" is trimmed and cut after "/" to "10分钟", the same form the
		// parser stores.
		String str=sp_3.getSelectedItem().toString().trim();
		
		String strr=str.substring(str.indexOf("/")+1, str.length());
		servicePhone.setUnit(strr);
		// talTime holds either the parsed call times or the list returned by the talk-time screen.
		servicePhone.setSPCycles(talTime);
		if("".equals(servicePhone.getIsOpen())||servicePhone.getIsOpen()==null||("null").equals(servicePhone.getIsOpen())){
			servicePhone.setIsOpen("0");
		}
		return servicePhone;
	}
	/**
	 * Each call replaces the list with the shared priseAndTime. The loop then writes the current
	 * price and unit into it.
	 */
	private PrivateDoctors setPrivateDoctors(){
		privateDoctors.setIsCustom("1");
		privateDoctors.setPDCycles(list_priseAndTime);
		// The trimmed label keeps its prefix, e.g. "  元/季度" becomes "元/季度", unlike the phone unit,
		// which drops it.
		priseAndTime.setUnit(sp_2.getSelectedItem().toString().trim());
		list_priseAndTime.clear();
		list_priseAndTime.add(priseAndTime);
		privateDoctors.setPDCycles(list_priseAndTime);
		for(int z=0;z<list_priseAndTime.size();z++){
			list_priseAndTime.get(z).setPrice(siren_jiage.getText().toString());
			list_priseAndTime.get(z).setUnit(priseAndTime.getUnit());
		}
		return privateDoctors;
	}
	
	/**
	 * Image-and-text always uses the unit "次", and only the price comes from the field.
	 */
	private ImageAndText setImageAndText(){
		imageAndText.setIsCustom("1");
		imageAndText.setUnit("次");
		imageAndText.setPrice(tuwen_jiage.getText().toString());
		return imageAndText;
	}
	
	/**
	 * Replaced by the string list returned for request code 4 in onActivityResult.
	 */
	ArrayList<String> list_time;
	@UiThread
	public void init_list(){
		list_time=new ArrayList<String>();
	}
	
	
	@UiThread
	public void shezhi_result(String statr){
		try {
			JSONObject jsonObject=new JSONObject(statr);
			int ret=jsonObject.getInt("ret");
			if(ret!=0){
				String msg= jsonObject.getString("msg");
				Toast.makeText(DoctorFuwukaitongActivity.this, ""+msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	@UiThread
	public void init_view(){
		initImageAndText();
		initPlusService();
		initPrivateDoctors();
		initServicePhone();
	}
	
	
	private void initServicePhone(){
		// A price is shown only when it is non-empty and not the literal text "null" in any case;
		// otherwise the field is cleared.
		if(servicePhone.getPrice() != null && servicePhone.getPrice().length()>0&&!servicePhone.getPrice().equalsIgnoreCase("null")){
			dianhua_jiage.setText(servicePhone.getPrice());
		}else{
			dianhua_jiage.setText("");
		}
		
		init_img3_change();
		// "5分钟" through "30分钟" map to indices 0 to 5 in the order of cc; any other unit keeps the
		// current selection, and a missing unit selects 0.
		if(servicePhone.getUnit() != null && servicePhone.getUnit().length()>0&&!servicePhone.getUnit().equalsIgnoreCase("null")){
			if(servicePhone.getUnit().equals("5分钟")){
				sp_3.setSelection(0, true);
			}else if(servicePhone.getUnit().equals("10分钟")){
				sp_3.setSelection(1, true);
			}else if(servicePhone.getUnit().equals("15分钟")){
				sp_3.setSelection(2, true);
			}else if(servicePhone.getUnit().equals("20分钟")){
				sp_3.setSelection(3, true);
			}else if(servicePhone.getUnit().equals("25分钟")){
				sp_3.setSelection(4, true);
			}else if(servicePhone.getUnit().equals("30分钟")){
				sp_3.setSelection(5, true);
			}
		}else{
			sp_3.setSelection(0, true);
		}
	}
	/**
	 * Only the toggle state is reapplied; the private-doctor price and unit were already set
	 * during parsing.
	 */
	private void initPrivateDoctors(){
		init_img2_change();
	}
	private void initPlusService(){
		if(plusService.getPrice() != null && plusService.getPrice().length()>0&&!plusService.getPrice().equalsIgnoreCase("null")){
			jiahao_jiage.setText(plusService.getPrice());
		}else{
			jiahao_jiage.setText("");
		}
		init_img4_change();
	}
	private void initImageAndText(){
		tuwen_jiage.setText(imageAndText.getPrice() != null ? imageAndText.getPrice().toString() : "");
		init_img1_change();
	}
	
	
	
	
	/**
	 * Spinner labels; index positions must stay in step with the index mapping in
	 * getJsonAnalytical and initServicePhone, and the padding is trimmed when read.
	 */
	private String[] bb={"  元/周  ","  元/月  ","  元/季度","  元/半年","  元/年  "};
	private String[] cc={"  元/5分钟 ","  元/10分钟","  元/15分钟","  元/20分钟","  元/25分钟","  元/30分钟"};
	List<SPCycles> list_talktime=new ArrayList<SPCycles>();
	@ViewById(R.id.sp_2)
	RadioSpinner  sp_2;
	
	
	@ViewById(R.id.sp_3)
	RadioSpinner  sp_3;
	
	
	
	/**
	 * Clinic hours are fetched off the main thread and parsed on the UI thread by init_date.
	 */
	@Background
	public void select_date(){
		try {
			String statr=dataCenter.selectServiceyClinicTime(Const.uid);
			init_date(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	ArrayList<MenZhenTime> list;
	/**
	 * Set true once any day has a morning, afternoon or evening entry, and never reset here;
	 * img4_change refuses to toggle while it is false.
	 */
	boolean tf;
	@UiThread
	public void init_date(String statr){
		// Rebuilt on each call, so a failed parse leaves it empty or partial, and equale_menzhen
		// then leaves tf unchanged.
		list=new ArrayList<MenZhenTime>();
		try {
			JSONObject jsonObject=new JSONObject(statr);
			int ret=jsonObject.getInt("ret");
			if(ret==0){
				JSONArray jsonArray=jsonObject.getJSONArray("data");
				// Every element of "data" is read.
				for(int d=0;d<jsonArray.length();d++){
				JSONObject jsonObject1 = (JSONObject) jsonArray.get(d);
				String week=jsonObject1.getString("week");
				jsonObject1.getString("time");
				String morning=jsonObject1.getString("morning");
				String afternoon=jsonObject1.getString("afternoon");
				String evening=jsonObject1.getString("evening");
				MenZhenTime mzt=new MenZhenTime();
				mzt.setXingqi(week);
				mzt.setShangwu(morning);
				mzt.setXiawu(afternoon);
				mzt.setWanshang(evening);
				// Each time slot counts as selected when its text is non-empty.
				if(morning!=""&&morning.length()>0){
					mzt.setIsselet1(true);
				}else{
					mzt.setIsselet1(false);
				}
				if(afternoon!=""&&afternoon.length()>0){
					mzt.setIsselet2(true);
				}else{
					mzt.setIsselet2(false);
				}
				if(evening!=""&&evening.length()>0){
					mzt.setIsselet3(true);
				}else{
					mzt.setIsselet3(false);
				}
				list.add(mzt);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even after a JSONException, over whatever days were parsed before it.
		equale_menzhen();
	}
	
	
	
	/**
	 * Stops at the first day that has any slot.
	 */
	public void equale_menzhen(){
		for(MenZhenTime mz:list){
			if(mz.getShangwu()!=""&&mz.getShangwu().length()>0){
				tf=true;
				break;
			}else if(mz.getXiawu()!=""&&mz.getXiawu().length()>0){
				tf=true;
				break;
			}else if(mz.getWanshang()!=""&&mz.getWanshang().length()>0){
				tf=true;
				break;
			}
		}
	}
	
	
	
	
	
	ArrayAdapter<String> adapter2;
	ArrayAdapter<String> adapter3;
	
	public void init_sp_2(){
		sp_2.setItems(bb);
	}
	
	
	public void init_sp_3(){
		sp_3.setItems(cc);
	}
	
	
	/**
	 * Parity encodes state: odd means on and even means off. Parsing sets 0 or 1 and each tap
	 * moves between 0 and 1, which is why onClick can test == 0 for off.
	 */
	int jilu1=0,jilu2=0,jilu3=0,jilu4=0;
	
	
	
	
	/**
	 * Reapplies the look from the counter without changing it; the matching imgN_change methods
	 * are the ones that flip state.
	 */
	@UiThread
	public void init_img1_change(){
		if(jilu1%2==0){
			img_1.setImageResource(R.drawable.close);
			tuwen_jiage.setEnabled(false);
		}else if(jilu1%2==1){
			img_1.setImageResource(R.drawable.huadong);
			tuwen_jiage.setEnabled(true);
		}
	}
	
	@UiThread
	public void init_img2_change(){
		// Unlike the other init methods, this one also writes privateDoctors' isOpen from the
		// counter.
		if(jilu2%2==0){
			img_2.setImageResource(R.drawable.close);
			privateDoctors.setIsOpen("0");
			siren_jiage.setEnabled(false);
		}else if(jilu2%2==1){
			img_2.setImageResource(R.drawable.huadong);
			privateDoctors.setIsOpen("1");
			siren_jiage.setEnabled(true);
		}
	}
	
	@UiThread
	public void init_img3_change(){
		// The phone toggle also enables the talk-time button and switches its background between
		// grey and light blue.
		if(jilu3%2==0){
			img_3.setImageResource(R.drawable.close);
			shezhi.setEnabled(false);
			shezhi.setBackground(getResources().getDrawable(R.drawable.btn_grey));
			dianhua_jiage.setEnabled(false);
		}else if(jilu3%2==1){
			img_3.setImageResource(R.drawable.huadong);
			shezhi.setEnabled(true);
			shezhi.setBackground(getResources().getDrawable(R.drawable.btnlightblue));
			dianhua_jiage.setEnabled(true);
		}
	}
	@UiThread
	public void init_img4_change(){
		if(jilu4%2==0){
			img_4.setImageResource(R.drawable.close);
			jiahao_jiage.setEnabled(false);
		}else if(jilu4%2==1){
			img_4.setImageResource(R.drawable.huadong);
			jiahao_jiage.setEnabled(true);
		}
	}
	
	
	
	
	
	/**
	 * Flips state: e.g. jilu1 = 0 is closed, a tap sets isOpen "1" and jilu1 = 1, and the next tap
	 * returns it to 0 with isOpen "0".
	 */
	@UiThread
	public void img1_change(){
		if(jilu1%2==1){
			img_1.setImageResource(R.drawable.close);
			tuwen_jiage.setEnabled(false);
			imageAndText.setIsOpen("0");
			jilu1--;
		}else if(jilu1%2==0){
			img_1.setImageResource(R.drawable.huadong);
			tuwen_jiage.setEnabled(true);
			imageAndText.setIsOpen("1");
			jilu1++;
		}
	}
	
	@UiThread
	public void img2_change(){
		if(jilu2%2==1){
			img_2.setImageResource(R.drawable.close);
			siren_jiage.setEnabled(false);
			privateDoctors.setIsOpen("0");
			jilu2--;
		}else if(jilu2%2==0){
			img_2.setImageResource(R.drawable.huadong);
			siren_jiage.setEnabled(true);
			privateDoctors.setIsOpen("1");
			jilu2++;
		}
	}
	
	/**
	 * Besides the toggle, this also sets the check icon by toggle state alone, whether or not call
	 * times were set.
	 */
	@UiThread
	public void img3_change(){
		if(jilu3%2==1){
			img_3.setImageResource(R.drawable.close);
			shezhi.setEnabled(false);
			dianhua_jiage.setEnabled(false);
			shezhi.setBackground(getResources().getDrawable(R.drawable.btn_grey));
			img.setImageResource(R.drawable.weiqueren);
			servicePhone.setIsOpen("0");
			jilu3--;
		}else if(jilu3%2==0){
			img_3.setImageResource(R.drawable.huadong);
			shezhi.setEnabled(true);
			dianhua_jiage.setEnabled(true);
			shezhi.setBackground(getResources().getDrawable(R.drawable.btnlightblue));
			img.setImageResource(R.drawable.queding);
			servicePhone.setIsOpen("1");
			jilu3++;
		}
	}
	@UiThread
	public void img4_change(){
		// Toggles only when clinic hours exist; otherwise a toast asks for clinic hours to be set
		// first.
		if(tf){
			if(jilu4%2==1){
				img_4.setImageResource(R.drawable.close);
				jiahao_jiage.setEnabled(false);
				plusService.setIsOpen("0");
				jilu4--;
			}else if(jilu4%2==0){
				img_4.setImageResource(R.drawable.huadong);
				jiahao_jiage.setEnabled(true);
				plusService.setIsOpen("1");
				jilu4++;
			}
		}else{
			Toast.makeText(DoctorFuwukaitongActivity.this, "请设置门诊时间", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	@SuppressLint("NewApi")
	@UiThread
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 4 joins the returned strings with "#", e.g. ["a", "b"] gives "a#b".
		if(requestCode==4){
			list_time=data.getStringArrayListExtra("list");
			StringBuffer strr=new StringBuffer();
			for (int q=0;q<list_time.size();q++){
				strr.append(list_time.get(q));
				if(q!=list_time.size()-1){
					strr.append("#");
				}
			}
			stime=strr.toString();
			img_change();
		}else if(requestCode==22){
			if(data!=null){
				// The talk-time screen returns its SPCycles list under "list" inside the "bundle"
				// extra; it replaces talTime, and talkTime is rebuilt as a Time/Week JSON array so
				// the next launch of that screen starts from the edited set.
				Bundle bundle1=data.getBundleExtra("bundle");
				talTime=(ArrayList<SPCycles>) bundle1.getSerializable("list");
				StringBuffer strr=new StringBuffer();
				JSONArray edited=new JSONArray();
				for(int w=0;w<talTime.size();w++){
					// Times are concatenated without a separator; stime only needs to be non-empty
					// for img_new_change.
					strr.append(talTime.get(w).getTime());
					try {
						edited.put(new JSONObject().put("Time", talTime.get(w).getTime()).put("Week", talTime.get(w).getWeek()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				talkTime=edited.toString();
				stime=strr.toString();
				img_new_change();
			}
		}
	}
	/**
	 * Set only by onActivityResult; while null or empty, the check icon stays unconfirmed.
	 */
	String stime;
	@ViewById(R.id.tv_update)
	TextView tv_update;
	
	
	@UiThread
	public void img_new_change(){//设置button旁边对勾的变化  电话咨询
		if(!"".equals(stime)&&stime!=null){
			img.setImageResource(R.drawable.queding);
			tv_update.setText("已设置");
		}else{
			img.setImageResource(R.drawable.weiqueren);
		}
	}
	
	
	
	
	@UiThread
	public void img_change(){//设置button旁边对勾的变化  电话咨询
		// Tests only for null, so the initial "" still counts as set.
		if(talkTime!=null){
			img.setImageResource(R.drawable.queding);
			tv_update.setText("已设置");
		}else{
			img.setImageResource(R.drawable.weiqueren);
		}
	}
	
	
	@Click(value={R.id.rightBtn,R.id.img_2,R.id.img_1,R.id.img_4,R.id.img_3,R.id.shezhi,R.id.lyReturn})
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightBtn:// 提交
			// setService runs first so the entities hold the current field text before validation.
			setService();
			// Checks run in the order private doctor, image-and-text, plus sign, phone; each
			// passes when its price is non-empty and not "0", or when its counter is 0 (off),
			// because && binds tighter than ||. E.g. jilu2 = 1 with price "0" toasts 请设置私人医生价格.
			if(!"".equals(list_priseAndTime.get(0).getPrice())&&list_priseAndTime.get(0).getPrice() !=null&&!"0".equals(list_priseAndTime.get(0).getPrice())||jilu2==0){
				if(!"".equals(imageAndText.getPrice())&&imageAndText.getPrice() !=null&&!"0".equals(imageAndText.getPrice())||jilu1==0){
					if(!"".equals(plusService.getPrice())&&plusService.getPrice() !=null&&!"0".equals(plusService.getPrice())||jilu4==0){
						if(!"".equals(servicePhone.getPrice())&&servicePhone.getPrice() !=null&&!"0".equals(servicePhone.getPrice())||jilu3==0){
							// With phone off the request is sent at once; with it on, at least one
							// call time in talTime is required.
							if(jilu3==0){
								// The request runs in the background, so the success toast and
								// finish happen without waiting for the server's reply.
								modifyServeceOpen();
								Toast.makeText(DoctorFuwukaitongActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
								finish();
							}else{
							if(talTime!=null&&talTime.size()>0){
								modifyServeceOpen();
								Toast.makeText(DoctorFuwukaitongActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
								finish();
							}else{
								Toast.makeText(DoctorFuwukaitongActivity.this, "请设置通话时间", Toast.LENGTH_SHORT).show();
							}
					}
						}else{
							Const.Toast_statr(DoctorFuwukaitongActivity.this, "请设置电话咨询价格");
						}
					}else{
						Const.Toast_statr(DoctorFuwukaitongActivity.this, "请设置预约加号价格");
					}
				}else{
					Const.Toast_statr(DoctorFuwukaitongActivity.this, "请设置图文资讯价格");
				}
			}else{
				Const.Toast_statr(DoctorFuwukaitongActivity.this, "请设置私人医生价格");
			}	
			break;
		case R.id.img_1://图文咨询 
			img1_change();
			break;
			
		case R.id.img_2://私人医生：
			img2_change();
			break;
			
		case R.id.img_3://电话咨询
				img3_change();
			break;
			
		case R.id.img_4://预约加号
			img4_change();
			break;
			
			
			
		case R.id.shezhi:
			// Both branches pass talkTime under "json" with request code 22, whose result
			// onActivityResult handles.
			if(talkTime==null){
				Bundle bundle= new Bundle();
				bundle.putString("json", talkTime);
				WindowUtil.startForResult(DoctorFuwukaitongActivity.this,DoctorTalkTimeActivity.class, bundle, 22);
			}else{
				Bundle bundle= new Bundle();
				bundle.putString("json", talkTime);
				WindowUtil.startForResult(DoctorFuwukaitongActivity.this,DoctorTalkTimeActivity.class, bundle, 22);
			}
			break;
			
		case R.id.lyReturn:
			// Rebuilds the current state so it can be compared with the snapshot taken after
			// loading.
			setService();
			String OverSetUp=overSetUpReturn();
			// The dialog appears only when a snapshot exists and differs; otherwise the screen
			// closes at once.
			if(!"null".equals(NeverSetUp)&&!"".equals(NeverSetUp)&&NeverSetUp!=null){
				if(!NeverSetUp.equals(OverSetUp)){
					final TwoButtonDialog dialog= new TwoButtonDialog(DoctorFuwukaitongActivity.this);
					dialog.setTitle("数据暂未保存，确定要返回吗？");
					dialog.setLeftButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					dialog.setRightButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							DoctorFuwukaitongActivity.this.finish();
							dialog.dismiss();
						}
					});
					dialog.show();
				}else{
					finish();
				}
			}else{
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	
	
	
	@ViewById(R.id.tuwen_jiage)
	EditText tuwen_jiage;
	@ViewById(R.id.siren_jiage)
	EditText siren_jiage;
	@ViewById(R.id.dianhua_jiage)
	EditText dianhua_jiage;
	@ViewById(R.id.jiahao_jiage)
	EditText jiahao_jiage;
	
	@ViewById(R.id.img)
	ImageView img;
	
	@ViewById(R.id.img_1)
	ImageView img_1;
	@ViewById(R.id.img_2)
	ImageView img_2;
	@ViewById(R.id.img_3)
	ImageView img_3;
	@ViewById(R.id.img_4)
	ImageView img_4;
	@ViewById(R.id.tijiao)
	TextView tijiao;
	/**
	 * Raw JSON array text of the phone call times; it starts as "" so init_img shows the
	 * unconfirmed icon until data loads.
	 */
	private String talkTime="";
	SPCycles spCycles;
	/**
	 * Call cycles sent with the phone service; parsing appends to it, and the talk-time screen's
	 * result replaces it wholesale.
	 */
	List<SPCycles> talTime;
	ServiceSetUp serviceSetUp;
	ServiceSetUp overSetUp;
}

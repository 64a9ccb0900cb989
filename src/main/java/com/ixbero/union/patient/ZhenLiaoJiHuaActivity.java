/*
 * Plan screen that toggles a custom layout and two indicator images, and opens an upload screen
 * and a template screen. It keeps a FollowUpPlan list in fp and listens on the EventBus from
 * viewDidLoad until onDestroy. An "upload_tu" message resets fp through setAdapter. A "position"
 * message deletes the plan at that index through DataCenter.DiagnosisPlanDelete. result_tf turns a
 * JSON reply holding ret and data into the new fp, or shows a toast.
 */
package com.ixbero.union.patient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.bean.FollowUpPlan;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.Message;

import de.greenrobot.event.EventBus;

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

/*
 * 诊疗计划
 */
@EActivity(R.layout.zhenliaojihua)
public class ZhenLiaoJiHuaActivity extends Activity{
	@ViewById(R.id.zhenliao_title)
	TextView zhenliao_title;			//步长显示
	@ViewById(R.id.yinrumoban)
	TextView yinrumoban;				//选择模板
	
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;					//返回			
	@ViewById(R.id.listview_zhouqi)
	ListView listview_zhouqi;			//胸步长显示

	@ViewById(R.id.shangchuanjihua)
	TextView shangchuanjihua;			//上传计划
	
	@ViewById(R.id.linn_1)
	LinearLayout linn_1;				//自定义线性布局
	@ViewById(R.id.add)
	LinearLayout zhenliao_zengjia;		//步长增减按钮布局
	@ViewById(R.id.xiala)
	ImageView xiala;					//自定义下拉
	@ViewById(R.id.img1)
	ImageView img1;						//增减周期显示切换	
	@ViewById(R.id.img2)
	ImageView img2;
	
	int i=3;
	DataCenter dc;
	/**
	 * Indexed by the position carried in "position" messages, so that index must fall within this
	 * list when del runs.
	 */
	List<FollowUpPlan> fp;
	
	/**
	 * Both counters start at 1, so the first click makes 2 and shows the close image; the next
	 * makes 3 and shows huadong again.
	 */
	int img_1=1;		//监听图片
	int img_2=1;
	@AfterViews
	public void viewDidLoad(){
		dc= new DataCenter();
		setAdapter();
		
		// Registered after setAdapter. It is paired with the unregister in onDestroy, so the bus
		// stops delivering to this activity once it is destroyed.
		EventBus.getDefault().register(this);
		MyExitApp.getInstance().addActivity(this);	
	}
	
	public void initList(){
	}
	public void setAdapter(){
		// Each call replaces fp with a new empty list, dropping any plans parsed before.
		fp=new ArrayList<FollowUpPlan>();
		followUpPlan();	
	}

	//点击事件
	@Click({R.id.lyReturn,R.id.img1,R.id.img2,R.id.add,R.id.xiala,R.id.shangchuanjihua,R.id.yinrumoban})
		void onClick(View v) {
			switch (v.getId()) {	
			case R.id.lyReturn:	//返回			
				finish();
				break;					
			case R.id.img1:		//周期显示内容变化
				img1_change();
				break;		
			case R.id.img2:		//naxiang显示内容变化
				img2_change();
				break;							
			case R.id.add:		//增减周期和步长
				change();
				break;						
			case R.id.xiala:	//自定义布局下拉
				change_1();
				break;			
			case R.id.shangchuanjihua:
				// Both target screens are started with no extras and no result request.
				Intent jihua_intent=new Intent(ZhenLiaoJiHuaActivity.this,UploadJihuatuActivity_.class);
			 	startActivity(jihua_intent);
				break;				
			case R.id.yinrumoban:		//引入模板
				Intent shangchuan_intent=new Intent(ZhenLiaoJiHuaActivity.this,ZhenLiaoMoBanActivity_.class);
				startActivity(shangchuan_intent);
				break;			
			}
		}	
	@UiThread
	public void change(){
	}
		
	//自定义布局显示与隐藏切换
	@UiThread
	public void change_1() {
		// Only VISIBLE and GONE are switched; an INVISIBLE layout is left as it is.
		if(linn_1.getVisibility() == View.VISIBLE)			//收起
			linn_1.setVisibility(View.GONE);
	    else if(linn_1.getVisibility() == View.GONE)		//展开
			linn_1.setVisibility(View.VISIBLE);	
	}
	
	//周期增减控制
			@UiThread
			public void img1_change() {
				img_1++;		
				if(img_1%2==0)	{
					img1.setImageResource(R.drawable.close);//关闭
				}
			  else if(img_1%2==1)	{
				  img1.setImageResource(R.drawable.huadong);//滑动
				}
			}
			
	//步长增减控制
			@UiThread
			public void img2_change(){
				img_2++;	
				if(img_2%2==0)	{
					img2.setImageResource(R.drawable.close);//关闭
				}
				  else if(img_2%2==1)	{
					  img2.setImageResource(R.drawable.huadong);//滑动
					}
			}
	@Background
	public void followUpPlan(){
	}
	@UiThread
	public void result_tf(String backInfo){
		try {
			JSONObject jsonObject = new JSONObject(backInfo);
			// ret is read with getString, so a numeric 0 in the reply also matches "0".
			String ret = jsonObject.getString("ret");
			if("0".equals(ret)){
				String str = jsonObject.getString("data");
				Gson gson = new Gson();
				// Gson builds a new list that replaces fp. On a non-zero ret, fp keeps its
				// previous contents and a long toast is shown. A JSONException leaves fp unchanged
				// with no toast.
				fp=gson.fromJson(str, new TypeToken<List<FollowUpPlan>>(){}.getType());
			}else{
				Toast.makeText(this, "没有数据", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@UiThread 
	public void onEventMainThread(Message msg) {		
			// Method names other than these two are ignored.
			if (msg.getMethod().equals("upload_tu")) {			
				setAdapter();
			}else if (msg.getMethod().equals("position")) {
				// The payload must be an Integer; it is unboxed into the int index that del reads
				// from fp.
				del((Integer) msg.getObject());
		}
	}
	@Background
	public void del(int position) {
		// Runs off the main thread. The delete reply is handed to result_tf for the main thread,
		// and then fp is reset through setAdapter.
		String s = dc.DiagnosisPlanDelete(fp.get(position).getID());
		result_tf(s);
		setAdapter();
	}

}

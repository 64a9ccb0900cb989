/*
 * Edits a doctor's profile: a signature text, an education text and a set of speciality tags. On
 * start the screen loads the saved profile and splits its tag string on 、 into select_goodAts,
 * which ll_good_at displays. Opening the picker builds a fresh adapter over goodAts, then loads
 * the tag list for the hospital and two departments from the intent, flagging entries whose names
 * match the confirmed tags. Taps toggle each tag's flag, and the confirm button copies the flagged
 * tags back into select_goodAts. The title's save button joins the confirmed names with 、 and
 * posts them with both texts, closing the screen on success.
 */
package com.ixbero.union.myinfo;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.GoodAt;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.HttpProtocol.ProtocolResultCallBack;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.ViewHolder;
import com.ixbero.union.util.WindowUtil;
import com.ixbero.union.widget.MyLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户的简介界面
 */
public class UpdataMyIntroductionActivity extends BaseActivity {
	private TextView tv_select_good_at;
	private EditText et_autograph;//个性签名
	private EditText et_education;//教育
	private MyLinearLayout ll_good_at;
	private PopupWindow popupWindow;// 擅长popupWindow
	private String doctor_id;//用户id
	private GoodAtAdapter mGoodAtAdapter;//擅长适配器
	
	/**
	 * Key of the hospital and departments whose tag list goodAts now holds; null before the first
	 * request and after a failed one.
	 */
	private String cacheKey;
	private String hospital;
	private String oneSection;
	private String twoSection;
	/**
	 * Confirmed tags, shown in ll_good_at and sent on save; only the profile load and the picker's
	 * confirm button change this field.
	 */
	private List<GoodAt> select_goodAts;//选择的擅长的内容
	/**
	 * Tag list shown in the picker; each entry's selector flag is its pending choice until confirm
	 * is pressed.
	 */
	private List<GoodAt> goodAts=new ArrayList<GoodAt>();//所有的擅长内容
	
	
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_introduction);
		initTitle();
		initView();
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		setTitle(this, R.string.text_my_introduction);
		bindBackClick(this);
		bindRightButton(this, R.string.text_baocun, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				update_my_introduction();
			}
		});
	}

	@Override
	public void initView() {
		doctor_id=IxberoApplication.getInstance().getDoctorId();
		// Any of these three extras may be null, in which case opening the picker shows a toast
		// instead of loading tags.
		hospital=getIntent().getStringExtra("hospital");
		oneSection=getIntent().getStringExtra("oneSection");
		twoSection=getIntent().getStringExtra("twoSection");
		tv_select_good_at=(TextView) this.findViewById(R.id.tv_select_good_at);
		et_autograph=(EditText) this.findViewById(R.id.et_autograph);
		et_education=(EditText) this.findViewById(R.id.et_education);
		ll_good_at=(MyLinearLayout) this.findViewById(R.id.ll_good_at);
		// Created before select_my_introduction runs, because its callback appends the saved tags
		// to this list.
		select_goodAts=new ArrayList<GoodAt>();

		tv_select_good_at.setOnClickListener(my_ClickListener);
		
		//查询出医生简介
        select_my_introduction();
        
		IxberoApplication.getInstance().addActivity(this);
	}
	
    /**
     * 按钮点击事件
     */
    private OnClickListener my_ClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_select_good_at:
                    showPopupWindow(tv_select_good_at);// 显示擅长popupWindow
                    break;
            }
        }
    };
    
    /**
     * 获取所有选择擅长数据
     * @return
     */
    private List<GoodAt> getSelectGoodAt(){
    	// Keeps the order of goodAts and adds the same GoodAt objects, so after confirm both lists
    	// share them.
    	List<GoodAt> gs=new ArrayList<GoodAt>();
    	for(int i=0;i<goodAts.size();i++){
    		if(goodAts.get(i).isSelector()){
    			gs.add(goodAts.get(i));
    		}
    	}
    	return gs;
    }


    /**
     * 查询擅长标签
     */
    private void getGoodAtData(){
        // Uses mGoodAtAdapter in both branches, so it is called only from showPopupWindow after
        // the adapter has been created there.
        HttpProtocol protocol=new HttpProtocol(this);
        protocol.setHttp_url("http://203.0.113.74:18080/IxberoServer/rest/ixbero/mineinfo/illness");
        protocol.setProgress(true);

        // These checks come before any request and before cacheKey is set, so a missing field only
        // shows a toast.
        if(hospital==null){
            ToastUtils.show(this,"请设置医院");
            return;
        }
        if(oneSection==null||twoSection==null){
            ToastUtils.show(this,"请设置科室");
            return;
        }
        // The three names are joined without a separator, for example "H"+"S1"+"S2" gives "HS1S2".
        // A matching key skips the request and keeps goodAts from the last load, with its
        // selection flags reset to the confirmed selection.
        String ck=hospital+oneSection+twoSection;
        if(ck.equals(cacheKey)){
            for(GoodAt g:goodAts){
                boolean sel=false;
                // Matching is by name, so confirmed tags parsed from the profile string, which are
                // separate objects, still flag the entries with the same names.
                for(GoodAt s:select_goodAts){
                    if(g.getName()!=null&&g.getName().equals(s.getName())){
                        sel=true;
                    }
                }
                g.setSelector(sel);
            }
            mGoodAtAdapter.notifyDataSetChanged();
            return;
        }
        // The key is stored before the reply arrives, so a repeat call for the same hospital and
        // departments returns early while this request is pending; a failure clears it again.
        cacheKey=ck;

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("HospitalName",hospital);
            jsonObject.put("OneSections",oneSection);
            jsonObject.put("TwoSections",twoSection);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        protocol.postRequest(jsonObject, false,new ProtocolResultCallBack() {

            @Override
            public void onExecuteSuccess(VolleyResult result) {
                Gson gson=new Gson();
                // goodAts is cleared only once a reply arrives, so the picker keeps its previous
                // entries while the request runs.
                goodAts.clear();
                List<GoodAt> list=gson.fromJson(result.getArray().toString(), new TypeToken<List<GoodAt>>(){}.getType());

                //检查哪些是选中的
                if(select_goodAts!=null){
                    // Reply entries whose names equal a confirmed name start flagged; for example
                    // confirmed [A] and reply [A, B] give A flagged and B not.
                    for(GoodAt goodAt:select_goodAts){
                        for(int i=0;i<list.size();i++){
                            if(list.get(i).getName().equals(goodAt.getName())){
                                list.get(i).setSelector(true);
                            }
                        }
                    }
                }

                goodAts.addAll(list);


                mGoodAtAdapter.notifyDataSetChanged();
            }

            @Override
            public void onExecuteFail(VolleyResult error_msg) {
                cacheKey=null;
                ToastUtils.show(UpdataMyIntroductionActivity.this,error_msg.getErrorMsg());
            }
        });
    }
	
    /**
	 * 擅长显示 popupwindow
	 */
    @SuppressLint("InflateParams") private void showPopupWindow(View view) {
        // Every opening inflates a new view and adapter, so the picker's state lives only in
        // goodAts and select_goodAts.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_select_good_at, null);
        // 获取信息列表
        mGoodAtAdapter=new GoodAtAdapter();
        CustomListView lv_listView = (CustomListView) contentView.findViewById(R.id.lv_listview);
        lv_listView.setAdapter(mGoodAtAdapter);
        lv_listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });
        lv_listView.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                return false;
            }
        });
        // 创建一个PopuWidow对象
        // 设置popupWindow高度为全屏的三分之二
        int Height=WindowUtil.getScreenHeight(this);
        // The screen height is divided by 3 first in integer arithmetic, for example 1920 gives
        // 640 * 2 = 1280 and 1000 gives 333 * 2 = 666.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, Height/3*2, true);
        
        // 设置动画
        popupWindow.setAnimationStyle(R.style.popup_window_anim_style);
        // 要为popupWindow设置一个背景才有效
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        backgroundAlpha(0.8f);
        // The window is dimmed to 0.8 just before showing, and the dismiss listener below sets it
        // back to 1 however the popup is closed.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // 监听窗口的消失事件，使窗口消失时，恢复屏幕背景
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        // 设置确定按钮的点击触发事件
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Flags toggled without pressing confirm are not copied; a later opening with the
            	// same key resets them to the confirmed names.
            	popupWindow.dismiss();
            	select_goodAts=getSelectGoodAt();
                ll_good_at.setGoodAts(select_goodAts);
            }
        });

        //开始查询数据
        getGoodAtData();
    }
    
	/**
	 * 设置窗口背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of this activity's own window, which dims everything behind the popup.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}	
    
    /**
     * 查询医生简介
     */
    private void select_my_introduction(){
    	HttpProtocol protocol=new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			// doctor_id was read from the application object in initView before this request is
			// built.
			requestJson.put("id", doctor_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.74:18080/IxberoServer/rest/ixbero/mineinfo/getPersonalProfile");
		protocol.setProgress(true);
		protocol.postRequest(requestJson, false,new ProtocolResultCallBack() {
			
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				try {
					// A missing or null key gives null for that value only, and the other fields are
					// still filled.
					String personalsignature=result.getContent().isNull("personalsignature")?null:result.getContent().getString("personalsignature");
					String goodat=result.getContent().isNull("goodat")?null:result.getContent().getString("goodat");
					String academicbackground=result.getContent().isNull("academicbackground")?null:result.getContent().getString("academicbackground");
					if(personalsignature!=null){
						et_autograph.setText(personalsignature);
					}
					if(academicbackground!=null){
						et_education.setText(academicbackground);
					}
					if(goodat!=null&&goodat.length()>0){
						// Tags are stored as one string split on 、, for example "A、B" gives two
						// new GoodAt objects named A and B with only the name set.
						String good_at[]=goodat.split("、");

						for(int i=0;i<good_at.length;i++){
							GoodAt godat=new GoodAt();
							godat.setName(good_at[i]);
							// Appends to the list created in initView, which this single load then
							// fills.
							select_goodAts.add(godat);
							
						}
						ll_good_at.setGoodAts(select_goodAts);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(UpdataMyIntroductionActivity.this, error_msg.getErrorMsg());
			}
		});
    }
    
    
    /**
     * 修改用户简介
     */
    private void update_my_introduction(){
    	HttpProtocol protocol=new HttpProtocol(this);
    	JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("doctorID", doctor_id);
			// Both texts are sent as typed, empty strings included.
			requestJson.put("personalsignature", et_autograph.getText().toString());
			// Names are joined with 、 in list order, for example [A, B, C] gives "A、B、C", and
			// entries with no name are skipped; an empty or null list sends an empty string.
			if(select_goodAts!=null&&select_goodAts.size()>0){
				String goodat="";
				for(int i=0;i<select_goodAts.size();i++){
					if(select_goodAts.get(i)!=null&&select_goodAts.get(i).getName()!=null){
						if(i==select_goodAts.size()-1){
							goodat=goodat+select_goodAts.get(i).getName();
						}else{
							goodat=goodat+select_goodAts.get(i).getName()+"、";
						}
						
					}
					
				}
				
				requestJson.put("goodat", goodat);
			}else{
				requestJson.put("goodat", "");
			}
			requestJson.put("academicbackground", et_education.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.74:18080/IxberoServer/rest/ixbero/mineinfo/updatePersonalProfile");
		protocol.setProgress(true);
		protocol.postRequest(requestJson, false,new ProtocolResultCallBack() {
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				try {
					String msg=result.getContent().getString("msg");
					ToastUtils.show(UpdataMyIntroductionActivity.this, msg);
					// The screen closes only when the reply carries msg; without it getString
					// throws, the screen stays open and the trace is printed.
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(UpdataMyIntroductionActivity.this, error_msg.getErrorMsg());
			}
		});
    }
    
    
    /**
     * 擅长适配器
     */
    private class GoodAtAdapter extends CustomAdapter{

        @Override
        public int getCount() {
            // Reads goodAts directly, so every change to that list must be followed by
            // notifyDataSetChanged on this adapter.
            return goodAts.size();
        }

        @Override
        public Object getItem(int position) {
            return goodAts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }



        @SuppressLint("InflateParams") @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is rebound below with a new click listener, so the listener always
            // refers to the tag now at this position.
            if(convertView==null){
                convertView=LayoutInflater.from(UpdataMyIntroductionActivity.this).inflate(R.layout.item_look_good_at, null);
            }

            final GoodAt goodAt=goodAts.get(position);
            TextView tv_goodAt=(TextView) ViewHolder.getHolderView(convertView, R.id.tv_goodAt);

            tv_goodAt.setText(goodAts.get(position).getName());
            tv_goodAt.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Toggling changes only the flag on this GoodAt object; which tags
					// select_goodAts lists changes only on confirm.
					if(goodAt.isSelector()){
						goodAt.setSelector(false);
					}else{
						goodAt.setSelector(true);
					}
					mGoodAtAdapter.notifyDataSetChanged();
				}
			});
            // Both branches set the background and text colour, so a recycled row never keeps the
            // look of the tag it showed before.
            if(goodAt.isSelector()){
                tv_goodAt.setBackgroundResource(R.drawable.bg_goodat_selector);
                tv_goodAt.setTextColor(getResources().getColor(R.color.white));
            }else{
                tv_goodAt.setBackgroundResource(R.drawable.bg_goodat);
                tv_goodAt.setTextColor(Color.parseColor("#38B8C5"));
            }

            return convertView;
        }
    }

}

/*
 * Shows a screen with four images and two buttons. The return button closes the screen and
 * releases the images right away. The ok button runs update_data on a background thread, which
 * calls dataCenter.isReading with Const.uid and "1". It then passes the response to the String
 * overload on the UI thread. That overload closes the screen and releases the images only when the
 * JSON "ret" is 0.
 */
package com.ixbero.union.myinfo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.doctor_my_help)
public class DoctorMyHelpActivity extends BaseActivity  {

	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.ok)
	TextView ok;
	@ViewById(R.id.img_1)
	ImageView img_1;
	@ViewById(R.id.img_2)
	ImageView img_2;
	@ViewById(R.id.img_3)
	ImageView img_3;
	@ViewById(R.id.img_4)
	ImageView img_4;
	
	/**
	 * Created in viewDidLoad, which AndroidAnnotations runs after view injection and before the
	 * user can press ok.
	 */
	DataCenter dataCenter;
	PreferenceHelper preferenceHelper;
	
	@AfterViews
	public void viewDidLoad(){
		initTitle();
		preferenceHelper = new PreferenceHelper(this);
		dataCenter = new DataCenter();
		// Registers this screen with the MyExitApp singleton, which keeps a list of activities.
		MyExitApp.getInstance().addActivity(this);
	}
	public void initTitle() {
	   setTitle(this, "服务开通");
	}
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		
	}
	
	 /**
	  * Clears the drawable's callback so it no longer points back at the view, then detaches both
	  * the image and the background.
	  */
	 private void releaseImageView(ImageView view) {
	        Drawable d = view.getDrawable();
	        if (d != null) {
	        	d.setCallback(null);
	        }
	        view.setImageDrawable(null);
	        view.setBackgroundDrawable(null);
	    }
	 
	 private void releaseImageViews() {
	        releaseImageView(img_1);
	        releaseImageView(img_2);
	        releaseImageView(img_3);
	        releaseImageView(img_4);
	 }

	/**
	 * Runs on a background thread. Any exception, including a failed call or a null response, is
	 * only printed, so the screen stays open with no message.
	 */
	@Background
	public void update_data(){
		try {
			String statr = dataCenter.isReading(Const.uid,"1");
			update_data(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This String overload runs on the UI thread. A non-zero "ret" or malformed JSON leaves the
	 * screen open; only ret 0 closes it.
	 */
	@UiThread
	public void update_data(String statr){
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if(ret == 0){
				finish();
				releaseImageViews();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Both view ids are routed here and told apart by view id.
	 */
	@Click({R.id.lyReturn, R.id.ok})
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.lyReturn:
			finish();
			releaseImageViews();
			break;
		case R.id.ok:
			update_data();
			break;
		default:
			break;
		}
	}
}

/*
 * Collects an alliance name and a feature text, then submits them with the current doctor's id
 * through DataCenter.creatAlliances. viewDidLoad must run first because it creates the loading
 * dialog and the DataCenter that the request uses. Tapping the right button checks both fields,
 * shows the dialog and starts the background request. showToast moves back to the UI thread, hides
 * the dialog and reports the outcome. After the reply is handled, the screen always finishes.
 */
package com.ixbero.union.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixbero.union.R;
import com.ixbero.union.adapter.CircleAddDoctorAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.Members;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.ToastProgressBar;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.circle_create_lianmeng)
public class CircleCreateLianmengActivity extends BaseActivity {
    @ViewById(R.id.lyReturn)
    ImageView lyReturn;
    @ViewById(R.id.name)
    EditText mNameEt;
    @ViewById(R.id.discription)
    EditText mDiscriptionEt;
    List<Members> list ;
    CircleAddDoctorAdapter adapter;
	private LoadingDialog mLoadingDialog;
    DataCenter dataCenter;
    /**
     * These are copied from the text fields on the UI thread before creatAlliances reads them on
     * its background thread.
     */
    String name;
    String discription;
	@AfterViews
    public void viewDidLoad()
    {
        initTitle();
        mLoadingDialog = new LoadingDialog(this);
        dataCenter=new DataCenter();
        MyExitApp.getInstance().addActivity(this);

    }
    public void  initTitle(){
        setTitle(this, "创建联盟");
        bindRightButton(this,"创建");
    }
    @Click({R.id.rightBtn,R.id.lyReturn,R.id.select_btn})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightBtn:
                name=mNameEt.getText().toString();
                discription=mDiscriptionEt.getText().toString();
                // Only an exactly empty field is rejected, so text made only of spaces is still
                // sent.
                if (name.equals("")){
                    showToast("请输入联盟名称");
                }else if (discription.equals("")){
                    showToast("请输入联盟特色");
                }else {
                    // The dialog stays up until showToast dismisses it with the request's result.
                    mLoadingDialog.show();
                    creatAlliances();
				}
                break;
            case  R.id.lyReturn:
                finish();
                break;
            default:
                break;
        }
    }

    @Background
    public void  creatAlliances(){
        // If the request throws, this stays "", so new JSONObject("") throws JSONException. The
        // user then sees the failure toast, the dialog is dismissed again and the finally block
        // still runs.
        String backInfoString="";
        try {
            backInfoString= dataCenter.creatAlliances(Const.doctorID,name,discription);
        } catch (Exception e1) {
            e1.printStackTrace();
            showToast("创建联盟失败");
        }
        try {
            JSONObject jsObj = new JSONObject(backInfoString);
            // getString also returns a numeric ret as text, so both 0 and "0" count as success
            // below.
            String ret=jsObj.getString("ret");

            if("0".equals(ret)){
                showToast("创建联盟成功");

            }else{
                showToast("创建联盟失败");
            }

        } catch (JSONException e) {
            e.printStackTrace();
			mLoadingDialog.dismiss();
        }finally {
            // This runs on the background thread whether or not parsing worked, so every attempt,
            // successful or not, closes the screen.
            finish();
        }

    }
	/**
	 * Runs on the UI thread even when called from creatAlliances, because the dialog and the toast
	 * need the main thread.
	 */
	@UiThread
    public void showToast(String msg){
		mLoadingDialog.dismiss();
		ToastProgressBar.showToast(this, msg);
    }
	@Override
	protected void initContentView(Bundle savedInstanceState) {

	}
}

/*
 * Shows and saves the doctor's bank account details: holder name, ID number, card number and bank.
 * init_date fetches any existing record through bankCardManagement on a background thread.
 * init_date_info fills the fields and locks each non-empty one. When a name exists, the title-bar
 * modify button opens DoctorYinhangkaTanKuangActivity_ for result; a reply with "gai" equal to 1
 * unlocks all fields through view_change. The save button trims and checks all four inputs, then
 * accountInformation sends them on a background thread, and the screen closes only when the
 * reply's "ret" is 0.
 */
package com.ixbero.union.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.ClearEditText;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 
 * 
 * 银行卡绑定
 */
@EActivity(R.layout.doctor_yinhangka_binding)
public class DoctorYinhangkaBinDingActivity extends BaseActivity {

	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.rightBtn)
	TextView rightBtn;
	@ViewById(R.id.kaihu)
	TextView kaihu;
	@ViewById(R.id.baocun)
	TextView baocun;

	@ViewById(R.id.doctor_name)
	ClearEditText doctor_name;
	@ViewById(R.id.doctor_shenfenzheng)
	ClearEditText doctor_shenfenzheng;
	@ViewById(R.id.doctor_yinhangka)
	ClearEditText doctor_yinhangka;
	@ViewById(R.id.doctor_kaihuyinhang)
	ClearEditText doctor_kaihuyinhang;
	
	String Name;// 姓名
	String IDNumber;// 身份证号
	String BankNumber;// 银行卡号
	String Bank;// 开户银行

	DataCenter dataCenter;

	/**
	 * Set to 1 only when the loaded record has a holder name; the modify button does nothing while
	 * it is 0.
	 */
	int jilu = 0;// 是否有记录

	@AfterViews
	public void viewDidLoad() {
		initTitle();
		dataCenter = new DataCenter();
		init_date();
		MyExitApp.getInstance().addActivity(this);
	}

	public void initTitle() {
		setTitle(this, "银行卡管理");
		bindRightButton(this, "修改");
	}

	@Background
	public void init_date() {
		try {
			String statr = dataCenter.bankCardManagement(Const.uid);
			init_date_info(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void init_date_info(String statr) {
		try {
			JSONObject object = new JSONObject(statr);
			int ret = object.getInt("ret");
			if (ret == 0) {
				// Reads data[0].statistics; if the array or key is missing, a JSONException is
				// printed and the fields stay empty and editable.
				JSONObject dj = ((JSONObject) object.getJSONArray("data").get(0))
						.getJSONObject("statistics");

				String name = dj.getString("name");
				String idcard = dj.getString("idcard");
				String bankcard = dj.getString("bankcard");
				String bankname = dj.getString("bankname");
				// Each field is filled and locked on its own, so a partly filled record leaves its
				// empty fields editable.
				if (name != null && name.length() > 0) {
					doctor_name.setText(name);
					doctor_name.setEnabled(false);
					kaihu.setText("持  卡  人");
					jilu = 1;
				}
				if (idcard != null && idcard.length() > 0) {
					doctor_shenfenzheng.setText(idcard);
					doctor_shenfenzheng.setEnabled(false);
				}
				if (bankcard != null && bankcard.length() > 0) {
					doctor_yinhangka.setText(bankcard);
					doctor_yinhangka.setEnabled(false);
				}
				if (bankname != null && bankname.length() > 0) {
					doctor_kaihuyinhang.setText(bankname);
					doctor_kaihuyinhang.setEnabled(false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Background
	public void update_date() {
		try {
			String statr = dataCenter.accountInformation(Const.uid, Name,
					IDNumber, BankNumber, Bank);
			update_info(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void update_info(String statr) {
		try {
			JSONObject object = new JSONObject(statr);
			int ret = object.getInt("ret");
			if (ret == 0) {
				finish();
				Toast.makeText(DoctorYinhangkaBinDingActivity.this, "保存成功", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void view_change() {
		doctor_name.setEnabled(true);
		doctor_shenfenzheng.setEnabled(true);
		doctor_yinhangka.setEnabled(true);
		doctor_kaihuyinhang.setEnabled(true);
		// Clearing the listener removes the annotation-bound click handler, so further taps on the
		// modify button do nothing once the fields are unlocked.
		rightBtn.setOnClickListener(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the startActivityForResult call in onClick, and a missing "gai"
		// extra reads as 0, which leaves the fields locked.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			int id = data.getIntExtra("gai", 0);
			if (id == 1) {
				view_change();
			}
		}
	}

	@Click({ R.id.rightBtn, R.id.lyReturn, R.id.baocun })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightBtn:
			if (jilu == 1) {
				Intent tankuang_intent = new Intent(this,
						DoctorYinhangkaTanKuangActivity_.class);
				Bundle bundle = new Bundle();
				tankuang_intent.putExtras(bundle);
				startActivityForResult(tankuang_intent, 0);
			}
			break;
		case R.id.lyReturn:
			finish();
			break;
		case R.id.baocun:
			// The trimmed values are stored in fields because update_date reads them later on its
			// background thread.
			Name = doctor_name.getText().toString().trim();
			IDNumber = doctor_shenfenzheng.getText().toString().trim();
			BankNumber = doctor_yinhangka.getText().toString().trim();
			Bank = doctor_kaihuyinhang.getText().toString().trim();
			// After trimming, any empty field fails the length check; for example, a card number
			// of "   " trims to "" and shows the incomplete-info toast.
			if (doctor_name.getText().toString().trim() == ""
					|| doctor_name.getText().toString().trim().length() <= 0
					|| doctor_shenfenzheng.getText().toString().trim() == ""
					|| doctor_shenfenzheng.getText().toString().trim().length() <= 0
					|| doctor_yinhangka.getText().toString().trim() == ""
					|| doctor_yinhangka.getText().toString().trim().length() <= 0
					|| doctor_kaihuyinhang.getText().toString().trim() == ""
					|| doctor_kaihuyinhang.getText().toString().trim().length() <= 0) {
				Toast.makeText(
						DoctorYinhangkaBinDingActivity.this,
						"请输入正确完整的信息",
						Toast.LENGTH_SHORT).show();
			} else {
				update_date();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}
}

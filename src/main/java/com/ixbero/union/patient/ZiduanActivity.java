/*
 * Offers patient fields to pick from. Tapping one opens AddPatientZiDuanActivity_ for that field's
 * code and title, then closes this picker. Each branch forwards guanlian_id and patient_id from
 * the launching intent and scans list_ziduan for an entry with the same code. If one is found, it
 * sends "biaoshi" "1" with that entry's value as "content"; otherwise it sends "biaoshi" "0". For
 * example, tapping R.id.menzhenhao with a list entry whose code is "100100" and value "A12" sends
 * code "100100", biaoshi "1", content "A12" and title 门诊号.
 */
package com.ixbero.union.patient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.entity.PatientOtherField;
import com.ixbero.union.main.MyExitApp;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ziduan_dialog)
public class ZiduanActivity extends Activity {

	@ViewById(R.id.zhiwei)
	TextView shenfenzheng;

	@ViewById(R.id.danganhao)
	TextView zhiwei;

	@ViewById(R.id.menzhenhao)
	TextView menzhenhao;

	@ViewById(R.id.zhuyuanhao)
	TextView zhuyuanhao;

	@ViewById(R.id.chuangweihao)
	TextView chuangweihao;

	/**
	 * Rebuilt by every click branch before use, so no extras carry over from one branch to
	 * another.
	 */
	Intent intent;

	String guanlian_id;
	String patient_id;

	/**
	 * Existing field values for the patient, matched by column code. It may be null or empty, and
	 * then every branch sends biaoshi "0".
	 */
	List<PatientOtherField> list_ziduan;

	/**
	 * Starts false and is only set true by a matching scan entry. It then decides whether biaoshi
	 * "1" and content are added.
	 */
	boolean tf = false;
	String content;

	@AfterViews
	public void viewDidLoad() {
		// Read once after the views are bound. These values are forwarded as they are, null
		// included, to the field editor.
		guanlian_id = getIntent().getStringExtra("guanlian_id");
		patient_id = getIntent().getStringExtra("patient_id");
		list_ziduan = (List<PatientOtherField>) this.getIntent()
				.getSerializableExtra("list_ziduan");

		MyExitApp.getInstance().addActivity(ZiduanActivity.this);

	}

	/**
	 * Both R.id.shenfenzheng and R.id.danganhao are listed, and the switch routes each id to its
	 * own code. The view a field name holds does not decide the branch.
	 */
	@Click({ R.id.shenfenzheng, R.id.zhiwei, R.id.menzhenhao, R.id.zhuyuanhao,
			R.id.chuangweihao, R.id.danganhao })
	void onClick(View v) {
		switch (v.getId()) {
		// The view with id R.id.zhiwei is handled here with code "100140" and title 职业. The
		// annotated field with the same id is named shenfenzheng.
		case R.id.zhiwei:
			// 跳转到添加字段页面
			intent = new Intent(ZiduanActivity.this,
					AddPatientZiDuanActivity_.class);
			intent.putExtra("code", "100140");
			intent.putExtra("guanlian_id", guanlian_id);
			intent.putExtra("patient_id", patient_id);
			// 查看是否有某些数据
			if (list_ziduan != null && list_ziduan.size() > 0) {
				for (PatientOtherField itme : list_ziduan) {
					// getColmCode is dereferenced directly, so an entry with a null code would
					// throw here before any screen opens.
					if ((itme.getColmCode()).equals("100140")) {
						tf = true;
						content = itme.getColmValue();
						break;
					}
				}
			}
			// The editor tells an existing value from a new one only by biaoshi. content is added
			// only together with "1".
			if (tf) {
				intent.putExtra("biaoshi", "1");
				intent.putExtra("content", content);
			} else {
				intent.putExtra("biaoshi", "0");
			}
			intent.putExtra("title", "职业");
			startActivity(intent);
			// The picker closes right after launching the editor, so going back from the editor
			// skips this screen.
			finish();
			break;
		case R.id.menzhenhao:
			intent = new Intent(ZiduanActivity.this,
					AddPatientZiDuanActivity_.class);
			intent.putExtra("code", "100100");
			intent.putExtra("guanlian_id", guanlian_id);
			intent.putExtra("patient_id", patient_id);
			// 查看是否有某些数据
			if (list_ziduan != null && list_ziduan.size() > 0) {
				for (PatientOtherField itme : list_ziduan) {
					if ((itme.getColmCode()).equals("100100")) {
						tf = true;
						content = itme.getColmValue();
						break;
					}
				}
			}
			if (tf) {
				intent.putExtra("biaoshi", "1");
				intent.putExtra("content", content);
			} else {
				intent.putExtra("biaoshi", "0");
			}
			intent.putExtra("title", "门诊号");
			startActivity(intent);
			finish();
			break;
		case R.id.zhuyuanhao:
			intent = new Intent(ZiduanActivity.this,
					AddPatientZiDuanActivity_.class);
			intent.putExtra("code", "100110");
			intent.putExtra("guanlian_id", guanlian_id);
			intent.putExtra("patient_id", patient_id);
			// 查看是否有某些数据
			if (list_ziduan != null && list_ziduan.size() > 0) {
				for (PatientOtherField itme : list_ziduan) {
					if ((itme.getColmCode()).equals("100110")) {
						tf = true;
						content = itme.getColmValue();
						break;
					}
				}
			}
			if (tf) {
				intent.putExtra("biaoshi", "1");
				intent.putExtra("content", content);
			} else {
				intent.putExtra("biaoshi", "0");
			}
			intent.putExtra("title", "住院号");
			startActivity(intent);
			finish();
			break;
		// Handles id R.id.danganhao with code "100120" and title 档案号. The view field bound to this
		// id is named zhiwei.
		case R.id.danganhao:
			intent = new Intent(ZiduanActivity.this,
					AddPatientZiDuanActivity_.class);
			intent.putExtra("code", "100120");
			intent.putExtra("guanlian_id", guanlian_id);
			intent.putExtra("patient_id", patient_id);
			// 查看是否有某些数据
			if (list_ziduan != null && list_ziduan.size() > 0) {
				for (PatientOtherField itme : list_ziduan) {
					if ((itme.getColmCode()).equals("100120")) {
						tf = true;
						content = itme.getColmValue();
						break;
					}
				}
			}
			if (tf) {
				intent.putExtra("biaoshi", "1");
				intent.putExtra("content", content);
			} else {
				intent.putExtra("biaoshi", "0");
			}
			intent.putExtra("title", "档案号");
			startActivity(intent);
			finish();
			break;
		case R.id.chuangweihao:
			intent = new Intent(ZiduanActivity.this,
					AddPatientZiDuanActivity_.class);
			intent.putExtra("code", "100130");
			intent.putExtra("guanlian_id", guanlian_id);
			intent.putExtra("patient_id", patient_id);
			// 查看是否有某些数据
			if (list_ziduan != null && list_ziduan.size() > 0) {
				for (PatientOtherField itme : list_ziduan) {
					if ((itme.getColmCode()).equals("100130")) {
						tf = true;
						content = itme.getColmValue();
						break;
					}
				}
			}
			if (tf) {
				intent.putExtra("biaoshi", "1");
				intent.putExtra("content", content);
			} else {
				intent.putExtra("biaoshi", "0");
			}
			intent.putExtra("title", "床位号");
			startActivity(intent);
			finish();
			break;
		// Handles id R.id.shenfenzheng with code "100150" and title 身份证. It follows the same scan,
		// biaoshi and finish steps as every other branch.
		case R.id.shenfenzheng:
			intent = new Intent(ZiduanActivity.this,
					AddPatientZiDuanActivity_.class);
			intent.putExtra("code", "100150");
			intent.putExtra("guanlian_id", guanlian_id);
			intent.putExtra("patient_id", patient_id);
			// 查看是否有某些数据
			if (list_ziduan != null && list_ziduan.size() > 0) {
				for (PatientOtherField itme : list_ziduan) {
					if ((itme.getColmCode()).equals("100150")) {
						tf = true;
						content = itme.getColmValue();
						break;
					}
				}
			}
			if (tf) {
				intent.putExtra("biaoshi", "1");
				intent.putExtra("content", content);
			} else {
				intent.putExtra("biaoshi", "0");
			}
			intent.putExtra("title", "身份证");
			startActivity(intent);
			finish();
			break;
		}

	}

}

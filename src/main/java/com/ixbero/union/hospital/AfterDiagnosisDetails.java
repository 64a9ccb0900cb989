/*
 * Shows a ZhenHouPeople received as the "people" extra: name as the title, sex, age and start
 * time. The goto_patient_tv button forwards that person's getPatient() value as "patient_info" to
 * ServicelistActivity_.
 */
package com.ixbero.union.hospital;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.bean.ZhenHouPeople;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.patient.ServicelistActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.after_outpatient_service)
public class AfterDiagnosisDetails extends Activity{
	@ViewById(R.id.hpTitleTxt)
	TextView tv_title;
	@ViewById(R.id.patient_sex)
	TextView tv_sex;
	@ViewById(R.id.patient_age)
	TextView tv_age;
	@ViewById(R.id.first_time)
	TextView tv_firsttime;
	@AfterViews
	public void viewDidLoad() {
		ChangeView();
		MyExitApp.getInstance().addActivity(this);
	}
	@SuppressWarnings("deprecation")
	@UiThread
	public void ChangeView(){
		ZhenHouPeople people = (ZhenHouPeople) getIntent().getSerializableExtra("people");
		tv_title.setText(people.getName());
		// A sex of 0 shows "女" (female); any other value shows "男" (male).
		if(people.getSex()==0)
			tv_sex.setText("女");
		else
			tv_sex.setText("男");
		// Prefixing "" turns the int age into text before "岁" ("years old") is appended.
		tv_age.setText(""+people.getAge()+"岁");
		tv_firsttime.setText(people.getStartTime());
	}
	@Click({ R.id.afteroutpatientlyReturn,R.id.goto_patient_tv })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.afteroutpatientlyReturn:
			finish();
			break;
		case R.id.goto_patient_tv:{
			Intent goto_patient = new Intent(this,ServicelistActivity_.class);
			// The person is read again from the intent rather than kept in a field.
			goto_patient.putExtra("patient_info", ((ZhenHouPeople) getIntent().getSerializableExtra("people")).getPatient());
			startActivity(goto_patient);
		}
			break;

		default:
			break;
		}
	}
}

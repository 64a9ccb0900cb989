/*
 * Lets the user apply a chosen follow-up template to a patient by picking a first start date and
 * entering a price. The date picker rejects days before today. On OK, the first step gets the
 * picked date, and change_time dates each later step by adding its interval in days to that first
 * date. The updated template, the patient, the price and an isAdd flag then go to the patient
 * detail screen, which is launched with FLAG_ACTIVITY_CLEAR_TOP before this screen finishes. Both
 * extras are read once in initBoot, before any click.
 */
package com.ixbero.union.patient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.bean.FollowUpPlan;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.bean.StandardFollowUpPlan;
import lhw.base.dialog.TimeSelectDialog;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.xuanyong_moban)
public class XuanYongMoBanActivity extends Activity {
    FollowUpPlan moban_info;
    @ViewById(R.id.time)
    TextView time;
    @ViewById(R.id.money)
    EditText money;
    PatientInfo patient_info;

    @AfterViews
    public void viewDidLoad() {
        initBoot();
        MyExitApp.getInstance().addActivity(this);
    }

    public void initBoot() {
        moban_info = (FollowUpPlan) getIntent().getSerializableExtra("moban_info");
        patient_info = (PatientInfo) getIntent().getSerializableExtra("patient_info");
    }

    @Click({R.id.btn_Cancel, R.id.btn_Ok, R.id.time})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Cancel:
                finish();
                break;
            case R.id.btn_Ok:
                Intent huanzhexiangqing_intent = new Intent(this, AfterDiagnosisDetails_patient_.class);
                // The date is checked before the price, and the step dates are written before the
                // price check, so a missing price leaves them already set.
                if (time.getText().toString().trim() != null && time.getText().toString().trim().length() > 0) {
                    if (moban_info != null && moban_info.getStandardFollowUpPlan() != null && moban_info.getStandardFollowUpPlan().size() > 0) {
                        moban_info.getStandardFollowUpPlan().get(0).setStartTime(time.getText().toString().trim());
                        if (moban_info.getStandardFollowUpPlan().size() > 1) {
                            // Every later step is dated from the first step's date, not from the
                            // previous step. Intervals 0, 3 and 7 give start+0, start+3 and
                            // start+7.
                            for (int i = 0; i < moban_info.getStandardFollowUpPlan().size(); i++) {
                                if (i > 0) {
                                    // parseInt throws NumberFormatException if a step's interval
                                    // is not an integer string.
                                    change_time(Integer.parseInt(moban_info.getStandardFollowUpPlan().get(i).getTimeInterval()), i);
                                }
                            }
                        }
                    }
                    if (money.getText().toString().trim() != null && money.getText().toString().trim().length() > 0) {
                        huanzhexiangqing_intent.putExtra("money", money.getText().toString().trim());
                        huanzhexiangqing_intent.putExtra("moban_info", moban_info);
                        huanzhexiangqing_intent.putExtra("patient_info", patient_info);
                        huanzhexiangqing_intent.putExtra("isAdd", true);
                        huanzhexiangqing_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(huanzhexiangqing_intent);
                        finish();
                    } else {
                        Const.Toast_statr(this, "请设置价格");
                    }
                } else {
                    Const.Toast_statr(this, "请设置首次起始时间");
                }

                break;
            case R.id.time:
                InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard left by the price field before the date dialog opens.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                TimeSelectDialog dia = new TimeSelectDialog(this, 1);
                dia.setDialogDismissListener(new TimeSelectDialog.DialogDismissListener() {
                    // True when the picked day is before today. It is kept on the listener between
                    // picks and reassigned on each successful parse.
                    boolean flag;

                    @Override
                    public void onTimeSelect(String time_data) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            // Formatting and reparsing truncates now to midnight, so today itself
                            // is not before nowdate and is accepted.
                            Date nowdate = sdf.parse(sdf.format(new Date()));
                            Date date = sdf.parse(time_data);
                            flag = date.before(nowdate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (flag) {
                            Const.Toast_statr(XuanYongMoBanActivity.this, "时间不能小于今天");
                        } else {
                            time.setText(time_data);
                        }
                    }
                });
                dia.show();
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public void change_time(int tian, int position) {
        Calendar dayc1 = new GregorianCalendar();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // If the first step's date cannot be parsed, the current date and time are used as the
        // base instead.
        Date daystart = new Date();
        try {
            daystart = df.parse(moban_info.getStandardFollowUpPlan().get(0).getStartTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dayc1.setTime(daystart);

        // Calendar is lenient by default, so an overflowing day rolls into later months. Day 30
        // plus 5 in a 31-day month becomes day 4 of the next month.
        int Day = dayc1.get(Calendar.DAY_OF_MONTH) + (tian * 1);
        dayc1.set(Calendar.DAY_OF_MONTH, Day);
        String dateStr = df.format(dayc1.getTime());
        moban_info.getStandardFollowUpPlan().get(position).setStartTime(dateStr);
    }
}

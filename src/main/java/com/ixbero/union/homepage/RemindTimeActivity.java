/*
 * Picks one of two reminder times and returns it as "0" or "1". The incoming "remind_time" extra
 * sets the first highlight. A tap on either option calls color_change, which swaps the two text
 * colours and stores the choice in tixing_time. Pressing ok returns that value under the same key
 * with RESULT_OK.
 */
package com.ixbero.union.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;

public class RemindTimeActivity extends Activity implements View.OnClickListener {
    String tixing_time="";
    TextView yitian;
    TextView badian;
    TextView ok;
    /**
     * viewDidLoad overwrites this from the intent before it is used.
     */
    String state="1"; // 0：1天提醒，1：8点提醒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_time);

        initData(0);
    }

    private void initData(int diff) {
        yitian=(TextView)findViewById(R.id.yitian);
        badian=(TextView)findViewById(R.id.badian);
        ok=(TextView)findViewById(R.id.ok);
        yitian.setOnClickListener(this);
        badian.setOnClickListener(this);
        ok.setOnClickListener(this);
        // Called last, because color_change recolours yitian and badian and needs both views
        // bound.
        viewDidLoad();
    }

    public void viewDidLoad() {
        //接收上页面传过来的值
        state=getIntent().getStringExtra("remind_time");
        if(state==null){
            // A missing extra falls back to the first option, "0".
            state="0";
        }
        color_change(state);
        IxberoApplication.getInstance().addActivity(this);
    }

    /**0:提前1天  1：当天8点**/
    public void color_change(String state) {
        // Any value other than "0" selects the second option, so an incoming "2" gives tixing_time
        // "1".
        if("0".equals(state)) {
            yitian.setTextColor(getResources().getColor(R.color.black_text));
            badian.setTextColor(getResources().getColor(R.color.white));
            tixing_time = "0";
        }else {
            yitian.setTextColor(getResources().getColor(R.color.white));
            badian.setTextColor(getResources().getColor(R.color.black_text));
            tixing_time = "1";
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yitian:
                color_change("0");
                break;
            case R.id.badian:
                color_change("1");
                break;
            case R.id.ok:
                // tixing_time is always "0" or "1" here, since color_change already ran during
                // onCreate.
                Intent i=getIntent();
                i.putExtra("remind_time", tixing_time);
                setResult(Activity.RESULT_OK, i);
                finish();
                break;
        }
    }


}

/*
 * Lets the user edit a weekly clinic schedule and its settings. It shows a 28-cell grid of seven
 * days by four columns and loads the current settings with a POST keyed by user id. The response
 * is kept in data and copied into the text fields, the open toggle and the grid cells. On save,
 * the grid is turned back into a list of days with chosen time slots and posted together with the
 * field values. The grid state lives in list, and the adapter receives a fresh copy of it after
 * every change.
 */
package com.ixbero.union.homepage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.utils.Log;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.homepage.model.Data;
import com.ixbero.union.homepage.model.ReservationPlus;
import com.ixbero.union.homepage.model.Weekdata;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.widget.wEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallManagementActivity extends BaseActivity {
	private wEditText price, clinic_address, persion_num, update_address;
	private GridView gridView;
	private RelativeLayout rl_price, rl_person;
	private ImageView btn_close;
	/**
	 * Open flag held as text; it stays null until the load response arrives, and save sends it as
	 * it stands.
	 */
	private String isOpen;
	/**
	 * Grid model of 28 cells in rows of four: cell 4k holds the weekday label, and cells 4k+1 to
	 * 4k+3 hold the morning, afternoon and evening slots, each either "insure" (chosen) or
	 * "unsure".
	 */
	private List<String> list = new ArrayList<String>();
	private CallManagementAdapter adapter;
	/**
	 * datatemp is rebuilt from the grid on every save.
	 */
	private List<Data> datatemp,datalist;
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_callmanagement);
		setTitle("出诊管理");
		bindBackClick(this);
		bindRightButton(this, "保存", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				save_network_request();
			}
		});
		gridView = (GridView) findViewById(R.id.gv_visit);
		initView();
	}

	@SuppressLint("NewApi")
	public void initView() {
		rl_price = (RelativeLayout) findViewById(R.id.rl_price);
		rl_person = (RelativeLayout) findViewById(R.id.rl_person);
		price = (wEditText) findViewById(R.id.price);
		clinic_address = (wEditText) findViewById(R.id.clinic_address);
		persion_num = (wEditText) findViewById(R.id.persion_num);
		update_address = (wEditText) findViewById(R.id.update_address);
		rl_price.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				price.requestFocus();
			}
		});
		rl_person.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				persion_num.requestFocus();
			}
		});
		btn_close = (ImageView) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps that come before the load response are ignored because isOpen is still
				// null.
				if (isOpen == null) {
					return;
				}
				// "0" flips to "1" and any other value flips to "0"; the image shown for each
				// value matches what initData sets for it.
				if (isOpen.equals("0")) {
					isOpen = "1";
					btn_close.setImageResource(R.drawable.huadong);
				} else {
					isOpen = "0";
					btn_close.setImageResource(R.drawable.close);
				}
			}
		});
		IxberoApplication.getInstance().addActivity(this);
		// Builds the empty grid: indices 0, 4, ..., 24 get the weekday labels in order and every
		// other index starts as "unsure"; for example index 9 is row 9/4=2 (周三), column 1.
		int HistoryDateLength = 28;
		for (int HistoryDate = 0; HistoryDate < HistoryDateLength; HistoryDate++) {
			switch (HistoryDate) {
			case 0:
				list.add("周一");
				break;
			case 4:
				list.add("周二");
				break;
			case 8:
				list.add("周三");
				break;
			case 12:
				list.add("周四");
				break;
			case 16:
				list.add("周五");
				break;
			case 20:
				list.add("周六");
				break;
			case 24:
				list.add("周日");
				break;

			default:
				list.add("unsure");
				break;
			}

		}
		adapter = new CallManagementAdapter(this, list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
					// Label cells hold a weekday name that matches neither value, so clicks on
					// them change nothing; slot cells toggle between the two states.
					if(list.get(arg2).equals("insure"))
					{
						list.set(arg2, "unsure");
					}else if(list.get(arg2).equals("unsure"))
					{
						list.set(arg2, "insure");
					}
					// The adapter keeps its own copy of the list, so each change must be pushed
					// again for the grid to redraw.
					adapter.setAdapter(list);
			}
		});
		adapter = new CallManagementAdapter(this, list);
		gridView = (GridView) findViewById(R.id.gv_visit);
		gridView.setAdapter(adapter);
		// Loading starts only after the grid has been built, because the response handler marks
		// cells in list by index.
		network_request();
	}
	private void network_request() {
		HttpProtocol protocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("UserID",
					IxberoApplication.getInstance().getUserId_2());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/service/ReservationPlus");
		protocol.postRequest(requestJson, false,
				new HttpProtocol.ProtocolResultCallBack() {

					@Override
					public void onExecuteSuccess(VolleyResult result) {
						Gson gson = new Gson();
						try {
							Log.e(result.getContent().toString());
							// Parses the whole response body into data; on any exception the
							// handler returns before touching the views, so the grid stays as
							// built.
							data = (ReservationPlus) gson.fromJson(result.getContent().toString(), new TypeToken<ReservationPlus>() {
							}.getType());
							initData();
							adapter.setAdapter(list);
						}catch(JsonSyntaxException e){
							e.printStackTrace();
							return;
						}catch(Exception e){
							e.printStackTrace();
							return;
						}
						initData();
						adapter.setAdapter(list);
					}

					@Override
					public void onExecuteFail(VolleyResult error_msg) {
						ToastUtils.show(CallManagementActivity.this, error_msg.getErrorMsg());
					}
				});
	
	}
/**
 * Copies the loaded record into the form and marks grid cells by index, so it needs data to be set
 * and all 28 cells to exist; a null isopen value would throw at equals.
 */
protected void initData() {
	price.setText(data.getPrice());
	clinic_address.setText(data.getVisitAdress());
	persion_num.setText(data.getAllcount());
	update_address.setText(data.getExtrafield());
	isOpen = data.getIsopen();
	if (isOpen.equals("0")) {
		btn_close.setImageResource(R.drawable.close);
	} else {
		btn_close.setImageResource(R.drawable.huadong);
	}
	int i,j;
	for(i=0;i<data.getList().size();i++)
	{
		for(j=0;j<data.getList().get(i).getList().size();j++ )
		{
			String str1=data.getList().get(i).getWeek().toString();
			// A week string that matches none of the seven names leaves t at 0, so its slots are
			// marked on the Monday row.
			int t = 0;
			if(str1.equals("周一"))
			{
				t=0;
			} else 	if(str1.equals("周二"))
			{
				t=1;
			} else 	if(str1.equals("周三"))
			{
				t=2;
			} else 	if(str1.equals("周四"))
			{
				t=3;
			} else 	if(str1.equals("周五"))
			{
				t=4;
			} else 	if(str1.equals("周六"))
			{
				t=5;
			} else 	if(str1.equals("周日"))
			{
				t=6;
			}
			// 上午 goes to column 1, 下午 to column 2 and any other slot to column 3; for example 周三
			// with 下午 gives t=2 and index 2*4+2=10.
			String str=data.getList().get(i).getList().get(j).getTimeSlot();
			if(str.equals("上午"))
			{
				list.set(t*4+1, "insure");
			} else if(str.equals("下午"))
			{
				list.set(t*4+2, "insure");
			}else 
			{
				list.set(t*4+3, "insure");
			}
			
		}
	}
		
	
}
/**
 * weeks is passed to every Data constructor in the save method, but setList replaces it on each
 * day that is actually sent.
 */
List<Weekdata> weeks;
/**
 * Record from the last successful load; save does nothing while it is null, and its UserID is sent
 * back on save.
 */
ReservationPlus data;
	private void save_network_request() {
		if (data == null) {
			return;
		}
		datatemp =  new ArrayList<Data>();
		List<Weekdata> week1  = new ArrayList<Weekdata>();
		List<Weekdata> week2  = new ArrayList<Weekdata>();
		List<Weekdata> week3  = new ArrayList<Weekdata>();
		List<Weekdata> week4  = new ArrayList<Weekdata>();
		List<Weekdata> week5  = new ArrayList<Weekdata>();
		List<Weekdata> week6  = new ArrayList<Weekdata>();
		List<Weekdata> week7  = new ArrayList<Weekdata>();
		Data d1 = new Data("周一",weeks);
		Data d2 = new Data("周二",weeks);
		Data d3 = new Data("周三",weeks);
		Data d4 = new Data("周四",weeks);
		Data d5 = new Data("周五",weeks);
		Data d6 = new Data("周六",weeks);
		Data d7 = new Data("周日",weeks);
		int i,m = 0;
		for (i = 0; i < list.size(); i++) {
			
			
			if (list.get(i).equals("insure")) 
			{
				Weekdata weekdata = new Weekdata("");
				// The row m = i/4 picks the day and i%4 picks the slot; for example i=10 gives m=2
				// (周三) and 下午. Label cells never hold "insure", so i%4 is 1 to 3 here.
				m = i/4;
				
				if (i % 4 == 1) {
					weekdata.setTimeSlot("上午");
				}else if (i % 4 == 2) {
					weekdata.setTimeSlot("下午");
				} else if (i % 4 == 3) {
					weekdata.setTimeSlot("晚上");
				}
				if(m==0)
				{
					week1.add(weekdata);
				}else if(m==1)
				{
					week2.add(weekdata);
				}else  if(m==2)
				{
					week3.add(weekdata);
				}else if(m==3)
				{
					week4.add(weekdata);
				}else  if(m==4)
				{
					week5.add(weekdata);
				}else if(m==5)
				{
					week6.add(weekdata);
				}else  if(m==6)
				{
					week7.add(weekdata);
				}


			}

		}
		
		// Only days with at least one chosen slot go into datatemp, in order from Monday to
		// Sunday.
		if(week1.size()>0)
		{
			d1.setList(week1);
			datatemp.add(d1);
		}
		if(week2.size()>0)
		{
			d2.setList(week2);
			datatemp.add(d2);
		}
		if(week3.size()>0)
		{
			d3.setList(week3);
			datatemp.add(d3);
		}
		if(week4.size()>0)
		{
			d4.setList(week4);
			datatemp.add(d4);
		}
		if(week5.size()>0)
		{
			d5.setList(week5);
			datatemp.add(d5);
		}
		if(week6.size()>0)
		{
			d6.setList(week6);
			datatemp.add(d6);
		}
		if(week7.size()>0)
		{
			d7.setList(week7);
			datatemp.add(d7);
		}
		// Logs each day and its slots; this has no effect on the request.
		for(i=0;i<datatemp.size();i++)
		{
			Log.e(datatemp.get(i).getWeek());
			for(int j=0;j<datatemp.get(i).getList().size();j++)
			{
				Log.e(datatemp.get(i).getList().get(j).getTimeSlot());	
			}
		}
		HttpProtocol protocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("DoctorID", IxberoApplication.getInstance().getDoctorId());
			requestJson.put("UserID", data.getUserID());
			requestJson.put("isopen",isOpen);
			requestJson.put("VisitAdress", clinic_address.getText().toString());
			requestJson.put("allcount", persion_num.getText().toString());
			requestJson.put("price", price.getText().toString());
			requestJson.put("extrafield", update_address.getText().toString());
			// data becomes an array of objects shaped {week, weekdata:[{TimeSlot}]}, built from
			// datatemp in the same order.
			JSONArray array = new JSONArray();
			for(i=0;i<datatemp.size();i++)
			{
				JSONObject jos = new JSONObject();
				jos.put("week", datatemp.get(i).getWeek());
				List<Weekdata> weekdatas = datatemp.get(i).getList();
				JSONArray josArray = new JSONArray();
				for(int j=0;j<weekdatas.size();j++)
				{
					JSONObject joo = new JSONObject();
					joo.put("TimeSlot", weekdatas.get(j).getTimeSlot());
					josArray.put(joo);
				}
				jos.put("weekdata", josArray);
				array.put(jos);
			}
			requestJson.put("data",array);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/service/serviceSave");
		protocol.postRequest(requestJson, false,
				new HttpProtocol.ProtocolResultCallBack() {

					@Override
					public void onExecuteSuccess(VolleyResult result) {
						Toast.makeText(CallManagementActivity.this, "保存成功", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onExecuteFail(VolleyResult error_msg) {
						ToastUtils.show(CallManagementActivity.this, error_msg.getErrorMsg());
					}
				});
	
	}
	

}

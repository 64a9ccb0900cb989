/*
 * Lets the user pick a department in two steps for the hospital passed in the "hosptail" extra,
 * then hands the choice back to the caller. The first list is filled by a request made when the
 * screen opens. Tapping a first-level row stores its name and requests the matching second-level
 * rows. Tapping a second-level row returns both names with result code 2 and closes the screen.
 * Each response replaces the stored list and builds a fresh adapter, and a row's position is also
 * its index into that list, so names and rows must stay in the same order.
 */
package com.ixbero.union.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.SigleTextViewAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择科室
 */
public class SectionsSelectActivity extends BaseActivity{
	ListView lv_sections1;
	ListView lv_sections2;
	private SigleTextViewAdapter mSections1Adapter;
	private SigleTextViewAdapter mSections2Adapter;
	/**
	 * Hospital name read from the intent and sent with both requests; it is null if the extra is
	 * missing.
	 */
	private String hosptail;//所属医院
	/**
	 * First-level name stored on each first-list tap and returned alongside the second-level pick.
	 */
	private String onesection;
	private String twosection;
	/**
	 * Parsed response lists; the row position in each ListView indexes straight into these.
	 */
	private List<OneSections> oneSections;
	private List<TwoSections> twoSections;
	
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sections_select);
		initView();
	}

	@Override
	public void initView() {
		hosptail = getIntent().getStringExtra("hosptail");
		setTitle("选择科室");
		bindBackClick(this);
		lv_sections1 = (ListView) findViewById(R.id.lv_list1);
		lv_sections2 = (ListView) findViewById(R.id.lv_list2);
		lv_sections1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clearing the state map and then setting only the tapped position leaves just
				// that row marked; notifyDataSetChanged redraws the list so the mark shows.
				mSections1Adapter.state.clear();
				mSections1Adapter.state.put(position, true);
				mSections1Adapter.notifyDataSetChanged();
				// No second-level adapter exists before the first tap, hence the null check;
				// otherwise the old second-level rows are cleared before new ones are requested.
				if(mSections2Adapter!=null){
					mSections2Adapter.clearData();
				}
				// Saved here because the second-level click handler needs it later to build the
				// result.
				onesection = oneSections.get(position).getOnesections();
				GetTwoSectionsList(oneSections.get(position).getOnesections());
			}
		});
		
		lv_sections2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mSections2Adapter.state.clear();
				mSections2Adapter.state.put(position, true);
				mSections2Adapter.notifyDataSetChanged();
				twosection = twoSections.get(position).getTwosections();
				Intent intent = new Intent();
				intent.putExtra("twoSection", twosection);
				intent.putExtra("oneSection", onesection);
				// The caller receives result code 2 with the extras "twoSection" and "oneSection",
				// so it must read these keys.
				setResult(2, intent);
				finish();
			}
		});
	
		GetOneSectionsList();
	}
	
	/**
	 * 根据医院名称查询一级科室
	 */
	public void GetOneSectionsList(){
		HttpProtocol hp = new HttpProtocol(this);
		JSONObject object=new JSONObject();
		try {
			// A JSONException is only printed, so the request is still sent with whatever was put.
			object.put("hospitalname", hosptail);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		hp.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/basedata/selectOneSections");
		hp.postRequest(object, false, new HttpProtocol.ProtocolResultCallBack() {
			
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				Gson gson=new Gson();
				// The "onesections" key of each array element fills the field of the same name; if
				// the server used a different key, the names would be null.
				oneSections = gson.fromJson(result.getArray().toString(), new TypeToken<List<OneSections>>(){}.getType());
				// A new adapter is built for each response, so any earlier highlight state is
				// dropped.
				mSections1Adapter = new SigleTextViewAdapter(SectionsSelectActivity.this, getOneSectionsNames());
				lv_sections1.setAdapter(mSections1Adapter);
			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(SectionsSelectActivity.this,error_msg.getErrorMsg());
			}
		});
	}
	
	/**
	 * Gson target for one first-level entry; its field name must match the JSON key.
	 */
	class OneSections{
		private String onesections;

		public String getOnesections() {
			return onesections;
		}

		public void setOnesections(String onesections) {
			this.onesections = onesections;
		}
		
	}
	
	/**
	 * Copies the names in list order, so adapter row i shows oneSections.get(i), which the click
	 * handler relies on.
	 */
	private List<String> getOneSectionsNames(){
		List<String> strs = new ArrayList<String>();
		for(int i = 0; i < oneSections.size(); i++){
			String str = oneSections.get(i).getOnesections();
			strs.add(str);
		}
		
		return strs;
	}
	
	
	/**
	 * 根据医院以及一级科室查询二级科室
	 * @param onesection
	 */
	public void GetTwoSectionsList(String onesection){
		HttpProtocol hp = new HttpProtocol(this);
		JSONObject object=new JSONObject();
		try {
			object.put("hospitalname", hosptail);
			object.put("onesections", onesection);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		hp.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/basedata/selectTwoSections");
		hp.postRequest(object, false, new HttpProtocol.ProtocolResultCallBack() {
			
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				Gson gson=new Gson();
				// Replaces twoSections, so later second-list taps index into the newest response.
				twoSections = gson.fromJson(result.getArray().toString(), new TypeToken<List<TwoSections>>(){}.getType());
				mSections2Adapter = new SigleTextViewAdapter(SectionsSelectActivity.this, getTwoSectionsNames());
				lv_sections2.setAdapter(mSections2Adapter);
			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(SectionsSelectActivity.this,error_msg.getErrorMsg());
			}
		});
	}
	
	class TwoSections{
		private String twosections;

		public String getTwosections() {
			return twosections;
		}

		public void setTwosections(String twosections) {
			this.twosections = twosections;
		}
		
	}
	
	/**
	 * Builds the names in the same order as twoSections, keeping row positions and list indexes
	 * aligned.
	 */
	private List<String> getTwoSectionsNames(){
		List<String> strs = new ArrayList<String>();
		for(int i = 0; i < twoSections.size(); i++){
			String str = twoSections.get(i).getTwosections();
			strs.add(str);
		}
		
		return strs;
	}
}

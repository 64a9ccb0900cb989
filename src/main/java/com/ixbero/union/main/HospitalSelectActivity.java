/*
 * Lets the user pick a hospital by drilling down from province to city to hospital, with each
 * level loaded from the server into its own ListView. Tapping a province fetches its cities.
 * Tapping a city fetches that city's hospitals, using the remembered province. Tapping a hospital
 * returns its name to the caller and closes the screen. Gson turns each server array into
 * Province, City or Hospital objects, and these lists stay index-aligned with the name lists given
 * to each SigleTextViewAdapter, so a tapped position maps back to the right item.
 */
package com.ixbero.union.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.SigleTextViewAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.WindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalSelectActivity extends BaseActivity{
private ListView lv_provinces;
private ListView lv_city;
private ListView lv_hospital;
private HorizontalScrollView scrollView;
private int mScreenWidth;
/**
 * province holds the last tapped province name and is sent with every hospital request; hospital
 * is the name handed back as the result.
 */
private String hospital,province;
/**
 * Backing lists are replaced on each successful response, and click positions index straight into
 * them.
 */
private List<Province> provinces = new ArrayList<Province>();
private List<City> citys = new ArrayList<City>();
private List<Hospital> hospitals = new ArrayList<Hospital>();
private SigleTextViewAdapter mProvincesAdapter;
private SigleTextViewAdapter mCityAdapter;
private SigleTextViewAdapter mHospitalAdapter;
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_hospital_select);
		initView();
		GetProvincesList();

	}

	@Override
	public void initView() {
		lv_provinces = (ListView) findViewById(R.id.lv_list1);
		lv_city = (ListView) findViewById(R.id.lv_list2);
		lv_hospital = (ListView) findViewById(R.id.lv_list3);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		this.setTitle("选择就诊医院");
        mScreenWidth = WindowUtil.getScreenWidth(this);
        // Three columns, each half the screen wide, make a row 1.5 screens wide. Two columns fit
        // on screen and the scroll view reveals the third.
        lv_provinces.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth / 2,LinearLayout.LayoutParams.MATCH_PARENT));
        lv_city.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth / 2,LinearLayout.LayoutParams.MATCH_PARENT));
        lv_hospital.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth / 2,LinearLayout.LayoutParams.MATCH_PARENT));
        lv_provinces.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	
        	

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// Clearing the state map before marking the tapped position leaves only that row
				// marked in this column.
				mProvincesAdapter.state.clear();
				mProvincesAdapter.state.put(position, true);
				mProvincesAdapter.notifyDataSetChanged();
				
				// Adapters stay null until their first load. Emptying the lower columns keeps
				// cities or hospitals from an earlier province from showing while the new request
				// runs.
				if(mCityAdapter != null){
					mCityAdapter.clearData();
				}
				if(mHospitalAdapter != null){
					mHospitalAdapter.clearData();
				}
				province = provinces.get(position).getProvince();
				GetCityListByProvince(provinces.get(position).getProvince());
			}
        });
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view,int position, long id) {
	    		mCityAdapter.state.clear();
	    		mCityAdapter.state.put(position, true);
	    		mCityAdapter.notifyDataSetChanged();
	    		if(mHospitalAdapter != null){
	    			mHospitalAdapter.clearData();
	    		}
				GetHospitalListByCity(citys.get(position).getId());
				// Scrolling by half a screen brings the city and hospital columns into view; the
				// hospital list fills in when its response arrives.
				scrollView.scrollTo(mScreenWidth / 2, 0);
			}
        });
        
        lv_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
	    		mHospitalAdapter.state.clear();
	    		mHospitalAdapter.state.put(position, true);
	    		mHospitalAdapter.notifyDataSetChanged();
				hospital = hospitals.get(position).getName();
				Intent intent=new Intent();
				intent.putExtra("hospital", hospital);
				// The caller gets result code 1 with the name under "hospital"; the lyReturn
				// button finishes without setting a result.
				setResult(1, intent);
				finish();
			}
        	
        });
      findViewById(R.id.lyReturn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
	}
	
	public void GetProvincesList(){
		HttpProtocol protocol=new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		// The body is an empty JSON object, and every province comes back in the result's array.
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/basedata/GetProvincesList");
		protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
			
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				Gson gson = new Gson();
				// Clearing before addAll replaces rather than appends, and a new adapter is built
				// from the refreshed names each time.
				provinces.clear();
				List<Province> list = gson.fromJson(result.getArray().toString(), new TypeToken<List<Province>>() {
				}.getType());
				provinces.addAll(list);
				mProvincesAdapter = new SigleTextViewAdapter(HospitalSelectActivity.this, getProvincesNames());
				lv_provinces.setAdapter(mProvincesAdapter);
			
			}
			
			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(HospitalSelectActivity.this, error_msg.getErrorMsg());
			}
		});
	}
	private List<String> getProvincesNames() {
		List<String> strs = new ArrayList<String>();
		for (int i = 0; i < provinces.size(); i++) {
			String str = provinces.get(i).getProvince();
			strs.add(str);
		}
		return strs;
	}
	public void GetCityListByProvince(String province){
		HttpProtocol protocol=new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("province", province);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/basedata/GetCityListByProvince");
		protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
			
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				Gson gson = new Gson();
				citys.clear();
				List<City> list = gson.fromJson(result.getArray().toString(), new TypeToken<List<City>>() {
				}.getType());
				// When the province has cities, a synthetic "全部" (all) row with id "全部" goes
				// first. For example, server cities [A, B] become rows [全部, A, B], so row 0 stands
				// for every city of the province.
				if(list !=null && list.size() >0){
					City c = new City();
					c.setCity("全部");
					c.setId("全部");
					citys.add(c);
				}
				citys.addAll(list);
				lv_city.setVisibility(View.VISIBLE);
				mCityAdapter = new SigleTextViewAdapter(HospitalSelectActivity.this, getCityNames());
				lv_city.setAdapter(mCityAdapter);
			
			}
			
			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(HospitalSelectActivity.this, error_msg.getErrorMsg());
			}
		});
	}
	private List<String> getCityNames() {
		List<String> strs = new ArrayList<String>();
		for (int i = 0; i < citys.size(); i++) {
			String str = citys.get(i).getCity();
			strs.add(str);
		}
		return strs;
	}
	public void GetHospitalListByCity(String areaid){
		HttpProtocol protocol=new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			// The "全部" id is sent as an empty areaid, which together with province asks for
			// hospitals across the whole province; any other id is sent unchanged.
			if("全部".equals(areaid)){
				requestJson.put("areaid", "");
			}else{
				requestJson.put("areaid", areaid);
			}
			requestJson.put("province", province);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/basedata/GetHospitalListByCity");
		protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
			
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				Gson gson = new Gson();
				hospitals.clear();
				try {
					// Hospitals come from the "hospita" array inside the result content, not from
					// the top-level array the other two calls read.
					List<Hospital> list = gson.fromJson(result.getContent().getJSONArray("hospita").toString(), new TypeToken<List<Hospital>>() {
					}.getType());
					
					hospitals.addAll(list);
					mHospitalAdapter = new SigleTextViewAdapter(HospitalSelectActivity.this, getHospitalNames());
					lv_hospital.setAdapter(mHospitalAdapter);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(HospitalSelectActivity.this, error_msg.getErrorMsg());
			}
		});
	}
	private List<String> getHospitalNames() {
		List<String> strs = new ArrayList<String>();
		for (int i = 0; i < hospitals.size(); i++) {
			String str = hospitals.get(i).getName();
			strs.add(str);
		}
		return strs;
	}
 /**
  * Gson fills these classes by matching field names to JSON keys, so name, city, id and province
  * must match the server's keys.
  */
 public class Hospital
 {
     private String name;

     public String getName() {
         return name;
     }

     public void setName(String name) {
         this.name = name;
     }

 }
 public class City
 {
     private String city;

     public String getCity() {
         return city;
     }

     public void setCity(String city) {
         this.city = city;
     }

     /**
      * This id is what GetHospitalListByCity sends as areaid.
      */
     private String id;

     public String getId() {
         return id;
     }

     public void setId(String id) {
         this.id = id;
     }
    
 }
 class Province
 {
	
     private String province;

     public String getProvince() {
         return province;
     }

     public void setProvince(String province) {
         this.province = province;
     }

 }
}

/*
 * Lets the user pick a hospital by narrowing province, city and hospital in three side-by-side
 * lists, then returns the chosen hospital's name to the caller. Provinces load once when the views
 * are ready. Tapping a province fetches its cities by name, and tapping a city fetches its
 * hospitals by the city's ID. Each request runs on a background thread, and the matching list and
 * adapter are rebuilt on the UI thread. Each adapter's state map holds the one highlighted row,
 * and choosing a hospital sets result code 1 with a "hospital" extra and closes the screen.
 */
package com.ixbero.union.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.SigleTextViewAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.entity.City;
import com.ixbero.union.entity.Hospital;
import com.ixbero.union.entity.Province;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.util.WindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_hospital_select)
public class HospitalSelectActivity extends BaseActivity {

	@ViewById(R.id.lv_list1)
	ListView lv_provinces;
	@ViewById(R.id.lv_list2)
	ListView lv_city;
	@ViewById(R.id.lv_list3)
	ListView lv_hospital;
	@ViewById(R.id.title)
	TextView tv_title;
	@ViewById(R.id.scrollView)
	HorizontalScrollView scrollView;
	/**
	 * Created in viewDidLoad before the province request is started.
	 */
	private  DataCenter dataCenter ;
	private List<Province> provinces = new ArrayList<Province>() ;
	private List<City> citys = new ArrayList<City>() ;
	private List<Hospital> hospitals = new ArrayList<Hospital>() ;
	private SigleTextViewAdapter mProvincesAdapter ;
	private SigleTextViewAdapter mCityAdapter  ;
	private SigleTextViewAdapter mHospitalAdapter  ;
	/**
	 * Each list is given half this width, so two of the three columns fit on screen at once inside
	 * the horizontal scroll view.
	 */
	private int mScreenWidth ;
	private String hospital;
	
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		
	}

	@AfterViews
	public void viewDidLoad() {
		setTitle(this, "选择就诊医院");
		mScreenWidth = WindowUtil.getScreenWidth(this);
		// For example, on a 1080 px wide screen each list is 540 px wide, 1620 px in total.
		lv_provinces.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth/2, LinearLayout.LayoutParams.MATCH_PARENT));
		lv_city.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth/2, LinearLayout.LayoutParams.MATCH_PARENT));
		lv_hospital.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth/2, LinearLayout.LayoutParams.MATCH_PARENT));
		dataCenter = new DataCenter();
		GetProvincesList();
		
		lv_provinces.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing the map before setting the tapped position keeps a single row
				// highlighted.
				mProvincesAdapter.state.clear();
				mProvincesAdapter.state.put(position, true);
				mProvincesAdapter.notifyDataSetChanged();
				// Null until the first city reply arrives. Clearing it empties the city column
				// while the new province's cities load.
				if(mCityAdapter != null)
				{
					mCityAdapter.clearData();
				}
				// Cities are requested by the province name.
				GetCityListByProvince(provinces.get(position).getProvince());
				
			}
		});
		
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mCityAdapter.state.clear();
				mCityAdapter.state.put(position, true);
				mCityAdapter.notifyDataSetChanged();
				if(mHospitalAdapter != null)
				{
					mHospitalAdapter.clearData();
				}
				// Hospitals are requested by the city's ID.
				GetHospitalListByCity(citys.get(position).getID());
				// Scrolls by half a screen so that the city and hospital columns are the two in
				// view; on a 1080 px screen that is 540 px.
				scrollView.scrollTo(mScreenWidth/2, 0);
			}
		});
		
		lv_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mHospitalAdapter.state.clear();
				mHospitalAdapter.state.put(position, true);
				mHospitalAdapter.notifyDataSetChanged();
				hospital = hospitals.get(position).getHospitalName() ;
				Intent intent = new Intent();
				intent.putExtra("hospital", hospital) ;
				// Uses result code 1 rather than RESULT_OK, and the caller reads the name from the
				// "hospital" extra.
				setResult(1, intent);
				finish() ;
			}
		});
		
		// This view and the back view handled by onClick both just close the screen without
		// setting a result.
		findViewById(R.id.lyReturn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		MyExitApp.getInstance().addActivity(this);
	}
	
	 @Click(R.id.back)
	   void onClick(View v){
	      switch (v.getId()) {
	         case R.id.back:
	         finish();
	         break;
	      }
	   }

	/**
	 * The province list is refilled on the background thread. The city and hospital lists, which
	 * each tap reloads, are refilled with their adapters on the UI thread, and their requests run
	 * one at a time, so the last tap's reply is shown last. If ret is nonzero or an exception occurs, the screen is left unchanged and the error is only
	 * logged.
	 */
	@Background
	public void GetProvincesList() {
		try {
			String response = dataCenter.GetProvincesList(Const.doctorID);
			JSONObject jsonObject = new JSONObject(response);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				String data = jsonObject.getString("data");
				Gson gson = new Gson();
				provinces.clear();
				List<Province> list = gson.fromJson(data,new TypeToken<List<Province>>() {}.getType());
				provinces.addAll(list);
				GetProvincesListFinish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void GetProvincesListFinish() {
		// getProvincesNames builds a new list, so the adapter holds the names as they stand at
		// this call.
		mProvincesAdapter = new SigleTextViewAdapter(HospitalSelectActivity.this,getProvincesNames()) ;
		lv_provinces.setAdapter(mProvincesAdapter);
	}
	
	/**
	 * 获取省名
	 */
	private List<String> getProvincesNames()
	{
		String str ;
		List<String> strs = new ArrayList<String>() ;
		for(int i = 0 ; i < provinces.size() ; i++)
		{
			str = provinces.get(i).getProvince() ;
			strs.add(str) ;
		}
		return strs ;
	}
	
	@Background(serial = "city")
	public void GetCityListByProvince(String province) {
		try {
			String response = dataCenter.GetCityListByProvince(province);
			JSONObject jsonObject = new JSONObject(response);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				String data = jsonObject.getString("data");
				Gson gson = new Gson();
				List<City> list = gson.fromJson(data,new TypeToken<List<City>>() {}.getType());
				GetCityListByProvinceFinish(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void GetCityListByProvinceFinish(List<City> list) {
		// The backing list is replaced on the UI thread, so the click handler's
		// citys.get(position) matches the adapter built from it.
		citys.clear();
		citys.addAll(list);
		// Makes the city column visible once it has data.
		lv_city.setVisibility(View.VISIBLE);
		// Each reply gets a new adapter, so any earlier highlight is dropped.
		mCityAdapter = new SigleTextViewAdapter(HospitalSelectActivity.this,getCityNames()) ;
		lv_city.setAdapter(mCityAdapter);
	}
	/**
	 * 获取城市名
	 */
	private List<String> getCityNames()
	{
		String str ;
		List<String> strs = new ArrayList<String>() ;
		for(int i = 0 ; i < citys.size() ; i++)
		{
			str = citys.get(i).getCity() ;
			strs.add(str) ;
		}
		return strs ;
	}

	@Background(serial = "hospital")
	public void GetHospitalListByCity(String city) {

		try {
			String response = dataCenter.GetHospitalListByCity(city);
			JSONObject jsonObject = new JSONObject(response);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				String data = jsonObject.getString("data");
				Gson gson = new Gson();
				List<Hospital> list = gson.fromJson(data,new TypeToken<List<Hospital>>() {}.getType());
				GetHospitalsListByProvinceFinish(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@UiThread
	public void GetHospitalsListByProvinceFinish(List<Hospital> list) {
		// Replaced on the UI thread for the same reason as the city list, so
		// hospitals.get(position) in the click handler matches the shown rows.
		hospitals.clear();
		hospitals.addAll(list);
		mHospitalAdapter = new SigleTextViewAdapter(HospitalSelectActivity.this,getHospitalNames()) ;
		lv_hospital.setAdapter(mHospitalAdapter);
	}
	
	/**
	 * 获取医院名
	 */
	private List<String> getHospitalNames()
	{
		String str ;
		List<String> strs = new ArrayList<String>() ;
		for(int i = 0 ; i < hospitals.size() ; i++)
		{
			str = hospitals.get(i).getHospitalName() ;
			strs.add(str) ;
		}
		return strs ;
	}

}

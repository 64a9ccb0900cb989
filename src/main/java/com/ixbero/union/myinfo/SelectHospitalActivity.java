/*
 * Lets the user drill down from provinces to cities to hospitals, fills each list from its own
 * POST request, and saves the chosen hospital name to the user's profile. The province request
 * starts in initContentView. Clicking a province requests its cities. Clicking a city requests
 * hospitals, sending both the city id and the province stored by the earlier click. The three
 * ListViews are each half the screen wide inside a horizontal scroll view, and each click handler
 * marks one row through its adapter's state map. The save button posts the update only after a
 * hospital row has been clicked, then returns the name to the caller and finishes.
 */
package com.ixbero.union.myinfo;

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
import com.ixbero.union.IxberoApplication;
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

@SuppressWarnings("deprecation")
public class SelectHospitalActivity extends BaseActivity {

	private ListView lv_hospital, lv_provinces, lv_city;
	/**
	 * These lists hold what the server returned. Each is cleared and refilled on a successful
	 * response, and row positions in the matching ListView index into them.
	 */
	private List<Province> provinces = new ArrayList<Province>();
	private List<City> citys = new ArrayList<City>();
	private List<Hospital> hospitals = new ArrayList<Hospital>();
	/**
	 * Adapters are created anew on each successful load, so each one is null until the first
	 * response for its list arrives. The click handlers check the city and hospital adapters for
	 * null before clearing them.
	 */
	private SigleTextViewAdapter mProvincesAdapter, mCityAdapter,
			mHospitalAdapter;
	/**
	 * Set when a province is clicked and sent again with the hospital request. The city list only
	 * appears after a province click, so this is set before any city can be picked.
	 */
	private String province;
	/**
	 * Null until a hospital row is clicked; the save button refuses to proceed while it is null.
	 */
	private String hospital;
	private String user_id;
	private HorizontalScrollView scrollView;
	/**
	 * Screen width in pixels. Half of it is the width of each list and also the scroll offset used
	 * after a city is picked.
	 */
	private int mScreenWidth;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		// The layout must be set before initView looks up its views. The province request runs
		// last because its callback sets an adapter on lv_provinces.
		setContentView(R.layout.activity_hospital_select);
		initTitle();
		initView();
		GetProvincesList();

	}

	private void initTitle() {
		setTitle(this, R.string.text_select_hospital);
		bindBackClick(this);
		// The save button posts the profile update only once a hospital has been picked.
		bindRightButton(this, R.string.text_baocun, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hospital == null) {
					ToastUtils.show(SelectHospitalActivity.this, "请选择医院");
				} else {

					update_my_hospital();
				}

			}
		});
	}

	@Override
	public void initView() {
		user_id = IxberoApplication.getInstance().getUserId_2();
		lv_provinces = (ListView) findViewById(R.id.lv_list1);
		lv_city = (ListView) findViewById(R.id.lv_list2);
		lv_hospital = (ListView) findViewById(R.id.lv_list3);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);

		mScreenWidth = WindowUtil.getScreenWidth(this);

		// Each list is half the screen wide, so the three lists together span one and a half
		// screens and the scroll view shows two at a time. For example, a 1080-pixel screen gives
		// three 540-pixel lists, 1620 pixels in total.
		lv_provinces.setLayoutParams(new LinearLayout.LayoutParams(
				mScreenWidth / 2, LinearLayout.LayoutParams.MATCH_PARENT));
		lv_city.setLayoutParams(new LinearLayout.LayoutParams(
				mScreenWidth / 2, LinearLayout.LayoutParams.MATCH_PARENT));
		lv_hospital.setLayoutParams(new LinearLayout.LayoutParams(
				mScreenWidth / 2, LinearLayout.LayoutParams.MATCH_PARENT));

		lv_provinces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Clearing the map before marking the clicked position leaves only that position
				// marked, so the adapter can highlight it alone.
				mProvincesAdapter.state.clear();
				mProvincesAdapter.state.put(position, true);
				province = provinces.get(position).getProvince();
				mProvincesAdapter.notifyDataSetChanged();
				// A new province makes the loaded cities and hospitals stale, so both lists are
				// emptied before the city request. The adapters are still null if those lists were
				// never loaded.
				if (mCityAdapter != null) {
					mCityAdapter.clearData();
				}
				if (mHospitalAdapter != null) {
					mHospitalAdapter.clearData();
				}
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
				if (mHospitalAdapter != null) {
					mHospitalAdapter.clearData();
				}
				// Row 0 is the added all-cities entry. Its id is the marker string, which
				// GetHospitalListByCity turns into an empty areaid.
				GetHospitalListByCity(citys.get(position).getId());
				// Scrolls right by half a screen so the city and hospital lists are the two in
				// view.
				scrollView.scrollTo(mScreenWidth / 2, 0);
			}
		});
		lv_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mHospitalAdapter.state.clear();
				mHospitalAdapter.state.put(position, true);
				mHospitalAdapter.notifyDataSetChanged();
				// Only the name is kept, since the name is what the save request and the returned
				// Intent carry.
				hospital = hospitals.get(position).getName();
				Intent intent = new Intent();
				intent.putExtra("hospital", hospital);
			}
		});
	}

	/**
	 * 获取省份列表
	 */
	public void GetProvincesList() {
		// The request body is empty because the province list takes no parameters.
		HttpProtocol protocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		protocol.setHttp_url("http://203.0.113.10:18080/AppServer/rest/app/basedata/GetProvincesList");
		protocol.postRequest(requestJson, false,
				new HttpProtocol.ProtocolResultCallBack() {

					@Override
					public void onExecuteSuccess(VolleyResult result) {
						Gson gson = new Gson();
						// Cleared before parsing so a repeated load replaces the list rather than
						// appending to it.
						provinces.clear();
						List<Province> list = gson.fromJson(result.getArray()
								.toString(),
								new TypeToken<List<Province>>() {
								}.getType());
						provinces.addAll(list);
						// The adapter is built from names in the same order as provinces, so a
						// clicked position maps straight back to a Province.
						mProvincesAdapter = new SigleTextViewAdapter(
								SelectHospitalActivity.this,
								getProvincesNames());
						lv_provinces.setAdapter(mProvincesAdapter);

					}

					@Override
					public void onExecuteFail(VolleyResult error_msg) {
						ToastUtils.show(SelectHospitalActivity.this,
								error_msg.getErrorMsg());
					}
				});
	}

	/**
	 * Maps provinces to their display names in order, keeping ListView positions aligned with the
	 * list.
	 */
	private List<String> getProvincesNames() {
		List<String> strs = new ArrayList<String>();
		for (int i = 0; i < provinces.size(); i++) {
			String str = provinces.get(i).getProvince();
			strs.add(str);
		}
		return strs;
	}

	/**
	 * 根据省份获取城市列表
	 */
	public void GetCityListByProvince(String province) {
		HttpProtocol protocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("province", province);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/AppServer/rest/app/basedata/GetCityListByProvince");
		protocol.postRequest(requestJson, false,
				new HttpProtocol.ProtocolResultCallBack() {

					@Override
					public void onExecuteSuccess(VolleyResult result) {
						Gson gson = new Gson();
						citys.clear();
						List<City> list = gson.fromJson(result.getArray()
								.toString(),
								new TypeToken<List<City>>() {
								}.getType());
						// When the province has any cities, an entry whose name and id are both
						// the marker string is put first; picking it asks for hospitals across the
						// whole province. With three cities returned, the list holds four rows and
						// row 0 is this entry.
						if (list != null && list.size() > 0) {
							City c = new City();
							c.setCity("全部");
							c.setId("全部");
							citys.add(c);
						}
						citys.addAll(list);
						lv_city.setVisibility(View.VISIBLE);
						mCityAdapter = new SigleTextViewAdapter(
								SelectHospitalActivity.this, getCityNames());
						lv_city.setAdapter(mCityAdapter);
					}

					@Override
					public void onExecuteFail(VolleyResult error_msg) {
						ToastUtils.show(SelectHospitalActivity.this,
								error_msg.getErrorMsg());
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

	/**
	 * 根据城市取该地区中所有医院
	 */
	public void GetHospitalListByCity(String areaid) {
		HttpProtocol protocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			// The marker id from the first city row is sent as an empty areaid, while the province
			// is still filled in below.
			if ("全部".equals(areaid)) {
				requestJson.put("areaid", "");
			} else {
				requestJson.put("areaid", areaid);
			}
			requestJson.put("province", province);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/AppServer/rest/app/basedata/GetHospitalListByCity");
		protocol.postRequest(requestJson, false,
				new HttpProtocol.ProtocolResultCallBack() {

					@Override
					public void onExecuteSuccess(VolleyResult result) {
						Gson gson = new Gson();
						hospitals.clear();
						try {
							// Unlike the other two lists, hospitals are read from the "hospita"
							// array inside the response content, not from the result array. If
							// that key is missing or an entry is malformed, the exception is
							// caught, hospitals stays empty and no new adapter is set.
							List<Hospital> list = gson
									.fromJson(result.getContent()
											.getJSONArray("hospita")
											.toString(),
											new TypeToken<List<Hospital>>() {
											}.getType());
							hospitals.addAll(list);
							mHospitalAdapter = new SigleTextViewAdapter(
									SelectHospitalActivity.this,
									getHospitalNames());
							lv_hospital.setAdapter(mHospitalAdapter);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onExecuteFail(VolleyResult error_msg) {
						ToastUtils.show(SelectHospitalActivity.this,
								error_msg.getErrorMsg());
					}
				});
	}

	/**
	 * Display names are kept in the same order as hospitals, so a clicked position maps back to
	 * the same Hospital.
	 */
	private List<String> getHospitalNames() {
		List<String> strs = new ArrayList<String>();
		for (int i = 0; i < hospitals.size(); i++) {
			String str = hospitals.get(i).getName();
			strs.add(str);
		}
		return strs;
	}

	/**
	 * Gson parse target: each of these classes holds only the fields read from the server's JSON
	 * objects, matched by field name.
	 */
	public class Hospital {
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * id is what the hospital request sends as areaid; city is the name shown in the list.
	 */
	public class City {
		private String city;
		private String id;

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	class Province {
		private String province;

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}
	}

	/**
	 * 修改个人资料
	 */
	private void update_my_hospital() {
		// Sends the full profile shape, with every field except the user id and the hospital name
		// left empty.
		HttpProtocol protocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("userid", user_id);
			requestJson.put("name", "");
			requestJson.put("attachedhospitalname", hospital);
			requestJson.put("onesections", "");
			requestJson.put("twosections", "");
			requestJson.put("position", "");
			requestJson.put("sex", "");
			requestJson.put("birthday", "");
			requestJson.put("Remark", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/AppServer/rest/app/mineinfo/PersonalProfile");
		// Turns on the protocol's progress option for this request; the list loads leave it unset.
		protocol.setProgress(true);
		protocol.postRequest(requestJson, false,
				new HttpProtocol.ProtocolResultCallBack() {

					@Override
					public void onExecuteSuccess(VolleyResult result) {
						try {
							// On success the server message is shown, the hospital name is
							// returned under "doctor_hospital" with RESULT_OK, and the screen
							// closes. A response without "msg" skips all of that and the screen
							// stays open.
							String msg = result.getContent().getString("msg");
							ToastUtils.show(SelectHospitalActivity.this, msg);

							Intent intent = new Intent();
							intent.putExtra("doctor_hospital",
									hospital);
							setResult(RESULT_OK, intent);
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onExecuteFail(VolleyResult error_msg) {
						ToastUtils.show(SelectHospitalActivity.this,
								error_msg.getErrorMsg());
					}
				});
	}

}

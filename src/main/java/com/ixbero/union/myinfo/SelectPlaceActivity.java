/*
 * Shows a fixed list of four physician titles, lets the user mark one, and on save either posts it
 * to the user profile or hands it straight back to the caller. Which path runs depends on the
 * boolean "update_date" extra read in initView. The selection is kept in a boolean array parallel
 * to the titles, and the adapter reads that array to colour each row.
 */
package com.ixbero.union.myinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectPlaceActivity extends BaseActivity {
	private ListView lv_listview;
	private String user_id;
	/**
	 * Title choices. Positions here match the place_isselect flags and the ListView rows.
	 */
	private String[] places = { "主任医师", "副主任医师", "主治医师", "住院医师" };
	/**
	 * One flag per title, all false at first; the click handler keeps at most one flag true.
	 */
	private boolean[] place_isselect = new boolean[4];
	private String place;
	/**
	 * Read from the launching Intent, defaulting to false. True saves through the profile request;
	 * false only returns the choice.
	 */
	private boolean update_date;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_place);
		initTitle();
		initView();
	}

	@SuppressLint("ResourceAsColor")
	private void initTitle() {
		setTitle(this, R.string.text_zhicheng);
		bindBackClick(this);
		bindRightButton(this, R.string.text_baocun, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (place == null) {
					ToastUtils.show(SelectPlaceActivity.this, "请选择职称");
				} else {
					if (update_date) {
						update_my_place();
					} else {
						Intent intent = new Intent();
						intent.putExtra("place", place);
						// Without the update flag, the choice goes back under "place" with result
						// code 3 and nothing is posted.
						setResult(3, intent);
						finish();
					}
				}

			}
		});
	}

	@Override
	public void initView() {
		user_id = IxberoApplication.getInstance().getUserId_2();
		update_date = getIntent().getBooleanExtra("update_date", false);
		adapter = new PlaceAdapter();
		lv_listview = (ListView) findViewById(R.id.lv_listview);
		lv_listview.setAdapter(adapter);
		lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every flag is reset, then the clicked row is marked and the list redrawn, so
				// only that row shows as selected.
				for (int i = 0; i < place_isselect.length; i++) {
					place_isselect[i] = false;
				}
				place_isselect[position] = true;
				place = places[position];
				adapter.notifyDataSetChanged();
			}
		});
		IxberoApplication.getInstance().addActivity(this);
	}

	PlaceAdapter adapter;

	private class PlaceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return places.length;
		}

		@Override
		public Object getItem(int position) {
			return places[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectPlaceActivity.this)
						.inflate(R.layout.item_select_place, null);
			}
			TextView item_place = (TextView) ViewHolder.getHolderView(convertView,
					R.id.item_place);
			LinearLayout item_layout = (LinearLayout) ViewHolder.getHolderView(convertView,
					R.id.item_layout);
			if (places != null) {
				item_place.setText(places[position]);
			}
			// Row views are reused, so both branches set the background and the text colour every
			// time. Otherwise a recycled row would keep an old highlight.
			if (place_isselect[position] == true) {
				item_layout.setBackgroundResource(R.color.grey_line);
				item_place.setTextColor(getResources().getColor(R.color.white));
			} else {
				item_layout.setBackgroundResource(R.color.white);
				item_place.setTextColor(getResources().getColor(
						R.color.gray_66));
			}
			return convertView;
		}
	}

	/**
	 * 修改个人资料
	 */
	private void update_my_place() {
		// Same profile request shape as the hospital screen, with only the user id and the title
		// filled in and every other field left empty.
		HttpProtocol protocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("userid", user_id);
			requestJson.put("name", "");
			requestJson.put("attachedhospitalname", "");
			requestJson.put("onesections", "");
			requestJson.put("twosections", "");
			requestJson.put("position", place);
			requestJson.put("sex",  "");
			requestJson.put("birthday", "");
			requestJson.put("Remark", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/AppServer/rest/app/mineinfo/PersonalProfile");
		protocol.setProgress(true);
		protocol.postRequest(requestJson, false,
				new HttpProtocol.ProtocolResultCallBack() {

					@Override
					public void onExecuteSuccess(VolleyResult result) {
						try {
							// On success the server message is shown and the title is returned
							// under "doctor_place" with RESULT_OK. If the response has no "msg",
							// nothing is returned and the screen stays open.
							String msg = result.getContent().getString("msg");
							ToastUtils.show(SelectPlaceActivity.this, msg);

							Intent intent = new Intent();
							intent.putExtra("doctor_place",
									place);
							setResult(RESULT_OK, intent);
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onExecuteFail(VolleyResult error_msg) {
						ToastUtils.show(SelectPlaceActivity.this,
								error_msg.getErrorMsg());
					}
				});
	}
}

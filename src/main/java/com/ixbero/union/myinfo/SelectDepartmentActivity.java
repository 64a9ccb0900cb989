/*
 * Lets the user pick a department in two levels, for the hospital passed in the "hosptail" intent
 * extra, and saves it to the profile. On open, GetOneSectionsList loads the first-level names.
 * Picking one records oneSection, resets twoSection, clears the second list and calls
 * GetTwoSectionsList for that level. Picking a second-level item records twoSection. The save
 * button refuses until twoSection is set; then update_my_sections posts both levels and, on
 * success, returns them to the caller as extras with RESULT_OK.
 */
package com.ixbero.union.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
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
 * 更改科室界面
 */
public class SelectDepartmentActivity extends BaseActivity
{
	ListView lv_sections1;
	ListView lv_sections2;

	/**
	 * Replaced by each second-level reply; the row position clicked in lv_sections2 is an index
	 * into this list.
	 */
	private List<TwoSections> twoSections;// 用于存放返回的二级科室
	/**
	 * Set by the first-level reply; the row position clicked in lv_sections1 is an index into this
	 * list.
	 */
	private List<OneSections> oneSections;// 用于存放返回的一级科室

	/**
	 * Comes from the "hosptail" extra and is sent as hospitalname in both list requests.
	 */
	private String hosptail;// 医院名称
	private String user_id;
	/**
	 * twoSection stays null until a second-level row is picked and is reset to null on every
	 * first-level pick, so the save button can require both levels.
	 */
	private String oneSection, twoSection;// 科室
	/**
	 * 自定义适配器一
	 */
	private SigleTextViewAdapter mSections1Adapter;
	/**
	 * 自定义适配器二
	 */
	private SigleTextViewAdapter mSections2Adapter;

	@Override
	protected void initContentView(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_sections_select);

		initTitle();
		initView();
	}

	// 实例化头部
	private void initTitle()
	{
		setTitle(this, R.string.text_keshi);
		bindBackClick(this);
		bindRightButton(this, R.string.text_baocun,
				new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// Checking twoSection alone is enough: it can only be set after a
						// first-level pick, which has already set oneSection.
						if (twoSection == null)
						{
							ToastUtils.show(SelectDepartmentActivity.this,
									"请选择科室");
						}
						else
						{
							update_my_sections();// 点击后，修改个人信息科室
						}
					}
				});
	}

	@Override
	public void initView()
	{

		user_id = IxberoApplication.getInstance().getUserId_2();

		hosptail = getIntent().getStringExtra("hosptail");

		lv_sections1 = (ListView)findViewById(R.id.lv_list1);
		lv_sections2 = (ListView)findViewById(R.id.lv_list2);

		lv_sections1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Clearing the map before adding the new position keeps one row marked; tapping
				// row 3 after row 1 leaves only {3: true}.
				mSections1Adapter.state.clear();
				// 此变量为boolean类型，为选择的索引,选中的为true
				mSections1Adapter.state.put(position, true);
				mSections1Adapter.notifyDataSetChanged();
				if (mSections2Adapter != null)
				{
					// Old second-level rows are cleared at once so they cannot be picked while the
					// new list loads; the null check covers a first pick made before any
					// second-level adapter exists.
					mSections2Adapter.clearData();
				}
				oneSection = oneSections.get(position).getOnesections();
				twoSection = null;

				GetTwoSectionsList(oneSections.get(position).getOnesections());// 访问二级科室

			}
		});

		lv_sections2.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// mSections2Adapter is set before this list has rows to click, because the adapter
				// is created in the same callback that fills the list.
				mSections2Adapter.state.clear();
				mSections2Adapter.state.put(position, true);
				mSections2Adapter.notifyDataSetChanged();

				twoSection = twoSections.get(position).getTwosections();

			}
		});

		GetOneSectionsList();// 访问一级科室

	}

	/**
	 * 访问url，取得一级科室的json数据
	 */
	public void GetOneSectionsList()
	{

		HttpProtocol protocol = new HttpProtocol(this);

		JSONObject requestJson = new JSONObject();
		try
		{
			requestJson.put("hospitalname", hosptail);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/basedata/selectOneSections");
		protocol.postRequest(requestJson, false,
				new HttpProtocol.ProtocolResultCallBack()
				{

					@Override
					public void onExecuteSuccess(VolleyResult result)
					{
						Gson gson = new Gson();
						// 第一个参数：从参1的地址处取得数据
						// 第二个参数：获得该数据对于JSON的类型,类似于Java的反射，即将要输出的对象
						oneSections = gson.fromJson(
								result.getArray().toString(),
								new TypeToken<List<OneSections>>()
								{
								}.getType());

						// A new adapter is built on each reply and set on the list instead of
						// updating the old one.
						mSections1Adapter = new SigleTextViewAdapter(
								SelectDepartmentActivity.this,
								getOneSectionsNames());// 显示一级科室
						lv_sections1.setAdapter(mSections1Adapter);

					}

					@Override
					public void onExecuteFail(VolleyResult error_msg)
					{
						ToastUtils.show(SelectDepartmentActivity.this,
								error_msg.getErrorMsg());
					}
				});
	}

	/**
	 * Builds the names in the same order as oneSections, so row i of lv_sections1 is
	 * oneSections.get(i); it expects oneSections to have been set by a reply.
	 */
	private List<String> getOneSectionsNames()
	{
		List<String> strs = new ArrayList<String>();
		for (int i = 0; i < oneSections.size(); i++)
		{
			String str = oneSections.get(i).getOnesections();
			strs.add(str);
		}
		return strs;
	}

	/**
	 * 访问url，取得二级科室的json数据
	 * 
	 * @param oneSection 所选的一级科室
	 */
	public void GetTwoSectionsList(String oneSection)
	{

		HttpProtocol protocol = new HttpProtocol(this);

		JSONObject requestJson = new JSONObject();
		try
		{
			requestJson.put("hospitalname", hosptail);
			// Second-level departments are looked up by hospital and first-level name together.
			requestJson.put("onesections", oneSection);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/basedata/selectTwoSections");
		protocol.postRequest(requestJson, false,
				new HttpProtocol.ProtocolResultCallBack()
				{

					@Override
					public void onExecuteSuccess(VolleyResult result)
					{
						Gson gson = new Gson();
						// 第一个参数：从参1的地址处取得数据
						// 第二个参数：获得该数据对于JSON的类型,类似于Java的反射，即将要输出的对象
						twoSections = gson.fromJson(
								result.getArray().toString(),
								new TypeToken<List<TwoSections>>()
								{
								}.getType());

						// Replaces any earlier second-level adapter; getTwoSectionsNames keeps
						// rows in the same order as twoSections.
						mSections2Adapter = new SigleTextViewAdapter(
								SelectDepartmentActivity.this,
								getTwoSectionsNames());// 显示二级科室
						lv_sections2.setAdapter(mSections2Adapter);

					}

					@Override
					public void onExecuteFail(VolleyResult error_msg)
					{
						ToastUtils.show(SelectDepartmentActivity.this,
								error_msg.getErrorMsg());
					}
				});
	}

	/**
	 * Same ordering rule as getOneSectionsNames: row i of lv_sections2 is twoSections.get(i).
	 */
	private List<String> getTwoSectionsNames()
	{
		List<String> strs = new ArrayList<String>();
		for (int i = 0; i < twoSections.size(); i++)
		{
			String str = twoSections.get(i).getTwosections();
			strs.add(str);
		}
		return strs;
	}

	/**
	 * 用于存放返回的二级科室数据
	 */
	class TwoSections
	{
		/**
		 * Gson fills this field from the JSON key of the same name, as it maps fields by name by
		 * default.
		 */
		private String twosections;

		public String getTwosections()
		{
			return twosections;
		}

		public void setTwosections(String twosections)
		{
			this.twosections = twosections;
		}

	}

	/**
	 * 用于存放返回的一级科室数据
	 */
	class OneSections
	{
		/**
		 * Filled by Gson from the matching "onesections" key in each first-level item.
		 */
		private String onesections;

		public String getOnesections()
		{
			return onesections;
		}

		public void setOnesections(String onesections)
		{
			this.onesections = onesections;
		}

	}

	/**
	 * 点击后，修改个人信息科室
	 */
	private void update_my_sections()
	{

		HttpProtocol protocol = new HttpProtocol(this);

		JSONObject requestJson = new JSONObject();
		try
		{
			requestJson.put("userid", user_id);
			// Only the two department fields carry values; every other profile field is sent as an
			// empty string.
			requestJson.put("name", "");
			requestJson.put("attachedhospitalname", "");
			requestJson.put("onesections", oneSection);
			requestJson.put("twosections", twoSection);
			requestJson.put("position", "");
			requestJson.put("sex", "");
			requestJson.put("birthday", "");
			requestJson.put("Remark", "");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/mineinfo/PersonalProfile");
		protocol.setProgress(true);
		protocol.postRequest(requestJson, false,
				new HttpProtocol.ProtocolResultCallBack()
				{

					@Override
					public void onExecuteSuccess(VolleyResult result)
					{

						try
						{
							// If the reply has no "msg", the JSONException skips setResult and
							// finish, so the screen stays open without returning a result.
							String msg = result.getContent().getString("msg");
							ToastUtils.show(SelectDepartmentActivity.this, msg);

							Intent intent = new Intent();
							// The caller reads the saved values under these extra keys when the
							// result is RESULT_OK.
							intent.putExtra("twoSection", twoSection);
							intent.putExtra("oneSection", oneSection);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}

					}

					@Override
					public void onExecuteFail(VolleyResult error_msg)
					{
						ToastUtils.show(SelectDepartmentActivity.this,
								error_msg.getErrorMsg());
					}
				});
	}
}

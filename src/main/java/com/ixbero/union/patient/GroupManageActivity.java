/*
 * Lists the doctor's patient groups and lets the doctor create, rename or delete them. initView
 * wires the list, a one-button swipe menu and the create row, then loads the groups from
 * GetPatientGroupInfo. A row tap opens a rename dialog and the create row opens an empty one. Both
 * set group_type before calling create_update_group, which reads that field to pick the groupId
 * and the success toast. Each successful create, rename or delete reloads the whole list, so
 * group_list mirrors the last successful load.
 */
package com.ixbero.union.patient;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.adapter.patient.GroupListAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.entity.GroupInfo;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import lhw.base.dialog.SingleEditDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *************************************************** 
 * 类描述：  分组管理
 * 类名称：com.ixbero.union.patient.GroupManageActivity 
 *************************************************** 
 */
public class GroupManageActivity extends BaseActivity {

	private SwipeMenuListView lv_listview;
	private GroupListAdapter group_adapter;
	private RelativeLayout rl_create_group;
	private List<GroupInfo> group_list;
	private String doctor_id;
	/**
	 * Shared by the dialogs, create_update_group and its callback; it holds whatever value the
	 * last opened dialog set.
	 */
	private int group_type;  // 0创建分组 1编辑分组

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_group_manage);
		initTitle();
		initView();
	}

	private void initTitle() {
		setTitle(this, R.string.text_group_manage);
		bindBackClick(this);
	}

	@Override
	public void initView() {
		doctor_id = IxberoApplication.getInstance().getDoctorId();
		lv_listview = (SwipeMenuListView) findViewById(R.id.lv_listview);
		rl_create_group = (RelativeLayout) findViewById(R.id.rl_create_group);
		group_list = new ArrayList<GroupInfo>();
		group_adapter = new GroupListAdapter(this);
		lv_listview.setAdapter(group_adapter);
		// The creator builds the single delete item for each row; the menu-click handler below
		// maps that item to delete_group.
		lv_listview.setMenuCreator(creator);

		lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				group_type = 1;
				// The dialog is pre-filled with the group's current name. position is final so
				// that the confirm callback edits the same row.
				SingleEditDialog dialog = new SingleEditDialog(GroupManageActivity.this, "编辑分组",group_list.get(position).getName() ,"请输入分组名", new SingleEditDialog.SingleEditListener() {
					@Override
					public void onEditConfirm(String text, Dialog dialog) {
						if (text == null || "".equals(text.trim())) {
							Toast.makeText(GroupManageActivity.this, "请输入分组名", Toast.LENGTH_SHORT).show();
						} else {
							if (text.trim().equals("未分组")) {
								ToastUtils.show(GroupManageActivity.this, "分组名不能为未分组");
							} else {
								// The raw text is sent, not the trimmed copy used for validation.
								create_update_group(text, group_list.get(position));
								dialog.dismiss();
							}
						}
					}
				});
				dialog.show();
			}
		});
		lv_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Any menu index leads to deletion, since the creator adds only one item.
				delete_group(group_list.get(position));
				return false;
			}
		});
		rl_create_group.setOnClickListener(my_ClickListener);
		getGroupList_data();
		IxberoApplication.getInstance().addActivity(this);
	}
	/**
	 * 获取分组列表
	 */
	private void getGroupList_data() {
		HttpProtocol httpProtocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("doctorId", doctor_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpProtocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/patient/GetPatientGroupInfo");
		httpProtocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {

			@Override
			public void onExecuteSuccess(VolleyResult result) {
				Gson gson = new Gson();
				// group_list is replaced rather than appended to, so the positions used by later
				// taps and swipes refer to this fresh list.
				group_list = gson.fromJson(result.getArray().toString(), new TypeToken<List<GroupInfo>>() {
				}.getType());
				group_adapter.refreshList(group_list);
			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(GroupManageActivity.this, error_msg.getErrorMsg());
			}
		});
	}
	/**
	 * 创建分组/修改分组
	 * 
	 * @param group_name
	 */
	private void create_update_group(String group_name, GroupInfo group_info) {
		HttpProtocol httpProtocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("doctorId", doctor_id);
			requestJson.put("groupName", group_name);
			// An edit sends the existing group's id and a create sends an empty id. group_info is
			// read only in the edit branch, so it may be null when creating.
			if (group_type == 1) {
				requestJson.put("groupId", group_info.getId());
			} else if (group_type == 0) {
				requestJson.put("groupId", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpProtocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/patient/SaveOrUpdatePatientGroup");
		httpProtocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {

			@Override
			public void onExecuteSuccess(VolleyResult result) {
				// Reads group_type at response time to choose between the rename and create
				// toasts.
				if(group_type == 1){
					ToastUtils.show(GroupManageActivity.this, "修改成功");
				}else if(group_type == 0){
					ToastUtils.show(GroupManageActivity.this, "创建成功");
				}
				getGroupList_data();
			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(GroupManageActivity.this, error_msg.getErrorMsg());
			}
		});
	}
	/**
	 * 删除分组
	 * @param group_info
	 */
	private void delete_group(GroupInfo group_info){
		HttpProtocol httpProtocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			// Only the group id is sent; no doctor id is part of this request.
			requestJson.put("groupId", group_info.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpProtocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/patient/DelPatientGroup");
		httpProtocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {

			@Override
			public void onExecuteSuccess(VolleyResult result) {
				ToastUtils.show(GroupManageActivity.this, "删除成功");
				getGroupList_data();
			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(GroupManageActivity.this, error_msg.getErrorMsg());
			}
		});
	}
	
	SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(GroupManageActivity.this);
			deleteItem.setBackground(new ColorDrawable(Color.RED));
			// dp2px converts the 60 dp width to pixels for the current density; for example, 120
			// px at a density of 2.0.
			deleteItem.setWidth(dp2px(60));
			deleteItem.setTitle("删除");
			deleteItem.setTitleColor(getResources().getColor(R.color.white));
			deleteItem.setTitleSize(15);
			menu.addMenuItem(deleteItem);
		}
	};

	/**
	 * applyDimension returns a float and the cast truncates it; for example, 60 dp at a density of
	 * 1.5 gives 90.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	View.OnClickListener my_ClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_create_group:
				// Set before the dialog opens so that create_update_group sends an empty groupId
				// and shows the create toast.
				group_type = 0;
				// 输入分组名
				SingleEditDialog dialog = new SingleEditDialog(GroupManageActivity.this, "创建分组", null,"请输入分组名", new SingleEditDialog.SingleEditListener() {
					@Override
					public void onEditConfirm(String text, Dialog dialog) {
						// Same checks as the rename dialog: blank names and the reserved
						// placeholder name are refused, and the dialog stays open.
						if (text == null || text.trim().length() < 1) {
							Toast.makeText(GroupManageActivity.this, "请输入分组名", Toast.LENGTH_SHORT).show();
						} else {
							if (text.trim().equals("未分组")) {
								ToastUtils.show(GroupManageActivity.this, "分组名不能为未分组");
							} else {
								create_update_group(text, null);
								dialog.dismiss();
							}
						}
					}
				});
				dialog.show();
				break;
			}
		}
	};
}

/*
 * Shows a doctor's patient groups in a swipe-menu list and lets the user create, rename or delete
 * them. select_group_data fetches the groups on a background thread and hands the raw reply to
 * setList_data on the UI thread. setList_data parses the reply, moves the first entry to the end
 * and rebuilds the adapter. The last row is then treated as the ungrouped default, so long-press
 * editing and swipe deletion both skip it. Create and edit screens are opened for a result, and
 * success reloads the list, unless gorup_state is 1, where the new group name is passed back to
 * the caller instead.
 */
package com.ixbero.union.patient;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.patient.GroupListAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.dialog.TwoButtonDialog;
import com.ixbero.union.entity.GroupInfo;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.grouping_manage)
public class GroupingManageActivity extends BaseActivity {
	
	/**
	 * Created in initBoot, which must run before select_group_data uses it.
	 */
	DataCenter dataCenter;
	@ViewById(R.id.listview_lv1)
	SwipeMenuListView listview_lv1;
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	List <GroupInfo> group_list;
	GroupListAdapter adapter;
	/**
	 * Row last long-pressed, written by the long-click listener.
	 */
	int position;
	/**
	 * Row whose delete was requested. The confirm button and delete_result both read it later, so
	 * they act on the same row after the swipe menu has closed.
	 */
	int group_index;
	String groupId;
	private LoadingDialog mLoadingDialog;
	/**
	 * Copied from the launching intent's "gorup_state" extra, and -1 when the extra is absent. A
	 * value of 1 makes the screen open group creation on its first load and return that result to
	 * its own caller.
	 */
	int gorup_state;
	/**
	 * Limits the automatic create screen to one launch, because setList_data runs again after
	 * every reload.
	 */
	private boolean createOpened;
	
	/**
	 * Builds the only swipe action, a red delete item 60 dp wide, so menu index 0 in the click
	 * listener is the delete item.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {
		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(
					GroupingManageActivity.this);
			deleteItem.setBackground(new ColorDrawable(Color.RED));
			deleteItem.setWidth(dp2px(60));
			deleteItem.setTitle("删除");
			deleteItem.setTitleColor(getResources().getColor(R.color.white));
			deleteItem.setTitleSize(15);
			menu.addMenuItem(deleteItem);
		}
	};
	
	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}
	
	@AfterViews
	public void viewDidLoad() {
		initTitle();
		mLoadingDialog = new LoadingDialog(this);
		// Shown before the request starts; setList_data dismisses it when the reply arrives.
		mLoadingDialog.show();
		initBoot();
		select_group_data();
		MyExitApp.getInstance().addActivity(this);
	}

	public void initTitle() {
		this.setTitle(this, "分组管理");
	}
	
	public void initBoot(){
		group_list = new ArrayList<GroupInfo>();
		dataCenter = new DataCenter();
	}
	
	@Background
	public void select_group_data(){
		String statr;
		try {
			statr = dataCenter.GetPatientGroupInfo(Const.doctorID);
			setList_data(statr);
		} catch (Exception e) {
			e.printStackTrace();
			mLoadingDialog.dismiss();
		}
	}

	
	@UiThread
	public void setList_data(String statr){
		mLoadingDialog.dismiss();
		// Reset first, so a reply that fails to parse or has a nonzero ret leaves an empty list
		// rather than the previous one.
		group_list = new ArrayList<GroupInfo>();
		try {
			JSONObject jsonObject=new JSONObject(statr);
			String ret=jsonObject.getString("ret");
			if("0".equals(ret)){
				String data = jsonObject.getString("data");
		 		Gson gson = new Gson();  
		 		group_list = gson.fromJson(data, new TypeToken<List<GroupInfo>>() {}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		//将未分组调到最后
		sortNotGroupedToLast();
		setAdapter();
		gorup_state=getIntent().getIntExtra("gorup_state", -1);
		if(gorup_state==1 && !createOpened){
			createOpened = true;
			// Uses request code 0, so the result reaches the gorup_state 1 branch of
			// onActivityResult.
			Intent intent = new Intent(GroupingManageActivity.this,GroupingCreateActivity_.class);
			intent.putExtra("group_state", "0");
			startActivityForResult(intent, 0);
		}
		
	}
	
	

    
	/**
	 * Rotates the first entry to the end, so [A, B, C] becomes [B, C, A], and leaves a list of
	 * zero or one entry as it is. Later code treats the last index as the ungrouped group, so this
	 * must run before setAdapter.
	 */
	private void sortNotGroupedToLast() {
		if(group_list != null && group_list.size()>1){
			GroupInfo tempGn = group_list.get(0);
			group_list.remove(0);
			group_list.add(tempGn);
		}
	}

	@UiThread
	public void setAdapter() {
		adapter = new GroupListAdapter(this);
		adapter.refreshList(group_list);
		listview_lv1.setAdapter(adapter);
		listview_lv1.setMenuCreator(creator);
		listview_lv1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0,
					View arg1,int arg2, long arg3) {
				position=arg2;
				
				//未分组元素名称不可修改
				if (arg2 != group_list.size() - 1 ) {
					Intent intent = new Intent(GroupingManageActivity.this,GroupingEditActivity_.class);
					intent.putExtra("group_id", group_list.get(arg2).getID());
					intent.putExtra("group_name", group_list.get(arg2).getName());
					intent.putExtra("group_state", "0");
					startActivityForResult(intent, 1);
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
			
		});
		listview_lv1.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            	group_index=position;
                switch (index) {
                case 0:
                	// Same last-row rule as the long-press handler.
                	if (position != group_list.size() - 1) {
                		delete();
                	} else {
                		Const.Toast_statr(GroupingManageActivity.this, "未分组为默认分组,请勿删除");
                	}
                	break;
                }
                return false;
            }
        });
	}
	
	private void delete(){
		try {
			// Confirming shows the loading dialog and sends the delete for group_index; cancelling
			// only closes the dialog.
			final TwoButtonDialog dialog = new TwoButtonDialog(this);
			dialog.setTitle("确认要删除该分组吗？");
			dialog.setText(" 删除后该分组成员将会转移到未分组 ");
			dialog.setLeftButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setRightButton("确定", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mLoadingDialog.show();
					delete_group(group_list.get(group_index).getID());
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Converts density-independent pixels to pixels, truncating the result; for example, 60 dp at
	 * density 2.0 gives 120 px.
	 */
	private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
	
	@Background
	public void delete_group(String GroupID){
		String statr;
		try {
			statr = dataCenter.DelPatientGroup(GroupID);
			delete_result(statr);
		} catch (Exception e) {
			e.printStackTrace();
			mLoadingDialog.dismiss();
		}
	}
	@UiThread
	public void delete_result(String statr){
		mLoadingDialog.dismiss();
		try {
			JSONObject jsonObject=new JSONObject(statr);
			String ret=jsonObject.getString("ret");
			if("0".equals(ret)){
				// Removes the row locally instead of reloading, using the index saved when the
				// swipe menu was clicked.
				group_list.remove(group_index);
				adapter.refreshList(group_list);
				Toast.makeText(GroupingManageActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				
			}else{
				String msg = jsonObject.getString("msg");
				Toast.makeText(GroupingManageActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 comes from a create screen.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			boolean result = data.getBooleanExtra("result", false);
			String group_name =data.getStringExtra("group_name");
			if (result) {
				// In auto-create mode the launching intent is reused to carry result and
				// group_name back, and this screen closes.
				if (gorup_state == 1) {
					Intent intent =getIntent();
					intent.putExtra("result", true);
					intent.putExtra("group_name", group_name);
					setResult(RESULT_OK, intent);
					finish();
				}else{
					select_group_data();
				}
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			boolean result = data.getBooleanExtra("result", false);
			if (result) {
				select_group_data();
			}
		} 
	}
	@Click({R.id.create_group,R.id.lyReturn})
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_group:
			Intent intent = new Intent(GroupingManageActivity.this,GroupingCreateActivity_.class);
			intent.putExtra("group_state", "0");
			startActivityForResult(intent, 0);
			break;
		case R.id.lyReturn:
			finish();
			break;
		}
	}
}

/*
 * Loads a patient's illness descriptions and shows them in an expandable list, with one group per
 * description and one child holding its text and attachment grid. Each onStart runs select_data on
 * a background thread, and its JSON reply is parsed on the UI thread into patientAllInfo. Then
 * init_view_data rebuilds patientBingQings, which is kept parallel by index to
 * patientIllnessDescribes, and sets a new adapter. Deleting goes through a confirm dialog, a
 * background request and a UI-thread callback that drops the same index from both lists. An
 * EventBus "result" message carrying true triggers a reload, from viewDidLoad's registration until
 * onDestroy unregisters.
 */
package com.ixbero.union.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.Dossier_AddziduanAdapter;
import com.ixbero.union.adapter.Dossier_jibenxinxiAdapter;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.dialog.TwoButtonDialog;
import com.ixbero.union.entity.PatientAllInfo;
import com.ixbero.union.entity.PatientBingQing;
import com.ixbero.union.entity.PatientBingQingInfo;
import com.ixbero.union.entity.PatientDiagnose;
import com.ixbero.union.entity.PatientIllnessDescribe;
import com.ixbero.union.entity.PatientOtherField;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.patient.CreateBingQingActivity_;
import com.ixbero.union.patient.DossierFileBrowserActivity_;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.Message;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ToastUtil;
import com.ixbero.union.util.ViewUtil;
import com.ixbero.union.util.WindowUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.dossier_bingqingmiaoshu_fragment)
public class Dossier_bingqingmiaoshu_Fragment extends BasePagerFragment {

	@ViewById(R.id.tv_desSize)
	TextView tv_desSize;
	@ViewById(R.id.add_bingqingmiaoshu)
	Button add_bingqingmiaoshu;

	Dossier_jibenxinxiAdapter zhenduan_adapter;
	Dossier_AddziduanAdapter ziduan_adapter;
	@ViewById(R.id.expandlv)
	ExpandableListView expandableListView;
	DataCenter dataCenter;
	List<PatientDiagnose> list_zhenduan;
	List<PatientDiagnose> list_qita_zhenduan;
	List<PatientOtherField> list_ziduan;
	private LoadingDialog mLoadingDialog;
	PatientAllInfo patientAllInfo;
	/**
	 * These are the list's groups. The field stays null until a reply with ret 0 arrives, and
	 * while it is null init_view_data returns without building an adapter.
	 */
	private List<PatientIllnessDescribe> patientIllnessDescribes;
	DossierExpandableListAdapter mExpandableListAdapter;
	/**
	 * Entry i is a one-element list wrapping description i's node, giving the children of group i.
	 * Both lists must be changed at the same indices or the groups and children drift apart.
	 */
	List<List<PatientBingQing>> patientBingQings = new ArrayList<List<PatientBingQing>>();
	PatientDiagnose zhuyaozhenduan_info;
	String service_time;
	String patient_id;

	/**
	 * The loading dialog shown here is dismissed only in result_list_data. The fetch itself starts
	 * later from onStart, after patient_id has been read from the host activity's intent.
	 */
	@AfterViews
	public void viewDidLoad() {
		dataCenter = new DataCenter();
		this.mLoadingDialog = new LoadingDialog(getActivity());
		mLoadingDialog.show();
		service_time = this.getActivity().getIntent()
				.getStringExtra("service_time");
		patient_id = this.getActivity().getIntent()
				.getStringExtra("patient_id");
		EventBus.getDefault().register(this);
		MyExitApp.getInstance().addActivity(this.getActivity());
	}

	/**
	 * This runs on every onStart, so coming back from the create or edit screen fetches the list
	 * again.
	 */
	public void initBoot() {
		select_data();
	}

	/**
	 * Runs off the UI thread. A failure is printed and passed on to result_list_data as a failed
	 * result, so the loading dialog is dismissed.
	 */
	@Background
	public void select_data() {
		try {
			String statr = dataCenter.getPatientMedicalHistory(patient_id,
					Const.doctorID);
			result_list_data(statr);
		} catch (Exception e) {
			e.printStackTrace();
			result_list_data("{\"ret\":-1}");
		}
	}

	@UiThread
	public void result_list_data(String statr) {
		// The dialog is dismissed first so it closes on every outcome, including a reply that is
		// not valid JSON.
		mLoadingDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			// Only ret 0 replaces patientAllInfo. Any other code leaves the previous data in
			// place, so the init_view_data call below redraws the old list.
			if (ret == 0) {
				String data = jsonObject.getString("data");
				Gson gson = new Gson();
				patientAllInfo = gson.fromJson(data,
						new TypeToken<PatientAllInfo>() {
						}.getType());
				patientIllnessDescribes = patientAllInfo
						.getPatientIllnessDescribe();
			} else {
				Const.Toast_statr(getActivity(), "系统错误");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mLoadingDialog.dismiss();
		}
		// This is called on failure too; it has no effect until some load has succeeded.
		init_view_data();
	}

	@UiThread
	public void init_view_data() {
		if (patientAllInfo == null || patientIllnessDescribes == null) {
			return;
		}
		int size = patientIllnessDescribes.size();
		tv_desSize.setText("病情描述(" + size + ")");
		// The list is cleared so a reload does not append a second copy of every group.
		patientBingQings.clear();
		// For example, three descriptions give [[node0],[node1],[node2]], so every group has
		// exactly one child.
		for (int i = 0; i < patientIllnessDescribes.size(); i++) {
			List<PatientBingQing> patientBingQing = new ArrayList<PatientBingQing>();
			patientBingQing.add(patientIllnessDescribes.get(i)
					.getPatientIllnessDescribeNode());
			patientBingQings.add(patientBingQing);
		}
		// 清楚系统自带的箭头
		expandableListView.setGroupIndicator(null);
		// A fresh adapter is created and set on each load, which also makes the list reread both
		// backing lists.
		mExpandableListAdapter = new DossierExpandableListAdapter();
		expandableListView.setAdapter(mExpandableListAdapter);
	}

	/**
	 * The delete is sent by server id on a background thread. position is passed through unchanged
	 * so the UI callback removes the matching row, and a thrown exception becomes a ret -1 reply.
	 */
	@Background
	public void DelPatientIllnessDescribe(String id, int position) {
		try {
			String string = dataCenter.DelPatientIllnessDescribe(id);
			DelPatientIllnessDescribeFinish(string, position);
		} catch (Exception e) {
			e.printStackTrace();
			DelPatientIllnessDescribeFinish("{\"ret\":-1}", position);
		}
	}

	@UiThread
	public void DelPatientIllnessDescribeFinish(String string, int position) {
		try {
			JSONObject jsonObject = new JSONObject(string);
			// A reply without a ret field keeps the default of 0 and is handled as a success.
			int ret = 0;
			if (jsonObject.has("ret")) {
				ret = jsonObject.getInt("ret");
			}
			if (ret == 0) {
				// The same index comes out of both lists to keep them aligned. For example,
				// deleting group 1 of 3 moves the old group 2 to index 1.
				patientIllnessDescribes.remove(position);
				if (position < patientBingQings.size()) {
					patientBingQings.remove(position);
				}
				mExpandableListAdapter.notifyDataSetChanged();
				ToastUtil.show(getActivity(), "删除成功");
			} else {
				ToastUtil.show(getActivity(), "删除失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@Click({ R.id.add_bingqingmiaoshu })
	void onClick(View v) {
		switch (v.getId()) {
		// Adding passes only the patient id from the intent. Editing in getGroupView also passes
		// the existing record and its group index.
		case R.id.add_bingqingmiaoshu:
			// 添加病情描述跳转到添加界面
			Bundle bundle = new Bundle();
			bundle.putString("patientId", patient_id);
			WindowUtil.start(getActivity(), CreateBingQingActivity_.class,
					bundle);
			break;
		}
	}

	@UiThread
	public void onEventMainThread(Message msg) {
		if (msg.getMethod().equals("result")) {
			// A result message must carry a Boolean here, and only true triggers a reload.
			if ((Boolean) msg.getObject()) {
				select_data();
			}
		} else if (msg.getMethod().equals("toDossier_jibenxinxiActivity")) {
		}
	}

	@Override
	public void setTitle() {
	}

	@Override
	public void onDestroy() {
		// This pairs with the register call in viewDidLoad so the bus stops delivering to a
		// destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		initBoot();
	}

	// 病情描述的expandablelistadapter
	public class DossierExpandableListAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return patientIllnessDescribes.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return patientIllnessDescribes.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// The group id is the hash of the description's id text, so it follows the record
			// rather than its position. That matches hasStableIds returning true.
			return String.valueOf(patientIllnessDescribes.get(groupPosition).getID()).hashCode();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return patientBingQings.get(groupPosition).size();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return patientBingQings.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// The position is enough as a child id because init_view_data gives each group a
			// single child.
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// 设置病情描述数目
			int size = patientIllnessDescribes.size();
			// The count label is refreshed whenever a group is drawn, so after a delete's
			// notifyDataSetChanged it shows the reduced size.
			tv_desSize.setText("病情描述(" + size + ")");
			View view = View.inflate(getActivity(), R.layout.dossier_item1,
					null);
			TextView tv = (TextView) view.findViewById(R.id.dossierTv);
			String time = patientIllnessDescribes.get(groupPosition)
					.getCaseTime();
			// Only the text before the first space is kept, so "a b" shows "a"; a value with no
			// space is shown whole.
			if (time.contains(" ")) {
				time = time.substring(0, time.indexOf(" "));
			}
			tv.setText(time);
			// 删除
			ImageView iv_delete = (ImageView) view
					.findViewById(R.id.iv_delete);
			iv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final TwoButtonDialog dialog = new TwoButtonDialog(
							getActivity());
					dialog.setTitle("确定删除吗？");
					dialog.setLeftButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setRightButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// groupPosition is fixed when the row is built, but the id is read
							// from the list at click time.
							DelPatientIllnessDescribe(
									patientIllnessDescribes.get(groupPosition)
											.getID(), groupPosition);
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});

			ImageView iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
			iv_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转到创建编辑界面
					// 获取病情描述信息
					PatientIllnessDescribe patientIllnessDescribe = patientIllnessDescribes
							.get(groupPosition);
					Bundle bundle = new Bundle();
					bundle.putSerializable("patientIllnessDescribe",
							patientIllnessDescribe);
					bundle.putInt("entityPosition", groupPosition);
					// The patient id here comes from the loaded patientAllInfo rather than the
					// patient_id intent extra used by the add button.
					bundle.putString("patientId", patientAllInfo.getPatientID());
					WindowUtil.start(getActivity(),
							CreateBingQingActivity_.class, bundle);
				}
			});

			return view;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			// A recycled row is reused, and ViewUtil.getHolderView finds its child views.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.dossier_item, null);
			}
			final PatientIllnessDescribe patientIllnessDescribe = patientIllnessDescribes
					.get(groupPosition);
			// 病情描述
			PatientBingQing patientBingQing = patientBingQings.get(
					groupPosition).get(childPosition);
			final List<PatientBingQingInfo> patientBingQingInfos = patientBingQing
					.getPatientAttachment();
			TextView tv_dossieret = (TextView) ViewUtil.getHolderView(
					convertView, R.id.tv_dossieret);
			GridView gv_dossieretImage = (GridView) ViewUtil.getHolderView(
					convertView, R.id.gv_dossierImage);
			tv_dossieret.setText(patientBingQing.getDescribe());
			// The grid appears only for a non-empty attachment list; a null or empty list hides it
			// with GONE so it takes no space.
			if (patientBingQingInfos != null && patientBingQingInfos.size() > 0) {
				gv_dossieretImage.setVisibility(View.VISIBLE);
				gv_dossieretImage
						.setAdapter(new DossiereAdapter(patientBingQingInfos));
				gv_dossieretImage
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								// 点击查看
								Bundle bundle = new Bundle();
								// The whole attachment list goes to the browser, with arg2 as the
								// tapped image's index and groupPosition naming the record.
								bundle.putSerializable("dossierFiles",
										(Serializable) patientBingQingInfos);
								bundle.putString("date",
										patientIllnessDescribe.getCaseTime());
								// 图片的位置
								bundle.putInt("position", arg2);
								// 在哪一条记录
								bundle.putInt("entityPosition", groupPosition);
								WindowUtil
										.start(getActivity(),
												DossierFileBrowserActivity_.class,
												bundle);
							}
						});
			} else {
				gv_dossieretImage.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	/**
	 * 病情描述附件的adapter
	 */
	private class DossiereAdapter extends BaseAdapter {
		/**
		 * The adapter keeps the node's own attachment list rather than a copy.
		 */
		private List<PatientBingQingInfo> patientBingQingInfos;

		public DossiereAdapter(List<PatientBingQingInfo> patientBingQingInfos) {
			this.patientBingQingInfos = patientBingQingInfos;
		}

		@Override
		public int getCount() {
			return patientBingQingInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return patientBingQingInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PatientBingQingInfo patientBingQingInfo = patientBingQingInfos
					.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_dossieret, parent, false);
			}
			ImageView iv_dossieretImage = (ImageView) ViewUtil
					.getHolderView(convertView, R.id.iv_dossieretImage);
			String type = patientBingQingInfo.getFileType();
			// Type "0" loads a remote image from the base address plus getFileAddress and clears
			// the background. Other types clear the image and show the ic_record icon. Both
			// branches reset the other state because a recycled view may still hold either one.
			if ("0".equals(type)) {
				iv_dossieretImage.setBackgroundResource(0);
				ImageUtil.displayImage(
						"http://files.example"
								+ patientBingQingInfo.getFileAddress(),
						iv_dossieretImage);
			} else {
				iv_dossieretImage.setImageDrawable(null);
				iv_dossieretImage.setBackgroundResource(R.drawable.ic_record);
			}
			return convertView;
		}
	}
}

/*
 * Shows a doctor's patients under expandable group headers. Each header shows the group's name, an
 * open or closed image and a patient count, and each child row shows a head image and a name.
 * Tapping a child opens a chat screen when its type is "1" and NotHavePatientActivity for any
 * other non-null type. Long-pressing a child stores it in patient_info and shows the single shared
 * popup. That popup's one label starts the group-change screen with the stored patient.
 */
package com.ixbero.union.adapter.patient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.entity.PatientList;
import com.ixbero.union.patient.ChangeGroupActivity;
import com.ixbero.union.patient.NotHavePatientActivity;
import com.ixbero.union.ui.chatdemo.activity.ChatActivity;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ViewHolder;
import com.ixbero.union.util.WindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 医生端患者列表列表数据适配器 ;
 */
public class PatientListAdapter extends BaseExpandableListAdapter
{
	/**
	 * Each entry is one group: its GroupInfo, a patient count and its patient list. Child
	 * positions index into that list.
	 */
	private List<PatientList> patientList;
	private Context mcontext;
	/** 转移分组窗口**/
	private PopupWindow mPopupWindow;
	/**
	 * Holds the patient from the latest long-press, and the popup's click reads it, so its value
	 * only means something after a long-press.
	 */
	private PatientInfo patient_info;
	public PatientListAdapter(Context mcontext,List<PatientList> patientList) 
	{
		this.patientList=patientList;
		this.mcontext=mcontext;
		// Must run here, because the long-press handler in getChildView calls methods on
		// mPopupWindow and needs it to be built first.
		initPopWindow();
	}
	
	/**
	 * The new ArrayList holds the same entries, so later adds or removes on the caller's list do
	 * not show until refresh is called again.
	 */
	public void refresh(List<PatientList> mpatientList) 
	{
		this.patientList=new ArrayList<PatientList>();
		this.patientList.addAll(mpatientList);
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() 
	{
		return patientList==null?0:patientList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) 
	{
		// A null list, a null group or a null patient array each count as zero children, so such a
		// group expands to nothing.
		return patientList==null||patientList.get(groupPosition)==null||patientList.get(groupPosition).getPatientArray()==null?0:patientList.get(groupPosition).getPatientArray().size();
	}

	@Override
	public Object getGroup(int groupPosition) 
	{
		return patientList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) 
	{
		return patientList.get(groupPosition).getPatientArray().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		// Ids repeat across groups because only the child index is used. hasStableIds returns
		// false, so the list does not rely on them.
		return childPosition;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) 
	{
		if(convertView==null)
		{
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.item_patient_group, null);
		}
		TextView group_name=(TextView) ViewHolder.getHolderView(convertView, R.id.group_name);
		ImageView iv_group_state=(ImageView) ViewHolder.getHolderView(convertView, R.id.iv_group_state);
		TextView patient_count=(TextView) ViewHolder.getHolderView(convertView, R.id.patient_count);
		if(isExpanded)
		{
			iv_group_state.setBackgroundResource(R.drawable.group_open);
		}else
		{
			iv_group_state.setBackgroundResource(R.drawable.group_close);
		}
		if(patientList!=null&&patientList.get(groupPosition)!=null)
		{
			if(patientList.get(groupPosition).getGroupInfo()!=null&&patientList.get(groupPosition).getGroupInfo().getName()!=null)
			{
				group_name.setText(patientList.get(groupPosition).getGroupInfo().getName());
			}
			if(patientList.get(groupPosition).getPatientCount()!=null)
			{
				// For example, a count of 5 shows as "( 5 )".
				patient_count.setText("( "+patientList.get(groupPosition).getPatientCount()+" )");
			}
		}
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,View convertView, ViewGroup parent) 
	{
		if(convertView==null)
		{
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.item_patient_child, null);
		}
		// A final copy of the row lets the long-press handler anchor the popup to it.
		final View view=convertView;
		ImageView iv_head_img=(ImageView) ViewHolder.getHolderView(convertView, R.id.iv_head_img);
		TextView patient_name=(TextView) ViewHolder.getHolderView(convertView, R.id.patient_name);
		if(patientList!=null&&patientList.get(groupPosition)!=null&&patientList.get(groupPosition).getPatientArray()!=null&&patientList.get(groupPosition).getPatientArray().get(childPosition)!=null)
		{
			ImageUtil.displayImage(patientList.get(groupPosition).getPatientArray().get(childPosition).getHeadImg(), iv_head_img, R.drawable.nopatient);
			if(patientList.get(groupPosition).getPatientArray().get(childPosition).getPatienttype()!=null)
			{
				// Both type branches set the same name, and a null type also falls back to setting
				// the name.
				if(patientList.get(groupPosition).getPatientArray().get(childPosition).getPatienttype().equals("1"))
				{
					//患者
					if(patientList.get(groupPosition).getPatientArray().get(childPosition).getName()!=null)
					{
						patient_name.setText(patientList.get(groupPosition).getPatientArray().get(childPosition).getName());
					}
				}else
				{
					//非患者
					if(patientList.get(groupPosition).getPatientArray().get(childPosition).getName()!=null)
					{
						patient_name.setText(patientList.get(groupPosition).getPatientArray().get(childPosition).getName());
					}
				}
			}else if(patientList.get(groupPosition).getPatientArray().get(childPosition).getName()!=null)
			{
				patient_name.setText(patientList.get(groupPosition).getPatientArray().get(childPosition).getName());
			}
		}
		convertView.setOnLongClickListener(new OnLongClickListener() 
		{
			
			@Override
			public boolean onLongClick(View v) 
			{
				// A PopupWindow that is already showing ignores showAsDropDown, so it is dismissed
				// first and can then reopen under this row.
				if(mPopupWindow.isShowing())
				{
					mPopupWindow.dismiss();
				}
				patient_info=patientList.get(groupPosition).getPatientArray().get(childPosition);
				mPopupWindow.setTouchable(true);
				// The background drawable together with outside-touchable lets a touch outside the
				// popup dismiss it.
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.setOutsideTouchable(true);
				// The x offset is half the screen width minus half the 80dp popup width. For a
				// 1080px screen at 3x density: 540 - 240/2 = 420px from the row's left edge, which
				// centres the popup when the row starts at the screen edge. The y offset of -10
				// lifts it slightly.
				mPopupWindow.showAsDropDown(view,WindowUtil.getScreenWidth(mcontext)/2-WindowUtil.dip2px(mcontext, 80)/2, -10);
				return true;
			}
		});
		convertView.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// A child with a null type does nothing when tapped.
				if(patientList.get(groupPosition).getPatientArray().get(childPosition).getPatienttype()!=null)
				{
					if(patientList.get(groupPosition).getPatientArray().get(childPosition).getPatienttype().equals("1"))
					{
						//患者
						Intent chat_intent=new Intent(mcontext,ChatActivity.class);
						chat_intent.putExtra("userId", "");
						chat_intent.putExtra("patient_info", patientList.get(groupPosition).getPatientArray().get(childPosition));
						mcontext.startActivity(chat_intent);
					}else
					{
						//非患者
						Intent intent_not_patient=new Intent(mcontext,NotHavePatientActivity.class);
						intent_not_patient.putExtra("patient_info", patientList.get(groupPosition).getPatientArray().get(childPosition));
						mcontext.startActivity(intent_not_patient);
					}
				}
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		// Returning false turns off the list's own child selection. Taps are handled only by the
		// click listener set on each row.
		return false;
	}

	@Override
	public boolean hasStableIds() 
	{
		return false;
	}
	
	/**
	 * 初始化转移分组弹框;
	 */
	public void initPopWindow() 
	{
		// The popup content is a single centred white-on-black label that fills the 80dp by 40dp
		// window.
		TextView tv=new TextView(mcontext);
		tv.setText("转移分组");
		tv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT));
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(mcontext.getResources().getColor(R.color.white));
		tv.setBackgroundColor(mcontext.getResources().getColor(R.color.black));
		tv.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// The popup is dismissed before the activity starts, so it is not left showing
				// over this screen.
				mPopupWindow.dismiss();
				Intent group_intent=new Intent(mcontext,ChangeGroupActivity.class);
				group_intent.putExtra("patient_info",patient_info);
				mcontext.startActivity(group_intent);
			}
		});
		mPopupWindow=new PopupWindow(tv,WindowUtil.dip2px(mcontext, 80),
				WindowUtil.dip2px(mcontext, 40));
	}
}

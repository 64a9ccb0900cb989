/*
 * Lets a doctor pick patients from an expandable list of groups, with a check image on each group
 * header and on each patient row. Selection is held in the is_select flags of each GroupInfo and
 * PatientInfo. Clicks change those flags, and notifyDataSetChanged then redraws every row from
 * them. Toggling a group copies its new flag to all its patients, and child clicks set or clear
 * the group flag.
 */
package com.ixbero.union.adapter.patient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.entity.PatientList;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 医生端患者列表列表数据适配器 ;
 */
public class SelectPatientListAdapter extends BaseExpandableListAdapter
{
	/**
	 * addAll copies references, so the entries are the caller's own objects and is_select changes
	 * made here show on them.
	 */
	private List<PatientList> patientList;
	private Context mcontext;
	public SelectPatientListAdapter(Context mcontext,List<PatientList> patientList) 
	{
		this.patientList=patientList;
		this.mcontext=mcontext;
	}
	
	public void refresh(List<PatientList> mpatientList) 
	{
		// A null list is ignored and the old data is kept.
		if(mpatientList==null)
		{
			return;
		}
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
		return childPosition;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) 
	{
		if(convertView==null)
		{
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.item_select_patient_group, null);
		}
		View iv_select_group=(View) ViewHolder.getHolderView(convertView, R.id.iv_select_group);
		TextView group_name=(TextView) ViewHolder.getHolderView(convertView, R.id.group_name);
		// Starts true, so a group with neither a GroupInfo nor a patient array draws as selected.
		boolean isSelect=true;
		if(patientList!=null&&patientList.get(groupPosition)!=null)
		{
			if(patientList.get(groupPosition).getGroupInfo()!=null)
			{
				isSelect=patientList.get(groupPosition).getGroupInfo().isIs_select();
			}
			if(patientList.get(groupPosition).getPatientArray()!=null)
			{
				// A non-empty patient array overrides the group's own flag: the header shows
				// selected only if every patient is selected, and the loop stops at the first one
				// that is not. For example, flags [true, false, true] give unselected, while an
				// empty array keeps the GroupInfo value.
				for(int i=0;i<patientList.get(groupPosition).getPatientArray().size();i++)
				{
					isSelect=patientList.get(groupPosition).getPatientArray().get(i).isIs_select();
					if(!isSelect)
					{
						break;
					}
				}
			}
			iv_select_group.setBackgroundResource(isSelect?R.drawable.insure:R.drawable.weiqueren);
			if(patientList.get(groupPosition).getGroupInfo()!=null&&patientList.get(groupPosition).getGroupInfo().getName()!=null)
			{
				group_name.setText(patientList.get(groupPosition).getGroupInfo().getName());
			}
		}
		iv_select_group.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Flips the group flag and then copies it to every patient. For example, selecting
				// a group with two unselected patients sets all three flags to true. This handler
				// expects GroupInfo and the patient array to be non-null.
				patientList.get(groupPosition).getGroupInfo().setIs_select(!patientList.get(groupPosition).getGroupInfo().isIs_select());
				for(int i=0;i<patientList.get(groupPosition).getPatientArray().size();i++)
				{
					patientList.get(groupPosition).getPatientArray().get(i).setIs_select(patientList.get(groupPosition).getGroupInfo().isIs_select());
				}
				// Redraws all rows so the header and its children show the new flags.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,View convertView, ViewGroup parent) 
	{
		if(convertView==null)
		{
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.item_select_patient_child, null);
		}
		View iv_select_child=(View) ViewHolder.getHolderView(convertView, R.id.iv_select_child);
		TextView tv_paitent_name=(TextView) ViewHolder.getHolderView(convertView, R.id.tv_paitent_name);
		ImageView iv_head_img=(ImageView) ViewHolder.getHolderView(convertView, R.id.iv_head_img);
		// A selected group makes each child show the selected image, whatever the child's own flag
		// is.
		if(patientList.get(groupPosition)!=null)
		{
			if(patientList.get(groupPosition).getGroupInfo()!=null)
			{
				if(patientList.get(groupPosition).getGroupInfo().isIs_select())
				{
					iv_select_child.setBackgroundResource(R.drawable.insure);
				}else
				{
					if(patientList.get(groupPosition).getPatientArray().get(childPosition).isIs_select())
					{
						iv_select_child.setBackgroundResource(R.drawable.insure);
					}else
					{
						iv_select_child.setBackgroundResource(R.drawable.weiqueren);
					}
				}
			}
			if(patientList.get(groupPosition).getPatientArray()!=null&&patientList.get(groupPosition).getPatientArray().get(childPosition)!=null)
			{
				ImageUtil.displayImage(patientList.get(groupPosition).getPatientArray().get(childPosition).getHeadImg(), iv_head_img, R.drawable.nopatient);
				if(patientList.get(groupPosition).getPatientArray().get(childPosition).getName()!=null)
				{
					tv_paitent_name.setText(patientList.get(groupPosition).getPatientArray().get(childPosition).getName());
				}
			}
		}
		iv_select_child.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Selecting a patient also sets the group flag once every patient in the group is
				// selected, and deselecting one always clears it. For example, with three patients
				// of whom two are selected, clicking the third sets all three flags and the group
				// flag to true.
				if(!patientList.get(groupPosition).getPatientArray().get(childPosition).isIs_select())
				{
					patientList.get(groupPosition).getPatientArray().get(childPosition).setIs_select(true);
					boolean group_is_select=true;
					for(int i=0;i<patientList.get(groupPosition).getPatientArray().size();i++)
					{
						if(!patientList.get(groupPosition).getPatientArray().get(i).isIs_select())
						{
							group_is_select=false;
							break;
						}
					}
					if(group_is_select)
					{
						patientList.get(groupPosition).getGroupInfo().setIs_select(true);
					}
				}else
				{
					patientList.get(groupPosition).getPatientArray().get(childPosition).setIs_select(false);
					// Clearing the group flag stops the header, and every child through the group
					// check, from showing selected while this patient is unselected.
					patientList.get(groupPosition).getGroupInfo().setIs_select(false);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		// The list itself cannot select children. Picking happens only through the check-image
		// click listeners.
		return false;
	}

	@Override
	public boolean hasStableIds() 
	{
		return false;
	}
}

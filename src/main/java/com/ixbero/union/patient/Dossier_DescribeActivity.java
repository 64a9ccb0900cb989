/*
 * Shows an expandable list built from fixed data: three groups, each showing the same date label
 * and holding a single child with an editable field containing the same fixed text. The adapter is
 * defined inline and ignores positions when choosing content, and the return button closes the
 * screen.
 */
package com.ixbero.union.patient;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.dossier_describe)
public class Dossier_DescribeActivity extends Activity {
	
	@ViewById(R.id.expandlv) ExpandableListView expandableListView;
	
	
	@AfterViews  public void viewDidLoad() {
		// Removes the default expand arrow from group rows.
		expandableListView.setGroupIndicator(null);
		
		//为listView构建adapter对象，提供数据集和操作数据的方法
		ExpandableListAdapter expandAdapter = new BaseExpandableListAdapter() {
						
						
					//分组个数
					@Override
			         public int getGroupCount() {
					// The data is fixed, so the list always has three groups of one child each.
					return 3;
					}

				//分组对象
			         @Override
				public Object getGroup(int groupPosition) {
			            	  return "2015-08-09";
					}
				
				//分组id
				@Override
				public long getGroupId(int groupPosition) {
					return groupPosition;
				}
				
				 //子选项个数
					@Override
			         public int getChildrenCount(int groupPosition) {
					return 1;
					}

				//子选项对象 得到子选项的名字
					@Override
			        public Object getChild(int groupPosition, int childPosition) {
			            	  return "血液检查不健康";
			        	}
				
				//子选项ID
				@Override
				public long getChildId(int groupPosition, int childPosition) {
					return 1;
				}

				
		    @Override
			public boolean hasStableIds() {
					return true;
					}
			
				@Override
		        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		               // A fresh row is inflated on every call and convertView is never reused.
		               View view=View.inflate(Dossier_DescribeActivity.this,R.layout.dossier_item1,null);
		               TextView tv=(TextView) view.findViewById(R.id.dossierTv);
		               tv.setText("2015-08-09");
		               return view;
				}
				
				@Override
				public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
					  // The child row is an EditText, so the fixed text can be edited on screen
					  // but is not stored anywhere.
					  View view=View.inflate(Dossier_DescribeActivity.this,R.layout.dossier_item,null);
					  EditText et=(EditText) view.findViewById(R.id.dossieret);
					  et.setText("血液检查不健康");
					  return view;
				}

				     //true,表示子选项可以被选中，否则不能被选中
		        @Override
    	            public boolean isChildSelectable(int groupPosition, int childPosition) {
    		                return true;
    	             }
					
				};
				
				expandableListView.setAdapter(expandAdapter);
				// Registered with MyExitApp, as the other activities here are.
				MyExitApp.getInstance().addActivity(this);
			}
			
			
			/**
			 * Only lyReturn is bound to this handler, so the switch always ends in finish().
			 */
			@Click(R.id.lyReturn) void onClick(View v) {
				switch (v.getId()) {
				case R.id.lyReturn:
					finish();
					break;
				default:
					break;
				}
			}
			
		}

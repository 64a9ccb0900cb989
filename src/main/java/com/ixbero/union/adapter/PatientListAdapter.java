/*
 * Drives an expandable patient list in which each group header names a patient group and each
 * child row shows one patient. title_list and info_list run in parallel: info_list.get(i) holds
 * the patients of title_list.get(i). Tapping a child opens a patient screen chosen by patient
 * type. A long press shows one shared popup that starts regrouping for that patient. The popup is
 * built once in the constructor, and the long press stores the pressed patient in a field so that
 * the popup's tap handler can read it afterwards.
 */
package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.bean.GroupName;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.patient.Addpatient_feipingtaiActivity_;
import com.ixbero.union.patient.ReferralGroupingActivity_;
import com.ixbero.union.patient.ServicelistActivity_;
import com.ixbero.union.util.DateUtil;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ViewUtil;
import com.ixbero.union.util.WindowUtil;

import java.util.List;

public class PatientListAdapter extends BaseExpandableListAdapter {
    List<GroupName> title_list;
    /**
     * Must have the same number of entries as title_list, because group views read info_list at
     * the group position to show the count.
     */
    List<List<PatientInfo>> info_list;
    Context context;
    /**
     * A single popup is created in the constructor and reused for every long press, so only one
     * can be open at a time.
     */
    private PopupWindow mPopupWindow;
    /**
     * Set by the long press just before the popup is shown and read when the popup is tapped. It
     * always refers to the last patient long-pressed.
     */
    private PatientInfo patientInfo;

    public PatientListAdapter(Context context, List<GroupName> title_list, List<List<PatientInfo>> info_list) {
        super();
        this.context = context;
        this.title_list = title_list;
        this.info_list = info_list;
        // The popup must exist before any child row can be long-pressed, because onLongClick calls
        // mPopupWindow directly.
        initPopWindow();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return info_list.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return info_list.get(groupPosition).size();
    }

    @Override
    public int getGroupCount() {
        return title_list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return title_list.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.service_group, null, false);
            holder.groupName = (TextView) convertView.findViewById(R.id.groupname);
            holder.item = (ImageView) convertView.findViewById(R.id.item_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The indicator is set on every bind because a recycled header may come from a group in
        // the other expansion state.
        if (isExpanded) {
            holder.item.setBackgroundResource(R.drawable.collectdown);
        } else {
            holder.item.setBackgroundResource(R.drawable.collectright);
        }
        if (title_list != null) {
            // Shows the group name followed by the size of its patient list. For example, a group
            // named A with 3 patients reads A(3).
            holder.groupName.setText(title_list.get(groupPosition).getName() + "(" + info_list.get(groupPosition).size() + ")");
        }
        return convertView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // Child rows ignore convertView and inflate a fresh view on every call. Each row's
        // listeners therefore capture their own view and positions.
        ViewHolder holder = new ViewHolder();
        final View contentView = LayoutInflater.from(context).inflate(R.layout.patientzhanshi_moban, null, false);
        // 姓名
        holder.name = (TextView) ViewUtil.getHolderView(contentView, R.id.name);
        // 时间
        holder.time = (TextView) ViewUtil.getHolderView(contentView, R.id.time);
        // 病情
        holder.jibing = (TextView) ViewUtil.getHolderView(contentView, R.id.jibing);
        // 消息提示
        holder.closebtn1 = (TextView) ViewUtil.getHolderView(contentView, R.id.closebtn1);
        // 头像
        holder.touxiang = (ImageView) ViewUtil.getHolderView(contentView, R.id.touxiang_img);
        if (info_list != null) {
            if (info_list.get(groupPosition) != null) {
                // A null file address skips the image call, so the avatar keeps whatever the
                // template sets.
                if (info_list.get(groupPosition).get(childPosition).getFileAddress() != null) {
                    // 网络路径:http:/.......
                    if (info_list.get(groupPosition).get(childPosition).getFileAddress().startsWith("http://")
                            || info_list.get(groupPosition).get(childPosition).getFileAddress().startsWith("https://")) {
                        // A full http or https address is passed through unchanged, with
                        // woyaoyizhen as the placeholder.
                        ImageUtil.displayImage(info_list.get(groupPosition).get(childPosition).getFileAddress(),
                                holder.touxiang, R.drawable.woyaoyizhen);
                    } else {
                        // 预定义地址
                        String imageUrl = "http://attachment.example"
                                + info_list.get(groupPosition).get(childPosition).getFileAddress();
                        // Any other value is treated as a path relative to the fixed attachment
                        // host.
                        ImageUtil.displayImage(imageUrl, holder.touxiang, R.drawable.woyaoyizhen);
                    }
                }
                if (info_list.get(groupPosition).get(childPosition).getPatientName() != null) {
                    holder.name.setText(info_list.get(groupPosition).get(childPosition).getPatientName());
                }
                if (info_list.get(groupPosition).get(childPosition).getCreateTime() != null
                        && info_list.get(groupPosition).get(childPosition).getCreateTime().length() > 0) {
                    // The time is expected as a date and a time separated by a space, and slashes
                    // become dashes before the parts go to DateUtil. A value without a space shows
                    // only the date.
                    String[] time = (info_list.get(groupPosition).get(childPosition).getCreateTime())
                            .replaceAll("/", "-").split(" ");
                    String data_time = DateUtil.getData_time(time[0]);
                    // With no space in the value, split yields a single part, and only the date
                    // text is shown.
                    if (time.length > 1) {
                        String time_hour = DateUtil.getData_time_hour(time[1]);

                        holder.time.setText(data_time + " " + time_hour);
                    } else {
                        holder.time.setText(data_time);
                    }
                }
                // 病情
                if (info_list.get(groupPosition).get(childPosition).getPatientType().equals("0")) {
                    holder.jibing.setText(info_list.get(groupPosition).get(childPosition).getPhoneNumber());
                } else {
                    holder.jibing.setText(info_list.get(groupPosition).get(childPosition).getPatientShotDesc());
                }

                // Only the exact string "0" hides the message badge. Any other value, including an
                // empty string, shows it.
                if (info_list.get(groupPosition).get(childPosition).getMsgCount().equals("0")) {
                    holder.closebtn1.setVisibility(View.GONE);
                } else {
                    holder.closebtn1.setVisibility(View.VISIBLE);
                }
            }
        }

        /***
         * 监听某个组下的孩子 （这个是下面孩子的监听）
         */
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types "0" and "1" open the Addpatient_feipingtaiActivity_ screen, and every
                // other type opens the service list. Both pass the patient under the key
                // "patient_info".
                if ((info_list.get(groupPosition).get(childPosition).getPatientType()).equals("0")
                        || info_list.get(groupPosition).get(childPosition).getPatientType().equals("1")) {
                    Intent patient_intent = new Intent(context, Addpatient_feipingtaiActivity_.class);
                    patient_intent.putExtra("patient_info", info_list.get(groupPosition).get(childPosition));
                    v.getContext().startActivity(patient_intent);
                } else {
                    Intent patient_intent = new Intent(context, ServicelistActivity_.class);
                    patient_intent.putExtra("patient_info", info_list.get(groupPosition).get(childPosition));
                    v.getContext().startActivity(patient_intent);
                }
            }
        });

        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Closes a popup that is still open for another row before it is reopened under
                // this one.
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                patientInfo = info_list.get(groupPosition).get(childPosition);

                mPopupWindow.setTouchable(true); // 设置PopupWindow可触摸
                mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_button)); // 设置点击其他区域可使Popupwindow消失
                mPopupWindow.setOutsideTouchable(true); // 设置外部可点击

                /**
                 * popWindow位置
                 */
                mPopupWindow.showAsDropDown(contentView, WindowUtil.getScreenWidth(context) / 2
                        - WindowUtil.dip2px(context, 80.0F) / 2, -10);

                // Returning true consumes the long press, so the row's click listener does not
                // also fire and open a patient screen.
                return true;
            }
        });
        // 线
        View v_line = (View) contentView.findViewById(R.id.v_line);
        // The divider is hidden under the last child of each group.
        if (isLastChild) {
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }
        return contentView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Used by both view kinds. Group views keep it in their tag, while child views only use it as
     * a local bundle of found views.
     */
    static class ViewHolder {
        TextView groupName;
        TextView jibing;
        TextView name;
        TextView time;
        TextView closebtn1;
        ImageView touxiang;
        ImageView item;
    }

    /**
     * Builds the popup content: a centred white-on-black TextView sized 80 by 40 dp, converted to
     * pixels for this display.
     */
    public void initPopWindow() {
        TextView tv = new TextView(context);
        tv.setText("转移分组");
        tv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(context.getResources().getColor(R.color.white));
        tv.setBackgroundColor(context.getResources().getColor(R.color.black));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the regrouping screen for result with request code 0, passing the patient
                // stored by the last long press. The context is cast to Activity here, so a
                // context that is not an Activity throws when the popup is tapped.
                Intent intent = new Intent(context, ReferralGroupingActivity_.class);
                intent.putExtra("patientInfo", patientInfo);
                ((Activity) context).startActivityForResult(intent, 0);
                mPopupWindow.dismiss();
            }
        });
        /**
         * WindowUtil.dip2px(context, 80)弹出窗口宽度
         */
        mPopupWindow = new PopupWindow(tv, WindowUtil.dip2px(context, 80.0F), WindowUtil.dip2px(context, 40.0F));

    }

}

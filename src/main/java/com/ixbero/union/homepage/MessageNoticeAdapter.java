/*
 * Binds notice records to a ListView, picking one of six row layouts from each record's type
 * string and inflating a new row whenever a recycled view was built for another type. getView
 * fills the row's views from the record and attaches click handlers. The agree and refuse buttons
 * call checkReservationPlus or noticeAgreeOrRefuse. Each posts JSON through HttpProtocol and, on
 * success, asks the hosting MessageNoticeActivity to reload via network_request. Creation times
 * pass through formatCreateTime, and its parse failures are caught in getView. setAdapter swaps in
 * a copy of a new list and redraws.
 */
package com.ixbero.union.homepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.utils.Log;
import com.ixbero.union.R;
import com.ixbero.union.homepage.model.Getallnoticelist;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.DateUtil;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.WindowUtil;
import com.ixbero.union.widget.CircleImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context is cast to MessageNoticeActivity in the request callbacks and to Activity when
 * opening a detail page or dialing, so the adapter only works when created with such an activity.
 */
public class MessageNoticeAdapter extends BaseAdapter {
    Context context;
    /**
     * May be null, in which case getCount reports zero rows; setAdapter replaces it with its own
     * copy.
     */
    List<Getallnoticelist> list;

    public MessageNoticeAdapter(Context context, List<Getallnoticelist> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes whenever rows before it are added or
        // removed.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Example: a recycled row built for type "1" and shown at a type "3" position fails the
        // flag check below. item_followup_notice is inflated instead, because the old holder's
        // type 3 fields are null.
        ViewHolder holder;
        /* convertView 不为空且类型相同时复用 holder， 否则根据类型创建布局和 holder */
        if (convertView != null
                && ((ViewHolder) convertView.getTag()).flag.equals(list.get(position).getType())) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            // Each branch records the type in holder.flag and looks up only its own layout's
            // views, leaving every other type's fields null; that is why binding below switches on
            // holder.flag.
            if ("1".equals(list.get(position).getType())) {
                holder.flag ="1";
                convertView = LayoutInflater.from(context).inflate(R.layout.item_no_examine, null);
                holder.iv_headImg_1 = (CircleImageView) convertView.findViewById(R.id.iv_headImg);
                holder.tv_name_1 = (TextView) convertView.findViewById(R.id.tv_name);
                holder.agree_1 = (TextView) convertView.findViewById(R.id.agree);
                holder.refuse_1 = (TextView) convertView.findViewById(R.id.refuse);
                holder.tv_plustime_1 = (TextView) convertView.findViewById(R.id.tv_plustime);
                holder.tv_curTime_1 = (TextView) convertView.findViewById(R.id.tv_curTime);
                holder.redcircle_1 = (ImageView) convertView.findViewById(R.id.redcircle);
            } else if ("2".equals(list.get(position).getType())) {
                holder.flag ="2";
                convertView = LayoutInflater.from(context).inflate(R.layout.item_examine, null);
                holder.iv_headImg_2 = (CircleImageView) convertView.findViewById(R.id.iv_headImg);
                holder.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_plustime_2 = (TextView) convertView.findViewById(R.id.tv_plustime);
                holder.tv_state_2 = (TextView) convertView.findViewById(R.id.tv_state);
                holder.tv_createTime_2 = (TextView) convertView.findViewById(R.id.tv_createTime);
            } else if ("3".equals(list.get(position).getType())) {
                holder.flag ="3";
                convertView = LayoutInflater.from(context).inflate(R.layout.item_followup_notice, null);
                holder.iv_headImg_3 = (CircleImageView) convertView.findViewById(R.id.iv_headIcon);
                holder.tv_name_3 = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_status_3 = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tv_followName_3 = (TextView) convertView.findViewById(R.id.tv_followName);
                holder.tv_createTime_3 = (TextView) convertView.findViewById(R.id.tv_createTime);
            } else if ("4".equals(list.get(position).getType())) {
                holder.flag ="4";
                convertView = LayoutInflater.from(context).inflate(R.layout.item_system_notice, null);
                holder.img_4 = (CircleImageView) convertView.findViewById(R.id.img);
                holder.tv_content_4 = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_time_4 = (TextView) convertView.findViewById(R.id.tv_time);
                holder.redcircle_4 = (ImageView) convertView.findViewById(R.id.redcircle);
            } else if ("5".equals(list.get(position).getType())) {
                holder.flag ="5";
                convertView = LayoutInflater.from(context).inflate(R.layout.item_patient_notice, null);
                holder.img_5 = (CircleImageView) convertView.findViewById(R.id.iv_headIcon);
                holder.tv_content_5 = (TextView) convertView.findViewById(R.id.tv_content);
                holder.create_time_5 = (TextView) convertView.findViewById(R.id.tv_createTime);
                holder.agree_5 = (TextView) convertView.findViewById(R.id.tv_agree);
                holder.refuse_5 = (TextView) convertView.findViewById(R.id.tv_refuse);
                holder.tv_has_refuse = (TextView) convertView.findViewById(R.id.tv_has_refuse);
                holder.redcircle_5 = (ImageView) convertView.findViewById(R.id.redcircle);
            } else if ("7".equals(list.get(position).getType())) {
                holder.flag ="7";
                convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_help, null);
                holder.iv_headImg_7 = (CircleImageView) convertView.findViewById(R.id.iv_headImg);
                holder.tv_name_7 = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_plustime_7 = (TextView) convertView.findViewById(R.id.tv_plustime);
                holder.tv_data_time_7 = (TextView) convertView.findViewById(R.id.tv_data_time);
                holder.tv_content_kefu_7 = (TextView) convertView.findViewById(R.id.tv_content_kefu);
            } else {
                // Any other type, including null or "6", gets an empty placeholder View with no
                // content; a null type never matches the reuse check, so it gets a fresh
                // placeholder every time.
                holder.flag = "";
                convertView = new View(context);
            }
            // The tag carries the holder so a later call can read its flag and decide whether this
            // view can be reused.
            convertView.setTag(holder);
        }
        /* 根据 holder 的类型， 做相对应的操作 */
        try {
            // Binding is skipped for a null record, leaving a reused view with its previous
            // content.
            if (list != null && list.get(position) != null) {
                if (holder.flag.equals("1")) {
                    // Listeners are replaced on every bind and capture the current position, so a
                    // recycled row acts on its new record. Agree sends tag "1" with state "2",
                    // refuse sends tag "2" with state "4".
                    holder.agree_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkReservationPlus("1", list.get(position).getId(), "2");
                        }
                    });

                    holder.refuse_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkReservationPlus("2", list.get(position).getId(), "4");
                        }
                    });

                    // The unread dot is shown on every type 1 row; nothing in the record controls
                    // it.
                    holder.redcircle_1.setVisibility(View.VISIBLE);
                    ImageUtil.displayImage(list.get(position).getFileaddress(), holder.iv_headImg_1, R.drawable.nopatient);
                    if (list.get(position).getName() != null) {
                        holder.tv_name_1.setText(list.get(position).getName());
                    }
                    if (list.get(position).getTime() != null) {
                        holder.tv_plustime_1.setText("看诊时间：" + list.get(position).getTime());
                    }
                    if (list.get(position).getSeldate() != null) {
                        // Keeps only the date part before the first space, e.g. "yyyy-MM-dd HH:mm"
                        // becomes "yyyy-MM-dd", before DateUtil.getData_year reformats it.
                        String time_text = list.get(position).getSeldate().split(" ")[0];
                        holder.tv_curTime_1.setText(DateUtil.getData_year(time_text));
                    }
                } else if (holder.flag.equals("2")) {
                    ImageUtil.displayImage(list.get(position).getFileaddress(), holder.iv_headImg_2, R.drawable.nopatient);
                    if (list.get(position).getTime() != null) {
                        holder.tv_plustime_2.setText("看诊时间：" + list.get(position).getTime());
                    } else {
                        holder.tv_plustime_2.setText("看诊时间：");
                    }
                    if (list.get(position).getState() != null) {
                        // State "2" shows the agreed label and any other non-null state shows the
                        // refused label; a null state leaves whatever the recycled view last
                        // showed.
                        if (list.get(position).getState().equals("2")) {
                            holder.tv_state_2.setText("已同意");
                        } else {
                            holder.tv_state_2.setText("已拒绝");
                        }
                    }
                    if (list.get(position).getName() != null) {
                        holder.tv_name2.setText(list.get(position).getName());
                    }
                    if (list.get(position).getCreatetime() != null) {
                        holder.tv_createTime_2.setText(formatCreateTime(list.get(position).getCreatetime()));
                    }
                } else if (holder.flag.equals("3")) {
                    ImageUtil.displayImage(list.get(position).getFileaddress(), holder.iv_headImg_3, R.drawable.lgo);
                    // Both fields are cleared first because the settings below are conditional and
                    // the holder may come from another type 3 row; a state other than "0" or "1"
                    // leaves the status blank.
                    holder.tv_name_3.setText("");
                    holder.tv_status_3.setText("");
                    if (list.get(position).getName() != null) {
                        holder.tv_name_3.setText(list.get(position).getName());
                    }
                    if (list.get(position).getState() != null) {
                        if (list.get(position).getState().equals("0")) {
                            holder.tv_status_3.setText("已结束");
                        } else if (list.get(position).getState().equals("1")) {
                            holder.tv_status_3.setText("服务中");
                        }
                    } //0是已结束，1是服务中
                    if (list.get(position).getOrderTemplateName() != null) {
                        holder.tv_followName_3.setText(list.get(position).getOrderTemplateName());
                    }
                    if (list.get(position).getCreatetime() != null) {
                        holder.tv_createTime_3.setText(formatCreateTime(list.get(position).getCreatetime()));
                    }
                } else if (holder.flag.equals("4")) {
                    // Tapping anywhere on the row opens SystemNoticeDetailActivity with the
                    // record's page URL and id in the Bundle.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle b = new Bundle();
                            b.putString("url", list.get(position).getPageurl());
                            b.putString("id", list.get(position).getId());
                            WindowUtil.start((Activity) context, SystemNoticeDetailActivity.class, b);
                        }
                    });
                    ImageUtil.displayImage(list.get(position).getImgurl(), holder.img_4, R.drawable.logo);
                    if (list.get(position).getContent() != null) {
                        holder.tv_content_4.setText(list.get(position).getContent());
                    }
                    if (list.get(position).getCreatetime() != null) {
                        holder.tv_time_4.setText(formatCreateTime(list.get(position).getCreatetime()));
                    }
                    // Only isreaded equal to "0" shows the unread dot; null or any other value
                    // hides it.
                    if ("0".equals(list.get(position).getIsreaded())) {
                        holder.redcircle_4.setVisibility(View.VISIBLE);
                    } else {
                        holder.redcircle_4.setVisibility(View.GONE);
                    }

                } else if (holder.flag.equals("5")) {
                    ImageUtil.displayImage(list.get(position).getImgurl(), holder.img_5, R.drawable.normalimg);
                    // A null name drops the name prefix, so the text reads only as a follow
                    // notice.
                    if (list.get(position).getName() == null) {
                        holder.tv_content_5.setText("扫码关注了您");
                    } else
                        holder.tv_content_5.setText(list.get(position).getName() + "扫码关注了您");

                    // isagree "1" shows the agreed label and hides both buttons and the dot; "2"
                    // is pending, with both buttons and the dot; "3" shows the refused label. Any
                    // other value changes no visibility, so a reused row keeps its last state.
                    if ("1".equals(list.get(position).getIsagree())) {
                        holder.tv_has_refuse.setText("已同意");
                        holder.tv_has_refuse.setVisibility(View.VISIBLE);
                        holder.refuse_5.setVisibility(View.GONE);
                        holder.agree_5.setVisibility(View.GONE);
                        holder.redcircle_5.setVisibility(View.GONE);
                    } else if ("2".equals(list.get(position).getIsagree())) {
                        holder.tv_has_refuse.setVisibility(View.GONE);
                        holder.agree_5.setVisibility(View.VISIBLE);
                        holder.refuse_5.setVisibility(View.VISIBLE);
                        holder.redcircle_5.setVisibility(View.VISIBLE);
                    } else if ("3".equals(list.get(position).getIsagree())) {
                        holder.tv_has_refuse.setText("已拒绝");
                        holder.agree_5.setVisibility(View.GONE);
                        holder.refuse_5.setVisibility(View.GONE);
                        holder.tv_has_refuse.setVisibility(View.VISIBLE);
                        holder.redcircle_5.setVisibility(View.GONE);
                    }
                    if (list.get(position).getCreatetime() != null) {
                        holder.create_time_5.setText(formatCreateTime(list.get(position).getCreatetime()));
                    }

                    // Agree posts type "1" and refuse posts type "0" for this record's doctor and
                    // patient ids.
                    holder.agree_5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noticeAgreeOrRefuse(list.get(position), "1");
                        }
                    });

                    holder.refuse_5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noticeAgreeOrRefuse(list.get(position), "0");
                        }
                    });

                } else if (holder.flag.equals("7")) {
                    ImageUtil.displayImage(list.get(position).getFileaddress(), holder.iv_headImg_7, R.drawable.nopatient);
                    if (list.get(position).getName() != null) {
                        holder.tv_name_7.setText(list.get(position).getName());
                    }

                    // The visit-time line is fixed text saying the time is still to be decided;
                    // only the date below comes from the record.
                    holder.tv_plustime_7.setText("看诊时间：时间待定");
                    if (list.get(position).getSeldate() != null) {
                        String time_text = list.get(position).getSeldate().split(" ")[0];
                        holder.tv_data_time_7.setText(DateUtil.getData_year(time_text));
                    }

                    // Tapping the contact text dials a fixed service number through
                    // WindowUtil.CallPhone, using the context as an Activity.
                    holder.tv_content_kefu_7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WindowUtil.CallPhone((Activity) context, "400-0000000");
                        }
                    });
                }
            }
        } catch (NumberFormatException e) {
            // Either caught exception stops binding the rest of this row, and the partly filled
            // view is still returned.
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertView;
    }


    /**
     * Holds the looked-up views of one row layout; the number in each field name is the type it
     * belongs to, and only that type's fields are set.
     */
    static class ViewHolder {
        /**
         * The type this holder's layout was inflated for: "1" to "5" or "7", or "" for the
         * placeholder view.
         */
        String flag;
        CircleImageView iv_headImg_1;
        TextView tv_name_1;
        TextView agree_1;
        TextView refuse_1;
        TextView tv_plustime_1;
        TextView tv_curTime_1;
        ImageView redcircle_1;

        CircleImageView iv_headImg_2;
        TextView tv_name2;
        TextView tv_plustime_2;
        TextView tv_state_2;
        TextView tv_createTime_2;


        CircleImageView iv_headImg_3;
        TextView tv_name_3;
        TextView tv_status_3;
        TextView tv_followName_3;
        TextView tv_createTime_3;

        CircleImageView img_4;
        TextView tv_content_4;
        TextView tv_time_4;
        ImageView redcircle_4;

        CircleImageView img_5;
        TextView tv_content_5;
        TextView create_time_5;
        TextView agree_5;
        TextView refuse_5;
        TextView tv_has_refuse;
        ImageView redcircle_5;

        CircleImageView iv_headImg_7;
        TextView tv_name_7;
        TextView tv_plustime_7;
        TextView tv_data_time_7;
        TextView tv_content_kefu_7;
    }

    /**
     * Copies mlist into a new ArrayList, so later changes to the caller's list do not show up
     * until setAdapter is called again; a null argument is ignored and the current rows stay.
     */
    public void setAdapter(List<Getallnoticelist> mlist) {
        if (mlist != null) {
            list = new ArrayList<>();
            list.addAll(mlist);
            notifyDataSetChanged();
        }
    }


    /**
     * Parses createtime as a long and formats it through DateUtil with a year, month and day
     * pattern. Non-numeric text such as "abc" yields "", while a ParseException from DateUtil goes
     * up to getView's catch.
     */
    private String formatCreateTime(String createtime) throws ParseException {
        try {
            return DateUtil.longToString(Long.parseLong(createtime), "yyyy年MM月dd日");
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Posts the record id, tag and state with an empty reason, showing a progress indicator. On
     * success it logs the server message and has MessageNoticeActivity reload; on failure it shows
     * the error as a toast. No local row changes, so the row updates only through that reload.
     */
    private void checkReservationPlus(String tag, String id, String state) {
        final HttpProtocol protocol = new HttpProtocol(context);
        protocol.setProgress(true);
        JSONObject json = new JSONObject();
        try {
            json.put("strID", id);
            json.put("tag", tag);
            json.put("state", state);
            json.put("reason", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/notice/checkreservationplus");
        protocol.postRequest(json, false, new HttpProtocol.ProtocolResultCallBack() {
            @Override
            public void onExecuteSuccess(VolleyResult result) {
                Log.e(result.getMsg().toString());
                ((MessageNoticeActivity) context).network_request();
            }

            @Override
            public void onExecuteFail(VolleyResult error_msg) {
                ToastUtils.show(context, error_msg.getErrorMsg());
            }
        });
    }


    /**
     * Posts the record's doctor and patient ids with type "1" or "0" and a progress indicator.
     * Success has MessageNoticeActivity reload and failure shows the error as a toast; the
     * adapter's own list is not touched.
     */
    private void noticeAgreeOrRefuse(Getallnoticelist getallnoticelist, String type) {
        final HttpProtocol protocol = new HttpProtocol(context);
        protocol.setProgress(true);
        JSONObject json = new JSONObject();
        try {
            json.put("doctorID", getallnoticelist.getDoctorid());
            json.put("patientId", getallnoticelist.getPatientid());
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/notice/NoticeAgreeOrRefuse");
        protocol.postRequest(json, false, new HttpProtocol.ProtocolResultCallBack() {
            @Override
            public void onExecuteSuccess(VolleyResult result) {
                ((MessageNoticeActivity) context).network_request();
            }

            @Override
            public void onExecuteFail(VolleyResult error_msg) {
                ToastUtils.show(context, error_msg.getErrorMsg());
            }
        });
    }
}

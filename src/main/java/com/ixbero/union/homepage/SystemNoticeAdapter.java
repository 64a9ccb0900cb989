package com.ixbero.union.homepage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.adapter.BaseListAdapter;
import com.ixbero.union.homepage.model.Getsystemmessagelist;
import com.ixbero.union.util.DateUtil;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ViewHolder;
import com.ixbero.union.util.WindowUtil;
import com.ixbero.union.widget.CircleImageView;

import java.text.ParseException;

public class SystemNoticeAdapter extends BaseListAdapter<Getsystemmessagelist> {
    public SystemNoticeAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_system_notice, null);
        }
        final Getsystemmessagelist getsystemmessage = getItem(position);
        CircleImageView img = ViewHolder.getHolderView(convertView, R.id.img);
        TextView tv_content = ViewHolder.getHolderView(convertView, R.id.tv_content);
        TextView tv_time = ViewHolder.getHolderView(convertView, R.id.tv_time);
        ImageView redcircle = ViewHolder.getHolderView(convertView, R.id.redcircle);

        if (getsystemmessage != null) {
            ImageUtil.displayImage(getsystemmessage.getImgurl(), img, R.drawable.normalimg);

            if (getsystemmessage.getTitle().length() > 12) {
                tv_content.setText(getsystemmessage.getTitle().substring(0, 11) + "......" + ">>");
            } else {
                tv_content.setText(getsystemmessage.getTitle() + ">>");
            }

            tv_time.setText("");
            try {
                tv_time.setText(DateUtil.longToString(Long.parseLong(getsystemmessage.getCreatetime()), "yyyy年MM月dd日"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if ("0".equals(getsystemmessage.getIsreaded())) {
                redcircle.setVisibility(View.VISIBLE);
            } else {
                redcircle.setVisibility(View.GONE);
            }
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", getsystemmessage.getPageurl());
                bundle.putString("id", getsystemmessage.getId());
                WindowUtil.start((Activity) mContext, SystemNoticeDetailActivity.class, bundle);
            }
        });
        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }
}

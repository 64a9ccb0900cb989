/*
 * Binds pending add-slot requests (PlusChecking) to rows and sends the doctor's answer. Rows with
 * isagree "0" get agree and refuse buttons that call checkReservationPlus; other rows show the
 * phone number instead. After a successful answer, the owning PlusNoExamineFragment is asked to
 * reload through its loadData.
 */
package com.ixbero.union.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.adapter.BaseListAdapter;
import com.ixbero.union.bean.PlusChecking;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.util.DateUtil;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ViewHolder;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

//待审核
public class PlusNoExamineAdapter extends BaseListAdapter<PlusChecking> {

	/**
	 * The owning fragment, kept so that a successful answer can trigger its reload.
	 */
	private PlusNoExamineFragment mFragment;
	public PlusNoExamineAdapter(Context context,PlusNoExamineFragment fragment) {
		super(context);
		mFragment = fragment;
	}

	@Override
	protected void onReachBottom() {

	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		final PlusChecking plusChecking = getItem(position);
		String isagree = plusChecking.getIsagree();

		// A new row is inflated on every call instead of reusing convertView. The layout depends
		// on isagree, and a recycled row could come from the other layout.
		View view;
		if ("0".equals(isagree)) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_no_examine, null);
			view.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Agree sends tag "1" with state "2"; refuse below sends tag "2" with state
					// "4".
					checkReservationPlus("1", plusChecking.getId(), "2");
				}
			});
			view.findViewById(R.id.refuse).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkReservationPlus("2", plusChecking.getId(), "4");
				}
			});
		} else {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_no_examine_time, null);
			TextView tv_phone = ViewHolder.getHolderView(view, R.id.tv_phone);
			tv_phone.setText(plusChecking.getPhoneNumber());
		}

		ImageView iv_headImg = ViewHolder.getHolderView(view, R.id.iv_headImg);
		TextView tv_name = ViewHolder.getHolderView(view, R.id.tv_name);
		TextView tv_plustime = ViewHolder.getHolderView(view, R.id.tv_plustime);

		TextView tv_curTime = ViewHolder.getHolderView(view, R.id.tv_curTime);
		
		ImageUtil.displayImage(plusChecking.getFileaddress(), iv_headImg, R.drawable.normalimg);
		tv_name.setText(plusChecking.getName());
		tv_plustime.setText("加号时间：" + plusChecking.getTime());
		
		// If createtime is null or not numeric, Long.parseLong throws. The date view then keeps
		// whatever text the freshly inflated layout gives it.
		try {
			tv_curTime.setText(DateUtil.longToString(Long.parseLong(plusChecking.getCreatetime()), "yyyy年MM月dd日"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * 答复加号请求
	 * 
	 * @param tag
	 *            1:同意加号， 2:拒绝
	 * @param id
	 *            加号ID
	 * @param state
	 *            2:同意加号， 4:拒绝
	 */
	private void checkReservationPlus(String tag, String id, String state) {
		HttpProtocol protocol = new HttpProtocol(mContext);
		protocol.setProgress(true);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("strID", id);
			requestJson.put("tag", tag);
			requestJson.put("state", state);
			// The reason field is always sent empty.
			requestJson.put("reason", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/notice/checkreservationplus");
		protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				// Asks the fragment to load its data again rather than changing this row in place.
				mFragment.loadData();
			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				// Failure shows a fixed retry message instead of the error text from the result.
				Toast.makeText(mContext, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

}

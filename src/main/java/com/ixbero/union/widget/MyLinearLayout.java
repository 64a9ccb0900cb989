/*
 * Lays out GoodAt names as tag-like TextViews that wrap into rows. setGoodAts clears the view,
 * then adds horizontal row LinearLayouts one after another. It tracks the width left in the
 * current row, starting from the screen width rather than this view's own width. A new row opens
 * when the next tag plus its 20 dp left margin does not fit. initView sets vertical orientation so
 * the rows stack, unless XML already does so.
 */
package com.ixbero.union.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.bean.GoodAt;
import com.ixbero.union.util.WindowUtil;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class MyLinearLayout extends LinearLayout {
	private Context mContext;

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void initView() {
		setOrientation(LinearLayout.VERTICAL);
	}

	private final static int leftPadding = 10;
	private final static int rightPadding = 10;

	/**
	 * A null list throws; an empty list leaves one empty first row.
	 */
	public void setGoodAts(List<GoodAt> goodAtBeens){
		removeAllViews();
		int currentWidth = WindowUtil.getScreenWidth(mContext);
		this.getWidth();
		int Width = currentWidth;

		LinearLayout layout = new LinearLayout(mContext);
		layout.setLayoutParams(
				new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams layoutParams;
		// The first row gets 10 px top padding and later rows get 20 px, so the gap above the
		// first row is smaller.
		layout.setPadding(0, 10, 0, 0);
		addView(layout);
		for (int i = 0; i < goodAtBeens.size(); i++) {
			TextView mTextView = new TextView(mContext);
			mTextView.setTextSize(16);
			int mTvColor = Color.parseColor("#38B8C3");
			mTextView.setTextColor(mTvColor);
			Paint mPaint = mTextView.getPaint();

			// The leading and trailing spaces are part of the measured width, giving each tag a
			// little side room inside its background.
			String content = " " + goodAtBeens.get(i).getName() + " ";
			//measureText 获取文字宽度
			mTextView.setText(content);
			float mWidth = mPaint.measureText(content);
			// Worked example: screen 1080 px, a 200 px tag, and 20 dp equal to 60 px at density 3
			// give cutWidth 260. Width then falls 1080, 820, 560, 300, 40, so the fifth tag (260 >
			// 40) starts a new row.
			float cutWidth = mWidth + WindowUtil.dip2px(mContext,20);
			// 如果当前TextView要绘制的宽度 > Width(这个值是移动的)，换到新的一行
			if (Width < cutWidth) {
				// A tag wider than the whole screen still lands in the fresh row and overflows it.
				layout = new LinearLayout(mContext);
				layout.setPadding(0, 20, 0, 0);
				layout.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
				addView(layout);
				Width = currentWidth;
			}
			layoutParams = new LinearLayout.LayoutParams(
					(int) mWidth, WindowUtil.dip2px(mContext,30));
			layoutParams.setMargins(WindowUtil.dip2px(mContext,20), 0, 0, 0);
			mTextView.setLayoutParams(layoutParams);
			mTextView.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			mTextView.setBackgroundResource(R.drawable.bg_goodat);
			layout.addView(mTextView);
			// The int cast truncates, so each tag can leave up to nearly one pixel more room than
			// it used.
			Width = (int) (Width - mWidth - WindowUtil.dip2px(mContext,20));
		}
	}



	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.getWidth();

		this.getHeight();
	}

	/**
	 * Rounds each character's width up before summing: two characters of 10.2 px give 11 + 11 =
	 * 22, a little wider than Paint.measureText would report.
	 */
	public static int getTextWidth(Paint paint, String text) {
		// 一定要校验字符串是否为非空
		if (text == null || text.length() <= 0) {
			return 0;
		}

		int len = text.length();// 字符串长度
		float[] widths = new float[len];// 文字长度数组
		paint.getTextWidths(text, widths);// 告诉被画的文字每一个所占的长度，放在数组widths中
		int textWidth = 0;// 初始化长度变量
		for (int j = 0; j < len; j++) {
			textWidth += (int) Math.ceil(widths[j]); // 所有文字长度相加，再取整，就是宽度.
		}
		return textWidth;
	}

	public void clearViews() {
		removeAllViews();
	}

}

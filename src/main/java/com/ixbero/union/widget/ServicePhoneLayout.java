/*
 * Draws two grey lines from below the left and right top children, converging to points 20 px
 * apart at the centre above the third child. The children are looked up by id layout1, layout2 and
 * layout3 on each draw, so all three must exist.
 */
package com.ixbero.union.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixbero.union.R;

/**
 * 服务电话布局,自定义 管道线
 */
public class ServicePhoneLayout extends RelativeLayout {

	private LinearLayout ll_layout1;
	private LinearLayout ll_layout2;
	private LinearLayout ll_layout3;
	
	private Context mContext;

	public ServicePhoneLayout(Context context) {
		super(context);
	}

	public ServicePhoneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ll_layout1 = (LinearLayout) findViewById(R.id.layout1);
		ll_layout2 = (LinearLayout) findViewById(R.id.layout2);
		ll_layout3 = (LinearLayout) findViewById(R.id.layout3);

		Paint paint = new Paint();
		paint.setColor(Color.GRAY);

		int[] pos1 = new int[2];
		ll_layout1.getLocationOnScreen(pos1);

		System.out.println(pos1[0]);

		int widht1 = ll_layout1.getWidth();
		int height1 = ll_layout1.getHeight();
		// Both starts sit 20 px below the first child's height, and its width sets the right start
		// too. For example, a 400 px view with a 100 px child gives starts at x 50 and x 350.
		int startX1 = widht1 / 2;
		int startY1 = height1 + 20;
		int[] pos2 = new int[2];
		ll_layout2.getLocationOnScreen(pos2);
		int startX2 = getWidth() - widht1 / 2;
		int startY2 = height1 + 20;

		int[] pos3 = new int[2];
		ll_layout3.getLocationInWindow(pos3);

		// 从上方两个布局的底部中点画线汇聚到底部布局上方
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2f);
		// The ends lie 10 px either side of the centre, at the view's height minus the third
		// child's height minus 60.
		canvas.drawLine(startX1, startY1, getWidth() / 2 - 10, getHeight()
				- ll_layout3.getHeight() - 60, paint);

		canvas.drawLine(startX2, startY2, getWidth() / 2 + 10, getHeight()
				- ll_layout3.getHeight() - 60, paint);

	}
}

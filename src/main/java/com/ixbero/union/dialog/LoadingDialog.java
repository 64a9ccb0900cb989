/*
 * Shows a loading dialog whose ring image spins at constant speed and that a touch outside does
 * not close.
 */
package com.ixbero.union.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.ixbero.union.R;

public class LoadingDialog extends ParentDialog{
	
	private Context mContext;

	public LoadingDialog(Context context) {
		super(context);
		this.mContext=context;
	}
	
	@Override
	protected void onStart() {
		// The animation is loaded and started on every onStart, so the ring spins again each time
		// the dialog is shown. The linear interpolator overrides whatever interpolator the
		// resource defines.
		super.onStart();
		//匀速运动
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.loading_ring_rotate);
		LinearInterpolator lir = new LinearInterpolator();
		anim.setInterpolator(lir);
		findViewById(R.id.iv_loading_ring).startAnimation(anim);
	}

	@Override
	protected void initDialogView(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_loading);
		
		setCanceledOnTouchOutside(false);
	}

	public void addCount() {
		
	}
	
}

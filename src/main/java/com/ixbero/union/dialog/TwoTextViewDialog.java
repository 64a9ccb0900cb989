package com.ixbero.union.dialog;

import android.content.Context;

/**
 * Same confirm dialog as TwoButtonDialog (title, left and right choices), under the name the
 * talk-time page uses.
 */
public class TwoTextViewDialog extends TwoButtonDialog {

	public TwoTextViewDialog(Context context) {
		super(context);
	}
}

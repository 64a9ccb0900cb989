/*
 * Wraps View.postOnAnimation, which runs the given Runnable on the next animation frame and is
 * only available from API 16.
 */
package com.ixbero.union.ui.chatdemo.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

    /**
     * Support needed methods with SDK16
     * */

    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }

}

/*
 * Final subclass of ZhenLiaoJiHuaActivity that supplies its view binding, click wiring and
 * threading. onCreate installs its own OnViewChangedNotifier so that init_ registers this activity
 * there, then sets the layout. Every setContentView overload fires the notifier, and onViewChanged
 * then looks up each view field, attaches click listeners that forward to onClick, and finally
 * calls viewDidLoad. Parent methods marked @UiThread are overridden to post the parent body to a
 * main-looper Handler, and @Background ones to run it on BackgroundExecutor. IntentBuilder_ starts
 * this screen from a Context or a support Fragment.
 */
package com.ixbero.union.patient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.tools.Message;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZhenLiaoJiHuaActivity_
    extends ZhenLiaoJiHuaActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that collects the listeners registered during onCreate; the
     * setContentView overrides fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main Looper, so posted work runs on the UI thread whatever thread calls the
     * wrapper.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this activity's notifier the current one and returns the one it
        // displaced. Registration inside init_ therefore lands in onViewChangedNotifier_, and the
        // old notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the old notifier is restored. The override below notifies
        // onViewChangedNotifier_ directly, so views are still bound and viewDidLoad runs from
        // here.
        setContentView(R.layout.zhenliaojihua);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each of the three overloads notifies after the content is set, so every call rebinds the
     * fields and runs viewDidLoad again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder for an Intent that targets this subclass, the class that holds the
     * bindings.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
        return new IntentBuilder_(fragmentSupport);
    }

    /**
     * All lookups come first, then the listeners, then viewDidLoad, so viewDidLoad sees the fields
     * already bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        yinrumoban = ((TextView) hasViews.findViewById(R.id.yinrumoban));
        lyReturn = ((ImageView) hasViews.findViewById(R.id.lyReturn));
        linn_1 = ((LinearLayout) hasViews.findViewById(R.id.linn_1));
        shangchuanjihua = ((TextView) hasViews.findViewById(R.id.shangchuanjihua));
        xiala = ((ImageView) hasViews.findViewById(R.id.xiala));
        listview_zhouqi = ((ListView) hasViews.findViewById(R.id.listview_zhouqi));
        zhenliao_title = ((TextView) hasViews.findViewById(R.id.zhenliao_title));
        img1 = ((ImageView) hasViews.findViewById(R.id.img1));
        // The view with id add is stored in zhenliao_zengjia, the field the parent declares for
        // it.
        zhenliao_zengjia = ((LinearLayout) hasViews.findViewById(R.id.add));
        img2 = ((ImageView) hasViews.findViewById(R.id.img2));
        // findViewById returns null when the layout lacks an id. Such a view gets no listener, and
        // its field stays null.
        if (lyReturn!= null) {
            lyReturn.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Every listener forwards the clicked view to the parent onClick, which
                    // dispatches on its id.
                    ZhenLiaoJiHuaActivity_.this.onClick(view);
                }

            }
            );
        }
        if (shangchuanjihua!= null) {
            shangchuanjihua.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ZhenLiaoJiHuaActivity_.this.onClick(view);
                }

            }
            );
        }
        if (yinrumoban!= null) {
            yinrumoban.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ZhenLiaoJiHuaActivity_.this.onClick(view);
                }

            }
            );
        }
        if (zhenliao_zengjia!= null) {
            zhenliao_zengjia.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ZhenLiaoJiHuaActivity_.this.onClick(view);
                }

            }
            );
        }
        if (xiala!= null) {
            xiala.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ZhenLiaoJiHuaActivity_.this.onClick(view);
                }

            }
            );
        }
        if (img1!= null) {
            img1.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ZhenLiaoJiHuaActivity_.this.onClick(view);
                }

            }
            );
        }
        if (img2 != null) {
            img2.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ZhenLiaoJiHuaActivity_.this.onClick(view);
                }

            }
            );
        }
        viewDidLoad();
    }

    @Override
    public void img1_change() {
        // Handler.post queues the parent body even when the caller is already on the main thread.
        // A toggle started by a click therefore runs after the click handler returns, not inside
        // it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ZhenLiaoJiHuaActivity_.super.img1_change();
            }

        }
        );
    }

    @Override
    public void change() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ZhenLiaoJiHuaActivity_.super.change();
            }

        }
        );
    }

    @Override
    public void change_1() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ZhenLiaoJiHuaActivity_.super.change_1();
            }

        }
        );
    }

    @Override
    public void img2_change() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ZhenLiaoJiHuaActivity_.super.img2_change();
            }

        }
        );
    }

    @Override
    public void onEventMainThread(final Message msg) {
        // EventBus already calls onEventMainThread on the main thread by its naming rule; this
        // post still defers the parent handler to a later message on that thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ZhenLiaoJiHuaActivity_.super.onEventMainThread(msg);
            }

        }
        );
    }

    @Override
    public void result_tf(final String backInfo) {
        // del calls result_tf on a background thread, and this post moves the JSON handling and
        // the toast onto the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ZhenLiaoJiHuaActivity_.super.result_tf(backInfo);
            }

        }
        );
    }

    @Override
    public void del(final int position) {
        // The parent body runs on BackgroundExecutor's threads. Any Throwable it raises, such as
        // from the delete request, is passed to the default uncaught-exception handler instead of
        // being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ZhenLiaoJiHuaActivity_.super.del(position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void followUpPlan() {
        // setAdapter calls this from whatever thread it runs on, including del's background
        // thread, and the work is still handed to BackgroundExecutor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ZhenLiaoJiHuaActivity_.super.followUpPlan();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ZhenLiaoJiHuaActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; null means the builder was made from a Context.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ZhenLiaoJiHuaActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // fragment.getActivity() supplies the Context, so the fragment must be attached to an
            // activity when the builder is made.
            super(fragment.getActivity(), ZhenLiaoJiHuaActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the request goes through the fragment so its onActivityResult
            // receives the result. Otherwise the base builder starts the activity for a result
            // from its Context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}

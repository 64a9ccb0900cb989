/*
 * Carries out the annotations of DoctorZhuceActivity: it binds the views, wires the clicks, and
 * reroutes the @UiThread and @Background methods. During onCreate it installs its own
 * OnViewChangedNotifier so that init_ registers this activity as the listener, then restores the
 * previous notifier. setContentView then fires onViewChanged, which finds each view, attaches
 * onClick to those present and finally calls viewDidLoad. UI-thread methods are posted to a
 * main-looper Handler; background methods run through BackgroundExecutor, and any Throwable they
 * throw goes to the default uncaught-exception handler.
 */
package com.ixbero.union.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.widget.RadioSpinner;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Start this class rather than DoctorZhuceActivity; only this subclass binds the views and moves
 * work between threads.
 */
public final class DoctorZhuceActivity_ extends DoctorZhuceActivity implements HasViews, OnViewChangedListener {

    /**
     * Owned by this activity; once init_ has registered the listener, notifyViewChanged on it
     * reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so posted runnables run on the UI thread even when posted from a
     * background task.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap encloses init_ and super.onCreate, so registerOnViewChangedListener adds this
        // activity to its own notifier. The previous notifier is put back before setContentView.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, which triggers onViewChanged and so the view
        // binding and viewDidLoad.
        setContentView(R.layout.doctor_zhuce);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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
     * Returns a builder whose intent targets DoctorZhuceActivity_.
     */
    public static DoctorZhuceActivity_.IntentBuilder_ intent(Context context) {
        return new DoctorZhuceActivity_.IntentBuilder_(context);
    }

    public static DoctorZhuceActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new DoctorZhuceActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        xuanzekeshi = ((TextView) hasViews.findViewById(R.id.xuanzekeshi));
        shanchang = ((TextView) hasViews.findViewById(R.id.shanchang));
        tijiao = ((TextView) hasViews.findViewById(R.id.tijiao));
        jikerenzheng = ((TextView) hasViews.findViewById(R.id.jikerenzheng));
        spinner = ((RadioSpinner) hasViews.findViewById(R.id.sp));
        keshi_phone = ((EditText) hasViews.findViewById(R.id.keshi_phone));
        xuanzeyiyuan = ((TextView) hasViews.findViewById(R.id.xuanzeyiyuan));
        yisheng_name = ((EditText) hasViews.findViewById(R.id.yisheng_name));
        xiacizaishuo = ((TextView) hasViews.findViewById(R.id.xiacizaishuo));
        select_shanchang = ((TextView) hasViews.findViewById(R.id.select_shanchang));
        if (tijiao!= null) {
            tijiao.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DoctorZhuceActivity_.this.onClick(view);
                }

            });
        }
        if (xiacizaishuo!= null) {
            xiacizaishuo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DoctorZhuceActivity_.this.onClick(view);
                }

            });
        }
        if (jikerenzheng!= null) {
            jikerenzheng.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DoctorZhuceActivity_.this.onClick(view);
                }

            });
        }
        if (xuanzeyiyuan!= null) {
            xuanzeyiyuan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DoctorZhuceActivity_.this.onClick(view);
                }

            });
        }
        if (select_shanchang!= null) {
            select_shanchang.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DoctorZhuceActivity_.this.onClick(view);
                }

            });
        }
        if (xuanzekeshi!= null) {
            xuanzekeshi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DoctorZhuceActivity_.this.onClick(view);
                }

            });
        }
        // Runs last, so initBoot sees every field already bound.
        viewDidLoad();
    }

    @Override
    public void update_yiyuan() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DoctorZhuceActivity_.super.update_yiyuan();
            }

        }
        );
    }

    @Override
    public void init_jibing() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DoctorZhuceActivity_.super.init_jibing();
            }

        }
        );
    }

    @Override
    public void update_keshi() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DoctorZhuceActivity_.super.update_keshi();
            }

        }
        );
    }

    @Override
    public void initResult(final String statr) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DoctorZhuceActivity_.super.initResult(statr);
            }

        }
        );
    }

    @Override
    public void checkLogin(final String state) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DoctorZhuceActivity_.super.checkLogin(state);
            }

        }
        );
    }

    @Override
    public void JPushconn() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DoctorZhuceActivity_.super.JPushconn();
                } catch (Throwable e) {
                    // The original body already catches Exception, so only other Throwables reach
                    // this handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getLoginInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DoctorZhuceActivity_.super.getLoginInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void Perfect_register() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DoctorZhuceActivity_.super.Perfect_register();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Keeps the support Fragment when one is given, so results can be routed back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DoctorZhuceActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DoctorZhuceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DoctorZhuceActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the request goes through that fragment, so its onActivityResult
            // receives the result; otherwise the base builder starts the activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}

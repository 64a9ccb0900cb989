/*
 * Binds the doctor profile-editing screen's views and click handlers, and moves some of its
 * superclass methods onto the main thread or onto a background executor. onCreate makes this
 * instance's notifier current while it registers itself. The setContentView that follows fires
 * that notifier, which calls onViewChanged. onViewChanged looks up each view field by id, attaches
 * click listeners and finally calls viewDidLoad. The UI methods are posted to a main-looper
 * handler, while commit_data and init_date run through BackgroundExecutor, and IntentBuilder_
 * builds the Intent that opens this screen from a Context or a support Fragment.
 */
package com.ixbero.union.myinfo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.widget.RadioSpinner;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Starting this subclass is what brings in the view lookup and thread switching below; intent()
 * builds the Intent for it.
 */
public final class DoctorMyInfoUpdateActivity_
    extends DoctorMyInfoUpdateActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; it holds the listener registered in init_ and fires after each
     * setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so Runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so the registration in init_ lands on it;
        // the previous notifier is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run before super.onCreate and while this notifier is current; registering at
        // another time would attach the listener to whichever notifier was current then.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, so later registrations elsewhere do not
        // land on this instance's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating goes through the override below, which fires the notifier and so runs
        // onViewChanged before onCreate returns.
        setContentView(R.layout.doctor_myinfo_update);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each of the three overloads fires the notifier after the content changes, so the view
        // fields are looked up again and listeners reattached for the new layout.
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
     * Entry point for opening this screen: callers chain options on the returned builder and then
     * start it.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Built from a support Fragment, a later startForResult delivers the result to that fragment
     * instead of to its Activity.
     */
    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the current layout yields null, and the checks below skip adding
        // listeners to such fields.
        update_touxiang = ((RelativeLayout) hasViews.findViewById(R.id.update_touxiang));
        renzheng_yn = ((TextView) hasViews.findViewById(R.id.renzheng_yn));
        yiyuan = ((TextView) hasViews.findViewById(R.id.yiyuan));
        keshi = ((TextView) hasViews.findViewById(R.id.keshi));
        rightBtn = ((TextView) hasViews.findViewById(R.id.rightBtn));
        keshi_name = ((TextView) hasViews.findViewById(R.id.keshi_name));
        shoujihao = ((EditText) hasViews.findViewById(R.id.shoujihao));
        yiyuan_name = ((TextView) hasViews.findViewById(R.id.yiyuan_name));
        jiahaotwo_weima = ((RelativeLayout) hasViews.findViewById(R.id.jiahaotwo_weima));
        erweima_mingpian = ((ImageView) hasViews.findViewById(R.id.erweima_mingpian));
        sp4 = ((RadioSpinner) hasViews.findViewById(R.id.sp4));
        lyReturn = ((ImageView) hasViews.findViewById(R.id.lyReturn));
        shengri = ((TextView) hasViews.findViewById(R.id.shengri));
        jiahao_erweima = ((ImageView) hasViews.findViewById(R.id.jiahao_erweima));
        doctor_img = ((ImageView) hasViews.findViewById(R.id.doctor_img));
        sp1 = ((RadioSpinner) hasViews.findViewById(R.id.sp1));
        doctor_name = ((EditText) hasViews.findViewById(R.id.doctor_name));
        doctor_renzheng = ((RelativeLayout) hasViews.findViewById(R.id.doctor_renzheng));
        zhiwei = ((TextView) hasViews.findViewById(R.id.zhiwei));
        yishengxinxi = ((LinearLayout) hasViews.findViewById(R.id.yishengxinxi));
        two_weima = ((RelativeLayout) hasViews.findViewById(R.id.two_weima));
        // Every listener below forwards the clicked view to this activity's single onClick(View).
        if (lyReturn!= null) {
            lyReturn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMyInfoUpdateActivity_.this.onClick(view);
                }

            }
            );
        }
        if (two_weima!= null) {
            two_weima.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMyInfoUpdateActivity_.this.onClick(view);
                }

            }
            );
        }
        if (doctor_renzheng!= null) {
            doctor_renzheng.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMyInfoUpdateActivity_.this.onClick(view);
                }

            }
            );
        }
        if (update_touxiang!= null) {
            update_touxiang.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMyInfoUpdateActivity_.this.onClick(view);
                }

            }
            );
        }
        if (jiahaotwo_weima!= null) {
            jiahaotwo_weima.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMyInfoUpdateActivity_.this.onClick(view);
                }

            }
            );
        }
        if (yiyuan_name!= null) {
            yiyuan_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMyInfoUpdateActivity_.this.onClick(view);
                }

            }
            );
        }
        if (keshi_name!= null) {
            keshi_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMyInfoUpdateActivity_.this.onClick(view);
                }

            }
            );
        }
        if (shengri!= null) {
            shengri.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMyInfoUpdateActivity_.this.onClick(view);
                }

            }
            );
        }
        if (rightBtn!= null) {
            rightBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMyInfoUpdateActivity_.this.onClick(view);
                }

            }
            );
        }
        // Called last so viewDidLoad can rely on every field above being looked up and its
        // listener attached.
        viewDidLoad();
    }

    @Override
    public void init_info(final String statr) {
        // Posted rather than called, so the superclass method runs later on the UI thread even
        // when the caller is already on it; statr is final so the Runnable can capture it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DoctorMyInfoUpdateActivity_.super.init_info(statr);
            }

        }
        );
    }

    @Override
    public void refresh_erweimamingpian(final String url) {
        // Same pattern: url is captured and the superclass method runs later on the UI thread, so
        // this method returns before the image is refreshed.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DoctorMyInfoUpdateActivity_.super.refresh_erweimamingpian(url);
            }

        }
        );
    }

    @Override
    public void refreshbeginView() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DoctorMyInfoUpdateActivity_.super.refreshbeginView();
            }

        }
        );
    }

    @Override
    public void refresh_touxiang(final String url) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DoctorMyInfoUpdateActivity_.super.refresh_touxiang(url);
            }

        }
        );
    }

    @Override
    public void update_keshi() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DoctorMyInfoUpdateActivity_.super.update_keshi();
            }

        }
        );
    }

    @Override
    public void result_tf(final String statr) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DoctorMyInfoUpdateActivity_.super.result_tf(statr);
            }

        }
        );
    }

    @Override
    public void refreshbeginView_1() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DoctorMyInfoUpdateActivity_.super.refreshbeginView_1();
            }

        }
        );
    }

    @Override
    public void init_view() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DoctorMyInfoUpdateActivity_.super.init_view();
            }

        }
        );
    }

    @Override
    public void update_shengri() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DoctorMyInfoUpdateActivity_.super.update_shengri();
            }

        }
        );
    }

    @Override
    public void refresh_jiahao_erweima(final String url) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DoctorMyInfoUpdateActivity_.super.refresh_jiahao_erweima(url);
            }

        }
        );
    }

    @Override
    public void update_yiyuan() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DoctorMyInfoUpdateActivity_.super.update_yiyuan();
            }

        }
        );
    }

    @Override
    public void commit_data() {
        // Runs the superclass method on BackgroundExecutor with zero delay, so commit_data returns
        // to its caller at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DoctorMyInfoUpdateActivity_.super.commit_data();
                } catch (Throwable e) {
                    // A failure is handed to the process's default uncaught-exception handler
                    // rather than dying silently on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void init_date() {
        // Same background pattern as commit_data; the work of init_date is not finished when this
        // method returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DoctorMyInfoUpdateActivity_.super.init_date();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the Intent that starts this class; the fragment variant keeps the fragment so a
     * result can be routed back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Null unless the builder was made from a Fragment; it decides how startForResult
         * launches.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DoctorMyInfoUpdateActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's Activity serves as the Context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), DoctorMyInfoUpdateActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // Launching through the fragment sends the result to that fragment's
                // onActivityResult with this requestCode.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // Without a fragment, the base builder starts the activity from the Context.
                super.startForResult(requestCode);
            }
        }

    }

}

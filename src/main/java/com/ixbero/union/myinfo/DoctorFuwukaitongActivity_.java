/*
 * Adds view binding, threading and launch helpers on top of DoctorFuwukaitongActivity. During
 * onCreate it registers itself for view-change events, and each setContentView call fires
 * onViewChanged. That callback looks up the layout's widgets into the inherited fields, routes
 * their clicks to the inherited onClick, and then calls viewDidLoad. The overridden superclass
 * methods do not run immediately: some are posted to the main-thread handler, and others are
 * queued on BackgroundExecutor. The nested IntentBuilder_ launches this subclass, not the base
 * activity, so these wrappers take effect.
 */
package com.ixbero.union.myinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.widget.RadioSpinner;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so that onViewChanged can look up widgets through the activity's own
 * findViewById. It implements OnViewChangedListener so the notifier can call back once content is
 * set.
 */
public final class DoctorFuwukaitongActivity_ extends DoctorFuwukaitongActivity implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance only, and is the notifier that each setContentView override fires
     * after the layout changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread, whatever
     * thread made the call.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so the registration inside init_
        // attaches this activity to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run before super.onCreate and while the replacement notifier is active, or
        // onViewChanged would never be registered and no fields would be bound.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back whichever notifier was current before, so later registrations elsewhere do not
        // land on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so inflating the layout fires onViewChanged and binds the
        // fields with the base activity already initialised.
        setContentView(R.layout.doctor_fuwukaitong);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whatever notifier is current at this moment, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the layout is replaced, so a later call
        // rebinds every field and listener to the new views.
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
     * Returns a builder whose intent targets this subclass, so the wrapped behaviour is what
     * actually starts.
     */
    public static DoctorFuwukaitongActivity_.IntentBuilder_ intent(Context context) {
        return new DoctorFuwukaitongActivity_.IntentBuilder_(context);
    }

    /**
     * Use this overload when a support Fragment should receive the result of startForResult.
     */
    public static DoctorFuwukaitongActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new DoctorFuwukaitongActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null if the current layout lacks that id, and the inherited field
        // then stays null.
        tijiao = ((TextView) hasViews.findViewById(R.id.tijiao));
        lyReturn = ((ImageView) hasViews.findViewById(R.id.lyReturn));
        img = ((ImageView) hasViews.findViewById(R.id.img));
        siren_jiage = ((EditText) hasViews.findViewById(R.id.siren_jiage));
        tv_update = ((TextView) hasViews.findViewById(R.id.tv_update));
        sp_2 = ((RadioSpinner) hasViews.findViewById(R.id.sp_2));
        tuwen_jiage = ((EditText) hasViews.findViewById(R.id.tuwen_jiage));
        dianhua_jiage = ((EditText) hasViews.findViewById(R.id.dianhua_jiage));
        sp_3 = ((RadioSpinner) hasViews.findViewById(R.id.sp_3));
        img_4 = ((ImageView) hasViews.findViewById(R.id.img_4));
        img_3 = ((ImageView) hasViews.findViewById(R.id.img_3));
        img_1 = ((ImageView) hasViews.findViewById(R.id.img_1));
        img_2 = ((ImageView) hasViews.findViewById(R.id.img_2));
        jiahao_jiage = ((EditText) hasViews.findViewById(R.id.jiahao_jiage));
        shezhi = ((TextView) hasViews.findViewById(R.id.shezhi));
        // Listeners are attached only to views that exist; every one of them forwards to the same
        // inherited onClick, which tells them apart by the view passed in.
        if (lyReturn != null) {
            lyReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorFuwukaitongActivity_.this.onClick(view);
                }
            });
        }
        if (shezhi != null) {
            shezhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorFuwukaitongActivity_.this.onClick(view);
                }
            });
        }
        if (img_1 != null) {
            img_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorFuwukaitongActivity_.this.onClick(view);
                }
            });
        }
        if (img_2 != null) {
            img_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorFuwukaitongActivity_.this.onClick(view);
                }
            });
        }
        if (img_3 != null) {
            img_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorFuwukaitongActivity_.this.onClick(view);
                }
            });
        }
        if (img_4 != null) {
            img_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorFuwukaitongActivity_.this.onClick(view);
                }
            });
        }
        // rightBtn is not kept in a field; it only gets the shared click listener.
        View view = hasViews.findViewById(R.id.rightBtn);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorFuwukaitongActivity_.this.onClick(view);
                }
            });
        }
        // Called last, so viewDidLoad sees every field already bound.
        viewDidLoad();
    }

    @Override
    public void init_date(final String result) {
        // The call returns at once and the superclass method runs later on the main thread, even
        // when the caller is already on it, so callers cannot rely on its effects right after the
        // call.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DoctorFuwukaitongActivity_. super.init_date(result);
            }
        }
        );
    }

    @Override
    public void img1_change() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DoctorFuwukaitongActivity_. super.img1_change();
            }
        }
        );
    }

    @Override
    public void init_img4_change() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DoctorFuwukaitongActivity_. super.init_img4_change();
            }
        }
        );
    }

    @Override
    public void init_view() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DoctorFuwukaitongActivity_. super.init_view();
            }
        }
        );
    }

    @Override
    public void init_img1_change() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DoctorFuwukaitongActivity_. super.init_img1_change();
            }
        }
        );
    }

    @Override
    public void init_img2_change() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DoctorFuwukaitongActivity_. super.init_img2_change();
            }
        }
        );
    }

    @Override
    public void shezhi_result(final String result) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DoctorFuwukaitongActivity_. super.shezhi_result(result);
            }
        }
        );
    }

    @SuppressLint({
            "NewApi"
    })
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // onActivityResult is also deferred through the handler, so the result is handled after
        // the framework callback has returned.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DoctorFuwukaitongActivity_. super.onActivityResult(requestCode, resultCode, data);
            }
        }
        );
    }

    @Override
    public void img3_change() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DoctorFuwukaitongActivity_. super.img3_change();
            }
        }
        );
    }

    @Override
    public void img2_change() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DoctorFuwukaitongActivity_. super.img2_change();
            }
        }
        );
    }

    @Override
    public void init_list() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DoctorFuwukaitongActivity_. super.init_list();
            }
        }
        );
    }

    @Override
    public void img4_change() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DoctorFuwukaitongActivity_. super.img4_change();
            }
        }
        );
    }

    @Override
    public void init_img3_change() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DoctorFuwukaitongActivity_. super.init_img3_change();
            }
        }
        );
    }

    @Override
    public void img_change() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DoctorFuwukaitongActivity_. super.img_change();
            }
        }
        );
    }

    @Override
    public void getJsonAnalytical(final String json) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DoctorFuwukaitongActivity_. super.getJsonAnalytical(json);
            }
        }
        );
    }

    @Override
    public void img_new_change() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DoctorFuwukaitongActivity_. super.img_new_change();
            }
        }
        );
    }

    @Override
    public void init_img() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DoctorFuwukaitongActivity_. super.init_img();
            }
        }
        );
    }

    @Override
    public void serveceOpenSelect() {
        // Queues the superclass method on BackgroundExecutor's worker threads, so it must not
        // touch views directly; it should hand results back through one of the handler-posted
        // methods.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    DoctorFuwukaitongActivity_. super.serveceOpenSelect();
                } catch (Throwable e) {
                    // Anything thrown by the background work, including errors, is passed to the
                    // default uncaught-exception handler on the worker thread, so it is reported
                    // rather than lost silently.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void modifyServeceOpen() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    DoctorFuwukaitongActivity_. super.modifyServeceOpen();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void select_date() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    DoctorFuwukaitongActivity_. super.select_date();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Builds an intent for DoctorFuwukaitongActivity_ and starts it either from a Context or on
     * behalf of a support Fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<DoctorFuwukaitongActivity_.IntentBuilder_> {

        /**
         * Null when built from a Context; if set, startForResult goes through this fragment.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DoctorFuwukaitongActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity serves as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), DoctorFuwukaitongActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting through the fragment makes the framework deliver the result to the
            // fragment's onActivityResult rather than to the host activity's.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}

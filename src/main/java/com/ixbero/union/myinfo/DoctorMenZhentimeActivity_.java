/*
 * Builds on DoctorMenZhentimeActivity by binding its layout views to the parent's fields, sending
 * their clicks to the parent's onClick, and moving some parent methods onto the main thread or a
 * background executor. Startup runs in a fixed order: onCreate makes this instance's notifier
 * current, registers the activity with it, runs the parent's onCreate, restores the previous
 * notifier, then sets the layout. Each setContentView override notifies that notifier, which calls
 * onViewChanged; onViewChanged assigns the fields, attaches click listeners and finally calls
 * viewDidLoad. IntentBuilder_ builds intents that start this subclass, from a Context or from a
 * support Fragment.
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
import android.widget.TextView;

import com.ixbero.union.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorMenZhentimeActivity_
    extends DoctorMenZhentimeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this activity alone; after init_ it holds one listener, the activity itself, so
     * each notifyViewChanged on it leads to onViewChanged(this).
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so Runnables posted here run on the UI thread whatever thread
     * posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the shared current notifier and returns the one it replaced; ours
        // must be current while init_ runs, or the registration there would go to some other
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs before any layout is set, so the view fields that
        // onViewChanged fills are not yet assigned by this class while it runs.
        super.onCreate(savedInstanceState);
        // Putting back the earlier notifier confines the swap to this onCreate call, so later
        // registrations elsewhere do not reach this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which triggers the binding; the layout therefore has to
        // be set after the notifier is restored and the listener registered.
        setContentView(R.layout.doctor_menzhentime);
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this activity as a listener of whichever notifier is current, which at this point
        // is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The views must exist before the notification, so super.setContentView comes first; each
        // call to any overload binds again, replaces the listeners and calls viewDidLoad again.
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
     * Entry point for launching this subclass instead of the parent; the returned builder sets up
     * the intent and is then started from the given context.
     */
    public static DoctorMenZhentimeActivity_ .IntentBuilder_ intent(Context context) {
        return new DoctorMenZhentimeActivity_ .IntentBuilder_(context);
    }

    /**
     * Builder variant whose startForResult goes through the fragment, so the result is delivered
     * to that fragment.
     */
    public static DoctorMenZhentimeActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new DoctorMenZhentimeActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        wanshang_img3 = ((ImageView) hasViews.findViewById(R.id.wanshang_img3));
        xiawu_img3 = ((ImageView) hasViews.findViewById(R.id.xiawu_img3));
        xiawu7 = ((EditText) hasViews.findViewById(R.id.xiawu7));
        shangwu_img4 = ((ImageView) hasViews.findViewById(R.id.shangwu_img4));
        lyReturn = ((ImageView) hasViews.findViewById(R.id.lyReturn));
        wanshang_img7 = ((ImageView) hasViews.findViewById(R.id.wanshang_img7));
        xiawu_img4 = ((ImageView) hasViews.findViewById(R.id.xiawu_img4));
        wanshang7 = ((EditText) hasViews.findViewById(R.id.wanshang7));
        wanshang6 = ((EditText) hasViews.findViewById(R.id.wanshang6));
        shangwu_img7 = ((ImageView) hasViews.findViewById(R.id.shangwu_img7));
        xingqi6 = ((TextView) hasViews.findViewById(R.id.xingqi6));
        wanshang_img6 = ((ImageView) hasViews.findViewById(R.id.wanshang_img6));
        shangwu_img1 = ((ImageView) hasViews.findViewById(R.id.shangwu_img1));
        wanshang_img2 = ((ImageView) hasViews.findViewById(R.id.wanshang_img2));
        shangwu6 = ((EditText) hasViews.findViewById(R.id.shangwu6));
        shangwu4 = ((EditText) hasViews.findViewById(R.id.shangwu4));
        xiawu2 = ((EditText) hasViews.findViewById(R.id.xiawu2));
        shangwu7 = ((EditText) hasViews.findViewById(R.id.shangwu7));
        wanshang_img4 = ((ImageView) hasViews.findViewById(R.id.wanshang_img4));
        xingqi5 = ((TextView) hasViews.findViewById(R.id.xingqi5));
        xiawu3 = ((EditText) hasViews.findViewById(R.id.xiawu3));
        xiawu6 = ((EditText) hasViews.findViewById(R.id.xiawu6));
        xiawu4 = ((EditText) hasViews.findViewById(R.id.xiawu4));
        shangwu5 = ((EditText) hasViews.findViewById(R.id.shangwu5));
        xingqi4 = ((TextView) hasViews.findViewById(R.id.xingqi4));
        xingqi7 = ((TextView) hasViews.findViewById(R.id.xingqi7));
        wanshang2 = ((EditText) hasViews.findViewById(R.id.wanshang2));
        xingqi1 = ((TextView) hasViews.findViewById(R.id.xingqi1));
        shangwu1 = ((EditText) hasViews.findViewById(R.id.shangwu1));
        xiawu_img5 = ((ImageView) hasViews.findViewById(R.id.xiawu_img5));
        xingqi2 = ((TextView) hasViews.findViewById(R.id.xingqi2));
        xiawu_img6 = ((ImageView) hasViews.findViewById(R.id.xiawu_img6));
        xiawu_img2 = ((ImageView) hasViews.findViewById(R.id.xiawu_img2));
        wanshang_img1 = ((ImageView) hasViews.findViewById(R.id.wanshang_img1));
        wanshang_img5 = ((ImageView) hasViews.findViewById(R.id.wanshang_img5));
        xiawu_img1 = ((ImageView) hasViews.findViewById(R.id.xiawu_img1));
        shangwu2 = ((EditText) hasViews.findViewById(R.id.shangwu2));
        wanshang3 = ((EditText) hasViews.findViewById(R.id.wanshang3));
        shangwu3 = ((EditText) hasViews.findViewById(R.id.shangwu3));
        shangwu_img5 = ((ImageView) hasViews.findViewById(R.id.shangwu_img5));
        xingqi3 = ((TextView) hasViews.findViewById(R.id.xingqi3));
        xiawu_img7 = ((ImageView) hasViews.findViewById(R.id.xiawu_img7));
        xiawu5 = ((EditText) hasViews.findViewById(R.id.xiawu5));
        shangwu_img6 = ((ImageView) hasViews.findViewById(R.id.shangwu_img6));
        shangwu_img3 = ((ImageView) hasViews.findViewById(R.id.shangwu_img3));
        // The field name differs from its id: wancheng holds the view with id rightBtn.
        wancheng = ((TextView) hasViews.findViewById(R.id.rightBtn));
        wanshang1 = ((EditText) hasViews.findViewById(R.id.wanshang1));
        shangwu_img2 = ((ImageView) hasViews.findViewById(R.id.shangwu_img2));
        wanshang5 = ((EditText) hasViews.findViewById(R.id.wanshang5));
        wanshang4 = ((EditText) hasViews.findViewById(R.id.wanshang4));
        xiawu1 = ((EditText) hasViews.findViewById(R.id.xiawu1));
        // Each listener is attached only when its view was found, so a layout missing one of these
        // ids skips that listener instead of failing.
        if (lyReturn != null) {
            lyReturn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // All 23 listeners forward to the same onClick(View) of the activity, passing
                    // the clicked view as the only argument; the EditTexts and TextViews get no
                    // listener here.
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (wancheng!= null) {
            wancheng.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (shangwu_img1 != null) {
            shangwu_img1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (xiawu_img1 != null) {
            xiawu_img1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (wanshang_img1 != null) {
            wanshang_img1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (shangwu_img2 != null) {
            shangwu_img2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (xiawu_img2 != null) {
            xiawu_img2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (wanshang_img2 != null) {
            wanshang_img2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (shangwu_img3 != null) {
            shangwu_img3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (xiawu_img3 != null) {
            xiawu_img3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (wanshang_img3 != null) {
            wanshang_img3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (shangwu_img4 != null) {
            shangwu_img4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (xiawu_img4 != null) {
            xiawu_img4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (wanshang_img4 != null) {
            wanshang_img4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (shangwu_img5 != null) {
            shangwu_img5.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (xiawu_img5 != null) {
            xiawu_img5.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (wanshang_img5 != null) {
            wanshang_img5.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (shangwu_img6 != null) {
            shangwu_img6.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (xiawu_img6 != null) {
            xiawu_img6.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (wanshang_img6 != null) {
            wanshang_img6.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (shangwu_img7 != null) {
            shangwu_img7.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (xiawu_img7 != null) {
            xiawu_img7.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        if (wanshang_img7 != null) {
            wanshang_img7.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorMenZhentimeActivity_ .this.onClick(view);
                }

            }
            );
        }
        // Runs last, after every field is assigned and every listener attached, so code in
        // viewDidLoad can rely on the bound views.
        viewDidLoad();
    }

    @Override
    public void commit_date(final String statr) {
        // Posts the parent's commit_date to the main thread and returns at once; even when called
        // on the UI thread the body runs later, after the current message completes, not inside
        // this call.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DoctorMenZhentimeActivity_ .super.commit_date(statr);
            }

        }
        );
    }

    @Override
    public void init_date(final String statr) {
        // Same posting as commit_date: the parent's init_date runs later on the UI thread with the
        // same string.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DoctorMenZhentimeActivity_ .super.init_date(statr);
            }

        }
        );
    }

    @Override
    public void init_view() {
        // The parent's init_view is posted to the main looper, so callers on any thread can use
        // it; it runs after this call returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DoctorMenZhentimeActivity_ .super.init_view();
            }

        }
        );
    }

    @Override
    public void select_date() {
        // Queues the parent's select_date on the executor and returns without waiting, so its work
        // runs off the UI thread; view updates from it need a UI-thread path such as the posted
        // methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DoctorMenZhentimeActivity_ .super.select_date();
                } catch (Throwable e) {
                    // A failure inside the task is passed to the process's default
                    // uncaught-exception handler instead of being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void update_date() {
        // Runs the parent's update_date on the background executor like select_date, with the same
        // exception handling; the caller does not wait for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DoctorMenZhentimeActivity_ .super.update_date();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Intent builder whose target class is fixed to this subclass, so the bindings above always
     * apply to the activity it launches.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DoctorMenZhentimeActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; stays null when the builder was made from a
         * Context, and startForResult uses it to choose a route.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DoctorMenZhentimeActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The builder's context is the fragment's host activity from getActivity(), which is
            // null for a fragment not attached to an activity.
            super(fragment.getActivity(), DoctorMenZhentimeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment the request goes through fragment.startActivityForResult, which
            // delivers the result to that fragment's onActivityResult; otherwise the base builder
            // starts it from its context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}

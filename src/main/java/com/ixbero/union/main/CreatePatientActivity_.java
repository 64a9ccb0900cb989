/*
 * Subclass that makes CreatePatientActivity's annotations work: it binds the view fields, attaches
 * click listeners, runs viewDidLoad, and moves toast_text, toast and get_patient_data onto the
 * right threads. onCreate installs its own OnViewChangedNotifier so init_ registers this activity
 * as a listener, then setContentView inflates add_patient_layout and each setContentView override
 * fires notifyViewChanged, which calls onViewChanged. onViewChanged looks up the views, wires each
 * non-null one to the shared onClick, and only then calls viewDidLoad, so the base class sees
 * bound fields. IntentBuilder_ builds intents targeting this class from a Context or a support
 * Fragment.
 */
package com.ixbero.union.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreatePatientActivity_
        extends CreatePatientActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate and notifies them whenever content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this activity's notifier current and returns the old one, so the
        // registration in init_ lands on onViewChangedNotifier_; the old notifier is restored once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored; binding is triggered from the
        // setContentView override, not from onCreate itself.
        setContentView(R.layout.add_patient_layout);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the superclass call so findViewById sees the new views; a
        // second setContentView would rebind every field and run viewDidLoad again.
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
     * The returned builder targets CreatePatientActivity_ rather than the base class, so the
     * binding and thread handling here apply to the started screen.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Building from a support fragment lets startForResult deliver the result to that fragment.
     */
    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view absent from the layout leaves its field null, and the null checks below then skip
        // attaching its listener.
        num7 = ((TextView) hasViews.findViewById(R.id.num7));
        num4 = ((TextView) hasViews.findViewById(R.id.num4));
        lyReturn = ((ImageView) hasViews.findViewById(R.id.lyReturn));
        confirmBtn = ((Button) hasViews.findViewById(R.id.confirmBtn));
        num1 = ((TextView) hasViews.findViewById(R.id.num1));
        num3 = ((TextView) hasViews.findViewById(R.id.num3));
        num8 = ((TextView) hasViews.findViewById(R.id.num8));
        del = ((ImageView) hasViews.findViewById(R.id.del));
        num2 = ((TextView) hasViews.findViewById(R.id.num2));
        phone = ((EditText) hasViews.findViewById(R.id.phone));
        rightBtn = ((TextView) hasViews.findViewById(R.id.rightBtn));
        num0 = ((TextView) hasViews.findViewById(R.id.num0));
        num6 = ((TextView) hasViews.findViewById(R.id.num6));
        num9 = ((TextView) hasViews.findViewById(R.id.num9));
        jinghao = ((TextView) hasViews.findViewById(R.id.jinghao));
        num5 = ((TextView) hasViews.findViewById(R.id.num5));
        // Every listener forwards to the same onClick, which tells the views apart by getId().
        if (lyReturn!= null) {
            lyReturn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreatePatientActivity_.this.onClick(view);
                }
            }
            );
        }
        if (num0!= null) {
            num0.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreatePatientActivity_.this.onClick(view);
                }
            }
            );
        }
        if (num1 != null) {
            num1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreatePatientActivity_.this.onClick(view);
                }
            }
            );
        }
        if (num2 != null) {
            num2 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreatePatientActivity_.this.onClick(view);
                }
            }
            );
        }
        if (num3 != null) {
            num3 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreatePatientActivity_.this.onClick(view);
                }
            }
            );
        }
        if (num4!= null) {
            num4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreatePatientActivity_.this.onClick(view);
                }
            }
            );
        }
        if (num5 != null) {
            num5 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreatePatientActivity_.this.onClick(view);
                }
            }
            );
        }
        if (num6 != null) {
            num6 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreatePatientActivity_.this.onClick(view);
                }
            }
            );
        }
        if (num7 != null) {
            num7 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreatePatientActivity_.this.onClick(view);
                }
            }
            );
        }
        if (num8 != null) {
            num8 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreatePatientActivity_.this.onClick(view);
                }
            }
            );
        }
        if (num9 != null) {
            num9 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreatePatientActivity_.this.onClick(view);
                }
            }
            );
        }
        if (confirmBtn!= null) {
            confirmBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreatePatientActivity_.this.onClick(view);
                }
            }
            );
        }
        if (jinghao!= null) {
            jinghao.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreatePatientActivity_.this.onClick(view);
                }
            }
            );
        }
        // Taps on phone also reach onClick, but its id has no case there, so they fall to the
        // default branch and do nothing.
        if (phone != null) {
            phone .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreatePatientActivity_.this.onClick(view);
                }
            }
            );
        }
        if (del != null) {
            del .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreatePatientActivity_.this.onClick(view);
                }
            }
            );
        }
        if (rightBtn != null) {
            rightBtn .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreatePatientActivity_.this.onClick(view);
                }
            }
            );
        }
        // Called last so every field is bound and every listener set before viewDidLoad requests
        // focus on phone.
        viewDidLoad();
    }

    @Override
    public void toast_text() {
        // The runnable calls super rather than this, since this method is the override and would
        // only post itself again.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CreatePatientActivity_.super.toast_text();
            }
        }
        );
    }

    @Override
    public void toast(final int ret) {
        // ret is final so the runnable can capture it; the work is always posted, even from the
        // main thread, so the toast and any finish run after the current message.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CreatePatientActivity_.super.toast(ret);
            }
        }
        );
    }

    @Override
    public void get_patient_data() {
        // Runs the base method on BackgroundExecutor, starting at once with zero delay instead of
        // on the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CreatePatientActivity_.super.get_patient_data();
                } catch (Throwable e) {
                    // The base method catches Exception itself, so what arrives here is mostly
                    // Errors; they go to the default uncaught handler as on a plain thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; null means the intent is started from the Context.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CreatePatientActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // fragment.getActivity() supplies the Context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), CreatePatientActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment the result returns to that fragment; otherwise the superclass starts
            // the intent.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}

/*
 * Subclass of PatientDossierActivity that binds its views, wires its clicks and moves its work
 * onto the right threads. onCreate registers this activity as a view-change listener while the
 * parent's onCreate runs, then inflates patient_dossier. Each setContentView override fires the
 * notifier, which calls onViewChanged. That method looks up the eleven views, attaches listeners
 * on four of them that forward to the parent's onClick, and finally calls viewDidLoad. initView
 * and initView1 are re-posted to the main looper, and initData runs on BackgroundExecutor.
 * IntentBuilder_ starts the screen from either a Context or a support Fragment.
 */
package com.ixbero.union.patient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbero.union.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PatientDossierActivity_
    extends PatientDossierActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity: setContentView uses it to deliver onViewChanged to the listener that
     * init_ registered.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the static current one, so the registration inside init_
        // lands on it; the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the swap-back but still reaches onViewChanged, because the notifier is
        // held in a field rather than looked up statically.
        setContentView(R.layout.patient_dossier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super has inflated the layout ensures findViewById in onViewChanged sees
        // the new views; the other two overloads follow the same order.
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

    public static PatientDossierActivity_.IntentBuilder_ intent(Context context) {
        return new PatientDossierActivity_.IntentBuilder_(context);
    }

    public static PatientDossierActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PatientDossierActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * A lookup returns null when the layout lacks that id, so a listener is attached to a view
     * only when it was found.
     */
    public void onViewChanged(HasViews hasViews) {
        update_patient = ((ImageView) hasViews.findViewById(R.id.update_patient));
        patient_address = ((TextView) hasViews.findViewById(R.id.patient_address));
        patient_age = ((TextView) hasViews.findViewById(R.id.patient_age));
        patient_name = ((TextView) hasViews.findViewById(R.id.patient_name));
        update_text = ((ImageView) hasViews.findViewById(R.id.update_text));
        miaoshu_num = ((TextView) hasViews.findViewById(R.id.miaoshu_num));
        mDsListView = ((ListView) hasViews.findViewById(R.id.ds_listview));
        patient_sex = ((TextView) hasViews.findViewById(R.id.patient_sex));
        lv_miaoshu = ((ListView) hasViews.findViewById(R.id.lv_miaoshu));
        update_description = ((ImageView) hasViews.findViewById(R.id.update_description));
        lyReturn = ((ImageView) hasViews.findViewById(R.id.lyReturn));
        if (lyReturn!= null) {
            lyReturn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PatientDossierActivity_.this.onClick(view);
                }

            }
            );
        }
        if (update_patient!= null) {
            update_patient.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PatientDossierActivity_.this.onClick(view);
                }

            }
            );
        }
        if (update_text!= null) {
            update_text.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PatientDossierActivity_.this.onClick(view);
                }

            }
            );
        }
        if (update_description!= null) {
            update_description.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PatientDossierActivity_.this.onClick(view);
                }

            }
            );
        }
        // Called last so that viewDidLoad sees every view field already bound and every listener
        // already set.
        viewDidLoad();
    }

    public void initView1() {
        // The parent's initView1 runs later on the main thread, not synchronously, even when it is
        // called from the main thread, so the caller's following statements run first.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PatientDossierActivity_.super.initView1();
            }

        }
        );
    }

    public void initView() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PatientDossierActivity_.super.initView();
            }

        }
        );
    }

    public void initData() {
        // Runs the parent's initData off the main thread; the call returns before that work starts
        // or ends.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PatientDossierActivity_.super.initData();
                } catch (Throwable e) {
                    // Any Throwable from the parent's initData is handed to the default
                    // uncaught-exception handler instead of being dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PatientDossierActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when it is present, startForResult routes the
         * result to the fragment instead of the activity.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PatientDossierActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity serves as the context for the intent, so the fragment
            // must be attached when the builder is made.
            super(fragment.getActivity(), PatientDossierActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * With a fragment, the result is delivered to that fragment's onActivityResult; otherwise
         * the builder's own start-for-result path is used.
         */
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}

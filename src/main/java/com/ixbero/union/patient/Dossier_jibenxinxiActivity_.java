/*
 * Extends Dossier_jibenxinxiActivity so that its layout's views are bound into the parent's
 * fields, their clicks go to the parent's onClick, and several parent methods run on the main
 * thread or a background executor. During onCreate it makes its own OnViewChangedNotifier the
 * current one, so init_ registers this activity as a listener on it. Each setContentView overload
 * then fires that notifier, which calls onViewChanged to look up views, attach listeners and
 * finally call viewDidLoad. The nested IntentBuilder_ builds intents aimed at this class and
 * starts them for a result through a support fragment when one was given.
 */
package com.ixbero.union.patient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.tools.Message;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Dossier_jibenxinxiActivity_
		extends Dossier_jibenxinxiActivity
		implements HasViews, OnViewChangedListener
{

	/**
	 * Owned by this instance: it collects listeners registered while it is the current global
	 * notifier, and it is fired after every setContentView call.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Bound to the main looper, so the overrides that post to it run their parent bodies on the UI
	 * thread whichever thread called them.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
	public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the process-wide notifier and returns the old one, so
        // registrations made in init_ and in super.onCreate land in onViewChangedNotifier_.
        // Restoring the old notifier below keeps later registrations elsewhere out of this
        // instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // View fields are assigned only from this call on, because the override below triggers
        // onViewChanged; code that runs in super.onCreate before this point still sees them
        // unbound.
        setContentView(R.layout.dossier_jibenxinxi);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whatever notifier is current, which is onViewChangedNotifier_ because
        // onCreate swapped it in first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is inflated, so findViewById in onViewChanged can find the new
        // views; every overload does this, so any later call rebinds all fields.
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
     * Starting point for launching this screen; the builder targets this class, so the binding and
     * threading here take effect.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
	public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout has no such id, and the cast throws
        // ClassCastException if the id belongs to a view of another type.
        bingqingmiaoshu_view = ((LinearLayout) hasViews.findViewById(R.id.bingqingmiaoshu_view));
        patient_age = ((TextView) hasViews.findViewById(R.id.patient_age));
        expandableListView = ((ExpandableListView) hasViews.findViewById(R.id.expandlv));
        add_bingqingmiaoshu = ((Button) hasViews.findViewById(R.id.add_bingqingmiaoshu));
        jibenxinxi = ((TextView) hasViews.findViewById(R.id.jibenxinxi));
        zhuyaozhenduan = ((TextView) hasViews.findViewById(R.id.zhuyaozhenduan));
        add_zhenduan = ((TextView) hasViews.findViewById(R.id.add_zhenduan));
        tv_patientname = ((TextView) hasViews.findViewById(R.id.hpTitleTxt));
        tv_desSize = ((TextView) hasViews.findViewById(R.id.tv_desSize));
        patient_sex = ((TextView) hasViews.findViewById(R.id.patient_sex));
        ll_dossierDes = ((LinearLayout) hasViews.findViewById(R.id.ll_dossierDes));
        tv_interval = ((TextView) hasViews.findViewById(R.id.tv_interval));
        ziduan_list = ((ListView) hasViews.findViewById(R.id.ziduan_list));
        zhenduan_list = ((ListView) hasViews.findViewById(R.id.zhenduan_list));
        chuzhenshijian = ((TextView) hasViews.findViewById(R.id.chuzhenshijian));
        jibenxinxi_view = ((ScrollView) hasViews.findViewById(R.id.jibenxinxi_view));
        img_touxiang = ((ImageView) hasViews.findViewById(R.id.img_touxiang));
        phone_nember = ((TextView) hasViews.findViewById(R.id.phone_nember));
        departline2 = ((TextView) hasViews.findViewById(R.id.departline2));
        bingqingmiaoshu = ((TextView) hasViews.findViewById(R.id.bingqingmiaoshu));
        add_ziduan = ((TextView) hasViews.findViewById(R.id.add_ziduan));
        allline1 = ((TextView) hasViews.findViewById(R.id.allline1));
        patient_name = ((TextView) hasViews.findViewById(R.id.patient_name));
        lyReturn = ((ImageView) hasViews.findViewById(R.id.lyReturn));
        // Each listener forwards to the parent's single onClick, which must tell the sources apart
        // by view id; a view that is missing simply gets no listener.
        if (lyReturn != null) {
            lyReturn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Dossier_jibenxinxiActivity_.this.onClick(view);
                }

            });
        }
        if (add_ziduan!= null) {
            add_ziduan.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Dossier_jibenxinxiActivity_.this.onClick(view);
                }

            });
        }
        if (add_zhenduan!= null) {
            add_zhenduan.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Dossier_jibenxinxiActivity_.this.onClick(view);
                }

            });
        }
        if (jibenxinxi!= null) {
            jibenxinxi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Dossier_jibenxinxiActivity_.this.onClick(view);
                }

            });
        }
        if (bingqingmiaoshu!= null) {
            bingqingmiaoshu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Dossier_jibenxinxiActivity_.this.onClick(view);
                }

            });
        }
        if (add_bingqingmiaoshu!= null) {
            add_bingqingmiaoshu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Dossier_jibenxinxiActivity_.this.onClick(view);
                }

            });
        }
        {
            // add_zhuyao has no field, so it is looked up here only to attach the shared click
            // handler.
            View view = hasViews.findViewById(R.id.add_zhuyao);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        Dossier_jibenxinxiActivity_.this.onClick(view);
                    }

                });
            }
        }
        // Called last, after every field and listener is set, so viewDidLoad can use all of them.
        viewDidLoad();
    }

    @Override
    public void onEventMainThread(final Message msg) {
        // The call is posted even when already on the main thread, so the parent body runs on a
        // later pass of the loop; callers cannot rely on it having finished when this returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                Dossier_jibenxinxiActivity_.super.onEventMainThread(msg);
            }

        });
    }

    @Override
    public void initziduan_list() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                Dossier_jibenxinxiActivity_.super.initziduan_list();
            }

        });
    }

    @Override
    public void result_list_data(final String statr) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                Dossier_jibenxinxiActivity_.super.result_list_data(statr);
            }

        });
    }

    @Override
    public void DelPatientIllnessDescribeFinish(final String response, final int position) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                Dossier_jibenxinxiActivity_.super.DelPatientIllnessDescribeFinish(response, position);
            }

        });
    }

    @Override
    public void initzhenduan_list() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                Dossier_jibenxinxiActivity_.super.initzhenduan_list();
            }

        });
    }

    @Override
    public void init_view_data() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                Dossier_jibenxinxiActivity_.super.init_view_data();
            }

        });
    }

    @Override
    public void select_data() {
        // The parent's select_data runs on a BackgroundExecutor thread, so it must not touch views
        // directly; UI work has to go through the main-thread overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    Dossier_jibenxinxiActivity_.super.select_data();
                } catch (Throwable e) {
                    // Any Throwable is passed to the default uncaught-exception handler, so a
                    // failure is reported as an uncaught exception instead of ending inside the
                    // executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void DelPatientIllnessDescribe(final String id, final int position) {
        // Same background pattern as select_data: id and position are captured as final values and
        // passed through unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    Dossier_jibenxinxiActivity_.super.DelPatientIllnessDescribe(id, position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder for intents that open this activity; ActivityIntentBuilder supplies the shared
     * intent and the start methods.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<Dossier_jibenxinxiActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, Dossier_jibenxinxiActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must already be
            // attached when this is called.
            super(fragment.getActivity(), Dossier_jibenxinxiActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A builder made from a fragment sends the result to that fragment's onActivityResult;
            // otherwise the context-based start in the superclass is used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}

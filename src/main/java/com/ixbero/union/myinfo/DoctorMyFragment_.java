/*
 * Subclass that carries out the annotations on DoctorMyFragment. onCreate registers it with its
 * own view notifier, and onCreateView inflates doctor_myfragment. onViewCreated then fires the
 * notifier, so onViewChanged looks up every @ViewById field, attaches the shared onClick to each
 * tile and finally calls viewDidLoad. init_date is moved onto BackgroundExecutor, and both
 * init_view methods are posted to the main looper, which is how the background fetch reaches the
 * views. builder() creates an instance that carries the given arguments.
 */
package com.ixbero.union.myinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbero.union.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorMyFragment_ extends DoctorMyFragment implements HasViews, OnViewChangedListener {
	/**
	 * Root view returned from onCreateView; it is null before that call and after onDestroyView,
	 * and findViewById then returns null.
	 */
	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	/**
	 * Bound to the main looper, so posted init_view calls run on the UI thread whichever thread
	 * posts them.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in only around init_, so registerOnViewChangedListener attaches
		// this fragment to its own notifier, and the previous notifier is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		return (contentView_ == null)?null:contentView_.findViewById(id);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DoctorMyFragment does not override onCreateView, so the base Fragment returns null and
        // the layout is inflated here without being attached to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.doctor_myfragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
    	// With the root view dropped, findViewById returns null from here on.
    	contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
	    // Fires onViewChanged below once the view exists; this is where the fields get bound and
	    // viewDidLoad runs.
	    onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup returns null if the id is absent from the layout, and the listeners below
		// are attached only to views that are not null.
		redcricle	= ((TextView) hasViews.findViewById(R.id.redcricle));
		fawenzhang1 	= ((LinearLayout) hasViews.findViewById(R.id.fawenzhang1));
		my_name 	= ((TextView) hasViews.findViewById(R.id.my_name));
		myjianjie 	= ((LinearLayout) hasViews.findViewById(R.id.myjianjie));
		xiaoxi 	= ((RelativeLayout) hasViews.findViewById(R.id.xiaoxi));
		wenhou 	= ((LinearLayout) hasViews.findViewById(R.id.wenhou));
		my_yiyuan 	= ((TextView) hasViews.findViewById(R.id.my_yiyuan));
		woyaoyz 	= ((LinearLayout) hasViews.findViewById(R.id.woyaoyz));
		fuwukaitong1 	= ((LinearLayout) hasViews.findViewById(R.id.fuwukaitong1));
		xiaoxi_num 	= ((TextView) hasViews.findViewById(R.id.xiaoxi_num));
		wodeshouyi 	= ((RelativeLayout) hasViews.findViewById(R.id.wodeshouyi));
		gerenxinxi 	= ((LinearLayout) hasViews.findViewById(R.id.gerenxinxi));
		jifen_num 	= ((TextView) hasViews.findViewById(R.id.jifen_num));
		shezhi 	= ((RelativeLayout) hasViews.findViewById(R.id.shezhi));
		my_keshi 	= ((TextView) hasViews.findViewById(R.id.my_keshi));
		my_zhiwei 	= ((TextView) hasViews.findViewById(R.id.my_zhiwei));
		erweima 	= ((ImageView) hasViews.findViewById(R.id.erweima));
		ruheyunying1 	= ((TextView) hasViews.findViewById(R.id.ruheyunying1));
		mImageView 	= ((ImageView) hasViews.findViewById(R.id.doctor_touxiang));
		genwomenliaoliao 	= ((RelativeLayout) hasViews.findViewById(R.id.genwomenliaoliao));
		doctormy_zhuye 	= ((LinearLayout) hasViews.findViewById(R.id.doctormy_zhuye));
		menzhenshijian1 	= ((RelativeLayout) hasViews.findViewById(R.id.menzhenshijian1));
		shouru 	= ((TextView) hasViews.findViewById(R.id.shouru));
		huanzhe_num 	= ((TextView) hasViews.findViewById(R.id.huanzhe_num));
		renzheng_state 	= ((ImageView) hasViews.findViewById(R.id.renzheng_state));
		fuwu 	= ((TextView) hasViews.findViewById(R.id.fuwu));
		if (gerenxinxi != null) {
			gerenxinxi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DoctorMyFragment_.this.onClick(view);
				}
			});
		}
		if (shezhi != null) {
			shezhi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DoctorMyFragment_.this.onClick(view);
				}
			});
		}
		if (fuwukaitong1 != null) {
			fuwukaitong1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DoctorMyFragment_.this.onClick(view);
				}
			});
		}
		if (menzhenshijian1 != null) {
			menzhenshijian1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DoctorMyFragment_.this.onClick(view);
				}
			});
		}
		if (woyaoyz != null) {
			woyaoyz.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DoctorMyFragment_.this.onClick(view);
				}
			});
		}
		if (myjianjie != null) {
			myjianjie.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DoctorMyFragment_.this.onClick(view);
				}
			});
		}
		if (wenhou != null) {
			wenhou.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DoctorMyFragment_.this.onClick(view);
				}
			});
		}
		if (ruheyunying1 != null) {
			ruheyunying1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DoctorMyFragment_.this.onClick(view);
				}
			});
		}
		if (wodeshouyi != null) {
			wodeshouyi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DoctorMyFragment_.this.onClick(view);
				}
			});
		}
		if (doctormy_zhuye != null) {
			doctormy_zhuye.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DoctorMyFragment_.this.onClick(view);
				}
			});
		}
		if (fawenzhang1 != null) {
			fawenzhang1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DoctorMyFragment_.this.onClick(view);
				}
			});
		}
		if (genwomenliaoliao != null) {
			genwomenliaoliao.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DoctorMyFragment_.this.onClick(view);
				}
			});
		}
		if (xiaoxi != null) {
			xiaoxi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DoctorMyFragment_.this.onClick(view);
				}
			});
		}
		// mobanguanli has no field in DoctorMyFragment, so it is looked up here only to attach the
		// handler.
		View view_mobanguanli = hasViews.findViewById(R.id.mobanguanli);
		if (view_mobanguanli != null) {
			view_mobanguanli.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DoctorMyFragment_.this.onClick(view);
				}
			});
		}
		if (erweima != null) {
			erweima.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DoctorMyFragment_.this.onClick(view);
				}
			});
		}
		// Called last, after all fields and listeners are set, so viewDidLoad can rely on them.
		viewDidLoad();
	}

	@Override
	public void init_view(final String statr) {
		// Posting rather than calling directly lets init_date call this from its background
		// thread; the body then runs later on the UI thread.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				DoctorMyFragment_.super.init_view(statr);
			}
		}
		);
	}

	@Override
	public void init_view() {
		// init_view(String) calls this from within its own posted run, so the header redraw is
		// queued after the parse completes.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				DoctorMyFragment_.super.init_view();
			}
		}
		);
	}

	@Override
	public void init_date() {
		// Runs the inherited fetch on BackgroundExecutor, so onResume returns without waiting for
		// the network call.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					DoctorMyFragment_.super.init_date();
				} catch (Throwable e) {
					// super.init_date catches only Exception, so anything else it lets escape,
					// such as an Error, is passed to the default uncaught handler.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		}
		);
	}

	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DoctorMyFragment> {
		@Override
		public DoctorMyFragment build() {
			// The arguments collected by the builder are set on a new DoctorMyFragment_, so the
			// subclass with the annotation wiring is the instance returned.
			DoctorMyFragment_ fragment_ = new DoctorMyFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}

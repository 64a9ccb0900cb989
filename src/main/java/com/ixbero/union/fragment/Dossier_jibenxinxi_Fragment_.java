/*
 * A subclass that hooks Dossier_jibenxinxi_Fragment into the view lifecycle and threading its
 * annotations ask for. onCreate registers it with a notifier, and onCreateView inflates the layout
 * when the base returns none. onViewCreated fires the notifier, so onViewChanged binds the fields,
 * attaches click listeners that forward to onClick, and then runs viewDidLoad. The four UI-thread
 * methods and onEventMainThread are re-posted to a main-looper Handler, and select_data runs on
 * BackgroundExecutor. FragmentBuilder_ builds instances of this subclass with their arguments set.
 */
package com.ixbero.union.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.tools.Message;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Dossier_jibenxinxi_Fragment_ extends
		Dossier_jibenxinxi_Fragment implements HasViews, OnViewChangedListener {

	private View contentView_;

	/**
	 * Gathers the listeners registered while onCreate has it installed, and is fired on each view
	 * creation in onViewCreated.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	/**
	 * Bound to the main looper, so posted work runs on the UI thread no matter which thread posts
	 * it.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This notifier is installed only while init_ and the base onCreate run, then the previous
		// one is restored. That way, registrations made in that window land here and not in
		// another component's notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		// Returns null before onCreateView and after onDestroyView, which the null checks in
		// onViewChanged tolerate.
		if (contentView_ == null) {
			return null;
		}
		return (View) contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container,
				savedInstanceState);
		if (contentView_ == null) {
			// Inflates the layout named in the annotation without attaching it to container.
			contentView_ = inflater.inflate(
					R.layout.dossier_jibenxinxi_fragment, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Cleared so that findViewById stops returning views from a destroyed hierarchy.
		contentView_ = null;
		super.onDestroyView();
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after super so the hierarchy exists; it triggers onViewChanged, so binding and
		// viewDidLoad happen on every view creation.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each view is looked up by id through contentView_, and an id missing from the layout
		// leaves its field null.
		tv_desSize = (TextView) hasViews.findViewById(R.id.tv_desSize);
		tv_interval = (TextView) hasViews.findViewById(R.id.tv_interval);
		add_zhenduan = (TextView) hasViews.findViewById(R.id.add_zhenduan);
		patient_age = (TextView) hasViews.findViewById(R.id.patient_age);
		chuzhenshijian = (TextView) hasViews.findViewById(R.id.chuzhenshijian);
		phone_nember = (TextView) hasViews.findViewById(R.id.phone_nember);
		patient_sex = (TextView) hasViews.findViewById(R.id.patient_sex);
		patient_name = (TextView) hasViews.findViewById(R.id.patient_name);
		zhuyaozhenduan = (TextView) hasViews.findViewById(R.id.zhuyaozhenduan);
		jibenxinxi_view = (LinearLayout) hasViews.findViewById(R.id.jibenxinxi_view);
		add_ziduan = (TextView) hasViews.findViewById(R.id.add_ziduan);
		img_touxiang = (ImageView) hasViews.findViewById(R.id.img_touxiang);
		ziduan_list = (ListView) hasViews.findViewById(R.id.ziduan_list);
		zhenduan_list = (ListView) hasViews.findViewById(R.id.zhenduan_list);
		// Listeners are attached only to views that exist. Each one forwards to the base onClick,
		// which switches on the view id.
		if (add_ziduan != null) {
			add_ziduan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Dossier_jibenxinxi_Fragment_.this.onClick(view);
				}
			});
		}
		if (add_zhenduan != null) {
			add_zhenduan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Dossier_jibenxinxi_Fragment_.this.onClick(view);
				}
			});
		}
		{
			View view = hasViews.findViewById(R.id.bingqingmiaoshu);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Dossier_jibenxinxi_Fragment_.this.onClick(view);
					}
				});
			}
		}
		{
			View view = hasViews.findViewById(R.id.add_bingqingmiaoshu);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Dossier_jibenxinxi_Fragment_.this.onClick(view);
					}
				});
			}
		}
		{
			View view = hasViews.findViewById(R.id.add_zhuyao);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Dossier_jibenxinxi_Fragment_.this.onClick(view);
					}
				});
			}
		}
		// Called last so that viewDidLoad sees every field bound.
		viewDidLoad();
	}

	@Override
	public void onEventMainThread(final Message msg) {

		// Posted even when already on the main thread, so delivery is queued rather than
		// immediate.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				Dossier_jibenxinxi_Fragment_.super.onEventMainThread(msg);
			}
		});

	}

	@Override
	public void result_list_data(final String statr) {

		// Each posted step runs in its own loop turn. This one dismisses the dialog and parses,
		// then its init_view_data call is posted again, and that call in turn posts
		// initzhenduan_list and initziduan_list.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				Dossier_jibenxinxi_Fragment_.super.result_list_data(statr);
			}
		});

	}

	@Override
	public void initzhenduan_list() {

		handler_.post(new Runnable() {
			@Override
			public void run() {
				Dossier_jibenxinxi_Fragment_.super.initzhenduan_list();
			}
		});

	}

	@Override
	public void init_view_data() {

		handler_.post(new Runnable() {
			@Override
			public void run() {
				Dossier_jibenxinxi_Fragment_.super.init_view_data();
			}
		});

	}

	@Override
	public void initziduan_list() {

		handler_.post(new Runnable() {
			@Override
			public void run() {
				Dossier_jibenxinxi_Fragment_.super.initziduan_list();
			}
		});

	}

	@Override
	public void select_data() {
		// The base method catches Exception itself, so only other Throwables, such as Errors,
		// reach the default uncaught handler.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					Dossier_jibenxinxi_Fragment_.super.select_data();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler()
							.uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	public static class FragmentBuilder_
			extends
			FragmentBuilder<FragmentBuilder_, Dossier_jibenxinxi_Fragment> {

		@Override
		public Dossier_jibenxinxi_Fragment build() {
			// Returns this subclass rather than the base so the wiring above applies, and attaches
			// whatever args the builder collected.
			Dossier_jibenxinxi_Fragment_ fragment_ = new Dossier_jibenxinxi_Fragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}

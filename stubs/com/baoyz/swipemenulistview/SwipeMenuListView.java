/*
 * Stand-in for the swipe-menu list library (served by no registry). Each row shows the creator's
 * menu items beside the row's own view once the row is swiped to the left (a swipe to the right
 * hides them again); a click on an item is reported with the row's position and the item's index.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator creator;
	private OnMenuItemClickListener menuListener;
	private int openPosition = -1;
	private float downX, downY;
	private int downPosition;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.creator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuListener = listener;
	}

	/** Shows the menu of the row at position, or hides every menu for -1. */
	public void openMenu(int position) {
		// The menu appears or disappears at once on the next redraw, with none of the library's
		// sliding animation.
		openPosition = position;
		((MenuAdapter) getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(new MenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
		} else if (ev.getAction() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION) {
			float dx = ev.getX() - downX;
			// A swipe counts only when the release lands more than 40 pixels away from the press
			// and the horizontal distance is larger than the vertical one. Move events are
			// ignored, so the row does not follow the finger as it does in the library.
			if (Math.abs(dx) > 40 && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				openMenu(dx < 0 ? downPosition : -1);
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	private class MenuAdapter extends android.widget.BaseAdapter implements WrapperListAdapter {
		private final ListAdapter inner;

		MenuAdapter(ListAdapter inner) {
			this.inner = inner;
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}

		public ListAdapter getWrappedAdapter() {
			return inner;
		}

		public int getCount() {
			return inner.getCount();
		}

		public Object getItem(int position) {
			return inner.getItem(position);
		}

		public long getItemId(int position) {
			return inner.getItemId(position);
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			View content = inner.getView(position, row == null ? null : row.getChildAt(0), parent);
			if (row == null || row.getChildAt(0) != content) {
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
				if (content.getParent() != null) {
					((ViewGroup) content.getParent()).removeView(content);
				}
				row.addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			while (row.getChildCount() > 1) {
				row.removeViewAt(1);
			}
			if (position == openPosition && creator != null) {
				final SwipeMenu menu = new SwipeMenu();
				creator.create(menu);
				for (int i = 0; i < menu.items.size(); i++) {
					SwipeMenuItem item = menu.items.get(i);
					TextView button = new TextView(getContext());
					button.setText(item.title);
					button.setTextColor(item.titleColor);
					button.setTextSize(item.titleSize);
					button.setGravity(Gravity.CENTER);
					button.setBackgroundDrawable(item.background);
					if (item.icon != null) {
						button.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
					}
					final int index = i;
					button.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (menuListener == null || !menuListener.onMenuItemClick(position, menu, index)) {
								openMenu(-1);
							}
						}
					});
					row.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
				}
			}
			return row;
		}
	}
}

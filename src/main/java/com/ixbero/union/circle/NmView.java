/*
 * Draws the 28 index characters top to bottom and maps each touch's y position to one of them. The
 * floating TextView shows the touched letter and hides on release. If the list's adapter is a
 * SectionIndexer, the list also jumps to that letter's row. setTextView must be called before the
 * first touch because textView is used without a null check; setListView is optional.
 */
package com.ixbero.union.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 字母索引条: touching a letter shows it in the floating text view and scrolls the list to the
 * adapter's position for that letter ('!' is the top).
 */
public class NmView extends View {
	private static final char[] LETTERS = "!ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;
	private TextView textView;

	public NmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#3F8FD2"));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps the y position to a letter row: with a height of 560, y = 100 gives 100 / 560 * 28
		// = 5, which is 'E'.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		// Clamps the index, because a drag can go above the view (negative y) or below its height.
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		// Releasing or cancelling only hides the letter and does not scroll.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			textView.setVisibility(View.INVISIBLE);
			return true;
		}
		textView.setVisibility(View.VISIBLE);
		textView.setText(String.valueOf(LETTERS[index]));
		if (listView != null && listView.getAdapter() instanceof SectionIndexer) {
			// The char is widened to its int code, so the adapter's getPositionForSection must
			// read the section as a character code, not as an array index.
			int position = ((SectionIndexer) listView.getAdapter()).getPositionForSection(LETTERS[index]);
			if (position != -1) {
				// Math.max keeps a found position of 0 from becoming -1.
				listView.setSelection(Math.max(0, position - 1)); // the adapter counts the rows from 1
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Gives each letter an equal row; a height of 560 gives 20-pixel rows and a text size of
		// 16.
		float height = (float) getHeight() / LETTERS.length;
		paint.setTextSize(height * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits 0.8 of a row down, so each glyph fits inside its row; x is the
			// centre because the paint is centre-aligned.
			canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, height * (i + 0.8f), paint);
		}
	}
}

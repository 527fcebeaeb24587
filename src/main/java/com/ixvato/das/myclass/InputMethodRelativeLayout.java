/*
 * Heights change only when the window resizes the layout as the keyboard opens. Every change after
 * the first layout is then passed to the listener.
 */
package com.ixvato.das.myclass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports when the soft keyboard shows or hides, judged by its height
 * shrinking or growing back.
 */
public class InputMethodRelativeLayout extends RelativeLayout {

	/** Told of every height change; flag is true when the soft keyboard is shown. */
	public interface OnSizeChangedListenner {
		void onSizeChange(boolean flag, int w, int h);
	}

	private OnSizeChangedListenner onSizeChangedListenner;

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListenner(OnSizeChangedListenner listenner) {
		this.onSizeChangedListenner = listenner;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh is 0 on the first layout, so that call is skipped. A shrink, for example from 1800
		// to 1000, reports true, and growing back reports false.
		if (onSizeChangedListenner != null && oldh != 0 && h != oldh) {
			onSizeChangedListenner.onSizeChange(h < oldh, w, h);
		}
	}
}

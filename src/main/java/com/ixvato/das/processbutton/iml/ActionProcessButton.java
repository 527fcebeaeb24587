/*
 * Remembers the text and background inflated from the layout at construction, and restores them
 * whenever progress leaves the range 1 to 99.
 */
package com.ixvato.das.processbutton.iml;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button with a busy state: progress 0 is the normal state, 1 to 99 shows a loading text on a
 * different background.
 */
public class ActionProcessButton extends Button {

	public enum Mode {
		PROGRESS, ENDLESS
	}

	/**
	 * ENDLESS shows "...", while PROGRESS shows the percentage, for example "40%" for 40.
	 */
	private Mode mode = Mode.ENDLESS;
	private final CharSequence normalText;
	private final Drawable normalBackground;

	public ActionProcessButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		normalText = getText();
		normalBackground = getBackground();
	}

	public ActionProcessButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		normalText = getText();
		normalBackground = getBackground();
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setProgress(int progress) {
		// 0, 100 and any value outside the range, negatives included, restore the normal look.
		if (progress > 0 && progress < 100) {
			setText(mode == Mode.PROGRESS ? progress + "%" : "...");
			setBackgroundColor(0xFF9C27B0);
		} else {
			setText(normalText);
			setBackground(normalBackground);
		}
	}
}

/*
 * Builds one ImageView per URL in the shared list inside a ViewFlipper and loads each one through
 * FinalBitmap. Pages are turned by the activity's own touch handling rather than by a pager
 * widget. Callers must fill DASApplication.picUrls before starting this screen. onDestroy empties
 * the list, so the next opener starts with nothing left over.
 */
package com.ixvato.das.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.ixvato.das.DASApplication;
import com.ixvato.das.R;
import com.ixvato.das.afinal.FinalBitmap;

/**
 * Shows the pictures of DASApplication.picUrls one page each, starting at the int extra
 * "picOrder". A horizontal swipe turns the page; the list is cleared when the screen closes.
 */
public class ViewPagerImageViewActivity extends Activity {

	private ViewFlipper view_pager;
	private float downX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager_imageview);
		view_pager = (ViewFlipper) findViewById(R.id.view_pager);
		FinalBitmap finalBitmap = FinalBitmap.create(this);
		for (String url : DASApplication.picUrls) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view_pager.addView(imageView);
			finalBitmap.display(imageView, url);
		}
		// An index past the last picture is ignored and the first picture stays shown. For
		// example, picOrder 5 with 3 pictures shows picture 0.
		int picOrder = getIntent().getIntExtra("picOrder", 0);
		if (picOrder < view_pager.getChildCount()) {
			view_pager.setDisplayedChild(picOrder);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A negative dx means the finger moved left, which shows the next picture. Movement
			// within the touch slop counts as a tap and turns nothing. The ends do not wrap: next
			// on the last page and previous on the first page are ignored.
			float dx = event.getX() - downX;
			int current = view_pager.getDisplayedChild();
			if (dx < -ViewConfiguration.get(this).getScaledTouchSlop()
					&& current < view_pager.getChildCount() - 1) {
				view_pager.showNext();
			} else if (dx > ViewConfiguration.get(this).getScaledTouchSlop() && current > 0) {
				view_pager.showPrevious();
			}
		}
		// Returning true claims the gesture, so the matching UP event is delivered after the DOWN.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DASApplication.picUrls.clear();
	}
}

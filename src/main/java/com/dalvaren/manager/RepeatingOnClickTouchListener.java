/*
 * On ACTION_DOWN it presses the view, clicks once and schedules the repeat runnable. That runnable
 * clicks and reposts itself, so clicks keep coming until ACTION_UP or ACTION_CANCEL removes it
 * from the handler.
 */
package com.dalvaren.manager;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks the view when it is touched, then again every interval ms until it is released.
 */
public class RepeatingOnClickTouchListener implements View.OnTouchListener {
	private int interval;
	private Handler handler = new Handler();
	private View view;

	private Runnable repeat = new Runnable() {
		public void run() {
			view.performClick();
			handler.postDelayed(this, interval);
		}
	};

	public RepeatingOnClickTouchListener(int interval) {
		this.interval = interval;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view = v;
			// Drops any repeat still queued from an earlier touch, so only one chain of clicks
			// runs.
			handler.removeCallbacks(repeat);
			v.setPressed(true);
			v.performClick();
			handler.postDelayed(repeat, interval);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(repeat);
			v.setPressed(false);
			return true;
		}
		return false;
	}
}

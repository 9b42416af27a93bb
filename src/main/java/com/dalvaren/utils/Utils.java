/*
 * Static helpers: one starts an AsyncTask on the shared thread pool, and the others compare the
 * screen-layout size bucket of the context's configuration with large or extra large.
 */
package com.dalvaren.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;

public class Utils {

	/**
	 * Runs the task on the thread pool, so tasks don't wait for each other.
	 */
	public static void execute(AsyncTask task, Object... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	public static boolean isLarge(Context context) {
		return screenSize(context) == Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isXLarge(Context context) {
		return screenSize(context) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	private static int screenSize(Context context) {
		// Masking keeps only the size bits of screenLayout, so an xlarge screen matches isXLarge
		// and not isLarge.
		return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}
}

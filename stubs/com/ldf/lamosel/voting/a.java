// Stand-in for a promo and rating SDK (not served here): its calls change nothing and are only
// written to the log under the tag "PromoSdk".
package com.ldf.lamosel.voting;

import android.content.Context;
import android.util.Log;

public class a {
	private static final a instance = new a();

	public static a a() {
		return instance;
	}

	public void b() {
		Log.i("PromoSdk", "voting resume");
	}

	public void c(Context context) {
		Log.i("PromoSdk", "voting start");
	}

	public void d(Context context) {
		Log.i("PromoSdk", "voting background");
	}

	public void e(Context context) {
		Log.i("PromoSdk", "voting end");
	}
}

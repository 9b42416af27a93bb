// Stand-in for a promo and rating SDK (not served here): the version check changes nothing and is
// only written to the log under the tag "PromoSdk".
package com.ldf.lamosel.version;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class a {
	private static final a instance = new a();

	public static a b() {
		return instance;
	}

	public void a(Context context, Activity activity) {
		Log.i("PromoSdk", "version check");
	}
}

// Stand-in for the Google+ API of Google Play services (not served here): builds the share intent
// from what it is given.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;

public class PlusShare {
	public static class Builder {
		private final Intent intent = new Intent(Intent.ACTION_SEND);

		public Builder(Activity activity) {
		}

		public Builder setType(String type) {
			intent.setType(type);
			return this;
		}

		public Builder setText(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Intent getIntent() {
			return intent;
		}
	}
}

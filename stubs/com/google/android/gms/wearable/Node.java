// Stand-in for the Wearable API of Google Play services (not served here): a paired device.
package com.google.android.gms.wearable;

public interface Node {
	String getId();
}

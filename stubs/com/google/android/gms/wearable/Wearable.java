// Stand-in for the Wearable API of Google Play services (not served here). The far end is a watch,
// a device: none is paired unless a test's own call to pairForTest pairs one.
package com.google.android.gms.wearable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Wearable {
	public static final Object API = new Object();
	public static final NodeApi NodeApi = new NodeApi();
	public static final MessageApi MessageApi = new MessageApi();
	static final List<Node> paired = new CopyOnWriteArrayList<Node>();

	public static void pairForTest(final String id) {
		paired.add(new Node() {
			public String getId() {
				return id;
			}
		});
	}
}

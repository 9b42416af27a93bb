// Stand-in for the Wearable API of Google Play services (not served here): a message sent to a
// node is written to the log under the tag "Wearable", with its node and path.
package com.google.android.gms.wearable;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public class MessageApi {
	public static class SendMessageResult {
	}

	public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
		Log.i("Wearable", "message to " + nodeId + " on " + path);
		return new PendingResult<SendMessageResult>(new SendMessageResult());
	}
}

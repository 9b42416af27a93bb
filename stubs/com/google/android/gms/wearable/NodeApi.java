// Stand-in for the Wearable API of Google Play services (not served here): the paired nodes.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;

public class NodeApi {
	public static class GetConnectedNodesResult {
		private final List<Node> nodes;

		GetConnectedNodesResult(List<Node> nodes) {
			this.nodes = nodes;
		}

		public List<Node> getNodes() {
			return nodes;
		}
	}

	public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
		List<Node> nodes = client.isConnected() ? new ArrayList<Node>(Wearable.paired) : new ArrayList<Node>();
		return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult(nodes));
	}
}

/*
 * Application subclass that tracks, through static flags, whether the app's current activity is
 * visible, has gone to the background or is finishing, and relays status broadcasts to connected
 * wearable nodes. Activities report through setVisible, setInvisible and
 * checkIfAppJustGoInBackground, which compares its caller with the activity last passed to
 * setVisible. onCreate builds and connects a Wearable GoogleApiClient. Once it connects,
 * onConnected registers a receiver for six status actions, and each broadcast goes to every
 * connected node as an empty message whose path is "/" plus the action. Connection failure,
 * suspension and termination unregister that receiver.
 */
package com.dalvaren.manager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.b.c.d;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.Collection;
import java.util.HashSet;

import remotetv.sam.ayouchramdss.R;

public class CustomApp extends Application implements
		ConnectionCallbacks, OnConnectionFailedListener {

	public static final String TAG = "AppCycle";
	/**
	 * Activity last recorded by setVisible; the comparison is by reference, so only a call from
	 * that same activity can change the background flags.
	 */
	private static Object currentActivity = null;
	private static boolean enableLog = true;
	private static boolean isVisible = false;
	private static boolean isInBackground = false;
	private static boolean isAppFinishing = false;
	private static boolean isInterstitialAsked = false;
	private static boolean isInterstitialShown = false;
	public static long startchrono = 0;

	// PART DEDIE A LA TELECOM
	private GoogleApiClient googleClient;

	/**
	 * The action name becomes the message path, so a teleComFound broadcast reaches each node as
	 * /teleComFound.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// getNodes blocks, so the status goes to the watch off the main thread.
			new Thread(new Runnable() {
				public void run() {
					for (Object node : getNodes()) {
						sendStartActivityMessage((String) node, "/" + intent.getAction());
					}
				}
			}).start();
		}
	};

	/**
	 * Returns true only on the step into background: the caller must be the current activity, the
	 * app must not be finishing, and it must be neither visible nor already in background. For
	 * example, after setVisible(a) and setInvisible(), a first call with a returns true and sets
	 * isInBackground, and a second call returns false. When finishing, all flags are reset and
	 * false is returned.
	 */
	public static boolean checkIfAppJustGoInBackground(Object currentActivity) {
		boolean justGoInTheBackground = false;
		if (currentActivity == CustomApp.currentActivity) {
			if (isAppFinishing) {
				CustomApp.closeApp();
			} else {
				if (isInBackground || isVisible) {
					justGoInTheBackground = false;
				} else {
					justGoInTheBackground = true;
				}
				if (isVisible) {
					isInBackground = false;
				} else {
					isInBackground = true;
				}
			}
		}
		return justGoInTheBackground;
	}

	/**
	 * Resets every lifecycle and interstitial flag so the next launch starts from a cleared state;
	 * currentActivity is left unchanged.
	 */
	private static void closeApp() {
		isAppFinishing = false;
		isVisible = false;
		isInBackground = false;
		isInterstitialShown = false;
		isInterstitialAsked = false;
	}

	// part pour la google connexion
	final Collection getNodes() {
		// await blocks until the node list arrives, which is why the receiver calls this from its
		// own thread. Node ids are returned as strings in a set, so a repeated id appears once.
		HashSet results = new HashSet();
		NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(googleClient).await();
		for (Node node : nodes.getNodes()) {
			results.add(node.getId());
		}
		return results;
	}

	public static boolean isAppFinishing() {
		return isAppFinishing;
	}

	public static boolean isInBackground() {
		return isInBackground;
	}

	/**
	 * Reads the interstitial-asked flag; setInterstitialLaunched writes the same flag.
	 */
	public static boolean isInterstitialLaunched() {
		return isInterstitialAsked;
	}

	public static boolean isInterstitialShown() {
		return isInterstitialShown;
	}

	public static void log(String logValue) {
		if (enableLog) {
			Log.i(TAG, logValue);
		}
	}

	/**
	 * Sends an empty message on the given path to the given wearable node.
	 * 
	 * @param node
	 * @param path
	 */
	final void sendStartActivityMessage(String node, String path) {
		// Only the path carries meaning, since the payload is empty; the result callback does not
		// inspect the outcome.
		Wearable.MessageApi.sendMessage(googleClient, node, path, new byte[0])
				.setResultCallback(
						new ResultCallback<MessageApi.SendMessageResult>() {
							@Override
							public void onResult(MessageApi.SendMessageResult sendMessageResult) {
							}
						}
				);
	}

	static public void setAppFinishing() {
		isAppFinishing = true;
	}

	public static void setInterstitialAsked(boolean isInterstitialAsked) {
		CustomApp.isInterstitialAsked = isInterstitialAsked;
	}

	public static void setInterstitialLaunched(boolean isInterstitialLaunched) {
		setInterstitialAsked(isInterstitialLaunched);
	}

	public static void setInterstitialShown(boolean isInterstitialShown) {
		CustomApp.isInterstitialShown = isInterstitialShown;
	}

	static public void setInvisible() {
		isVisible = false;
	}

	/**
	 * Clears the background flag, so the next checkIfAppJustGoInBackground call can report a new
	 * step into background.
	 */
	static public void setVisible(Object currentActivity) {
		CustomApp.currentActivity = currentActivity;
		isVisible = true;
		isInBackground = false;
	}

	public boolean isVisible() {
		return isVisible;
	}

	@Override
	public void onConnected(Bundle bundle) {

		// The receiver is registered only after the client connects, so its getNodes calls always
		// run with a connected client.
		IntentFilter filter = new IntentFilter("teleComFound");
		filter.addAction("teleComNotFound");
		filter.addAction("wifiKo");
		filter.addAction("wifiOk");
		filter.addAction("wifiLoading");
		filter.addAction("teleSearch");
		registerReceiver(receiver, filter);

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		try{
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, for example when the connection fails before onConnected has run; that
			// case is printed and ignored.
			unregisterReceiver(receiver);
		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}

	}

	@Override
	public void onConnectionSuspended(int i) {
		try{
			unregisterReceiver(receiver);
		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		d.a = getString(R.string.ADMOB_ID_PROMO);
		googleClient = new GoogleApiClient.Builder(getApplicationContext())
				.addApi(Wearable.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build(); // Part google connection
		// connect returns at once; the outcome arrives later in onConnected or onConnectionFailed
		// on this instance.
		googleClient.connect();
	}

	@Override
	public void onTerminate() {
		// Only a connected client is disconnected; the receiver may already have been unregistered
		// by a failure or suspension callback, which is why the exception is caught.
		if (googleClient != null && googleClient.isConnected()) {
			googleClient.disconnect();
		}
		try{
			unregisterReceiver(receiver);
		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}
		super.onTerminate();
	}
}

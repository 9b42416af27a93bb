package com.dalvaren.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.ConsumerIrManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;

import com.dalvaren.fragment.ReglageFragment;
import com.dalvaren.lib.Sender;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import remotetv.sam.ayouchramdss.R;

/**
 * The app's settings, the phone's IR emitter and the search for the TV. Results go out as the
 * broadcasts teleSearch, teleComFound, teleComNotFound, and wifiKo, wifiOk, wifiLoading for the
 * phone's Wi-Fi state.
 */
public class TeleCommandeManager {

	private static TeleCommandeManager instance;
	private Context context;
	private volatile boolean scanning = false;
	private volatile String tvIp;

	private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (info == null)
				return;
			if (info.isConnected()) {
				send("wifiOk");
			} else if (info.isConnectedOrConnecting()) {
				send("wifiLoading");
			} else {
				send("wifiKo");
			}
		}
	};

	private TeleCommandeManager(Context context) {
		this.context = context;
		context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
	}

	/**
	 * One manager for the app. Once it exists, the context may be null.
	 */
	public static synchronized TeleCommandeManager getInstance(Context context) {
		if (instance == null)
			instance = new TeleCommandeManager(context.getApplicationContext());
		return instance;
	}

	/**
	 * A key never written reads "".
	 */
	public String getPrefs(String prefName, String key) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, "");
	}

	public void addPrefs(String prefName, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public SamsungMapping getSavedMap() {
		return new SamsungMapping();
	}

	public ConsumerIrManager getmCIR() {
		return (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
	}

	/**
	 * Samsung's IR service below API 19.
	 */
	public Object getIrdaService() {
		return context.getSystemService("irda");
	}

	public Method getIrWrite() {
		try {
			return getIrdaService().getClass().getMethod("write_irsend", String.class);
		} catch (Exception e) {
			return null;
		}
	}

	public boolean isIrCompatible() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ConsumerIrManager mCIR = getmCIR();
			return mCIR != null && mCIR.hasIrEmitter();
		}
		return getIrdaService() != null && getIrWrite() != null;
	}

	public boolean isScanning() {
		return scanning;
	}

	/**
	 * The phone's Wi-Fi address, or null without one.
	 */
	public String getWifiIp() {
		int ip = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
		return ip == 0 ? null : Formatter.formatIpAddress(ip);
	}

	/**
	 * The address of the TV the last search found.
	 */
	public String getTvIp() {
		return tvIp;
	}

	public String getAppName() {
		return context.getString(R.string.app_name);
	}

	/**
	 * In IR mode the phone's emitter is the target. Over Wi-Fi, Auto tries the TV's port on every
	 * address of the phone's /24, Manu the saved address. Without a Wi-Fi address only wifiKo is
	 * sent. A search already running is not started twice.
	 */
	public void scanCompatibleBox() {
		if (scanning)
			return;
		final SamsungMapping map = getSavedMap();
		final String wifiIp = getWifiIp();
		if (!map.isIRMode() && wifiIp == null) {
			send("wifiKo");
			return;
		}
		scanning = true;
		send("teleSearch");
		new Thread(new Runnable() {
			public void run() {
				boolean found;
				if (map.isIRMode()) {
					found = isIrCompatible();
				} else if (ReglageFragment.WIFI_CONFIG_2.equals(getPrefs(ReglageFragment.PREF_NAME, ReglageFragment.WIFI))) {
					found = tryTv(getPrefs(ReglageFragment.PREF_NAME, ReglageFragment.IP));
				} else {
					found = scanNetwork(wifiIp.substring(0, wifiIp.lastIndexOf('.') + 1));
				}
				send(found ? "teleComFound" : "teleComNotFound");
				scanning = false;
			}
		}).start();
	}

	private boolean scanNetwork(String prefix) {
		ExecutorService pool = Executors.newFixedThreadPool(32);
		List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
		for (int i = 1; i < 255; i++) {
			final String ip = prefix + i;
			results.add(pool.submit(new Callable<Boolean>() {
				public Boolean call() {
					return tryTv(ip);
				}
			}));
		}
		boolean found = false;
		for (Future<Boolean> result : results) {
			try {
				found |= result.get();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		pool.shutdown();
		return found;
	}

	private boolean tryTv(String ip) {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(ip, Sender.PORT), 500);
			tvIp = ip;
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void send(String action) {
		context.sendBroadcast(new Intent(action));
	}
}

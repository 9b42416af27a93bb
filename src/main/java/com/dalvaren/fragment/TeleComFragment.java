/*
 * Turns taps on a TV remote layout into key codes and sends them either as infrared patterns or
 * through a background task using the mapping's Sender. Each resume rebinds the buttons, tagging
 * each one with its code from SamsungMapping so that one shared click listener can forward the tag
 * to sendCommand, and then starts a device scan. A broadcast receiver, registered with the view
 * and unregistered when the view is destroyed, keeps isReady in step with scan and Wi-Fi
 * broadcasts. IR codes given as space-separated hex are converted to comma-separated decimal
 * before being transmitted by an API-level-specific path.
 */
package com.dalvaren.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvaren.dialog.DialogNoCommunication;
import com.dalvaren.dialog.DialogNoDetection;
import com.dalvaren.lib.Sender;
import com.dalvaren.manager.MasterFragment;
import com.dalvaren.manager.RepeatingOnClickTouchListener;
import com.dalvaren.manager.SamsungMapping;
import com.dalvaren.manager.TeleCommandeManager;
import com.dalvaren.utils.Utils;

import com.telsaza.tvremotecontrol.HomeTelec;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import remotetv.sam.ayouchramdss.R;

public class TeleComFragment extends MasterFragment {

	/**
	 * Changed only by the receiver: it becomes true after "teleComFound" and false after
	 * "teleComNotFound" or "wifiKo". It starts false, so sendCommand shows the detection dialog
	 * until a found broadcast arrives.
	 */
	boolean isReady = false;
	SamsungMapping map;
	private DialogFragment newFragment;

	/**
	 * The actions "wifiOk" and "wifiLoading" are also registered, but they match neither branch
	 * and leave isReady as it is.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("teleComFound".equals(intent.getAction())) {
				isReady = true;
			} else if ("teleComNotFound".equals(intent.getAction())
					|| "wifiKo".equals(intent.getAction())) {
				isReady = false;
				// The tag lookup keeps repeated failure broadcasts from stacking several
				// no-communication dialogs. commitAllowingStateLoss lets the dialog be added even
				// when the broadcast arrives after the activity has saved its state, where commit
				// would throw.
				final Fragment existe = getActivity()
						.getSupportFragmentManager().findFragmentByTag(
								"dialogNoCom");
				if (existe == null) {
					final FragmentTransaction ft = getActivity()
							.getSupportFragmentManager().beginTransaction();
					ft.add(DialogNoCommunication.newInstance(), "dialogNoCom")
							.commitAllowingStateLoss();
				}
			}
		}
	};

	/**
	 * Runs when the cross pad's fade-out ends: it removes the pad from layout and makes the digit
	 * panel visible.
	 */
	Animation.AnimationListener hideCroix = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			getView().findViewById(R.id.contentCroix).setVisibility(View.GONE);
			getView().findViewById(R.id.contentChiffre).setVisibility(
					View.VISIBLE);
		}
	};

	/**
	 * Mirror of hideCroix, run at the end of the cross pad's fade-in to remove the digit panel
	 * from layout.
	 */
	Animation.AnimationListener hideChiffre = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			getView().findViewById(R.id.contentCroix).setVisibility(
					View.VISIBLE);
			getView().findViewById(R.id.contentChiffre).setVisibility(View.GONE);
		}
	};

	/**
	 * Chooses the direction by which panel is visible now. The digit panel is made visible at once
	 * and fades in while the cross pad fades out, and the cross pad is removed only in hideCroix,
	 * so both stay on screen during the animation.
	 */
	private OnClickListener clickButtonSwitch = new OnClickListener() {
		@Override
		public void onClick(View v) {
			RelativeLayout contentCroix = (RelativeLayout) getView()
					.findViewById(R.id.contentCroix);
			LinearLayout contentChiffre = (LinearLayout) getView()
					.findViewById(R.id.contentChiffre);

			Animation fadeIn = AnimationUtils.loadAnimation(getActivity(),
					R.anim.fade_in);
			// With fill-after off, neither animation's final state is kept on the view once it
			// ends; the listeners set the visibility instead.
			fadeIn.setFillAfter(false);
			Animation fadeOut = AnimationUtils.loadAnimation(getActivity(),
					R.anim.fade_out);
			fadeOut.setFillAfter(false);

			if (contentCroix.getVisibility() == View.VISIBLE) {
				fadeOut.setAnimationListener(hideCroix);
				contentCroix.startAnimation(fadeOut);
				contentChiffre.setVisibility(View.VISIBLE);
				contentChiffre.startAnimation(fadeIn);
			} else {
				// The cross pad is made visible before its fade-in too; hiding the digit panel waits
				// for the end of the fade-in, in hideChiffre.
				fadeIn.setAnimationListener(hideChiffre);
				contentCroix.setVisibility(View.VISIBLE);
				contentCroix.startAnimation(fadeIn);
				contentChiffre.startAnimation(fadeOut);
			}
		}
	};

	/**
	 * All remote buttons share this listener. The key code comes from the view tag set in
	 * setMapping, so a button without a tag passes null to sendCommand.
	 */
	private OnClickListener clickButton = new OnClickListener() {
		@Override
		public void onClick(View v) {
			sendCommand((String) v.getTag());
		}
	};

	/**
	 * The comma-separated pattern is passed unchanged, as one string, to the write method that
	 * TeleCommandeManager exposes through reflection, invoked on its IR service object. Reflection
	 * failures are printed and the key is dropped.
	 */
	private void irSend4JellyBean(final String pattern) {
		if (pattern != null) {
			try {
				final Object serviceManager = TeleCommandeManager.getInstance(
						getActivity()).getIrdaService();
				TeleCommandeManager.getInstance(getActivity()).getIrWrite()
						.invoke(serviceManager, pattern);
			} catch (final IllegalArgumentException e) {
				e.printStackTrace();
			} catch (final IllegalAccessException e) {
				e.printStackTrace();
			} catch (final InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void irSend4Kitkat(final String pattern) {
		if (pattern != null) {
			// The first field is the carrier frequency for transmit and the rest are durations.
			// For example, "38000,10,20" gives frequency 38000 and [10, 20]. The trailing comma
			// produced by hex2dec adds no element, because split drops trailing empty strings.
			final String[] patternArray = pattern.split(",");
			final int[] patternInt = new int[patternArray.length - 1];
			for (int i = 0; i < patternInt.length; i++) {
				patternInt[i] = Integer.parseInt(patternArray[i + 1]);
			}
			final ConsumerIrManager mCIR = TeleCommandeManager.getInstance(
					getActivity()).getmCIR();
			try {
				// string2dec edits patternInt in place and returns the same array. Any exception
				// from transmit is only printed.
				mCIR.transmit(Integer.parseInt(patternArray[0]),
						string2dec(patternInt, Integer
								.parseInt(patternArray[0])));
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called on every resume. The mapping object is created once and reused, while tags and
	 * listeners are set again on the current view. The switch button may be absent from the
	 * layout, but every other id is dereferenced directly, so each must exist in
	 * R.layout.telecommande.
	 */
	final void setMapping() {
		if (map == null)
			map = new SamsungMapping();

		ImageButton buttonSwitch = (ImageButton) getView().findViewById(
				R.id.samsung_123);
		if (buttonSwitch != null)
			buttonSwitch.setOnClickListener(clickButtonSwitch);

		ImageButton button;

		button = (ImageButton) getView().findViewById(R.id.samsung_menu);
		button.setTag(map.getMenu());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_exit);
		button.setTag(map.getExit());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_info);
		button.setTag(map.getInfo());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_options);
		button.setTag(map.getOptions());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_return);
		button.setTag(map.getReturn());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_arrowUp);
		button.setTag(map.getArrowUp());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_arrowLeft);
		button.setTag(map.getArrowLeft());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_arrowOk);
		button.setTag(map.getArrowOk());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_arrowRight);
		button.setTag(map.getArrowRight());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_arrowDown);
		button.setTag(map.getArrowDown());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_rButton);
		button.setTag(map.getrButton());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_gButton);
		button.setTag(map.getgButton());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_yButton);
		button.setTag(map.getyButton());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_bButton);
		button.setTag(map.getbButton());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_chainePlus);
		button.setTag(map.getChainePlus());
		button.setOnClickListener(clickButton);
		// Channel keys also get a RepeatingOnClickTouchListener built with 350, and volume keys
		// one built with 200, in addition to the shared click listener.
		button.setOnTouchListener(new RepeatingOnClickTouchListener(350));

		button = (ImageButton) getView().findViewById(R.id.samsung_chaineMoins);
		button.setTag(map.getChaineMoins());
		button.setOnClickListener(clickButton);
		button.setOnTouchListener(new RepeatingOnClickTouchListener(350));

		button = (ImageButton) getView().findViewById(R.id.samsung_volumePlus);
		button.setTag(map.getVolumePlus());
		button.setOnClickListener(clickButton);
		button.setOnTouchListener(new RepeatingOnClickTouchListener(200));

		button = (ImageButton) getView()
				.findViewById(R.id.samsung_volumeMoins);
		button.setTag(map.getVolumeMoins());
		button.setOnClickListener(clickButton);
		button.setOnTouchListener(new RepeatingOnClickTouchListener(200));

		button = (ImageButton) getView().findViewById(R.id.samsung_volumeMute);
		button.setTag(map.getVolumeMute());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_smart);
		button.setTag(map.getGuide());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_source);
		button.setTag(map.getSource());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_record);
		button.setTag(map.getRecord());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_play);
		button.setTag(map.getPlay());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_pause);
		button.setTag(map.getPause());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_stop);
		button.setTag(map.getStop());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_power);
		button.setTag(map.getOff());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_reward);
		button.setTag(map.getBackward());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_forward);
		button.setTag(map.getForward());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_pad1);
		button.setTag(map.getPad1());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_pad2);
		button.setTag(map.getPad2());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_pad3);
		button.setTag(map.getPad3());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_pad4);
		button.setTag(map.getPad4());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_pad5);
		button.setTag(map.getPad5());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_pad6);
		button.setTag(map.getPad6());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_pad7);
		button.setTag(map.getPad7());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_pad8);
		button.setTag(map.getPad8());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_pad9);
		button.setTag(map.getPad9());
		button.setOnClickListener(clickButton);

		button = (ImageButton) getView().findViewById(R.id.samsung_pad0);
		button.setTag(map.getPad0());
		button.setOnClickListener(clickButton);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The receiver is registered here together with the view and unregistered in
		// onDestroyView, so it listens only while the view exists.
		IntentFilter filter = new IntentFilter("teleComFound");
		filter.addAction("teleComNotFound");
		filter.addAction("wifiKo");
		filter.addAction("wifiOk");
		filter.addAction("wifiLoading");
		getActivity().registerReceiver(receiver, filter);
		return inflater.inflate(R.layout.telecommande, container, false);
	}

	@Override
	public void onDestroyView() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. Catching it lets teardown still reach super.onDestroyView.
		try {
			if (getActivity() != null)
				getActivity().unregisterReceiver(receiver);
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
		}
		super.onDestroyView();
	}

	/**
	 * The body is empty and does not call super, so this fragment adds nothing to outState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main_activity_actions, menu);
		// The refresh item is handed to HomeTelec's singleton only when an instance exists.
		if (HomeTelec.getInstance() != null)
			HomeTelec.getInstance().setRefreshMenuItem(menu.findItem(R.id.action_refresh));
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id == R.id.action_refresh) {
			// Starts a new scan. isReady changes only when the receiver later gets a found or
			// not-found broadcast.
			TeleCommandeManager.getInstance(getActivity()).scanCompatibleBox();
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after the view exists, which setMapping needs. isReady is not reset here,
		// so a found state from an earlier broadcast carries over into the new scan.
		setMapping();
		TeleCommandeManager.getInstance(getActivity()).scanCompatibleBox();
	}

	public void sendCommand(String value) {
		// Vibration runs only when the "vibe" preference under "telec_samsung" is the string "1".
		if ("1".equals(TeleCommandeManager.getInstance(getActivity()).getPrefs(
				"telec_samsung", "vibe"))
				&& getActivity() != null) {
			Vibrator vibe = (Vibrator) getActivity().getSystemService(
					Context.VIBRATOR_SERVICE);
			if (vibe != null)
				vibe.vibrate(50);
		}
		// If the remote is not ready and no "dialogConf" dialog is present, the detection dialog
		// is shown and nothing is sent. If it is not ready but that dialog is already present, the
		// condition fails and the command is sent anyway.
		final Fragment existe = getActivity().getSupportFragmentManager()
				.findFragmentByTag("dialogConf");
		if (!isReady && existe == null) {
			newFragment = DialogNoDetection.newInstance();
			newFragment.show(getActivity().getSupportFragmentManager(),
					"dialogConf");
		} else {
			if (map.isIRMode()) {
				sendIRCommand(value);
			} else {
				// The Sender and a one-element key array are handed to Utils.execute with a
				// SamsungSendKeysTask bound to this fragment.
				Sender sender = map.getSender();
				Utils.execute(new SamsungSendKeysTask(this), sender,
						new String[] { value });
			}
		}
	}

	/**
	 * Synchronized on the fragment, so two calls never convert and transmit at once. A pattern
	 * without a comma is taken as space-separated hex and converted first. From API 19 on,
	 * ConsumerIrManager is used; below that, the reflective write is used.
	 */
	public synchronized void sendIRCommand(String pattern) {
		if (pattern != null && !pattern.contains(",")) {
			pattern = hex2dec(pattern);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			irSend4Kitkat(pattern);
		} else {
			irSend4JellyBean(pattern);
		}
	}

	/**
	 * Uses the same once-only, state-loss-tolerant display as the receiver, but also keeps the
	 * dialog in newFragment.
	 */
	final void showDialogNoCom() {
		final Fragment existe = getActivity().getSupportFragmentManager()
				.findFragmentByTag("dialogNoCom");
		if (existe == null) {
			newFragment = DialogNoCommunication.newInstance();
			getActivity().getSupportFragmentManager().beginTransaction()
					.add(newFragment, "dialogNoCom").commitAllowingStateLoss();
		}
	}

	// 0: pattern used as is, 1: cycle counts converted with the frequency,
	// 2: cycle counts multiplied by a fixed factor
	private static int shouldEquationRun() {
		// HTC devices or API 21+ give mode 1. Samsung on API 19 or 20 gives 2 or 0 depending on
		// the part of the release string after its last dot: "4.4.4" gives "4", so 2; "4.4.2"
		// gives "2", so 0. All other devices give 0.
		int shouldRun = 0;
		if (Build.MANUFACTURER.equalsIgnoreCase("HTC")
				|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			shouldRun = 1;
		} else if (Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG")
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			final int lastDot = Build.VERSION.RELEASE.lastIndexOf(".");
			final String third = Build.VERSION.RELEASE.substring(lastDot + 1);
			if (Integer.valueOf(third) >= 3) {
				shouldRun = 2;
			} else {
				shouldRun = 0;
			}
		} else {
			shouldRun = 0;
		}
		return shouldRun;
	}

	/**
	 * Converts the durations in place using the mode from shouldEquationRun. For example, 10 at
	 * 38000 becomes 10*1000000/38000 = 263 by integer division in mode 1, and
	 * ceil(10*26.27272727272727) = 263 in mode 2. Mode 0 returns the array untouched.
	 */
	private static int[] string2dec(final int[] s, final int freq) {
		final int runEquation = shouldEquationRun();
		if (runEquation != 0) {
			for (int i = 0; i < s.length; i++) {
				if (runEquation == 1) {
					s[i] = (s[i] * 1000000) / freq;
				} else if (runEquation == 2) {
					s[i] = (int) Math.ceil(s[i] * 26.27272727272727);
				}
			}
		}
		return s;
	}

	/**
	 * Needs at least four space-separated hex words: the first, third and fourth are dropped, the
	 * second becomes one_burst_pair_len, and each remaining word is scaled. The output begins with
	 * the computed frequency and ends with a comma. For example, "0000 006D 0000 0000 0157" gives
	 * one_burst_pair_len 109 and frequency (int)(1000000/(109*0.241246)) = 38028. Then 0x157 = 343
	 * becomes ceil(343*26.2727...) = 9012, and 9012*38028/1000000 = 342, giving "38028,342,".
	 */
	protected String hex2dec(String command) {
		List<String> deci = new ArrayList<String>(Arrays.asList(command
				.split(" ")));
		deci.remove(0);
		final double one_burst_pair_len = Integer.parseInt(deci.remove(0), 16);
		deci.remove(0);
		deci.remove(0);
		for (int i = 0; i < deci.size(); i++) {
			int no_of_ir_bursts = Integer.parseInt(deci.get(i), 16);
			double ir_burst_time = no_of_ir_bursts * 26.27272727272727;
			deci.set(i, Integer
					.toString((int) (Math.ceil(ir_burst_time)
							* (int) (1000000 / (one_burst_pair_len * 0.241246))) / 1000000));
		}
		// The frequency is inserted only after the loop, so the loop's indexes cover just the
		// burst words.
		deci.add(
				0,
				Integer.toString((int) (1000000 / (one_burst_pair_len * 0.241246))));
		String ir = "";
		for (String st : deci) {
			ir += st + ",";
		}
		return ir;
	}
}

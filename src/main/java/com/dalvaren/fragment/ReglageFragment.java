/*
 * Edits the remote's settings: connection by infrared or Wi-Fi, which of three IR configurations
 * to use, automatic or typed-IP Wi-Fi, and the vibrate and notification flags. Every value is read
 * and written as a string through TeleCommandeManager under PREF_NAME. A stored "1" or empty
 * string counts as unset and is replaced by a default before use. onResume rebuilds the whole
 * screen from stored values. A receiver registered with the view accepts an IP sent by broadcast
 * under the action "IpTest".
 */
package com.dalvaren.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalvaren.manager.MasterFragment;
import com.dalvaren.manager.SamsungMapping;
import com.dalvaren.manager.TeleCommandeManager;

import java.util.regex.Pattern;

import remotetv.sam.ayouchramdss.R;

public class ReglageFragment extends MasterFragment {

	public static final String	IP					= "ip";
	public static final String	WIFI				= "wifi";
	public static final String	IR					= "ir";
	public static final String	WIFI_CONFIG_1		= "Auto";
	public static final String	WIFI_CONFIG_2		= "Manu";
	public static final String	IR_CONFIG_1			= "samsung1";
	public static final String	IR_CONFIG_2			= "samsung2";
	public static final String	IR_CONFIG_3			= "samsung3";
	public static final String	PREF_NAME			= "telec_samsung";
	private static final String	PATTERN				= "^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

	/**
	 * Compiles the pattern on every call and requires the whole string to match.
	 */
	public static boolean validate(String ip) {
		return Pattern.compile(PATTERN).matcher(ip).matches();
	}

	/**
	 * On a valid IP, fills the field, stores it under IP and switches Wi-Fi to manual mode; an
	 * invalid one only shows a toast.
	 */
	private BroadcastReceiver	receiver	= new BroadcastReceiver() {
												@Override
												public void onReceive(Context context, Intent intent) {
													String ip = intent.getStringExtra(IP);
													if (validate(ip)) {
														((EditText) getView().findViewById(R.id.codeValeur)).setText(ip);
														TeleCommandeManager.getInstance(getActivity()).addPrefs(PREF_NAME, IP, ip);
														initPrefConnectionWifi(WIFI_CONFIG_2);
													} else {
														Toast.makeText(getActivity(),
																"Ip " + ip + " not valid !",
																Toast.LENGTH_LONG).show();
													}
												}
											};

	/**
	 * Derives the connection mode from the saved mapping: IR mode stores "ir", anything else
	 * "wifi".
	 */
	public void initPrefConnection() {

		TeleCommandeManager teleCom = TeleCommandeManager.getInstance(getActivity());
		SamsungMapping samsungMapping = teleCom.getSavedMap();
		if (samsungMapping.isIRMode()) {
			TeleCommandeManager.getInstance(getActivity()).addPrefs(PREF_NAME, "connection", IR);
		} else {
			TeleCommandeManager.getInstance(getActivity()).addPrefs(PREF_NAME, "connection", WIFI);
		}
	}

	public void initPrefConnectionIR(String value) {
		TeleCommandeManager.getInstance(getActivity()).addPrefs(PREF_NAME, IR, value);
	}

	public void initPrefConnectionWifi(String value) {
		TeleCommandeManager.getInstance(getActivity()).addPrefs(PREF_NAME, WIFI, value);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registering here pairs with unregistering in onDestroyView, so the receiver lives as
		// long as the view.
		IntentFilter filter = new IntentFilter("IpTest");
		getActivity().registerReceiver(receiver, filter);
		return inflater.inflate(R.layout.reglage, container, false);

	}

	@Override
	public void onDestroyView() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; that case is only logged.
		try {
			if (this.getActivity() != null)
				getActivity().unregisterReceiver(receiver);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		// Hides the keyboard opened for the IP field before the fragment pauses.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().findViewById(R.id.codeValeur).getWindowToken(), 0);
		super.onPause();
	}

	/**
	 * Both refreshes run before super and rebuild the checkboxes and radio groups from stored
	 * prefs each time the screen returns.
	 */
	@Override
	public void onResume() {
		refreshParam();
		refreshConnection();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	/**
	 * Devices that are not IR compatible lose the connection section and are forced to Wi-Fi
	 * before the stored mode is read.
	 */
	public void refreshConnection() {
		if (!TeleCommandeManager.getInstance(getActivity()).isIrCompatible()) {
			this.getView().findViewById(R.id.titreConnexion).setVisibility(RelativeLayout.GONE);
			TeleCommandeManager.getInstance(getActivity()).addPrefs(PREF_NAME, "connection", WIFI);
		}
		String connection = TeleCommandeManager.getInstance(getActivity()).getPrefs(PREF_NAME, "connection");
		// If the mode is unset, it is derived from the saved mapping and then read back, so
		// setRadioConnection gets the stored value.
		if ("1".equals(connection) || "".equals(connection)) {
			this.initPrefConnection();
			connection = TeleCommandeManager.getInstance(getActivity()).getPrefs(PREF_NAME, "connection");
		}
		this.setRadioConnection(connection);
	}

	/**
	 * Each checkbox is checked only when its pref is exactly "1", and a click stores "1" or "0".
	 */
	public void refreshParam() {
		String notif_vibVal = TeleCommandeManager.getInstance(getActivity()).getPrefs(PREF_NAME, "vibe");
		CheckBox notif_vibC = (CheckBox) getView().findViewById(R.id.checkBoxVibe);
		notif_vibC.setChecked("1".equals(notif_vibVal));
		notif_vibC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean checked = ((CheckBox) v).isChecked();
				TeleCommandeManager.getInstance(getActivity()).addPrefs(PREF_NAME, "vibe", (checked) ? "1" : "0");
			}
		});
		String notif_val = TeleCommandeManager.getInstance(getActivity()).getPrefs(PREF_NAME, "notif");
		CheckBox notif_c = (CheckBox) getView().findViewById(R.id.checkBoxNotif);
		notif_c.setChecked("1".equals(notif_val));
		notif_c.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean checked = ((CheckBox) v).isChecked();
				TeleCommandeManager.getInstance(getActivity()).addPrefs(PREF_NAME, "notif", (checked) ? "1" : "0");
			}
		});

	}

	/**
	 * Any value other than "ir", null included, shows the Wi-Fi panel.
	 */
	public void setContentVisibility(String connection) {
		RelativeLayout cIR = (RelativeLayout) getView().findViewById(R.id.titreConnexionIR);
		RelativeLayout cWifi = (RelativeLayout) getView().findViewById(R.id.titreConnexionWifi);
		if (IR.equals(connection)) {
			cIR.setVisibility(RelativeLayout.VISIBLE);
			cWifi.setVisibility(RelativeLayout.GONE);
		} else {
			cIR.setVisibility(RelativeLayout.GONE);
			cWifi.setVisibility(RelativeLayout.VISIBLE);
		}
	}

	public void setIPConnection() {
		String ip = TeleCommandeManager.getInstance(getActivity()).getPrefs(PREF_NAME, IP);
		EditText codeValeur = (EditText) getView().findViewById(R.id.codeValeur);
		// Skips the unset values, so the field keeps its current text instead of showing "1".
		if (!"1".equals(ip) && !"".equals(ip))
			codeValeur.setText(ip);
	}

	/**
	 * Falls back to the first IR configuration when none is stored, then reads it back before
	 * setting the buttons.
	 */
	public void setIRConnection() {
		String ir_config = TeleCommandeManager.getInstance(getActivity()).getPrefs(PREF_NAME, IR);
		if ("1".equals(ir_config) || "".equals(ir_config)) {
			this.initPrefConnectionIR(IR_CONFIG_1);
			ir_config = TeleCommandeManager.getInstance(getActivity()).getPrefs(PREF_NAME, IR);
		}
		this.setRadioConnectionIR(ir_config);
	}

	public void setRadioConnection(String connection) {
		RadioButton r1 = (RadioButton) getView().findViewById(R.id.radioButtonIr);
		RadioButton r2 = (RadioButton) getView().findViewById(R.id.radioButtonWifi);
		// Anything other than "ir" selects Wi-Fi, and the matching sub-settings are loaded right
		// away.
		if (IR.equals(connection)) {
			r1.setChecked(true);
			setIRConnection();
		} else {
			r2.setChecked(true);
			setWIFIConnection();
		}

		setContentVisibility(connection);
		RadioGroup radioGroup = (RadioGroup) getView().findViewById(R.id.radioConnexion);
		// Set after the initial check, so restoring state in this call does not go through this
		// listener; a user change switches the panel, stores the mode and loads its sub-settings.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radioButtonIr) {
					setContentVisibility(IR);
					TeleCommandeManager.getInstance(getActivity()).addPrefs(PREF_NAME, "connection", IR);
					setIRConnection();
				} else {
					setContentVisibility(WIFI);
					TeleCommandeManager.getInstance(getActivity()).addPrefs(PREF_NAME, "connection", WIFI);
					setWIFIConnection();
				}
			}
		});
	}

	public void setRadioConnectionIR(String ir_config) {
		RadioButton r1 = (RadioButton) getView().findViewById(R.id.radioButtonIr1);
		RadioButton r2 = (RadioButton) getView().findViewById(R.id.radioButtonIr2);
		RadioButton r3 = (RadioButton) getView().findViewById(R.id.radioButtonIr3);
		// Unknown or missing values fall back to the first button.
		if (IR_CONFIG_3.equals(ir_config)) {
			r3.setChecked(true);
		} else if (IR_CONFIG_2.equals(ir_config)) {
			r2.setChecked(true);
		} else {
			r1.setChecked(true);
		}

		// One listener serves all three buttons, and only the button being checked writes, so the
		// uncheck event of the previous button is ignored.
		CompoundButton.OnCheckedChangeListener onChecked = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (buttonView.getId() == R.id.radioButtonIr1) {
						TeleCommandeManager.getInstance(getActivity()).addPrefs(PREF_NAME, IR, IR_CONFIG_1);
					} else if (buttonView.getId() == R.id.radioButtonIr2) {
						TeleCommandeManager.getInstance(getActivity()).addPrefs(PREF_NAME, IR, IR_CONFIG_2);
					} else if (buttonView.getId() == R.id.radioButtonIr3) {
						TeleCommandeManager.getInstance(getActivity()).addPrefs(PREF_NAME, IR, IR_CONFIG_3);
					}
				}
			}
		};
		r1.setOnCheckedChangeListener(onChecked);
		r2.setOnCheckedChangeListener(onChecked);
		r3.setOnCheckedChangeListener(onChecked);
	}

	public void setRadioConnectionWifi(String wifi_config) {
		RadioButton r1 = (RadioButton) getView().findViewById(R.id.radioButtonWifi1);
		RadioButton r2 = (RadioButton) getView().findViewById(R.id.radioButtonWifi2);
		if (WIFI_CONFIG_1.equals(wifi_config)) {
			r1.setChecked(true);
			getView().findViewById(R.id.codeValeur).setVisibility(EditText.GONE);
		} else {
			// Any value other than "Auto" counts as manual: the IP field is filled from prefs and
			// shown.
			r2.setChecked(true);
			setIPConnection();
			getView().findViewById(R.id.codeValeur).setVisibility(EditText.VISIBLE);
		}

		// Tapping the IP field starts TestIpActivity.
		getView().findViewById(R.id.codeValeur).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), TestIpActivity.class);
				getActivity().startActivity(intent);
			}
		});
		r1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					initPrefConnectionWifi(WIFI_CONFIG_1);
					getView().findViewById(R.id.codeValeur).setVisibility(EditText.GONE);
				}
			}
		});
		// Choosing manual only shows the field; "Manu" is stored once the receiver accepts a valid
		// IP.
		r2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					getView().findViewById(R.id.codeValeur).setVisibility(EditText.VISIBLE);
				}
			}
		});
	}

	public void setWIFIConnection() {
		String wifi_config = TeleCommandeManager.getInstance(getActivity()).getPrefs(PREF_NAME, WIFI);
		// An unset Wi-Fi mode defaults to "Auto" and is read back before the radio buttons are
		// set.
		if ("1".equals(wifi_config) || "".equals(wifi_config)) {
			this.initPrefConnectionWifi(WIFI_CONFIG_1);
			wifi_config = TeleCommandeManager.getInstance(getActivity()).getPrefs(PREF_NAME, WIFI);
		}
		this.setRadioConnectionWifi(wifi_config);
	}
}

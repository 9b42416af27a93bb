package com.dalvaren.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import remotetv.sam.ayouchramdss.R;

/**
 * Takes the TV's address and hands it back to the settings screen as the IpTest broadcast.
 */
public class TestIpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testip);
		findViewById(R.id.buttonValider).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String ip = ((EditText) findViewById(R.id.ipValeur)).getText().toString().trim();
				sendBroadcast(new Intent("IpTest").putExtra(ReglageFragment.IP, ip));
				finish();
			}
		});
	}
}

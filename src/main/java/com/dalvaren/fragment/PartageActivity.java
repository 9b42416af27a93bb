/*
 * Shows a sharing screen with four buttons that share the app through the Facebook share dialog,
 * the Twitter app, Google+ or a mail chooser. A UiLifecycleHelper built in onViewCreated tracks
 * the Facebook dialog call and receives the fragment's pause, resume, save and destroy events, so
 * it must exist before those methods run. When no Twitter app is found, or the Facebook dialog
 * cannot be shown, an alert names the network by filling the __APP__ placeholder of the share
 * error string.
 */
package com.dalvaren.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.FacebookDialog.ShareDialogBuilder;
import com.google.android.gms.plus.PlusShare;
import com.dalvaren.manager.MasterFragment;

import java.util.Iterator;
import java.util.List;

import remotetv.sam.ayouchramdss.R;

public class PartageActivity extends MasterFragment {

	private UiLifecycleHelper uiHelper;
	
	/**
	 * Session callback handed to the helper; its body ignores every session change.
	 */
	private StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			
		}
	};
	 

	/**
	 * Builds a share dialog for a fixed store link and picture and gives the pending call to
	 * uiHelper so its result can be tracked across the activity lifecycle; any exception while
	 * building or presenting falls back to the error alert.
	 */
	final void shareFacebook() {
		try {
			ShareDialogBuilder builder = new FacebookDialog.ShareDialogBuilder(getActivity());
			builder.setLink("https://play.google.com/store/apps/details?id=com.example.remoteapp");
			builder.setPicture("http://www.maker.example/artwork.png");
			FacebookDialog dialog = builder.build();
			uiHelper.trackPendingDialogCall(dialog.present());
		} catch (Exception e) {
			e.printStackTrace();
			new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.app_name)).setMessage(getString(R.string.share_error).replace("__APP__", "Facebook")).setPositiveButton(getString(R.string.share_close), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setIcon(R.drawable.icon).show();
		}
	}
	


	/**
	 * Sends plain text only to a Twitter activity: the handler list is searched for a package
	 * starting with "com.twitter", and the intent is made explicit for the first one found.
	 */
	final void shareTwitter() {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
	        intent.setType("text/plain");
	        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_twitter));

	        
	        boolean found = false;

	        // gets the list of activities that can handle the intent.
	        List resInfo = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	        Iterator it = resInfo.iterator();

	        // look for Twitter
	        while (it.hasNext()) {
	            ResolveInfo resolveInfo = (ResolveInfo)it.next();
	            if(resolveInfo.activityInfo.packageName.startsWith("com.twitter")) {
	                intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
	                found = true;
	                break;
	            }
	        }

	        // With no Twitter handler the intent is never started, so no generic chooser appears;
	        // only the error alert is shown.
	        if (!found) {
	        	new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.app_name)).setMessage(getString(R.string.share_error).replace("__APP__", "Twitter")).setPositiveButton(getString(R.string.share_close), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setIcon(R.drawable.icon).show();
	        } else {
	        	startActivity(intent);
	        }
		} catch (android.content.ActivityNotFoundException e) {
			// Raised by startActivity when the targeted activity cannot be launched; it shows the
			// same alert as the not-found case.
			new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.app_name)).setMessage(getString(R.string.share_error).replace("__APP__", "Twitter")).setPositiveButton(getString(R.string.share_close), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setIcon(R.drawable.icon).show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.partage, container, false);
	}
	
	@Override
	public void onDestroy() {
		uiHelper.onDestroy();
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	/**
	 * Lets the helper keep its pending dialog call in the saved state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		uiHelper.onSaveInstanceState(outState);
	}

	/**
	 * Creates uiHelper before wiring the buttons, and setHasOptionsMenu lets this fragment add
	 * options menu entries.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setHasOptionsMenu(true);
		uiHelper = new UiLifecycleHelper(getActivity(),callback);
		uiHelper.onCreate(savedInstanceState);
		getView().findViewById(R.id.partageFB).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				shareFacebook();
			}
		});
		getView().findViewById(R.id.partageTwitter).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				shareTwitter();
			}
		});
		getView().findViewById(R.id.partageGoogle).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				shareGoogle();
			}
		});
		getView().findViewById(R.id.partageMail).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				shareMail();
			}
		});
	}
	
	/**
	 * Opens the Google+ share box with the mail text converted from HTML, started with request
	 * code 0.
	 */
	public void shareGoogle() {
		Intent shareIntent = new PlusShare.Builder(getActivity()).setType("text/plain").setText(Html.fromHtml(getString(R.string.share_mail))).getIntent();
		startActivityForResult(shareIntent, 0);
	}
	
	/**
	 * Offers the HTML share text, with the app name as subject, to any app accepting text/html
	 * through a chooser titled with share_title.
	 */
	public void shareMail() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.share_mail)));
		intent.setType("text/html");
		startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
	}
}

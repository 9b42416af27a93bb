package com.telsaza.tvremotecontrol;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.b.c.e;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;
import com.ldf.lamosel.version.a;
import com.dalvaren.adapter.MenuAdapter;
import com.dalvaren.dao.ItemMenu;
import com.dalvaren.fragment.PartageActivity;
import com.dalvaren.fragment.ReglageFragment;
import com.dalvaren.fragment.SuggestionFragment;
import com.dalvaren.fragment.TeleComFragment;
import com.dalvaren.manager.CustomApp;
import com.dalvaren.manager.TeleCommandeManager;
import com.dalvaren.manager.Tracking;
import com.dalvaren.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import remotetv.sam.ayouchramdss.R;

public class HomeTelec extends ActionBarActivity {
	/**
	 * Maps each drawer tag to the fragment class shown for it. Insertion order matters because
	 * getTagName keeps the last matching key. TAG_NOTE has no entry; the note item opens an
	 * external link in the click handler and in goContent instead.
	 */
	public static final Map mapFragment = Collections
			.synchronizedMap(new LinkedHashMap());
	public static final String TAG_HOME = "mdSamsung://Home";
	public static final String TAG_REGLAGES = "mdSamsung://Reglages";
	public static final String TAG_SUGGESTION = "mdSamsung://Suggestion";
	public static final String TAG_SHARE = "mdSamsung://Share";
	public static final String TAG_APP = "mdSamsung://App";
	public static final String TAG_NOTE = "mdSamsung://Note";

	/**
	 * Set from outside through setRefreshMenuItem. It is null until then, and setPullToRefresh
	 * does nothing while it is null.
	 */
	private MenuItem refreshMenuItem;

	/**
	 * Menu items shown once a TV has been detected
	 */
	final List getFullMenu() {
		// Same as getLightMenu plus the note entry, inserted before share; the receiver swaps it
		// into the adapter when a TV is found.
		List items = new ArrayList();
		items.add(new ItemMenu(getString(R.string.menuTelec), TAG_HOME,
				R.drawable.ic_menu_home));
		items.add(new ItemMenu(getString(R.string.menuParam), TAG_REGLAGES,
				R.drawable.ic_menu_manage));
		items.add(new ItemMenu(getString(R.string.menuSuggestion),
				TAG_SUGGESTION, R.drawable.ic_menu_find));
		items.add(new ItemMenu(getString(R.string.menuNote), TAG_NOTE,
				R.drawable.ic_menu_myplaces));
		items.add(new ItemMenu(getString(R.string.menuPartage), TAG_SHARE,
				R.drawable.ic_menu_share));
		items.add(new ItemMenu(getString(R.string.menu_our_apps), TAG_APP,
				R.drawable.menu_applications));
		return items;
	}

	static {
		mapFragment.put(TAG_HOME, TeleComFragment.class);
		mapFragment.put(TAG_REGLAGES, ReglageFragment.class);
		mapFragment.put(TAG_SUGGESTION, SuggestionFragment.class);
		mapFragment.put(TAG_SHARE, PartageActivity.class);
		mapFragment.put(TAG_APP, e.class);
	}
	/**
	 * Refers to the most recently created HomeTelec and is null until the first onCreate.
	 */
	private static HomeTelec instance = null;

	public static HomeTelec getInstance() {
		return instance;
	}

	/**
	 * Last intent actually applied to the content frame by executeOngletChange.
	 */
	Intent currentIntent;
	/**
	 * Intent waiting for the drawer to finish closing; onDrawerClosed replays it, and the replay
	 * resets it to null.
	 */
	Intent currentIntentToDo;
	/**
	 * Receives TV discovery and connectivity events
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Actions are matched with contains rather than equals. None of the six names
			// registered in onCreate contains another, so each action reaches only its own branch.
			if (action.contains("teleComFound")) {
				setPullToRefresh(false);
				setSubTitle(getString(R.string.tvdetecte));
				// A found TV unlocks the full menu with the note entry. The null check is needed
				// because the adapter is only created in initMenu.
				if (adapter != null)
					adapter.setFullMenu(getFullMenu());

			} else if (action.contains("teleComNotFound")) {
				setPullToRefresh(false);
				setSubTitle(getString(R.string.aucuneDetection));
			} else if (action.contains("wifiKo")) {
				setPullToRefresh(true);
				setSubTitle(getString(R.string.aucunWifi));
			} else if (action.contains("wifiOk")) {
				setPullToRefresh(true);
				// Wi-Fi is back, so a new scan for compatible boxes starts with the spinner on;
				// the subtitle is left unchanged here.
				TeleCommandeManager
						.getInstance(getApplicationContext())
						.scanCompatibleBox();
			} else if (action.contains("wifiLoading")) {
				setPullToRefresh(true);
				setSubTitle(getString(R.string.searchWifi));
			} else if (action.contains("teleSearch")) {
				setPullToRefresh(true);
				setSubTitle(getString(R.string.rechercheTV));
			}
		}
	};

	/**
	 * Interstitial built by prepareInterstitial from onResume.
	 */
	InterstitialAd interstitial;
	/**
	 * Key of the selected content, as resolved by getTagName or set by setSelectedButtonAdapter.
	 */
	private String currentTag = "";

	/**
	 * Home-screen intent; goContent compares against this exact object, not its URI.
	 */
	private Intent defaultMenu;
	private ListView mDrawerListView;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	MenuAdapter adapter;
	private Fragment mContent;

	/**
	 * Enabling the home button lets onOptionsItemSelected receive android.R.id.home to toggle the
	 * drawer. The subtitle starts as the TV search text until the receiver reports a result.
	 */
	private void initActionBar() {

		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setHomeButtonEnabled(true);
		bar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.menu_bkg));
		setSubTitle(getString(R.string.rechercheTV));

	}

	private void initDrawer() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle also acts as the drawer listener, so a tab chosen while the drawer is open is
		// applied only once the drawer has closed.
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.string.app_name, /* "open drawer" description */
		R.string.app_name /* "close drawer" description */
		) {

			public void onDrawerClosed(View view) {
				// With the drawer now closed, executeOngletChange takes its direct branch, which
				// applies the intent and clears the pending one.
				if(currentIntentToDo != null){
					executeOngletChange(currentIntentToDo);
				}
			}

			public void onDrawerOpened(View drawerView) {
				
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	private void initMenu() {
		mDrawerListView = (ListView) findViewById(R.id.left_drawer_list);
		// Starts with the light menu; the receiver swaps in the full one when a TV is found.
		adapter = new MenuAdapter(this, getLightMenu());
		mDrawerListView.setAdapter(adapter);
		defaultMenu = new Intent()
				.setData(Uri.parse(HomeTelec.TAG_HOME)).putExtra("title",
						getString(R.string.menuTelec));
		// Shows the home fragment at startup through the same path as a drawer click.
		goDefaultMenuBis();
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Each click builds a fresh intent carrying the item's URL, store id and title,
				// which are the fields goContent and showSelectedContent read.
				ItemMenu item = ((MenuAdapter) parent.getAdapter())
						.getItemAtPosition(pos);
				Intent intent = new Intent();
				intent.setData(Uri.parse(item.getUrl()));
				intent.putExtra("store", item.getStore());
				intent.putExtra("title", item.getTitre());
				String link = getString(R.string.market_link);
				// The note entry bypasses the fragment switch. It opens the store link only if
				// some app can handle it, and it is tracked as a screen either way.
				if (item.getUrl().equals(HomeTelec.TAG_NOTE)) {
					Intent noteIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(link));
					if (noteIntent.resolveActivity(getPackageManager()) != null) {
						startActivity(noteIntent);
					}
					Tracking.trackScreen(getApplicationContext(), "NoteFragment");
				} else {
					executeOngletChange(intent);
				}
			}

		});

		plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

	}
	
	public void executeOngletChange(Intent it){
		// Uses the intent's own title extra as the new title.
		executeOngletChange(it, it.getStringExtra("title"));
	}
	
	public void executeOngletChange(Intent it, String newTitle){
		// Intents without data skip the switch but still update the title.
		if (it.getDataString() != null) {
			// A switch requested while the drawer is open is deferred. The intent is stored and
			// the drawer is closed, and onDrawerClosed then calls back in here.
			if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
				setTagTodo(it);
				mDrawerLayout.closeDrawer(Gravity.START);
			} else {
				setTagTodo(null);
				goContent(it);
				currentIntent = it;
			}
		}
		showSelectedContent(newTitle, it.getStringExtra("title")); 
	}



	@Override
	public void finish() {
		// Only the last activity of the task marks the whole app as finishing.
		if (isTaskRoot()) {
			CustomApp.setAppFinishing();
		}
		super.finish();
	}

	public Intent getDefaultMenu() {
		// Built lazily so callers get a home intent even before initMenu runs; initMenu replaces
		// it with its own, and goContent compares against that one.
		if (defaultMenu == null)
			defaultMenu = new Intent()
					.setData(Uri.parse(HomeTelec.TAG_HOME)).putExtra("title",
							getString(R.string.menuTelec));
		return defaultMenu;
	}

	/**
	 * Prefers the adapter's title for url and falls back to defaultTitle when there is no adapter
	 * or no matching item.
	 */
	public String getMenuTitle(String url, String defaultTitle) {
		String result = defaultTitle;
		if (adapter != null) {
			ItemMenu item = adapter.getItemMenu(url);
			if (item != null) {
				result = item.getTitre();
			}
		}
		return result;

	}

	public String getTagName(String tag) {
		// Checks every key and keeps the last one that contains tag. For example, TAG_REGLAGES
		// gives TAG_REGLAGES, and TAG_NOTE matches nothing and gives TAG_HOME. An empty tag
		// matches every key and gives TAG_APP.
		String result = "";
		Set set = mapFragment.entrySet();
		for (Iterator it = set.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			result = ((String) entry.getKey()).contains(tag) ? (String) entry.getKey()
					: result;
		}
		return "".equals(result) ? HomeTelec.TAG_HOME : result;

	}

	public void goContent(Intent intent) {
		String segments[] = intent.getDataString().replace("mdSamsung://", "")
				.split("/");

		String action = "";
		String packg = intent.getStringExtra("store");
		// Any URI not using the mdSamsung scheme is treated as an external link.
		if ("mdSamsung".equals(intent.getScheme())) {

			if (segments.length >= 1)
				action = segments[0].toLowerCase(Locale.getDefault());
			// Title and adapter highlight are updated before the fragment is swapped.
			showSelectedContent(intent.getDataString(), intent.getStringExtra("title"));
			if ("home".equals(action)) {
				setSelectedButton(HomeTelec.TAG_HOME);
			} else if ("reglages".equals(action)) {
				setSelectedButton(HomeTelec.TAG_REGLAGES);
			} else if ("share".equals(action)) {
				setSelectedButton(HomeTelec.TAG_SHARE);
			} else if ("app".equals(action)) {
				setSelectedButton(HomeTelec.TAG_APP);
			} else if ("note".equals(action)) {
				// Note opens the store link and leaves the current fragment in place.
				String link = getString(R.string.market_link);
				Intent noteIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(link));
				if (noteIntent.resolveActivity(getPackageManager()) != null) {
					startActivity(noteIntent);
				}

			} else if ("suggestion".equals(action)) {
				setSelectedButton(HomeTelec.TAG_SUGGESTION);
			} else {
				// Unknown actions redirect to defaultMenu. The identity check stops recursion,
				// because a call with defaultMenu itself selects home directly.
				if (intent != defaultMenu) {
					goDefaultMenu();
				} else {
					setSelectedButton(HomeTelec.TAG_HOME);
				}
			}
		} else {
			// Opens the URL when some activity resolves it; otherwise opens the store page for the
			// package in the "store" extra.
			if (isIntentAvailable(intent.getDataString())) {
				intent.setAction(Intent.ACTION_VIEW);
				startActivity(intent);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + packg)));
			}

			mDrawerLayout.closeDrawers();
		}

	}

	public void goDefaultMenu() {
		goContent(defaultMenu);
	}

	public void goDefaultMenuBis() {
		// Unlike goDefaultMenu, this goes through executeOngletChange, so it respects an open
		// drawer and also sets the title.
		executeOngletChange(getDefaultMenu(), getDefaultMenu().getStringExtra("title"));
	}

	public boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		// Looks at the front task. It returns true when that task belongs to another package, and
		// false for this app or the com.android.vending package.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(2);
		ActivityManager.RunningTaskInfo info = tasks.get(0);
		if (!tasks.isEmpty()) {
			if (info.topActivity.getPackageName().equals("com.android.vending")) {
				return false;
			}
			if (!info.topActivity.getPackageName().equals(
					context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public boolean isIntentAvailable(String url) {
		// True when at least one activity handles ACTION_VIEW on url with the default category.
		final Intent viewIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		final PackageManager packageManager = getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(
				viewIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Large and extra-large screens are locked to landscape.
		if (Utils.isLarge(this) || Utils.isXLarge(this))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.global);
		// Registers exactly the six actions the receiver handles; onDestroy unregisters it.
		IntentFilter filter = new IntentFilter("teleComFound");
		filter.addAction("teleComNotFound");
		filter.addAction("wifiKo");
		filter.addAction("wifiOk");
		filter.addAction("wifiLoading");
		filter.addAction("teleSearch");
		
		registerReceiver(receiver, filter);
		instance = this;
		// initMenu shows the home screen through executeOngletChange, which reads mDrawerLayout,
		// so initDrawer must run first.
		initActionBar();
		initDrawer();
		initMenu();
		a.b().a(this, this);
	}

	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that isn't
			// registered, hence the catch.
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		com.ldf.lamosel.voting.a.a().e(this);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {

		// The menu key toggles the drawer.
		case KeyEvent.KEYCODE_MENU:
			if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
				mDrawerLayout.closeDrawer(Gravity.START);
			} else {
				mDrawerLayout.openDrawer(Gravity.START);
			}
			break;
		// Back is swallowed on press; onKeyUp finishes the activity on release.
		case KeyEvent.KEYCODE_BACK:
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			result = true;
			break;
		default:
			result = super.onKeyUp(keyCode, event);
			break;
		}
		return result;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button toggles the drawer; all other items are left unhandled.
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
				mDrawerLayout.closeDrawers();
			} else {
				mDrawerLayout.openDrawer(Gravity.START);
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		CustomApp.setInvisible();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Syncs the drawer indicator with the drawer's restored state.
		if (mDrawerToggle != null)
			mDrawerToggle.syncState();
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-posts the launch notification on every resume while the preference allows it.
		createNotification();

		// Runs when returning from background or when opened from the notification.
		if (CustomApp.isInBackground()
				|| getIntent().getBooleanExtra("fromNotif", false)) {

			a.b().a(this, this);
			com.ldf.lamosel.voting.a.a().b();
			// Skipped while CustomApp reports an interstitial as launched. Resetting fromNotif
			// stops a later resume with the same intent from counting as a notification launch.
			if (!CustomApp.isInterstitialLaunched()) {
				CustomApp.setInterstitialAsked(true);

				prepareInterstitial();
				getIntent().putExtra("fromNotif", false);
			}
		}
		if (plusOneButton != null) {
			plusOneButton
					.initialize(
							"https://play.google.com/store/apps/details?id=com.siwzinbecovery.PhotoRecovery.DeletedPhotoRecoverypro",
							111);
		}

		plusOneButton
				.setVisibility(getResources().getBoolean(R.bool.one_plus) ? View.VISIBLE
						: View.GONE);
		// Marks the app visible; onPause clears this.
		CustomApp.setVisible(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Acts only when the app itself has just gone to background and no interstitial was shown.
		if (!CustomApp.isInterstitialShown()
				&& CustomApp.checkIfAppJustGoInBackground(this)) {
			CustomApp.log("---CHRONO pause");
			com.ldf.lamosel.voting.a.a().d(this);

		}

	}

	public void setRefreshMenuItem(MenuItem refreshMenuItem) {
		this.refreshMenuItem = refreshMenuItem;
		// Reflects the current scan state immediately, because events that arrived while
		// refreshMenuItem was null changed nothing.
		setPullToRefresh(TeleCommandeManager.getInstance(this).isScanning());
	}

	private synchronized void setSelectedButton(String tag) {
		setSelectedButton(tag, true);
	}

	private synchronized void setSelectedButton(String tag, boolean saveAdmob) {
		// currentTag is the mapFragment key resolved from tag, so a partial tag still maps to a
		// class.
		currentTag = getTagName(tag);
		Fragment fragment = getSupportFragmentManager()
				.findFragmentByTag(tag);
		// Nothing is replaced when a fragment with this tag already exists, so re-selecting the
		// current tab keeps its state.
		if (fragment == null) {
			Bundle bundle = new Bundle();
			bundle.putCharSequence("idPub",
					getString(R.string.ADMOB_ID_REGLAGE));
			// Every fragment receives the ad unit id under "idPub".
			mContent = Fragment.instantiate(this,
					((Class) mapFragment.get(currentTag)).getName(), bundle);
			// commitAllowingStateLoss lets the swap run from callbacks after state was saved. The
			// transaction is not kept if that state is later restored.
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame, mContent, tag)
					.commitAllowingStateLoss();

		}

	}

	public synchronized void setSelectedButtonAdapter(String tag) {
		// Ignores tags the menu doesn't list, so currentTag and the highlight change only for real
		// menu items.
		if (adapter != null && adapter.getItemMenu(tag) != null) {
			currentTag = tag;
			adapter.setSelectedByTag(tag);
			adapter.notifyDataSetChanged();
		}
	}
	public void createNotification() {
		// Shown only when the "notif" preference under "telec_samsung" equals "1".
		if ("1".equals(TeleCommandeManager.getInstance(this).getPrefs("telec_samsung",
				"notif"))) {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this)
					.setSmallIcon(R.drawable.notif)
					.setColor(Color.BLACK)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.launchApp));
			// Creates an explicit intent for an Activity in your app
			Intent resultIntent = new Intent(this, HomeTelec.class);
			// Read in onResume so the launch is treated as a return to the app.
			resultIntent.putExtra("fromNotif", true);
			// The stack builder object will contain an artificial back stack
			// for the
			// started Activity.
			// This ensures that navigating backward from the Activity leads out
			// of
			// your app to the Home screen.
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
			// Adds the back stack for the Intent (but not the Intent itself)
			stackBuilder.addParentStack(HomeTelec.class);
			// Adds the Intent that starts the Activity to the top of the stack
			stackBuilder.addNextIntent(resultIntent);
			// FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its extras. With the
			// fixed notify id, repeated calls replace the notification instead of adding new ones.
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// mId allows you to update the notification later on.
			mNotificationManager.notify(987, mBuilder.build());

		}
	}

	/**
	 * While refreshing, shows a white-tinted progress spinner in place of the refresh action;
	 * otherwise it restores the plain item.
	 */
	final void setPullToRefresh(boolean refreshing) {
		if (refreshMenuItem != null) {
			if (refreshing) {

				LayoutInflater inflater = (LayoutInflater) getSupportActionBar()
						.getThemedContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				View progressView = inflater.inflate(R.layout.action_bar_progress, null);
				((ProgressBar) progressView.findViewById(R.id.progressLoading)).getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white),
						PorterDuff.Mode.SRC_IN);
				MenuItemCompat.setActionView(refreshMenuItem, progressView);

			} else {
				MenuItemCompat.setActionView(refreshMenuItem, null);

			}

		}

	}

	public void setSubTitle(String title) {
		// The bar can be null depending on the theme, so the subtitle is set only when one exists.
		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setSubtitle(title);
		}
	}

	public void setTagTodo(Intent intentToDo) {
		currentIntentToDo = intentToDo;
	}

	public void showSelectedContent(String url, String defaultTitle) {
		// url doubles as the adapter tag, so the highlight changes only when it matches a menu
		// item's URL.
		setSelectedButtonAdapter(url);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(getMenuTitle(url, defaultTitle));
		}

	}

	/**
	 * Menu items shown before a TV has been detected
	 */
	private List getLightMenu() {
		// Menu used before any TV is detected: the full menu minus the note entry.
		List items = new ArrayList();
		items.add(new ItemMenu(getString(R.string.menuTelec), TAG_HOME,
				R.drawable.ic_menu_home));
		items.add(new ItemMenu(getString(R.string.menuParam), TAG_REGLAGES,
				R.drawable.ic_menu_manage));
		items.add(new ItemMenu(getString(R.string.menuSuggestion),
				TAG_SUGGESTION, R.drawable.ic_menu_find));
		items.add(new ItemMenu(getString(R.string.menuPartage), TAG_SHARE,
				R.drawable.ic_menu_share));
		items.add(new ItemMenu(getString(R.string.menu_our_apps), TAG_APP,
				R.drawable.menu_applications));
		return items;
	}

	private void prepareInterstitial() {
		// The listener keeps CustomApp's shared ad flags in step. Opening marks the ad shown and
		// resets startchrono, and closing clears the launched and asked flags.
		CustomApp.setInterstitialAsked(true);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.ADMOB_INTER));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {

				CustomApp.startchrono = 0;
			}

			@Override
			public void onAdClosed() {
				CustomApp.setInterstitialLaunched(false);
				CustomApp.setInterstitialAsked(false);

			}

			@Override
			public void onAdOpened() {
				CustomApp.setInterstitialShown(true);
				CustomApp.startchrono = 0;
			}
		});
		interstitial.loadAd(adRequest);

	}

	private PlusOneButton plusOneButton;

}

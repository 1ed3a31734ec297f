/*
 * Hosts the main screen: a navigation drawer plus a fragment container that starts with
 * HomeFragment and stacks the missions list or pre-flight checks over it on the back stack.
 * onCreate wires the drawer, requests runtime permissions, routes to login when no credential is
 * stored, and subscribes to MainViewModel LiveData for log-file URIs, the agro-user flag and the
 * count of unsent flight logs. The isUpdateDownloadInProgress flag, set while the update spinner
 * shows, makes back presses, drawer selections and most home-screen callbacks return without
 * acting. Permissions still missing after the request lead to a dialog that closes the activity.
 */
package com.lanvatro.sky.ui.main;

import static com.lanvatro.sky.data.TranslationRepositoryKt.translate;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lanvatro.sky.R;
import com.lanvatro.sky.data.LocalCache;
import com.lanvatro.sky.data.model.UserDetails;
import com.lanvatro.sky.data.prefs.AppSharedPrefs;
import com.lanvatro.sky.logging.PlatformInfoLogs;
import com.lanvatro.sky.services.Cloudwatch;
import com.lanvatro.sky.ui.base.BaseActivity;
import com.lanvatro.sky.ui.findmydrone.FindMyDroneActivity;
import com.lanvatro.sky.ui.flight_logs.FlightLogsActivity;
import com.lanvatro.sky.ui.login.LoginActivity;
import com.lanvatro.sky.ui.main.existingmissions.ExistingMissionsListFragment;
import com.lanvatro.sky.ui.main.existingmissions.ExistingMissionsListListener;
import com.lanvatro.sky.ui.main.home.HomeFragment;
import com.lanvatro.sky.ui.main.home.HomeFragmentListener;
import com.lanvatro.sky.ui.manage_account.ManageAccountActivity;
import com.lanvatro.sky.ui.missions_patterns.MissionsPatternsActivity;
import com.lanvatro.sky.ui.offlinemaps.OfflineMapsActivity;
import com.lanvatro.sky.ui.precheck.PreFlightChecksFragment;
import com.lanvatro.sky.ui.preferences.PreferencesActivity;
import com.lanvatro.sky.utils.IntentUtils;
import com.lanvatro.sky.utils.VersionUtils;
import com.lanvatro.sky.views.BadgeTextView;
import com.google.android.material.navigation.NavigationView;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
		HomeFragmentListener,
		ExistingMissionsListListener {
	/**
	 * Matched in onRequestPermissionsResult to recognise the answer to the request made by
	 * checkAndRequestPermissions.
	 */
	private static final int REQUEST_PERMISSION_CODE = 12345;
	private static final String[] REQUIRED_PERMISSION_LIST = new String[]{
			Manifest.permission.VIBRATE,
			Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.WAKE_LOCK,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.CHANGE_WIFI_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE
	};
	/**
	 * Used from API 33 (TIRAMISU) on, where READ_MEDIA_IMAGES takes the place of the two
	 * external-storage permissions in the older list.
	 */
	private static final String[] REQUIRED_PERMISSION_LIST_33 = new String[]{
			Manifest.permission.VIBRATE,
			Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.WAKE_LOCK,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.CHANGE_WIFI_STATE,
			Manifest.permission.READ_MEDIA_IMAGES,
			Manifest.permission.READ_PHONE_STATE
	};
	private DrawerLayout drawerLayout;
	/**
	 * Filled by checkAndRequestPermissions and trimmed by onRequestPermissionsResult; any entry
	 * left afterwards triggers the closing dialog.
	 */
	private List<String> missingPermission = new ArrayList<>();
	private MainViewModel mainViewModel;
	/**
	 * Built lazily on the first showUpdateDownloadSpinner call and reused for later shows and
	 * hides.
	 */
	private AlertDialog updateDownloadDialog;
	private boolean isUpdateDownloadInProgress = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// Scoped to this activity through ViewModelProvider, so the same instance survives
		// configuration changes.
		mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);

		AppCenter.start(getApplication(), "<APP_CENTER_APP_SECRET>",
				Analytics.class, Crashes.class);

		setNavigationViewListener();
		checkAndRequestPermissions();

		// Only on a fresh start: after recreation the FragmentManager restores the existing
		// HomeFragment, and adding another would place a second copy in the container.
		if (savedInstanceState == null) {
			openHomeFragment();
		}

		drawerLayout = findViewById(R.id.drawer_layout);
		// Each list of log-file URIs, emitted after sendSupportEmail asks for it, opens a mail
		// composer addressed to the translated support address with those files attached.
		mainViewModel.getLogFilesUrisListLiveData().observe(this, logFilesUris -> {
			Timber.d("log files uris %s", logFilesUris.toString());
			IntentUtils.sendMailWithFilesForResult(this,
					new String[]{translate("support_mail_address")},
					null,
					logFilesUris);
		});

		PlatformInfoLogs.log();
		// finish() inside this check does not return from onCreate, so the steps after it still
		// run even when the user is sent to login.
		checkIfCredentialSaved();
		mainViewModel.sendLogs();

		Cloudwatch.info("main screen info");

		mainViewModel.loadUser();
		mainViewModel.isAgroUserLiveData().observe(this, isAgroUser -> {
			hideSaturn();
		});

		Timber.d("main screen");
		Timber.d("installer=%s", VersionUtils.installer(this));
	}

	/**
	 * Resets the cached user details to an empty UserDetails, then opens LoginActivity and
	 * finishes so back from login does not return here.
	 */
	private void checkIfCredentialSaved() {
		if (AppSharedPrefs.getInstance().getLoginCredential() == null) {
			LocalCache.getInstance().saveUserDetails(new UserDetails(), true);
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	private void openHomeFragment() {
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.fragment_container_view, new HomeFragment(), "HomeFragment")
				.commit();
	}

	/**
	 * Because the other screens are added over HomeFragment rather than replacing it, this can
	 * stay true while the missions list or pre-check is shown on top.
	 */
	public boolean isHomeScreenVisible() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("HomeFragment");
		return fragment != null && fragment.isVisible();
	}

	/**
	 * Sets the flag first, then shows a non-cancelable overlay from wait_overlay_layout with two
	 * translated lines; repeated calls reuse the same dialog and skip show() while it is already
	 * visible.
	 */
	public void showUpdateDownloadSpinner() {
		isUpdateDownloadInProgress = true;

		if (this.updateDownloadDialog == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.wait_overlay_layout, null);
			TextView firstLine = view.findViewById(R.id.first_line);
			TextView secondLine = view.findViewById(R.id.second_line);
			firstLine.setText(translate("downloading_update"));
			secondLine.setText(translate("do_not_switch_screens"));

			this.updateDownloadDialog = new AlertDialog.Builder(this)
					.setView(view)
					.setCancelable(false).create();

			// A transparent window background leaves only the overlay layout's own drawing
			// visible.
			if (this.updateDownloadDialog.getWindow() != null) {
				this.updateDownloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			}
		}

		if (this.updateDownloadDialog.isShowing() == false) {
			this.updateDownloadDialog.show();
		}
	}

	/**
	 * Clears the flag even when no dialog was ever created, so calling it without a prior show
	 * only resets the flag.
	 */
	public void hideUpdateDownloadSpinner() {
		isUpdateDownloadInProgress = false;
		if (this.updateDownloadDialog != null) {
			if (this.updateDownloadDialog.isShowing() == true) {
				this.updateDownloadDialog.dismiss();
			}
		}
	}

	public boolean isUpdateDownloadInProgress() {
		return isUpdateDownloadInProgress;
	}

	/**
	 * Order matters: a running download blocks back entirely, then an open drawer is closed, then
	 * a back-stack entry such as the missions list or pre-check is popped, and only on the bare
	 * home screen is exit confirmed.
	 */
	@Override
	public void onBackPressed() {
		if (isUpdateDownloadInProgress) {
			return;
		}

		if (isDrawerOpened()) {
			closeDrawer();
		} else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			super.onBackPressed();
		} else {
			new AlertDialog.Builder(this)
					.setTitle(translate("warning"))
					.setMessage(translate("exit_app"))
					.setPositiveButton(translate("exit"), (dialog, which) -> {
						this.finish();
					})
					.setNegativeButton(translate("cancel"), null).show();
		}
	}

	/**
	 * Picks the list by SDK level, collects every permission not yet granted into
	 * missingPermission, and asks for all of them in one request; below API 23 (M) no runtime
	 * request is made.
	 */
	private void checkAndRequestPermissions() {
		String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? REQUIRED_PERMISSION_LIST_33 : REQUIRED_PERMISSION_LIST;
		for (String requiredPermission : permissions) {
			if (ContextCompat.checkSelfPermission(this, requiredPermission) != PackageManager.PERMISSION_GRANTED) {
				missingPermission.add(requiredPermission);
			}
		}
		// Request if someone is missing
		if (!missingPermission.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ActivityCompat.requestPermissions(this, missingPermission.toArray(new String[missingPermission.size()]), REQUEST_PERMISSION_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSION_CODE) {
			// Removes each granted permission by name, so denied ones stay. Example: with missing
			// [ACCESS_FINE_LOCATION, READ_PHONE_STATE] and only location granted, READ_PHONE_STATE
			// remains and the closing dialog appears.
			for (int i = grantResults.length - 1; i >= 0; i--) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					missingPermission.remove(permissions[i]);
				}
			}
		}
		// Non-cancelable, so the only way out is OK, which finishes the activity.
		if (!missingPermission.isEmpty()) {
			new AlertDialog.Builder(this)
					.setMessage("Missing permissions!!!\n" +
							"this app can NOT run without all the required permissions\n" +
							"the app will close now")
					.setCancelable(false)
					.setPositiveButton(translate("ok"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							finish();
						}
					}).show();
		}

	}

	/**
	 * Only an OK button is set; confirming clears the cached user details and the stored
	 * credential and finishes, so a later start of this activity is routed to login by
	 * checkIfCredentialSaved.
	 */
	private void logOut() {
		new AlertDialog.Builder(this)
				.setTitle(translate("log_out_"))
				.setPositiveButton(translate("ok"), (dialog, which) -> {
					dialog.dismiss();
					LocalCache.getInstance().saveUserDetails(new UserDetails(), true);
					AppSharedPrefs.Companion.getInstance().setLoginCredential(null);
					finish();
				}).show();
	}

	/**
	 * The result arrives asynchronously through the log-file URI observer registered in onCreate,
	 * which opens the mail composer.
	 */
	public void sendSupportEmail() {
		mainViewModel.loadLogFilesUris();
	}

	/**
	 * Returns true in every case, including while a download runs, so the selection counts as
	 * handled; support leaves the drawer open while the other listed items close it.
	 */
	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		if (isUpdateDownloadInProgress) {
			return true;
		}
		int id = item.getItemId();
		switch (id) {
			case R.id.nav_find_my_drone:
				Timber.d("onNavigationItemSelected: find my drone");
				onFindMyDroneClick();
				closeDrawer();
				break;
			case R.id.selector_support:
				Timber.d("onNavigationItemSelected: support");
				sendSupportEmail();
				break;
			case R.id.nav_manage_account:
				Timber.d("onNavigationItemSelected: manage account");
				onManageAccountClick();
				closeDrawer();
				break;
			case R.id.nav_logout:
				Timber.d("onNavigationItemSelected: logout");
				closeDrawer();
				logOut();
				break;
			case R.id.nav_preferences:
				Timber.d("onNavigationItemSelected: preferences");
				onPreferencesClick();
				closeDrawer();
				break;
			case R.id.flightLogs:
				Timber.d("onNavigationItemSelected: flightLogs");
				onFlightLogsClick();
				closeDrawer();
				break;
			default:
				break;
		}
		return true;
	}

	private void onManageAccountClick() {
		ManageAccountActivity.start(this);
	}

	private void onFindMyDroneClick() {
		FindMyDroneActivity.start(this, null);
	}

	private void onFlightLogsClick() {
		FlightLogsActivity.start(this);
	}

	private void onPreferencesClick() {
		PreferencesActivity.start(this);
	}

	private void showSaturn() {
		NavigationView navigationView = findViewById(R.id.nav_view);
		Menu navMenu = navigationView.getMenu();
		navMenu.findItem(R.id.selector_docking_station).setVisible(true);
	}

	/**
	 * Hides the docking-station item whose translated title is set in setNavigationViewListener.
	 */
	private void hideSaturn() {
		NavigationView navigationView = findViewById(R.id.nav_view);
		Menu navMenu = navigationView.getMenu();
		navMenu.findItem(R.id.selector_docking_station).setVisible(false);
	}

	/**
	 * Reads user details from LocalCache once, so the header shows what is cached when onCreate
	 * runs; after setting translated titles it gives the flight-logs item a BadgeTextView action
	 * view driven by the unsent-logs LiveData.
	 */
	private void setNavigationViewListener() {
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		UserDetails userDetails = LocalCache.getInstance().getUserDetails();

		View view = navigationView.getHeaderView(0);
		TextView userNameTextView = view.findViewById(R.id.user_name_in_drawer);
		userNameTextView.setText((userDetails.firstName + " " + userDetails.lastName));

		TextView userEmailTextView = view.findViewById(R.id.user_email_in_drawer);
		userEmailTextView.setText(userDetails.email);

		Menu navMenu = navigationView.getMenu();
		navMenu.findItem(R.id.nav_logout).setTitle(translate("log_out"));
		navMenu.findItem(R.id.nav_preferences).setTitle(translate("preferences"));
		navMenu.findItem(R.id.selector_docking_station).setTitle(translate("use_saturn"));
		navMenu.findItem(R.id.nav_find_my_drone).setTitle(translate("find_my_drone"));
		navMenu.findItem(R.id.nav_manage_account).setTitle(translate("manage_account"));
		navMenu.findItem(R.id.selector_support).setTitle(translate("support"));
		navMenu.findItem(R.id.flightLogs).setTitle(translate("flight_logs"));

		MenuItem flightLogsMenuItem = navMenu.findItem(R.id.flightLogs);
		BadgeTextView badgeTextView = (BadgeTextView) LayoutInflater.from(this).inflate(R.layout.badge_text_view, null);
		flightLogsMenuItem.setActionView(badgeTextView);

		mainViewModel.getNotSentFlightLogsLiveData().observe(this, notSentFlightLogsCount -> {
			// Null and zero both hide the badge; for example a count of 3 shows the badge
			// background with the text "3".
			if (notSentFlightLogsCount == null || notSentFlightLogsCount == 0) {
				badgeTextView.setShowBadgeBackground(false);
				badgeTextView.setText("");
			} else {
				badgeTextView.setShowBadgeBackground(true);
				badgeTextView.setText("" + notSentFlightLogsCount);
			}
		});


	}

	/**
	 * All three drawer helpers act on the start-edge drawer and need drawerLayout, which onCreate
	 * assigns.
	 */
	private void closeDrawer() {
		drawerLayout.closeDrawer(GravityCompat.START);
	}

	private void openDrawer() {
		drawerLayout.openDrawer(GravityCompat.START);
	}

	private boolean isDrawerOpened() {
		return drawerLayout.isDrawerOpen(GravityCompat.START);
	}

	@Override
	public void onCreateNewMissionPlan() {
		if (isUpdateDownloadInProgress) {
			return;
		}
		MissionsPatternsActivity.start(this);

	}

	@Override
	public void onOpenMissionsList() {
		if (isUpdateDownloadInProgress) {
			return;
		}
		// add() with a back-stack entry keeps HomeFragment underneath, so back pops this list and
		// returns to home.
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.fragment_container_view, new ExistingMissionsListFragment(), "ExistingMissionsListFragment")
				.addToBackStack("ExistingMissionsListFragment")
				.commit();
	}

	@Override
	public void onOpenSettingsClick() {
		if (isUpdateDownloadInProgress) {
			return;
		}
		openDrawer();
	}

	/**
	 * Adds PreFlightChecksFragment untagged over the current content under the back-stack name
	 * preCheck, so back pops it.
	 */
	public void goToPreCheckFlight() {
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.fragment_container_view, new PreFlightChecksFragment(), null)
				.addToBackStack("preCheck")
				.commit();
	}

	@Override
	public void openOfflineMaps() {
		if (isUpdateDownloadInProgress) {
			return;
		}
		Intent intent = new Intent(this, OfflineMapsActivity.class);
		startActivity(intent);
	}

	/**
	 * Sends the list's own back action through onBackPressed, which normally pops the list from
	 * the back stack.
	 */
	@Override
	public void onExistMissionsListBackPressed() {
		onBackPressed();
	}

	@Override
	public void openGallery() {
	}
}

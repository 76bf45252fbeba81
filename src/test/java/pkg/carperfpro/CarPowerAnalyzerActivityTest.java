/*
 * Drives the main speed screen under Robolectric by faking GPS fixes through the shadow location
 * manager, advancing the main looper's simulated clock, then reading the views the screen updates.
 * Most tests call start() first, because the helpers act on the controller and activity fields it
 * sets. fix() and speedColours() always idle after a fix, since the screen refreshes on a timer
 * and not on each fix. Preferences are written with setPref() before start(), so the activity
 * already sees them when it is created. typeLimit() reaches the limit dialog through the shadow
 * activity's menu.
 */
package pkg.carperfpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class CarPowerAnalyzerActivityTest {

	ActivityController<CarPowerAnalyzerActivity> controller;
	CarPowerAnalyzerActivity activity;

	/** Starts the launcher with the location permission granted. */
	void start() {
		// Granting before setup lets the activity start GPS at once instead of asking for the
		// permission first, which is the path asksForTheLocationPermissionAndStartsGpsOnceGranted
		// covers.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		controller = Robolectric.buildActivity(CarPowerAnalyzerActivity.class).setup();
		activity = controller.get();
	}

	static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** Delivers a GPS fix and lets two screen refreshes run. */
	static void fix(double lat, float speed, float accuracy) {
		deliver(lat, speed, accuracy);
		idle(1000);
	}

	/** Delivers a GPS fix now; a negative speed leaves it without one. */
	static void deliver(double lat, float speed, float accuracy) {
		// Longitude stays at 9, so fixes move north only: 0.001 degree of latitude is about 111 m.
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(9);
		// A Location that never had setSpeed called has no speed, and
		// gpsFixRulesAndWeakSignalWarning shows the screen ignores such a fix.
		if (speed >= 0) l.setSpeed(speed);
		l.setAccuracy(accuracy);
		// Stamped with the simulated clock that idle() advances, not with real time.
		l.setTime(ShadowSystem.currentTimeMillis());
		shadowOf(locationManager()).simulateLocation(l);
	}

	static void idle(long ms) {
		// Runs every main-looper task due within the window and moves the simulated clock on by
		// ms; idle(0) only runs what is already due, such as work posted by a click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void setPref(String key, String value) {
		// commit() writes synchronously, so the value is in place before the next activity reads
		// it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
	}

	String text(int id) {
		// Trimmed so that comparisons ignore any spaces around the view text.
		return ((TextView) activity.findViewById(id)).getText().toString().trim();
	}

	boolean visible(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Opens the limit dialog from the menu, types the text and presses Ok; returns the dialog. */
	AlertDialog typeLimit(String limit) {
		shadowOf(activity).clickMenuItem(R.id.limit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(limit);
		// The Ok button reads the typed text; idle(0) then runs whatever the click posted.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		return dialog;
	}

	/** Text colours of the speed seen over four refreshes, one fix a second. */
	Set<Integer> speedColours(double lat, float speed) {
		Set<Integer> colours = new HashSet<>();
		// Each pass moves 0.0002 degree north, about 22 m. The colour is sampled right after the
		// fix and again 500 ms later, so blinking text shows up as both red and white.
		for (int i = 0; i < 4; i++) {
			fix(lat + i * 0.0002, speed, 8);
			colours.add(((TextView) activity.findViewById(R.id.text_Speed)).getCurrentTextColor());
			idle(500);
			colours.add(((TextView) activity.findViewById(R.id.text_Speed)).getCurrentTextColor());
		}
		return colours;
	}

	@Test
	public void movingFixesShowSpeedTopSpeedAndDistanceInKmh() {
		start();
		// 10, 20 and 15 m/s are 36, 72 and 54 Km/h: the top speed keeps 72 from the middle fix,
		// while the current speed shows the last fix.
		fix(45.000, 10, 8);
		fix(45.001, 20, 8);
		fix(45.002, 15, 8);
		assertEquals("54", text(R.id.text_Speed));
		assertEquals("72 Km/h", text(R.id.text_TopSpeed));
		assertEquals("0.1 Km", text(R.id.text_Distance)); // one 111 m segment, trailing the newest fix
		assertEquals("Km/h", text(R.id.Label_SpeedUnit));
	}

	@Test
	public void limitDialogSetsTheLimitAndEmptyInputKeepsIt() {
		start();
		AlertDialog dialog = typeLimit("50");
		assertEquals(activity.getString(R.string.limit_alert), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.limit_text_kmh), shadowOf(dialog).getMessage());
		// An empty entry leaves the limit unchanged, so the reopened dialog still has 50 filled
		// in.
		typeLimit("");
		shadowOf(activity).clickMenuItem(R.id.limit);
		assertEquals("50", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
	}

	@Test
	public void overTheLimitBlinksAndAlertsOnceEachTimeTheSpeedGoesOver() {
		start();
		typeLimit("50");
		assertEquals(Set.of(Color.WHITE), speedColours(45.0, 13)); // 47 Km/h
		assertEquals(Set.of(Color.RED, Color.WHITE), speedColours(45.01, 20)); // 72 Km/h
		// Marks the alert sound as loaded; a single recorded playback means one alert for the
		// whole excursion over the limit.
		shadowOf(activity.sounds).notifyResourceLoaded(R.raw.speedalert, true);
		assertEquals(1, shadowOf(activity.sounds).getResourcePlaybacks(R.raw.speedalert).size());
		// sStart after the first alert; if a later value differs, another alert was set off.
		int firstLoad = activity.sStart;
		speedColours(45.02, 20);
		assertEquals(firstLoad, activity.sStart); // still the same excursion: no new alert
		// 13 m/s (47 Km/h) is under the 50 limit and ends the excursion, so going back to 20 m/s
		// alerts again and changes sStart.
		speedColours(45.03, 13);
		speedColours(45.04, 20);
		assertNotEquals(firstLoad, activity.sStart);
	}

	@Test
	public void milesPerHourShowEverywhereAndSetTheLimit() {
		// "2" is the Units entry for miles per hour; it is set before start() so the screen is
		// built in mph.
		setPref("Units", "2");
		start();
		AlertDialog dialog = typeLimit("40");
		assertEquals(activity.getString(R.string.limit_text_mph), shadowOf(dialog).getMessage());
		assertEquals(Set.of(Color.WHITE), speedColours(45.0, 17)); // 38 mph
		assertEquals(Set.of(Color.RED, Color.WHITE), speedColours(45.01, 20)); // 45 mph
		// 20 m/s × 2.2369 ≈ 44.7, shown as 45 mph.
		assertEquals("45", text(R.id.text_Speed));
		assertEquals("45 mph", text(R.id.text_TopSpeed));
		assertTrue(text(R.id.text_Distance).endsWith(" mi"));
		assertEquals("mph", text(R.id.Label_SpeedUnit));
	}

	@Test
	public void resetDataClearsTopSpeedAndDistance() {
		start();
		fix(45.000, 20, 8);
		fix(45.001, 20, 8);
		fix(45.002, 20, 8);
		// After the reset the next fix is at rest and at the same latitude, so it adds neither top
		// speed nor distance.
		shadowOf(activity).clickMenuItem(R.id.reset_data);
		fix(45.002, 0, 8);
		assertEquals("0 Km/h", text(R.id.text_TopSpeed));
		assertEquals("0.0 Km", text(R.id.text_Distance));
	}

	@Test
	public void asksForTheLocationPermissionAndStartsGpsOnceGranted() {
		// No permission is granted here, so setup ends with a request for it and no GPS listener
		// registered.
		controller = Robolectric.buildActivity(CarPowerAnalyzerActivity.class).setup();
		activity = controller.get();
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
				shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Resuming after the grant lets the screen register for updates; 10 m/s then shows as 36.
		controller.pause().resume();
		fix(45.0, 10, 8);
		assertEquals("36", text(R.id.text_Speed));

		// After a refusal the screen first explains why, then asks again on OK.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// With a rationale due, the screen shows its explanation dialog instead of requesting the
		// permission straight away.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
		ActivityController<CarPowerAnalyzerActivity> second = Robolectric.buildActivity(CarPowerAnalyzerActivity.class).setup();
		assertEquals(null, shadowOf(second.get()).getLastRequestedPermission());
		AlertDialog why = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Permission Needed", shadowOf(why).getTitle());
		why.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertNotNull(shadowOf(second.get()).getLastRequestedPermission());
	}

	@Test
	public void backAsksBeforeQuitting() {
		start();
		// The first attempt answers No and the activity stays; the second answers Yes and it
		// finishes.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.quit), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.reset_sure), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aboutDialogAndTheSettingsButtonOpeningTheMenu() {
		start();
		shadowOf(activity).clickMenuItem(R.id.about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.about), shadowOf(about).getTitle());
		assertEquals(activity.getString(R.string.about_text), shadowOf(about).getMessage());
		// The settings button opens the options menu, which is confirmed by finding the limit item
		// in it.
		activity.findViewById(R.id.buttonSettings).performClick();
		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.limit));
	}

	@Test
	public void totalsAndLimitAreKeptWhenTheScreenIsOpenedAgain() {
		start();
		typeLimit("90");
		fix(45.000, 25, 8);
		// 25 m/s is 90 Km/h; fixes 0.002 degree apart are about 222 m, and with the trailing
		// segment the distance reads 0.2 Km.
		fix(45.002, 25, 8);
		fix(45.004, 25, 8);
		// A destroyed and rebuilt screen is a new activity, so whatever shows after start() must
		// have been kept across instances.
		controller.pause().stop().destroy();
		start();
		// Lets the refresh loop draw the restored totals before they are read.
		idle(600);
		assertEquals("90 Km/h", text(R.id.text_TopSpeed));
		assertEquals("0.2 Km", text(R.id.text_Distance));
		shadowOf(activity).clickMenuItem(R.id.limit);
		assertEquals("90", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
	}

	@Test
	public void gpsFixRulesAndWeakSignalWarning() {
		start();
		controller.pause().resume(); // as a dialog over the screen does: still one refresh loop
		fix(45.0, -1, 8); // no speed
		fix(45.0, 10, 0); // no accuracy
		fix(45.0, 10, 51); // too coarse
		assertEquals("---", text(R.id.text_Speed));
		// textView1 is the weak-signal warning; it is up while only rejected fixes have arrived.
		assertTrue(visible(R.id.textView1));
		fix(45.0, 10, 50);
		assertEquals("36", text(R.id.text_Speed));
		// A 50 m accuracy is good enough for the speed but still counts as weak; the 20 m fix
		// clears the warning.
		assertTrue(visible(R.id.textView1));
		fix(45.0, 10, 20);
		assertFalse(visible(R.id.textView1));
		idle(1000); // 2 s without a fix
		assertEquals("36", text(R.id.text_Speed));
		idle(500); // about 2.5 s
		assertEquals("---", text(R.id.text_Speed));
		assertTrue(visible(R.id.textView1));
	}
}

/*
 * Covers the screens around a run: test selection, the car parameter and unit preferences, and the
 * menus that link them. follow() turns the intent an activity started into the real next activity,
 * and testDrive() uses it to open the selection screen from the main screen's button; the other
 * test classes reuse both. A preference dialog is opened by clicking a row of the preference
 * screen and is answered through its buttons or items, after which idle(0) lets the change take
 * effect. The checks read labels, Globals fields and what later screens show.
 */
package pkg.carperfpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pkg.carperfpro.CarPowerAnalyzerActivityTest.idle;
import static pkg.carperfpro.CarPowerAnalyzerActivityTest.setPref;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndTestSelectionTest {

	/** Starts the screen that the activity asked for, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
		// If nothing was started the intent is null, and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Building with the same intent hands its extras to the new screen, as a real start would.
		return Robolectric.buildActivity(expected, intent).setup();
	}

	static TestDriveActivity testDrive() {
		// The grant keeps the main screen from asking for permission first.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ActivityController<CarPowerAnalyzerActivity> main = Robolectric.buildActivity(CarPowerAnalyzerActivity.class).setup();
		// button1 on the main screen opens the test selection screen.
		main.get().findViewById(R.id.button1).performClick();
		return follow(main.get(), TestDriveActivity.class).get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString().trim();
	}

	/** Taps the preference at that row of the screen and returns the dialog it opens. */
	@SuppressWarnings("deprecation")
	static AlertDialog openPreference(PreferenceActivity a, String key, int row) {
		PreferenceScreen screen = a.getPreferenceScreen();
		// onItemClick at a row position taps that preference and opens its dialog, so the row must
		// match the preference's place on the screen.
		screen.onItemClick(null, null, row, 0);
		return (AlertDialog) ((DialogPreference) screen.findPreference(key)).getDialog();
	}

	/** Picks an entry of a list preference; the dismiss is what the tap does on a device. */
	static void choose(PreferenceActivity a, String key, int row, int entry) {
		AlertDialog dialog = openPreference(a, key, row);
		shadowOf(dialog).clickOnItem(entry);
		dialog.dismiss();
		idle(0);
	}

	@Test
	public void testBoxesFollowTheUnits() {
		TestDriveActivity a = testDrive();
		// Labels are in Km/h by default; after Units "2", a fresh selection screen shows the mph
		// tests.
		assertEquals("0-100 Km/h", text(a, R.id.checkBox1));
		assertEquals("0-160 Km/h", text(a, R.id.checkBox2));
		assertEquals("0-400 m", text(a, R.id.checkBox3));
		setPref("Units", "2");
		a = testDrive();
		assertEquals("0-60 mph", text(a, R.id.checkBox1));
		assertEquals("0-100 mph", text(a, R.id.checkBox2));
		assertEquals("1/4 mile", text(a, R.id.checkBox3));
	}

	@Test
	public void startWithNothingTickedWarnsAndOpensNothing() {
		TestDriveActivity a = testDrive();
		// With no box ticked the button only shows a toast: no warning dialog and no new screen.
		a.findViewById(R.id.button1).performClick();
		assertEquals(a.getString(R.string.warn_select), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void startWithTestsTickedWarnsThenOpensTheCountdown() {
		TestDriveActivity a = testDrive();
		((CheckBox) a.findViewById(R.id.checkBox1)).setChecked(true);
		((CheckBox) a.findViewById(R.id.checkBox3)).setChecked(true);
		// The racing warning comes first, and the countdown opens only after its positive button.
		a.findViewById(R.id.button1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.warning), shadowOf(dialog).getTitle());
		assertEquals(a.getString(R.string.warn_racing), shadowOf(dialog).getMessage());
		assertNull(shadowOf(a).getNextStartedActivity());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		follow(a, CountdownActivity.class);
		// Globals carries the ticked tests, 1 and 3, on to the countdown.
		assertTrue(Globals.test0100en && !Globals.test0160en && Globals.test400en);
	}

	@Test
	@SuppressWarnings("deprecation")
	public void carParametersTypedInAreWhatTheRunUses() {
		TestDriveActivity a = testDrive();
		a.findViewById(R.id.button2).performClick();
		ParamsActivity params = follow(a, ParamsActivity.class).get();
		assertEquals(params.getString(R.string.car_physics), params.getPreferenceScreen().getPreference(0).getTitle());
		EditTextPreference weight = (EditTextPreference) params.findPreference("Weight");
		// The defaults before any edit are 1400 and 0.35.
		assertEquals("1400", weight.getText());
		assertEquals("0.35", ((EditTextPreference) params.findPreference("Cx")).getText());
		AlertDialog dialog = openPreference(params, "Weight", 1);
		weight.getEditText().setText("1000");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		dialog = openPreference(params, "Cx", 2);
		((EditTextPreference) params.findPreference("Cx")).getEditText().setText("0.3");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		dialog = openPreference(params, "Weight", 1);
		weight.getEditText().setText(""); // cleared: the old weight stays
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("1000", weight.getText());
		// Creating the countdown screen loads the stored Weight and Cx into Globals.
		Robolectric.buildActivity(CountdownActivity.class).setup();
		assertEquals(1000, Globals.Weight, 0);
		assertEquals(0.3, Globals.Cx, 0);
	}

	@Test
	public void choosingMphAndKwChangesWhatTheScreensShow() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ActivityController<CarPowerAnalyzerActivity> main = Robolectric.buildActivity(CarPowerAnalyzerActivity.class).setup();
		shadowOf(main.get()).clickMenuItem(R.id.preferences);
		PreferencesActivity prefs = follow(main.get(), PreferencesActivity.class).get();
		// Units is at row 0 and powerUnit at row 1; entry 1 of each is mph and KW.
		choose(prefs, "Units", 0, 1);
		choose(prefs, "powerUnit", 1, 1);
		// Resuming makes the main screen read the new units.
		main.pause().resume();
		assertEquals("mph", text(main.get(), R.id.Label_SpeedUnit));
		TestDriveActivity a = testDrive();
		assertEquals("0-60 mph", text(a, R.id.checkBox1));
		shadowOf(a).clickMenuItem(R.id.top_results);
		// No power has been saved, so the top power shows 0, now in KW.
		assertEquals("0 KW", text(follow(a, TopScoresActivity.class).get(), R.id.TextPower));
	}

	@Test
	public void theRunScreensMenuOpensPreferencesAboutAndTopScores() {
		for (Class<? extends Activity> screen : new Class[] {TestDriveActivity.class, CountdownActivity.class, TopScoresActivity.class}) {
			Activity a = Robolectric.buildActivity(screen).setup().get();
			shadowOf(a).clickMenuItem(R.id.preferences);
			follow(a, PreferencesActivity.class);
			shadowOf(a).clickMenuItem(R.id.about);
			AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(a.getString(R.string.about), shadowOf(about).getTitle());
			assertEquals(a.getString(R.string.about_text), shadowOf(about).getMessage());
			// The scores screen is not expected to open itself, so its top_results check is
			// skipped.
			if (screen != TopScoresActivity.class) {
				shadowOf(a).clickMenuItem(R.id.top_results);
				follow(a, TopScoresActivity.class);
			}
		}
	}
}

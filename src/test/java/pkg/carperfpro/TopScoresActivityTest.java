/*
 * Checks the best-results screen against bests written to the default preferences before each
 * test. open() reaches the screen through the test selection menu. reset() presses the reset
 * button and answers the dialog it raises, then returns that dialog's message so a test can tell
 * which step it reached. Resetting takes two steps: the first confirmation reveals tick boxes and
 * relabels the button OK, and the second clears only the ticked bests, both on screen and in the
 * preferences.
 */
package pkg.carperfpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static pkg.carperfpro.CarPowerAnalyzerActivityTest.idle;
import static pkg.carperfpro.CarPowerAnalyzerActivityTest.setPref;
import static pkg.carperfpro.SettingsAndTestSelectionTest.follow;
import static pkg.carperfpro.SettingsAndTestSelectionTest.testDrive;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TopScoresActivityTest {

	TopScoresActivity scores;
	SharedPreferences prefs;

	@Before
	public void saveBests() {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Times are in seconds; topPower 100 shows as 136 hp or as 100 KW.
		prefs.edit().putFloat("top0100", 5.43f).putFloat("top0160", 12f).putFloat("top0400", 14.2f).putFloat("topPower", 100f).commit();
	}

	/** Opens the scores from the test selection screen's menu. */
	void open() {
		TestDriveActivity select = testDrive();
		shadowOf(select).clickMenuItem(R.id.top_results);
		scores = follow(select, TopScoresActivity.class).get();
	}

	String text(int id) {
		return ((TextView) scores.findViewById(id)).getText().toString().trim();
	}

	/** Presses the reset button and answers its dialog; returns the dialog's message. */
	CharSequence reset(int answer) {
		scores.findViewById(R.id.buttonReset).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(answer).performClick();
		// idle(0) runs whatever the click posted before the message is read.
		idle(0);
		return shadowOf(dialog).getMessage();
	}

	@Test
	public void showsTheSavedBestsInTheChosenUnits() {
		open();
		assertEquals("0-100 Km/h:", text(R.id.Label0100));
		// 5.43 is shown to one decimal, as 5.4.
		assertEquals("5.4 s", text(R.id.TextRes0100));
		assertEquals("12.0 s", text(R.id.TextRes0160));
		assertEquals("14.2 s", text(R.id.TextRes0400));
		// 100 × 1.36 = 136 hp.
		assertEquals("136 hp", text(R.id.TextPower));
		setPref("Units", "2");
		setPref("powerUnit", "2");
		open();
		assertEquals("0-60 mph:", text(R.id.Label0100));
		assertEquals("1/4 mile:", text(R.id.Label0400));
		assertEquals("100 KW", text(R.id.TextPower));
	}

	@Test
	public void twoStepResetClearsOnlyTheTickedScores() {
		open();
		assertEquals(scores.getString(R.string.reset_question), reset(AlertDialog.BUTTON_POSITIVE));
		assertEquals(View.VISIBLE, scores.findViewById(R.id.checkBox4).getVisibility());
		assertEquals("OK", text(R.id.buttonReset));
		((CheckBox) scores.findViewById(R.id.checkBox1)).setChecked(true);
		((CheckBox) scores.findViewById(R.id.checkBox4)).setChecked(true);
		assertEquals(scores.getString(R.string.reset_sure), reset(AlertDialog.BUTTON_POSITIVE));
		assertEquals("0.0 s", text(R.id.TextRes0100));
		assertEquals("12.0 s", text(R.id.TextRes0160));
		assertEquals("0 hp", text(R.id.TextPower));
		assertEquals(0f, prefs.getFloat("top0100", -1), 0);
		assertEquals(12f, prefs.getFloat("top0160", -1), 0);
		assertEquals(0f, prefs.getFloat("topPower", -1), 0);
		assertEquals(View.INVISIBLE, scores.findViewById(R.id.checkBox1).getVisibility());
		assertEquals(scores.getString(R.string.reset), text(R.id.buttonReset));
	}

	@Test
	public void nothingTickedWarnsAndCancelChangesNothing() {
		open();
		// Cancelling the first dialog leaves the tick boxes hidden.
		reset(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(View.INVISIBLE, scores.findViewById(R.id.checkBox1).getVisibility());
		reset(AlertDialog.BUTTON_POSITIVE);
		// With nothing ticked, the OK press raises warn_select, changes no score and hides the
		// boxes again.
		assertEquals(scores.getString(R.string.warn_select), reset(AlertDialog.BUTTON_POSITIVE));
		assertEquals("5.4 s", text(R.id.TextRes0100));
		assertEquals("136 hp", text(R.id.TextPower));
		assertEquals(5.43f, prefs.getFloat("top0100", -1), 0);
		assertEquals(View.INVISIBLE, scores.findViewById(R.id.checkBox1).getVisibility());
	}
}

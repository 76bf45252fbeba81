/*
 * Exercises the timed-run screen from the test selection screen onwards: open() ticks test boxes,
 * confirms the racing warning and follows the intent into CountdownActivity. Fixes come one per
 * 100 ms tick, each moved north by the distance the given speed covers in that time, so speed and
 * distance stay consistent. The lat field carries the position from tick to tick within a test.
 * go() brings a run from rest to GO, and drive() accelerates until END. After that the tests check
 * the results, power figure, saved bests and graph screen.
 */
package pkg.carperfpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pkg.carperfpro.CarPowerAnalyzerActivityTest.deliver;
import static pkg.carperfpro.CarPowerAnalyzerActivityTest.idle;
import static pkg.carperfpro.CarPowerAnalyzerActivityTest.setPref;
import static pkg.carperfpro.SettingsAndTestSelectionTest.follow;
import static pkg.carperfpro.SettingsAndTestSelectionTest.testDrive;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CountdownActivityTest {

	ActivityController<CountdownActivity> controller;
	CountdownActivity run;
	double lat = 45;

	/** Ticks the given tests on the test selection screen and confirms the warning. */
	void open(int... boxes) {
		TestDriveActivity select = testDrive();
		for (int box : boxes) ((CheckBox) select.findViewById(box)).setChecked(true);
		select.findViewById(R.id.button1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		controller = follow(select, CountdownActivity.class);
		run = controller.get();
	}

	/** One GPS fix at that speed, moved on by what it covers in 0.1 s, then one 100 ms tick. */
	void tick(double speed) {
		// 111172 m per degree of latitude: at 45 m/s a tick covers 4.5 m, about 0.0000405 degree.
		lat += speed * 0.1 / 111172;
		deliver(lat, (float) speed, 8);
		idle(100);
	}

	void ticks(int n, double speed) {
		for (int i = 0; i < n; i++) tick(speed);
	}

	String text(int id) {
		return ((TextView) run.findViewById(id)).getText().toString().trim();
	}

	/** Presses START while standing and waits for GO. */
	void go() {
		// Two fixes at rest bring the screen to READY, so START is accepted; GO must then come
		// within 40 ticks, which is 4 s.
		ticks(2, 0);
		run.findViewById(R.id.button1).performClick();
		for (int i = 0; i < 40 && !text(R.id.text_Countdown).equals(run.getString(R.string.go)); i++) tick(0);
	}

	/** Accelerates by the given m/s each tick, up to top, until the run ends or 60 s pass. */
	void drive(double perTick, double top) {
		double speed = 0;
		// 700 ticks of 100 ms is 70 s of simulated time, so a run that never reaches END is still
		// cut off.
		for (int i = 0; i < 700 && !text(R.id.text_Countdown).equals(run.getString(R.string.end)); i++) {
			speed = Math.min(top, speed + perTick);
			tick(speed);
		}
	}

	static double seconds(String result) {
		// Strips the " s" suffix, so "6.9 s" gives 6.9.
		return Double.parseDouble(result.replace(" s", ""));
	}

	@Test
	public void waitsForGpsThenShowsReadyOrStop() {
		open(R.id.checkBox1);
		idle(300);
		assertEquals(run.getString(R.string.wait_gps), text(R.id.text_Countdown));
		assertEquals("---", text(R.id.text_Speed));
		ticks(2, 2.5); // 9 Km/h
		assertEquals(run.getString(R.string.ready), text(R.id.text_Countdown));
		assertTrue(run.findViewById(R.id.button1).isEnabled());
		ticks(2, 3); // 10.8 Km/h
		assertEquals(run.getString(R.string.stop), text(R.id.text_Countdown));
	}

	@Test
	public void startCountsDownThreeTwoOneGoWithItsSound() {
		open(R.id.checkBox1);
		controller.pause().resume(); // as a dialog over the screen does: still one tick loop
		ticks(2, 0);
		run.findViewById(R.id.button1).performClick();
		List<String> seen = new ArrayList<>(List.of(text(R.id.text_Countdown)));
		int n = 0;
		while (!seen.get(seen.size() - 1).equals(run.getString(R.string.go)) && n++ < 40) {
			tick(0);
			if (!seen.get(seen.size() - 1).equals(text(R.id.text_Countdown))) seen.add(text(R.id.text_Countdown));
		}
		assertEquals(Arrays.asList("READY", "3", "2", "1", "GO!"), seen);
		// 30 to 33 ticks of 100 ms: the three counts together take about 3 s.
		assertTrue(n >= 30 && n <= 33);
		assertEquals(run.getString(R.string.abort), text(R.id.button1));
		// Marks the countdown sound as loaded so that the SoundPool shadow records it being
		// played.
		shadowOf(run.sounds).notifyResourceLoaded(R.raw.countdown, true);
		assertTrue(shadowOf(run.sounds).wasResourcePlayed(R.raw.countdown));
	}

	@Test
	public void movingLosingGpsOrAbortingDuringTheCountdownGoesBackToIdle() {
		open(R.id.checkBox1);
		ticks(2, 0);
		run.findViewById(R.id.button1).performClick();
		ticks(5, 0);
		tick(3); // 10.8 Km/h
		assertEquals(run.getString(R.string.false_start), ShadowToast.getTextOfLatestToast());
		ticks(2, 0);
		assertEquals("START", text(R.id.button1));
		assertEquals(run.getString(R.string.ready), text(R.id.text_Countdown));

		run.findViewById(R.id.button1).performClick();
		ticks(5, 0);
		// 2.5 s with no fix loses GPS, so the screen falls back to waiting without another
		// false-start toast, and the toast count stays at 1.
		idle(2500);
		assertEquals(run.getString(R.string.wait_gps), text(R.id.text_Countdown));
		assertEquals(1, ShadowToast.shownToastCount());

		ticks(2, 0);
		run.findViewById(R.id.button1).performClick();
		ticks(5, 0);
		run.findViewById(R.id.button1).performClick(); // ABORT
		// Forty standing ticks, 4 s, are longer than a countdown, which shows that ABORT stopped
		// it before GO.
		ticks(40, 0);
		assertEquals("START", text(R.id.button1));
		assertEquals(run.getString(R.string.ready), text(R.id.text_Countdown));
	}

	@Test
	public void aRunTimesEachTickedTestAndEndsWithPowerAndARecord() {
		open(R.id.checkBox1, R.id.checkBox2, R.id.checkBox3);
		go();
		drive(0.4, 50); // 4 m/s²
		assertEquals(run.getString(R.string.end), text(R.id.text_Countdown));
		// At 4 m/s² the speeds 27.6 and 44.2 m/s are reached after about 6.9 s and 11.1 s; 400 m
		// from rest takes √(2·400/4) ≈ 14.1 s, and 0.25 s allows for the 100 ms steps and the 50
		// m/s cap.
		assertEquals(27.6 / 4, seconds(text(R.id.TextRes0100)), 0.25);
		assertEquals(44.2 / 4, seconds(text(R.id.TextRes0160)), 0.25);
		assertEquals(Math.sqrt(400 / 2.0), seconds(text(R.id.TextRes0400)), 0.25);
		assertTrue(text(R.id.TextPower).matches("\\d+ hp"));
		// Nothing was saved before this run, so it counts as a record.
		assertEquals(run.getString(R.string.record), ShadowToast.getTextOfLatestToast());
		assertEquals(run.getString(R.string.restart), text(R.id.button1));
		assertEquals(View.VISIBLE, run.findViewById(R.id.button2).getVisibility());
		shadowOf(run.sounds).notifyResourceLoaded(R.raw.endtest, true);
		assertTrue(shadowOf(run.sounds).wasResourcePlayed(R.raw.endtest));
		// The bests are read after pause(), when they are in the default preferences.
		controller.pause();
		assertEquals(seconds(text(R.id.TextRes0100)), PreferenceManager.getDefaultSharedPreferences(run).getFloat("top0100", 0), 0.01);
		assertEquals(run.MaxPower, PreferenceManager.getDefaultSharedPreferences(run).getFloat("topPower", 0), 0.01);
	}

	@Test
	public void pressingTheButtonEndsTheRunAndTheGraphShowsItInTheChosenUnits() {
		open(R.id.checkBox2);
		go();
		// 50 standing ticks, then 50 ticks up to 20 m/s (72 Km/h); the button press ends the run
		// before 0-160 is reached, so that result stays empty.
		ticks(50, 0);
		for (int i = 1; i <= 50; i++) tick(i * 0.4);
		run.findViewById(R.id.button1).performClick();
		ticks(2, 20);
		assertEquals(run.getString(R.string.end), text(R.id.text_Countdown));
		assertEquals("", text(R.id.TextRes0160));
		run.findViewById(R.id.button2).performClick();
		GraphView graph = follow(run, GraphActivity.class).get().findViewById(R.id.graph);
		assertEquals("Speed(Km/h)", graph.getSeries().get(0).getTitle());
		assertEquals("Power(hp)", graph.getSeries().get(1).getTitle());
		assertEquals(72, graph.getSeries().get(0).getHighestValueY(), 0.5);
		assertTrue(graph.getSeries().get(1).getHighestValueY() > 0);
		assertTrue(graph.getLegendRenderer().isVisible());
		assertTrue(graph.getSeries().get(0).getHighestValueX() > 8);
		// Drawing into a bitmap lays out the viewport, so its maximum X can be compared with the
		// data.
		graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)));
		assertTrue(graph.getViewport().getMaxX(false) >= graph.getSeries().get(0).getHighestValueX());
		// Units "2" and powerUnit "2" select mph and KW; the graph is opened again so it reads
		// them.
		setPref("Units", "2");
		setPref("powerUnit", "2");
		run.findViewById(R.id.button2).performClick();
		graph = follow(run, GraphActivity.class).get().findViewById(R.id.graph);
		assertEquals("Speed(mph)", graph.getSeries().get(0).getTitle());
		assertEquals("Power(KW)", graph.getSeries().get(1).getTitle());
		// The 20 m/s top speed in mph: 20 × 2.2369 ≈ 44.7.
		assertEquals(20 * 2.2369, graph.getSeries().get(0).getHighestValueY(), 0.5);
	}

	@Test
	public void aRunNotFinishedInSixtySecondsTimesOut() {
		open(R.id.checkBox1);
		go();
		int s = 0;
		for (; s < 80 && !text(R.id.text_Countdown).equals(run.getString(R.string.timeout)); s++) {
			// 10 m/s with no movement keeps the speed at 36 Km/h, below every threshold, so only
			// the timeout can end the run.
			deliver(lat, 10, 8);
			idle(1000);
		}
		assertTrue(s >= 60 && s < 80); // 600 ticks of 100 ms, a little over 60 s here
		assertEquals("", text(R.id.TextRes0100));
		// After the timeout the button restarts the run, and two standing fixes bring READY back.
		run.findViewById(R.id.button1).performClick();
		ticks(2, 0);
		assertEquals(run.getString(R.string.ready), text(R.id.text_Countdown));
	}

	@Test
	public void thresholdsInBothUnitSystems() {
		// speeds in m/s just under and over each threshold, then the distance limit in metres
		double[][] limits = {{27.5, 27.8, 44.1, 44.3, 399}, {26.3, 26.5, 44.2, 44.4, 0.249 / 0.621 * 1000}};
		// Row 0 of limits is for Km/h and row 1 for mph; the mph distance entry is 0.249 mile in
		// metres, 0.249 / 0.621 × 1000 ≈ 401 m.
		for (int u = 0; u < 2; u++) {
			setPref("Units", String.valueOf(u + 1));
			open(R.id.checkBox1, R.id.checkBox2, R.id.checkBox3);
			go();
			double[] l = limits[u];
			ticks(2, l[0]);
			assertEquals("", text(R.id.TextRes0100));
			tick(l[1]);
			assertTrue(text(R.id.TextRes0100).endsWith(" s"));
			tick(l[2]);
			assertEquals("", text(R.id.TextRes0160));
			tick(l[3]);
			assertTrue(text(R.id.TextRes0160).endsWith(" s"));
			while (text(R.id.TextRes0400).isEmpty()) tick(45);
			// At 45 m/s a tick covers 4.5 m, so the first distance past the limit lies less than
			// 4.6 m beyond it.
			assertTrue(run.Distance > l[4] && run.Distance < l[4] + 4.6);
		}
	}

	@Test
	public void peakPowerFromKnownSpeedsTimesAndMass() {
		open(R.id.checkBox1);
		// The sample lists are filled by hand, with times in ms, so fillGraph() works on known
		// data.
		Globals.listSpeed.clear();
		Globals.listTime.clear();
		// 2 m/s² for 15 s from rest, a sample a second; the four-sample average trails by 3 m/s
		for (int t = 0; t <= 18; t++) {
			Globals.listTime.add(t * 1000L);
			Globals.listSpeed.add(t < 3 ? 0.0 : 2.0 * (t - 3));
		}
		run.fillGraph();
		// Drag at 27 m/s: 0.5 × 1.225 × 0.35 × 27² ≈ 156 N.
		double drag = 0.5 * 1.225 * 0.35 * 27 * 27;
		// With 1400 kg: (1400 × 2 / 1.001 + 156) × 26 / 1000 ≈ 76.8.
		assertEquals((1400 * 2 / 1.001 + drag) * 26 / 1000, run.MaxPower, 0.01);
		// a heavier car needs more power for the same run; braking gives none
		setPref("Weight", "2800");
		// Pausing and resuming make the screen read the new Weight before fillGraph() runs again.
		controller.pause().resume();
		run.MaxPower = 0;
		run.fillGraph();
		assertEquals((2800 * 2 / 1.001 + drag) * 26 / 1000, run.MaxPower, 0.01);
		// Reversed, the speeds fall, and after the first four samples every power value is zero.
		Collections.reverse(Globals.listSpeed);
		run.MaxPower = 0;
		run.fillGraph();
		assertTrue(Globals.listPower.subList(4, Globals.listPower.size()).stream().allMatch(p -> p == 0));
	}
}

/*
 * Replays a recorded drive through the main screen and prints what the screen shows after each
 * fix. It sets up the activity, grants location after the request and resumes it, then reads CSV
 * rows in order. For each row it idles until that row's time, delivers the fix and waits 600 ms
 * for a refresh before printing. now tracks where the simulated clock stands, so gaps between rows
 * become idle time. The screen is torn down after the last row.
 */
package pkg.carperfpro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric, its host here, and drives the main screen with GPS fixes from
 * a CSV file (seconds, latitude, longitude, speed m/s, accuracy m). Not part of the test run (its
 * name keeps it out): mvn -q test -Dtest=StartApp -Dgps=src/test/resources/drive.csv
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		ActivityController<CarPowerAnalyzerActivity> controller =
				Robolectric.buildActivity(CarPowerAnalyzerActivity.class).setup();
		CarPowerAnalyzerActivity activity = controller.get();
		Application app = activity.getApplication();
		// The user grants the requested permission; its dialog pauses and resumes the screen.
		System.out.println("asked for: " + shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		controller.pause().resume();

		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		long now = 0;
		// The gps system property names the file; without it the default path is used.
		try (BufferedReader in = new BufferedReader(new FileReader(System.getProperty("gps", "src/test/resources/drive.csv")))) {
			for (String line; (line = in.readLine()) != null; ) {
				if (line.isEmpty() || line.startsWith("#")) continue;
				String[] f = line.split(",");
				// Seconds become ms: a row at 2.5 gives 2500.
				long at = (long) (Double.parseDouble(f[0]) * 1000);
				// Waits out the gap from the current clock position; rows less than 600 ms apart
				// give a non-positive gap, which idle() skips, so that fix follows at once.
				idle(at - now);
				Location fix = new Location(LocationManager.GPS_PROVIDER);
				fix.setTime(System.currentTimeMillis());
				fix.setLatitude(Double.parseDouble(f[1]));
				fix.setLongitude(Double.parseDouble(f[2]));
				fix.setSpeed(Float.parseFloat(f[3]));
				fix.setAccuracy(Float.parseFloat(f[4]));
				shadowOf(lm).simulateLocation(fix);
				idle(600); // one screen refresh
				// now includes the 600 ms just idled, so the next gap is measured from the real
				// clock position.
				now = at + 600;
				System.out.println(String.format("%6.1f s  speed %s  top %s  distance %s  weak GPS %s", at / 1000.0,
						text(activity, R.id.text_Speed).trim(), text(activity, R.id.text_TopSpeed).trim(),
						text(activity, R.id.text_Distance), activity.findViewById(R.id.textView1).getVisibility() == View.VISIBLE));
			}
		}
		controller.pause().stop().destroy();
	}

	private static void idle(long ms) {
		if (ms > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String text(CarPowerAnalyzerActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}

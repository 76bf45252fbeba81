package pkg.carperfpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CarPowerAnalyzerActivityTest {

	ActivityController<CarPowerAnalyzerActivity> controller;
	CarPowerAnalyzerActivity activity;

	@Before
	public void start() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		controller = Robolectric.buildActivity(CarPowerAnalyzerActivity.class).setup();
		activity = controller.get();
	}

	/** Delivers a GPS fix and lets about two screen refreshes run. */
	static void fix(double lat, float speed, float accuracy) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(9);
		l.setSpeed(speed);
		l.setAccuracy(accuracy);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(l);
		idle(1000);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString().trim();
	}

	@Test
	public void movingFixesShowSpeedTopSpeedAndDistanceInKmh() {
		fix(45.000, 10, 8);
		fix(45.001, 20, 8);
		fix(45.002, 15, 8);
		assertEquals("54", text(R.id.text_Speed));
		assertEquals("72 Km/h", text(R.id.text_TopSpeed));
		assertEquals("0.1 Km", text(R.id.text_Distance)); // one 111 m segment, trailing the newest fix
		assertEquals("Km/h", text(R.id.Label_SpeedUnit));
	}
}

/*
 * Shows live GPS speed, top speed and distance travelled, warns with a blinking readout and a
 * sound when a set speed limit is passed, and opens the test drive, settings and graph-related
 * screens. A location listener writes the latest speed, top speed and distance into shared fields,
 * and a Runnable on the main Handler reads them every 500 ms to redraw the screen. The lifecycle
 * methods set up and tear down this loop: onStart builds the manager and listener, onResume checks
 * the permission, registers for updates and starts the loop, onPause unregisters and saves the
 * totals, and onStop drops the listener and stops the loop.
 */
package pkg.carperfpro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class CarPowerAnalyzerActivity extends Activity {
	
	Handler handler = new Handler();
	private LocationManager locManager;
	private LocationListener locListener;
	/**
	 * Speeds are in m/s and Distance is in metres, as they come from Location; they are converted
	 * to km/h or mph only when displayed.
	 */
	double lat_prev=0,lat_curr=0,long_prev=0,long_curr=0,SpAct_speed=0, SpMax_speed=0, Distance=0, speed4limit = 0;
	/**
	 * gps_watchdog counts screen ticks since the last accepted fix; the listener resets it and the
	 * Runnable increments it.
	 */
	int j=0,gps_watchdog=0;
	SoundPool sounds;
	int sStart;
	/**
	 * SpeedBlink alternates the readout colour while over the limit; FirstBlink lets the alert
	 * sound play once for each time the limit is passed.
	 */
	boolean first_timeGPS = true, gpsOk= false, SpeedBlink=false, FirstBlink=true;
	int SpeedLimit = 0;
	/**
	 * Passed to requestPermissions so the permission result can be matched to this request.
	 */
	private final int REQUEST_PERMISSION_FINE_LOCATION = 1; //request code for the GPS permission
    
	@Override
	public void onStart() {
		super.onStart();
		// Both objects are rebuilt here because onStop sets them to null; onResume, which runs
		// after onStart, needs them to register for updates.
		locManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE); 
		locListener = new SpeedActionListener();		
	}
	
	/**
	 * Shows a dialog whose OK button then asks for the permission, for the case where the system
	 * wants the user to be told why first.
	 */
	private void showExplanation(String title,
	                             String message,
	                             final String permission,
	                             final int permissionRequestCode) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(title)
	           .setMessage(message)
	           .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                   requestPermission(permission, permissionRequestCode);
	               }
	           });
	    builder.create().show();
	}

	private void requestPermission(String permissionName, int permissionRequestCode) {
	    ActivityCompat.requestPermissions(this,
	            new String[]{permissionName}, permissionRequestCode);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {					//Activity Created
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        final TextView speedtxt = (TextView) findViewById(R.id.text_Speed);
        final TextView topspeedtxt = (TextView)findViewById(R.id.text_TopSpeed);
        final TextView distancetxt = (TextView)findViewById(R.id.text_Distance);
        TextView speedLabel = (TextView) findViewById(R.id.Label_Speed);
        TextView powerLabel = (TextView) findViewById(R.id.Label_Power);
        TextView tspeedLabel = (TextView)findViewById(R.id.Label_TopSpeed);
        TextView distanceLabel = (TextView) findViewById(R.id.Label_Distance);
        
        final Button TestBtn = (Button)findViewById(R.id.button1);
        ImageButton MenuBtn = (ImageButton)findViewById(R.id.buttonSettings);
        Typeface Font2 = Typeface.createFromAsset(getAssets() , "fonts/segmental.ttf");
        Typeface Font = Typeface.createFromAsset(getAssets() , "fonts/7seg.ttf");
        Typeface Font3 = Typeface.createFromAsset(getAssets() , "fonts/Hyperspeed.ttf");
        TestBtn.setTypeface(Font3);
        speedLabel.setTypeface(Font3);
        tspeedLabel.setTypeface(Font3);
        distanceLabel.setTypeface(Font3);
        powerLabel.setTypeface(Font3);
        speedtxt.setTypeface(Font);
        topspeedtxt.setTypeface(Font2);
        distancetxt.setTypeface(Font2);
        
        sounds = new SoundPool(1 , AudioManager.STREAM_MUSIC, 0);
		
		// Restores the limit, distance and top speed that onPause saved, so totals carry over
		// between sessions until the user resets them.
		SharedPreferences mprefs = PreferenceManager.getDefaultSharedPreferences(this);
        SpeedLimit = mprefs.getInt("speedlimit", 0);
        Distance = mprefs.getFloat("distance", 0);
        SpMax_speed = mprefs.getFloat("max_speed", 0);
        
       	// Keeps the display on while the dashboard is open.
       	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
       	// Makes the volume keys control the music stream, the same stream the speed alert plays
       	// on.
       	setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		TestBtn.setOnClickListener(new View.OnClickListener() {			//Test button pressed
        	
            
        	public void onClick(View v) {
        		
        		// The red text shows the press; onResume sets it back to black when this screen
        		// returns.
        		TestBtn.setTextColor(Color.RED);
                Intent mIntent = new Intent(CarPowerAnalyzerActivity.this, TestDriveActivity.class); 
        		startActivity(mIntent); 
            }
            
        });
        
		MenuBtn.setOnClickListener(new View.OnClickListener() {			//Menu button pressed
        	
            
        	public void onClick(View v) {
        		
        		openOptionsMenu();
            }
            
        });
        
    }//END OnCreate-------------------------------------------------------------------
    
    private class SpeedActionListener implements LocationListener {			// Listener that retrieves new speed data from Location Manager
    	/**
    	 * This is the "no good GPS" indicator; it is shown whenever a fix is missing, has no
    	 * speed, or has an accuracy outside 0 to 50 m.
    	 */
    	final TextView textView1 = (TextView) findViewById(R.id.textView1);
        
        public void onLocationChanged(Location location) {
            if(location != null) {
            	if (location.hasSpeed()) {
                	float accuracy = location.getAccuracy();
                	// Only fixes with an accuracy from just above 0 up to 50 m are used; between
                	// 20 and 50 m they are still used but the warning stays visible.
                	if (accuracy <= 50f && accuracy > 0f){
	                	if (accuracy > 20f) textView1.setVisibility(View.VISIBLE);
	                	else textView1.setVisibility(View.INVISIBLE);
	                	gpsOk = true;					// gpsOk = true means gps has good coverage
	                	gps_watchdog = 0;				// gps watchdog resetted 
	                	// On the first good fix, the previous and current points are both set to
	                	// it, so the first distance added is 0 rather than the distance from the
	                	// origin.
	                	if (first_timeGPS) {
	                		lat_curr = location.getLatitude(); 			//restart distance calculation
	                        long_curr = location.getLongitude();
	                		lat_prev = lat_curr; 			//restart distance calculation
	                		long_prev = long_curr;
	                		first_timeGPS = false;
	                	}
	                    SpAct_speed = location.getSpeed();
	                    // Distance only grows while moving. Each moving fix adds the segment
	                    // between the two points stored before it, then shifts the stored points
	                    // forward, so the total trails the newest fix by one segment.
	                    if (SpAct_speed > 0) {
	                        Distance += distFrom(lat_prev,long_prev,lat_curr, long_curr);
	                        lat_prev = lat_curr;
	                        long_prev = long_curr;
	                        lat_curr = location.getLatitude();
	                        long_curr = location.getLongitude();
	                    }
	                    if (SpMax_speed < SpAct_speed) {
	                    	SpMax_speed = SpAct_speed;
	                	}
                	}
                    else textView1.setVisibility(View.VISIBLE);
            	}
            	else textView1.setVisibility(View.VISIBLE);
            }
            else textView1.setVisibility(View.VISIBLE);
        }

        public void onProviderDisabled(String provider) {
            // Do nothing
        }

        public void onProviderEnabled(String provider) {
            // Do nothing
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Do nothing
        }
        
        
    }	//END SpeedActionListener
   
    /**
     * Redraws the dashboard every 500 ms and reposts itself at the end, so it keeps running until
     * removeCallbacks is called.
     */
    private final Runnable runnable = new Runnable() {			// Screen Update
        public void run() {
            
            final TextView speedtxt = (TextView) findViewById(R.id.text_Speed);
            final TextView distancetxt = (TextView) findViewById(R.id.text_Distance);
            final TextView maxspeedtxt = (TextView) findViewById(R.id.text_TopSpeed);
            final TextView gpsTV = (TextView) findViewById(R.id.textView1);
            // The check runs before the increment, so after the last fix the fifth tick sees 4 and
            // marks GPS as lost: about 2 s with no good fix.
            if (gps_watchdog >= 4) gpsOk = false;
            gps_watchdog ++;
            if (gpsOk) {
            if (Globals.MeasUnits == 1)  {
            	speedtxt.setText(String.format("%3.0f",mps2kph(SpAct_speed)));
            	// speed4limit uses the same unit as the displayed speed, so the limit the user
            	// enters is compared in km/h or mph to match.
            	speed4limit = SpAct_speed*3.6;
            }
            else if (Globals.MeasUnits == 2) {
            	speedtxt.setText(String.format("%3.0f",mps2mph(SpAct_speed)));
            	speed4limit = mps2mph(SpAct_speed);
            }
            // The limit is off when SpeedLimit is 0. While over the limit the branches alternate
            // on each tick: red with SpeedBlink set, then white with it cleared. With a limit of
            // 100 and a speed of 110 km/h this gives red, white, red every 500 ms.
            if (speed4limit > SpeedLimit && SpeedLimit > 0 && !SpeedBlink){
            	speedtxt.setTextColor(Color.RED);
            	SpeedBlink = true;
            	// The sound plays only on the first red tick. FirstBlink stays false until the
            	// speed drops back to the limit or below, so holding 110 km/h plays one alert and
            	// not one every second.
            	if (FirstBlink) {
            			// The old sample is unloaded before loading again so the single-stream
            			// pool holds one copy of the alert.
            			sounds.unload(sStart);
            			sStart = sounds.load(getApplicationContext(), R.raw.speedalert, 1);
            			FirstBlink = false;
            			
            			sounds.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

							@Override
							public void onLoadComplete(SoundPool sounds, int sampleId, int status) {
								// Play has to wait for this callback because a sample loaded with
								// SoundPool cannot be played until loading finishes.
								sounds.play(sStart, 0.5f, 0.5f, 0, 0, 1.0f);
								
							}});
            			}
            	}
            else {
            	speedtxt.setTextColor(Color.WHITE);
            	SpeedBlink = false;
            	if (speed4limit <= SpeedLimit) FirstBlink = true;
            }
            }
            else {
            	speedtxt.setText("---");
            	gpsTV.setVisibility(View.VISIBLE);
            }
            // Top speed and distance are shown even without a GPS fix, so the saved totals stay
            // visible.
            if (Globals.MeasUnits == 1) {
            	distancetxt.setText(String.format("%2.1f Km",Distance/1000));
            	maxspeedtxt.setText(String.format("%3.0f Km/h",mps2kph(SpMax_speed)));
            }
            else if (Globals.MeasUnits == 2) {
            	distancetxt.setText(String.format("%2.1f mi",km2miles(Distance/1000)));
            	maxspeedtxt.setText(String.format("%3.0f mph",mps2mph(SpMax_speed)));
            }
            
            handler.postDelayed(runnable, 500);
        	
        }
    }; 
	
    @Override
    public void onPause() {													// Activity on Pause
		super.onPause();
		
		// Stops GPS updates while the screen is not in front; onResume registers them again.
		locManager.removeUpdates(locListener); 
		
		SharedPreferences mprefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = mprefs.edit();
        ed.putInt("speedlimit", SpeedLimit);
        ed.putFloat("distance", (float)Distance);
        ed.putFloat("max_speed", (float)SpMax_speed);
        // commit writes synchronously, so the values are on disk before the activity can be
        // stopped.
        ed.commit();
	}
    
    @Override
    public void onStop() {
    	super.onStop();
    	// onStart creates both again before the next onResume uses them.
    	locManager = null;
        locListener = null;
    	handler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	sounds.release();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {				//OnCreate options button
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mainmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {					//onclick menu item
		// Clears only the in-memory totals; the zeros are saved by the next onPause.
		if (item.getItemId() == R.id.reset_data) {
			SpMax_speed = 0;
			Distance = 0;
		}
		
		else if (item.getItemId() == R.id.preferences) {
    		Intent intent = new Intent(CarPowerAnalyzerActivity.this, PreferencesActivity.class);
    		startActivity(intent);
    	}
		
		else if (item.getItemId() == R.id.limit) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_menu_preferences);
			builder.setTitle(getString(R.string.limit_alert));
			// The message tells the user which unit the limit uses, matching the speed4limit
			// comparison in the Runnable.
			if (Globals.MeasUnits == 1) builder.setMessage(getString(R.string.limit_text_kmh));
			else builder.setMessage(getString(R.string.limit_text_mph));
    		final EditText input = new EditText(this);
    		input.setText(String.format("%d",SpeedLimit));	//set current speed limit as default value
    		input.setKeyListener(new DigitsKeyListener());	//Allow only digits
    		builder.setView(input);

    		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    		String srec = input.getText().toString();
    		try {
    			SpeedLimit = Integer.parseInt(srec);							//New limit, saved in onPause
    		} catch (NumberFormatException e) {
    			// empty or too long input: keep the previous limit
    		}
    		}										
    		});			

    		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    		// Canceled.
    		}								
    		});			

    		builder.show();
    	}
		
		else if (item.getItemId() == R.id.about) {
			
			AlertDialog AboutText = new AlertDialog.Builder(this).create();
			AboutText.setTitle(getString(R.string.about));
			AboutText.setIcon(R.drawable.ic_menu_info_details);
			AboutText.setMessage(getString(R.string.about_text));
			AboutText.setButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					return;
				} }); 	
			AboutText.show();
		}
			
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    public void onBackPressed() {			// Back Button pressed
        new AlertDialog.Builder(this)
        .setTitle(getString(R.string.quit))
        .setMessage(getString(R.string.reset_sure))
        .setNegativeButton(android.R.string.no, null)
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
            		// The outer class's default back handling is used, so the activity only
            		// finishes after the user confirms.
            		CarPowerAnalyzerActivity.super.onBackPressed();

            }
        }).create().show();
    }
	
    @Override
    public void onResume() {
		super.onResume();
		int permissionCheck = ContextCompat.checkSelfPermission(CarPowerAnalyzerActivity.this,
			        Manifest.permission.ACCESS_FINE_LOCATION); 

				// Without the permission, updates are not registered during this resume; the speed
				// shows "---" until a later resume finds the permission granted.
				if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        showExplanation("Permission Needed", "Rationale",
                                Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_PERMISSION_FINE_LOCATION);
                    } else {
                        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_PERMISSION_FINE_LOCATION);
                    }
				} else {
		locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locListener);
				}
        Button TestBTN = (Button)findViewById(R.id.button1);
        TextView SpeedUnit = (TextView) findViewById(R.id.Label_SpeedUnit);
        
        TestBTN.setTextColor(Color.BLACK);

		SharedPreferences mprefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference values are stored as strings and parsed here into Globals, which the
		// other screens also read.
		String units = mprefs.getString("Units", "1");
	    String cx = mprefs.getString("Cx", "0.35");
	    String weight = mprefs.getString("Weight", "1400");
	    String powerUnit = mprefs.getString("powerUnit", "1");
	    
	    Globals.MeasUnits = Integer.valueOf(units);
	    Globals.Weight = Double.valueOf(weight);
	    Globals.Cx = Double.valueOf(cx);
	    Globals.HP_KW = Integer.valueOf(powerUnit);

        if (Globals.MeasUnits == 2) SpeedUnit.setText("mph");
        else SpeedUnit.setText("Km/h");
		
		// Paired with removeCallbacks in onStop. A pause without a stop leaves the loop posted, so
		// it is removed first to keep a single loop.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 500);
		
	}
    
    /**
     * Haversine formula with the earth radius in miles, converted to metres at 1609 m per mile.
     * For example, 0.001 degrees of latitude gives c of about 1.745e-5, or 0.0691 miles, which is
     * about 111 m.
     */
    public static double distFrom(double lat1, double lng1, double lat2, double lng2) {  //distance in m between (lat1,lng1) and (lat2, lng2)
        double earthRadius = 3958.75;
        double latDiff = Math.toRadians(lat2-lat1);
        double lngDiff = Math.toRadians(lng2-lng1);
        double a = Math.sin(latDiff /2) * Math.sin(latDiff /2) +
   		Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
   		Math.sin(lngDiff /2) * Math.sin(lngDiff /2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        double distance = earthRadius * c;

        int meterConversion = 1609;

        return (distance * meterConversion);
    }
    
    public double km2miles(double km) {
		double mi=0;
		mi = km * 0.621;
		return mi;
	}
	
	public double mps2kph(double mps) {
		double kph=0;
		kph = mps * 3.6;
		return kph;
	}
	
	public double mps2mph(double mps) {
		double mph=0;
		mph = mps * 2.2369;
		return mph;
	}
	
}//END CarPowerAnalyzerActivity

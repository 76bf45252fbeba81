/*
 * Runs a GPS-timed acceleration test. A 100 ms handler loop drives a state machine through idle, a
 * three-second countdown, a timed run, and an end or timeout screen. Meanwhile a location listener
 * feeds in speed and distance and, during the run, time-stamped speed samples. The two sides share
 * state only through fields and the Globals lists, and button clicks just raise a flag that the
 * next tick acts on according to the current state. At the end of a run, fillGraph smooths the
 * samples, derives power from mass, acceleration and drag, and keeps the peak. Best times and
 * power live in Globals and are saved to default shared preferences on pause.
 */
package pkg.carperfpro;

import static java.lang.Math.pow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

/** 
	 * Main logic for the countdown method.
	 * Consist of countdown internal timer and then the measurements.
	 * Have threshold on the speed to avoid false start .
	 */
	public class CountdownActivity extends Activity {
	/**
	 * Speed in m/s from the last accepted GPS fix; the tick loop multiplies it by 3.6 for its 10
	 * km/h start and false-start checks.
	 */
	double Act_speed = 0;
	Handler handler = new Handler();
	private LocationManager locManager;
	private LocationListener locListener;
	TextView tvTextView;
	double Accel = 0, Force = 0;
	double MaxPower = 0;
	/**
	 * Countdown tick counter: reset in IDLE and onResume, and incremented once per tick in START,
	 * so 30 ticks make the three-second countdown.
	 */
	int count2start = 0;
	/**
	 * Write index into the BufSpeed ring buffer; fillGraph resets it to 0 before each pass.
	 */
	int i = 0;
	boolean bestresult = false;
	boolean gpsOk = false;
	boolean finish_state = false;
	boolean button1pressed = false;
	boolean test0100done = false;
	/**
	 * Ticks since the last accepted fix: every accepted fix resets it to 0, and the tick loop
	 * clears gpsOk once it passes 20, about two seconds without a usable fix.
	 */
	int gps_watchdog = 0;
	boolean test0160done = false;
	boolean test400done = false;
	/**
	 * Width of the moving average in fillGraph; BufSpeed holds that many recent speed samples.
	 */
	int SP_AVE = 4;
 	Double BufSpeed[] = new Double[SP_AVE];
    Double AvSpeed = 0.0;
    Double WindForce = 0.0;
    /**
     * SoundPool sample ids for the countdown and end sounds, plus the countdown's stream id so
     * ABORT can stop it.
     */
    int sStart, sEnd, sStream;
    boolean firstend = true;
    /**
     * Counts 100 ms ticks during COUNT, so dividing by 10 gives seconds, e.g. 57 ticks shows "5.7
     * s"; above 600 (60 s) the run times out.
     */
    double count_timer = 0;
    double time_0100 = 0;
    double time_0160 = 0;
    double time_400 = 0;
    double lat_curr = 0;
    double lat_prev = 0;
    double long_curr = 0;
    double long_prev = 0;
    double Distance = 0;
    /**
     * True until the first accepted fix, which seeds both the previous and current points so the
     * first distance step is zero.
     */
    boolean first_timeGPS = true;
	SoundPool sounds;
	State state = State.IDLE;

	 /**
	  * Looks up the views, applies the asset fonts and installs click handlers. The handlers only
	  * set button1pressed or open the graph; all state changes happen later in the tick loop.
	  */
	 public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
        	setContentView(R.layout.countdown);       

        	final TextView t_speed = (TextView) findViewById(R.id.text_Speed);
            final TextView power= (TextView) findViewById(R.id.TextPower);
            final TextView distance= (TextView) findViewById(R.id.text_Distance);
            final TextView time= (TextView) findViewById(R.id.text_Time);
            final TextView text_countdown = (TextView) findViewById(R.id.text_Countdown);
            final TextView l_results = (TextView) findViewById(R.id.labelResults);
            final TextView l_speed = (TextView) findViewById(R.id.Label_Speed);
            final TextView l_time = (TextView) findViewById(R.id.Label_Time);
            final TextView l_distance = (TextView) findViewById(R.id.Label_Distance);
            final TextView res0100 = (TextView) findViewById(R.id.TextRes0100);
            final TextView res0160 = (TextView) findViewById(R.id.TextRes0160);
            final TextView res0400 = (TextView) findViewById(R.id.TextRes0400);
            final Button b_start = (Button) findViewById(R.id.button1);
            final Button b_graph = (Button) findViewById(R.id.button2);
            locManager = (LocationManager)  getSystemService(Context.LOCATION_SERVICE);
 		    locListener = new SpeedActionListener();
 		    // A pool of one stream: the countdown and end sounds never need to play together.
 		    sounds = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

            Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/segmental.ttf");
        	Typeface myFont2 = Typeface.createFromAsset(getAssets(), "fonts/High_speed.ttf");
        	Typeface myFont3 = Typeface.createFromAsset(getAssets(), "fonts/Hyperspeed.ttf");
            res0100.setTypeface(myFont);
            res0160.setTypeface(myFont);
            res0400.setTypeface(myFont);
            l_results.setTypeface(myFont3);
            l_speed.setTypeface(myFont3);
            l_time.setTypeface(myFont3);
            l_distance.setTypeface(myFont3);
            b_start.setTypeface(myFont3);
            b_graph.setTypeface(myFont3);
            t_speed.setTypeface(myFont);
            power.setTypeface(myFont);
            distance.setTypeface(myFont);
            time.setTypeface(myFont);
            text_countdown.setTypeface(myFont2);
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

            b_start.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
            		// Consumed by the next tick; its meaning depends on the state: start in IDLE,
            		// abort in START, stop in COUNT, and restart in END or TIMEOUT.
            		button1pressed = true;
            		b_start.setTextColor(Color.RED);
        		}
    		});
            
        	b_graph.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
        		b_graph.setTextColor(Color.RED);
    			Intent i = new Intent(CountdownActivity.this, GraphActivity.class);
    			startActivity(i);
    			
    		}
    		});   	
    		// Prevents phone from sleeping.
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	 }	
	 
	 @Override
	 public void onStop()
	 {
		 super.onStop();
		 // Stops the tick loop while the activity is not visible; onResume posts it again.
		 handler.removeCallbacks(runnable);
	 }

	 @Override
	 public void onDestroy()
	 {
		 super.onDestroy();
		 // Frees the loaded samples; the pool is not used again after this.
		 sounds.release();
	 }

	 @Override
    public void onPause() {
        super.onPause();
        // GPS stops here, so if the tick loop is still posted, the watchdog clears gpsOk within
        // about two seconds.
        locManager.removeUpdates(locListener);
        
        SharedPreferences myPrefs2 = 
        	PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor2 = myPrefs2.edit();
        
        // Best results are stored as floats, so the doubles lose precision on the round trip
        // through preferences.
        editor2.putFloat("top0100", (float) Globals.top0100);
        editor2.putFloat("top0160", (float) Globals.top0160);
        editor2.putFloat("top0400", (float) Globals.top0400);
        editor2.putFloat("topPower", (float) Globals.topPower);
        
        editor2.commit();
        
    }
	
	 @Override
     public void onResume() {
     	super.onResume();
     	// Clears any partial countdown so a countdown that was interrupted starts from 3 again.
     	count2start = 0;
     	String units;
        // Load GPS controller
     	locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locListener);
        TextView label0100 = (TextView) findViewById(R.id.Label0100);
        TextView label0160 = (TextView) findViewById(R.id.Label0160);
        TextView label0400 = (TextView) findViewById(R.id.Label0400);
        String Cx, Weight, powerUnit;
        // Get preferences from PreferenceManager 
        SharedPreferences myPrefs = 
        	PreferenceManager.getDefaultSharedPreferences(this);
        // Settings are stored as strings and parsed below; a non-numeric value makes
        // Double.valueOf or Integer.valueOf throw a NumberFormatException.
        units = myPrefs.getString("Units", "1");
        Cx = myPrefs.getString("Cx", "0.35");
        Weight = myPrefs.getString("Weight", "1400");
        powerUnit = myPrefs.getString("powerUnit", "1");
        
        Globals.Weight= Double.valueOf(Weight);
        Globals.Cx = Double.valueOf(Cx);
        Globals.MeasUnits = Integer.valueOf(units);
        Globals.HP_KW = Integer.valueOf(powerUnit);
        
        // Units value 2 selects mph and miles; any other value keeps metric labels and thresholds.
        if ( Globals.MeasUnits == 2)
		{
        	label0100.setText("0-60 mph: ");
        	label0160.setText("0-100 mph: ");
        	label0400.setText("1/4 mile: ");
		} else
		{
			label0100.setText("0-100 Km/h: ");
			label0160.setText("0-160 Km/h: ");
			label0400.setText("0-400 m: ");
		}
       // Load preferences from previous best results 
        SharedPreferences myPrefs2 = 
        	PreferenceManager.getDefaultSharedPreferences(this);
        // A stored 0 means no record yet; the record checks in COUNT treat 0 as beaten by any
        // time.
        Globals.top0100 =  myPrefs2.getFloat("top0100", 0);
        Globals.top0160 =  myPrefs2.getFloat("top0160", 0);
        Globals.top0400 =  myPrefs2.getFloat("top0400", 0);
        Globals.topPower = myPrefs2.getFloat("topPower", 0);
     	// Starts the 100 ms tick loop. onStop removes it, and every tick re-posts itself. A pause
     	// without a stop leaves the loop posted, so it is removed first to keep a single loop.
     	handler.removeCallbacks(runnable);
     	handler.postDelayed(runnable, 100);
     }
	 
	 /**
	  * Filters GPS fixes and updates speed, distance and the run samples. A fix is used only if it
	  * has a speed and an accuracy in (0, 50] m, and the warning text shows when accuracy is worse
	  * than 20 m or the fix is rejected.
	  */
	 private class SpeedActionListener implements LocationListener {
		 
			
			@Override
			public void onLocationChanged(Location location) {
				final TextView tvTextGPS = (TextView) findViewById(R.id.textGPS);
 				if ( location != null ) 
 				{		if ( location.hasSpeed()) {
 						
 							float acc = location.getAccuracy();
 							if ( acc <= 50 && acc > 0)
 							{
 								if (acc > 20)
 								{
 									tvTextGPS.setVisibility(View.VISIBLE);
 								} else
 								{
 									tvTextGPS.setVisibility(View.INVISIBLE);
 								}
 								gps_watchdog = 0;
 								gpsOk = true;
 								if ( first_timeGPS)
 								{
 									lat_curr = location.getLatitude();
 									long_curr = location.getLongitude();
 									lat_prev = lat_curr;
 									long_prev = long_curr;
 									first_timeGPS = false;
 								}
 								// Adds the segment between the two points already stored, then
 								// shifts in the new fix, so the total runs one fix behind the
 								// latest position.
 								Distance += distFrom(lat_prev, long_prev, lat_curr, long_curr);
 								lat_prev = lat_curr;
 								long_prev = long_curr;
 								lat_curr = location.getLatitude();
 								long_curr = location.getLongitude();
 							
 								Act_speed = location.getSpeed();
 							
 								// Samples are recorded only while the run is counting; START
 								// clears both lists when it switches to COUNT, so they hold one
 								// run.
 								if ( state == State.COUNT)
 								{
 									Globals.listTime.add(location.getTime());
 									Globals.listSpeed.add(Act_speed);
 								}
 							} else
 							{
 								tvTextGPS.setVisibility(View.VISIBLE);
 							}
 						
 					
 						
 					} else
 					{
 						tvTextGPS.setVisibility(View.VISIBLE);
 					}
 					
 					
 					
 					
 					
 				}
 				else
 				{
 					tvTextGPS.setVisibility(View.VISIBLE);
 				}

			}

		
			@Override
			public void onProviderDisabled(String arg0) {
			
			}

		
			@Override
			public void onProviderEnabled(String arg0) {
			
			}

		
			@Override
			public void onStatusChanged(String arg0, int arg1,
					Bundle arg2) {
			
			}


		
		}
		
        /**
         * Driven by the switch in the runnable. IDLE goes to START on a press when GPS is ok and
         * the car is below 10 km/h. START goes to COUNT after 30 ticks, or back to IDLE. COUNT
         * goes to END, TIMEOUT or IDLE. END and TIMEOUT return to IDLE on a press.
         */
        enum State {
    		IDLE,			// nothing going on
        	START, 			// countdown starting up
        	WAIT_GPS,
        	COUNT,			// first phase was started, it's counting up the speed
        	END,
        	TIMEOUT
        }

        // script that executes all the processing for measurements.
        private Runnable runnable = new Runnable() {
			// Runs every 100 ms on the main thread: refreshes GPS health, executes the current
			// state's step, then re-posts itself as the last statement.
			public void run() {
				
				 final TextView tvTextGPS = (TextView) findViewById(R.id.textGPS);
				 final TextView text_countdown = (TextView) findViewById(R.id.text_Countdown);
		         final TextView time= (TextView) findViewById(R.id.text_Time);
		         final TextView distance= (TextView) findViewById(R.id.text_Distance);
		         final TextView power= (TextView) findViewById(R.id.TextPower);
		         final TextView t_speed = (TextView) findViewById(R.id.text_Speed);
		         final TextView res_0100= (TextView) findViewById(R.id.TextRes0100);
		         final TextView res_0160= (TextView) findViewById(R.id.TextRes0160);
		         final TextView res_0400= (TextView) findViewById(R.id.TextRes0400);
		         final ScrollView scroll = ( ScrollView ) findViewById(R.id.widget27);
            	 	final Button b_start = (Button) findViewById(R.id.button1);
            		final Button b_graph = (Button) findViewById(R.id.button2);
		            // Resets the red colour a click gave the buttons, so the highlight lasts at
		            // most one tick.
		            b_start.setTextColor(Color.BLACK);
		            b_graph.setTextColor(Color.BLACK);
					if (gps_watchdog > 20)
					{
						 gpsOk = false;
					}
					gps_watchdog++;
					
		            switch (state)
		            {
		            case IDLE:
		            	// Clears all per-run results each idle tick so a new run starts from zero
		            	// distance, power and flags.
		            	count2start = 0;
		            	firstend = true;
		            	b_graph.setEnabled(false);
		            	b_graph.setVisibility( View.INVISIBLE);
		            	Distance = 0;
		            	MaxPower = 0;
		            	bestresult = false;
		            	test0100done = false;
		            	test0160done = false;
		            	test400done = false;
		            	
		            	// Tests disabled in Globals are marked done up front, so COUNT's all-done
		            	// check ends the run without waiting for them.
		            	if ( !Globals.test0100en )
		            	{
		            		test0100done = true;
		            	}
		            	if ( !Globals.test0160en )
		            	{
		            		test0160done = true;
		            	}
		            	if ( !Globals.test400en )
		            	{
		            		test400done = true;
		            	}
		            	
		            	b_start.setText("START");
		            	if ( gpsOk == true )
		            	{
		            		// The start button is enabled only when nearly stationary; e.g. 3 m/s
		            		// is 10.8 km/h, which shows the stop message instead.
		            		if (Act_speed*3.6 < 10)
		            		{		            		
		            			b_start.setEnabled(true);
		            			text_countdown.setText(getString(R.string.ready));
		            			if ( button1pressed == true )
		            			{
		            				state = State.START;
		            				button1pressed = false;
		            				res_0100.setText("");
		            				res_0160.setText("");
		            				res_0400.setText("");
		            				power.setText("");
		            			}
		            		} else
		            		{
		            			text_countdown.setText(getString(R.string.stop));
		            		}
		            	} else 
		            	{
		            		if ( gpsOk == false)
		            		{
		            			tvTextGPS.setVisibility(View.VISIBLE);
		            			text_countdown.setText(getString(R.string.wait_gps));
		            			b_start.setEnabled(false);
		            			distance.setText("---");
						       	time.setText("---");
						        t_speed.setText("---");		            			
		            		}
		            	}
		            	break;
		           
		            case START:
		            	b_start.setText(getString(R.string.abort));
		            	// First countdown tick: replaces the previous countdown sample and plays
		            	// it once loading completes, because SoundPool.load is asynchronous.
		            	if ( count2start == 0)
		            	{
		            		sounds.unload(sStart);
		            		sStart = sounds.load(getApplicationContext(),  R.raw.countdown, 1);
				            	
		            		sounds.setOnLoadCompleteListener(new OnLoadCompleteListener() {

                        		public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        			sStream = sounds.play(sStart, 0.5f, 0.5f, 0, 0, 1.0f);  		
                        		}
		            		});
		            		text_countdown.setText("3");		            		
		            	}
		            	// Ticks 1 to 10 show "3", 11 to 20 show "2", and 21 to 30 show "1", so GO
		            	// appears on tick 31, about three seconds after START.
		            	count2start++;
		            	// Losing GPS, moving faster than 10 km/h or pressing ABORT during the countdown
		            	// returns to IDLE. Only the speed case shows the false-start message.
		            	if ( gpsOk == false || Act_speed*3.6 > 10 || button1pressed )
		            	{
		            		state = State.IDLE;
		            		button1pressed = false;
		            		sounds.stop(sStream);
		            		if (Act_speed*3.6 > 10)
		            		{
		            			Toast.makeText(getApplicationContext(), getString(R.string.false_start), Toast.LENGTH_SHORT).show();		            			
		            		}
		            	}
		            	if ( count2start > 10 && count2start <= 20)
		            	{
		            		text_countdown.setText("2");
		            	} else if ( count2start > 20 && count2start <= 30)
		            	{	            		
		            		text_countdown.setText("1");
		            	} else if ( count2start > 30 && state == State.START)
		            	{
		            		text_countdown.setText(getString(R.string.go));
		            		state = State.COUNT;
		            		count_timer = 0;
		            		Globals.listSpeed.clear();
		            		Globals.listTime.clear();
		            	}
		            	break;
		            
		            // Each tick advances the timer, shows time, distance and speed in the chosen
		            // units, and then checks each enabled, unfinished test once.
		            case COUNT:
		            	
		            	if ( gpsOk == false)
		            	{
		            		state = State.IDLE;
		            	}
		            	
		            	// Adjust counter with the 100 ms in the handler
		            	count_timer += 1.0;	  
		            	time.setText(String.format("%2.1f s", count_timer/10));
		   
		            	if ( Globals.MeasUnits == 2)
		            	{
		            		distance.setText(String.format("%1.2f mi", km2miles(Distance/1000)));
		            		t_speed.setText(String.format("%3.0f mph", mps2mph(Act_speed)));
		            	} else
		            	{
		            		distance.setText(String.format("%3.0f m", Distance));
		            		t_speed.setText(String.format("%3.0f Km/h", mps2kph(Act_speed)));
		            		
		            	}

			            if ( Globals.MeasUnits == 2)
	            		{
		            		// The 0-60 mph test fires above 59 mph (about 26.4 m/s at 2.2369 mph
		            		// per m/s); each test records its time only once per run.
		            		if ((Globals.test0100en == true) &&  mps2mph(Act_speed) > 59 && test0100done == false)
		            		{
		            			time_0100 = count_timer/10;
		            			res_0100.setText(String.format("%2.1f s", time_0100));
		            			// Lower times are better; a stored 0 means no earlier record, so
		            			// the first result always becomes the best.
		            			if (((Globals.top0100 > time_0100) || Globals.top0100 == 0))
		            			{
		            				Globals.top0100 = time_0100;
		            				bestresult = true;
		            			}

		            			test0100done = true;
		            		}
		            		if ( (Globals.test0160en == true) && mps2mph(Act_speed) > 99  && test0160done == false)
		            		{
		            			time_0160 = count_timer/10;
		            			res_0160.setText(String.format("%2.1f s", time_0160));

		            			if ( (Globals.top0160 > time_0160) || (Globals.top0160 == 0))
		            			{
		            				Globals.top0160 = time_0160;
		            				bestresult = true;
		            			} 
		            			test0160done = true;
		            		}
		            		// Distance is in metres, so this fires when Distance/1000 × 0.621
		            		// exceeds 0.249, i.e. above about 401 m.
		            		if ( (Globals.test400en == true) && km2miles(Distance/1000) > 0.249 && test400done == false)
		            		{
		            			time_400 = count_timer/10;
		            			res_0400.setText(String.format("%2.1f s", time_400));
		            			if ( (Globals.top0400 > time_400 || Globals.top0400 == 0))
		            			{
		            				Globals.top0400 = time_400;
		            				bestresult = true;
		            			} 
		            			test400done = true;

		            		}
	            		} else
	            		{
		            		// Thresholds sit just below the round numbers: above 99 km/h for
		            		// 0-100, 159 km/h for 0-160, and 399 m for the 400 m test.
		            		if ( (Globals.test0100en == true) && (Act_speed*3.6) > 99  && test0100done == false)
		            		{
		            			time_0100 = count_timer/10;
		            			res_0100.setText(String.format("%2.1f s", time_0100));
		            			if ( (Globals.top0100 > time_0100 || Globals.top0100 == 0))
		            			{
		            				Globals.top0100 = time_0100;
		            				bestresult = true;
		            			} 
		            			test0100done = true;
		            		}
		            		
		            		if ( (Globals.test0160en == true) && (Act_speed*3.6) > 159  && test0160done == false)
		            		{
		            			time_0160 = count_timer/10;
		            			res_0160.setText(String.format("%2.1f s", time_0160));
		            			if ((Globals.top0160 > time_0160 || Globals.top0160 == 0))
		            			{
		            				Globals.top0160 = time_0160;
		            				bestresult = true;
		            			} 		            			
		            			test0160done = true;
		            		}
		            		if ( (Globals.test400en == true) && Distance > 399 && test400done == false)
		            		{
		            			time_400 = count_timer/10;
		            			res_0400.setText(String.format("%2.1f s", time_400));
		            			if ((Globals.top0400 > time_400 || Globals.top0400 == 0))
		            			{
		            				Globals.top0400 = time_400;
		            				bestresult = true;
		            			} 	            			
		            			test400done = true;
		            		}
		            		
	            		}
			            // Timeout is checked first, so a run still going after 60 s goes to
			            // TIMEOUT even if a test finished on this tick.
			            if ( count_timer > 600 )
			            {
			            	state = State.TIMEOUT;
			            } else if ( test0100done == true && test0160done == true && test400done == true)
			            {
			            	state = State.END;
			            } else if ( button1pressed == true) {
			            	b_graph.setEnabled(true);
			            	state = State.END;
			            	button1pressed = false;
			            }
			            
		            	break;

				    case TIMEOUT:
					  text_countdown.setText(getString(R.string.timeout));
					  if ( button1pressed == true )
			            {
						  button1pressed = false;
						  state = State.IDLE;
			            }
					  break;
					  
				    case END:
				    	// firstend makes the end work run once per run: the sound, fillGraph, the
				    	// power display and the record check. Later END ticks only wait for a
				    	// press, and IDLE sets firstend back to true.
				    	if ( firstend)
				    	{
				    		scroll.fullScroll(ScrollView.FOCUS_DOWN);
				    		sounds.unload(sEnd);
				    		sEnd = sounds.load(getApplicationContext(),  R.raw.endtest, 1);
		            	
		            		sounds.setOnLoadCompleteListener(new OnLoadCompleteListener() {

                    		public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    			sounds.play(sEnd, 0.5f, 0.5f, 0, 0, 1.0f);  
                    		}
		            		});
		            		text_countdown.setText(getString(R.string.end));
		            		fillGraph();
		            		if ( Globals.HP_KW == 1)
		            		{
		            			// calculates hp = KW * 1.36
		            			power.setText(String.format("%2.0f " + getString(R.string.hp), MaxPower *1.36));
	            		} else
	            		{
	            			power.setText(String.format("%2.0f KW", MaxPower));
	            		}
		            	// Power counts as a record only when strictly higher than the stored best;
		            	// the stored 0 means any positive peak wins.
		            	if ( Globals.topPower < MaxPower)
		            	{
		            		Globals.topPower = MaxPower;
		            		bestresult = true;
		            	}
		            	if ( bestresult == true)
		            	{
		            		Toast.makeText(getApplicationContext(), getString(R.string.record), Toast.LENGTH_SHORT).show();
		            	}
		            		b_graph.setEnabled(true);
		            		b_start.setText(getString(R.string.restart));
		            		b_graph.setVisibility( View.VISIBLE);
		            		firstend = false;
		            	}
		            	if ( button1pressed == true )
		            	{
		            		scroll.fullScroll(ScrollView.FOCUS_UP);
		            		button1pressed = false;
		            		state = State.IDLE;
		            	}

					    // wait a button press
				    	break;
		            }

				// re run this script again in 100 ms
				handler.postDelayed(runnable, 100);
			}
		
        };

        
        /**
         * Turns the recorded run into averaged speeds and power and sets MaxPower. Call only after
         * a run, since it resizes the shared Globals lists that the graph screen reads.
         */
        public void fillGraph()
        {
        	
        	// leave one elements to avoid errors
		   	if ( Globals.listTime.size() < 1)
		   	{
		   		// Empty lists get one placeholder entry (time 1 ms, speed 0), so the padding below
		   		// always has a last element to copy.
		   		Globals.listTime.add(1L);
		   	}
		   	if ( ( Globals.listSpeed.size() < 1))
		   	{
		   		Globals.listSpeed.add(0.0);
		   	}

		   // find the differences in size
		   	while ( Globals.listSpeed.size() < Globals.listTime.size())
		   	{
		   		// Pads the shorter list by repeating its last value, so both lists have equal
		   		// length for the index-aligned loops below.
		   		Globals.listSpeed.add(Globals.listSpeed.get(Globals.listSpeed.size()-1));
		   	}
		   	while ( Globals.listTime.size() < Globals.listSpeed.size())
		   	{
		   		Globals.listTime.add(Globals.listTime.get(Globals.listTime.size()-1));
		   	}

		   	Globals.listPower.clear();
		   	Globals.listAvSpeed.clear();
       	
		   	for (int i=0;i<SP_AVE;i++)
		   		BufSpeed[i] = 0.0;
		   	i=0;
		   	
		   // calculate max power
           for (int count=0; count<Globals.listSpeed.size(); ++count)
           {
           		// BufSpeed is a four-slot ring buffer that starts at zero, so early averages are
           		// damped. For speeds 4 and 8 m/s, the first two averages are (4+0+0+0)/4 = 1 and
           		// (4+8+0+0)/4 = 3.
           		BufSpeed[i] = Globals.listSpeed.get(count);
        		++i;
        		if (i == SP_AVE)
        		{
        			i=0;
        		}
        		AvSpeed = 0.0;
       	
        		for (int p=0;p<SP_AVE;p++)
        		{
        			AvSpeed += BufSpeed[p];	
        		}
        		AvSpeed =  AvSpeed / SP_AVE;
        		Globals.listAvSpeed.add(AvSpeed);

           }
           
           
    	   for (int count=1; count<Globals.listAvSpeed.size(); ++count)
           {

    		   
    		   // Acceleration in m/s² between two averaged samples. The +1 ms keeps the divisor
    		   // positive when two entries share a timestamp, as padded entries do.
    		   Accel = (Globals.listAvSpeed.get(count)-Globals.listAvSpeed.get(count-1))/
    					((double)(Globals.listTime.get(count)+1 - Globals.listTime.get(count-1))/1000);
    		   WindForce = Globals.AirDens * 0.5 * Globals.Cx *pow(Globals.listAvSpeed.get(count),2);
               // Driving force is mass times acceleration plus drag; negative values from
               // deceleration are clamped to zero so power is never negative.
               Force = (Globals.Weight*Accel + WindForce);
               if ( Force < 0 )
               {
            	   Force = 0;
               }
               // Force times the mean speed of the interval gives watts, scaled by 1e-3 to kW;
               // e.g. 3000 N at an average of 20 m/s gives 60 kW.
               Double P = Force*1e-3*(Globals.listAvSpeed.get(count-1)+Globals.listAvSpeed.get(count))/2.0;

               Globals.listPower.add(P);
           }
   			for (int count=1; count<Globals.listPower.size(); ++count)
   			{
   				// Only samples above 5 m/s (18 km/h) count toward the peak, and the first power
   				// entry is skipped.
   				if ( Globals.listAvSpeed.get(count) > 5 )
   				{
   					if (Globals.listPower.get(count) > MaxPower  )
   					{
   						MaxPower = Globals.listPower.get(count);
   					}
   				}
   			}
                      
        }
        
        public boolean onCreateOptionsMenu(Menu menu) {
    		MenuInflater inflater = getMenuInflater();
    		inflater.inflate(R.menu.mainmenu1, menu);
    		return super.onCreateOptionsMenu(menu);
    	}
        public boolean onOptionsItemSelected(MenuItem item) {
    
    		// Preferences opens settings; the new values are read in onResume when this activity
    		// returns.
    		if (item.getItemId() == R.id.preferences) {
    		   	startActivity(new Intent(this, PreferencesActivity.class));
    		}
    		else if  (item.getItemId() == R.id.about) {
    	    	AlertDialog alertDialog = new AlertDialog.Builder(CountdownActivity.this).create();
    	    	  alertDialog.setTitle(getString(R.string.about));
    	    	  alertDialog.setIcon(R.drawable.ic_menu_info_details);
    	    	  alertDialog.setMessage(getString(R.string.about_text));
    	    
    	    	  alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
    	    	  public void onClick(DialogInterface dialog, int which) {
    	    		} });
    	    	  alertDialog.show();
    		}
    		 else if  (item.getItemId() == R.id.top_results) {
     	    		startActivity(new Intent(this, TopScoresActivity.class));

     		}
    	    return super.onOptionsItemSelected(item);
    	}
        
        /**
         * Haversine great-circle distance: the Earth radius is in miles, so the result is in miles
         * until multiplied by 1609 metres per mile.
         */
        public static double distFrom(double lat1, double lng1, double lat2, double lng2) 
		{
		    double earthRadius = 3958.75;
		    double dLat = Math.toRadians(lat2-lat1);
		    double dLng = Math.toRadians(lng2-lng1);
		    double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
		            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
		            Math.sin(dLng/2) * Math.sin(dLng/2);
		    double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
		    double dist = earthRadius * c;

		    int meterConversion = 1609;

		    return (dist * meterConversion);
		}
		/**
		 * The input is a distance in kilometres, despite the parameter name.
		 */
		public double km2miles(double speed)
		{
			return speed*0.621;
		}
		
		public double mps2kph(double speed)
		{
			return speed*3.6;
		}
		public double mps2mph(double speed)
		{
			return speed*2.2369;
		}
}

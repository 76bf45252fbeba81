/*
 * Shows the saved best acceleration times and peak power, and lets the user zero any of them
 * through a two-step reset. The values live in shared static fields of Globals. onResume loads
 * them from the default SharedPreferences, along with the unit settings, before the user can
 * interact, and the reset handler writes them back. The button listener and its dialog callbacks
 * share the reset_status flag and the four checkboxes, which map to the 0-100, 0-160, 0-400 and
 * power records.
 */
package pkg.carperfpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public class TopScoresActivity extends Activity{

	/**
	 * Assigned in onResume; the reset handler relies on it being set before the first click.
	 */
	SharedPreferences app_preferences;
	/**
	 * False means the next confirmed dialog reveals the checkboxes; true means it applies the
	 * checked resets and returns to false.
	 */
	boolean reset_status = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.topscores);

		final Button buttonReset = (Button) findViewById(R.id.buttonReset);
		final TextView labelTopScores = (TextView) findViewById(R.id.labelTopScores);

		final CheckBox checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		final CheckBox checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		final CheckBox checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
		final CheckBox checkBox4 = (CheckBox) findViewById(R.id.checkBox4);		

		TextView textRes0100 = (TextView) findViewById(R.id.TextRes0100);
		TextView label0100 = (TextView) findViewById(R.id.Label0100);
		TextView label0160 = (TextView) findViewById(R.id.Label0160);
		TextView label0400 = (TextView) findViewById(R.id.Label0400);
		TextView labelPower = (TextView) findViewById(R.id.LabelPower);

		TextView textRes0160 = (TextView) findViewById(R.id.TextRes0160);
		TextView textRes0400 = (TextView) findViewById(R.id.TextRes0400);
		TextView textPower = (TextView) findViewById(R.id.TextPower);

		final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Hyperspeed.ttf");
		final Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/segmental.ttf");

		// Keeps the screen awake while this activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The checkboxes stay hidden until the first reset confirmation, so they cannot be ticked
		// early.
		checkBox1.setVisibility(View.INVISIBLE);
		checkBox2.setVisibility(View.INVISIBLE);
		checkBox3.setVisibility(View.INVISIBLE);
		checkBox4.setVisibility(View.INVISIBLE);

		buttonReset.setTypeface(font);
		labelTopScores.setTypeface(font);
		label0100.setTypeface(font);
		label0160.setTypeface(font);
		label0400.setTypeface(font);
		labelPower.setTypeface(font);
		textRes0100.setTypeface(font2);
		textRes0160.setTypeface(font2);
		textRes0400.setTypeface(font2);
		textPower.setTypeface(font2);

		// The format gives one decimal with a minimum width of 2, so 5.43 prints as "5.4 s" and an
		// unset record prints as "0.0 s".
		textRes0100.setText(String.format("%2.1f s", Globals.top0100));
		textRes0160.setText(String.format("%2.1f s", Globals.top0160));
		textRes0400.setText(String.format("%2.1f s", Globals.top0400));

		// When HP_KW is 1, power is multiplied by 1.36 for the hp label, so a stored 100 shows as
		// "136"; otherwise the raw value shows as KW.
		if (Globals.HP_KW ==1)
			textPower.setText(String.format("%2.0f "+getString(R.string.hp), Globals.topPower*1.36));
		else
			textPower.setText(String.format("%2.0f KW", Globals.topPower));

		// First confirmation shows the checkboxes; the second resets the selected scores
		buttonReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				buttonReset.setTextColor(Color.RED);
				
				AlertDialog.Builder dialog = new AlertDialog.Builder(TopScoresActivity.this);
				dialog.setTitle(getString(R.string.reset));
				dialog.setIcon(R.drawable.ic_menu_info_details);

				// The message follows the phase: a first-step question, a warning when the second
				// step has nothing ticked, or a final confirmation.
				if (!reset_status)
					dialog.setMessage(getString(R.string.reset_question));
				else if (!checkBox1.isChecked() &&
						!checkBox2.isChecked() &&
						!checkBox3.isChecked() &&
						!checkBox4.isChecked() ){
					dialog.setMessage(getString(R.string.warn_select));
				}
				else{
					dialog.setMessage(getString(R.string.reset_sure));
				}

				dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// First phase: clear any earlier ticks, show the choices, relabel the
						// button, and arm the second phase.
						if (!reset_status){
							checkBox1.setChecked(false);
							checkBox2.setChecked(false);
							checkBox3.setChecked(false);
							checkBox4.setChecked(false);
							
							checkBox1.setVisibility(View.VISIBLE);
							checkBox2.setVisibility(View.VISIBLE);
							checkBox3.setVisibility(View.VISIBLE);
							checkBox4.setVisibility(View.VISIBLE);
							
							
							buttonReset.setText("OK");
							buttonReset.setTextColor(Color.BLACK);
							reset_status = true;
						}
						else{
							// With nothing ticked, no value or stored preference changes, but the
							// code below still hides the checkboxes and disarms.
							if (checkBox1.isChecked() ||
									checkBox2.isChecked() ||
									checkBox3.isChecked() ||
									checkBox4.isChecked()){

								if (checkBox1.isChecked())
									Globals.top0100 = 0.0f;
								if (checkBox2.isChecked())
									Globals.top0160 = 0.0f;
								if (checkBox3.isChecked())
									Globals.top0400 = 0.0f;
								if (checkBox4.isChecked())
									Globals.topPower = 0.0f;

								// All four keys are rewritten, not only the zeroed ones, and
								// commit writes them before continuing.
								SharedPreferences.Editor editor = app_preferences.edit();
								editor.putFloat("top0100", (float) Globals.top0100);
								editor.putFloat("top0160", (float) Globals.top0160);
								editor.putFloat("top0400", (float) Globals.top0400);
								editor.putFloat("topPower", (float) Globals.topPower);

								editor.commit();
							}
							
							checkBox1.setVisibility(View.INVISIBLE);
							checkBox2.setVisibility(View.INVISIBLE);
							checkBox3.setVisibility(View.INVISIBLE);
							checkBox4.setVisibility(View.INVISIBLE);
							
							buttonReset.setText(getString(R.string.reset));
							buttonReset.setTextColor(Color.BLACK);
							reset_status = false;
						}

						// The displays are refreshed after either phase, so zeroed records show
						// "0.0 s" straight away.
						textRes0100.setText(String.format("%2.1f s", Globals.top0100));
						textRes0160.setText(String.format("%2.1f s", Globals.top0160));
						textRes0400.setText(String.format("%2.1f s", Globals.top0400));

						if (Globals.HP_KW ==1){
							textPower.setText(String.format("%2.0f "+getString(R.string.hp), Globals.topPower*1.36));
						}
						else{
							textPower.setText(String.format("%2.0f KW", Globals.topPower));
						}

					}
				});
				// Cancel only restores the button colour and leaves reset_status as it was, so a
				// user in the second phase stays there.
				dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						buttonReset.setTextColor(Color.BLACK);
					}
				});
				dialog.show();
			}
		});

		
	}


	@Override
	public void onResume(){

		super.onResume();

		Button buttonReset = (Button) findViewById(R.id.buttonReset);

		TextView label0100 = (TextView) findViewById(R.id.Label0100);
		TextView label0160 = (TextView) findViewById(R.id.Label0160);
		TextView label0400 = (TextView) findViewById(R.id.Label0400);
		TextView textPower = (TextView) findViewById(R.id.TextPower);

		buttonReset.setTextColor(Color.BLACK);
		
		// Runs on every return, including after PreferencesActivity closes, so changed units take
		// effect here; a stored value that does not parse as a number makes valueOf throw.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		String MeasUnit = preferences.getString("Units", "1");
		String Cx = preferences.getString("Cx", "0.35");
		String Weight = preferences.getString("Weight", "1400");
		String HP_KW = preferences.getString("powerUnit", "1");

		Globals.Weight = Double.valueOf(Weight);
		Globals.Cx = Double.valueOf(Cx);
		Globals.MeasUnits = Integer.valueOf(MeasUnit);
		Globals.HP_KW = Integer.valueOf(HP_KW);



		// A MeasUnits value of 2 selects imperial labels, and any other value keeps the metric
		// ones.
		if (Globals.MeasUnits == 2){
			label0100.setText("0-60 mph: ");
			label0160.setText("0-100 mph: ");
			label0400.setText("1/4 mile: ");

		}
		else{
			label0100.setText("0-100 Km/h: ");
			label0160.setText("0-160 Km/h: ");
			label0400.setText("0-400 m: ");

		}

		// The records are reloaded from storage each time, which overwrites whatever Globals held.
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Globals.top0100 = app_preferences.getFloat("top0100", 0.0f);
		Globals.top0160 = app_preferences.getFloat("top0160", 0.0f);
		Globals.top0400 = app_preferences.getFloat("top0400", 0.0f);
		Globals.topPower = app_preferences.getFloat("topPower", 0f);



		// Recomputed here because the power unit may have just changed in preferences.
		if (Globals.HP_KW ==1){
			textPower.setText(String.format("%2.0f "+getString(R.string.hp), Globals.topPower*1.36));
		}
		else{
			textPower.setText(String.format("%2.0f KW", Globals.topPower));
		}

	}
	
	
	  @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	    	MenuInflater inflater = getMenuInflater();
	        // Uses the same menu resource as the other screens, giving Preferences and About
	        // entries.
	        inflater.inflate(R.menu.mainmenu1, menu);
			return(super.onCreateOptionsMenu(menu));

	    }
	
	
	  @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle item selection
		 
	        if (item.getItemId()==R.id.preferences) {
	        	Intent i = new Intent(this, PreferencesActivity.class);
				startActivity(i);
			}
			else if (item.getItemId()==R.id.about){
		        // The About OK button has an empty handler because AlertDialog dismisses itself on
		        // any button press.
		        AlertDialog dialog = new AlertDialog.Builder(TopScoresActivity.this).create();
		        dialog.setTitle(getString(R.string.about));
		        dialog.setIcon(R.drawable.ic_menu_info_details);
		        dialog.setMessage(getString(R.string.about_text));
		        dialog.setButton("OK", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            }
		        });
		        dialog.show();

		}
		// Both handled items still fall through to the default handling, so its return value is
		// what is reported.
		return super.onOptionsItemSelected(item);
	}


}

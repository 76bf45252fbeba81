/*
 * Start screen for choosing acceleration tests. Pressing start copies the checkbox choices into
 * Globals fields and shows a racing warning, whose OK button opens the countdown. onResume runs
 * after onCreate and on every return to this screen. Each time, it reloads the units, drag
 * coefficient, weight, power unit and best times from default SharedPreferences into Globals,
 * relabels the checkboxes for metric or imperial, and resets the button colours. The options menu
 * opens preferences, an about dialog or top scores.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

public class TestDriveActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testdrive);
        final Button button1 = (Button) findViewById(R.id.button1);
        final Button button2 = (Button) findViewById(R.id.button2);
        final CheckBox checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        final CheckBox checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
        final CheckBox checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
        TextView textView1 = (TextView) findViewById(R.id.textView1);
        // The asset font is applied only to the title text and the two buttons; the checkboxes
        // keep the default typeface.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Hyperspeed.ttf");
        textView1.setTypeface(typeFace);
        button1.setTypeface(typeFace);
        button2.setTypeface(typeFace);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Green marks the pressed button until onResume resets it.
                button2.setTextColor(Color.GREEN);
                Intent intent = new Intent(TestDriveActivity.this, ParamsActivity.class);
                startActivity(intent);
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Red marks the pressed start button until onResume resets it.
                button1.setTextColor(Color.RED);
                // The flags are written before the empty-selection check, so a press with nothing
                // ticked still overwrites the previous choices.
                Globals.test0100en = checkBox1.isChecked();
                Globals.test0160en = checkBox2.isChecked();
                Globals.test400en = checkBox3.isChecked();
                // With no test ticked, a short toast asks for a selection and nothing is launched;
                // the button stays red because a toast does not pause the activity, so onResume
                // does not run.
                if (!Globals.test0100en && !Globals.test0160en && !Globals.test400en) {
                    Toast.makeText(getApplicationContext(), getString(R.string.warn_select), Toast.LENGTH_SHORT).show();
                    return;
                }
                AlertDialog alertd = new AlertDialog.Builder(TestDriveActivity.this).create();
                alertd.setTitle(getString(R.string.warning));
                alertd.setIcon(R.drawable.ic_menu_info_details);
                alertd.setMessage(getString(R.string.warn_racing));
                // Only this OK handler starts the countdown; closing the dialog any other way
                // leaves the user on this screen with the selections already stored.
                alertd.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(TestDriveActivity.this, CountdownActivity.class);
                        startActivity(intent);
                    }
                });
                alertd.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Button button1 = (Button) findViewById(R.id.button1);
        Button button2 = (Button) findViewById(R.id.button2);
        CheckBox checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        CheckBox checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
        CheckBox checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
        // Black clears the red or green press colour set in the click handlers.
        button1.setTextColor(Color.BLACK);
        button2.setTextColor(Color.BLACK);
        // Units, Cx, weight and power unit are kept as strings and parsed here. A stored value
        // that is not a number makes parseDouble or parseInt throw and stops onResume. Missing
        // keys fall back to units 1, Cx 0.35, weight 1400 and power unit 1.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String units = sharedPref.getString("Units", "1");
        String Cx = sharedPref.getString("Cx", "0.35");
        String weight = sharedPref.getString("Weight", "1400");
        String hp2kw = sharedPref.getString("powerUnit", "1");
        Globals.Weight = Double.parseDouble(weight);
        Globals.Cx = Double.parseDouble(Cx);
        Globals.MeasUnits = Integer.parseInt(units);
        Globals.HP_KW = Integer.parseInt(hp2kw);
        // Only a units value of 2 gives mile-based labels; 1, the default, or any other number
        // gives kilometre labels, e.g. units 3 still shows "0-100 Km/h".
        if (Globals.MeasUnits == 2) {
            checkBox1.setText("0-60 mph");
            checkBox2.setText("0-100 mph");
            checkBox3.setText("1/4 mile");
        } else {
            checkBox1.setText("0-100 Km/h");
            checkBox2.setText("0-160 Km/h");
            checkBox3.setText("0-400 m");
        }
        // Best results are read as floats, with 0.0 when no record has been saved for that test.
        Globals.top0100 = sharedPref.getFloat("top0100", 0.0f);
        Globals.top0160 = sharedPref.getFloat("top0160", 0.0f);
        Globals.top0400 = sharedPref.getFloat("top0400", 0.0f);
        Globals.topPower = sharedPref.getFloat("topPower", 0.0f);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mainmenu1, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.preferences) {
            Intent intent = new Intent(this, PreferencesActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.about) {
            AlertDialog alertd = new AlertDialog.Builder(this).create();
            alertd.setTitle(getString(R.string.about));
            alertd.setIcon(R.drawable.ic_menu_info_details);
            alertd.setMessage(getString(R.string.about_text));
            // The empty listener gives the dialog an OK button that only closes it.
            alertd.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertd.show();
        } else if (item.getItemId() == R.id.top_results) {
            Intent intent = new Intent(this, TopScoresActivity.class);
            startActivity(intent);
        }
        // The base class result is returned even for items handled above, so those selections are
        // not reported as consumed.
        return super.onOptionsItemSelected(item);
    }
}

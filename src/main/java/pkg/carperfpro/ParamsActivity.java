package pkg.carperfpro;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * Settings screen built from R.layout.parameters. addPreferencesFromResource is deprecated, hence
 * the suppression.
 */
@SuppressWarnings("deprecation")
public class ParamsActivity extends PreferenceActivity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.layout.parameters);
        // Every screen parses Weight and Cx with Double.valueOf, so a value that does not parse,
        // such as an empty field, is refused and the old value stays.
        Preference.OnPreferenceChangeListener numbersOnly = new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                try {
                    Double.valueOf((String) newValue);
                    return true;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        };
        findPreference("Weight").setOnPreferenceChangeListener(numbersOnly);
        findPreference("Cx").setOnPreferenceChangeListener(numbersOnly);
    }


}

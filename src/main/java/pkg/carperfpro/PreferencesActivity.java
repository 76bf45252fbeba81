/*
 * Shows a settings screen whose entries come from R.layout.preference; the framework stores each
 * choice in the default shared preferences, where the other screens read it.
 */
package pkg.carperfpro;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Units and power-unit settings built from R.layout.preference. addPreferencesFromResource is
 * deprecated, hence the suppression.
 */
@SuppressWarnings("deprecation")
public class PreferencesActivity extends PreferenceActivity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.layout.preference);
    }


}

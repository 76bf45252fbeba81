package pkg.carperfpro;

import android.os.Bundle;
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
    }


}

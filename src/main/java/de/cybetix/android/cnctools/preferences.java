package de.cybetix.android.cnctools;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. The screens start it with request code 100 and re-read the settings when it
 * returns.
 */
public class preferences extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}

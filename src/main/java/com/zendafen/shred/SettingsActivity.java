/*
 * Settings screen hosting SettingsFragment, which inflates root_preferences and attaches one
 * SettingsPreferenceListener to the algorithm and type preferences; any other preference in the
 * file saves without a listener.
 */
package com.zendafen.shred;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import app.shred.ui.SettingsPreferenceListener;

/**
 * Lets the user choose the wiping algorithm, what happens to an overwritten file and whether
 * thumbnails are deleted. The choices go to the default preferences file that AppPrefs reads.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment replaces the content view directly and no back stack entry is added, so
        // Back leaves the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment()).commit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up has no parent screen here; it closes the activity and returns to whatever started it.
        finish();
        return true;
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
            SettingsPreferenceListener listener = new SettingsPreferenceListener(this);
            findPreference("algorithm").setOnPreferenceChangeListener(listener);
            findPreference("type").setOnPreferenceChangeListener(listener);
        }
    }
}

package app.shred.ui;

import androidx.preference.Preference;

import com.zendafen.shred.SettingsActivity;

/**
 * Holds the settings fragment and declares no methods of its own.
 */
public class SettingsPreferenceListener implements Preference.d {

    public final SettingsActivity.SettingsFragment settings;

    public SettingsPreferenceListener(SettingsActivity.SettingsFragment settings) {
        this.settings = settings;
    }

}

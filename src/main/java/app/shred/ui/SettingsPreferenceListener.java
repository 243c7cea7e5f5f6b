package app.shred.ui;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.zendafen.shred.SettingsActivity;

/**
 * Shows the chosen entry of a list preference as its summary, and keeps the change.
 */
public class SettingsPreferenceListener implements Preference.OnPreferenceChangeListener {

    public final SettingsActivity.SettingsFragment settings;

    public SettingsPreferenceListener(SettingsActivity.SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ListPreference list = (ListPreference) preference;
        list.setSummary(list.getEntries()[list.findIndexOfValue((String) newValue)]);
        return true;
    }

}

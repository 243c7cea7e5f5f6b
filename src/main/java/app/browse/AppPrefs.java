/*
 * Keeps one shared AppPrefs object, and each getInstance call rebinds its static preference
 * handles to the given context. The string and boolean getters read the package's default
 * preferences file, while getTreeUri parses the "treeUri" entry from a second file.
 */
package app.browse;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppPrefs {

    public static SharedPreferences prefs;
    public static SharedPreferences defaultPrefs;

    public static AppPrefs instance;

    public static AppPrefs getInstance(Context context) {
        if(instance == null){
            instance = new AppPrefs();
        }
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        defaultPrefs = context.getSharedPreferences("", Context.MODE_PRIVATE);

        return instance;
    }

    /**
     * Nothing here checks that a value was stored before it is parsed.
     */
    public Uri getTreeUri(){
        String uriString = defaultPrefs.getString("treeUri","");

        return Uri.parse(uriString);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

}

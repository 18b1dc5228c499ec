package a.p;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import androidx.preference.Preference;

/**
 * Stand-in for the shrunk preference fragment, handing on to the framework PreferenceFragment.
 */
public abstract class g extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState, null);
    }

    /** Where the subclass adds its preferences. */
    public abstract void a(Bundle savedInstanceState, String rootKey);

    /** Adds the preferences of an XML resource. */
    public void a(int preferencesResId) {
        addPreferencesFromResource(preferencesResId);
    }

    /** Finds a preference by key. */
    public Preference a(CharSequence key) {
        return (Preference) findPreference(key);
    }
}

package androidx.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Stand-in for the androidx list preference: offers the entries of android:entries in a dialog
 * and stores the chosen one as a string under its key.
 */
public class ListPreference extends Preference {
    private final CharSequence[] entries;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        entries = context.getResources().getTextArray(
                attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", 0));
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (!restorePersistedValue) {
            persistString((String) defaultValue);
        }
    }

    @Override
    protected void onClick() {
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setItems(entries, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the shown entry text itself, unlike the AndroidX ListPreference,
                        // which stores the matching item of android:entryValues.
                        String chosen = entries[which].toString();
                        if (callChangeListener(chosen)) {
                            persistString(chosen);
                        }
                    }
                })
                .show();
    }
}

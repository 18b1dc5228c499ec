package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the androidx preference, handing on to the framework Preference.
 */
public class Preference extends android.preference.Preference {

    public Preference(Context context) {
        super(context);
    }

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Preference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Sets the title. */
    public void b(CharSequence title) {
        setTitle(title);
    }

    /** Sets the summary. */
    public void a(CharSequence summary) {
        setSummary(summary);
    }
}

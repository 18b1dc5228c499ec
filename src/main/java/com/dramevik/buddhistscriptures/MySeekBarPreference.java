/*
 * A SeekBarPreference that, after its superclass a(holder) runs, sets the height of the
 * R.id.seekbar_value text view to WRAP_CONTENT so the value label sizes to its text. The four
 * constructors only forward to the matching superclass constructors.
 */
package com.dramevik.buddhistscriptures;

import a.p.l;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.SeekBarPreference;

public class MySeekBarPreference extends SeekBarPreference {

    public MySeekBarPreference(Context context) {
        super(context);
    }

    public MySeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MySeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void a(l holder) {
        super.a(holder);
        // When the row has no seekbar_value view this yields null and the layout params are left
        // untouched.
        TextView valueView = (TextView) holder.c(R.id.seekbar_value);
        if (valueView != null) {
            ViewGroup.LayoutParams params = valueView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            valueView.setLayoutParams(params);
        }
    }
}

package androidx.preference;

import a.p.l;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Stand-in for the androidx seek bar preference: a seek bar whose value is stored as an int under
 * its key, with a label (R.id.seekbar_value) showing the value.
 */
public class SeekBarPreference extends Preference {
    private int min = 0;
    private int max = 100;
    private int value;

    public SeekBarPreference(Context context) {
        super(context);
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
        persistInt(value);
    }

    /** The row: the title, then the seek bar beside its value label. */
    @Override
    protected View onCreateView(ViewGroup parent) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(32, 16, 32, 16);
        TextView title = new TextView(context);
        title.setId(android.R.id.title);
        row.addView(title);
        LinearLayout bar = new LinearLayout(context);
        SeekBar seekBar = new SeekBar(context);
        seekBar.setId(android.R.id.progress);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView valueView = new TextView(context);
        valueView.setId(R.id.seekbar_value);
        bar.addView(valueView);
        row.addView(bar);
        return row;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        a(new l(view));
    }

    /** Binds the row to the stored value. */
    public void a(l holder) {
        SeekBar seekBar = (SeekBar) holder.c(android.R.id.progress);
        final TextView valueView = (TextView) holder.c(R.id.seekbar_value);
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setMin(min);
        seekBar.setMax(max);
        seekBar.setProgress(value);
        valueView.setText(String.valueOf(value));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stores the value on every move, unlike the AndroidX SeekBarPreference, which by
                // default stores it only when the touch ends.
                if (progress != value && callChangeListener(progress)) {
                    value = progress;
                    persistInt(progress);
                    valueView.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** Sets the lowest value. */
    public void h(int min) {
        this.min = min;
        notifyChanged();
    }

    /** Sets the highest value. */
    public void g(int max) {
        this.max = max;
        notifyChanged();
    }

    /** The value. */
    public int P() {
        return value;
    }
}

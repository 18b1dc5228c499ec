package a.a.k;

import android.app.ActionBar;

/**
 * Stand-in for the shrunk app-compat action bar, handing on to the framework ActionBar.
 */
public class a_2 {
    private final ActionBar actionBar;

    public a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Shows the Home/up button. */
    public void c(boolean show) {
        actionBar.setDisplayHomeAsUpEnabled(show);
    }
}

package a.p;

import android.view.View;

/**
 * Stand-in for the shrunk preference row holder.
 */
public class l {
    private final View row;

    public l(View row) {
        this.row = row;
    }

    /** Finds a view in the row. */
    public View c(int id) {
        return row.findViewById(id);
    }
}

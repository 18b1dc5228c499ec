package a.a.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the shrunk app-compat alert dialog and its builder, handing on to the framework
 * AlertDialog.
 */
public class k {

    /** What the builder's caller fills in. */
    public static class b {
        public Context a;
        public CharSequence f;
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        public CharSequence l;
        public DialogInterface.OnClickListener n;
        public boolean r = true;
    }

    public static class a_2 {
        public final b a_5 = new b();

        public a_2(Context context) {
            a_5.a = context;
        }

        /** Builds the dialog; the caller shows it. */
        public AlertDialog a() {
            return new AlertDialog.Builder(a_5.a)
                    .setTitle(a_5.f)
                    .setPositiveButton(a_5.i, a_5.k)
                    .setNegativeButton(a_5.l, a_5.n)
                    .setCancelable(a_5.r)
                    .create();
        }
    }
}

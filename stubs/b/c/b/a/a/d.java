package b.c.b.a.a;

import android.os.Bundle;

/**
 * Stand-in for the shrunk ads SDK's ad request. No ad service is behind it: a request only
 * carries the extras given for each adapter class, keyed by the class name.
 */
public class d {
    /** What an ad loads: the extras, keyed by adapter class name. */
    public final Bundle a;

    d(Bundle extras) {
        a = extras;
    }

    public static class a_2 {
        private final Bundle extras = new Bundle();

        /** Adds the extras for an adapter class. */
        public a_2 a(Class<?> adapterClass, Bundle adapterExtras) {
            extras.putBundle(adapterClass.getName(), adapterExtras);
            return this;
        }

        /** Builds the request. */
        public d a() {
            return new d(extras);
        }
    }
}

package b.c.b.a.a;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the shrunk ads SDK's full-page ad. No ad service is behind it and nothing is
 * fetched or shown: a load leaves an ad ready, and showing it uses it up and tells the listener
 * that it closed.
 */
public class h {
    public final Loader a_5 = new Loader();
    private b_2 listener;

    public h(Context context) {
    }

    /** Sets the unit id, which only an ad service would read. */
    public void a(String unitId) {
    }

    /** Sets the listener. */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return a_5.loaded != null;
    }

    public class Loader {
        /** The request of the ad that is ready, or null. */
        public Bundle loaded;

        /** Loads an ad for the request. */
        public void a(Bundle request) {
            loaded = request;
        }

        /** Shows the loaded ad, which closes at once. */
        public void c() {
            if (loaded != null) {
                loaded = null;
                if (listener != null) {
                    listener.a();
                }
            }
        }
    }
}

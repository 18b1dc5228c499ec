package b.c.b.a.e.a;

import android.content.Context;

/**
 * Stand-in for the shrunk ads SDK's entry point. No ad service is behind it: initialising only
 * tells the listener that it is done.
 */
public class mx1 {
    private static final mx1 instance = new mx1();

    /** Told when initialisation is done. */
    public interface a_2 {
        void a();
    }

    /** The one instance. */
    public static mx1 a() {
        return instance;
    }

    /** Initialises the ads and tells the listener when done. */
    public void a(Context context, String appId, a_2 listener) {
        listener.a();
    }
}

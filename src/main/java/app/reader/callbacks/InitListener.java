/*
 * Writes one info line under the tag "debug" when the ads SDK reports that initialisation has
 * finished. MainActivityTest looks for that line.
 */
package app.reader.callbacks;

import android.util.Log;

import b.c.b.a.e.a.mx1;

import com.dramevik.buddhistscriptures.MainActivity;

/**
 * Told by the ads SDK when its initialisation is done.
 */
public class InitListener implements mx1.a_2 {
    public MainActivity activity;

    public InitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        Log.i("debug", "Ads initialised");
    }
}

package app.reader.callbacks;

import b.c.b.a.a.b_2;
import b.c.b.a.a.d;

import com.dramevik.buddhistscriptures.MainActivity;

/**
 * The start screen's full-page ad listener: loads a fresh ad when the shown one closes.
 */
public class FullPageAdListener implements b_2 {
    public MainActivity activity;

    public FullPageAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        d adRequest = new d.a_2().a();
        activity.fullPageAd.a_5.a(adRequest.a);
    }
}

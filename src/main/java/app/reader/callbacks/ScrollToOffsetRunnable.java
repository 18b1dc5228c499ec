/*
 * Keeps a reader activity and a character offset so the scroll can run later as a Runnable. run
 * asks ContentActivity.getLineTop for the pixel top of that offset's line and sets only the
 * vertical scroll.
 */
package app.reader.callbacks;

import com.dramevik.buddhistscriptures.ContentActivity;

/**
 * Scrolls the reader to the top of the line holding a character offset, such as a bookmark.
 */
public class ScrollToOffsetRunnable implements Runnable {
    public ContentActivity activity;
    public int offset;

    public ScrollToOffsetRunnable(ContentActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0, ContentActivity.getLineTop(activity, offset));
    }
}

/*
 * Robolectric tests of the reader screen. Each test opens ContentActivity on an asset directory
 * extra and idles the main looper so posted work runs. The tests check the bold title and indented
 * lines, the toast for a missing text, the banner load, and the bookmark stored in "pref" under
 * the directory name. They also check that the bookmark toggle follows the scroll, that search
 * highlights single characters and shows a no-result label, and that the scroll offset survives
 * recreate.
 */
package com.dramevik.buddhistscriptures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

    private static ActivityController<ContentActivity> open(String directory) {
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class,
                new Intent().putExtra("directory", directory)).setup();
        // setup runs only the lifecycle. Idling afterwards runs tasks posted during it before the
        // tests read the text or scroll positions.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Scrolls as a user does: the window tells the scroll listeners when it next draws. */
    private static void scrollTo(ContentActivity activity, int y) {
        activity.scrollView.scrollTo(0, y);
        // The observer's dispatch method is called by reflection so the scroll listeners run, as
        // the window would make them on its next draw. Without it the bookmark toggle would not
        // update.
        ReflectionHelpers.callInstanceMethod(activity.scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    @Test
    public void readerShowsBoldTitleAndIndentedLinesOrToastsWhenUnreadable() {
        ContentActivity activity = open("kind_speech").get();
        CharSequence text = activity.contentView.getText();
        assertEquals("Sutra of Kind Speech\n\n\u2002\u2002Speak what is true, and speak it at the right time.\n"
                + "\u2002\u2002Kind words cost nothing and mend much.", text.toString());
        StyleSpan[] bold = ((Spanned) text).getSpans(0, text.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        // The bold span ends exactly at the title's length, so the indentation and body stay
        // plain.
        assertEquals("Sutra of Kind Speech".length(), ((Spanned) text).getSpanEnd(bold[0]));
        assertEquals("Sutra of Kind Speech", activity.getTitle().toString());
        // Text size is in pixels, and dividing by scaledDensity gives back the 32 sp default.
        assertEquals(32f, activity.contentView.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);

        // Running 100 ms of posted tasks lets the delayed banner load happen before its visibility
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        // The loaded request must carry an AdMobAdapter extras bundle when no consent answer is
        // stored.
        assertTrue(activity.adView.loaded.a.containsKey(AdMobAdapter.class.getName()));

        // A directory with no text still opens the screen; the failure shows only as a toast.
        open("no_such_text");
        assertEquals("Cannot read this text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarkIsStoredRemovedAndRestoredOnReopen() {
        ContentActivity activity = open("quiet_mind").get();
        assertFalse(activity.bookmarkToggle.isChecked());
        scrollTo(activity, 300);
        int offset = activity.getVisibleOffset();
        // After 300 px of scrolling the visible offset must be past 0, so the stored bookmark
        // differs from the top of the text.
        assertTrue(offset > 0);
        activity.bookmarkToggle.performClick();
        // The bookmark is an int stored under the directory name in the "pref" file. The -1
        // default shows when it was never written.
        assertEquals(offset, activity.getSharedPreferences("pref", 0).getInt("quiet_mind", -1));

        ContentActivity reopened = open("quiet_mind").get();
        assertTrue(reopened.bookmarkToggle.isChecked());
        // Reopening scrolls to the top of the bookmarked offset's line rather than to the raw 300
        // px, since only the offset was stored.
        assertEquals(ContentActivity.getLineTop(reopened, offset), reopened.scrollView.getScrollY());
        scrollTo(reopened, 0);
        assertFalse(reopened.bookmarkToggle.isChecked());
        // The toggle is checked only while the view sits at the bookmark line's top, so it follows
        // scrolling away and back.
        scrollTo(reopened, ContentActivity.getLineTop(reopened, offset));
        assertTrue(reopened.bookmarkToggle.isChecked());

        reopened.bookmarkToggle.performClick();
        // Unchecking removes the key entirely rather than writing a marker value.
        assertFalse(reopened.getSharedPreferences("pref", 0).contains("quiet_mind"));
    }

    @Test
    public void searchHighlightsEachCharacterOrSaysNoResultAndEmptyQueryRestoresText() {
        ContentActivity activity = open("kind_speech").get();
        String shown = activity.contentView.getText().toString();
        // The text must stay the same; only background spans are added.
        activity.searchView.a("Kw", true);
        CharSequence text = activity.contentView.getText();
        assertEquals(shown, text.toString());
        BackgroundColorSpan[] marks = ((Spanned) text).getSpans(0, text.length(), BackgroundColorSpan.class);
        // There are four marks: the K of each "Kind", plus the w of "what" and of "words". The k
        // in "Speak" is not marked, so matching is case-sensitive.
        assertEquals(4, marks.length);
        for (BackgroundColorSpan mark : marks) {
            char c = text.charAt(((Spanned) text).getSpanStart(mark));
            assertTrue(c == 'K' || c == 'w');
        }

        activity.searchView.a("Z", true);
        // A query with no character in the text shows the no-result label.
        assertEquals(View.VISIBLE, activity.noResultView.getVisibility());
        assertEquals("No result", activity.noResultView.getText().toString());

        ListsTest.submitEmpty(activity.searchView);
        text = activity.contentView.getText();
        assertEquals(shown, text.toString());
        assertEquals(0, ((Spanned) text).getSpans(0, text.length(), BackgroundColorSpan.class).length);
        // The empty submit must clear every highlight but keep exactly one bold span, the title's.
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), StyleSpan.class).length);
    }

    @Test
    public void scrollPositionSurvivesRecreate() {
        ActivityController<ContentActivity> controller = open("quiet_mind");
        scrollTo(controller.get(), 400);
        int offset = controller.get().getVisibleOffset();
        // recreate destroys the activity and builds it again from saved state. Idling then runs
        // the restoring scroll.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ContentActivity recreated = controller.get();
        assertEquals(ContentActivity.getLineTop(recreated, offset), recreated.scrollView.getScrollY());
        // The restored position must equal the saved offset's line top and be nonzero, so it is
        // not just the default top.
        assertTrue(recreated.scrollView.getScrollY() > 0);
    }
}

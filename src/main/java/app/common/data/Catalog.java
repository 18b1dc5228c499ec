/*
 * Keeps the catalog as three static, index-aligned lists plus one opened-item counter. All of
 * these live for the whole process and are shared by every screen that reads the catalog or asks
 * whether an ad is due.
 */
package app.common.data;

import com.dramevik.buddhistscriptures.SupercategoryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalog read from db.csv. The three lists are kept in step: one index addresses one entry
 * in all of them.
 */
public class Catalog {
    public static List<String> titles = new ArrayList<>();
    public static List<SupercategoryActivity.ContentType> types = new ArrayList<>();
    public static List<String> directories = new ArrayList<>();
    private static int openedCount = 0;

    /**
     * Counts an opened item and says whether a full-page ad is due: every third one is.
     */
    public static boolean shouldShowAd() {
        openedCount++;
        // The counter is never reset. Calls one to six give counts 1 to 6, so only the third and
        // sixth calls return true.
        return openedCount % 3 == 0;
    }
}

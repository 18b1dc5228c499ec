/*
 * Launches MainActivity under Robolectric through create, start and resume, prints its title,
 * version text, button labels and the latest dialog's buttons when one is showing, then renders
 * its window into a PNG file. Native graphics mode is what lets the drawn bitmap hold real pixels.
 */
package com.dramevik.buddhistscriptures;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as the launcher does (MainActivity under Robolectric), prints what it opened to
 * and draws the screen into target/start-screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Title:   " + activity.getTitle());
        System.out.println("Version: " + activity.versionView.getText());
        System.out.println("Buttons: " + activity.enterButton.getText() + " | " + activity.privacyButton.getText());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A dialog may have been shown and then dismissed during setup, so it is printed only
        // while still showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:  " + activity.getString(R.string.ask_for_personalized_ads_title) + " "
                    + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + " | "
                    + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on setup() having laid out
        // the decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the stream throws if the
        // target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen:  target/start-screen.png");
    }
}

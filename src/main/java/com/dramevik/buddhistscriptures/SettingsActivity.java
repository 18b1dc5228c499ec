/*
 * Settings screen with back, feedback and share buttons whose labels and text size follow the
 * type_of_lang and size_of_font preferences. onStart applies the stored values each time the
 * screen starts, and the activity registers itself as a listener on the default preferences so
 * later changes to those two keys take effect through the same applyLanguage and setTextSize calls
 * without restarting.
 */
package com.dramevik.buddhistscriptures;

import a.a.k.l;
import a.a.k.w;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsActivity extends l implements SharedPreferences.OnSharedPreferenceChangeListener {
    public Button backButton, feedbackButton, shareButton;
    public TextView versionView;
    public SharedPreferences defaultPrefs;
    public SharedPreferences appPrefs;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("type_of_lang")) {
            String type_of_lang = sharedPreferences.getString(key, "");
            String language_code = type_of_lang.equals(this.getString(R.string.sim_chinese)) ? "zh" : "en";
            applyLanguage(language_code);
        } else if (key.equals("size_of_font")) {
            int size = sharedPreferences.getInt(key, 32);
            backButton.setTextSize(size);
            feedbackButton.setTextSize(size);
            shareButton.setTextSize(size);
        }
    }

    @Override
    public void onStart() {
        String current_language = defaultPrefs.getString("type_of_lang", this.getString(R.string.trad_chinese));
        String language_code = current_language.equals(this.getString(R.string.sim_chinese)) ? "zh" : "en";
        applyLanguage(language_code);
        int size = defaultPrefs.getInt("size_of_font", 32);
        backButton.setTextSize(size);
        feedbackButton.setTextSize(size);
        shareButton.setTextSize(size);
        super.onStart();
    }

    /**
     * Sets the title and the three button labels from the Resources obtained through w.b for
     * language_code; the version label is not changed here.
     */
    public final void applyLanguage(String language_code) {
        Resources localizedResources = w.b(this, language_code).getResources();
        this.setTitle(localizedResources.getString(R.string.action_settings));
        backButton.setText(localizedResources.getString(R.string.back));
        feedbackButton.setText(localizedResources.getString(R.string.feedback));
        shareButton.setText(localizedResources.getString(R.string.share));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        appPrefs = getSharedPreferences("pref", MODE_PRIVATE);
        backButton = findViewById(R.id.back_to_home);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        versionView = findViewById(R.id.version_number_settings);
        // The version label uses the default resources and the fixed text 1.0, so it does not
        // follow the language setting.
        versionView.setText(String.format("%s %s", this.getResources().getText(R.string.version), "1.0"));

        feedbackButton = findViewById(R.id.feedback_button);
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://reader.example/"));
                startActivity(intent);
            }
        });

        shareButton = findViewById(R.id.share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // Tries a store app link first; if no activity handles it, the
                    // ActivityNotFoundException falls back to the web store page.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    startActivity(intent);
                }
                // The toast is shown after either branch.
                Toast.makeText(SettingsActivity.this.getApplicationContext(), "share", Toast.LENGTH_SHORT).show();
            }
        });

        // Registered after all three buttons are assigned, because the listener writes to them.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }
}

/*
 * Keeps the settings screen's language and font-size entries labelled in the chosen language, and
 * enlarges its title and summary text. a(...) loads R.xml.list_settings, looks up both preferences
 * by key and registers for shared-preference changes, which onDestroy undoes. onStart and
 * onSharedPreferenceChanged turn the stored language name into "zh" or "en" and pass it to
 * setLanguage, which needs the preferences found in a(...). Font-size changes, and a post 600 ms
 * after onStart, call enlargeTitleText, which needs the fragment's view to exist.
 */
package com.dramevik.buddhistscriptures;

import a.a.k.w;
import a.p.g;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.SeekBarPreference;

public class SettingsList extends g implements SharedPreferences.OnSharedPreferenceChangeListener {
    public Resources localeResources;
    public SeekBarPreference fontSizePreference;
    public Preference languagePreference;
    // Holds the delayed title resizing posted in onStart, which onDestroy drops.
    private final Handler handler = new Handler();

    @Override
    public void a(Bundle savedInstanceState, String rootKey) {
        a(R.xml.list_settings);

        languagePreference = a("type_of_lang");
        fontSizePreference = (SeekBarPreference) a("size_of_font");

        PreferenceManager.getDefaultSharedPreferences(
                getActivity()).registerOnSharedPreferenceChangeListener(this);

        fontSizePreference.h(12);
        fontSizePreference.g(60);
    }

    /**
     * Relabels both preferences from the Resources of the context that w.b returns for lang. Only
     * "zh" picks the simplified-Chinese summary; any other code, such as "en", picks the
     * traditional one.
     */
    public final void setLanguage(String lang) {
        localeResources = w.b(getActivity(), lang).getResources();

        languagePreference.b(localeResources.getString(R.string.language) + ":");
        languagePreference.a(localeResources.getString(
                lang.equals("zh") ? R.string.sim_chinese : R.string.trad_chinese));
        fontSizePreference.b(localeResources.getString(R.string.font_size));
    }

    /**
     * Sets the views with the platform title and summary ids to 32 sp; getView() must already
     * return the fragment's view when this runs.
     */
    public final void enlargeTitleText() {
        TextView title = getView().findViewById(android.R.id.title);
        TextView subtitle = getView().findViewById(android.R.id.summary);
        title.setTextSize(32);
        subtitle.setTextSize(32);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in a(...) and runs before super.onDestroy. A resize still
        // pending would find no view, so it is dropped.
        handler.removeCallbacksAndMessages(null);
        PreferenceManager.getDefaultSharedPreferences(
                getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("type_of_lang")) {
            // The stored value is a display name: only a match with R.string.sim_chinese gives
            // "zh", and every other value, including the empty default, gives "en".
            String specifiedLang = sharedPreferences.getString(key, "");
            specifiedLang = specifiedLang.equals(getString(R.string.sim_chinese)) ? "zh" : "en";
            setLanguage(specifiedLang);
        } else if (key.equals("size_of_font")){
            enlargeTitleText();
        }
    }

    @Override
    public void onStart() {
        String specifiedLang = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("type_of_lang", "");
        specifiedLang = specifiedLang.equals(getString(R.string.sim_chinese)) ?
                "zh" : "en";
        setLanguage(specifiedLang);

        // Read now so that the delayed task carries the value from start time.
        final int fontSize = fontSizePreference.P();
        try{
            // Runs 600 ms later on this thread's looper, unless the screen is destroyed first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyTitleSize(SettingsList.this, fontSize);
                }
            }, 600);

        } catch (NullPointerException e) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyTitleSize(SettingsList.this, fontSize);
                }
            }, 1000);
        }

        super.onStart();
    }

    /**
     * Static entry used by the posted Runnable; it calls enlargeTitleText on the given screen.
     */
    public static void applyTitleSize(SettingsList settingsList, int size) {
        settingsList.enlargeTitleText();
    }
}

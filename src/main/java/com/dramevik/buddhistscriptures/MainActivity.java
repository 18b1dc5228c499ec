/*
 * Start screen: shows a version label, a button that opens SupercategoryActivity and a
 * privacy-policy link, and seeds the default preferences on the first launch. It asks for an ad
 * consent choice whenever type_of_ads holds neither "pa" nor "npa", then builds a full-page ad
 * request whose form depends on that stored value. onStart reads type_of_lang and size_of_font,
 * setting localizedResources and the button labels; the options menu reads localizedResources.
 */
package com.dramevik.buddhistscriptures;

import a.a.k.k;
import a.a.k.l;
import a.a.k.w;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.reader.callbacks.FullPageAdListener;
import app.reader.callbacks.InitListener;
import b.c.b.a.a.d;
import b.c.b.a.a.h;
import b.c.b.a.e.a.mx1;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.Locale;

public class MainActivity extends l {
    public TextView versionView;
    public Button enterButton, privacyButton;
    public MenuItem settingsItem;
    public SharedPreferences defaultPrefs;
    public SharedPreferences.Editor settingsEditor;
    public SharedPreferences appPrefs;
    public SharedPreferences.Editor firstRunEditor;
    public h fullPageAd;
    public Resources localizedResources;

    /**
     * Builds and shows the consent dialog; each button's listener commits its value to
     * type_of_ads, "pa" for one and "npa" for the other, synchronously.
     */
    public void showAdConsentDialog() {
        k.a_2 adConsentDialog = new k.a_2(this);
        adConsentDialog.a_5.r = false;
        adConsentDialog.a_5.f = this.getString(R.string.ask_for_personalized_ads_title);
        adConsentDialog.a_5.i = adConsentDialog.a_5.a.getText(R.string.want);
        adConsentDialog.a_5.k = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                settingsEditor.putString("type_of_ads", "pa");
                settingsEditor.commit();
            }
        };
        adConsentDialog.a_5.l = adConsentDialog.a_5.a.getText(R.string.dont_want);
        adConsentDialog.a_5.n = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                settingsEditor.putString("type_of_ads", "npa");
                settingsEditor.commit();
            }
        };
        adConsentDialog.a().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("", "");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        a(toolbar);

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        settingsEditor = defaultPrefs.edit();
        appPrefs = getSharedPreferences("pref", MODE_PRIVATE);
        firstRunEditor = appPrefs.edit();
        versionView = findViewById(R.id.version_number);
        // The label is the localized version word followed by the fixed text 1.0.
        versionView.setText(String.format("%s %s", this.getResources().getText(R.string.version), "1.0"));
        enterButton = findViewById(R.id.entry_button);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SupercategoryActivity.class);
                startActivity(intent);

                // The full-page ad is touched only when fullPageAd exists and its a() check
                // passes; the next screen is started first either way.
                if (fullPageAd != null && fullPageAd.a()) {
                    fullPageAd.a_5.c();
                }
                Log.i("debug", getString(R.string.ad_app_id));
                Log.i("debug", getString(R.string.fullpage_ad_unit_id));
            }
        });
        privacyButton = findViewById(R.id.privacy_policy_button);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://reader.example/privacy"));
                startActivity(intent);
            }
        });
        // A missing first_run flag counts as true, so this block runs once and the flag is then
        // committed as false.
        if (appPrefs.getBoolean("first_run", true)) {
            settingsEditor.putInt("size_of_font", 32);
            settingsEditor.commit();

            String language = Locale.getDefault().toString();
            // Keeps the last five characters of the locale string; e.g. "zh_CN_#Hans" gives
            // "#Hans" and picks simplified Chinese, while "en_US" (length 5) starts at 0 and picks
            // traditional.
            int startPos = language.length() > 5 ? language.length() - 5 : 0;
            language = language.substring(startPos);
            String type_of_lang = language.equals("#Hans") ? this.getString(R.string.sim_chinese) :
                    this.getString(R.string.trad_chinese);
            settingsEditor.putString("type_of_lang", type_of_lang);
            settingsEditor.commit();
            firstRunEditor.putBoolean("first_run", false);
            firstRunEditor.commit();
        }
        String type = defaultPrefs.getString("type_of_ads", "none");
        // Any value other than "pa" or "npa", including the "none" default, shows the dialog
        // again.
        if (!type.equals("pa") && !type.equals("npa")) {
            // Ask for personalized ads permission
            showAdConsentDialog();
        }

        final Context appContext = getApplicationContext();
        InitListener initListener = new InitListener(this);
        mx1.a().a(appContext, /* appId= */ null, initListener);

        fullPageAd = new h(getApplicationContext());
        fullPageAd.a(getString(R.string.fullpage_ad_unit_id));
        fullPageAd.a(new FullPageAdListener(this));

        d adRequest;
        String requestType = defaultPrefs.getString("type_of_ads", "none");
        // Only "pa" builds a plain request; any other value adds the "npa" extras through
        // AdMobAdapter.
        if (requestType.equals("pa")) {
            adRequest = new d.a_2().a();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            d.a_2 requestBuilder = new d.a_2();
            requestBuilder.a(AdMobAdapter.class, extras);
            adRequest = requestBuilder.a();
        }
        fullPageAd.a_5.a(adRequest.a);
        Log.i("debug", "Loaded an ads");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        settingsItem = menu.findItem(R.id.action_settings);
        // Reads localizedResources, which onStart sets.
        settingsItem.setTitle(localizedResources.getString(R.string.action_settings));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        String current_language = defaultPrefs.getString("type_of_lang", this.getString(R.string.trad_chinese));
        // Only the simplified-Chinese choice maps to "zh"; every other value maps to "en".
        String language_code = current_language.equals(this.getString(R.string.sim_chinese)) ? "zh" : "en";
        localizedResources = w.b(this, language_code).getResources();
        setTitle(localizedResources.getString(R.string.app_name));
        enterButton.setText(localizedResources.getString(R.string.enter));
        privacyButton.setText(localizedResources.getString(R.string.privacy_policy));
        int size = defaultPrefs.getInt("size_of_font", 32);
        // Only the enter button follows the stored font size; 32 is used if none is stored.
        enterButton.setTextSize(size);
        super.onStart();
    }
}

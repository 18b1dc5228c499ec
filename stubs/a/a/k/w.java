package a.a.k;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Stand-in for the shrunk app-compat helper that gives a context in another language.
 */
public class w {

    /** A context whose resources are those of the language ("zh" or "en"). */
    public static Context b(Context context, String language) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }
}

/*
 * Switches the app's language and remembers it. setLocale applies a locale to the default and to
 * the activity's resources, then saves the code in the "Settings" preferences. loadLocale reads
 * that saved code back and hands it to setLocale. Views built before it runs keep their old
 * strings.
 */
package app.keys

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.Log
import java.util.Locale

object LocaleHelper {

@JvmStatic
fun setLocale(activity: Activity, languageCode: String?) {
    // The code "ge" is rewritten to "ka" before it is applied and saved, so the stored value is
    // "ka" afterwards.
    val languageCode1 = if (languageCode == "ge") {
        "ka"
    } else {
        languageCode
    }
    val locale = Locale(languageCode1)
    Locale.setDefault(locale)
    val resources: Resources = activity.resources
    val config: Configuration = resources.configuration
    config.setLocale(locale)
    @Suppress("DEPRECATION")
    resources.updateConfiguration(config, resources.displayMetrics)
    val editor =
        activity.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
    editor.putString("My_lang", languageCode1)
    editor.apply()
    Log.d("TAG", "LANG set loadLocale languageCode $languageCode1")
}

@JvmStatic
fun loadLocale(activity: Activity) {
    val sharedPreferences =
        activity.getSharedPreferences("Settings", Context.MODE_PRIVATE)
    // With nothing saved, the device's language stays.
    val language = sharedPreferences.getString("My_lang", null) ?: return
    Log.d("TAG", "LANG loadLocale LANGUAGE $language")
    setLocale(activity, language)
}
}

/*
 * Holds a shared screen-type value and two helpers that query Android system services: one checks
 * whether a service with the given class name is running, the other reads the app's version name.
 */
package app.keys

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import app.settings.ScreenType
import com.lormerio.androidtv.service.LockService

/**
 * Gives top-level access to the detector field, which stays null until something assigns it.
 */
fun getDetector(): ScreenType? = ServiceUtils.detector

object ServiceUtils {

    @JvmStatic
    var detector: ScreenType? = null

    // Function to check if a service is running
    @JvmStatic
    fun isServiceRunning(context: Context, serviceClass: Class<LockService>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE lifts the result cap, and matching uses the fully qualified class name.
        return manager.getRunningServices(Int.MAX_VALUE).any {
            it.service.className == serviceClass.name
        }
    }

    // Function to get the app version name
    @JvmStatic
    fun getVersionName(context: Context): String {
        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
        return packageInfo.versionName
    }
}

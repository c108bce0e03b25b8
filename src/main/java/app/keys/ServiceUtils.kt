package app.keys

import android.app.ActivityManager
import android.content.Context
import app.settings.ScreenType
import com.lormerio.androidtv.service.LockService

object ServiceUtils {

    /**
     * Stays null until setDetector runs.
     */
    private var detector: ScreenType? = null

    fun getDetector(): ScreenType? = detector

    fun setDetector(detector: ScreenType) {
        this.detector = detector
    }

    // Function to check if a service is running
    fun isServiceRunning(context: Context, serviceClass: Class<LockService>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Matches by class name, and only among the services ActivityManager reports to this
        // caller.
        return manager.getRunningServices(Int.MAX_VALUE).any {
            it.service.className == serviceClass.name
        }
    }

    // Function to get the app version name
    fun getVersionName(context: Context): String {
        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(context.packageName, 1)
        return packageInfo.versionName
    }
}

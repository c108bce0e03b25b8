package app.keys

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.callback.GlobalListener
import app.callback.PlayerListener
import app.settings.AppSettings
import app.keys.MessageToastKt.showLargeToast
import com.lormerio.androidtv.R

object NetworkChecker {

    // Function to check if the network is available
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no default network.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
    }

    // Holds the one pending check
    private val monitor = Handler(Looper.getMainLooper())

    fun startNetworkMonitor(context: Context, listener: GlobalListener, playerListener: PlayerListener) {
        Log.d("TAG", "checkNetwork")

        // Post a runnable to check network status after 10 seconds
        monitor.removeCallbacksAndMessages(null)
        monitor.postDelayed(object : Runnable {
            // Each run schedules the next one, so a single call keeps a 10 s check going; a
            // second call replaces the chain, and stopNetworkMonitor ends it.
            override fun run() {
                if (!isNetworkAvailable(context)) {
                    Log.d("TAG", "INTERNET_AVAILABLE = ${isNetworkAvailable(context)}")

                    // Set cache enabled to false if no network is available
                    AppSettings.isInternetAvailable = false

                    // Show a toast message for no network
                    val checkNetworkMessage = context.resources.getString(R.string.check_network)
                    showLargeToast(context, checkNetworkMessage)

                    // Notify the player that the network is lost
                    playerListener.pausePlayer()
                    playerListener.disableWebView()

                } else {
                    Log.d("TAG", "INTERNET_AVAILABLE = ${isNetworkAvailable(context)}")

                    // If cache is not enabled, trigger the resume callback
                    if (!AppSettings.isInternetAvailable) {
                        listener.playCurrentChannel()
                    }

                    // Trigger error callback
                    playerListener.enableWebView()

                    // Set cache enabled to true when network is available
                    AppSettings.isInternetAvailable = true
                }

                // Schedule the next check
                startNetworkMonitor(context, listener, playerListener)
            }
        }, 10000) // Repeat every 10 seconds
    }

    fun stopNetworkMonitor() = monitor.removeCallbacksAndMessages(null)
}

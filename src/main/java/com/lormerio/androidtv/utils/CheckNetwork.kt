/*
 * Keeps playback in step with connectivity. isNetworkAvailable asks ConnectivityManager about the
 * active network. The polling loop records each result in Constants.INTERNET_AVAILABLE, so a
 * reconnect can be told apart from a steady online state.
 */
package com.lormerio.androidtv.utils

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.lormerio.androidtv.R
import com.lormerio.androidtv.constants.Constants
import com.lormerio.androidtv.interfaces.GlobalListener
import com.lormerio.androidtv.interfaces.PlayerListener

fun isNetworkAvailable(context: Context):Boolean{
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork  = cm.activeNetworkInfo
    // Counts a connecting network as available and no active network as unavailable.
    return (activeNetwork != null && activeNetwork.isConnectedOrConnecting)
}

// Holds the one pending poll
private val networkHandler = Handler(Looper.getMainLooper())

// Polls connectivity every 10 seconds and pauses or resumes playback accordingly
fun checkNetwork(context: Context,listener: GlobalListener,playerListener:PlayerListener){
    Log.d("TAG", "checkNetwork")
    // Clears any pending poll first, so repeated calls never stack loops; the first check runs 10
    // s later, not at once.
    networkHandler.removeCallbacksAndMessages(null)
    networkHandler.postDelayed(object : Runnable {
        override fun run() {
             if(!isNetworkAvailable(context)){
                 Log.d("TAG", "INTERNET_AVAILABLE = ${isNetworkAvailable(context)}")
                 Constants.INTERNET_AVAILABLE = false
                 // Shown on every poll while offline, so once every 10 s.
                 showToast(context, context.resources.getString(R.string.check_network))
                 playerListener.pausePlayer()
                 playerListener.disableWebView()
             }else{
                 Log.d("TAG", "INTERNET_AVAILABLE = ${isNetworkAvailable(context)}")
                 // Without braces this guards only playCurrentChannel: it replays only on the
                 // first online poll after the flag was false, while enableWebView runs every
                 // time.
                 if(!Constants.INTERNET_AVAILABLE)
                 listener.playCurrentChannel()
                 playerListener.enableWebView()
                 Constants.INTERNET_AVAILABLE = true
             }
            // Re-arms through the same Handler, so an outside call replaces the chain and
            // stopCheckNetwork ends it.
            checkNetwork(context,listener,playerListener)
        }
    }, 10000)


}

fun stopCheckNetwork() = networkHandler.removeCallbacksAndMessages(null)

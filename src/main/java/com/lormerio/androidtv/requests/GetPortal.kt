/*
 * Fetches the remote configuration for this device, copies it into the shared Constants fields,
 * then moves the UI on. getPortal sends the device MAC and the installed version name as query
 * parameters. The success handler fills the URL and branding fields, logs them, and then acts on
 * the type of the calling activity. getUserInformation calls it once an account has been
 * confirmed, so one entry point serves both the login screen and the home screen.
 */
package com.lormerio.androidtv.requests

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.lormerio.androidtv.activities.HomeActivity
import com.lormerio.androidtv.activities.RegisterLoginActivity
import com.lormerio.androidtv.constants.Constants
import com.lormerio.androidtv.constants.Constants.Companion.ADJARANET_URL
import com.lormerio.androidtv.constants.Constants.Companion.APK_VERSION
import com.lormerio.androidtv.constants.Constants.Companion.BASE_API
import com.lormerio.androidtv.constants.Constants.Companion.BRAND
import com.lormerio.androidtv.constants.Constants.Companion.GEOSAITEBI_URL
import com.lormerio.androidtv.constants.Constants.Companion.NOTIFICATION_URL
import com.lormerio.androidtv.constants.Constants.Companion.PORTAL_CHECK_URL
import com.lormerio.androidtv.constants.Constants.Companion.PORTAL_URL
import com.lormerio.androidtv.constants.Constants.Companion.PRIMARY_COLOR
import com.lormerio.androidtv.constants.Constants.Companion.SPEEDTEST_URL
import com.lormerio.androidtv.utils.getVersionName
import com.lormerio.androidtv.utils.isNetworkAvailable
import cz.msebera.android.httpclient.Header
import org.json.JSONObject

/**
 * The request is asynchronous: getPortal returns at once, and every effect below happens later in
 * the handler. Each call creates a new AsyncHttpClient.
 */
fun getPortal(activity: Activity) {
    val apkVersion = getVersionName(activity)
    val client = AsyncHttpClient()
    val params = RequestParams()
    params.put("action","get_portal")
    params.put("mac",Constants.MAC)
    params.put("apk_version",apkVersion)

    // The URL already has a query, so the three params are appended after it with "&" rather than
    // starting a new "?" query.
    client.get("https://cfg.provider.example/api/config?android_tv",params,object : JsonHttpResponseHandler(){
        override fun onSuccess(
            statusCode: Int,
            headers: Array<out Header>,
            response: JSONObject
        ) {
            super.onSuccess(statusCode, headers, response)
            val config = JSONObject(response.toString())

            // getString throws a JSONException when a key is missing or null, so these seven keys
            // are required. If one is absent, the fields after it keep their old values and the
            // navigation at the end never runs.
            Constants.BASE_API = config.getString("baseApi")
            Constants.PORTAL_URL = config.getString("web")
            Constants.ADJARANET_URL = config.getString("adjaranet")
            Constants.GEOSAITEBI_URL = config.getString("geosaitebi")
            Constants.SPEEDTEST_URL = config.getString("speedtest")
            Constants.NOTIFICATION_URL = config.getString("messages")
            Constants.PORTAL_CHECK_URL = config.getString("portalCheckUrl")
            // The last three keys are optional: optString returns the given default when the key
            // is absent.
            Constants.BRAND = config.optString("brand", "streambox")
            Constants.PRIMARY_COLOR = config.optString("primaryColor", "#860000")
            Constants.APK_VERSION = config.optString("apk_version", "0")

            // These read the imported companion properties, so they print the values just assigned
            // above.
            Log.i("TAG", "BASE_API $BASE_API")
            Log.i("TAG", "PORTAL_URL $PORTAL_URL")
            Log.i("TAG", "PORTAL_CHECK_URL $PORTAL_CHECK_URL")
            Log.i("TAG", "BRAND $BRAND")
            Log.i("TAG", "PRIMARY_COLOR $PRIMARY_COLOR")
            Log.i("TAG", "ADJARANET_URL $ADJARANET_URL")
            Log.i("TAG", "GEOSAITEBI_URL $GEOSAITEBI_URL")
            Log.i("TAG", "SPEEDTEST_URL $SPEEDTEST_URL")
            Log.i("TAG", "NOTIFICATION_URL $NOTIFICATION_URL")
            Log.i("TAG", "APK_VERSION $APK_VERSION")


            // Only these two activity types are handled. A call from any other Activity stores the
            // config and stops here.
            if(activity is RegisterLoginActivity){
                activity.startActivity(Intent(activity,HomeActivity::class.java))
                activity.finishActivities()
                activity.finish()
            }
            // On the home screen the splash stays visible unless the network check passes at the
            // moment the response arrives.
            if (activity is HomeActivity && isNetworkAvailable(activity)){
                Log.d("TAG", "activity is HomeActivity")
                activity.hideSplashLayout()
            }
        }

        override fun onFailure(
            statusCode: Int,
            headers: Array<out Header>?,
            throwable: Throwable?,
            errorResponse: JSONObject?
        ) {
            super.onFailure(statusCode, headers, throwable, errorResponse)
            // A failure only logs. Constants keep whatever values they held before, and no
            // navigation happens, so the caller's screen stays as it was.
            Log.e("TAG", "onFailure: $errorResponse")

        }
    })
}

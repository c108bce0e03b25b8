/*
 * Downloads the Android word list from the API and copies the strings for the current app language
 * into the global text constants. getTexts sends the request without blocking, and on success
 * stores the parsed body in jsonObject and calls getAllTexts. getAllTexts reads "data", picks the
 * language table and assigns each constant. The three lateinit objects carry data between these
 * steps, so getAllTexts needs jsonObject to be set first; calling it earlier throws, and its catch
 * swallows the error.
 */
package com.lormerio.androidtv.requests

import android.util.Log

import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.lormerio.androidtv.constants.*

import cz.msebera.android.httpclient.Header

import org.json.JSONObject

lateinit var jsonObject: JSONObject
lateinit var jsonObjectLanguage: JSONObject
lateinit var jObjectSub: JSONObject

fun getTexts() {
    val httpClient = AsyncHttpClient()
    val params = RequestParams()
    // The request is asynchronous, so getTexts returns before any text is updated; the handler
    // methods run when the response arrives.
    httpClient[Constants.BASE_API + "words?group=android", params, object : JsonHttpResponseHandler() {

        override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
            super.onSuccess(statusCode, headers, response)
            // The response is copied into a new JSONObject built from its string form.
            jsonObject = JSONObject(response.toString())
            Log.d("TAG", "text : $jsonObject")
            getAllTexts()
        }

        // On failure only the error body is logged, so every text constant keeps its previous
        // value.
        override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
            super.onFailure(statusCode, headers, throwable, errorResponse)
            Log.e("TAG", "onFailure: $errorResponse")
        }
    }]
}


fun getAllTexts() {
    try {
        jObjectSub = jsonObject.getJSONObject("data")
        // Picks the word table for the current app language
        when (Constants.LANGUAGE) {
            "en" -> jsonObjectLanguage = jObjectSub.getJSONObject("en")
            "ge" -> jsonObjectLanguage = jObjectSub.getJSONObject("ge")
            "ru" -> jsonObjectLanguage = jObjectSub.getJSONObject("ru")
        }
        // If LANGUAGE matched none of the cases, the table from an earlier run is used, and with
        // no earlier run this read throws. A missing key makes getString throw, so the constants
        // above it are updated and the rest keep old values; for example, without "network",
        // TELEVISION through UPDATE change and NETWORK onward do not.
        TELEVISION = jsonObjectLanguage.getString("tv")
        APP = jsonObjectLanguage.getString("app")
        NOTIFICATIONS = jsonObjectLanguage.getString("messages")
        UPDATE = jsonObjectLanguage.getString("update")
        NETWORK = jsonObjectLanguage.getString("network")
        LANGUAGE_TEXT = jsonObjectLanguage.getString("lang")
        SETTINGS = jsonObjectLanguage.getString("settings")
        NO_NETWORK = jsonObjectLanguage.getString("no_network")
        SERVER_PROBLEM = jsonObjectLanguage.getString("server_problem")
        INTERNET_RESTORED = jsonObjectLanguage.getString("internet_restored")
        PLEASE_UPDATE = jsonObjectLanguage.getString("please_update")
        MESSAGE = jsonObjectLanguage.getString("message")
        INSTALL = jsonObjectLanguage.getString("install")
        FINISH = jsonObjectLanguage.getString("finish")
        DISABLED_ADJARABET_MSG = jsonObjectLanguage.getString("disabled_adjarabet_msg")
        DISABLED_VIDEO_MSG = jsonObjectLanguage.getString("disabled_video_msg")
        DISABLED_GEO_SAITEBI_MSG = jsonObjectLanguage.getString("disabled_geo_saitebi_msg")
        DISABLED_SERVICE_MSG = jsonObjectLanguage.getString("disabled_service_msg")
        CANCEL = jsonObjectLanguage.getString("cancel")
        SPEED_TEST = jsonObjectLanguage.getString("speed_test")
        EXIT_ALERT_MSG = jsonObjectLanguage.getString("exit_alert_msg")
        EXIT_ALERT_YES = jsonObjectLanguage.getString("exit_alert_yes")
        EXIT_ALERT_NO = jsonObjectLanguage.getString("exit_alert_no")

        println("TAG getAllTexts ")
        Log.d("TAG", "text NO_NETWORK: $NO_NETWORK")
        Log.d("TAG", "text SPEED_TEST: $SPEED_TEST")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

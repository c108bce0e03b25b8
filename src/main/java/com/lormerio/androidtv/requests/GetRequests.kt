/*
 * Network calls that fetch account, remote-control and device data and store the results in
 * Constants for the rest of the app. Most calls go through the shared Retrofit API with AUTH,
 * while getUserInformation uses AsyncHttpClient with a bearer token and getStbParams keys its
 * request on the MAC. Every function enqueues its request and returns; results land in Constants
 * fields later, from the callbacks. Some calls chain on: getProfile triggers getTexts,
 * getQrTokenAndUrl opens the socket, and a confirmed account leads on to getPortal.
 */
package com.lormerio.androidtv.requests

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.lormerio.androidtv.activities.HomeActivity
import com.lormerio.androidtv.activities.MainActivity
import com.lormerio.androidtv.api.RetrofitInstance
import com.lormerio.androidtv.constants.Constants
import com.lormerio.androidtv.constants.Constants.Companion.IP_ADDRESS
import com.lormerio.androidtv.constants.Constants.Companion.LANGUAGE
import com.lormerio.androidtv.constants.Constants.Companion.MAC
import com.lormerio.androidtv.constants.Constants.Companion.SOCKET_PORT
import com.lormerio.androidtv.constants.Constants.Companion.SOCKET_TOKEN
import com.lormerio.androidtv.constants.Constants.Companion.SOCKET_URL
import com.lormerio.androidtv.interfaces.GlobalListener
import com.lormerio.androidtv.interfaces.PlayerListener
import com.lormerio.androidtv.model.AppUrlDataResponse
import com.lormerio.androidtv.model.ConfigDataResponse
import com.lormerio.androidtv.model.ProfileDataResponse
import com.lormerio.androidtv.model.RemoteControllerResponse
import com.lormerio.androidtv.model.StbParamsResponse
import com.lormerio.androidtv.remoteController.connectSocket
import cz.msebera.android.httpclient.Header
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Must be assigned before any function here that passes it to the API, which is all of them except
 * getUserInformation and getStbParams. Reading it earlier throws
 * UninitializedPropertyAccessException.
 */
lateinit var AUTH :String

fun getConfig(){

    val retrofitInstance = RetrofitInstance.api
    val data = retrofitInstance.getConfig(AUTH)
    // Retrofit sends non-2xx statuses to onResponse as well; only transport failures reach
    // onFailure and are logged.
    data.enqueue(object  : Callback<ConfigDataResponse?>{
        override fun onResponse(
            call: Call<ConfigDataResponse?>,
            response: Response<ConfigDataResponse?>
        ) {

        }

        override fun onFailure(call: Call<ConfigDataResponse?>, t: Throwable) {
            Log.d("TAG", "response: $t" )
        }

    })

}

fun getAppData(){
    Log.d("TAG", "getUrls" )

    val retrofitInstance = RetrofitInstance.api
    val data = retrofitInstance.getAppData(AUTH)
    data.enqueue(object :Callback<AppUrlDataResponse?>{
        override fun onResponse(
            call: Call<AppUrlDataResponse?>,
            response: Response<AppUrlDataResponse?>
        ) {

        }

        override fun onFailure(call: Call<AppUrlDataResponse?>, t: Throwable) {
            Log.d("TAG", "response: $t" )

        }

    })
}

fun getProfile(){

    Log.d("TAG", "getProfile" )

    val retrofitInstance = RetrofitInstance.api
    val data = retrofitInstance.getProfile(AUTH)

    data.enqueue(object : Callback<ProfileDataResponse?> {
        override fun onResponse(
            call: Call<ProfileDataResponse?>?,
            response: Response<ProfileDataResponse?>?
        ) {

            // Retrofit gives a null body for non-2xx responses; nothing changes then.
            Constants.profileDataResponse = response?.body() ?: return

            // The data is read back through Constants, so other code sees the same object this
            // callback used.
            val profileData = Constants.profileDataResponse.data

            LANGUAGE = profileData.locale

            // getTexts runs only after LANGUAGE holds the profile locale, so it sees the new
            // value. A failed or non-2xx profile request never calls it.
            getTexts()
        }

        override fun onFailure(call: Call<ProfileDataResponse?>?, t: Throwable?) {
            Log.d("TAG", " getProfile onFailure  + $t")
        }


    })

}

fun getQrTokenAndUrl(listener: PlayerListener,globalListener: GlobalListener){

    Log.d("TAG", "getQrTokenAndUrl" )

    val retrofitInstance = RetrofitInstance.api
    val data = retrofitInstance.getQrTokenAndUrl(AUTH)
    data.enqueue(object : Callback<RemoteControllerResponse?> {
        override fun onResponse(
            call: Call<RemoteControllerResponse?>?,
            response: Response<RemoteControllerResponse?>?
        ) {

            Constants.remoteControllerResponse = response?.body() ?: return

            val remoteControllerResponse = Constants.remoteControllerResponse.data

            Log.d("TAG", "RemoteControllerResponse  data  +  $remoteControllerResponse")

            // value is itself a JSON string holding token and url. The JSONObject constructor
            // throws if the string is not valid JSON, and getString throws if either key is
            // missing; in both cases the socket fields stay unchanged.
            val jsonValue = remoteControllerResponse.value
            val jsonObj = JSONObject(jsonValue)
            println("TAG getTokenAndUrl value received")
            val token: String = jsonObj.getString("token")
            val url: String = jsonObj.getString("url")

            SOCKET_TOKEN = token

            // url has the form "host:port"
            val urlAndPort = url.split(":")

            SOCKET_URL = urlAndPort[0]
            SOCKET_PORT = urlAndPort[1].toInt()

            println("TAG getTokenAndUrl token received")
            println("TAG getTokenAndUrl url = $SOCKET_URL")
            println("TAG getTokenAndUrl port = $SOCKET_PORT")

            // Reached only when every step above succeeded, so connectSocket always sees the
            // token, host and port from this same response.
            connectSocket(listener,globalListener)

        }

        override fun onFailure(call: Call<RemoteControllerResponse?>?, t: Throwable?) {
            Log.d("TAG", " RemoteControllerResponse onFailure  + $t")
        }


    })

}

fun putLanguage(listener: GlobalListener){

    Log.d("TAG", "putLanguage" )

    val retrofitInstance = RetrofitInstance.api
    // LANGUAGE must be non-null when this is called, for example after getProfile has set it;
    // otherwise !! throws and nothing is sent.
    val data = retrofitInstance.putLanguage(AUTH,LANGUAGE!!)
    data.enqueue(object : Callback<Void?>{
        override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
            // onResponse fires for non-2xx statuses too, so the page locale is set whatever status
            // the server returns. LANGUAGE is read when the response arrives, not when the request
            // was made.
            listener.webViewLoadUrl("javascript:setLocale(\'$LANGUAGE\')")
        }

        override fun onFailure(call: Call<Void?>, t: Throwable) {

        }


    })

}

/**
 * authToken is sent as a bearer token and saved only if the account request succeeds; what happens
 * on failure depends on the activity type.
 */
fun getUserInformation(activity: Activity,authToken: String?){
    Log.d("TAG", "getUserInformation")

    val client = AsyncHttpClient()
    val params = RequestParams()
    params.put("mac",MAC)

    client.addHeader("Accept", "application/json")
    client.addHeader("Authorization","Bearer $authToken")

    client.get("https://my.provider.example/api/androidtv/get/account",params,object : JsonHttpResponseHandler(){
        override fun onSuccess(
            statusCode: Int,
            headers: Array<out Header>?,
            response: JSONObject?
        ) {
            super.onSuccess(statusCode, headers, response)
            Log.d("TAG", "getUserInformation response apiToken : $response")

            // The token and signed-in flag go to the "main" preferences. apply writes them in the
            // background, while the Constants below change at once.
            val editor = activity.getSharedPreferences("main", Context.MODE_PRIVATE).edit()
            editor.putString("auth_token",authToken)
            editor.putBoolean("isSignedIn",true)
            editor.apply()

            Constants.IS_SIGNED_IN = true
            Constants.AUTH_TOKEN = authToken

            // getPortal follows only a successful account request, after the sign-in state has
            // been saved.
            getPortal(activity)

        }

        override fun onFailure(
            statusCode: Int,
            headers: Array<out Header>?,
            throwable: Throwable?,
            errorResponse: JSONObject?
        ) {
            super.onFailure(statusCode, headers, throwable, errorResponse)

            Log.d("TAG", "getUserInformation errorResponse : $errorResponse" )

            if(activity is HomeActivity){
                Log.d("TAG", "getUserInformation onFailure if ")
                // On the home screen a rejected token signs the user out in memory and returns to
                // MainActivity; the saved preferences are left as they are.
                Constants.AUTH_TOKEN = " "
                Constants.IS_SIGNED_IN = false
                activity.startActivity(Intent(activity,MainActivity::class.java))
                activity.finish()
            }else{
                Log.d("TAG", "getUserInformation onFailure else ")

                // retry after 10 seconds
                val handler = Handler(Looper.getMainLooper())
                // Each failure schedules one more call with the same activity and token, so
                // outside HomeActivity the retries repeat every 10000 ms until a request succeeds.
                handler.postDelayed({
                    getUserInformation(activity,authToken)
                },10000)
            }


        }

    })

}

fun getStbParams(){

    Log.d("TAG", "getStbParams" )

    val retrofitInstance = RetrofitInstance.api
    // This request is keyed on MAC rather than AUTH, so it does not need AUTH to be assigned.
    val data = retrofitInstance.getStbParams(MAC)
    data.enqueue(object : Callback<StbParamsResponse?> {
        override fun onResponse(
            call: Call<StbParamsResponse?>?,
            response: Response<StbParamsResponse?>?
        ) {

            // The body is null for non-2xx responses; nothing changes then.
            Constants.stbParamsResponse = response?.body() ?: return
            val stbParamsResponse = Constants.stbParamsResponse.data

            // IP_ADDRESS keeps its previous value when the request fails or returns a non-2xx
            // status.
            IP_ADDRESS = stbParamsResponse.ip

            Log.d("TAG", "getStbParams  ip  +  $IP_ADDRESS")

        }

        override fun onFailure(call: Call<StbParamsResponse?>?, t: Throwable?) {
            Log.d("TAG", " getStbParams onFailure  + $t")
        }

    })
}

package app.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.api.ApiClient
import app.callback.GlobalListener
import app.callback.PlayerListener
import app.remote.RemoteSocket
import app.settings.AppSettings
import com.lormerio.androidtv.activities.HomeActivity
import com.lormerio.androidtv.activities.MainActivity
import com.lormerio.androidtv.model.ProfileDataResponse
import com.lormerio.androidtv.model.RemoteControllerResponse
import com.lormerio.androidtv.model.StbParamsResponse
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestParams
import cz.msebera.android.httpclient.Header
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the account requests; AUTH must be set before any method reads it, because reading an
 * unset lateinit throws UninitializedPropertyAccessException.
 */
object AccountService {

    // Auth token sent with the API requests
    lateinit var AUTH: String

    // Function to fetch the profile
    fun fetchProfile() {
        Log.d("TAG", "getProfile")
        val call = ApiClient.INSTANCE.apiService.getUserProfile(AUTH)
        call.enqueue(object : Callback<ProfileDataResponse> {
            override fun onFailure(call: Call<ProfileDataResponse>?, t: Throwable?) {
                Log.d("TAG", " getProfile onFailure  + $t")
            }

            override fun onResponse(call: Call<ProfileDataResponse>?, response: Response<ProfileDataResponse>?) {
                // An error status has no body: the profile, language and the texts only change
                // when the response has one.
                AppSettings.profileDataResponse = response?.body() ?: return
                // language takes the profile's locale field, and putLanguage later sends and
                // forwards this value.
                AppSettings.language = AppSettings.profileDataResponse.data.locale
                LanguageHelper.fetchTexts()
            }
        })
    }

    // Function to fetch QR Token and URL
    fun fetchQrTokenAndUrl(listener: PlayerListener, globalListener: GlobalListener) {
        Log.d("TAG", "getQrTokenAndUrl")
        val call = ApiClient.INSTANCE.apiService.getRemoteQrCode(AUTH)
        call.enqueue(object : Callback<RemoteControllerResponse> {
            override fun onFailure(call: Call<RemoteControllerResponse>?, t: Throwable?) {
                Log.d("TAG", " RemoteControllerResponse onFailure  + $t")
            }

            override fun onResponse(call: Call<RemoteControllerResponse>?, response: Response<RemoteControllerResponse>?) {
                AppSettings.remoteControllerResponse = response?.body() ?: return
                val data = AppSettings.remoteControllerResponse.data
                Log.d("TAG", "RemoteControllerResponse  data  +  $data")

                val value = data.value
                val jsonObj = JSONObject(value)
                println("TAG getTokenAndUrl value = $value")

                // The value field is itself JSON text; getString throws JSONException when "token"
                // or "url" is missing, and then the socket is not connected.
                val token = jsonObj.getString("token")
                val url = jsonObj.getString("url")
                AppSettings.socketToken = token
                // The url has the form host:port
                val splitServer = url.split(":").toTypedArray()

                // For "host:1234" socketUrl becomes "host" and socketPort 1234, so socketPort
                // carries the port.
                AppSettings.socketUrl = splitServer[0]
                // toInt throws NumberFormatException on a non-numeric port, and a url with no
                // colon throws on index 1.
                AppSettings.socketPort = splitServer[1].toInt()

                println("TAG getTokenAndUrl token = ${AppSettings.socketToken}")
                println("TAG getTokenAndUrl url = ${AppSettings.socketUrl}")
                println("TAG getTokenAndUrl port = ${AppSettings.socketPort}")
                // Runs only after token, host and port are stored in AppSettings.
                RemoteSocket.connectSocket(listener, globalListener)
            }
        })
    }

    // Function to update the language
    @JvmStatic
    fun putLanguage(listener: GlobalListener) {
        Log.d("TAG", "putLanguage")
        // language!! throws when fetchProfile has not filled it yet.
        val call = ApiClient.INSTANCE.apiService.updateLocale(AUTH, AppSettings.language!!)
        call.enqueue(object : Callback<Void> {
            override fun onFailure(call: Call<Void>, t: Throwable) {}

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                // The locale goes through escapeJsString so a quote or backslash in it cannot end
                // the quoted JavaScript argument.
                listener.runJavascript("javascript:setLocale('${escapeJsString("${AppSettings.language}")}')")
            }
        })
    }

    // Encodes a value for use inside a single-quoted JavaScript string literal
    private fun escapeJsString(value: String): String {
        val sb = StringBuilder(value.length)
        for (c in value) {
            if ((c in 'a'..'z') || (c in 'A'..'Z') || (c in '0'..'9') || c == '_' || c == '-' || c == '.') {
                sb.append(c)
            } else {
                sb.append(String.format("\\u%04x", c.code))
            }
        }
        return sb.toString()
    }

    // Function to fetch STB params
    fun fetchStbParams() {
        Log.d("TAG", "getStbParams")
        // Sends macAddress instead of AUTH.
        val call = ApiClient.INSTANCE.apiService.getStbParams(AppSettings.macAddress)
        call.enqueue(object : Callback<StbParamsResponse> {
            override fun onFailure(call: Call<StbParamsResponse>?, t: Throwable?) {
                Log.d("TAG", " getStbParams onFailure  + $t")
            }

            override fun onResponse(call: Call<StbParamsResponse>?, response: Response<StbParamsResponse>?) {
                AppSettings.stbParamsResponse = response?.body() ?: return
                // locale takes the response's ip field.
                AppSettings.ipAddress = AppSettings.stbParamsResponse.data.ip
                Log.d("TAG", "getStbParams  ip  +  ${AppSettings.ipAddress}")
            }
        })
    }

    /**
     * On success the token is saved and the portal config is loaded. On failure it returns from
     * HomeActivity to MainActivity, and from any other activity it retries after 10 s.
     */
    fun fetchUserInformation(activity: Activity, authToken: String?) {
        Log.d("TAG", "getUserInformation")

        // Prepare async HTTP client and request parameters
        val client = AsyncHttpClient()
        val params = RequestParams()
        params.put("mac", AppSettings.macAddress)

        // Set headers
        client.addHeader("Accept", "application/json")
        // A null authToken goes out as "Bearer null" because of the string template.
        client.addHeader("Authorization", "Bearer $authToken")

        // Send the request
        client.get(
            "https://portal.example/api/androidtv/get/account",
            params,
            UserInfoHandler(activity, authToken)
        )
    }

    // Custom ResponseHandler to handle success and failure
    class UserInfoHandler(
        private val activity: Activity,
        private val authToken: String?
    ) : JsonHttpResponseHandler() {

        // Handle successful response
        override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
            super.onSuccess(statusCode, headers, response)
            Log.d("TAG", "getUserInformation response apiToken : $response")

            // Store the auth token in shared preferences
            val sharedPreferences = activity.getSharedPreferences("main", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            // apply() writes in the background, so the saved token and flag may not be on disk yet
            // when loadPortalConfig starts.
            editor.putString("auth_token", authToken)
            editor.putBoolean("isSignedIn", true)
            editor.apply()

            // Update the AppSettings singleton
            AppSettings.isSignedIn = true
            // authToken holds the token itself.
            AppSettings.authToken = authToken

            // Fetch portal configuration after successful login
            PortalConfigLoader.loadPortalConfig(activity)
        }

        // Handle failure response
        override fun onFailure(
            statusCode: Int,
            headers: Array<Header>?,
            throwable: Throwable?,
            errorResponse: JSONObject?
        ) {
            super.onFailure(statusCode, headers, throwable, errorResponse)
            Log.d("TAG", "getUserInformation errorResponse : $errorResponse")

            if (activity is HomeActivity) {
                Log.d("TAG", "getUserInformation onFailure if ")
                // Reset to a single space, not an empty string.
                AppSettings.authToken = " "
                AppSettings.isSignedIn = false
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
            } else {
                Log.d("TAG", "getUserInformation onFailure else ")
                // The retry runs on the main looper every 10000 ms for as long as the failure
                // repeats and the activity lives.
                Handler(Looper.getMainLooper()).postDelayed(RetryRunnable(this), 10000)
            }
        }

        // Retry runnable for handling failure
        class RetryRunnable(private val handler: UserInfoHandler) : Runnable {
            override fun run() {
                if (handler.activity.isDestroyed) return
                // Each retry builds a new client and handler with the same activity and token.
                fetchUserInformation(handler.activity, handler.authToken)
            }
        }
    }
}

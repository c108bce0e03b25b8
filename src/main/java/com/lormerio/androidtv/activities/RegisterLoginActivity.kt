/*
 * Drives device sign-up or sign-in on the TV. It posts device details to the URL passed in the
 * intent, shows the returned code URL and renders an image from the returned token URL. It then
 * polls a status endpoint with that token until a response carries an auth token, which it hands
 * to AccountService. The handler holds every pending poll, and the action field carries the value
 * from the page response into each status request. The code button and the lifecycle exits clear
 * the handler, and onResume starts the whole cycle again.
 */
package com.lormerio.androidtv.activities

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView

import com.lormerio.androidtv.R

import app.auth.AccountService
import app.settings.AppSettings

import b.a.a.b_2
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.WriterException
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

import org.json.JSONObject

class RegisterLoginActivity : AppCompatActivity() {
    lateinit var videoView: VideoView
    /**
     * Holds a single space until a registration response sets it; each status check sends whatever
     * value it holds at call time.
     */
    var action = " "
    /**
     * Replaced in onCreate by the "url" extra, which is null if the intent lacks it.
     */
    var url: String? = " "
    /**
     * Queues every delayed status poll; removeCallbacksAndMessages(null) drops all of them at
     * once.
     */
    val handler = Handler()

    /**
     * Handles one status response for the given token and keeps the poll chain going: success ends
     * it, failure schedules the next try.
     */
    inner class CheckRegisterCallback(private val token: String) : JsonHttpResponseHandler() {
        override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
            super.onSuccess(statusCode, headers, response)
            val jobject = JSONObject(response.toString())
            // The success body must hold data.auth_token; org.json's getJSONObject and getString
            // throw on a missing key instead of returning a default.
            val  authToken = jobject.getJSONObject("data").getString("auth_token")
            Log.d("TAG", "checkIfRegisterIsDone onSuccess response authToken received")
            AccountService.fetchUserInformation(this@RegisterLoginActivity, authToken)
            // Success posts no new retry, and this also drops any poll still queued from an
            // earlier page, so polling ends here.
            handler.removeCallbacksAndMessages(null)
        }

        override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
            super.onFailure(statusCode, headers, throwable, errorResponse)
            Log.d("TAG", "checkIfRegisterIsDone errorResponse : $errorResponse")
            // Registration not finished yet: poll the status again later
            handler.postDelayed(RetryStatusCheckRunnable(), 15000)
        }

        // Being inner to the callback, it reuses that callback's token, so every retry checks the
        // same registration with a fresh callback.
        inner class RetryStatusCheckRunnable : Runnable {
            override fun run() {
                checkRegisterStatus(token)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_login)

        // API 30 and up hide the status bar through the insets controller; older versions fall
        // back to the deprecated fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        url = intent.getStringExtra("url")
        val isSignUp = intent.getBooleanExtra("isSignUp", false)
        Log.d("TAG","RegisterLoginActivity" + " " +"url "+ url)
        Log.d("TAG","RegisterLoginActivity" + " " +"isSignUp "+ isSignUp)


        val tvTitle: TextView = findViewById(R.id.tv_title)
        videoView = findViewById(R.id.videoViewRg)
        // isSignUp defaults to false, so an intent without the extra shows the sign-in title.
        if(isSignUp){
            tvTitle.setText(resources.getString(R.string.two_ways_to_sign_up))
        } else{
            tvTitle.setText(resources.getString(R.string.two_ways_to_sign_in))

        }

        val btnGetCode: Button = findViewById(R.id.btn_get_code)
        // Gives this button focus so remote navigation starts on it.
        btnGetCode.requestFocus()
        btnGetCode.setOnClickListener {
            // Clears queued polls before requesting a new page, so a poll for the old token
            // doesn't keep running beside the new one.
            handler.removeCallbacksAndMessages(null)
            generateRegistrationPage(url)
        }
    }

    private fun playBackgroundVideo(){

        // The VideoView is only touched on the UI thread; restarting it on completion makes the
        // raw clip loop.
        runOnUiThread {
            val path = "android.resource://" + packageName + "/" + R.raw.sports
            val uri = Uri.parse(path)
            videoView.setVideoURI(uri)
            videoView.start()
            videoView.setOnCompletionListener {
                videoView.start()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d("TAG","RegisterLoginActivity" + " " +"onResume")
        // Runs on every resume; since onStop clears the handler, coming back requests a new page
        // and starts a fresh poll cycle.
        generateRegistrationPage(url)
        playBackgroundVideo()
    }

    @SuppressLint("HardwareIds")
    private fun generateQrCode(token: String) {
        Log.d("TAG", "GenerateQRCode")
        val manager = getSystemService(WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay
        val point = Point()
        display.getSize(point)
        val width = point.x
        val height = point.y
        // Takes the smaller screen side and then three quarters of it, e.g. 1920x1080 gives 1080 *
        // 3 / 4 = 810 pixels.
        var dimen = if (width < height) width else height
        dimen = dimen * 3 / 4

        // The passed text and computed size go in, and the Bitmap that comes out is shown in
        // qrImage; a WriterException is only logged, leaving the previous image in place.
        val qrgEncoder = b_2(token, null, "TEXT_TYPE", dimen)
        try {
            val bitmap: Bitmap = qrgEncoder.a()
            findViewById<ImageView>(R.id.qrImage).setImageBitmap(bitmap)
        } catch (e: WriterException) {
            Log.v("GenerateQRCode", e.toString())
        }
    }


    /**
     * Each call builds a new client and posts mac, token, the current action and locale, with the
     * reply going to a new CheckRegisterCallback for the same token.
     */
    private fun checkRegisterStatus(token: String) {
        val client = AsyncHttpClient()
        val params = RequestParams()
        val appSettings = AppSettings.accessor
        params.put("mac", appSettings.getMacAddress())
        params.put("token", token)
        params.put("action", action)
        params.put("locale", appSettings.getLanguage())
        client.addHeader("Accept", "application/json")
        client.post("https://portal.example/api/androidtv/device/status", params, CheckRegisterCallback(token))
    }

    /**
     * Posts the mac with brand, model, release and SDK level to the given URL; on failure it only
     * logs, so nothing retries until the button is pressed or the activity resumes.
     */
    private fun generateRegistrationPage(url: String?) {
        Log.d("TAG","generateRegistrationPage :")
        val client = AsyncHttpClient()
        val params = RequestParams()
        params.put("mac", AppSettings.getMacAddress())
        params.put("brand", android.os.Build.BRAND)
        params.put("model", android.os.Build.MODEL)
        params.put("version", android.os.Build.VERSION.RELEASE)
        params.put("sdk", Build.VERSION.SDK_INT)

        client.post(url, params, object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                super.onSuccess(statusCode, headers, response)
                Log.d("TAG","generateRegistrationPage : onSuccess")
                val jObjectData = JSONObject(response.toString()).getJSONObject("data")
                val jObjectCode =  jObjectData.getJSONObject("code")
                val jObjectToken = jObjectData.getJSONObject("token")
                val tokenUrl = jObjectToken.getString("url")
                val token = jObjectToken.getString("token")
                // action is stored before the poll is scheduled, so the first status check already
                // sends it.
                action = jObjectData.getString("action")
                val code = jObjectCode.getString("code")
                val codeUrl = jObjectCode.getString("url")
                Log.d("TAG", "response tokenUrl : $tokenUrl")
                Log.d("TAG", "response token : $token")
                Log.d("TAG", "response code : $code")
                Log.d("TAG", "response codeUrl : $codeUrl")
                Log.d("TAG", "response action : $action")
                Log.d("TAG", "response action : $response")
                findViewById<TextView>(R.id.tv_url).text = codeUrl
                generateQrCode(tokenUrl)
                // The first check waits 10 seconds; each check after a failure waits 15 seconds.
                handler.postDelayed({ checkRegisterStatus(token) }, 10000)
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
                super.onFailure(statusCode, headers, throwable, errorResponse)
                Log.d("TAG","generateRegistrationPage errorResponse : $errorResponse")

            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Log.d("TAG","RegisterLoginActivity"+ " " +"onBackPressed ")
        // Stops the looping video and drops queued polls before finishing.
        videoView.stopPlayback()
        handler.removeCallbacksAndMessages(null)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("TAG","RegisterLoginActivity"+ " " +"onDestroy ")
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Drops queued polls whenever the activity leaves the screen, so no scheduled check fires
     * while it's hidden.
     */
    override fun onStop() {
        Log.d("TAG","RegisterLoginActivity"+ " " +"onStop ")
        super.onStop()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * finishAffinity finishes this activity and those below it in the task that share its
     * affinity.
     */
    fun finishAllActivities() {
        finishAffinity()
    }
}

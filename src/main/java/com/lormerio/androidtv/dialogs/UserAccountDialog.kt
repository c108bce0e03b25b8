/*
 * Shows a TV account dialog that loads the signed-in user's account details from a web API and
 * lets the user log out. onCreate inflates the layout, raises the global visibility flag, starts
 * the account request and wires the logout button. The request's callback later fills four text
 * views through findViews. Logging out sends a DELETE request. Only when it succeeds does the
 * dialog clear the saved sign-in state, ask the shared GlobalListener to hide the menu, stop
 * playback and show progress, and restart MainActivity. On the remote, Back or Left closes the
 * dialog and Z ends the whole process.
 */
package com.lormerio.androidtv.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.KeyEvent.KEYCODE_BACK
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_Z
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.edit
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.lormerio.androidtv.R
import com.lormerio.androidtv.activities.MainActivity
import com.lormerio.androidtv.constants.Constants.Companion.AUTH_TOKEN
import com.lormerio.androidtv.constants.Constants.Companion.IS_USER_ACCOUNT_DIALOG_VISIBLE
import com.lormerio.androidtv.constants.Constants.Companion.MAC
import com.lormerio.androidtv.constants.ScreenDetector
import com.lormerio.androidtv.interfaces.GlobalListener
import com.lormerio.androidtv.remoteController.initDialogView
import com.lormerio.androidtv.utils.setScreenState
import cz.msebera.android.httpclient.Header
import org.json.JSONObject
import java.util.Objects
import kotlin.system.exitProcess

class UserAccountDialog(
    context: Context,
    listener: GlobalListener,
    actv: Activity
) : Dialog(context) {

    /**
     * Host activity, used to reach the preferences file and to restart MainActivity after logout.
     */
    private val activity: Activity = actv
    /**
     * Shared callback into the host screen: the Z key uses it to hide the menu, and a successful
     * logout also uses it to stop the player and show progress.
     */
    private val importantListener: GlobalListener = listener
    /**
     * Public so outside code can check focus; actionForOkayKey reads it, so that method must not
     * run before onCreate has assigned it.
     */
    lateinit var btnLogout: Button
    private lateinit var layoutPackage: LinearLayout
    private lateinit var billingPackage: LinearLayout
    private lateinit var tvPackage: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_account_dialog)
        // Global flag other screens can read; within this class only dismissAccountDialog clears
        // it.
        IS_USER_ACCOUNT_DIALOG_VISIBLE = true
        layoutPackage = findViewById(R.id.package_layout)
        billingPackage = findViewById(R.id.billing_layout)
        tvPackage = findViewById(R.id.tv_package)
        Log.d("TAG", "UserAccountDialog ")
        // The request starts before the logout button is wired; its answer arrives later and
        // writes into views that setContentView has already created.
        getUserInformation()
        btnLogout = findViewById<Button>(R.id.btn_log_out).apply {
            setOnClickListener {
                userLogOut()
            }
        }
        // requireNonNull throws if the dialog has no window, so the decor view passed on comes
        // from a real window.
        initDialogView(Objects.requireNonNull(window)?.decorView)
    }

    /**
     * Clears the flag before dismissing; a plain dismiss() called from elsewhere would leave the
     * flag true.
     */
    private fun dismissAccountDialog() {
        IS_USER_ACCOUNT_DIALOG_VISIBLE = false
        dismiss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Log.d("TAG", "UserAccountDialog onKeyDown keyCode: $keyCode ")
        Log.d("TAG", "onKeyDown  $currentFocus")
        // Runs for every key, before the key switch; the selected state is set here but never
        // cleared in this class.
        if (billingPackage.hasFocus()){
            tvPackage.isSelected = true
        }
        when (keyCode) {
            KEYCODE_BACK,KEYCODE_DPAD_LEFT -> {
                dismissAccountDialog()
            }
            KEYCODE_Z -> {
                dismissAccountDialog()
                importantListener.hideMenu()
                // Ends the process at once, so for Z the call to super.onKeyDown below is never
                // reached.
                exitProcess(0)
            } // exit the application
        }
        // Back and Left still go on to the default dialog key handling after the dialog has been
        // dismissed.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Entry point for the remote's OK key; it acts only when the logout button holds focus, and
     * any other focus makes it a no-op.
     */
    fun actionForOkayKey () {
        if (btnLogout.hasFocus() ){
            Log.d("TAG", "UserAccountDialog obtnLogout.hasFocus() ")
            userLogOut()
        }
    }

    private fun userLogOut() {
        Log.d("TAG", "UserAccountDialog userLogOut ")
        // Each call builds a new client; the handler is created on the UI thread, so its callbacks
        // run there, which the view and activity calls below depend on.
        val client = AsyncHttpClient()
        val params = RequestParams()
        client.apply {
            addHeader("Accept", "application/json")
            addHeader("Authorization", "Bearer $AUTH_TOKEN")
            delete("https://my.tvportal.example/api/androidtv/auth/logout", params, object : JsonHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>?,
                    response: JSONObject?
                ) {
                    super.onSuccess(statusCode, headers, response)
                    Log.d("TAG", "userLogOut response apiToken : $response")
                    // Overwrites the stored token with a single space and marks the user as signed
                    // out, both in the "main" preferences file.
                    activity.getSharedPreferences("main", Context.MODE_PRIVATE).edit {
                        putString("auth_token", " ")
                        putBoolean("isSignedIn", false)
                    }
                    importantListener.hideMenu()
                    // The dialog is dismissed before finish(), so it does not outlive its
                    // activity.
                    dismissAccountDialog()
                    importantListener.stopPlayer()
                    importantListener.showProgressBar()
                    setScreenState(ScreenDetector.MAIN)
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.finish()
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header?>?,
                    throwable: Throwable?,
                    errorResponse: JSONObject?
                ) {
                    // A failure only writes a log line: the dialog stays open and the stored
                    // sign-in state is left as it was.
                    super.onFailure(statusCode, headers, throwable, errorResponse)
                    Log.d("TAG", "userLogOut errorResponse : $errorResponse")
                }
            })
        }
    }

    private fun getUserInformation() {
        val client = AsyncHttpClient()
        val params = RequestParams()
        // The device MAC is sent as a query parameter alongside the bearer token.
        params.put("mac", MAC)
        client.apply {
            addHeader("Accept", "application/json")
            addHeader("Authorization", "Bearer $AUTH_TOKEN")
            get("https://my.tvportal.example/api/androidtv/get/account", params, object : JsonHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>?,
                    response: JSONObject?
                ) {
                    super.onSuccess(statusCode, headers, response)
                    Log.d("TAG", "getUserInformation response apiToken : $response")
                    val resp = response ?: JSONObject()
                    // Missing fields, or a missing "data", fall back to 0, 0.0 or " - ".
                    val jObjectSub = resp.optJSONObject("data") ?: JSONObject()
                    // Example: {"data":{"id":7,"plans":"Basic"}} gives id 7, balance 0.0, initials
                    // " - " and packets "Basic".
                    val id = jObjectSub.optInt("id", 0)
                    val balance = jObjectSub.optDouble("balance", 0.0)
                    val initials = jObjectSub.optString("initials", " - ")
                    val packets = jObjectSub.optString("plans", " - ")
                    findViews(id, packets, balance, initials)
                    Log.d("TAG", "getUserInformation id : $id")
                    Log.d("TAG", "getUserInformation balance : $balance")
                    Log.d("TAG", "getUserInformation initials : $initials")
                    Log.d("TAG", "getUserInformation packets : $packets")
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header?>?,
                    throwable: Throwable?,
                    errorResponse: JSONObject?
                ) {
                    super.onFailure(statusCode, headers, throwable, errorResponse)
                    Log.d("TAG", "getUserInformation errorResponse : $errorResponse")
                }
            })
        }

    }

    /**
     * Looks each view up again, including tv_package, which tvPackage already holds, and writes
     * the values as text; a balance of 12.5 shows "12.5" and the 0.0 fallback shows "0.0".
     */
    private fun findViews(id: Int, packages: String, balance: Double, initials: String) {
        val billing: TextView = findViewById(R.id.tv_billing)
        val initialsView: TextView = findViewById(R.id.tv_initials)
        val packetsView: TextView = findViewById(R.id.tv_package)
        val balanceView: TextView = findViewById(R.id.tv_balance)

        // The account id goes into the billing view.
        billing.text = id.toString()
        initialsView.text = initials
        packetsView.text = packages
        balanceView.text = balance.toString()
    }
}

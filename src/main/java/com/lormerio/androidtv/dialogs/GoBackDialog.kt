/*
 * Shows a two-button yes/no confirmation and sends both button clicks and remote keys to the same
 * outcomes. onCreate inflates the layout and wires the buttons through findViews, so it must run
 * before onKeyDown, which uses the lateinit buttons. Left and right move focus and copy the choice
 * into the shared Constants.YES flag, but the OK path decides by which button actually holds
 * focus. Z dismisses the dialog and ends the whole process with status 0.
 */
package com.lormerio.androidtv.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.widget.Button
import com.lormerio.androidtv.R
import com.lormerio.androidtv.constants.Constants
import com.lormerio.androidtv.interfaces.GlobalListener
import com.lormerio.androidtv.remoteController.initDialogView
import kotlin.system.exitProcess

/**
 * Confirmation dialog. "Yes" asks the listener to close screens. Every close path through the
 * buttons, the OK key or Back sets Constants.ALERT_DIALOG_VISIBLE back to false.
 */
class GoBackDialog(
    context: Context,
    private val globalListener: GlobalListener,
) : Dialog(context) {

    /**
     * Assigned in findViews during onCreate; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var btnNo: Button
    lateinit var btnYes: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_alert_dialog)
        Log.d("TAG", "GoBackDialog ")
        findViews()
        // The cancel listener covers exits that skip the button handlers, such as Back, so the
        // shared visibility flag is still reset.
        setOnCancelListener { Constants.ALERT_DIALOG_VISIBLE = false }
        initDialogView(window!!.decorView)
    }

    private fun findViews() {
        btnYes = findViewById(R.id.btn_yes)
        btnNo = findViewById(R.id.btn_no)
        btnNo.setOnClickListener {
            dismiss()
            Constants.ALERT_DIALOG_VISIBLE = false
        }
        // closeScreens is called before dismiss, so the listener runs while the dialog is still
        // showing.
        btnYes.setOnClickListener {
            globalListener.closeScreens()
            dismiss()
            Constants.ALERT_DIALOG_VISIBLE = false
        }
    }

    fun actionForOkayKey() {
        Log.d("TAG", "GoBackDialog actionForOkayKey")
        // Looks the buttons up again rather than using the fields; if neither button has focus,
        // nothing is confirmed and the dialog closes as it would for No.
        if (findViewById<Button>(R.id.btn_no)
                .hasFocus() == true
        ) {
            Log.d("TAG", "GoBackDialog btn no ")
        } else if (findViewById<Button>(R.id.btn_yes)
                .hasFocus() == true
        ) {
            globalListener.closeScreens()
        }
        dismiss()
        Constants.ALERT_DIALOG_VISIBLE = false
    }

    // Left/right move focus between the buttons, center confirms, Z closes the app
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Log.d("TAG", "GoBackDialog onKeyDown: $keyCode")
        if (keyCode == KeyEvent.KEYCODE_Z) {
            dismiss()
            exitProcess(0)
        }

        when (keyCode) {

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                btnYes.clearFocus()
                btnNo.requestFocus()
                // Only left and right write Constants.YES; actionForOkayKey goes by focus and
                // never reads this flag.
                Constants.YES = false
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                btnNo.clearFocus()
                btnYes.requestFocus()
                Constants.YES = true
            }

            KeyEvent.KEYCODE_DPAD_CENTER -> {
                actionForOkayKey()

            }

        }

        // Every key, including BACK, still reaches the base Dialog for its default handling; BACK
        // cancels it.
        return super.onKeyDown(keyCode, event)
    }

}

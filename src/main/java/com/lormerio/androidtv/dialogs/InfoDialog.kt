/*
 * Shows read-only device details (MAC, IP address and version text) and keeps the shared
 * IS_INFO_DIALOG_VISIBLE flag in step with the dialog's lifetime. onCreate sets the flag and fills
 * the text views, and dismissInfo clears it before closing.
 */
package com.lormerio.androidtv.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import com.lormerio.androidtv.R
import com.lormerio.androidtv.constants.Constants
import com.lormerio.androidtv.remoteController.initDialogView
import com.lormerio.androidtv.utils.getVersionName
import kotlin.system.exitProcess

class InfoDialog(context: Context) : Dialog(context) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.info_dialog_layout)
        Constants.IS_INFO_DIALOG_VISIBLE = true
        findTextViews()
        initDialogView(window!!.decorView)
    }

    private fun findTextViews() {
        // Values are copied from Constants when the dialog is created, so later changes only
        // appear in a new dialog.
        findViewById<TextView>(R.id.tv_mac).text = Constants.MAC

        findViewById<TextView>(R.id.tv_ip).text = Constants.IP_ADDRESS

        findViewById<TextView>(R.id.tv_version).apply {
            text = context.getVersionName()
        }
    }

    private fun dismissInfo() {
        Constants.IS_INFO_DIALOG_VISIBLE = false
        dismiss()
    }

    // Back/left close the dialog, Z closes the app
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        when (keyCode) {

            // Both keys clear the flag through dismissInfo before the event is also passed to the
            // base Dialog.
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_LEFT -> dismissInfo()

            KeyEvent.KEYCODE_Z -> {
                dismissInfo()
                // The flag is cleared first, then the process exits with status 0.
                exitProcess(0)
            }

        }
        return super.onKeyDown(keyCode, event)
    }

}

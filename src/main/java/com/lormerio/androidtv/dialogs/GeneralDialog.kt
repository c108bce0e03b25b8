/*
 * Shows a one-message dialog whose text is DISABLED_SERVICE_MSG. Its OK button hides the loading
 * logo and then dismisses the dialog. Back, Left and centre keys only dismiss it.
 */
package com.lormerio.androidtv.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.widget.Button
import android.widget.TextView
import com.lormerio.androidtv.R
import com.lormerio.androidtv.constants.Constants
import com.lormerio.androidtv.constants.DISABLED_SERVICE_MSG
import com.lormerio.androidtv.interfaces.GlobalListener

class GeneralDialog(context: Context, val importantListener:GlobalListener) :
    Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.general_dialog)
        Log.d("TAG", "GeneralDialog ")
        findViews()
    }

    private fun findViews() {
        val msg: TextView = findViewById(R.id.tv_content)
        // DISABLED_SERVICE_MSG must be assigned before this dialog is created, or this line
        // throws.
        msg.text = DISABLED_SERVICE_MSG
        val btnOk= findViewById<Button>(R.id.btn_okay)
        btnOk.setOnClickListener {
            // The logo is hidden only on this button path, not on the key paths in onKeyDown.
            importantListener.hideLoadingLogo()
            dismiss()
        }

    }
    private fun dismissInfo() {
        Constants.IS_INFO_DIALOG_VISIBLE = false
        dismiss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Log.d("TAG", "InfoDialog onKeyDown ")
        when (keyCode) {

            KeyEvent.KEYCODE_BACK -> {
                dismiss()
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
            dismiss()
            }

            KeyEvent.KEYCODE_DPAD_CENTER -> {
                dismiss()
            }
        }
        // The base Dialog also receives each key after these branches run.
        return super.onKeyDown(keyCode, event)
    }
}

/*
 * Lets the user pick one of three languages, either by a click or by the remote OK key, and both
 * paths then run the same steps. The choice is stored in the shared Constants.LANGUAGE as "en",
 * "ge" or "ru", while setLocale receives "ka" for Georgian. Next come loadLocale, putLanguage and
 * getAllTexts, in that order, and then the listener hides and reshows the menu and is asked to
 * change the apps' language. Finally the dialog is dismissed and shown again, so it stays open
 * after a pick.
 */
package com.lormerio.androidtv.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.lormerio.androidtv.R
import com.lormerio.androidtv.constants.Constants
import com.lormerio.androidtv.interfaces.GlobalListener
import com.lormerio.androidtv.remoteController.initDialogView
import com.lormerio.androidtv.requests.getAllTexts
import com.lormerio.androidtv.requests.putLanguage
import com.lormerio.androidtv.utils.loadLocale
import com.lormerio.androidtv.utils.setLocale
import kotlin.system.exitProcess

class LanguageDialog(
    context: Context,
    private val globalListener: GlobalListener,
    private val activity: Activity,
) : Dialog(context), View.OnClickListener {

    /**
     * Set in onCreate, and setLanguage, actionForOkayKey and onClick all read these fields, so
     * none of those may run before onCreate.
     */
    private lateinit var btnEnglish: Button
    private lateinit var btnGeorgian: Button
    private lateinit var btnRussian: Button
    private lateinit var layout: LinearLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.language_dialog_layout)
        Constants.IS_LANGUAGE_DIALOG_VISIBLE = true
        Log.d("TAG", "LanguageDialog ")

        layout = findViewById(R.id.settings_layout)
        btnEnglish = findViewById(R.id.btn_eng)
        btnGeorgian = findViewById(R.id.btn_geo)
        btnRussian = findViewById(R.id.btn_rus)

        // Runs after the lookups, so focus starts on the button for the language already stored.
        setLanguage()

        btnEnglish.setOnClickListener(this)
        btnGeorgian.setOnClickListener(this)
        btnRussian.setOnClickListener(this)

        initDialogView(window!!.decorView)

    }

    /**
     * Focuses and relabels the button that matches Constants.LANGUAGE; any other value leaves
     * focus and labels as the layout set them.
     */
    fun setLanguage() {

        Log.d("TAG", "setLanguage : ${Constants.LANGUAGE} ")
        when (Constants.LANGUAGE) {
            "en" -> {
                btnEnglish.requestFocus()
                btnEnglish.text = "English"
            }

            "ge" -> {
                btnGeorgian.requestFocus()
                btnGeorgian.text = "ქართული"
            }

            "ru" -> {
                btnRussian.requestFocus()
                btnRussian.text = "Русский"
            }
        }
    }

    private fun dismissLanguageDialog() {
        Log.d("TAG", "LanguageDialog dismissLanguageDialog")
        Constants.IS_LANGUAGE_DIALOG_VISIBLE = false
        dismiss()
    }

    // Back/left close the dialog, center applies the focused language, Z closes the app
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Log.d("TAG", "LanguageDialog onKeyDown keyCode: $keyCode ")

        when (keyCode) {

            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_LEFT -> {
                dismissLanguageDialog()
            }
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                actionForOkayKey()
            }
            KeyEvent.KEYCODE_Z -> {
                // On Z the flag is cleared and the menu hidden, then the process exits with status
                // 0.
                dismissLanguageDialog()
                globalListener.hideMenu()
                exitProcess(0)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun actionForOkayKey() {
        Log.d("TAG", "LanguageDialog actionForOkayKey ")
        // Focus decides the language. For example, with focus on btnRussian it stores "ru" and
        // passes "ru" to setLocale. If no language button has focus, Constants.LANGUAGE keeps its
        // earlier value, but the steps below still run.
        if (btnEnglish.hasFocus() == true) {
            Log.d("TAG", "LanguageDialog onClick btn_eng ")
            Constants.LANGUAGE = "en"
            setLocale(activity, "en")
        } else if (btnGeorgian.hasFocus() == true) {
            Log.d("TAG", "LanguageDialog onClick btn_geo ")
            Constants.LANGUAGE = "ge"
            setLocale(activity, "ka")
        } else if (btnRussian.hasFocus() == true) {
            Log.d("TAG", "LanguageDialog onClick btn_rus ")
            Constants.LANGUAGE = "ru"
            setLocale(activity, "ru")
        }

        // These calls come after the branch, so they run only once Constants.LANGUAGE and the
        // locale have been set.
        loadLocale(activity)
        putLanguage(globalListener)
        getAllTexts()

        globalListener.hideMenu()
        globalListener.showMenu()
        globalListener.changeAppsLanguage()

        // Dismissing and then showing again leaves the dialog on screen after a change, and
        // IS_LANGUAGE_DIALOG_VISIBLE is not cleared here.
        dismiss()

        show()
    }

    override fun onClick(v: View?) {

        Log.d("TAG", "LanguageDialog onClick  ")

        // Mirrors actionForOkayKey but chooses by the clicked view's id instead of by focus; a
        // null view or an unknown id goes straight to the shared steps below.
        when (v?.id) {

            R.id.btn_eng -> {
                Log.d("TAG", "LanguageDialog onClick btn_eng ")
                Constants.LANGUAGE = "en"
                setLocale(activity, "en")

            }

            R.id.btn_geo -> {

                Log.d("TAG", "LanguageDialog onClick btn_geo ")
                Constants.LANGUAGE = "ge"
                setLocale(activity, "ka")
            }

            R.id.btn_rus -> {
                Log.d("TAG", "LanguageDialog onClick btn_rus ")
                Constants.LANGUAGE = "ru"
                setLocale(activity, "ru")
            }

        }

        loadLocale(activity)
        putLanguage(globalListener)
        getAllTexts()

        globalListener.hideMenu()
        globalListener.showMenu()
        globalListener.changeAppsLanguage()

        dismiss()

        show()
    }

}

/*
 * Shows a TV dialog with two app buttons that each open their own fragment through the
 * GlobalListener. Either choice closes the menu fragment, dismisses the dialog and clears the
 * global menu flag. Remote keys are handled in onKeyDown: OK acts on the focused button, Back and
 * Left dismiss, and Z exits the process. Constants.IS_APP_DIALOG_VISIBLE is set in onCreate and
 * cleared in dismissAppsDialog.
 */
package com.lormerio.androidtv.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.widget.ImageButton
import com.lormerio.androidtv.R
import com.lormerio.androidtv.constants.Constants
import com.lormerio.androidtv.constants.ScreenDetector
import com.lormerio.androidtv.fragments.AdjaraNetFragment
import com.lormerio.androidtv.fragments.GeoSaitebiFragment
import com.lormerio.androidtv.interfaces.GlobalListener
import com.lormerio.androidtv.menu.MenuFragment
import com.lormerio.androidtv.remoteController.initDialogView
import com.lormerio.androidtv.utils.screenState

class ApplicationsDialog(
    context: Context,
    val importantListener: GlobalListener,
    val menuFragment: MenuFragment
) :
    Dialog(context) {

    lateinit var btnGeoSaitebo: ImageButton
    lateinit var btnAdjaranet: ImageButton
    /**
     * Assigned only when its button is chosen while that screen is not already showing.
     */
    lateinit var adjaraNetFragment: AdjaraNetFragment
    lateinit var geoSaitebiFragment: GeoSaitebiFragment


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.apps_dialog_layout)
        // Only dismissAppsDialog resets this flag to false.
        Constants.IS_APP_DIALOG_VISIBLE = true
        btnAdjaranet = findViewById(R.id.btn_adjaranet)
        btnAdjaranet.setOnClickListener {
            clickBtnAdjaranet()
        }

        btnGeoSaitebo = findViewById(R.id.btn_geosaitebi)
        btnGeoSaitebo.setOnClickListener {
            clickBtnGeoSaitebo()
        }
        // The window is non-null here because the dialog's content view has just been set.
        initDialogView(window!!.decorView)

    }

    private fun clickBtnGeoSaitebo() {
        // If this screen is already showing, no new fragment is made. The menu is still removed
        // and the dialog still dismissed.
        if (screenState != ScreenDetector.GEO_SAITEBI_SCREEN) {
            // Open screens are closed before the loading logo appears and the new fragment is
            // added.
            importantListener.closeScreens()
            geoSaitebiFragment = GeoSaitebiFragment(importantListener)
            // The non-null assertion throws if the drawable cannot be loaded.
            importantListener.showLoadingLogo(context.getDrawable(R.drawable.geosaitebi_1)!!)
            importantListener.goToFragment(geoSaitebiFragment,"geoSaitebiFragment")
        }
        importantListener.removeFragment(menuFragment)
        dismissAppsDialog()
        Constants.MENU_VISIBLE = false
    }

    private fun clickBtnAdjaranet() {
        if (screenState != ScreenDetector.ADJARANET) {
            importantListener.closeScreens()
            adjaraNetFragment = AdjaraNetFragment(
                importantListener
            )
            importantListener.showLoadingLogo(context.getDrawable(R.drawable.logo_adjaranet)!!)
            importantListener.goToFragment(adjaraNetFragment,"adjaranet")

        }
        importantListener.removeFragment(menuFragment)
        dismissAppsDialog()
        Constants.MENU_VISIBLE = false
    }


    private fun dismissAppsDialog() {
        Constants.IS_APP_DIALOG_VISIBLE = false
        dismiss()
    }

    /**
     * super.onKeyDown still runs after each handled key, so the base Dialog also sees Back.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Log.d("TAG", "onKeyDown: $keyCode")
        Log.d("TAG", "currentFocus  ${currentFocus}")
        when (keyCode) {
            KeyEvent.KEYCODE_Z -> {
                // Z key closes the whole app
                dismissAppsDialog()
                importantListener.hideMenu()
                // Exits the whole process with status 0, so the hideMenu call just before it has
                // its effect only up to this point.
                System.exit(0)

            }

            KeyEvent.KEYCODE_BACK -> {
                dismissAppsDialog()

            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                dismissAppsDialog()

            }
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                // This path does the same work as tapping the focused button.
                actionForOkayKey()
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * If neither button has focus, OK does nothing.
     */
    fun actionForOkayKey() {
        when {
            btnAdjaranet.hasFocus() -> clickBtnAdjaranet()
            btnGeoSaitebo.hasFocus() -> clickBtnGeoSaitebo()
        }
    }


}

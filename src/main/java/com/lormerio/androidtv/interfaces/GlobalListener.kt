/*
 * Callbacks through which fragments and JavaScript bridges reach the hosting screen: menus,
 * fragment navigation, the main WebView, the loading logo, the progress bar, the player and app
 * restart.
 */
package com.lormerio.androidtv.interfaces

import android.graphics.drawable.Drawable
import android.view.KeyEvent
import androidx.fragment.app.Fragment

interface GlobalListener {
    fun showMenu()
    fun hideMenu()
    fun restartApp()
    fun actionForOkayKey()
    fun startExoplayerActivity(url: String?)
    fun goToFragment(fragment: Fragment, tag: String)
    fun removeFragment(fragment: Fragment)
    fun openTvFragment()
    fun showWebView()
    fun hideWebView()
    fun simulateDispatchKeyEvent(event: KeyEvent)
    /**
     * The fragments pass a javascript: URL here, "javascript:goToLive()".
     */
    fun webViewLoadUrl(command: String)
    fun onTextSet(textCharacter: String)
    fun removeText()
    fun showLoadingLogo(logo: Drawable)
    fun hideLoadingLogo()
    fun goToLive()
    fun showProgressBar()
    fun hideProgressBar()
    fun changeAppsLanguage()
    fun openGoBackDialog()
    fun closeScreens()
    fun stopPlayer()
    fun playCurrentChannel()

}

/*
 * Runs the TV app's main screen. On a TV it builds the menu and TV fragments, loads the saved
 * session on resume, and swaps fragments in its containers when listeners call back. Remote key
 * events pass through dispatchKeyEvent, which routes each one by the current ScreenType in
 * ServiceUtils.detector and by the menu flag: to the menu, to the active web page as a JavaScript
 * string, or to tvFragment's player callbacks. The methods share state through
 * AppSettings.accessor flags such as isMenuVisible, isAlertDialogVisible, isProgressBarVisible and
 * isExoPlayerVisible, which some methods set and others read. initTvMode fills the lateinit views
 * and fragments, and it does so only on a TV device.
 */
package com.lormerio.androidtv.activities

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.agrawalsuneet.dotsloader.loaders.AllianceLoader
import com.lormerio.androidtv.R
import com.lormerio.androidtv.service.LockService
import app.account.ExitConfirmDialog
import app.auth.AccountService
import app.callback.GlobalListener
import app.keys.LocaleHelper
import app.keys.NetworkChecker
import app.keys.ServiceUtils
import app.keys.MessageToastKt.showLargeToast
import app.menu.MenuFragment
import app.remote.RemoteSocket
import app.settings.AppSettings
import app.settings.DisplayConfig
import app.settings.ScreenType
import app.webfragment.AdjaraNetFragment
import app.webfragment.GeoSaitebiFragment
import app.webfragment.NotificationFragment
import app.webfragment.SpeedTestFragment
import app.tv.core.fragments.TvFragment
import kotlin.math.roundToInt
import kotlin.system.exitProcess

/**
 * Passed as this to MenuFragment, TvFragment and ExitConfirmDialog, which can call back through
 * the GlobalListener overrides below.
 */
class HomeActivity : AppCompatActivity(), GlobalListener {
    private lateinit var menuFragment: MenuFragment
    /**
     * Assigned only in initTvMode on a TV device. Being lateinit, any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tvFragment: TvFragment
    /**
     * Set when a held center key sends the long-press script on a down event. Until the next
     * non-down event clears it, the menu key is ignored and the ordinary center script is skipped.
     */
    private var longPressed: Boolean = false
    /**
     * Set by onUserLeaveHint. The next onResume clears it and restarts the current channel instead
     * of reloading the session.
     */
    private var leftHome: Boolean = false
    /**
     * A new dialog is built by each openGoBackDialog. select uses it while isAlertDialogVisible is
     * true.
     */
    private lateinit var goBackDialog: ExitConfirmDialog
    private lateinit var waitImage: ImageView
    private lateinit var loadingLogo: ImageView
    lateinit var progressBar: AllianceLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("TAG", "HomeActivity onCreate")
        // The fragments are made below with this activity as their listener, so none is restored
        // from a saved state.
        super.onCreate(null)
        setContentView(R.layout.activity_home)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // getMetrics fills the shared DisplayMetrics object in place, so its pixel sizes come from
        // the default display.
        val displayMetrics = DisplayConfig.accessor.displayMetrics
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // openGoBackDialog and the menu's dialogs are sized and placed from these two fields.
        DisplayConfig.accessor.screenWidth = displayMetrics.widthPixels
        DisplayConfig.accessor.screenHeight = displayMetrics.heightPixels
        initTvMode()
    }

    fun initTvMode() {
        val uiModeManager = getSystemService(UI_MODE_SERVICE) as UiModeManager
        // isTvDevice records whether this is a TV. onResume checks it first, so the
        // lateinit fields set below are never touched on other devices.
        if (uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION) {
            // Running on a non tv device.
            AppSettings.accessor.isTvDevice = false

            Log.d("TAG", "Running on a non TV Device")
            return
        } else {
            Log.d("TAG", "Running on a  TV Device")
            AppSettings.accessor.isTvDevice = true
        }

        // From API 30 the insets controller hides the status bar. Older levels use the deprecated
        // FULLSCREEN window flag for the same effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // Each fragment is created once per activity and reused. showMenu and showTvScreen add
        // these same instances each time.
        menuFragment = MenuFragment(this)
        tvFragment = TvFragment(this)
        LocaleHelper.loadLocale(this)
        waitImage = findViewById(R.id.waitImage)
        loadingLogo = findViewById(R.id.loading_logo)
        progressBar = findViewById(R.id.progress_circular)
        RemoteSocket.initInputDialogConnection(window.decorView)
    }

    /**
     * onResume shows this on non-TV devices. It cannot be cancelled, so its one button, which
     * sends a view intent for a store page and then ends the process, is the only way to leave it.
     */
    fun showMobileAlert() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Alert")
        builder.setCancelable(false)
        builder.setMessage("This application is developed for Android TV.\nFor mobile version, please refer to ")

        builder.setPositiveButton("Mobile app" ) { dialog, _ ->
            val browserIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.mobile"))
            startActivity(browserIntent)
            exitProcess(0)
        }

        builder.show()
    }

    /**
     * Keeps the black splash view and the loader up for 5000 ms on the main looper. It then hides
     * both, adds tvFragment and starts the network monitor, which onDestroy stops.
     */
    fun showSplashThenHome() {
        val splashView = findViewById<View>(R.id.black_view)

        Handler(Looper.getMainLooper()).postDelayed({
            splashView.visibility = View.GONE
            progressBar.visibility = View.GONE
            showTvScreen()
            tvFragment.playerCallbacks
            NetworkChecker.startNetworkMonitor(this, this, tvFragment)
        }, 5000)
    }

    /**
     * Order matters here. Non-TV devices stop at the alert before any lateinit field is read. Next
     * the home-button flag is cleared and LockService is started if needed. Last, the current
     * channel resumes or the whole session reloads.
     */
    override fun onResume() {
        super.onResume()

        AppSettings.accessor.apply {
            if (!isTvDevice) {
                showMobileAlert()
                return
            }

            Log.d("TAG", "HomeActivity onResume IS_HOME_BUTTON_PRESSED: $isHomeButtonPressed ")
            this.isHomeButtonPressed = false

            // The receiver is registered only together with a LockService start, so a resume while
            // the service still runs does not register it again.
            if (!ServiceUtils.isServiceRunning(this@HomeActivity, LockService::class.java)) {
                Log.d("TAG", "HomeActivity onResume registerReceiver")
                startService(Intent(applicationContext, LockService::class.java))
                registerReceiver(screenOnReceiver, IntentFilter("ACTION_SCREEN_ON"))
            }

            // After a home-button exit the channel restarts without fetching user data again. Any
            // other resume goes through loadSession.
            if (leftHome) {
                leftHome = false
                playCurrentChannel()
            } else loadSession()
        }

    }

    /**
     * isMenuVisible acts as the menu-open flag: it is true while menuFragment is added.
     * dispatchKeyEvent reads it as isMenuFragmentVisible. The menu only opens when the profile
     * status is 1.
     */
    override fun showMenu() {
        AppSettings.accessor.apply {
            if(profileDataResponse.data.status == 1){
                // When the menu is already open, the else branch closes it, so repeated calls
                // toggle it.
                if (!isMenuVisible) {
                    supportFragmentManager.let {
                        val transaction: FragmentTransaction = it.beginTransaction()
                        transaction.add(R.id.container_menu, menuFragment)
                        transaction.addToBackStack(null)
                        transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                        transaction.commit()
                        isMenuVisible = true
                    }
                } else closeMenu()
            }
        }
    }

    /**
     * Back only runs closeMenu. This path never finishes the activity.
     */
    override fun onBackPressed() = closeMenu()

    /**
     * Removes menuFragment and clears isMenuVisible, then gives focus back to the web view of the
     * web screen that ServiceUtils.detector names. Other screen types skip the focus step.
     */
    fun closeMenu() {
        AppSettings.accessor.apply {
            // While isConnectRemoteVisible is true (the remote QR code shows), closing only toggles the QR
            // code and the menu stays added.
            if (isConnectRemoteVisible) {
                menuFragment.toggleQrCode()
            } else {
                supportFragmentManager.let {
                    val transaction: FragmentTransaction = it.beginTransaction()
                    transaction.remove(menuFragment)
                    // onStop closes the menu after the state may have been saved.
                    transaction.commitAllowingStateLoss()
                    isMenuVisible = false
                    // Each fragment is looked up by the tag it was added with. If the detector
                    // names a web screen but no fragment holds that tag, the cast of null throws.
                    when (ServiceUtils.detector) {
                        ScreenType.ADJARANET ->
                            (it.findFragmentByTag("adjaranet") as AdjaraNetFragment).focusWebView()

                        ScreenType.GEO_SAITEBI_SCREEN -> {
                            (it.findFragmentByTag("geoSaitebiFragment") as GeoSaitebiFragment).focusWebView()
                        }
                        else -> null
                    }
                }
            }
        }
    }

    /**
     * Adds the fragment on top of tvFragment in the same container instead of replacing it, so
     * tvFragment stays added and its player is only paused. The tag passed in is the one later
     * findFragmentByTag calls rely on.
     */
    override fun showFragment(fragment: Fragment, tag: String) {
        // Hides the progress bar and clears isProgressBarVisible before the new fragment goes on
        // top.
        hideProgressBar()
        supportFragmentManager.let {
            val transaction: FragmentTransaction = it.beginTransaction()
            transaction.add(R.id.container, fragment, tag)
            transaction.addToBackStack(null)
            transaction.commit()
            tvFragment.pausePlayer()

        }
    }

    /**
     * Adds tvFragment under the tag TV_FRAGMENT, which runJavascript looks up, and marks the
     * detector as TV. If the fragment is already added it returns early, leaving the detector
     * unchanged, though the loader has already been hidden.
     */
    fun showTvScreen() {
        hideProgressBar()
        supportFragmentManager.let {
            if (tvFragment.isAdded) return

            val transaction: FragmentTransaction = it.beginTransaction()
            transaction.add(R.id.container, tvFragment, "TV_FRAGMENT")
            transaction.addToBackStack(null)
            transaction.commit()
            ServiceUtils.detector = ScreenType.TV
        }
    }

    /**
     * Uses commit, not commitAllowingStateLoss as closeMenu does, so it throws
     * IllegalStateException if called after the activity state is saved.
     */
    override fun removeFragment(fragment: Fragment) {
        supportFragmentManager.let {
            val transaction: FragmentTransaction = it.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
        }
    }

    /**
     * runOnUiThread lets callers on other threads show the logo.
     */
    override fun showLoadingLogo(logo: Drawable) {
        runOnUiThread {
            waitImage.visibility = View.VISIBLE
            loadingLogo.background = logo
            loadingLogo.visibility = View.VISIBLE
        }
    }

    /**
     * The views are hidden 5000 ms after the call. A show that happens within those 5000 ms is
     * still hidden when the delay ends, because the check only looks at waitImage at that moment.
     */
    override fun hideLoadingLogo() {
        Handler(Looper.getMainLooper()).postDelayed(
            {
                if (waitImage.visibility == View.VISIBLE) {
                    waitImage.visibility = View.GONE
                    loadingLogo.visibility = View.GONE
                }
            }, 5000
        )
    }

    /**
     * Stops the TV player before handing url to ExoPlayerActivity as the videoUrl extra.
     */
    override fun playVideo(url: String) {
        stopPlayer()
        val intent = Intent(this, ExoPlayerActivity::class.java).apply { putExtra("videoUrl", url) }
        // screenOnReceiver only restarts this activity when isExoPlayerVisible is false. Setting
        // it here keeps that restart from happening while the player activity is open.
        AppSettings.accessor.isExoPlayerVisible = true
        startActivity(intent)
    }

    /**
     * Sizes the dialog to 62.5% of screenWidth and 23.7% of screenHeight. For example, 1920 x 1080
     * gives 1200 x 256 pixels, since 255.96 rounds up.
     */
    override fun openGoBackDialog() {
        goBackDialog = ExitConfirmDialog(this, this)
        // requestWindowFeature has to come before show, which is why it runs right after
        // construction.
        goBackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val wmlp: WindowManager.LayoutParams = goBackDialog.window!!.attributes
        wmlp.gravity = Gravity.CENTER

        wmlp.width = (0.625 * DisplayConfig.accessor.screenWidth).roundToInt()
        wmlp.height = (0.237 * DisplayConfig.accessor.screenHeight).roundToInt()

        goBackDialog.window!!.setBackgroundDrawableResource(R.color.blackTransparence90)
        goBackDialog.setCancelable(false)
        goBackDialog.show()
        // select reads this flag to send the center key to the dialog instead of the menu.
        AppSettings.accessor.isAlertDialogVisible = true
    }

    /**
     * Asks the fragment of the current screen to go back to live TV, finding each fragment by its
     * own tag. The TV screen and any other type only log.
     */
    override fun closeScreens() {
        when (ServiceUtils.detector) {
            ScreenType.ADJARANET ->
                (supportFragmentManager.findFragmentByTag("adjaranet") as AdjaraNetFragment).openTv()

            ScreenType.SPEED_TEST ->
                (supportFragmentManager.findFragmentByTag("speedCheckFragment") as SpeedTestFragment).openLiveTv()

            ScreenType.NOTIFICATION_SCREEN ->
                (supportFragmentManager.findFragmentByTag("notificationFragment") as NotificationFragment).openLiveTv()

            ScreenType.GEO_SAITEBI_SCREEN -> {
                (supportFragmentManager.findFragmentByTag("geoSaitebiFragment") as GeoSaitebiFragment).openTv()
            }

            else -> {
                Log.d("TAG", "else branch")
            }

        }
    }

    /**
     * Shows the loader after requesting the switch. hideProgressBar, which showFragment and
     * showTvScreen call, hides it again.
     */
    override fun goToLive() {
        tvFragment.goToLive()
        showProgressBar()
    }

    /**
     * Runs on the UI thread so that callers on other threads can use it.
     */
    override fun showWebView() {
        runOnUiThread {
            tvFragment.showWebView()
            tvFragment.showInfoBar()
        }
    }

    override fun hideWebView() {
        tvFragment.hideWebView()
    }

    /**
     * Sends the center key to the exit dialog while it shows, otherwise to the menu.
     * dispatchKeyEvent calls this only when the menu is open.
     */
    override fun select() {
        if (AppSettings.accessor.isAlertDialogVisible) goBackDialog.confirmSelection()
        else menuFragment.handleOkayKey()
    }

    /**
     * Sends command to whichever page the detector names. Screens without a web view drop it
     * without any action.
     */
    override fun runJavascript(command: String) {
        when (ServiceUtils.detector) {
            ScreenType.ADJARANET ->
                (supportFragmentManager.findFragmentByTag("adjaranet") as AdjaraNetFragment).evaluateScript(
                    command
                )
            ScreenType.GEO_SAITEBI_SCREEN ->
                (supportFragmentManager.findFragmentByTag("geoSaitebiFragment") as GeoSaitebiFragment).evaluateScript(
                    command
                )
            // On the TV screen the command is handed to TvFragment.webViewLoadUrl rather than evaluated
            // here.
            ScreenType.TV ->
                (supportFragmentManager.findFragmentByTag("TV_FRAGMENT") as TvFragment).webViewLoadUrl(
                    command
                )
            else -> {}
        }
    }

    /**
     * Only the two web screens receive the new locale here. Other screens ignore it.
     */
    override fun changeAppsLanguage() {
        when (ServiceUtils.detector) {
            ScreenType.ADJARANET ->
                (supportFragmentManager.findFragmentByTag("adjaranet") as AdjaraNetFragment).sendLocale()

            ScreenType.GEO_SAITEBI_SCREEN ->
                (supportFragmentManager.findFragmentByTag("geoSaitebiFragment") as GeoSaitebiFragment).sendLocale()

            else -> {}
        }
    }

    override fun playCurrentChannel() = tvFragment.playCurrentChannel()

    /**
     * On a web screen a null textCharacter throws at the !! operator. On other screens it is only
     * logged.
     */
    override fun typeText(textCharacter: String?) {
        Log.d("TAG", "onTextSet = $textCharacter")
        when (ServiceUtils.detector) {
            ScreenType.ADJARANET -> (supportFragmentManager.findFragmentByTag("adjaranet") as AdjaraNetFragment).addSearchCharacter(
                textCharacter!!
            )
            ScreenType.GEO_SAITEBI_SCREEN -> (supportFragmentManager.findFragmentByTag("geoSaitebiFragment") as GeoSaitebiFragment).addSearchCharacter(
                textCharacter!!
            )
            else -> Log.d("TAG", "onTextSet else")
        }
    }

    override fun removeText() {
        when (ServiceUtils.detector) {
            ScreenType.ADJARANET -> (supportFragmentManager.findFragmentByTag("adjaranet") as AdjaraNetFragment).removeSearchCharacter()
            ScreenType.GEO_SAITEBI_SCREEN -> (supportFragmentManager.findFragmentByTag("geoSaitebiFragment") as GeoSaitebiFragment).removeSearchCharacter()
            else -> Log.d("TAG", "removeText else")
        }
    }

    /**
     * Closing the menu here means a later onResume starts with isMenuVisible false and no menu
     * fragment added.
     */
    override fun onStop() {
        super.onStop()
        Log.d("TAG", "HomeActivity onStop")
        if (AppSettings.accessor.isMenuVisible) closeMenu()
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkChecker.stopNetworkMonitor()
    }

    /**
     * Schedules MainActivity to start 100 ms from now with an RTC alarm, then kills the process,
     * so the app comes back in a new process. FLAG_CANCEL_CURRENT first cancels any pending intent
     * already held under request code 123456.
     */
    override fun restartApp() {
        Log.d("TAG", "restartApp")
        val intent = Intent(applicationContext, MainActivity::class.java)
        val mPendingIntentId = 123456
        val mPendingIntent = PendingIntent.getActivity(applicationContext, mPendingIntentId, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        val mgr = getSystemService(ALARM_SERVICE) as AlarmManager
        // This indexed assignment is Kotlin's operator form of AlarmManager.set(type,
        // triggerAtMillis, operation).
        mgr[AlarmManager.RTC, System.currentTimeMillis() + 100] = mPendingIntent
        exitProcess(0)
    }

    override fun stopPlayer() = tvFragment.stopPlayer()

    /**
     * With no network, or a profile status other than 1, keys go straight to default handling.
     * Down events are routed by hand here and return false. Other events, such as key up, act only
     * for the center key on the TV screen before default handling runs.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if(NetworkChecker.isNetworkAvailable(this).not()) return super.dispatchKeyEvent(event)
        var screen = ServiceUtils.detector
        var isMenuFragmentVisible: Boolean
        AppSettings.accessor.apply {
            if(profileDataResponse.data.status != 1) return super.dispatchKeyEvent(event)
            // Snapshot of the menu state for this event. closeMenu or showMenu below change
            // isMenuVisible, but not this local.
            isMenuFragmentVisible = isMenuVisible

            if (event.action == KeyEvent.ACTION_DOWN) {
                Log.d("TAG", "event!!.action == KeyEvent.ACTION_DOWN")

                // The long-press flag is set only on a down event of a held key, so the long-press
                // script can fire while the center key stays down. When isPlayerLarge is true the
                // script is not sent.
                if (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.isLongPress && !isPlayerLarge) {
                    longPressed = true
                    Log.d("TAG", "event.isLongPress")
                    runJavascript("javascript:emulate_key_android(100)")
                }

                // On the TV screen with the menu closed, arrow and channel keys go to the page.
                // Channel up and down send the same codes as arrow up and down.
                if (screen == ScreenType.TV && !isMenuFragmentVisible) {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> runJavascript("javascript:emulate_key_android(38)")
                        KeyEvent.KEYCODE_DPAD_DOWN -> runJavascript("javascript:emulate_key_android(40)")
                        KeyEvent.KEYCODE_DPAD_LEFT -> runJavascript("javascript:emulate_key_android(37)")
                        KeyEvent.KEYCODE_DPAD_RIGHT -> runJavascript("javascript:emulate_key_android(39)")
                        KeyEvent.KEYCODE_CHANNEL_UP -> runJavascript("javascript:emulate_key_android(38)")
                        KeyEvent.KEYCODE_CHANNEL_DOWN -> runJavascript("javascript:emulate_key_android(40)")
                    }
                }

                // Keys for the player are passed on as JavaScript key codes
                when (event.keyCode) {
                    // Back closes an open menu on every listed screen. With the menu closed, web
                    // pages run goBack, the TV page gets a key script, and the speed test and
                    // notification screens return to live TV.
                    KeyEvent.KEYCODE_BACK ->
                        when (screen) {
                            ScreenType.TV -> {
                                Log.d("TAG", "screen TV")
                                if (isMenuFragmentVisible) closeMenu()
                                else tvFragment.webViewLoadUrl("javascript:emulate_key_android(8)")
                            }
                            ScreenType.ADJARANET -> {
                                Log.d("TAG", "screen ADJARANET")
                                if (isMenuFragmentVisible) closeMenu() else (supportFragmentManager.findFragmentByTag(
                                    "adjaranet"
                                ) as AdjaraNetFragment).evaluateScript("javascript:goBack()")
                            }
                            ScreenType.SPEED_TEST -> {
                                Log.d("TAG", "screen SPEED_TEST")
                                if (isMenuFragmentVisible) closeMenu() else (supportFragmentManager.findFragmentByTag(
                                    "speedCheckFragment"
                                ) as SpeedTestFragment).openLiveTv()
                            }
                            ScreenType.NOTIFICATION_SCREEN -> {
                                Log.d("TAG", "screen NOTIFICATION_SCREEN")
                                if (isMenuFragmentVisible) closeMenu() else (supportFragmentManager.findFragmentByTag(
                                    "notificationFragment"
                                ) as NotificationFragment).openLiveTv()
                            }
                            ScreenType.GEO_SAITEBI_SCREEN -> {
                                Log.d("TAG", "screen GEO_SAITEBI_SCREEN")
                                if (isMenuFragmentVisible) closeMenu() else (supportFragmentManager.findFragmentByTag(
                                    "geoSaitebiFragment"
                                ) as GeoSaitebiFragment).evaluateScript("javascript:goBack()")
                            }
                            else -> null
                        }

                    // On TV and the two web screens, left can only close an open menu. On other
                    // screens it opens or closes it.
                    KeyEvent.KEYCODE_DPAD_LEFT -> if (screen != ScreenType.TV && screen != ScreenType.ADJARANET && screen != ScreenType.GEO_SAITEBI_SCREEN) {
                        if (isMenuFragmentVisible) closeMenu() else showMenu()
                    } else
                        if (isMenuFragmentVisible) closeMenu()

                    // With the menu closed, center does nothing here. The TV screen acts on it at
                    // key up instead.
                    KeyEvent.KEYCODE_DPAD_CENTER -> if (isMenuFragmentVisible) select()

                    // Digits 0 to 9 map in order to codes 48 to 57. The media and colour keys
                    // below pass their own fixed codes to the same player handler.
                    KeyEvent.KEYCODE_0 ->
                        tvFragment.playerCallbacks.handleKeyPress(48, tvFragment)

                    KeyEvent.KEYCODE_1 ->
                        tvFragment.playerCallbacks.handleKeyPress(49, tvFragment)

                    KeyEvent.KEYCODE_2 ->
                        tvFragment.playerCallbacks.handleKeyPress(50, tvFragment)

                    KeyEvent.KEYCODE_3 ->
                        tvFragment.playerCallbacks.handleKeyPress(51, tvFragment)

                    KeyEvent.KEYCODE_4 ->
                        tvFragment.playerCallbacks.handleKeyPress(52, tvFragment)

                    KeyEvent.KEYCODE_5 ->
                        tvFragment.playerCallbacks.handleKeyPress(53, tvFragment)

                    KeyEvent.KEYCODE_6 ->
                        tvFragment.playerCallbacks.handleKeyPress(54, tvFragment)

                    KeyEvent.KEYCODE_7 ->
                        tvFragment.playerCallbacks.handleKeyPress(55, tvFragment)

                    KeyEvent.KEYCODE_8 ->
                        tvFragment.playerCallbacks.handleKeyPress(56, tvFragment)

                    KeyEvent.KEYCODE_9 ->
                        tvFragment.playerCallbacks.handleKeyPress(57, tvFragment)

                    KeyEvent.KEYCODE_DEL ->
                        tvFragment.playerCallbacks.handleKeyPress(186, tvFragment)

                    // A menu key pressed while a center long press is active is ignored.
                    KeyEvent.KEYCODE_MENU -> if (!longPressed) if (isMenuFragmentVisible) closeMenu() else showMenu()

                    KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ->
                        tvFragment.playerCallbacks.handleKeyPress(65, tvFragment)

                    KeyEvent.KEYCODE_PROG_GREEN ->
                        tvFragment.playerCallbacks.handleKeyPress(81, tvFragment)

                    KeyEvent.KEYCODE_PROG_YELLOW ->
                        tvFragment.playerCallbacks.handleKeyPress(87, tvFragment)

                    KeyEvent.KEYCODE_PROG_BLUE ->
                        tvFragment.playerCallbacks.handleKeyPress(69, tvFragment)

                    KeyEvent.KEYCODE_PROG_RED ->
                        tvFragment.playerCallbacks.handleKeyPress(73, tvFragment)

                    KeyEvent.KEYCODE_MEDIA_NEXT ->
                        tvFragment.playerCallbacks.handleKeyPress(79, tvFragment)

                    KeyEvent.KEYCODE_MEDIA_PREVIOUS ->
                        tvFragment.playerCallbacks.handleKeyPress(89, tvFragment)

                    KeyEvent.KEYCODE_MEDIA_REWIND ->
                        tvFragment.playerCallbacks.handleKeyPress(83, tvFragment)

                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ->
                        tvFragment.playerCallbacks.handleKeyPress(72, tvFragment)

                    KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.KEYCODE_MEDIA_PAUSE ->
                        tvFragment.playerCallbacks.handleKeyPress(221, tvFragment)

                    KeyEvent.KEYCODE_MEDIA_PLAY ->
                        tvFragment.playerCallbacks.handleKeyPress(219, tvFragment)

                    KeyEvent.KEYCODE_Z ->
                        System.exit(0)

                }
                // Returning false without calling super means no down event reaches the default
                // dispatch to views.
                return false
            }

            Log.d("TAG", "dispatchKeyEvent keycode : ${event.keyCode}")
            // A short center press is acted on at key up, and only if no long press fired since
            // the last up. This keeps a long press from also sending the ordinary center script.
            if (screen == ScreenType.TV && !isMenuFragmentVisible) {
                if (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (!longPressed) {
                        runJavascript("javascript:emulate_key_android(13)")
                    }
                }
            }
            // Any non-down event clears the long-press state, so it lasts only until the key is
            // released.
            longPressed = false
        }
        return super.dispatchKeyEvent(event)

    }

    /**
     * Copies the token and sign-in flag from the main preferences into AppSettings. When online it
     * fetches user information with the token. Offline it only shows a toast and fetches nothing.
     */
    fun loadSession() {
        AppSettings.accessor.apply {
            val prefs = getSharedPreferences("main", MODE_PRIVATE)
            // With no saved token, the literal string "null" is stored and sent, not a Kotlin
            // null.
            val token = prefs.getString("auth_token", "null")
            // The saved isSignedIn flag; onPause reads it to decide whether to
            // pause playback.
            isSignedIn = prefs.getBoolean("isSignedIn", false)
            authToken = token

            if (NetworkChecker.isNetworkAvailable(this@HomeActivity)) {
                AccountService.fetchUserInformation(this@HomeActivity, token)
            } else {
                Log.d("TAG", "isSignedIn showToast ")
                val message = resources.getString(R.string.check_network)
                showLargeToast(applicationContext, message)
            }
        }
    }

    /**
     * onResume registers this receiver together with the LockService start.
     */
    private val screenOnReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("TAG", "HomeActivity broadcastReceiver receive message")
            // Only when isExoPlayerVisible is false does it start a fresh HomeActivity and finish
            // this one.
            if (AppSettings.accessor.isExoPlayerVisible.not()) {
                Log.d("TAG", "HomeActivity reloadActivity")

                // The new instance starts before this one finishes, so it goes through onCreate
                // and a full session load.
                startActivity(Intent(context, HomeActivity::class.java))
                finish()
            }

        }
    }

    /**
     * leftHome makes the next onResume only restart the channel. onResume logs isHomeButtonPressed
     * and then clears it.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        Log.d("TAG", "Home onUserLeaveHint")
        AppSettings.accessor.isHomeButtonPressed = true
        leftHome = true
    }

    /**
     * Stops playback only for signed-in sessions, using the isSignedIn value that loadSession
     * loaded.
     */
    override fun onPause() {
        super.onPause()
        AppSettings.accessor.apply {
            Log.d("TAG", "HomeActivity onPause IS_SIGNED_IN $isSignedIn")
            if (isSignedIn) stopPlayer()
        }
    }

    /**
     * Sends injected key events through the same routing as remote keys. The Boolean result is
     * dropped.
     */
    override fun dispatchKey(event: KeyEvent) {
        dispatchKeyEvent(event)
    }


    /**
     * The loader becomes visible only on the TV screen, but its position and isProgressBarVisible
     * are set either way. With the small player, margins place it at half the width and 70% of the
     * height, for example 960 and 756 pixels on 1920 x 1080. With the large player it is centred
     * in its parent.
     */
    override fun showProgressBar() {
        runOnUiThread {
            if (ServiceUtils.detector == ScreenType.TV) progressBar.visibility = View.VISIBLE

            AppSettings.accessor.apply {
                if (!isPlayerLarge) {
                    val params = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.marginStart = (0.5 * DisplayConfig.accessor.screenWidth).roundToInt()
                    params.topMargin = (0.7 * DisplayConfig.accessor.screenHeight).roundToInt()
                    progressBar.layoutParams = params
                } else {
                    val params = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.alignWithParent = true
                    params.addRule(RelativeLayout.CENTER_IN_PARENT)
                    progressBar.layoutParams = params
                }
                // Paired with hideProgressBar, which hides the loader and sets this back to false.
                isProgressBarVisible = true
            }
        }
    }

    /**
     * Runs on the UI thread, so any thread may call it.
     */
    override fun hideProgressBar() {
        runOnUiThread {
            progressBar.visibility = View.GONE
            AppSettings.accessor.isProgressBarVisible = false
        }
    }
}

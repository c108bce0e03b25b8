/*
 * Shows the TV menu fragment. Its buttons do one of three things: open a positioned dialog
 * (account, language, info, applications), switch to the speed test or notification screen through
 * the GlobalListener, or show a QR code for pairing a remote. onCreate marks the menu visible in
 * the shared constants and applies the saved language, so the button labels set in onCreateView
 * come out in that language. Remote OK presses reach actionForOkayKey, which forwards them to the
 * dialog a shared flag marks as visible, or else clicks the focused button. The QR path runs
 * generateQR, then showHideQR, which starts a 20 s count down; onFinish or cancelTimer hides the
 * code again.
 */
package com.lormerio.androidtv.menu

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidmads.library.qrgenearator.QRGEncoder

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.zxing.WriterException
import com.lormerio.androidtv.R
import com.lormerio.androidtv.constants.Constants.Companion.CONNECT_REMOTE_VISIBLE
import com.lormerio.androidtv.constants.Constants.Companion.IS_APP_DIALOG_VISIBLE
import com.lormerio.androidtv.constants.Constants.Companion.IS_INFO_DIALOG_VISIBLE
import com.lormerio.androidtv.constants.Constants.Companion.IS_LANGUAGE_DIALOG_VISIBLE
import com.lormerio.androidtv.constants.Constants.Companion.IS_USER_ACCOUNT_DIALOG_VISIBLE
import com.lormerio.androidtv.constants.Constants.Companion.LANGUAGE
import com.lormerio.androidtv.constants.Constants.Companion.MENU_VISIBLE
import com.lormerio.androidtv.constants.Constants.Companion.NEW_NOTIFICATION
import com.lormerio.androidtv.constants.Constants.Companion.SOCKET_PORT
import com.lormerio.androidtv.constants.Constants.Companion.SOCKET_URL
import com.lormerio.androidtv.constants.Constants.Companion.USER_TOKEN
import com.lormerio.androidtv.constants.Metrics
import com.lormerio.androidtv.constants.ScreenDetector
import com.lormerio.androidtv.dialogs.ApplicationsDialog
import com.lormerio.androidtv.dialogs.InfoDialog
import com.lormerio.androidtv.dialogs.LanguageDialog
import com.lormerio.androidtv.dialogs.UserAccountDialog
import com.lormerio.androidtv.fragments.NotificationFragment
import com.lormerio.androidtv.fragments.SpeedCheckFragment
import com.lormerio.androidtv.interfaces.GlobalListener
import com.lormerio.androidtv.remoteController.initMenuView
import com.lormerio.androidtv.utils.screenState
import com.lormerio.androidtv.utils.setLocale

import kotlin.math.roundToInt

/**
 * All navigation goes through the GlobalListener passed in: closing screens, adding fragments and
 * removing this menu. Each button path that removes the menu also sets MENU_VISIBLE back to false.
 */
class MenuFragment constructor(listener: GlobalListener) : Fragment() {
    private lateinit var mainLayout: RelativeLayout
    private lateinit var btnMyAccount: Button
    private lateinit var btnTelevision: Button
    private lateinit var btnApps: Button
    private lateinit var btnNotification: Button
    private lateinit var btnLanguage: Button
    private lateinit var btnInfo: Button
    private lateinit var btnCheckSpeed: Button
    private lateinit var btnConnectRemote: Button
    private lateinit var qrImage: ImageView
    private lateinit var tvCount: TextView
    /**
     * Stays null until the QR is first shown, and is replaced by a new timer on each show.
     */
    private var timer: CountDownTimer? = null
    /**
     * Holds the delayed cancelTimer call that showHideQR posts, so onDestroy can drop it.
     */
    private val showQRImageHandler = Handler()
    /**
     * The dialogs are kept as fields so actionForOkayKey can forward the OK key to them. Each one
     * is set only when its button is clicked, so being lateinit, reading it before that throws.
     */
    private lateinit var userAccountDialog : UserAccountDialog
    private lateinit var languageDialog : LanguageDialog
    private lateinit var applicationsDialog : ApplicationsDialog
    /**
     * Becomes true on the first tick of the count down and false in onFinish. cancelTimer acts
     * only while it is true.
     */
    var isTimerShown = false
    lateinit var speedCheckFragment : SpeedCheckFragment
    lateinit var notificationFragment : NotificationFragment
    var globalListener: GlobalListener = listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MENU_VISIBLE = true
        // The locale is set here, before onCreateView, so the getString calls there return the
        // strings for LANGUAGE.
        requireActivity().setLocale(LANGUAGE)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The QR count down and its pending cancel end with the menu.
        timer?.cancel()
        showQRImageHandler.removeCallbacksAndMessages(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v: View = inflater.inflate(R.layout.fragment_menu, container, false)
        Log.d("TAG", "MenuFragment LANGUAGE: $LANGUAGE")
        mainLayout = v.findViewById(R.id.mainLayout)
        tvCount = v.findViewById(R.id.tv_countDown)
        // Plays the opening animation on the whole menu layout as soon as it is found.
        animate(mainLayout, R.anim.open_anim_layout)
        qrImage = v.findViewById(R.id.qr_image)
        btnMyAccount = v.findViewById(R.id.btn_account)
        btnMyAccount.text = requireActivity().resources.getString(R.string.my_account)
        // Puts the initial focus on My Account, so D-pad moves and the OK key start from that
        // button.
        btnMyAccount.requestFocus()
        btnMyAccount.setOnClickListener {
            clickBtnMyAccount()
        }
        btnTelevision = v.findViewById(R.id.btn_television)
        btnTelevision.text = requireActivity().resources.getString(R.string.television)
        btnTelevision.setOnClickListener {
            clickBtnTelevision()
        }
        btnApps = v.findViewById(R.id.btn_apps)
        btnApps.text = requireActivity().resources.getString(R.string.applications)
        btnApps.setOnClickListener {
            clickBtnApps()
        }
        btnNotification = v.findViewById(R.id.btn_notification)
        btnNotification.text = requireActivity().resources.getString(R.string.notifications)
        // The tint is only applied when a new notification is flagged. Otherwise the button keeps
        // the drawable colour from the layout.
        if (NEW_NOTIFICATION)
            btnNotification.compoundDrawableTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        btnNotification.setOnClickListener {
            clickBtnNotification()
        }
        btnLanguage = v.findViewById(R.id.btn_language)
        btnLanguage.text = requireActivity().resources.getString(R.string.language)
        btnLanguage.setOnClickListener {
            clickBtnLanguage()
        }
        btnInfo = v.findViewById(R.id.btn_info)
        btnInfo.text = requireActivity().resources.getString(R.string.information)
        btnInfo.setOnClickListener {
            clickBtnInfo()
        }
        btnCheckSpeed = v.findViewById(R.id.btn_check_speed)
        btnCheckSpeed.text = requireActivity().resources.getString(R.string.check_speed)
        btnCheckSpeed.setOnClickListener {
            clickBtnCheckSpeed()
        }
        btnConnectRemote = v.findViewById(R.id.btn_connect_remote)
        btnConnectRemote.text = requireActivity().resources.getString(R.string.connect_remote)
        btnConnectRemote.setOnClickListener {
            clickBtnConnectRemote()
        }

        // Hands the activity window's root view, not this fragment's view, to initMenuView
        // together with the listener.
        initMenuView(requireActivity().window!!.decorView, globalListener)

        return v
    }

    private fun clickBtnConnectRemote(){
        // The QR is regenerated on every press, even when the press ends up hiding it, so its
        // bitmap is set before showHideQR makes it visible.
        generateQR()
        showHideQR()
    }

    private fun clickBtnMyAccount(){
        userAccountDialog = UserAccountDialog(requireContext(), globalListener, requireActivity() as Activity)
        userAccountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        val wmlp = userAccountDialog.window!!.attributes
        wmlp.gravity= Gravity.START
        // Offsets scale with the screen. For a 1920 by 1080 screen, x is 0.235 × 1920 = 451.2,
        // rounded to 451, and y is -(0.167 × 1080) = -180.36, rounded to -180.
        wmlp.x = (Metrics.SCREEN_WIDTH * 0.235).roundToInt()
        wmlp.y = -(Metrics.SCREEN_HEIGHT * 0.167).roundToInt()   //y position
        userAccountDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        if (!userAccountDialog.isShowing) {
            userAccountDialog.show()
        }
    }

    private fun clickBtnCheckSpeed(){
        // If the speed test is already on screen, no second fragment is added. The menu is removed
        // either way.
        if (screenState != ScreenDetector.SPEED_TEST){
            globalListener.closeScreens()
            speedCheckFragment = SpeedCheckFragment(globalListener)
            globalListener.goToFragment(speedCheckFragment, "speedCheckFragment")
        }
        globalListener.removeFragment(this)
        MENU_VISIBLE = false
    }

    private fun clickBtnInfo(){
        // This dialog is local rather than a field, and actionForOkayKey only logs while it is
        // visible.
        val infoDialog = InfoDialog(requireActivity() as Context)
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        val wmlp = infoDialog.window!!.attributes
        wmlp.gravity= Gravity.START
        wmlp.x = (Metrics.SCREEN_WIDTH * 0.235).roundToInt()
        // Each dialog uses its own fraction of the screen height for y: -0.167 for the account
        // dialog, 0.327 here, 0.239 for language and -0.153 for applications.
        wmlp.y = (Metrics.SCREEN_HEIGHT * 0.327).roundToInt()   //y position
        infoDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        if (!infoDialog.isShowing) {
            infoDialog.show()
        }
    }

    private fun clickBtnLanguage(){
        languageDialog = LanguageDialog(requireContext(), globalListener, requireActivity()  as Activity)
        languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        val wmlp = languageDialog.window!!.attributes
        wmlp.gravity= Gravity.START
        wmlp.x = (Metrics.SCREEN_WIDTH * 0.235).roundToInt()
        wmlp.y = (Metrics.SCREEN_HEIGHT * 0.239).roundToInt()   //y position
        languageDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        if (!languageDialog.isShowing) {
            languageDialog.show()
        }
    }

    private fun clickBtnNotification(){
        // Same pattern as the speed test: a new NotificationFragment is added only if that screen
        // is not showing, and the menu is removed in any case.
        if (screenState != ScreenDetector.NOTIFICATION_SCREEN){
            globalListener.closeScreens()
            notificationFragment = NotificationFragment(globalListener)
            globalListener.goToFragment(notificationFragment, "notificationFragment")
        }
        globalListener.removeFragment(this)
        MENU_VISIBLE = false
    }

    private fun clickBtnApps(){
        // Unlike the other dialogs, this one receives the fragment itself as well as the listener.
        applicationsDialog  = ApplicationsDialog(requireActivity() as Context, globalListener, this)
        applicationsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        val wmlp = applicationsDialog.window!!.attributes
        wmlp.gravity= Gravity.START
        // Uses a smaller x fraction than the other dialogs. For a 1920 wide screen that is 0.195 ×
        // 1920 = 374.4, rounded to 374.
        wmlp.x = (Metrics.SCREEN_WIDTH * 0.195).roundToInt()
        wmlp.y = -(Metrics.SCREEN_HEIGHT * 0.153).roundToInt()   //y position
        applicationsDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        if (!applicationsDialog.isShowing) {
            applicationsDialog.show()
        }
    }

    private fun clickBtnTelevision(){
        // Other screens are closed only when the TV screen is not already current. The menu is
        // removed either way.
        if (screenState != ScreenDetector.TV)
            globalListener.closeScreens()

        globalListener.removeFragment(this)
        MENU_VISIBLE = false
    }

    private fun animate(layout: RelativeLayout, id: Int) {
        val animation: Animation = AnimationUtils.loadAnimation(requireContext(), id)
        // The fixed 500 ms duration replaces whatever duration the animation resource declares.
        animation.duration = 500
        layout.animation = animation
        layout.animate()
        animation.start()
    }

    fun generateQR() {
        Log.d("TAG", "GenerateQRCode");
        // The device's ANDROID_ID is the third field of the QR payload.
        val androidId: String =
            Settings.Secure.getString(requireActivity().contentResolver, Settings.Secure.ANDROID_ID)
        /*
        *   'userToken', 'socketIP', 'androidId' keywords for QR Generator!!!
        * */
        val wm = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        var width = size.x
        val height = size.y

        // Uses the smaller display side, then takes three quarters of it with integer maths. For
        // 1920 by 1080 that is 1080 × 3 / 4 = 810 px.
        width = if (width < height) width else height
        val smallerDimension = width * 3 / 4

        val socket: String = SOCKET_URL + ":" + SOCKET_PORT
        // The payload is three fields joined by single spaces: the token, SOCKET_URL:SOCKET_PORT,
        // and the device id.
        val qrData: String = USER_TOKEN + " " + socket + " " + androidId
        // Encodes the payload as plain text into a square bitmap, smallerDimension pixels on a
        // side.
        val qrgEncoder = QRGEncoder(qrData, null, "TEXT_TYPE", smallerDimension)
        try {
            val bitmap: Bitmap = qrgEncoder.encodeAsBitmap()
            qrImage.setImageBitmap(bitmap)
        } catch (e: WriterException) {
            // On an encoding error the image keeps its previous bitmap and the method returns
            // normally.
            Log.v("GenerateQRCode", e.toString())
        }
    }

    fun showHideQR() {
        // The toggle is posted to the UI thread because it changes views.
        requireActivity().runOnUiThread{
            // The image's own visibility is the toggle state: hidden shows the QR and starts the
            // count down, and visible hides it.
            if (qrImage.visibility != View.VISIBLE) {
                qrImage.visibility = View.VISIBLE
                tvCount.visibility = View.VISIBLE
                CONNECT_REMOTE_VISIBLE = true
                countDown()
            } else {
                tvCount.visibility = View.GONE
                qrImage.visibility = View.GONE
                cancelTimer()
            }
        }

        // Posted on every call, show or hide, after dropping the one an earlier call posted. It
        // matches the 20 s timer length. cancelTimer does nothing unless isTimerShown is true,
        // and nothing runs once the menu has left the activity.
        showQRImageHandler.removeCallbacksAndMessages(null)
        showQRImageHandler.postDelayed({
            activity?.runOnUiThread {
                cancelTimer()
            }
        }, 20000)
    }

    private fun countDown() {
        // Runs for 20 s with 1 s ticks. Each tick shows the whole seconds left, truncated; for
        // example 19500 ms shows 19.
        timer = object : CountDownTimer(20000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Log.v("TAG", "countDown onTick")
                tvCount.text = (millisUntilFinished / 1000).toString()
                isTimerShown = true
            }

            // Hides the QR and clears CONNECT_REMOTE_VISIBLE, as cancelTimer does.
            override fun onFinish() {
                qrImage.visibility = View.GONE
                tvCount.visibility = View.GONE
                CONNECT_REMOTE_VISIBLE = false
                Log.v("TAG", "countDown onFinish")
                isTimerShown = false
            }
        }
        timer!!.start()
    }

    /**
     * Forwards the remote OK key. The dialog flags are checked first, in this order: applications,
     * info, language, account. While info is visible the key is only logged.
     */
    fun actionForOkayKey(){
        requireActivity().runOnUiThread {
        if (IS_APP_DIALOG_VISIBLE){
            applicationsDialog.actionForOkayKey()
        } else if (IS_INFO_DIALOG_VISIBLE){
            Log.d("TAG", "actionForOkayKey IS_INFO_DIALOG_VISIBLE ")
        } else if (IS_LANGUAGE_DIALOG_VISIBLE){
            Log.d("TAG", "actionForOkayKey IS_LANGUAGE_DIALOG_VISIBLE ")
            languageDialog.actionForOkayKey()
        } else if (IS_USER_ACCOUNT_DIALOG_VISIBLE){
            userAccountDialog.actionForOkayKey()
        } else {
            // With no dialog flagged, the button that holds focus gets the same handling as a
            // click on it. If no menu button has focus, nothing happens.
            if (true == btnMyAccount.hasFocus()){
                clickBtnMyAccount()

            } else if (true == btnTelevision.hasFocus()) {
                clickBtnTelevision()

            } else if (true == btnApps.hasFocus()) {
                clickBtnApps()
            } else if (true == btnNotification.hasFocus()) {
                clickBtnNotification()
            } else if (true == btnCheckSpeed.hasFocus()) {
                clickBtnCheckSpeed()

            } else if (true == btnLanguage.hasFocus()) {
                clickBtnLanguage()
            } else if (true == btnInfo.hasFocus()){
                clickBtnInfo()
            } else if (true == btnConnectRemote.hasFocus()){
                clickBtnConnectRemote()
            }
        }
        }
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so this repeats its hiding and the
     * CONNECT_REMOTE_VISIBLE reset itself.
     */
    internal fun cancelTimer() {
        if (isTimerShown) {
            tvCount.visibility = View.GONE
            qrImage.visibility = View.GONE
            CONNECT_REMOTE_VISIBLE = false
            timer?.cancel()
        }
    }
}

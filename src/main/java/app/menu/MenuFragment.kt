/*
 * Runs a side menu fragment whose layout holds eight buttons. Each button opens a positioned
 * dialog, switches to another screen through GlobalListener, or shows a connection QR code. Clicks
 * and the OK key take the same paths: handleOkayKey first sends OK to whichever dialog AppSettings
 * flags as visible, and otherwise acts on the focused button. The QR path calls generateQrCode and
 * then toggleQrCode. A 20 s CountDownTimer and a delayed Handler hide share the countDownActive
 * flag and AppSettings.isConnectRemoteVisible. onCreate sets AppSettings.isMenuVisible, the
 * screen-switching methods clear it, and onDestroy stops the timer and the pending hide.
 */
package app.menu

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.provider.Settings
import android.provider.Settings.Secure.ANDROID_ID
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.account.InfoDialog
import app.account.LanguageDialog
import app.account.ServiceSelectDialog
import app.account.UserAccountDialog
import app.callback.GlobalListener
import app.keys.LocaleHelper
import app.keys.getDetector
import app.remote.RemoteSocket
import app.settings.AppSettings
import app.settings.DisplayConfig
import app.settings.ScreenType
import app.webfragment.NotificationFragment
import app.webfragment.SpeedTestFragment
import b.a.a.b_2
import com.lormerio.androidtv.R
import com.google.zxing.WriterException
import kotlin.math.roundToInt

/**
 * Keeps the GlobalListener from the constructor and uses it both to open other screens and to
 * remove this fragment.
 */
@SuppressLint("UseCompatLoadingForDrawables")
class MenuFragment(private val listener: GlobalListener) : Fragment() {

    /**
     * References are kept so handleOkayKey can test which button has focus; all are assigned in
     * onCreateView, which must run before that method.
     */
    private lateinit var btnMyAccount: Button
    private lateinit var btnTelevision: Button
    private lateinit var btnApps: Button
    private lateinit var btnNotification: Button
    private lateinit var btnLanguage: Button
    private lateinit var btnInfo: Button
    private lateinit var btnCheckSpeed: Button
    private lateinit var btnConnectRemote: Button

    /**
     * Null until the QR code is first shown; startCountDown assigns a new timer each time it runs.
     */
    private var countDownTimer: CountDownTimer? = null
    private lateinit var tvCount: TextView
    private lateinit var qrImage: ImageView
    private lateinit var mainLayout: RelativeLayout

    /**
     * Each holds the last instance created by its show method and is reassigned on every call.
     */
    private lateinit var notificationFragment: NotificationFragment
    private lateinit var speedCheckFragment: SpeedTestFragment

    /**
     * Assigned only when the matching show method runs; handleOkayKey reads them directly, so
     * their AppSettings visibility flags must not be true before that.
     */
    private lateinit var userAccountDialog: UserAccountDialog
    private lateinit var languageDialog: LanguageDialog
    private lateinit var applicationsDialog: ServiceSelectDialog

    /**
     * Set true on every countdown tick and false in onFinish; hideQrCode acts only while it is
     * true.
     */
    private var countDownActive = false
    /**
     * Bound to the looper of the thread that constructs the fragment; carries the delayed QR hide
     * posted by toggleQrCode.
     */
    private val handler = Handler()

    // Marks whether the QR code count down is running
    fun setCountDownActive(toggle: Boolean) {
        countDownActive = toggle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so the stored language reaches LocaleHelper before the button
        // texts are read from resources.
        AppSettings.accessor.apply {
            isMenuVisible = true
            LocaleHelper.setLocale(requireActivity(), language)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The QR count down and its pending hide end with the menu.
        countDownTimer?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    @SuppressLint("UseCompatLoadingForDrawables", "UseCompatTextViewDrawableApis")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_menu, container, false)

        Log.d("TAG", "MenuFragment LANGUAGE: ${AppSettings.language}")

        mainLayout = view.findViewById(R.id.mainLayout)
        tvCount = view.findViewById(R.id.tv_countDown)
        playOpenAnimation(mainLayout, R.anim.open_anim_layout)

        qrImage = view.findViewById(R.id.qr_image)

        // Set text & listener to buttons
        btnMyAccount = view.findViewById<Button>(R.id.btn_account).apply {
            text = requireActivity().resources.getString(R.string.my_account)
            // Initial focus lands on My Account, so an OK press with no dialog open opens the
            // account dialog.
            requestFocus()
            setOnClickListener { showUserAccountDialog() }
        }
        btnTelevision = view.findViewById<Button>(R.id.btn_television).apply {
            text = requireActivity().resources.getString(R.string.television)
            setOnClickListener { showTelevisionScreen() }
        }
        btnApps = view.findViewById<Button>(R.id.btn_apps).apply {
            text = requireActivity().resources.getString(R.string.applications)
            setOnClickListener { showApplicationsDialog() }
        }
        btnNotification = view.findViewById<Button>(R.id.btn_notification).apply {
            text = requireActivity().resources.getString(R.string.notifications)
            AppSettings.isNewNotification()
            setOnClickListener { showNotificationFragment() }
        }
        btnLanguage = view.findViewById<Button>(R.id.btn_language).apply {
            text = requireActivity().resources.getString(R.string.language)
            setOnClickListener { showLanguageDialog() }
        }
        btnInfo = view.findViewById<Button>(R.id.btn_info).apply {
            text = requireActivity().resources.getString(R.string.information)
            setOnClickListener { showInfoDialog() }
        }
        btnCheckSpeed = view.findViewById<Button>(R.id.btn_check_speed).apply {
            text = requireActivity().resources.getString(R.string.check_speed)
            setOnClickListener { showSpeedCheck() }
        }
        btnConnectRemote = view.findViewById<Button>(R.id.btn_connect_remote).apply {
            text = requireActivity().resources.getString(R.string.connect_remote)
            setOnClickListener { generateQrAndShow() }
        }

        // Passes the activity's decor view, not this fragment's inflated view, together with the
        // listener.
        RemoteSocket.bindMenuView(requireActivity().window.decorView, listener)

        return view
    }

    /**
     * The code is rebuilt on every press, including a press that hides it.
     */
    private fun generateQrAndShow() {
        generateQrCode()
        toggleQrCode()
    }

    private fun showUserAccountDialog() {
        // Placed from the start edge at 23.5% of the screen width and moved up by 16.7% of the
        // height; on 1920x1080, x = 451.2 → 451 and y = -180.36 → -180, with the minus applied
        // after rounding.
        userAccountDialog = UserAccountDialog(requireContext(), listener, requireActivity()).also {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.window!!.attributes.apply {
                val displayConfig = DisplayConfig.accessor
                gravity = Gravity.START
                x = (displayConfig.screenWidth *.235).roundToInt()
                y = -(displayConfig.screenHeight *.167).roundToInt()
            }
            it.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            if (!it.isShowing) it.show()
        }
    }

    private fun showSpeedCheck() {
        // A new SpeedTestFragment is created only when the detector does not already report the
        // speed test screen; in both cases the menu removes itself and clears isMenuVisible.
        if (getDetector() != ScreenType.SPEED_TEST) {
            listener.closeScreens()
            speedCheckFragment = SpeedTestFragment(listener)
            listener.showFragment(speedCheckFragment, "speedCheckFragment")
        }
        listener.removeFragment(this)
        AppSettings.isMenuVisible = false
    }

    private fun showInfoDialog() {
        // Not stored in a field, so handleOkayKey's info branch has no dialog to call. It uses the
        // same x as the account dialog but sits lower: on a 1080 px height, y = 353.16 → 353.
        InfoDialog(requireActivity()).also {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.window!!.attributes.apply {
                val displayConfig = DisplayConfig.accessor
                gravity = Gravity.START
                x = (displayConfig.screenWidth *.235).roundToInt()
                y = (displayConfig.screenHeight *.327).roundToInt()
            }
            it.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            if (!it.isShowing) it.show()
        }
    }

    private fun showLanguageDialog() {
        // On a 1080 px height, y = 258.12 → 258, which puts it between the account dialog (-180)
        // and the info dialog (353).
        languageDialog = LanguageDialog(requireContext(), listener, requireActivity()).also {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.window!!.attributes.apply {
                val displayConfig = DisplayConfig.accessor
                gravity = Gravity.START
                x = (displayConfig.screenWidth *.235).roundToInt()
                y = (displayConfig.screenHeight *.239).roundToInt()
            }
            it.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            if (!it.isShowing) it.show()
        }
    }

    private fun showNotificationFragment() {
        // Same pattern as showSpeedCheck: the fragment is rebuilt only when the notification
        // screen is not already showing.
        if (getDetector() != ScreenType.NOTIFICATION_SCREEN) {
            listener.closeScreens()
            notificationFragment = NotificationFragment(listener)
            listener.showFragment(notificationFragment, "notificationFragment")
        }
        listener.removeFragment(this)
        AppSettings.isMenuVisible = false
    }

    private fun showApplicationsDialog() {
        // Also receives this fragment. It sits a little further left than the others: on
        // 1920x1080, x = 374.4 → 374 and y = -165.24 → -165.
        applicationsDialog = ServiceSelectDialog(requireActivity(), listener, this).also {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.window!!.attributes.apply {
                val displayConfig = DisplayConfig.accessor
                gravity = Gravity.START
                x = (displayConfig.screenWidth *.195).roundToInt()
                y = -(displayConfig.screenHeight *.153).roundToInt()
            }
            it.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            if (!it.isShowing) it.show()
        }
    }

    private fun showTelevisionScreen() {
        // Only non-TV screens are closed; the menu is removed and the flag cleared in every case.
        if (getDetector() != ScreenType.TV)
            listener.closeScreens()
        listener.removeFragment(this)
        AppSettings.isMenuVisible = false
    }

    private fun playOpenAnimation(layout: RelativeLayout, animId: Int) {
        AnimationUtils.loadAnimation(requireContext(), animId).also { hyperspaceJumpAnimation ->
            hyperspaceJumpAnimation.duration = 500
            layout.animation = hyperspaceJumpAnimation
            layout.animate()
            hyperspaceJumpAnimation.start()
        }
    }

    @SuppressLint("HardwareIds")
    private fun generateQrCode() {
        Log.d("TAG", "GenerateQRCode")
        // The device's ANDROID_ID is read on every call and becomes the last field of the payload.
        val udid = Settings.Secure.getString(requireActivity().contentResolver, ANDROID_ID)

        val manager = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay
        val point = Point()
        display.getSize(point)
        val widthD: Int = point.x
        val heightD: Int = point.y
        // The size is three quarters of the shorter display side, in integer math: a 1920x1080
        // display gives 1080 * 3 / 4 = 810.
        val widthHeight = Math.min(widthD, heightD)
        val smallestDimension = widthHeight * 3 / 4

        // The payload is "<userToken> <socketUrl>:<socketPort> <udid>", with spaces and a colon as
        // separators.
        val qrString = AppSettings.accessor.let {"${it.userToken} ${it.socketUrl}:${it.socketPort} $udid"}
        // The bitmap from a() replaces the image. If a WriterException is thrown, it is only
        // logged and the previous image stays.
        b_2(qrString, null, "TEXT_TYPE", smallestDimension).also { qrgEncoder ->
            try {
                val bitmap = qrgEncoder.a()
                qrImage.setImageBitmap(bitmap)
            } catch (e: WriterException) {
                Log.v("GenerateQRCode", e.toString())
            }
        }
    }

    fun toggleQrCode() {

        // Visibility changes happen on the UI thread whatever thread calls this method; the branch
        // follows qrImage's current visibility.
        requireActivity().runOnUiThread {
            if (qrImage.visibility!= VISIBLE) {
                qrImage.visibility = VISIBLE
                tvCount.visibility = VISIBLE
                // Stays true until onFinish or hideQrCode clears it.
                AppSettings.isConnectRemoteVisible = true
                startCountDown()
            }
            else {
                // The views are hidden directly here because hideQrCode skips its work while
                // countDownActive is false.
                tvCount.visibility = GONE
                qrImage.visibility = GONE
                hideQrCode()
            }
        }

        // Posted on both branches, so every toggle re-arms a 20000 ms hide, matching the count
        // down length, and drops an earlier pending one so it cannot fire against a newly shown
        // code. hideQrCode does nothing until the first tick has set countDownActive. Once the
        // menu has left the activity, the hide has nothing to do.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            activity?.runOnUiThread {
                hideQrCode()
            }
        }, 20000)
    }

    private fun startCountDown() {
        // Runs for 20000 ms with a tick every 1000 ms, the same length as the hide posted in
        // toggleQrCode.
        countDownTimer = object : CountDownTimer(20000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                Log.v("TAG", "countDown onTick")
                // Integer division shows whole seconds left: 19500 ms remaining shows 19.
                tvCount.text = (millisUntilFinished / 1000).toString()
                setCountDownActive(true)
            }

            // Clears the same views and flag as hideQrCode and also resets countDownActive, which
            // hideQrCode leaves untouched.
            override fun onFinish() {

                qrImage.visibility = GONE
                tvCount.visibility = GONE
                AppSettings.isConnectRemoteVisible = false
                Log.v("TAG", "countDown onFinish")
                setCountDownActive(false)
            }
        }.start()
    }



    // Handle "OK" key based on the visible dialog or the focused menu button
    fun handleOkayKey() {
        requireActivity().runOnUiThread {
            AppSettings.accessor.apply {
                // Branches are tried in order and the first true one wins, so an open dialog's
                // flag takes the OK key before any button focus is checked.
                when {
                    isAppDialogVisible -> {
                        applicationsDialog.handleOkKey()
                    }
                    isInfoDialogVisible -> {
                        // The info dialog gets no OK action; the key is only logged.
                        Log.d("TAG", "actionForOkayKey IS_INFO_DIALOG_VISIBLE ")
                    }
                    isLanguageDialogVisible -> {
                        Log.d("TAG", "actionForOkayKey IS_LANGUAGE_DIALOG_VISIBLE ")
                        languageDialog.confirmLanguageSelection()
                    }
                    isUserAccountDialogVisible -> {
                        userAccountDialog.logOutIfFocused()
                    }
                    // With no dialog flagged, OK repeats the click action of the focused button;
                    // if no listed button has focus, nothing happens.
                    btnMyAccount.hasFocus() -> {
                        showUserAccountDialog()
                    }
                    btnTelevision.hasFocus() -> {
                        showTelevisionScreen()
                    }
                    btnApps.hasFocus() -> {
                        showApplicationsDialog()
                    }
                    btnNotification.hasFocus() -> {
                        showNotificationFragment()
                    }
                    btnCheckSpeed.hasFocus() -> {
                        showSpeedCheck()
                    }
                    btnLanguage.hasFocus() -> {
                        showLanguageDialog()
                    }
                    btnInfo.hasFocus() -> {
                        showInfoDialog()
                    }
                    btnConnectRemote.hasFocus() -> {
                        generateQrAndShow()
                    }
                }
            }
        }
    }

    private fun hideQrCode() {
        // Acts only while a countdown is running. A cancelled CountDownTimer does not call
        // onFinish, so countDownActive keeps its value.
        if (countDownActive) {
            tvCount.visibility = GONE
            qrImage.visibility = GONE
            AppSettings.isConnectRemoteVisible = false
            countDownTimer?.cancel()
        }
    }
}

/*
 * Base screen behaviour for the app's activities: a toolbar with a navigation drawer, an adaptive
 * banner ad, Firebase sign-in and in-app notifications for FCM broadcasts. onCreate sets up the
 * dialog manager and auth, and onStart makes sure a Firebase user exists. onResume and onPause
 * register and unregister the receiver that turns FCM broadcasts into system notifications.
 * Subclasses must set toolbarTitle and call afterViews once their layout is inflated, because it
 * looks up the toolbar, drawer, navigation view and title views. resolve builds LiveData observers
 * that send Resource results either to a callback or to the shared error dialog.
 */
package com.synefen.basiclaw.module.base

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.RingtoneManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.synefen.basiclaw.R
import com.synefen.basiclaw.module.about.ui.AboutActivity
import com.synefen.basiclaw.module.full_text_web_view.ui.FullTextWebViewActivity
import com.synefen.basiclaw.module.intro.ui.IntroActivity
import com.synefen.basiclaw.module.lib_core.Constant
import com.synefen.basiclaw.module.lib_core.dialog.DialogManager
import com.synefen.basiclaw.module.lib_core.dialog.MaterialDialogManager
import com.synefen.basiclaw.module.lib_core.network.ErrorState
import com.synefen.basiclaw.module.lib_core.network.Resource
import com.synefen.basiclaw.module.lib_core.util.LocaleUtils
import com.synefen.basiclaw.module.main.ui.MainActivity
import com.synefen.basiclaw.module.news.ui.NewsActivity
import com.synefen.basiclaw.module.practice_mode.ui.PracticeModeActivity
import com.synefen.basiclaw.module.quiz.ui.QuizActivity
import com.synefen.basiclaw.module.record.ui.RecordActivity

import timber.log.Timber

/**
 * Subclasses supply the drawer and the ad container views; both must exist in the layout before
 * afterViews or getAdSize runs.
 */
abstract class BaseActivity : AppCompatActivity() {

    companion object {
        /**
         * Request code passed by openEmail and matched in onActivityResult to show the bug-report
         * toast.
         */
        const val RESULT_CODE_BUG_REPORT = 123
        const val BUG_REPORT_SUBJECT = "Bug Report - Basic Law Quiz"
    }

    abstract fun drawerLayout(): DrawerLayout
    abstract fun adViewContainer(): FrameLayout

    /**
     * Created in afterViews and released in onDestroy; null before afterViews and after
     * destruction.
     */
    private var adView: AdView? = null
    /**
     * Filled asynchronously by fetchAd; stays null until a load succeeds, and is reset to null
     * when a load fails or the activity is destroyed.
     */
    protected var mInterstitialAd: InterstitialAd? = null
    /**
     * Runs when the OK button of either error dialog in onError is pressed; by default it does
     * nothing, so subclasses override it to react, for example by closing the screen.
     */
    protected open val onErrorDialogListener: () -> Unit = fun() {}
    /**
     * Keeps the last intent chosen in the drawer; it is not cleared after the activity is started.
     */
    var routeIntent: Intent? = null

    /**
     * dialogManager and auth are assigned in onCreate, drawerLayout in afterViews; toolbarTitle
     * must be assigned by the subclass before afterViews reads it.
     */
    lateinit var dialogManager: DialogManager
    lateinit var drawerLayout: DrawerLayout
    lateinit var auth: FirebaseAuth
    lateinit var toolbarTitle: String

    /**
     * Converts the container width to dp for the adaptive banner. Before layout the container
     * width is 0, so the full screen width is used instead; for example, 1080 px at density 2.75
     * gives 392 dp.
     */
    private fun getAdSize(): AdSize {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = adViewContainer().width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * Only FCM_ACTION broadcasts are handled; other actions and a null intent fall through without
     * effect.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            when (intent?.action) {
                Constant.FCM_ACTION -> {
                    handleInAppNotification(intent)
                }
            }
        }
    }

    /**
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Because registration
     * happens in onResume, notifications are posted only while this screen is in the foreground.
     */
    private fun registerBroadcast() {
        IntentFilter().also {
            it.addAction(Constant.FCM_ACTION)
            ContextCompat.registerReceiver(
                this,
                broadcastReceiver,
                it,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    /**
     * Must stay paired with registerBroadcast; unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    private fun unregisterBroadcast() {
        unregisterReceiver(broadcastReceiver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogManager = MaterialDialogManager()
        auth = FirebaseAuth.getInstance()

    }

    override fun onStart() {
        super.onStart()
        // Signs in anonymously when there is no current user, so later Firebase calls have a uid.
        // The activity-scoped listener is removed if the activity stops before the task completes.
        when (auth.currentUser == null) {
            true -> {
                auth.signInAnonymously().addOnCompleteListener(
                    this
                ) { task ->
                    when (task.isSuccessful) {
                        true -> {
                            Timber.d("[DEBUG] auth success: ${auth.currentUser?.uid}")
                        }
                        false -> {
                            Timber.e(task.exception)
                        }
                    }
                }
            }
            false -> {
                Timber.d("[DEBUG] currentUser: ${auth.currentUser?.uid}")
            }
        }

    }

    override fun onResume() {
        super.onResume()
        registerBroadcast()
    }

    override fun onPause() {
        super.onPause()
        unregisterBroadcast()
    }

    override fun onDestroy() {
        // Ad objects are released and the interstitial callback detached before super.onDestroy,
        // so they do not keep references to this activity.
        adView?.destroy()
        mInterstitialAd?.fullScreenContentCallback = null
        mInterstitialAd = null
        adView = null
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the context with the stored locale before any resources are loaded; a null newBase
        // throws here.
        super.attachBaseContext(LocaleUtils.onAttach(newBase!!))
    }

    /**
     * Order matters: the toolbar must be the action bar and drawerLayout must be assigned before
     * the toggle is built from them. The banner is added to its container before loading, so
     * getAdSize can measure that container.
     */
    open fun afterViews() {
        Timber.d("[DEBUG] Base Activity after views")
        //set Toolbar as ActionBar
        setSupportActionBar(findViewById(R.id.tool_bar))
        drawerLayout = drawerLayout()

        //set up ad banner
        adView = AdView(this)
        adViewContainer().addView(adView)
        loadAdBanner()

        //set up DrawerToggle
        val toggle = ActionBarDrawerToggle(
                this, drawerLayout, findViewById(R.id.tool_bar),
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        )
        // The default action bar title is hidden because the custom tool_bar_title view shows
        // toolbarTitle.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        drawerLayout.addDrawerListener(toggle)
        // Syncs the hamburger icon with the drawer's current open or closed state.
        toggle.syncState()
        setupNavigation()
        findViewById<TextView>(R.id.tool_bar_title).text = toolbarTitle
    }

    /**
     * The ad unit id and size must be set before loadAd. The size comes from getAdSize and so from
     * the container's width at call time.
     */
    private fun loadAdBanner() {
        adView?.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        adView?.adSize = getAdSize()
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
    }


    /**
     * Each menu id maps to a target activity. SINGLE_TOP reuses the target when it is already at
     * the top of the stack, while the home and intro entries always start a new instance.
     */
    fun setupNavigation() {
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.menu_home -> {
                    routeIntent = Intent(this, MainActivity::class.java)
                }
                R.id.menu_start_quiz -> {
                    val intent = Intent(this, QuizActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    routeIntent = intent
                }
                R.id.menu_practice -> {
                    val intent = Intent(this, PracticeModeActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    routeIntent = intent
                }
                R.id.menu_quiz_record -> {
                    val intent = Intent(this, RecordActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    routeIntent = intent
                }
                R.id.menu_about_us -> {
                    val intent = Intent(this, AboutActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    routeIntent = intent
                }
                R.id.menu_full_text -> {
                    val intent = Intent(this, FullTextWebViewActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    routeIntent = intent
                }
                R.id.menu_news -> {
                    val intent = Intent(this, NewsActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    routeIntent = intent
                }
                R.id.menu_intro -> {
                    routeIntent = Intent(this, IntroActivity::class.java)
                }
                else -> {
                }
            }
            // Starts an activity only when some intent has been chosen, whether in this selection
            // or an earlier one.
            routeIntent?.let {
                startActivity(routeIntent)
            }
            //close drawer
            drawerLayout.closeDrawers()
            // Returning true marks the item as handled, so the navigation view shows it as
            // selected.
            true
        }
    }


    protected fun handleInAppNotification(intent: Intent) {
        createNotification(intent)
    }

    /**
     * Builds the notification from the broadcast's title and body extras. On Android 8 and later,
     * FCM_CHANNEL_ID must name an existing channel or the notification is not shown.
     */
    private fun createNotification(intent: Intent) {
        val notificationTitle = intent.getStringExtra(Constant.FCM_TITLE)
        val body = intent.getStringExtra(Constant.FCM_BODY)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val builder = NotificationCompat.Builder(this, Constant.FCM_CHANNEL_ID)
        builder.run {
            setContentTitle(notificationTitle)
            setSmallIcon(R.drawable.ic_report_black_24dp)
            setContentText(body)
            // The notification is dismissed when the user taps it.
            setAutoCancel(true)
            setSound(defaultSoundUri)
        }

        val manager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.run {
            // The id is fixed at 0, so each new notification replaces the previous one from this
            // method.
            notify(0, builder.build())
        }
    }

    /**
     * Returns an observer that ignores a null resource, sends ERROR to onError and SUCCESS data to
     * callback, and ignores every other status. A missing errorState on ERROR or missing data on
     * SUCCESS throws NullPointerException from the non-null assertions.
     */
    open fun <U> resolve(
        fragmentCallbackLoading: (() -> Unit)? = null,
        callback: (U) -> Unit
    ): Observer<Resource<U>?> {
        return Observer { resource ->
            resource?.let {
                when (it.status) {
                    Resource.Status.ERROR -> {
                        onError(it.errorState!!)
                    }

                    Resource.Status.SUCCESS -> {
                        callback(it.data!!)

                    }
                    else -> {
                        Unit
                    }
                }
            }
        }
    }

    protected open fun onError(
        errorState: ErrorState
    ) {
        // For this one error code the dialog shows the throwable's text. Any other code is looked
        // up as a string resource named ERROR_PREFIX followed by the code; if no such resource
        // exists, getIdentifier returns 0 and getString throws Resources.NotFoundException.
        if (errorState.errorCode == "888_002") {
            dialogManager.showSingleButtonDialog(
                    this,
                    getString(R.string.dialog_error_title),
                    errorState.throwable.toString(),
                    getString(R.string.dialog_button_ok),
                    onErrorDialogListener
            )
        } else {
            dialogManager.showSingleButtonDialog(
                    this,
                    getString(R.string.dialog_error_title),
                    getString(resources.getIdentifier(Constant.ERROR_PREFIX + errorState.errorCode, "string", packageName)),
                    getString(R.string.dialog_button_ok),
                    onErrorDialogListener
            )
        }
    }

    /**
     * Opens an email composer for a single recipient, by default the address in the
     * about_email_address resource. It starts with RESULT_CODE_BUG_REPORT so the return is caught
     * by onActivityResult.
     */
    protected fun openEmail(
        toEmailAddress: String = application.getString(R.string.about_email_address),
        subject: String,
        body: String = ""
    ) {
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "plain/text"
        val toEmailList = arrayOf(toEmailAddress)
        emailIntent.putExtra(Intent.EXTRA_EMAIL, toEmailList)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, body)
        startActivityForResult(emailIntent, RESULT_CODE_BUG_REPORT)
    }

    /**
     * Loads an interstitial with the application context and stores the result in mInterstitialAd
     * when the callback fires. Callers must null-check the field, since it remains null until
     * loading finishes.
     */
    fun fetchAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(applicationContext, "ca-app-pub-0000000000000000/1111111111", adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                Timber.e("[DEBUG] onAdFailedToLoad ${adError.code}")
                Timber.e("[DEBUG] onAdFailedToLoad ${adError.cause?.message}")
                mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                super.onAdLoaded(interstitialAd)
                Timber.i("[DEBUG] onAdLoaded")
                mInterstitialAd = interstitialAd
            }
        })
    }

    /**
     * The success toast is shown for any result code returned to the bug-report request, including
     * a cancelled composer.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.d("[DEBUG] on activity result $requestCode. $resultCode")
        when (requestCode) {
            RESULT_CODE_BUG_REPORT -> {
                Toast.makeText(this, getString(R.string.about_bug_report_success), Toast.LENGTH_SHORT).show()
            }
        }
    }


}

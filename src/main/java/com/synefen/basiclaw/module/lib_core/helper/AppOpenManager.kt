package com.synefen.basiclaw.module.lib_core.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import timber.log.Timber

/**
 * Prefetches App Open Ads.
 */
object AppOpenManager {

    /**
     * As an object, this holds one cached ad that every activity shares.
     */
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    private var appOpenAd: AppOpenAd? = null

    /** Check if ad was loaded. */
    private fun isAdAvailable(): Boolean {
        return appOpenAd != null
    }

    /**
     * actionAfterAdFetch runs once whatever the outcome: at once if an ad is cached, otherwise
     * after the load succeeds or fails. Callers can therefore chain navigation on it.
     */
    fun fetchAd(context: Context, actionAfterAdFetch: (()-> Unit)? = null) {
        // An ad is already loaded, so only run the follow-up action.
        if (isAdAvailable()) {
            if (actionAfterAdFetch != null){
                actionAfterAdFetch()
            }
            return
        }

        // Each call replaces loadCallback, so overlapping fetches each start a load and the one
        // that arrives last sets appOpenAd.
        loadCallback =
            object : AppOpenAd.AppOpenAdLoadCallback() {
                /**
                 * Called when an app open ad has loaded.
                 *
                 * @param ad the loaded app open ad.
                 */
                override fun onAdLoaded(ad: AppOpenAd) {
                    super.onAdLoaded(ad)
                    Timber.i("[DEBUG] onAdLoaded")
                    appOpenAd = ad
                    if (actionAfterAdFetch != null){
                        actionAfterAdFetch()
                    }
                }

                /**
                 * Called when an app open ad has failed to load.
                 *
                 * @param loadAdError the error.
                 */
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Timber.e("[DEBUG] onAdFailedToLoad ${loadAdError.code}")
                    Timber.e("[DEBUG] onAdFailedToLoad ${loadAdError.cause?.message}")
                    // The action still runs on failure so the caller is never left waiting, and
                    // appOpenAd stays null.
                    if (actionAfterAdFetch != null){
                        actionAfterAdFetch()
                    }
                }
            }

        val request: AdRequest = getAdRequest()
        AppOpenAd.load(
            context, "YOUR_AD_UNIT_ID", request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback!!)
    }

    /** Creates and returns ad request. */
    private fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    private var isShowingAd = false

    /**
     * onCloseCallback runs once per call: on dismiss, on show failure, or straight away when no ad
     * can be shown.
     */
    fun showAdIfAvailable(app: Application, activity: Activity, onCloseCallback: () -> Unit) {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            Timber.i("[DEBUG] will show ad")
            val fullScreenContentCallback: FullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null
                        isShowingAd = false

                        // The refetch uses the Application context so the load does not keep a
                        // reference to the activity.
                        fetchAd(app)
                        onCloseCallback()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        Timber.e("on ad fail code: " + adError.code)
                        Timber.e("on ad fail cause: " + adError.cause)
                        Timber.e("on ad fail message: " + adError.message)
                        // The failed ad is dropped, so the next call fetches a fresh one.
                        appOpenAd = null
                        onCloseCallback()
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        // Set only once the ad is on screen; it blocks a second show until
                        // dismissal clears it.
                        isShowingAd = true
                    }
                }
            appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
            appOpenAd?.show(activity)
        } else {
            Timber.i("[DEBUG] cannot show ad")
            // Starts a load now so that a later call may find an ad ready.
            fetchAd(app)
            onCloseCallback()
        }
    }

}

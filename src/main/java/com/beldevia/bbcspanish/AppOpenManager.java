/*
 * Shows an app-open ad when the process returns to the foreground and loads the next one in turn.
 * The constructor subscribes to both the activity callbacks, which keep currentActivity pointing
 * at the last started or resumed activity, and the process lifecycle, whose start event either
 * shows the loaded ad over that activity or requests a new one. isShowingAd blocks a second show
 * while one is on screen, and dismissal clears the ad and fetches a replacement.
 */
package com.beldevia.bbcspanish;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad whenever the app comes to the foreground, over the activity then in front.
 */
public class AppOpenManager implements LifecycleObserver, android.app.Application.ActivityLifecycleCallbacks {

    private final Application myApplication;
    AppOpenAd appOpenAd;
    Activity currentActivity;
    /**
     * Set before show and cleared only on dismissal, so a start event during display neither shows
     * nor loads.
     */
    boolean isShowingAd;

    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Reached through AppOpenManager_LifecycleAdapter on each return of the process to the
     * foreground: shows the ad when one is loaded, else loads one for the next time.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // With nothing loaded yet, or no activity seen, this start only requests an ad, which is
        // shown at a later start.
        if (appOpenAd == null || currentActivity == null) {
            fetchAd();
        } else if (!isShowingAd) {
            isShowingAd = true;
            appOpenAd.show(currentActivity, new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The used ad is dropped so that, until the fetch below completes, a start
                    // event loads instead of showing it again.
                    appOpenAd = null;
                    isShowingAd = false;
                    fetchAd();
                }
            });
        }
    }

    private void fetchAd() {
        AppOpenAd.load(myApplication, MainActivity.AD_UNIT_ID, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        // Only success is handled, so after a failed load appOpenAd stays null and
                        // the next start requests again.
                        appOpenAd = ad;
                    }
                });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

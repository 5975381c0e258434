// Stand-in for the Google Mobile Ads SDK (not served here): only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** loadAds(request, n) delivers n native ads, each with a headline. */
public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
    private int pending;

    AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public void loadAds(AdRequest request, int count) {
        pending += count;
        for (int i = 0; i < count; i++) {
            AdRequest.later(() -> {
                pending--;
                listener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
            });
        }
    }

    public boolean isLoading() {
        return pending > 0;
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignores the listener, so no failure or other ad event ever reaches it, unlike the Mobile
         * Ads SDK, which reports them to it.
         */
        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}

/*
 * Binds one native ad to a list row, whose root serves as the ad view with its headline view
 * registered once; each ad fills that headline and is then attached.
 */
package com.beldevia.bbcspanish;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Holds the views of one native ad row (ad_template_small).
 */
public class AdTemplateViewHolder extends RecyclerView.ViewHolder {
    UnifiedNativeAdView adView;

    public AdTemplateViewHolder(View itemView) {
        super(itemView);
        // The row's root must itself be the ad view, or this cast fails.
        adView = (UnifiedNativeAdView) itemView;
        adView.setHeadlineView(itemView.findViewById(R.id.ad_headline));
    }

    public void setUnifiedNativeAd(UnifiedNativeAd ad) {
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        adView.setNativeAd(ad);
    }
}

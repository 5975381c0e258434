// Stand-in for the Google Mobile Ads SDK (not served here): only the members this app calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    /** Reports a result on the main thread after the caller returns, as the SDK does. */
    static void later(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for the Google Mobile Ads entry point: an ad service is not rebuilt here. Start-up
// reports back at once on the calling thread.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Unlike the library, this never completes asynchronously.
        listener.onInitializationComplete(new InitializationStatus());
    }
}

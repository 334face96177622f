// Stand-in for the Google Mobile Ads start-up status: an ad service is not rebuilt here.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}

// Stand-in for the Google Mobile Ads error: an ad service is not rebuilt here.
package com.google.android.gms.ads;

public class AdError {
}

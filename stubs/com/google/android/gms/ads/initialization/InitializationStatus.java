// Stand-in for the Google Mobile Ads SDK, which is not served here: the status carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}

// Stand-in for Google Mobile Ads (not served here): initialisation result (no adapters).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}

// Stand-in for Google Mobile Ads (not served here): key class for AdMob network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

/*
 * Static state shared by the splash fetch: FetchRunnable sets fetchStart, and
 * AdsDataCallback.proceed clears loading, sets adsLoaded and logs through firebaseAnalytics, which
 * must be set before either of them runs.
 */
package ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ZenveLia.fastsecureVPNproxy.GetData.API_Interface;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The state of the splash's ad-settings fetch.
 */
public class AdsState {
    public static boolean loading = false;
    public static boolean adsLoaded = false;
    public static long fetchStart;
    public static FirebaseAnalytics firebaseAnalytics;
    public static FetchRunnable fetchRunnable;
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static API_Interface apiInterface;
    public static Context context;
}

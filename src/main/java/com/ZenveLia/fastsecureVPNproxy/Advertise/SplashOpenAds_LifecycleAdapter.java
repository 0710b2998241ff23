/*
 * Passes process lifecycle events to SplashOpenAds.onMoveToForeground. Only a specific ON_START
 * event triggers it, and the catch-all onAny pass is ignored. When a MethodCallsLogger is present,
 * the call runs only if the logger approves it, so one event never invokes onMoveToForeground
 * twice.
 */
package com.ZenveLia.fastsecureVPNproxy.Advertise;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SplashOpenAds_LifecycleAdapter implements GeneratedAdapter {
    public final SplashOpenAds owner;

    public SplashOpenAds_LifecycleAdapter(SplashOpenAds owner) {
        this.owner = owner;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                    this.owner.onMoveToForeground();
                }
            }
        }

    }
}

/*
 * Passes process lifecycle events to OpenAds_MyApp.onStart. Only a specific ON_START event
 * triggers it; the catch-all pass (onAny) does nothing. When a MethodCallsLogger is given, the
 * call runs only if the logger approves it, which stops onStart from running twice for one event.
 */
package com.ZenveLia.fastsecureVPNproxy.Advertise;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class OpenAds_MyApp_LifecycleAdapter implements GeneratedAdapter {
    public final OpenAds_MyApp owner;

    public OpenAds_MyApp_LifecycleAdapter(OpenAds_MyApp owner) {
        this.owner = owner;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                if (!hasLogger || logger.approveCall("onStart", 1)) {
                    this.owner.onStart();
                }
            }
        }

    }
}

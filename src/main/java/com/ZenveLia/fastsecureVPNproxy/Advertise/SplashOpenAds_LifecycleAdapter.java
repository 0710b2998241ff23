package com.ZenveLia.fastsecureVPNproxy.Advertise;

import i1.d;
import i1.e;
import i1.i_2;
import i1.n_2;

public class SplashOpenAds_LifecycleAdapter implements d {
    public final SplashOpenAds owner;

    public SplashOpenAds_LifecycleAdapter(SplashOpenAds owner) {
        this.owner = owner;
    }

    @Override
    public void a(i_2 owner, e.a event, boolean onAny, n_2 logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == e.a.ON_START) {
                // Only ON_START events with onAny false reach owner.onMoveToForeground. If a
                // logger is given, its check must also pass.
                if (!hasLogger || logger.a("onMoveToForeground", 1)) {
                    this.owner.onMoveToForeground();
                }
            }
        }

    }
}

package com.ZenveLia.fastsecureVPNproxy.Advertise;

import i1.d;
import i1.e;
import i1.i_2;
import i1.n_2;

public class OpenAds_MyApp_LifecycleAdapter implements d {
    public final OpenAds_MyApp owner;

    public OpenAds_MyApp_LifecycleAdapter(OpenAds_MyApp owner) {
        this.owner = owner;
    }

    /**
     * Only ON_START events with onAny false reach owner.onStart. If a logger is given, its check
     * on "onStart" must also pass.
     */
    @Override
    public void a(i_2 owner, e.a event, boolean onAny, n_2 logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == e.a.ON_START) {
                if (!hasLogger || logger.a("onStart", 1)) {
                    this.owner.onStart();
                }
            }
        }

    }
}

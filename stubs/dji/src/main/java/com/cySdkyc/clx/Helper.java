// Stand-in for the DJI Mobile SDK v5 loader com.cySdkyc.clx.Helper: the real one loads the SDK's native
// libraries into the application before anything else runs; the simulated SDK has none to load.
package com.cySdkyc.clx;

import android.app.Application;

public class Helper {

    public static void install(Application app) {
        // Nothing to load: the stand-in is plain JVM code.
    }
}

/*
 * Stand-in for the remote configuration SDK (com.proyectodesarrollador.sdk): no server is asked. The
 * configuration that it would send for a developer id is kept on the device, in SharedPreferences named
 * after that id.
 */
package com.proyectodesarrollador.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ProyectoDesarrolladorSDK {
    private Config configuration;

    /** The last argument is not used here. */
    public void Init(Context context, String devId, final IReady ready, boolean unused) {
        configuration = new Config(context.getSharedPreferences(devId, Context.MODE_PRIVATE));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready.onReady();
            }
        });
    }

    public Config getConfiguration() {
        return configuration;
    }
}

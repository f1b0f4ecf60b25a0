package com.appharbr.sdk.engine;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.internal.core.AdEventBus;
import sdk.internal.core.RemoteConfig;

/**
 * Entry point of the SDK: initialize keeps the application context, points the event bus at the
 * server and fetches the remote config from it.
 */
public final class AppHarbr {

    private static volatile Context context;

    private AppHarbr() {
    }

    public static void initialize(@NonNull Context context, @NonNull String serverUrl) {
        AppHarbr.context = context.getApplicationContext();
        AdEventBus.getInstance().setServerUrl(serverUrl);
        RemoteConfig.INSTANCE.fetch();
    }

    /**
     * Null until initialize has run.
     */
    @Nullable
    public static Context getContext() {
        return context;
    }
}

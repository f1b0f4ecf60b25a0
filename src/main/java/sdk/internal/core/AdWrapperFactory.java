/*
 * Declares one method that builds an AdWrapper from a request, optional listeners, the wrapper
 * info and the ad object.
 */
package sdk.internal.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.listeners.AHListener;

public interface AdWrapperFactory {
    @NonNull
    AdWrapper create(
            @NonNull AdRequest request,
            @Nullable AHListener listener,
            @Nullable AdSdkListener adSdkListener,
            @NonNull AdWrapperInfo wrapperInfo,
            @NonNull Object adObject);
}

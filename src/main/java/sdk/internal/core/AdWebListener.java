/*
 * Lists the calls that drive the controller of a WebView-hosted ad: page load, ad load, view
 * preparation, forced close, and the copying, finishing and release of its ad data.
 */
package sdk.internal.core;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * What the integration calls on the controller of a WebView-hosted ad.
 */
public interface AdWebListener {
    void setAdViewListener(@NonNull AdViewListener listener);

    void onPageLoaded(@Nullable WeakReference<WebView> view, @Nullable String adUnitUrl);

    /**
     * Views arrive as weak references, so a controller must allow for a view that has already been
     * collected.
     */
    void loadAd(@Nullable WeakReference<WebView> view, @Nullable AdLoadSource s2sType, boolean destroyWebView, boolean impression);

    void loadAd(@Nullable WeakReference<WebView> view, @Nullable AdLoadSource s2sType);

    void prepareView(@Nullable WeakReference<WebView> view);

    void forceCloseAd(long intervalSec);

    void cloneAdData();

    void finishAdData();

    void resetViewReady();

    void release();
}

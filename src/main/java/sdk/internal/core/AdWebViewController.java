/*
 * Drives one ad WebView through reporting. On its first page load it reports a load event, may
 * sample an impression and may send timing data. On a load request it gathers the page URL, a tag
 * and, for non-impression loads, the HTML from the page's scripts, then submits a task to
 * AdEventBus. These steps read and fill one shared AdData that init creates along with the data
 * source, tracking settings and optional loader hook. release nulls these, and the asynchronous
 * steps recheck them before use. Scripts run through SampleUtils on the UI thread, and
 * continuations are posted through MainThreadExecutor. Atomic flags limit page-load handling and
 * teardown to one run and merge overlapping tag or HTML requests.
 */
package sdk.internal.core;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWebViewController implements AdWebListener {

    public final AdFormat adFormat;
    /**
     * Set by the first onPageLoaded call, which makes later calls return early until release
     * clears it.
     */
    public final AtomicBoolean loaded = new AtomicBoolean(false);
    public final AtomicBoolean viewReady = new AtomicBoolean(false);

    /**
     * Set by the first destroyWebView call. release does not clear it, so teardown runs at most
     * once per controller.
     */
    public final AtomicBoolean stopped = new AtomicBoolean(false);

    /**
     * While true, a getHtml script call is pending, and further fetchHtml calls queue their
     * callbacks in htmlCallbacks instead of starting another call. tagRequested plays the same
     * role for getTag and tagCallbacks.
     */
    public final AtomicBoolean htmlRequested = new AtomicBoolean(false);
    public final AtomicBoolean tagRequested = new AtomicBoolean(false);


    /**
     * Delay in milliseconds that showBanner waits before restoring visibility.
     */
    public final long timeoutMillis = 150;

    public AdDataSource dataSource;
    public AdEventListener eventListener;
    public AdViewListener adListener;
    /**
     * Shared state filled by the fetch steps. It is null before init and after release, and
     * cloneAdData swaps in a new instance.
     */
    public AdData adData;
    public CallbackQueue<Callback> tagCallbacks = new CallbackQueue<>();
    public CallbackQueue<Callback> htmlCallbacks = new CallbackQueue<>();

    public TrackingSettings trackingSettings;

    public AdLoaderHook loaderHook;

    public AdWebViewController(@NonNull AdFormat adFormat, @Nullable AdEventListener eventListener) {
        this.adFormat = adFormat;
        this.eventListener = eventListener;
    }


    /**
     * The view is checked before posting and again inside the task, since the WebView may be
     * collected, or release may null dataSource, in between. A copy is built from the shared
     * adData plus data-source values. copyAdData then writes network, version, format and creative
     * id back into the shared object, the listener receives the copy, and an AdLoadedTask is
     * submitted. A JSONException stops the sequence at that step and is only logged.
     */
    public final void reportAdLoaded(@Nullable WeakReference<WebView> view) {
        if (view == null || view.get() == null) return;
        MainThreadExecutor.getInstance().execute(new Callback(() -> {
            if (view == null || view.get() == null || dataSource == null) return;
            try {
                AdData adDataCopy = new AdData(adData, adData.getUnitId());
                adDataCopy.setLtag(adData.getLtag());
                adDataCopy.setUrl(adData.getUrl());
                adDataCopy.setCreativeId(dataSource.getCreativeId(view.get()));
                adDataCopy.setDetails(dataSource.getDetails());
                adDataCopy.setAdSize(dataSource.getAdSize());
                adDataCopy.setTrackingSettings(trackingSettings);
                adDataCopy.setOriginalAdFormat(adFormat);
                adDataCopy.setAdFormat(adFormat);
                adDataCopy.setMediationSdk(dataSource.getMediationSdk());
                adDataCopy.setAdNetworkVersion(dataSource.getAdNetworkVersion());
                adDataCopy.setAdNetwork(dataSource.getAdNetwork());
                copyAdData(adDataCopy);
                if (eventListener != null) {
                    eventListener.onAdLoaded(adDataCopy);
                }
                submitLoadTask(adDataCopy);
            } catch (JSONException e) {
                Logger.log(e);
            }

        }));
    }

    public final void sampleImpression(@Nullable WeakReference<WebView> view) {
        if (view == null || view.get() == null) return;
        // The rate comes from remote config as "impSampleRate". Sampled pages go through the full
        // load chain with destroyWebView false and impression true, so the banner is not hidden,
        // no HTML is fetched and the WebView is kept.
        if (SampleUtils.isSampled(RemoteConfig.INSTANCE.getConfig().getDouble("impSampleRate"))) {
            loadAd(view, null, false, true);
        }
    }

    public final void sendTiming(@Nullable WeakReference<WebView> view) {
        if (view == null || view.get() == null) return;

        // Timing is sent only for pages sampled at the remote "statRate". The script's JSON reply
        // sets cr (0 when absent) and pt (null when absent) on the shared adData before
        // submitEventTask posts an event. A reply that is not a JSON object is dropped silently.
        if (!SampleUtils.isSampled(RemoteConfig.INSTANCE.getConfig().getDouble("statRate"))) return;

        SampleUtils.runOnUiThread(() -> view.get().evaluateJavascript("window.getTiming();",
                new JsCallback<>((result) -> {
                    if (result != null && adData != null) {
                        try {
                            JSONObject json = new JSONObject(result);
                            adData.setCr(json.optDouble("cr", 0));
                            adData.setPt(json.optJSONObject("pt"));
                            submitEventTask(view);
                        } catch (JSONException ignored) {
                        }
                    }

                })));
    }

    /**
     * adDataCopy is either the shared adData or whatever the loader hook passed on. Impressions
     * skip the HTML step and pass a null callback. Other loads first fetch the HTML, then submit
     * the task, and only then, when destroyWebView is set, tear down the WebView and schedule the
     * banner to reappear.
     */
    public final void loadAd(@Nullable WeakReference<WebView> view, @Nullable AdLoadSource s2sType, boolean destroyWebView, boolean impression, AdData adDataCopy) {
        if (impression) {
            loadAdDataWithCallback(view, s2sType, destroyWebView, true, adDataCopy, null);
        } else {
            fetchHtml(view, new Callback(() -> {
                // The HTML is read from the shared adData, because fetchHtml stores it there and
                // not on the copy passed in. After release there is no shared adData to read.
                if (adData != null) {
                    adDataCopy.setHtml(adData.getHtml());
                }
                loadAdDataWithCallback(view, s2sType, destroyWebView, false, adDataCopy, new Callback(() -> {
                    if (destroyWebView) {
                        destroyWebView(view);
                        showBanner();
                    }
                }));
            }));
        }
    }


    /**
     * When the view is gone or dataSource is null, the callback is still posted so the caller's
     * chain continues. The task gets a new AdData built from adDataCopy plus the load source and
     * current data-source values, and the shared field is left untouched. On a JSONException the
     * callback is not posted, so the teardown step in loadAd does not run.
     */
    public final void loadAdDataWithCallback(@Nullable WeakReference<WebView> view, @Nullable AdLoadSource s2sType, boolean destroyWebView, boolean impression, AdData adDataCopy, @Nullable Callback callback) {
        if (view == null || view.get() == null || dataSource == null) {
            MainThreadExecutor.getInstance().execute(callback);
            return;
        }
        try {
            AdData adData = new AdData(adDataCopy, adDataCopy.getUnitId());
            adData.setLtag(adDataCopy.getLtag());
            adData.setTag(adDataCopy.getTag());
            adData.setHtml(adDataCopy.getHtml());
            adData.setUrl(adDataCopy.getUrl());
            adData.setLoadSource(s2sType);
            adData.setCreativeId(dataSource.getCreativeId(view.get()));
            adData.setDetails(dataSource.getDetails());
            adData.setAdSize(dataSource.getAdSize());
            adData.setTrackingSettings(trackingSettings);
            adData.setOriginalAdFormat(adFormat);
            adData.setAdFormat(adFormat);
            adData.setMediationSdk(dataSource.getMediationSdk());
            adData.setAdNetworkVersion(dataSource.getAdNetworkVersion());
            adData.setAdNetwork(dataSource.getAdNetwork());
            submitLoadTask(destroyWebView, impression, adData);
            MainThreadExecutor.getInstance().execute(callback);
        } catch (JSONException e) {
            Logger.log(e);
        }
    }


    /**
     * Unlike the load paths, this fills the shared adData directly and also sets the price.
     * prepareForEvent is called after creative id, details and size are set and before the price.
     * The result callback is empty, so the outcome of the event task is not observed.
     */
    public final void submitEventTask(@Nullable WeakReference<WebView> view) {
        MainThreadExecutor.getInstance().execute(new Callback(() -> {
            if (view == null || view.get() == null || dataSource == null) return;
            adData.setCreativeId(dataSource.getCreativeId(view.get()));
            adData.setDetails(dataSource.getDetails());
            adData.setAdSize(dataSource.getAdSize());
            adData.prepareForEvent();
            adData.setPrice(dataSource.getPrice());
            adData.setMediationSdk(dataSource.getMediationSdk());
            adData.setAdNetworkVersion(dataSource.getAdNetworkVersion());
            adData.setAdNetwork(dataSource.getAdNetwork());
            adData.setTrackingSettings(trackingSettings);
            adData.setOriginalAdFormat(adFormat);
            adData.setAdFormat(adFormat);
            AdEventTask<AdPayload> adEventTask = new AdEventTask<>(adData, AdPayload.class, (value, message, payload) -> {
            });
            AdEventBus.getInstance().submit(adEventTask);
        }));
    }


    /**
     * Submits an AdLoadTask that carries the destroy and impression flags plus a fixed true. Its
     * result callback is empty.
     */
    public final void submitLoadTask(boolean destroyWebView, boolean impression, AdData adData) throws JSONException {
        AdLoadTask<AdPayload> adLoadTask = new AdLoadTask<>(destroyWebView, impression, true, adData, AdPayload.class, (value, message, payload) -> {
        });
        AdEventBus.getInstance().submit(adLoadTask);
    }

    /**
     * Shares its name with the overload above but submits an AdLoadedTask, which reportAdLoaded
     * uses. Its result is ignored as well.
     */
    public final void submitLoadTask(AdData adData) throws JSONException {
        AdLoadedTask<AdPayload> adLoadedTask = new AdLoadedTask<>(adData, AdPayload.class, (value, message, payload) -> {
        });
        AdEventBus.getInstance().submit(adLoadedTask);
    }


    public final void fetchUrl(@Nullable WeakReference<WebView> view, @NonNull Callback callback) {
        // Skips the script when the view is gone, adData is null, or a URL is already known, for
        // instance one set by onPageLoaded from adUnitUrl. The callback is posted in every case.
        if (view == null || view.get() == null || adData == null || !TextUtils.isEmpty(adData.getUrl())) {
            MainThreadExecutor.getInstance().execute(callback);
            return;
        }

        SampleUtils.runOnUiThread(() -> view.get().evaluateJavascript("window.location.href",
                new JsCallback<>((result) -> {
                    if (adData != null) {
                        if (!TextUtils.isEmpty(result)) {
                            adData.setUrl(result);
                        } else {
                            // An empty script result falls back to the URL the WebView itself
                            // reports.
                            adData.setUrl(view.get().getUrl());
                        }
                    }

                    MainThreadExecutor.getInstance().execute(callback);
                })));
    }

    /**
     * Tries tag sources in order: a tag already in adData, then the data source's tag, then the
     * page's getTag script. Only the last is asynchronous and deduplicated.
     */
    public final void fetchTag(@Nullable WeakReference<WebView> view, @NonNull Callback callback) {
        if (adData == null || !TextUtils.isEmpty(adData.getTag())) {
            MainThreadExecutor.getInstance().execute(callback);
            return;
        }

        String dataSourceTag = dataSource != null ? dataSource.getTag() : "";

        if (!TextUtils.isEmpty(dataSourceTag)) {
            adData.setTag(dataSourceTag);
            MainThreadExecutor.getInstance().execute(callback);
            return;
        }

        if (view == null || view.get() == null || dataSource == null) {
            MainThreadExecutor.getInstance().execute(callback);
            return;
        }

        if (tagRequested.get()) {
            tagCallbacks.add(callback);
            return;
        }

        tagRequested.set(true);

        SampleUtils.runOnUiThread(() -> view.get().evaluateJavascript("window.getTag();",
                new JsCallback<>((result) -> {
                    if (result != null && adData != null) {
                        try {
                            // A script that yields a null value comes back as the literal text
                            // "null", which is skipped here rather than parsed.
                            if (!result.equals("null")) {
                                JSONObject json = new JSONObject(result);
                                // optString returns an empty string for a missing key, so ltag can
                                // be set to empty. Only a literal "null" is rejected.
                                String ltag = json.optString("ltag");
                                if (!ltag.equalsIgnoreCase("null")) {
                                    adData.setLtag(ltag);
                                }
                                String tag = json.optString("tag", "");
                                if (!TextUtils.isEmpty(tag) && !tag.equalsIgnoreCase("null")) {
                                    adData.setTag(tag);
                                }
                            }
                        } catch (JSONException e) {
                            Logger.log(e);
                        }
                    }

                    // The original caller's callback is appended after any queued during the wait.
                    // For example, if call A starts the script and call B arrives before the
                    // reply, the queue becomes [B, A], so B's callback is posted first. The flag
                    // is cleared only after the queue is drained.
                    tagCallbacks.add(callback);
                    for (int i = 0; i < tagCallbacks.size(); i++) {
                        MainThreadExecutor.getInstance().execute(tagCallbacks.get(i));
                    }
                    tagCallbacks.clear();
                    tagRequested.set(false);
                })));
    }

    /**
     * Works like fetchTag but has no data-source step. The HTML lands in the shared adData, and
     * the script is skipped when HTML is already present.
     */
    public final void fetchHtml(@Nullable WeakReference<WebView> view, @NonNull Callback callback) {
        if (adData == null || !TextUtils.isEmpty(adData.getHtml())) {
            MainThreadExecutor.getInstance().execute(callback);
            return;
        }


        if (view == null || view.get() == null || dataSource == null) {
            MainThreadExecutor.getInstance().execute(callback);
            return;
        }

        if (htmlRequested.get()) {
            htmlCallbacks.add(callback);
            return;
        }

        htmlRequested.set(true);


        SampleUtils.runOnUiThread(() -> view.get().evaluateJavascript("window.getHtml();",
                new JsCallback<>((result) -> {

                    if (result != null && adData != null) {
                        try {
                            // A literal "null" result fails to parse as an object, ending in the
                            // logged JSONException with the HTML left empty. The callbacks still
                            // run.
                            JSONObject json = new JSONObject(result);
                            String html = json.optString("html");
                            if (!html.equalsIgnoreCase("null")) {
                                adData.setHtml(html);
                            }
                        } catch (JSONException e) {
                            Logger.log(e);
                        }
                    }

                    htmlCallbacks.add(callback);
                    for (int i = 0; i < htmlCallbacks.size(); i++) {
                        MainThreadExecutor.getInstance().execute(htmlCallbacks.get(i));
                    }
                    htmlCallbacks.clear();
                    htmlRequested.set(false);
                })));
    }


    /**
     * The first call notifies the view listener, blanks the page for formats other than
     * interstitial and rewarded, and stops the data source. Later calls return at once.
     */
    public final void destroyWebView(@Nullable WeakReference<WebView> view) {
        if (this.stopped.get()) {
            return;
        }

        this.stopped.set(true);

        if (adListener != null) {
            adListener.onStop();
        }

        if (!(adFormat == AdFormat.INTERSTITIAL || adFormat == AdFormat.REWARDED)) {
            // Replace the ad content with an empty page
            SampleUtils.runOnUiThread(() -> {
                if (view == null || view.get() == null) {
                    return;
                }
                view.get().loadDataWithBaseURL("about:blank", "<!doctype HTML><html><head><script>function AFMA_updateActiveView() { return null; }</script></head><body></body></html>", "text/html", "UTF-8", null);
            });
        }
        if (dataSource != null) {
            dataSource.stop();
        }

    }


    public final void hideBanner(@Nullable WeakReference<WebView> view) {
        // Acts only on banners, hiding the data source's ad view rather than the WebView passed
        // in. A view that is gone or was collected is a no-op.
        if (adFormat != AdFormat.BANNER) return;
        if (view == null || view.get() == null) return;
        SampleUtils.runOnUiThread(() -> {
            Object object = dataSource != null ? dataSource.getAdView() : null;
            if (object instanceof View) {
                ((View) object).setVisibility(View.INVISIBLE);
            }
        });
    }

    public final void showBanner() {
        if (adFormat != AdFormat.BANNER) return;
        // Runs 150 ms later and restores only a view that is still INVISIBLE, so a view set to
        // GONE elsewhere stays GONE.
        SampleUtils.runOnUiThreadDelayed(() -> {
            Object object = dataSource != null ? dataSource.getAdView() : null;
            if (object instanceof View) {
                View view = (View) object;
                if (view.getVisibility() == View.INVISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }, timeoutMillis);
    }


    public void setDataSource(@NonNull AdDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Must precede any load or prepare call, since those read adData without a null check. The new
     * AdData takes the unit id and the data source's network.
     */
    public void init(@NonNull String unitId, @NonNull AdDataSource dataSource, @Nullable TrackingSettings settings, AdLoaderHook loaderHook) {
        setDataSource(dataSource);
        this.adData = new AdData(unitId, dataSource.getAdNetwork());
        this.trackingSettings = settings;
        this.loaderHook = loaderHook;
    }


    @Override
    public void setAdViewListener(@NonNull AdViewListener listener) {
        this.adListener = listener;
    }

    @Override
    public void onPageLoaded(@Nullable WeakReference<WebView> view, @Nullable String adUnitUrl) {
        // Only the first page load per controller is handled, until release resets the flag.
        if (!loaded.get()) {
            loaded.set(true);
        } else {
            return;
        }


        // A non-empty adUnitUrl is stored so that fetchUrl later skips its script.
        if (!TextUtils.isEmpty(adUnitUrl)) {
            adData.setUrl(adUnitUrl);
        }

        reportAdLoaded(view);
        sampleImpression(view);
        sendTiming(view);
    }


    @Override
    public void loadAd(@Nullable WeakReference<WebView> view, @Nullable AdLoadSource s2sType, boolean destroyWebView, boolean impression) {
        if (view == null || view.get() == null) return;

        if (destroyWebView) {
            hideBanner(view);
        }

        fetchUrl(view, new Callback(() -> {
            fetchTag(view, new Callback(() -> {
                if (loaderHook != null) {
                    loaderHook.intercept(adData, (data) -> loadAd(view, s2sType, destroyWebView, impression, data));
                } else {
                    loadAd(view, s2sType, destroyWebView, impression, adData);
                }
            }));
        }));
    }

    @Override
    public void loadAd(@Nullable WeakReference<WebView> view, @Nullable AdLoadSource s2sType) {
        // Default load: the WebView is torn down and the HTML is fetched, since impression is
        // false.
        loadAd(view, s2sType, true, false);
    }

    /**
     * Copies six fields from origin into the shared adData. reportAdLoaded uses this to store
     * values read from the data source.
     */
    public void copyAdData(AdData origin) {
        adData.setMediationSdk(origin.getMediationSdk());
        adData.setAdNetwork(origin.getAdNetwork());
        adData.setAdNetworkVersion(origin.getAdNetworkVersion());
        adData.setAdFormat(origin.getAdFormat());
        adData.setOriginalAdFormat(origin.getOriginalAdFormat());
        adData.setCreativeId(origin.getCreativeId());
    }


    @Override
    public void prepareView(@Nullable WeakReference<WebView> view) {
        // When both HTML and tag are already known, the WebView is torn down at once, without
        // hiding or showing the banner. Otherwise the banner is hidden until tag and HTML are
        // fetched and the teardown has run, and showBanner restores it after the delay.
        boolean stopWebView = !TextUtils.isEmpty(adData.getHtml()) && !TextUtils.isEmpty(adData.getTag());
        if (stopWebView) {
            destroyWebView(view);
        } else {
            hideBanner(view);
            fetchTag(view, new Callback(() -> {
                fetchHtml(view, new Callback(() -> {
                    destroyWebView(view);
                    showBanner();
                }));
            }));
        }

    }

    @Override
    public void forceCloseAd(long intervalSec) {
        // Reports the event with a one-line summary of the shared adData and the allowed duration
        // in seconds.
        ErrorReporter.report(ReportType.FORCE_CLOSE_AD, "force close ad", "AdNetwork: " + adData.getAdNetwork()
                + ", Version: " + adData.getAdNetworkVersion() + ", AdFormat: " + adData.getAdFormat() + ", CreativeId: " + adData.getCreativeId() + ", " +
                "MaxDuration: " + intervalSec + " seconds", adData);
    }

    @Override
    public void cloneAdData() {
        // Only the field is replaced, so any holder of the earlier instance keeps it.
        adData = new AdData(adData);
    }

    @Override
    public void finishAdData() {
        adData.finish();
    }

    @Override
    public void resetViewReady() {
        viewReady.set(false);
    }


    @Override
    public void release() {
        adListener = null;
        dataSource = null;
        viewReady.set(false);
        adData = null;
        loaderHook = null;
        loaded.set(false);
        eventListener = null;
    }
}

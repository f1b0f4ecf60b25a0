/*
 * Drives the web view controller through page loads, ad loads, view preparation, a force close and
 * release, against a page that answers each script from a map and a local server that records
 * every POST by path. setUp builds a banner whose wrapper supplies creative id cr-1, collects each
 * AdData handed to the load listener and counts stop callbacks. settle runs the posted script
 * answers and short delayed work on the main looper, then drains the event bus so queued sends
 * reach the server before a test asserts.
 */
package sdk.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adserver.AdServerStub;

@RunWith(RobolectricTestRunner.class)
public class AdWebViewControllerTest {

    /**
     * Gets every AdData passed to the load listener, in order.
     */
    private final List<AdData> loadedAds = new ArrayList<>();
    private AdServerStub server;
    private Fixtures.Page page;
    private WeakReference<WebView> view;
    private Fixtures.BannerView banner;
    private AdWebViewController controller;
    /**
     * Counts view listener calls; tests expect exactly one after a full banner load and none in
     * some paths.
     */
    private int stops;

    @Before
    public void setUp() throws Exception {
        server = Fixtures.start(Fixtures.exampleConfig());
        page = new Fixtures.Page(RuntimeEnvironment.getApplication());
        // Answers are keyed by the exact script text; the href answer keeps its JSON quotes, which
        // is why the sent url at 281 still has them.
        page.answers.put("window.location.href", "\"https://ads.test/unit\"");
        page.answers.put("window.getTag();", "{\"tag\":\"<tag/>\",\"ltag\":\"lt\"}");
        page.answers.put("window.getHtml();", "{\"html\":\"<p>ad</p>\"}");
        page.answers.put("window.getTiming();", "{\"cr\":0.5,\"pt\":{\"dns\":3}}");
        view = new WeakReference<>(page);
        banner = new Fixtures.BannerView(RuntimeEnvironment.getApplication());
        banner.crid = "cr-1";
        // The wrapper has no container, which is enough for reading creative id cr-1 from the
        // banner.
        AdColonyAdWrapper source = new AdColonyAdWrapper(banner, null, new AdWrapperInfo(AdSdk.FYBER, "4.8.0", null, Map.of()));
        source.updateAdObject(null);
        // The listener adds each loaded AdData to loadedAds; init then sets unit-1 and the data
        // source on the controller.
        controller = new AdWebViewController(AdFormat.BANNER, loadedAds::add);
        controller.init("unit-1", source, new TrackingSettings(), null);
        controller.setAdViewListener(() -> stops++);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void settle() throws Exception {
        // idleFor runs every task posted to the main looper that falls due within 200 ms,
        // including the page's script answers and delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Sends queued on the bus by those callbacks only reach the server once the bus is
        // drained.
        Fixtures.drainBus();
    }

    private JsonObject lastSent(String path) {
        List<String> bodies = server.bodies(path);
        // Uses the newest body for the path; with none sent, get throws and the test fails.
        return JsonParser.parseString(bodies.get(bodies.size() - 1)).getAsJsonObject();
    }

    @Test
    public void pageLoadedReportsCopyLoadedImpressionAndTiming() throws Exception {
        controller.onPageLoaded(view, "https://ads.test/page");
        settle();

        assertEquals(1, loadedAds.size());
        // The listener must receive a copy, not the controller's live adData.
        assertNotSame(controller.adData, loadedAds.get(0));
        assertEquals("cr-1", loadedAds.get(0).getCreativeId());
        assertEquals("https://ads.test/page", lastSent("loaded").get("url").getAsString());
        // The load send marks an impression, and the event send carries the timing answer: cr 0.5
        // and pt.dns 3.
        assertTrue(lastSent("load").get("impression").getAsBoolean());
        assertEquals(0.5, lastSent("event").get("cr").getAsDouble(), 0);
        assertEquals(3, lastSent("event").getAsJsonObject("pt").get("dns").getAsInt());
    }

    @Test
    public void loadAdSendsPageDataThenBlanksAndShowsBanner() throws Exception {
        controller.loadAd(view, new AdLoadSource());
        // The banner is hidden at once, before any script answer comes back.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        settle();

        JsonObject load = lastSent("load");
        // The load asks for the web view to be destroyed and carries the page's URL, tag, ltag and
        // HTML answers.
        assertTrue(load.get("destroyWebView").getAsBoolean());
        JsonObject data = load.getAsJsonObject("data");
        assertEquals("\"https://ads.test/unit\"", data.get("url").getAsString());
        assertEquals("<tag/>", data.get("tag").getAsString());
        assertEquals("lt", data.get("ltag").getAsString());
        assertEquals("<p>ad</p>", data.get("html").getAsString());
        // After sending, the page is reloaded blank, the stop listener fires once and the banner
        // is shown again.
        assertEquals("about:blank", shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals(1, stops);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void loaderHookReplacesTheLoadedData() throws Exception {
        // The hook gets the data and a consumer, so what is sent is whatever the hook passes on,
        // here a copy with unit-2.
        controller.loaderHook = (data, load) -> load.accept(new AdData(data, "unit-2"));
        controller.loadAd(view, null, false, false);
        settle();

        assertEquals("unit-2", lastSent("load").getAsJsonObject("data").get("unitId").getAsString());
        // With both trailing flags false, no stop callback is expected.
        assertEquals(0, stops);
    }

    @Test
    public void prepareViewGathersTagAndHtmlThenStopsOnce() throws Exception {
        controller.prepareView(view);
        settle();
        // This second call comes after the first has finished, and it runs no more scripts and no
        // second stop, as the asserts show.
        controller.prepareView(view);

        assertEquals("<tag/>", controller.adData.getTag());
        assertEquals("<p>ad</p>", controller.adData.getHtml());
        assertEquals(List.of("window.getTag();", "window.getHtml();"), page.scripts);
        assertEquals(1, stops);
    }

    @Test
    public void forceCloseReportsTheAd() throws Exception {
        controller.adData.setAdNetworkVersion("4.8.0");
        // The report is typed FORCE_CLOSE_AD and its message includes the network version and the
        // 30-second limit.
        controller.forceCloseAd(30);
        Fixtures.drainBus();

        JsonObject error = lastSent("error");
        assertEquals("FORCE_CLOSE_AD", error.get("type").getAsString());
        assertTrue(error.get("message").getAsString().contains("Version: 4.8.0"));
        assertTrue(error.get("message").getAsString().contains("MaxDuration: 30 seconds"));
    }

    @Test
    public void adDataLifecycle() {
        AdData first = controller.adData;
        first.setHtml("<p>ad</p>");
        first.setPrice(1.5);
        // The copy replaces adData and serializes to the same JSON as the original.
        controller.cloneAdData();
        assertNotSame(first, controller.adData);
        assertEquals(BaseTask.GSON.toJson(first), BaseTask.GSON.toJson(controller.adData));
        controller.finishAdData();
        // finishAdData stamps only the current adData; the earlier copy keeps finishTime 0.
        assertTrue(controller.adData.finishTime > 0);
        assertEquals(0, first.finishTime);

        controller.viewReady.set(true);
        controller.resetViewReady();
        assertFalse(controller.viewReady.get());

        controller.loaded.set(true);
        // Release clears loaded and drops adData and dataSource.
        controller.release();
        assertFalse(controller.loaded.get());
        assertNull(controller.adData);
        assertNull(controller.dataSource);
    }

    @Test
    public void chainsAfterReleaseEndWithoutACrashOrASend() throws Exception {
        // The page answers the URL, timing, tag and HTML scripts only after release.
        controller.onPageLoaded(view, "");
        controller.fetchTag(view, new Callback(() -> {
        }));
        controller.fetchHtml(view, new Callback(() -> {
        }));
        // Releasing before settle makes every script answer arrive after release.
        controller.release();
        settle();
        // A banner load requested after release still runs through to the teardown.
        controller.loadAd(view, null);
        settle();

        // Four scripts came from the calls before release; the load after release issued none, and
        // the server got no POST at all.
        assertEquals(4, page.scripts.size());
        assertTrue(server.received.isEmpty());
        assertEquals("about:blank", shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void samplingRatesOfZeroSendOnlyTheLoaded() throws Exception {
        server.stop();
        // Restarting re-initializes the SDK with both rates 0; since Math.random() is never below
        // 0, isSampled(0) is always false.
        server = Fixtures.start("{\"impSampleRate\":0,\"statRate\":0}");
        controller.onPageLoaded(view, "https://ads.test/page");
        controller.onPageLoaded(view, "https://ads.test/again");
        settle();

        // Two page loads yield a single loaded send, no other path is posted, and no timing or
        // other script is run.
        assertEquals(1, server.bodies("loaded").size());
        assertEquals(List.of("loaded"), server.received.stream().map(r -> r[0]).distinct().toList());
        assertTrue(page.scripts.isEmpty());
    }

    @Test
    public void tagScriptRunsOnceForOverlappingLoadsAndNotWhenKnown() throws Exception {
        // A null answer means no tag, so the sent data has no tag field.
        page.answers.put("window.getTag();", "null");
        controller.loadAd(view, null, false, false);
        controller.loadAd(view, null, false, false);
        settle();
        // The overlapping loads send two loads but share one tag script; after the tag is set, a
        // third load runs none and sends the known tag.
        assertEquals(2, server.bodies("load").size());
        assertFalse(lastSent("load").getAsJsonObject("data").has("tag"));

        controller.adData.setTag("known");
        controller.loadAd(view, null, false, false);
        settle();
        assertEquals(1, page.scripts.stream().filter("window.getTag();"::equals).count());
        assertEquals("known", lastSent("load").getAsJsonObject("data").get("tag").getAsString());
    }

    @Test
    public void showBannerLeavesAGoneBannerAlone() {
        banner.setVisibility(View.GONE);
        controller.showBanner();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // showBanner leaves a GONE banner as it is, even after delayed work has run.
        assertEquals(View.GONE, banner.getVisibility());
    }
}

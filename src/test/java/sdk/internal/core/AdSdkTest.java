/*
 * Checks SDK start-up, the remote config fetch, reading an ad object through its wrapper, network
 * config parsing, ad sizing and the wrapper factory's choice. Each test gets a fresh local server
 * serving the example config, started in setUp and stopped in tearDown. Because the start also
 * initializes the SDK and drains the event bus, every test body runs with the config already
 * fetched.
 */
package sdk.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AppHarbr;
import com.appharbr.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ExecutionException;

import adserver.AdServerStub;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    /**
     * Replaced for each test, so one test's recorded requests or stopped server never leak into
     * the next; each start binds a new free port.
     */
    private AdServerStub server;

    @Before
    public void setUp() throws Exception {
        // Starting per test rather than once per class means the config is fetched again before
        // every test.
        server = Fixtures.start(Fixtures.exampleConfig());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startFetchesTheRemoteConfig() {
        // The SDK keeps the exact application object it was initialized with.
        assertSame(RuntimeEnvironment.getApplication(), AppHarbr.getContext());
        // The example config gives statRate as 1; a key absent from the config is expected to read
        // as 0 rather than throw, as the next line checks.
        assertEquals(1, RemoteConfig.INSTANCE.getConfig().getDouble("statRate"), 0);
        assertEquals(0, RemoteConfig.INSTANCE.getConfig().getDouble("missingRate"), 0);
    }

    @Test
    public void aServerThatRefusesFailsTheFetchAndKeepsTheConfig() {
        // Stopping the server makes the next connection fail, so the fetch future completes
        // exceptionally and get wraps that in an ExecutionException.
        server.stop();
        assertThrows(ExecutionException.class, () -> RemoteConfig.INSTANCE.fetch().get());
        // A failed fetch must not wipe the config loaded in setUp: statRate still reads 1.
        assertEquals(1, RemoteConfig.INSTANCE.getConfig().getDouble("statRate"), 0);
    }

    @Test
    public void adColonyDataSourceReadsTheAdObject() {
        // These field names match what the example config maps for this view class, so the wrapper
        // reads them by name.
        Fixtures.BannerView banner = new Fixtures.BannerView(RuntimeEnvironment.getApplication());
        banner.crid = "cr-1";
        banner.bid = 1.5;
        banner.info = "details";
        banner.zone = "zone-1";
        banner.markup = "<tag/>";
        // Laying out at 320 by 50 gives the view a real size, which the wrapper reports as a
        // height of 50.
        banner.layout(0, 0, 320, 50);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        AdWrapperInfo info = new AdWrapperInfo(AdSdk.FYBER, "4.8.0", container, Map.of());
        AdColonyAdWrapper source = new AdColonyAdWrapper(banner, container, info);
        // Even with null passed here, the assertions below show the wrapper reading the banner
        // given to its constructor.
        source.updateAdObject(null);

        assertEquals("cr-1", source.getCreativeId(null));
        // Once the info carries a creative id, it is expected to win over the crid read from the
        // view.
        info.setCreativeId(AdSdk.FYBER, AdSdk.ADCOLONY, "cr-info");
        assertEquals("cr-info", source.getCreativeId(null));
        assertEquals(1.5, source.getPrice(), 0);
        assertEquals("details", source.getDetails());
        assertEquals("zone-1", source.getAdUnitId());
        assertEquals("<tag/>", source.getTag());
        assertEquals(50, source.getAdSize().getHeight());
        assertSame(banner, source.getAdView());
        assertSame(container, source.getAdContainer());

        // reset clears the read values, so price becomes null and width 0, while the view and
        // container stay until release drops them.
        source.reset();
        assertNull(source.getPrice());
        assertEquals(0, source.getAdSize().getWidth());
        source.release();
        assertNull(source.getAdView());
        assertNull(source.getAdContainer());
    }

    @Test
    public void bannerConfigFallsBackToDefaultsForMissingSections() throws Exception {
        // Both lookups are keyed by a class name and map a value name to the field to read, for
        // example html to mHtml on WebView.
        AdNetworkConfig config = new AdNetworkConfig(new JSONObject(Fixtures.exampleConfig()).getJSONObject("adNetworks"));
        assertEquals("crid", config.getDataConfig().get(Fixtures.BannerView.class.getName()).get("creativeId"));
        assertEquals("mHtml", config.getWebViewConfig().get("android.webkit.WebView").get("html"));

        // A section holding only wv still yields empty data and fview maps, and a null section
        // yields empty maps, not null.
        AdNetworkConfig partial = new AdNetworkConfig(new JSONObject("{\"banner\":{\"wv\":{}}}"));
        assertTrue(partial.getDataConfig().isEmpty());
        assertTrue(partial.getFviewConfig().isEmpty());
        assertTrue(new AdNetworkConfig(null).getWebViewConfig().isEmpty());
    }

    @Test
    public void adSizeFollowsFormatAndOrientation() {
        // In portrait a banner is 320 wide and a rewarded ad 480 high; the +land qualifier swaps
        // the banner to 50 by 320.
        assertEquals(320, new AdSize(AdFormat.BANNER).getWidth());
        assertEquals(480, new AdSize(AdFormat.REWARDED).getHeight());
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(50, new AdSize(AdFormat.BANNER).getWidth());
        assertEquals(320, new AdSize(AdFormat.BANNER).getHeight());
        // With no format the width comes out 0.
        assertEquals(0, new AdSize(null, 7).getWidth());
    }

    @Test
    public void fyberFactoryChoosesTheWrapperByTheFullScreenController() {
        AdWrapperInfo info = new AdWrapperInfo(AdSdk.FYBER, "8.2.0", null, Map.of("spotId", "spot-1"));
        Fixtures.FyberAd fullScreen = new Fixtures.FyberAd();
        fullScreen.unitController = new Object();

        // The factory decides by unitController: set gives the interstitial wrapper, null gives
        // the banner wrapper.
        AdWrapper interstitial = new FyberAdWrapperFactory().create(new AdRequest(), null, null, info, fullScreen);
        AdWrapper banner = new FyberAdWrapperFactory().create(new AdRequest(), null, null, info, new Fixtures.FyberAd());

        assertTrue(interstitial instanceof FyberInterstitialWrapper);
        assertTrue(banner instanceof FyberBannerWrapper);
    }
}

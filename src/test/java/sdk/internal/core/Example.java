/*
 * Runs the integration end to end and prints what happens. It starts the SDK against a local
 * server, wraps a laid-out banner and a page that answers URL, tag, HTML and timing scripts,
 * reports a page load and an ad load through the controller, then prints the path and body of
 * every POST the server got. It ends by printing which wrapper class the factory builds for a
 * full-screen ad object and for a banner one.
 */
package sdk.internal.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.Map;

import adserver.AdServerStub;

/**
 * What an app's ad integration does: starts the SDK against the stand-in server, watches one
 * banner ad, and builds the Fyber wrappers of two ad objects. Run with mvn -q test -Dtest=Example.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        AdServerStub server = Fixtures.start(Fixtures.exampleConfig());

        Fixtures.BannerView banner = new Fixtures.BannerView(RuntimeEnvironment.getApplication());
        banner.crid = "creative-42";
        banner.bid = 0.85;
        banner.info = "300x50 display";
        banner.zone = "zone-7";
        banner.layout(0, 0, 320, 50);
        AdColonyAdWrapper source = new AdColonyAdWrapper(banner, null, new AdWrapperInfo(AdSdk.ADCOLONY, "4.8.0", null, Map.of()));
        // Here the banner itself is passed as the ad object to read.
        source.updateAdObject(banner);

        Fixtures.Page page = new Fixtures.Page(RuntimeEnvironment.getApplication());
        page.answers.put("window.location.href", "\"https://ads.example/unit/7\"");
        page.answers.put("window.getTag();", "{\"tag\":\"<script src='ad.js'></script>\",\"ltag\":\"lt-7\"}");
        page.answers.put("window.getHtml();", "{\"html\":\"<div>Summer sale</div>\"}");
        page.answers.put("window.getTiming();", "{\"cr\":0.25,\"pt\":{\"render\":120}}");
        WeakReference<WebView> view = new WeakReference<>(page);

        // The listener prints each loaded AdData as JSON.
        AdWebViewController controller = new AdWebViewController(AdFormat.BANNER,
                adData -> System.out.println("listener: ad loaded " + new Gson().toJson(adData)));
        controller.init("unit-7", source, new TrackingSettings(), null);
        controller.onPageLoaded(view, "https://ads.example/unit/7");
        controller.loadAd(view, new AdLoadSource());
        // Running the main looper and draining the bus first lets every answer and send finish, so
        // the printed list is complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Fixtures.drainBus();
        for (String[] request : server.received) {
            System.out.println("server: /" + request[0] + " " + request[1]);
        }

        AdWrapperInfo info = new AdWrapperInfo(AdSdk.FYBER, "8.2.0", null, Map.of("spotId", "spot-1"));
        Fixtures.FyberAd fullScreen = new Fixtures.FyberAd();
        // Setting unitController makes the factory treat this object as full-screen; the plain one
        // below gives a banner wrapper.
        fullScreen.unitController = new Object();
        System.out.println("full-screen ad object -> " + new FyberAdWrapperFactory()
                .create(new AdRequest(), null, null, info, fullScreen).getClass().getSimpleName());
        System.out.println("banner ad object -> " + new FyberAdWrapperFactory()
                .create(new AdRequest(), null, null, info, new Fixtures.FyberAd()).getClass().getSimpleName());
        // Stopping frees the port and ends the server's listener thread.
        server.stop();
    }
}

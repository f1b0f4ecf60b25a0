package sdk.internal.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.appharbr.sdk.engine.AppHarbr;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adserver.AdServerStub;

/**
 * What the tests and the example share: the start against the stand-in server, a page that
 * answers scripts, and the ad objects that the config names.
 */
public final class Fixtures {

    private Fixtures() {
    }

    /**
     * Starts the stand-in with the config text, initializes the SDK against it and waits for the
     * config.
     */
    public static AdServerStub start(String config) throws Exception {
        AdServerStub server = new AdServerStub(config);
        AppHarbr.initialize(RuntimeEnvironment.getApplication(), server.url());
        drainBus();
        return server;
    }

    public static String exampleConfig() throws Exception {
        return Files.readString(Path.of("stubs/config.json"));
    }

    /**
     * Returns once every task submitted before has run.
     */
    public static void drainBus() throws Exception {
        AdEventBus.getInstance().executor.submit(() -> null).get();
    }

    /**
     * A WebView whose page answers each script from answers, on the main looper as a page would.
     */
    public static class Page extends WebView {
        public final Map<String, String> answers = new HashMap<>();
        public final List<String> scripts = new ArrayList<>();

        public Page(Context context) {
            super(context);
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(answers.get(script)));
        }
    }

    /**
     * An ad network's banner view, whose fields the config names.
     */
    public static class BannerView extends FrameLayout {
        public String crid;
        public double bid;
        public String info;
        public String zone;
        public String markup;

        public BannerView(Context context) {
            super(context);
        }
    }

    /**
     * A full-screen ad object when unitController is set, else a banner one.
     */
    public static class FyberAd {
        public Object unitController;
    }
}

package sdk.internal.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

/**
 * Where the SDK looks up the ad sizes, the adapter of each ad SDK and format, and the ad-network
 * config.
 */
public class AdSdkRegistry {

    private static final AdSdkRegistry INSTANCE = new AdSdkRegistry();

    public final AdSizeConfig adSizeConfig = new AdSizeConfig();
    public final FyberAdapter fyberAdapter = new FyberAdapter();

    @NonNull
    public static AdSdkRegistry getInstance() {
        return INSTANCE;
    }

    @NonNull
    public AdSizeConfig getAdSizeConfig() {
        return adSizeConfig;
    }

    /**
     * Null where no adapter serves the SDK and format.
     */
    @Nullable
    public AdSdkAdapter getAdapter(@NonNull AdSdk adSdk, @NonNull AdFormat adFormat) {
        return adSdk == AdSdk.FYBER && adFormat == AdFormat.INTERSTITIAL ? fyberAdapter : null;
    }

    /**
     * The one built from the current remote config's "adNetworks" section.
     */
    @NonNull
    public AdNetworkConfig getAdNetworkConfig() {
        return RemoteConfig.INSTANCE.getConfig().adNetworkConfig;
    }

    /**
     * Portrait sizes: a banner is 320 x 50, an interstitial or rewarded ad 320 x 480.
     */
    public static class AdSizeConfig {
        public int getWidth(@NonNull AdFormat adFormat) {
            return 320;
        }

        public int getHeight(@NonNull AdFormat adFormat) {
            return adFormat == AdFormat.BANNER ? 50 : 480;
        }
    }
}

/*
 * Holds a width and a height, given either directly (null becomes 0) or looked up from the
 * registry's size config for an ad format. When the device orientation is landscape or above, the
 * looked-up width and height are exchanged. Without an application context, both values are 0.
 */
package sdk.internal.core;

import android.content.res.Configuration;

import com.appharbr.sdk.engine.AppHarbr;
import com.appharbr.sdk.engine.adformat.AdFormat;

public class AdSize {
    public final int width;
    public final int height;

    public AdSize(AdFormat adFormat) {
        if (AppHarbr.getContext() == null) {
            width = 0;
            height = 0;
            return;
        }
        // Width and height are swapped in landscape
        if (AppHarbr.getContext().getResources().getConfiguration().orientation >= Configuration.ORIENTATION_LANDSCAPE) {
            width = AdSdkRegistry.getInstance().getAdSizeConfig().getHeight(adFormat);
            height = AdSdkRegistry.getInstance().getAdSizeConfig().getWidth(adFormat);
        } else {
            width = AdSdkRegistry.getInstance().getAdSizeConfig().getWidth(adFormat);
            height = AdSdkRegistry.getInstance().getAdSizeConfig().getHeight(adFormat);
        }
    }

    public AdSize(Integer width, Integer height) {
        this.width = width != null ? width : 0;
        this.height = height != null ? height : 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

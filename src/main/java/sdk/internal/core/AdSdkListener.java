package sdk.internal.core;

/**
 * The ad SDK's listener, handed through to the banner wrapper.
 */
public interface AdSdkListener {
}

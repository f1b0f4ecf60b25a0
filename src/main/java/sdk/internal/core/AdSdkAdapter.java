package sdk.internal.core;

/**
 * The common type of the adapters that AdSdkRegistry holds, one per ad SDK and format.
 */
public interface AdSdkAdapter {
}

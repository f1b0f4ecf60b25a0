package sdk.internal.core;

/**
 * The values that a data source has read from its ad object.
 */
public interface AdDataWrapper {
}

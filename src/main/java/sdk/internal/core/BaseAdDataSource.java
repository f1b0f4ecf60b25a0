package sdk.internal.core;

/**
 * Base of the data sources of each ad network.
 */
public abstract class BaseAdDataSource implements AdDataSource {
}

package com.appharbr.sdk.engine.listeners;

/**
 * The app's listener, handed in by the caller and passed on to the wrappers.
 */
public interface AHListener {
}

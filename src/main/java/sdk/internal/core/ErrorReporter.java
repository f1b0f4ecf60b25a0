/*
 * Posts error reports on the event bus's worker thread as JSON with the type, title, message and
 * ad data.
 */
package sdk.internal.core;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Sends error reports to the server's "error" path.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(@NonNull ReportType type, @NonNull String title, @NonNull String message, @NonNull AdData adData) {
        // The callback ignores the outcome, and the returned Future is not kept, so a failed send
        // goes unnoticed here.
        AdEventBus.getInstance().submit(new BaseTask<>("error", Map.of("type", type, "title", title, "message", message, "data", adData), AdPayload.class, (value, result, payload) -> {
        }));
    }
}

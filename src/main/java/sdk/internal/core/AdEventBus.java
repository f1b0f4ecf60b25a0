package sdk.internal.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs tasks one after another off the main thread, and carries their requests to the server.
 */
public class AdEventBus {

    private static final AdEventBus INSTANCE = new AdEventBus();

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile String serverUrl;

    @NonNull
    public static AdEventBus getInstance() {
        return INSTANCE;
    }

    public void setServerUrl(@NonNull String serverUrl) {
        this.serverUrl = serverUrl;
    }

    @NonNull
    public <T> Future<T> submit(@NonNull TaskCallable<T> task) {
        return executor.submit(task);
    }

    /**
     * POSTs body as JSON to the server's path, or GETs the path when there is no body, and returns
     * the answer. An answer other than 2xx throws.
     */
    @NonNull
    public String send(@NonNull String path, @Nullable String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "/" + path).openConnection();
        try {
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}

/*
 * Sends packets over HTTP one at a time. send reads the current endpoint and, if none is set,
 * fails at once through the callback. Otherwise it queues a POST on a single worker thread. The
 * worker writes the packet as the request body, reads the whole reply on status 200 and passes it
 * to onSuccess; any other status or any exception ends in onFailure. So the callback runs on the
 * caller's thread when no endpoint is set, and on the worker thread otherwise.
 */
package io.vsim.record;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Transport of the record packets: each packet is POSTed as application/octet-stream to the
 * endpoint the station was given, on a background thread, and the reply body is handed back.
 * Without an endpoint every send fails.
 */
public final class RecordStation {
    private static final String TAG = "RecordStation";
    /**
     * Eager singleton, so every caller shares one endpoint and one worker queue.
     */
    private static final RecordStation INSTANCE = new RecordStation();

    /**
     * A single thread runs sends in the order they were queued, and no two sends overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * volatile, so an endpoint set on one thread is seen by send on another.
     */
    private volatile String endpoint;

    private RecordStation() {
    }

    public static RecordStation getInstance() {
        return INSTANCE;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void send(final byte[] packet, final SendCallback callback) {
        // Read once into a local, so a concurrent setEndpoint cannot change the URL between this
        // check and the worker's connection.
        final String url = endpoint;
        if (url == null || url.isEmpty()) {
            Log.w(TAG, "send: no endpoint");
            callback.onFailure();
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(packet);
                    }
                    // Only exactly 200 counts as success; for example, 201 or 204 ends in
                    // onFailure without reading the body.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        callback.onFailure();
                        return;
                    }
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        int n;
                        // read returns -1 at end of stream; the > 0 test also stops the loop on a
                        // zero-length read.
                        while ((n = in.read(buffer)) > 0) {
                            reply.write(buffer, 0, n);
                        }
                    }
                    callback.onSuccess(reply.toByteArray());
                } catch (Exception e) {
                    Log.w(TAG, "send failed", e);
                    callback.onFailure();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}

/*
 * Checks that JsonAsyncTask sends its HTTPS request and returns an empty string when the request
 * fails. A one-shot local proxy captures the request line and refuses the tunnel.
 */
package com.solvovik.instantfollowersfor.morefollows.morelikes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JsonAsyncTaskTest {

    /** The request goes through a proxy on this machine, which refuses it: the error is logged and the task ends with no JSON. */
    @Test
    public void requestsTheChannelAndEndsWithNoJsonOnAnError() throws Exception {
        // Port 0 picks a free port, and the backlog of 1 is enough because a single connection is
        // expected.
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The proxy runs on another thread so that the blocking doInBackground call can
            // connect to it. Any error becomes the returned text, which then fails the final
            // assertion.
            CompletableFuture<String> requestLine = CompletableFuture.supplyAsync(() -> {
                try (Socket socket = proxy.accept()) {
                    String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                    OutputStream out = socket.getOutputStream();
                    // The 502 reply refuses the CONNECT tunnel, so the HTTPS request fails before
                    // any TLS starts.
                    out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes("US-ASCII"));
                    out.flush();
                    return line;
                } catch (Exception e) {
                    return e.toString();
                }
            });
            // The platform's HTTPS connections read these JVM-wide properties, which is why they
            // are cleared in finally before other tests run.
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
            try {
                assertEquals("", new JsonAsyncTask().doInBackground());
            } finally {
                System.clearProperty("https.proxyHost");
                System.clearProperty("https.proxyPort");
            }
            // The timeout keeps the test from hanging if no connection ever arrives.
            assertEquals("CONNECT api.twitch.tv:443 HTTP/1.1", requestLine.get(10, TimeUnit.SECONDS));
        }
    }
}

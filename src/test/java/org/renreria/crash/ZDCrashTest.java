/*
 * Tests ZDCrash's reports against an SdkServer started on its default port before each test and
 * stopped after it. Each test finds its report by polling the requests received on the crash path
 * and matching their action: "1" for the start report and "-1" for a crash report. The sign is
 * then checked by recomputing it from the received fields. The uncaught-crash test swaps in a
 * refusing server on the same port and brings SdkServer back afterwards, so the stop and start
 * steps there must stay in order. Tombstones kept by TombstoneManager are cleared before each
 * crash and are expected gone once a report is accepted.
 */
package org.renreria.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.eltator.server.SdkServer;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import xcrash.TombstoneManager;

@RunWith(RobolectricTestRunner.class)
public class ZDCrashTest {
    private static final String REPORT = "/api/crash/report";
    /** Fields XXReportTask adds after it computed the sign. */
    private static final List<String> UNSIGNED = Arrays.asList("sign", "api_params_string",
            "memoryavailable", "storageavailable", "sdavailable", "channel");
    /**
     * Crash-report fields that are left out of the recomputed sign on top of UNSIGNED.
     */
    private static final List<String> UNSIGNED_CRASH =
            Arrays.asList("exceptionname", "stack", "content", "thread");

    private Application app;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a device has an ANDROID_ID (the uuid, read through Settings.System); Robolectric has none
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // A new server is built for every test because tearDown stops the previous one.
        server = new SdkServer(SdkServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The config TwConnectSDK.initConfig builds. */
    private static CrashConfig config() {
        return new CrashConfig.Builder()
                .showLog(true)
                .setSleepSecond(0)
                .setPlatform(1)
                .setSdkVersion("100")
                .setAppId("1001")
                .setServerHost("eltator.com")
                .setChannel(7)
                .build();
    }

    @Test
    public void initPostsASignedStartReport() throws Exception {
        // the start report is sent by the first init only: start from a fresh ZDCrash
        Field instance = ZDCrash.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The static field is set to null through reflection so that the next getInstance builds a
        // new object, even if an earlier test in the run has already initialized one.
        instance.set(null, null);

        ZDCrash.getInstance().init(app, config());

        Map<String, String> report = awaitReport("1");
        assertEquals("0", report.get("exceptiontype"));
        assertEquals("1001", report.get("appid"));
        assertEquals("7", report.get("channel"));
        assertEquals(ZDCrash.getInstance().getTraceId(), report.get("trace_id"));
        // The sign must equal the MD5 over every non-empty field except those in UNSIGNED.
        assertEquals(expectedSign(report, UNSIGNED), report.get("sign"));
    }

    @Test
    public void uncaughtCrashIsReportedAndItsTombstoneKeptUntilSent() throws Exception {
        ZDCrash.getInstance().init(app, config());
        // Clears tombstones left by earlier tests, so the later count of exactly one refers to
        // this crash only.
        TombstoneManager.clearAllTombstones();
        // a server that refuses crash reports (code 1) and counts them
        server.stop();
        AtomicInteger attempts = new AtomicInteger();
        HttpServer refusing = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), SdkServer.DEFAULT_PORT), 0);
        refusing.createContext("/", exchange -> {
            // The "\\A" delimiter makes the Scanner return the whole body as a single token.
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            // Only crash reports (action "-1") are counted, while other posts get the same answer
            // uncounted.
            if ("-1".equals(JsonParser.parseString(body).getAsJsonObject().get("action").getAsString())) {
                attempts.incrementAndGet();
            }
            // Every request is answered with code 1, which this test treats as a refusal.
            byte[] answer = "{\"code\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        refusing.start();
        try {
            // The exception escapes the worker's run method, and join waits until the thread has
            // died before the polling starts.
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("crash in worker");
            }, "worker");
            worker.start();
            worker.join();

            // Polls for up to 250 × 20 ms = 5 s until two attempts are seen, and the extra 500 ms
            // wait lets a third attempt show up and fail the exact count.
            for (int i = 0; i < 250 && attempts.get() < 2; i++) {
                Thread.sleep(20);
            }
            Thread.sleep(500);
            assertEquals("one post and one retry", 2, attempts.get());
            // Neither post was accepted, so exactly one tombstone is expected to remain on disk.
            assertEquals(1, TombstoneManager.getJavaTombstones().length);
        } finally {
            refusing.stop(0);
        }

        // SdkServer answers the crash path with code 0, so a resend to it is accepted.
        server = new SdkServer(SdkServer.DEFAULT_PORT);
        server.start();
        // reportCrash is expected to resend the kept tombstone as a crash report.
        ZDCrash.getInstance().reportCrash();

        Map<String, String> report = awaitReport("-1");
        // Type "1" marks an uncaught crash, against "0" for the start report and "3" for a
        // disposed exception.
        assertEquals("1", report.get("exceptiontype"));
        assertEquals("worker", report.get("thread"));
        assertTrue(report.get("exceptionname"),
                report.get("exceptionname").contains("IllegalStateException: crash in worker"));
        List<String> unsigned = new ArrayList<>(UNSIGNED);
        unsigned.addAll(UNSIGNED_CRASH);
        assertEquals(expectedSign(report, unsigned), report.get("sign"));
        // After the accepted resend, the tombstone is expected to be deleted.
        awaitNoTombstones();
    }

    @Test
    public void disposedExceptionIsReportedAsType3() throws Exception {
        ZDCrash.getInstance().init(app, config());
        TombstoneManager.clearAllTombstones();

        // disposeException is called directly with a caught exception on a named worker, so no
        // thread dies and the report must carry "worker3".
        Thread worker = new Thread(() -> ZDCrash.getInstance().disposeException(Thread.currentThread(),
                new IllegalArgumentException("handled by the game")), "worker3");
        worker.start();
        worker.join();

        Map<String, String> report = awaitReport("-1");
        assertEquals("3", report.get("exceptiontype"));
        assertEquals("worker3", report.get("thread"));
        assertTrue(report.get("exceptionname"), report.get("exceptionname").contains("handled by the game"));
        awaitNoTombstones();
    }

    /**
     * Polls every 20 ms up to 500 times (about 10 s) and returns the oldest received report with
     * the given action, or fails with an AssertionError.
     */
    private Map<String, String> awaitReport(String action) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (SdkServer.Received received : server.received(REPORT)) {
                if (action.equals(received.params.get("action"))) {
                    return received.params;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no crash report with action " + action);
    }

    private static void awaitNoTombstones() throws InterruptedException {
        // Waits up to 250 × 20 ms = 5 s for deletion, because tombstones are removed
        // asynchronously after the report is sent.
        for (int i = 0; i < 250 && TombstoneManager.getAllTombstones().length > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals("tombstones left", 0, TombstoneManager.getAllTombstones().length);
    }

    /** The sign as XXReportTask makes it: non-empty fields sorted by key, k=v joined by "&", salt, MD5. */
    private static String expectedSign(Map<String, String> report, List<String> unsigned) throws Exception {
        StringBuilder text = new StringBuilder();
        // The TreeMap orders keys naturally: for example, {b=2, sign=x, a=1} gives "a=1&b=2"
        // before the salt is added.
        for (Map.Entry<String, String> field : new TreeMap<>(report).entrySet()) {
            if (!unsigned.contains(field.getKey()) && !field.getValue().isEmpty()) {
                text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        text.append("YOUR_SIGN_SALT");
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as positive, and %032x keeps the leading zeros
        // that toString(16) would drop.
        return String.format("%032x", new BigInteger(1, digest));
    }
}

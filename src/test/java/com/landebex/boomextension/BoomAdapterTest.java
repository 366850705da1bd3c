/*
 * Checks that one event logged through Boom, with the SDK parameters set as init sets them,
 * arrives at the server's log endpoint. The request must carry each SDK field, a time in seconds
 * and a sign. The test rebuilds the sign itself and compares it with the one that was sent.
 */
package com.landebex.boomextension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.eltator.server.SdkServer;
import com.landebex.boom.Boom;
import com.landebex.boomhttp.DefaultBoomAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BoomAdapterTest {
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = new SdkServer(SdkServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventReachesTheServerWithSdkFieldsAndSign() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as TwConnectSDK.initConfig starts Boom
        Boom.init(app, new BoomAdapter(app, new DefaultBoomAdapter(),
                new SDKParam("1", "1001", "agent9", "place3", "7", "1.0.0")));
        // Taken in whole seconds, the same unit as the time field, so the sent time must fall
        // between this value and now.
        long before = System.currentTimeMillis() / 1000;

        Boom.create("login").status(true).message("logged in").endEvent();

        // The event is sent off the test thread; this polls every 20 ms for up to 250 × 20 = 5
        // seconds.
        List<SdkServer.Received> received = server.received("/api/log/check");
        for (int i = 0; i < 250 && received.isEmpty(); i++) {
            Thread.sleep(20);
            received = server.received("/api/log/check");
        }
        // Exactly one request: the single endEvent must not be sent twice.
        assertEquals(1, received.size());
        // The sign check below walks this map in order, so it relies on the map keeping the order
        // in which the fields were sent.
        Map<String, String> form = received.get(0).params;
        assertEquals("login", form.get("event"));
        assertEquals("logged in", form.get("boom_message"));
        assertEquals("1001", form.get("game_id"));
        assertEquals("1", form.get("platform_id"));
        assertEquals("7", form.get("channel"));
        assertEquals("agent9", form.get("agent_id"));
        assertEquals("place3", form.get("place_id"));
        assertEquals("1.0.0", form.get("sdk_version"));
        assertEquals("1", form.get("sdk_id"));
        long time = Long.parseLong(form.get("time"));
        assertTrue(time >= before && time <= System.currentTimeMillis() / 1000);

        // DefaultBoomAdapter's sign: the non-empty fields in sent order except boom_message and data
        StringBuilder text = new StringBuilder();
        // Joins each field as key=value with & between them, skipping sign, boom_message, data and
        // empty values. For example, a=1, b="" and c=2 give "a=1&c=2".
        for (Map.Entry<String, String> field : form.entrySet()) {
            String key = field.getKey();
            if (!key.equals("sign") && !key.equals("boom_message") && !key.equals("data")
                    && !field.getValue().isEmpty()) {
                text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(field.getValue());
            }
        }
        // The key text is appended straight after the last field, with no separator.
        text.append("SIGN_KEY_PLACEHOLDER");
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        // %032x pads the MD5 to 32 lowercase hex digits, so a digest that begins with a zero byte
        // still matches the sent sign.
        assertEquals(String.format("%032x", new BigInteger(1, digest)), form.get("sign"));
    }
}

/*
 * Checks separate helpers in Robolectric, each test on its own application: the saved-accounts
 * store in both its inner and SD-card copies, a toast raised off the main thread, lookup of
 * resource ids by type and name, and the flip-to-hide accelerometer listener. No server is used.
 */
package com.eltator.gamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.brimemex.projectt.R;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void savedAccountsKeepTheLastLoginLastAndForgetDeletedOnes() {
        Application app = RuntimeEnvironment.getApplication();
        // Alice is saved first, then bob with the flag false, then alice again with a login type;
        // the later save moves alice to the end and replaces her password.
        LoginInfoUtils.addLoginInfoToSDCard(app, "alice", "pw1", true);
        LoginInfoUtils.addLoginInfoToSDCard(app, "bob", "pw2", false);
        LoginInfoUtils.addLoginInfoToSDCard(app, "alice", "pw3", "phone", true);

        // Both stores must agree: two entries, oldest login first and latest last, same names
        // merged into one entry, and bob's password kept as an empty string because of the false
        // flag.
        for (List<LoginInfo> store : new List[]{LoginInfoUtils.getInnerLoginInfo(app), LoginInfoUtils.getLoginInfoFormSDCard(app)}) {
            assertEquals(2, store.size());
            assertEquals("bob", store.get(0).getU());
            assertEquals("", store.get(0).getP());
            assertEquals("alice", store.get(1).getU());
            assertEquals("pw3", store.get(1).getP());
            assertEquals("phone", store.get(1).getLoginType());
        }
        // The last saved account name is also kept as a string value under the key
        // eltator_account.
        assertEquals("alice", TwUtils.getStringKeyForValue(app, "eltator_account"));

        LoginInfoUtils.delAccountFormSDCard(app, "alice");
        assertEquals(1, LoginInfoUtils.getInnerLoginInfo(app).size());
        assertEquals(1, LoginInfoUtils.getLoginInfoFormSDCard(app).size());
        // Deleting that account also empties the stored name.
        assertEquals("", TwUtils.getStringKeyForValue(app, "eltator_account"));
    }

    @Test
    public void aToastFromAWorkerThreadLetsTheThreadGoOn() throws Exception {
        Thread worker = new Thread(() -> ToastUtils.toastShow(RuntimeEnvironment.getApplication(), "已复制"));
        worker.setDaemon(true);
        worker.start();
        // the toast's time passes on the clock, which the main looper moves
        for (int i = 0; i < 50 && worker.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            worker.join(100);
        }
        // The worker has returned, so showing the toast did not hold it for good.
        assertFalse(worker.isAlive());
    }

    @Test
    public void resourcesAreFoundByName() {
        // ContextHolder is set first for the overload that takes no context.
        ContextHolder.init(RuntimeEnvironment.getApplication());
        assertEquals(R.layout.image_layout, TwUtils.addRInfo("layout", "image_layout"));
        assertEquals(R.string.exit_title, TwUtils.addRInfo(RuntimeEnvironment.getApplication(), "string", "exit_title"));
        // An unknown name yields 0 instead of an exception.
        assertEquals(0, TwUtils.addRInfo("layout", "no_such_layout"));
    }

    @Test
    public void turningTheDeviceOverHidesAndTurningItBackShows() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        final List<Boolean> flips = new ArrayList<>();
        TurnHideSensorUtils utils = TurnHideSensorUtils.getInstance();
        assertTrue(utils.isSupportSensor(app));
        // Starting from the not-hidden state means the first face-up reading adds nothing.
        utils.setHideValue(false);
        utils.registerSensor(flips::add);

        // Face up, face down, still down, on its edge, face up: only changes are reported, so the
        // listener gets true at -9.8 and false at the final 9.8, while -9.6 and 0 add nothing.
        for (float z : new float[]{9.8f, -9.8f, -9.6f, 0f, 9.8f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{0f, 0f, z}).setTimestamp(1).build());
        }
        utils.unRegisterSensor();
        assertEquals(java.util.Arrays.asList(true, false), flips);
    }
}

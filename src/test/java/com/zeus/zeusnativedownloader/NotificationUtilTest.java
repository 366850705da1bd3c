/*
 * Drives NotificationUtil and BackgroundUtil through one sequence under Robolectric, reading the
 * results back from the shadow NotificationManager and the shadow application. Notifications are
 * shown, one is updated and then cancelled, and the checks that follow depend on that order. The
 * notification permission is then switched off through the shadow, and the settings intent is
 * captured. Finally, the lifecycle of a game activity, set up first, is moved so the background
 * flag flips each way.
 */
package com.zeus.zeusnativedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.eltator.sdk.TWSplashActivity;
import com.zeus.UnityGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilTest {

    @Test
    public void showsUpdatesAndCancelsNotificationsThatOpenTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        // The game activity is taken to its resumed state before anything else, because the first
        // IsBackGround check expects the foreground from this point on.
        ActivityController<UnityGameActivity> game = Robolectric.buildActivity(UnityGameActivity.class).setup();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // Ids are expected to be handed out in sequence from 100001, one per call, whether or not
        // a text is given.
        int first = NotificationUtil.ShowNotification("Download", "started");
        int second = NotificationUtil.ShowNotification("Download done");
        assertEquals(100001, first);
        assertEquals(100002, second);
        Notification shown = notifications.getNotification(first);
        assertEquals("Download", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("started", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("ZeusAndroidHttpDownloader", shown.getChannelId());
        // The one-argument overload is expected to leave the text extra unset, so getString gives
        // null.
        assertNull(notifications.getNotification(second).extras.getString(Notification.EXTRA_TEXT));
        // shadowOf on the PendingIntent recovers the Intent it was built from, so this checks that
        // tapping the notification starts TWSplashActivity.
        assertEquals(TWSplashActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // Reusing the first id replaces that notification in place rather than adding one, and its
        // progress extras are read back as 40 of 100.
        NotificationUtil.ShowProgressNotification(first, "Download", "40%", 100, 40, false);
        Notification progress = notifications.getNotification(first);
        assertEquals(40, progress.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));

        NotificationUtil.CancelNotification(first);
        assertNull(notifications.getNotification(first));
        // Only the second notification is left, which also shows that the progress update added no
        // third entry.
        assertEquals(1, notifications.size());

        assertTrue(NotificationUtil.IsNotificationAllow());
        // Flips the enabled state that the shadow manager reports, so the same call now has to
        // answer false.
        notifications.setNotificationsEnabled(false);
        assertFalse(NotificationUtil.IsNotificationAllow());
        NotificationUtil.GoToNotificationSetting();
        // Robolectric records activities started through the application instead of launching
        // them, and this returns the intent of the latest one.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

        assertFalse(BackgroundUtil.IsBackGround());
        game.pause().stop();
        assertTrue(BackgroundUtil.IsBackGround());
        game.start();
        assertFalse(BackgroundUtil.IsBackGround());
    }
}

/*
 * Checks KeepAliveManager across a background and foreground cycle of a game activity. When the
 * game goes to the background, MuteMusicService is started in the foreground with the given title
 * and plays looping audio. Screen-off opens a one-pixel activity and screen-on finishes it.
 * Returning to the foreground stops the service, and the notification's tap opens the launch
 * activity.
 */
package com.zeus.androidkeepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.eltator.sdk.TWSplashActivity;
import com.zeus.UnityGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveManagerTest {

    @Test
    public void keepsTheGameAliveInTheBackgroundAndShowsOnePixelWhileTheScreenIsOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every media source reports a 1000 ms length and no preparation delay, so the service's
        // MediaPlayer can prepare without a real file.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<UnityGameActivity> game = Robolectric.buildActivity(UnityGameActivity.class).setup();
        // the system binds the service as it runs in this process
        ServiceController<MuteMusicService> service = Robolectric.buildService(MuteMusicService.class).create();
        // Binding to MuteMusicService returns this service's own binder, so the manager talks to
        // the instance the test controls.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MuteMusicService.class), service.get().onBind(null));

        KeepAliveManager.getInstance().TurnOn("Still playing");
        // Pausing and stopping the game is what moves it into the background.
        game.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(KeepAliveManager.getInstance().IsOpen());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MuteMusicService.class.getName(), started.getComponent().getClassName());
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Still playing", notification.extras.getString(Notification.EXTRA_TITLE));
        // The foreground notification uses this channel id.
        assertEquals("ZeusAndroidKeepAlive", notification.getChannelId());

        service.startCommand(0, 1);
        ((Thread) ReflectionHelpers.getField(service.get(), "_playThread")).join();
        // The player is read only after the play thread has finished, so its state has been
        // settled by then.
        MediaPlayer player = ReflectionHelpers.getField(service.get(), "_mediaPlayer");
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        // the screen goes off, then on again; the platform hands a receiver registered by an
        // activity that activity as its context
        screen(app, game.get(), Intent.ACTION_SCREEN_OFF);
        Intent onePixel = shadowOf(app).getNextStartedActivity();
        assertEquals(OnePixelActivity.class.getName(), onePixel.getComponent().getClassName());
        OnePixelActivity pixel = Robolectric.buildActivity(OnePixelActivity.class, onePixel).setup().get();
        // The activity's window is one pixel wide.
        assertEquals(1, pixel.getWindow().getAttributes().width);
        screen(app, game.get(), Intent.ACTION_SCREEN_ON);
        // Screen-on finishes the one-pixel activity.
        assertTrue(pixel.isFinishing());

        // back in the foreground the service stops
        game.start().resume();
        // Stopping the service happens on the main looper, so it is run before checking for the
        // stopped service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(MuteMusicService.class.getName(), stopped.getComponent().getClassName());

        // the notification's tap brings the game's launch intent to the front
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent front = shadowOf(app).getNextStartedActivity();
        // The notification opens the app's launch activity, which here is TWSplashActivity.
        assertEquals(TWSplashActivity.class.getName(), front.getComponent().getClassName());

        KeepAliveManager.getInstance().TurnOff();
        // After TurnOff, IsOn reports false.
        assertTrue(!KeepAliveManager.getInstance().IsOn());
    }

    /**
     * Calls each receiver registered for this action directly instead of broadcasting.
     */
    private static void screen(Application app, UnityGameActivity game, String action) {
        Intent intent = new Intent(action);
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
            receiver.onReceive(game, intent);
        }
    }
}

/*
 * Logs a new account in through UserCentreRig and checks the floating ball that shows afterwards.
 * The touch events go straight to the ball's button. A drag moves the ball's window by the
 * finger's vertical offset, and a release docks it against a horizontal screen edge at the same
 * height. About three untouched seconds switch its background to the docked drawable, and a click
 * opens HomeMenuDialog. The ball window's WindowManager.LayoutParams are read directly to see
 * where it sits.
 */
package com.eltator.ui;

import static com.eltator.ui.UserCentreRig.game;
import static com.eltator.ui.UserCentreRig.homeMenu;
import static com.eltator.ui.UserCentreRig.idleUntil;
import static com.eltator.ui.UserCentreRig.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    @Before
    public void setUp() throws Exception {
        UserCentreRig.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Looks a drawable up by name in the app's package; getIdentifier gives 0 when there is none,
     * and then the wait that compares against it can never succeed.
     */
    private static int drawable(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "drawable", RuntimeEnvironment.getApplication().getPackageName());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with the same down and event time, recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void ballShowsAfterLoginSnapsToAnEdgeCollapsesAndOpensTheUserCentre() throws Exception {
        UserCentreRig.launch();
        server.addAccount("ball01", "pw0001");
        UserCentreRig.login("ball01", "pw0001");

        FloatBallWindow ball = FloatBallWindow.getInstance();
        idleUntil(ball::isShowing);
        View button = ball.getContentView().findViewById(UserCentreRig.id("img_floatwindows"));
        assertEquals(View.VISIBLE, button.getVisibility());

        // dragged to the right half and down, then let go: it keeps its height and docks on an edge
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getContentView().getRootView().getLayoutParams();
        // From DOWN at y 300 to MOVE at y 340, the window's y must grow by the same 40 pixels.
        int startY = params.y;
        touch(button, MotionEvent.ACTION_DOWN, 50, 300);
        touch(button, MotionEvent.ACTION_MOVE, 200, 340);
        assertEquals(startY + 40, params.y);
        touch(button, MotionEvent.ACTION_UP, 200, 340);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(startY + 40, params.y);
        // Docked means either x is 0 (left edge) or the button's right side reaches the display
        // width.
        assertTrue(params.x == 0 || params.x + button.getWidth() >= game.getResources().getDisplayMetrics().widthPixels);

        // three seconds untouched: the docked icon
        Thread.sleep(3300);
        // Real time has already passed in the sleep; idleUntil now runs the main looper until the
        // background comes from the docked drawable, giving 300 ms of margin over three seconds.
        idleUntil(() -> shadowOf(button.getBackground()).getCreatedFromResId() == drawable("eltator_toolbar_normalbtn_left"));

        // a tap opens the user centre
        assertNull(homeMenu());
        button.performClick();
        idleUntil(() -> homeMenu() != null && homeMenu().getView() != null);
    }
}

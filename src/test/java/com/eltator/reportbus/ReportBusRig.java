package com.eltator.reportbus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.reportbus.async.db.DaoFactory;
import com.eltator.reportbus.async.db.ReportDao;
import com.eltator.reportbus.pojo.Report;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Shared steps of the event-reporting tests (not a test itself).
 */
public final class ReportBusRig {

    private ReportBusRig() {
    }

    /**
     * Forgets the reporting singletons, as a new process would: each test gets its own
     * application and database, so what an earlier test built is stale.
     */
    public static void restartProcess() throws Exception {
        setStatic(Inspector.class, "inspector", null);
        setStatic(ReportBus.class, "gameParam", null);
        setStatic(LogReportUtils.class, "defaultInstance", null);
        ReportBus.removeBusObservers();
        Field cache = DaoFactory.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * The stored rows: immediate ones ("1") or batched ones ("0").
     */
    public static List<Report> rows(String isRightNow) {
        ReportDao dao = (ReportDao) DaoFactory.getDao(RuntimeEnvironment.getApplication(), ReportDao.class);
        return dao.selectWithArgs(new String[]{isRightNow, "1000"});
    }

    public static int allRows() {
        return rows("0").size() + rows("1").size();
    }

    /**
     * Runs the main looper and waits (real time, up to 30 s) until the condition holds.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // counted in sleeps: the test's clock stands still
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for: " + what);
    }

    /**
     * Moves the clock on, which runs the delayed work of the main looper and of the report worker.
     */
    public static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Lets the background work that the last step queued (or the report worker's start) finish.
     */
    public static void settle() throws InterruptedException {
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

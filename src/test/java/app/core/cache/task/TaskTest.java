/*
 * Checks the task worker layer from the outside. TaskExecutor hands a Task to a pool chosen by an
 * integer type, and that pool's thread calls the listener's onStart, then the task's doWork, then
 * onFinish. A delayed Runnable waits at least its delay, and the singleton helper gives one
 * instance per class. Worker threads report through concurrent collections and latches, and the
 * test thread awaits these with a timeout before it asserts.
 */
package app.core.cache.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.core.cache.task.singleton.AccountHelper;
import app.core.cache.task.worker.Task;
import app.core.cache.task.worker.TaskExecutor;
import app.core.cache.task.worker.TaskListener;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Test
    public void aTaskRunsOnItsPoolAndReachesItsListener() throws Exception {
        // Each type gets its own list, so one pool's events can't mix with another's. The map and
        // lists are concurrent because pool threads write them while the test thread reads them
        // later.
        Map<Integer, List<String>> seen = new ConcurrentHashMap<>();
        // The count is three, not four, because only types 1 to 3 reach onFinish; a count of four
        // would make the await below time out.
        CountDownLatch done = new CountDownLatch(3);
        Thread test = Thread.currentThread();
        for (int type = 1; type <= 4; type++) {
            List<String> events = new CopyOnWriteArrayList<>();
            seen.put(type, events);
            Task task = new Task() {
                @Override
                public void doWork() {
                    // Appends "worktrue" only when doWork runs off the test thread, which shows
                    // the executor did not run the task inline.
                    events.add("work" + (Thread.currentThread() != test));
                }
            };
            task.listener = new TaskListener() {
                @Override
                public void onStart(Task t) {
                    events.add("start");
                }

                @Override
                public void onFinish(Task t) {
                    events.add("finish");
                    done.countDown();
                }
            };
            TaskExecutor.getInstance().executeOn(task, type);
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // types 1 to 3 pick the single, cached and fixed pools; 4 names none and is dropped
        for (int type = 1; type <= 3; type++) {
            assertEquals(List.of("start", "worktrue", "finish"), seen.get(type));
        }
        assertEquals(List.of(), seen.get(4));
    }

    @Test
    public void aRunnableRunsAfterItsDelay() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        long start = System.nanoTime();
        long[] at = new long[1];
        TaskExecutor.getInstance().executeDelayed(() -> {
            at[0] = System.nanoTime();
            ran.countDown();
        }, 200);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // Both stamps come from System.nanoTime, so the gap is measured on one monotonic clock,
        // from before the call to inside the Runnable.
        assertTrue(at[0] - start >= TimeUnit.MILLISECONDS.toNanos(200));
    }

    @Test
    public void aSingletonIsMadeOncePerClass() {
        AccountHelper helper = AccountHelper.getInstance(RuntimeEnvironment.getApplication());
        assertSame(helper, AccountHelper.getInstance(RuntimeEnvironment.getApplication()));
        assertNotSame(helper, app.core.cache.task.singleton.Singleton.getInstance(app.assets.AppUsageTimer.class));
    }
}

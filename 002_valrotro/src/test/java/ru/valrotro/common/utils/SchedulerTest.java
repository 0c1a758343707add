/*
 * Checks that a Scheduler runs tasks at their set times on WorkerThreads, skips a task removed
 * before its time, and ends its worker threads once stopped.
 */
package ru.valrotro.common.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class SchedulerTest {

    @Test
    void tasksRunAtTheirTimeOnWorkersAndARemovedTaskDoesNot() throws Exception {
        Scheduler scheduler = Scheduler.createScheduler("test");
        scheduler.start();
        long start = System.currentTimeMillis();
        // One-element arrays let the lambdas store results, since lambdas may capture only
        // effectively final locals.
        long[] ranAt = new long[1];
        boolean[] onWorker = new boolean[1];
        CountDownLatch first = new CountDownLatch(1);
        CountDownLatch last = new CountDownLatch(1);
        boolean[] removedRan = new boolean[1];
        Runnable removed = () -> removedRan[0] = true;

        // Tasks are added out of time order (600, 300, then 200 ms ahead), so the test expects
        // them run by time, not by insertion.
        scheduler.scheduleTask(() -> last.countDown(), new Date(start + 600));
        scheduler.scheduleTask(removed, new Date(start + 300));
        scheduler.scheduleTask(() -> {
            ranAt[0] = System.currentTimeMillis();
            onWorker[0] = Thread.currentThread() instanceof WorkerThread;
            first.countDown();
        }, new Date(start + 200));
        scheduler.removeTask(removed);

        assertTrue(first.await(5, TimeUnit.SECONDS));
        assertTrue(ranAt[0] >= start + 200);
        assertTrue(onWorker[0]);
        // Waiting for the 600 ms task makes sure the removed task's time at 300 ms has passed
        // before removedRan is checked.
        assertTrue(last.await(5, TimeUnit.SECONDS));
        assertFalse(removedRan[0]);
    }

    @Test
    void stoppingOneSchedulerEndsItsWorkers() throws Exception {
        Scheduler scheduler = Scheduler.createScheduler("stopped");
        scheduler.start();
        Thread.sleep(200);
        scheduler.STOP_THIS = true;
        scheduler.join(3000);
        Thread.sleep(500);
        // Workers are recognised by the scheduler's name followed by "-worker".
        assertFalse(Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().startsWith("stopped-worker")));
    }
}

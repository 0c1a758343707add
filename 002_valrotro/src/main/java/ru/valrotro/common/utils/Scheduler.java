package ru.valrotro.common.utils;

import java.applet.Applet;
import java.util.Date;
import java.util.Vector;

/**
 * Runs Runnable tasks at given times. The scheduler thread moves each task whose time has come to
 * ready_tasks, from where its WorkerThreads take and run it.
 */
public class Scheduler extends Thread {

    /**
     * Stops every scheduler and every worker thread.
     */
    public static volatile boolean STOP_ALL = false;

    /**
     * Worker threads running in all schedulers.
     */
    public static int TOTAL_THREADS = 0;

    /**
     * Worker threads started by each scheduler.
     */
    static final int NUM_THREADS = 4;

    /**
     * Stops this scheduler and its worker threads.
     */
    public volatile boolean STOP_THIS = false;

    /**
     * Worker threads of this scheduler that have ended.
     */
    public int NUM_THREADS_STOPPED = 0;

    /**
     * Tasks whose time has come, in the order they are to run.
     */
    public Vector ready_tasks = new Vector();

    /**
     * Tasks still waiting for their time, ordered by time; times holds the Date of each.
     */
    private Vector tasks = new Vector();
    private Vector times = new Vector();

    /**
     * A fixed four workers per scheduler, created and started only when run() begins.
     */
    private WorkerThread[] workers = new WorkerThread[NUM_THREADS];

    private Scheduler(String name) {
        super(name);
    }

    /**
     * Returns a new scheduler of the given name; it runs its tasks once it is started.
     */
    public static Scheduler createScheduler(String name) {
        return new Scheduler(name);
    }

    /**
     * Returns a new scheduler of the given name for a task of an applet.
     */
    public static Scheduler createScheduler(Applet applet, String name) {
        return new Scheduler(name);
    }

    /**
     * Runs task at the given time, or as soon as possible when that time has passed.
     */
    public synchronized void scheduleTask(Runnable task, Date when) {
        int i = 0;
        // A new task goes after every task due at the same time or earlier, so equal times run in
        // scheduling order.
        while (i < times.size() && !((Date) times.elementAt(i)).after(when)) {
            i++;
        }
        tasks.insertElementAt(task, i);
        times.insertElementAt(when, i);
        // Wakes the scheduler thread so it recomputes its wait when the new task is due sooner.
        notifyAll();
    }

    /**
     * Removes every pending run of task that has not started yet.
     */
    public synchronized void removeTask(Runnable task) {
        int i;
        // A task scheduled several times is removed every time; runs already taken by a worker are
        // not affected.
        while ((i = tasks.indexOf(task)) != -1) {
            tasks.removeElementAt(i);
            times.removeElementAt(i);
        }
        // removeElement drops one occurrence per call, so the loop repeats until none is left.
        while (ready_tasks.removeElement(task)) {
        }
    }

    /**
     * Returns the next task to run and takes it off ready_tasks, or null when there is none.
     */
    public synchronized Runnable getNextTask() {
        if (ready_tasks.size() == 0) {
            return null;
        }
        Runnable task = (Runnable) ready_tasks.elementAt(0);
        ready_tasks.removeElementAt(0);
        return task;
    }

    public void run() {
        for (int i = 0; i < NUM_THREADS; i++) {
            workers[i] = new WorkerThread(this, getName() + "-worker" + i);
            TOTAL_THREADS++;
            workers[i].start();
        }
        while (!STOP_ALL && !STOP_THIS) {
            boolean ready = false;
            synchronized (this) {
                // The wait is at most 1000 ms, so the stop flags are checked at least once a
                // second.
                long wait = 1000;
                long now = System.currentTimeMillis();
                // times is sorted, so the first future time ends the scan; every task already due
                // moves in this one pass.
                while (times.size() > 0) {
                    long when = ((Date) times.elementAt(0)).getTime();
                    if (when > now) {
                        wait = when - now;
                        break;
                    }
                    ready_tasks.addElement(tasks.elementAt(0));
                    tasks.removeElementAt(0);
                    times.removeElementAt(0);
                    ready = true;
                }
                if (!ready) {
                    try {
                        // A task due in 250 ms gives a 250 ms wait. wait releases the monitor, so
                        // scheduleTask can insert and notify meanwhile.
                        wait(Math.min(wait, 1000));
                    } catch (InterruptedException e) {
                    }
                }
            }
            // Outside the synchronized block, so scheduleTask is not held up while workers are
            // woken.
            if (ready) {
                wakeWorkers();
            }
        }
        wakeWorkers();
    }

    private void wakeWorkers() {
        for (int i = 0; i < NUM_THREADS; i++) {
            workers[i].wakeUp();
        }
    }
}

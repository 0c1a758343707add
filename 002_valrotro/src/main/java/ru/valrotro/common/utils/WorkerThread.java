package ru.valrotro.common.utils;

/**
 * Main Worker Thread.
 */
public class WorkerThread extends Thread {

    Scheduler scheduler = null;

    /**
     * Constructor of the Worker Thread object.
     * 
     * @param s
     *            Scheduler
     * @param name
     *            Name of thread
     */
    public WorkerThread(Scheduler s, String name) {
        super(name);
        scheduler = s;
    }

    /**
     * Main method.
     */
    public void run() {

        // The loop runs until either the global stop flag or this scheduler's own stop flag is
        // set; each is checked once per pass, after the current task ends.
        while (!Scheduler.STOP_ALL && !scheduler.STOP_THIS) {
            Runnable task = null;
            try {
                // Blocks until the scheduler's ready queue has something or a stop flag is set, so
                // getNextTask() may return null, also if another worker took the task first.
                waitUntilAsked();

                task = scheduler.getNextTask();

                if (task != null) {
                    task.run();
                }

            } catch (Exception x) {
                // Any task exception is caught here so that one failing task does not end the
                // worker thread.
                System.err.println(SnmpUtils
                        .getString("Exception running task: ")
                        + " "
                        + x);
                x.printStackTrace();
            }
        }
        // These counters change only after the loop exits, so they count threads that have fully
        // stopped.
        scheduler.NUM_THREADS_STOPPED++;
        Scheduler.TOTAL_THREADS--;
    }

    /**
     * Waiting Method.
     */
    synchronized void waitUntilAsked() {
        // Waiting in 100 ms slices means a set STOP_ALL or STOP_THIS, or a newly queued task, is
        // noticed within about 100 ms even when wakeUp() is never called.
        while (scheduler.ready_tasks.size() == 0 && !Scheduler.STOP_ALL && !scheduler.STOP_THIS) {
            try {
                this.wait(100);
            } catch (InterruptedException e) {
                // An interrupt does not end the wait; the loop just checks the queue and stop flag
                // again.
                continue;
            }
        }
    }

    /**
     * WakeUp Method.
     */
    synchronized void wakeUp() {
        this.notifyAll();
    }

}

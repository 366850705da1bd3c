package org.renreria.crash;

/**
 * Counts the seconds the app has been running since the thread started.
 */
public class OnLineThread extends Thread {
    private volatile long onlineTime;

    public OnLineThread(String name) {
        super(name);
        // only a counter: it must not keep the process alive
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            onlineTime++;
        }
    }

    /** Seconds online. */
    public long getOnlineTime() {
        return onlineTime;
    }
}

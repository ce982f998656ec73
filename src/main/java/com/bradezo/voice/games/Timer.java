package com.bradezo.voice.games;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread from start until stop: first after the delay, then every interval (in
 * ms; the delay until one is set). Starting a timer that runs already changes nothing.
 */
public class Timer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task;
    private final int delay;
    private int interval;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            task.run();
            if (running) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public Timer(final int delay, final Runnable task) {
        this.delay = delay;
        this.interval = delay;
        this.task = task;
    }

    public void setInterval(final int interval) {
        this.interval = interval;
    }

    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(tick, delay);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}

/*
 * Delays a listener callback through an Android Handler, either once or repeatedly. start lazily
 * creates the Handler and a TickTask bound to this timer. The task calls back through the
 * package-private fields and scheduleNext.
 */
package com.cynefen.bimoo.scheduler;

import android.os.Handler;

public class PeriodicTimer {
    private final int period;
    private Handler handler;
    private Runnable runnable;

    /**
     * Package-private so that TickTask can read it.
     */
    final boolean repeating;
    final TimerListener listener;

    public PeriodicTimer(final int period, final TimerListener listener) {
        this(period, false, listener);
    }

    public PeriodicTimer(final int period, final boolean repeating,
                          final TimerListener listener) {
        this.period = period;
        this.repeating = repeating;
        this.listener = listener;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so ticks run on the thread that first
     * called start.
     */
    public void start() {
        if (null == handler) {
            handler = new Handler();
            runnable = new TickTask(this);
        }
        // Each call posts another callback, so calling start while running queues an extra tick.
        scheduleNext();
    }

    /**
     * Requires a prior start, since handler is null until then; it removes pending ticks without
     * discarding the Handler.
     */
    public void stop() {
        handler.removeCallbacks(runnable);
    }

    final void scheduleNext() {
        // The period is in milliseconds.
        handler.postDelayed(runnable, period);
    }
}

/*
 * Runnable posted by PeriodicTimer that notifies the listener and, for repeating timers, posts
 * itself again.
 */
package com.cynefen.bimoo.scheduler;

class TickTask implements Runnable {

    final PeriodicTimer timer;

    TickTask(final PeriodicTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        // The listener runs before rescheduling, so the next tick is measured from the end of this
        // callback.
        timer.listener.onTick();
        if (timer.repeating) {
            timer.scheduleNext();
        }
    }
}

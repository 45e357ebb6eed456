/*
 * Callback that PeriodicTimer invokes on each elapsed period.
 */
package com.cynefen.bimoo.scheduler;

public interface TimerListener {
    void onTick();
}

package com.cynefen.bimoo;

import java.lang.reflect.Method;

/**
 * The app with only the start-up steps its data layer rests on: the account store, the job
 * configuration (AnalyticsHelper asks it about the network) and the database copied from the
 * asset. Crash reporting, PubNub, Picasso and GCM stay out of the data tests.
 */
public class DataTestApplication extends BimooApplication {

    @Override
    public void onCreate() {
        ProfileStore.getInstance().init(this);
        try {
            for (String step : new String[] {"initJobManager", "initDatabase"}) {
                Method method = BimooApplication.class.getDeclaredMethod(step);
                method.setAccessible(true);
                method.invoke(this);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Returns a random int from 0 to maxValue - 2, or 0 when maxValue is 2 or less.
 */
package com.cynefen.bimoo.helpers;

import java.util.Random;

public class RandomHelper {

    public static int randomInt(long maxValue) {
        Random r = new Random();
        return r.nextInt((int) Math.max(1, maxValue - 1));
    }

}

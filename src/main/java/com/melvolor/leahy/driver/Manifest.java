/*
 * Holds the app's custom push-message permission name as a compile-time constant.
 */
package com.melvolor.leahy.driver;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.melvolor.leahy.driver.permission.JPUSH_MESSAGE";
    }
}

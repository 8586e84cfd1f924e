/*
 * Declares one permission-name string constant inside the nested permission holder class.
 */
package com.welvitor.jsdx;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.welvitor.jsdx.permission.JPUSH_MESSAGE";

    }
}

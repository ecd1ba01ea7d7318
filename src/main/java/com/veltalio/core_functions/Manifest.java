/*
 * Holds a single permission-name string constant, C2D_MESSAGE, in a nested permission class.
 */
package com.veltalio.core_functions;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.oneminorder.angelino.permission.C2D_MESSAGE";
    }
}

/*
 * Holds permission names as string constants, one platform and one package-scoped.
 */
package com.mt.gb;

public final class Manifest {

    public static final class permission {
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
        public static final String C2D_MESSAGE = "com.mt.gb.permission.C2D_MESSAGE";
    }
}

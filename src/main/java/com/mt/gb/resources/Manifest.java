package com.mt.gb.resources;

public final class Manifest {

    public final static class permission {
        /**
         * Compile-time constant string, so code that uses it gets its value inlined when compiled.
         */
        public static final String C2D_MESSAGE = "com.mt.gb.permission.C2D_MESSAGE";
    }
}

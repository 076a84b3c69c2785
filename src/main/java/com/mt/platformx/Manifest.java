/*
 * Exposes one custom permission name as a constant nested under a permission class.
 */
package com.mt.platformx;

public final class Manifest { 
    public static final class permission {
        public static final String C2D_MESSAGE="com.mt.platform.permission.C2D_MESSAGE";
    }
}

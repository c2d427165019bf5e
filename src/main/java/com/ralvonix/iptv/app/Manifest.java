/*
 * Holds one custom permission name as a string constant.
 */
package com.ralvonix.iptv.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ralvonix.iptv.app.permission.C2D_MESSAGE";
    }
}

package com.soldera.mm;

public final class Manifest {
    /**
     * Each value must equal the platform permission name exactly.
     */
    public static final class permission {
        /** Allows an application to interact with all users on the device.
         <p>Not for use by third-party applications.
         @hide */
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    }
}

/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.example.smartoffice;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "smartoffice.infledge.permission.C2D_MESSAGE";
    }
}

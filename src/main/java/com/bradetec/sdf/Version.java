/*
 * Holds fixed version constants for SDF and exposes them through static getters, a printable
 * release string and a main that prints them to standard output.
 */
package com.bradetec.sdf;

public final class Version {
    //major.minor.point B build
    static final short MAJOR_VERSION = 14;
    static final byte MINOR_VERSION = 0;
    static final byte POINT_VERSION = 10;
    static final int BUILD_NUMBER = 682;
    static final String PRODUCT_NAME = "SDF";
    static String RELEASE_NAME = "14.0.10";

    public static void main(String[] args) {
        System.out.println("MAJOR_VERSION=" + MAJOR_VERSION);
        // Minor and point are printed joined by a dot, e.g. MINOR_VERSION=0.10.
        System.out.println("MINOR_VERSION=" + MINOR_VERSION + "." + POINT_VERSION);
        System.out.println("BUILD_NUMBER=" + BUILD_NUMBER);
    }

    /**
     * Reads RELEASE_NAME at call time, so with the current values the result is "Release 14.0.10
     * Build Number 682".
     */
    public static String getVersionText() {
        return new StringBuilder()
        .append("Release ")
        .append(RELEASE_NAME)
        .append(" Build Number ")
        .append(BUILD_NUMBER)
        .toString();
    }
    
    public static int getMajorVersion() {
        return MAJOR_VERSION;
    }

    public static int getMinorVersion() {
        return MINOR_VERSION;
    }
    
    public static String getPointVersion() {
        return String.valueOf(POINT_VERSION);
    }
    
    public static int getBuildNumber() {
        return BUILD_NUMBER;
    }
    
    public static String getProductName() {
        return PRODUCT_NAME;
    }
}

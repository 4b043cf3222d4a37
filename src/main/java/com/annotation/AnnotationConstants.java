package com.annotation;

/**
 * Build constants of the annotation module.
 */
public final class AnnotationConstants {
    
    /**
     * Debug mode flag.
     */
    public static final boolean IS_DEBUG = false;
    
    /**
     * Package name of the module.
     */
    public static final String PACKAGE_NAME = "com.annotation";
    
    /**
     * Holds the same value as PACKAGE_NAME. New code should read PACKAGE_NAME.
     */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.annotation";
    
    /**
     * Build variant.
     */
    public static final String BUILD_TYPE = "release";
    
    public static final String VERSION_NAME = "";
    
    /**
     * Sentinel returned or stored where no valid value exists.
     */
    public static final int INVALID_VALUE = -1;
    
    public static final String FLAVOR_NAME = "";
}

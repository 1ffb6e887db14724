/*
 * Compile-time build settings: debugging off, release build type, version 413 (4.1.3), and the
 * application id that prefixes the push-receive permission name.
 */
package com.dorvetra.migu;

/**
 * Build configuration constants of the application.
 */
public final class BuildInfo {

  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.dorvetra.migu";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 413;

  public static final String VERSION_NAME = "4.1.3";

}

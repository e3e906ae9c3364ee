package com.je.skgame;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.je.skgame";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "BuildOfficial";
  public static final int VERSION_CODE = 169260002;
  public static final String VERSION_NAME = "1.69.26.002";
}

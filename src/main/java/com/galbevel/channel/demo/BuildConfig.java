package com.galbevel.channel.demo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.je.skgame";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "c7723";
  public static final int VERSION_CODE = 137160007;
  public static final String VERSION_NAME = "1.4.1_mitest";
  // Fields from default config.
  public static final String GAME_ID = "5256";
}

package com.jd.cto.ai.shuashua;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission names declared in the manifest, exposed as string constants for code use.
   */
  public static final class permission {
    public static final String MY_BROADCAST = "com.jd.cto.ai.shuashua.MY_BROADCAST";
  }
}

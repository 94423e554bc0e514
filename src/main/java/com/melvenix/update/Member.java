/*
 * Holds shared string constants for the version-check endpoint and application package.
 */
package com.melvenix.update;

/**
 * 更新服务器地址
 */
public class Member {
    public static final String URL = "https://update-server.example/rest/rdp/checkVersion";
    //应用包名
    public static final String PACKAGE = "com.jdjr.rdp.polyhedron";
}

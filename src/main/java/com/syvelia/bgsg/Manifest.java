/*
 * Exposes permission name strings as compile-time constants, read as Manifest.permission.NAME.
 */
package com.syvelia.bgsg;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.syvelia.bgsg.permission.C2D_MESSAGE";
    /**
     * Unlike the other two values, this one has a push segment before permission.
     */
    public static final String MESSAGE="com.syvelia.bgsg.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE="com.syvelia.bgsg.permission.MIPUSH_RECEIVE";
  }
}

/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.dream.luckynumber;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.dream.luckynumber.permission.C2D_MESSAGE";
  }
}

/*
 * Holds the app's custom permission names as string constants, so code can use Manifest.permission
 * fields instead of repeating the strings.
 */
package com.symebex.carpool;

public final class Manifest {
  public static final class permission {
    public static final String MESSAGE = "com.symebex.carpool.push.permission.MESSAGE";
    public static final String RECEIVE_MSG = "com.symebex.carpool.permission.RECEIVE_MSG";
    public static final String C2D_MESSAGE = "com.symebex.carpool.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.symebex.carpool.permission.MIPUSH_RECEIVE";
    public static final String carpool = "getui.permission.GetuiService.com.symebex.carpool";
  }
}

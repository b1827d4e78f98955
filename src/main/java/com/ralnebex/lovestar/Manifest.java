/*
 * Holds the app's custom permission names as string constants in the nested permission class, for
 * code that checks or declares them.
 */
package com.ralnebex.lovestar;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.ralnebex.lovestar.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "com.ralnebex.lovestar.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "com.ralnebex.lovestar.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.ralnebex.lovestar.permission.PUSH_WRITE_PROVIDER";
  }
}

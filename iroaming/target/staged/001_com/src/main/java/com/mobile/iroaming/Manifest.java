package com.mobile.iroaming;

public final class Manifest {
  /**
   * Holds the name string of the app's custom READ permission.
   */
  public static final class permission {
    public static final String READ = "com.mobile.iroaming.READ";
  }
}

package com.ixbero.union;

public final class Manifest {
  public static final class permission {
    /**
     * Permission name, prefixed with the application package com.ixbero.union.
     */
    public static final String JPUSH_MESSAGE = "com.ixbero.union.permission.JPUSH_MESSAGE";
  }
}

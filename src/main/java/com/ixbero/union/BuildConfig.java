package com.ixbero.union;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

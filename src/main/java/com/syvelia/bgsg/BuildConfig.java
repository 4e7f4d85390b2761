package com.syvelia.bgsg;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}

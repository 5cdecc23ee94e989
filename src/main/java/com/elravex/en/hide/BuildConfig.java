package com.elravex.en.hide;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}

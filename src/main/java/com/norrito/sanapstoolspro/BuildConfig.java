package com.norrito.sanapstoolspro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}

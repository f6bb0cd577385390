package com.valbenor.kingsacademy;

public final class BuildConfig {

  public static final boolean DEBUG = false;
}

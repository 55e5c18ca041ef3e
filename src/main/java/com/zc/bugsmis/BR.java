/*
 * Integer identifiers for bindable properties; zero is the all-properties key.
 */
package com.zc.bugsmis;

public class BR {
  public static final int _all = 0;

  public static final int bean = 1;

  public static final int imgPersent = 2;
}

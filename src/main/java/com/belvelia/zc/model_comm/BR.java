/*
 * Integer ids for data-binding variables, with _all at 0, followed by bean and imgPersent.
 */
package com.belvelia.zc.model_comm;

public class BR {
  public static final int _all = 0;

  public static final int bean = 1;

  public static final int imgPersent = 2;
}

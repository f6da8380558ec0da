package app.calbevex;

import bb.a_2;
import bb.b_2;

public enum AxisPosition {

  LEFT,

  RIGHT,

  ;

  /**
   * Built once from values() when the enum class initialises.
   */
  private static final a_2 entries = b_2.a(values());

}

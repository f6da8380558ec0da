/*
 * Names the two chart sides; entries holds both constants for iteration.
 */
package app.calbevex;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AxisPosition {

  LEFT,

  RIGHT,

  ;

  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

}

/*
 * Assigns the given Analytics to AboutAppFragment's analytics field.
 */
package app.ui;

import analytics.Analytics;

public abstract class TargetInjection {
  public static void injectTargetField(
      AboutAppFragment target,
      Analytics targetField) {
    target.analytics = targetField;
  }
}

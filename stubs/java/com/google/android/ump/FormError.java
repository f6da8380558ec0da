/*
 * Stand-in for the User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform,
 * not served by the registries), written from the app's callers. Consent is never required here: why a consent update or form failed (never produced here).
 */
package com.google.android.ump;

public class FormError {

  private final int errorCode;
  private final String message;

  public FormError(int errorCode, String message) {
    this.errorCode = errorCode;
    this.message = message;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getMessage() {
    return message;
  }
}

/*
 * Outcome of an operation: one success value and three kinds of failure.
 */
package app.datetime;

public enum ResultCode {
    RESULT_OK,
    RESULT_FAILED,
    RESULT_FAILED_INTERRUPTED,
    RESULT_FAILED_UNAVAILABLE,
}

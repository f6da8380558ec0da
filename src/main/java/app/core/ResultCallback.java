package app.core;

import kotlin.jvm.functions.Function0;

/**
 * Single-method callback that receives a Function0 result.
 */
public interface ResultCallback {
    void onResult(Function0 completion);
}

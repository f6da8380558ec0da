package app.core;

import hb.a_2;

/**
 * Single-method callback that receives an a_2 result.
 */
public interface ResultCallback {
    void onResult(a_2 completion);
}

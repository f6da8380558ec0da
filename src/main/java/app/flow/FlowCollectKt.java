/*
 * Runs a suspending block inside a CollectCoroutine built on the caller's context and
 * continuation. It returns either the block's result or the suspension marker.
 */
package app.flow;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.DebugProbesKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.intrinsics.UndispatchedKt;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class FlowCollectKt {
    public static final Object collectSafely(Function2 block, Continuation continuation) {
        // The caller's continuation is both the parent context and the one resumed when the
        // coroutine completes.
        CollectCoroutine collectCoroutine = new CollectCoroutine(continuation.getContext(), continuation);
        Object startUndispatched = UndispatchedKt.startUndispatchedOrReturn(collectCoroutine, collectCoroutine, block);
        Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // The debug probes are told about the suspension only when the block really suspended, not
        // when it finished at once.
        if (startUndispatched == coroutine_suspended) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return startUndispatched;
    }
}

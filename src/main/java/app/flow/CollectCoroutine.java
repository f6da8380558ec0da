/*
 * Makes a scope coroutine that is cancelled, with the same cause, whenever one of its children is
 * cancelled.
 */
package app.flow;

import kotlinx.coroutines.internal.ScopeCoroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

final class CollectCoroutine extends ScopeCoroutine {
    public CollectCoroutine(CoroutineContext coroutineContext, Continuation continuation) {
        super(coroutineContext, continuation);
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        // The child's cause is passed on unchanged, and the boolean from cancelCoroutine is
        // returned to the caller.
        return cancelCoroutine(cause);
    }
}

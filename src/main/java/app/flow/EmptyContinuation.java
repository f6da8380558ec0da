/*
 * Provides one shared continuation with an empty context that discards whatever result it is
 * resumed with.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

// Continuation that ignores any result it is resumed with.
final class EmptyContinuation implements Continuation {
    /**
     * The single instance is created in the static block. The private constructor stops any other
     * instance from being made.
     */
    public static final EmptyContinuation INSTANCE;
    private static final CoroutineContext emptyContext;

    @Override // kotlin.coroutines.Continuation
    public CoroutineContext getContext() {
        // Always returns EmptyCoroutineContext, so nothing can be looked up through this
        // continuation.
        return emptyContext;
    }

    @Override // kotlin.coroutines.Continuation
    public void resumeWith(Object obj) {
    }

    private EmptyContinuation() {
    }

    static {
        EmptyContinuation emptyContinuation = new EmptyContinuation();
        INSTANCE = emptyContinuation;
        emptyContext = EmptyCoroutineContext.INSTANCE;
    }
}

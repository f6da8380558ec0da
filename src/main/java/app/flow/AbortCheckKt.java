package app.flow;

import kotlinx.coroutines.flow.FlowCollector;

public abstract class AbortCheckKt {
    // Rethrows the exception unless it was raised for the given collector.
    public static final void checkOwner(AbortFlowException abortFlowException, FlowCollector<?> owner) {
        // This is an identity comparison, so only the very same collector instance counts as the
        // owner.
        if (abortFlowException.owner != owner) {
            throw abortFlowException;
        }
    }
}

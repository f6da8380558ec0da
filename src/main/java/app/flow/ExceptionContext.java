/*
 * Wraps a coroutine context and a thrown exception. Every context operation is forwarded to the
 * wrapped context, and the exception is only carried as a readable field.
 */
package app.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

// Delegates to another context while carrying the exception that was thrown.
public final class ExceptionContext implements CoroutineContext {
    /**
     * The only state the delegate lacks. Lookups and folds never see it.
     */
    public final Throwable exception;
    private final CoroutineContext delegate;

    public ExceptionContext(Throwable exception, CoroutineContext delegate) {
        this.exception = exception;
        this.delegate = delegate;
    }

    @Override // kotlin.coroutines.CoroutineContext
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return this.delegate.get(key);
    }

    @Override // kotlin.coroutines.CoroutineContext
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        // Returns the delegate's own result, not a new ExceptionContext, so the exception is not
        // kept in the derived context.
        return this.delegate.minusKey(key);
    }

    @Override // kotlin.coroutines.CoroutineContext
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        // As with minusKey, the combined context comes from the delegate alone and does not carry
        // the exception.
        return this.delegate.plus(coroutineContext);
    }

    @Override // kotlin.coroutines.CoroutineContext
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return this.delegate.fold(initial, operation);
    }
}

/*
 * Renames every thread produced by the base factory with the prefix TUT- and a counter owned by
 * this factory instance.
 */
package app.core;

import app.collections.l_2;

public final class NamedThreadFactory extends BaseThreadFactory {
    public int threadCounter;

    public NamedThreadFactory(CrashReporter reporter) {
        super(reporter);
        l_2.f(reporter, "reporter");
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = super.newThread(runnable);
        StringBuilder stringBuilder = new StringBuilder("TUT-");
        int i;
        // Read and increment happen under the instance lock so concurrent callers never share a
        // number: the first thread is TUT-0, the next TUT-1.
        synchronized (this) {
            i = this.threadCounter;
            this.threadCounter = i + 1;
        }
        stringBuilder.append(i);
        thread.setName(stringBuilder.toString());
        return thread;
    }
}

/*
 * Value holder for the endpoints used by HTTP HEAD latency measurement. Equality and hashing
 * depend only on the endpoint list, so two configs with equal lists in the same order are equal.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class HttpHeadLatencyConfig {
    public final List<String> endpointList;

    public HttpHeadLatencyConfig(List<String> endpointList) {
        Intrinsics.checkNotNullParameter(endpointList, "endpointList");
        this.endpointList = endpointList;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HttpHeadLatencyConfig)) {
            return false;
        }
        HttpHeadLatencyConfig config = (HttpHeadLatencyConfig) other;
        // List equality is element by element and in order, so the same endpoints in a different
        // order make the configs unequal.
        if (!Intrinsics.areEqual(this.endpointList, config.endpointList)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.endpointList.hashCode();
    }

    @Override
    public String toString() {
        // For a list holding a single endpoint "e", this produces
        // HttpHeadLatencyConfig(endpointList=[e]).
        StringBuilder builder = new StringBuilder("HttpHeadLatencyConfig(endpointList=");
        builder.append(this.endpointList);
        builder.append(')');
        return builder.toString();
    }
}

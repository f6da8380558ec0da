/*
 * Builds a new NrNetworkTest on each createTest call, passing it the regex matcher, device SDK
 * level and connection checker given at construction, so every test it creates shares those same
 * instances.
 */
package app.core;

import network.NrStateRegexMatcher;

public final class TestFactory {
    public final NrStateRegexMatcher nrStateRegexMatcher;
    public final ApiLevel deviceSdk;
    public final ConnectionChecker connectionChecker;

    public TestFactory(NrStateRegexMatcher nrStateRegexMatcher, ApiLevel deviceSdk, ConnectionChecker connectionChecker) {
        ib.l_2.f(nrStateRegexMatcher, "nrStateRegexMatcher");
        ib.l_2.f(deviceSdk, "deviceSdk");
        this.nrStateRegexMatcher = nrStateRegexMatcher;
        this.deviceSdk = deviceSdk;
        this.connectionChecker = connectionChecker;
    }

    public final NetworkTest createTest() {
        return new NrNetworkTest(this.nrStateRegexMatcher, this.deviceSdk, this.connectionChecker);
    }


}

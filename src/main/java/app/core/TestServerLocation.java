/*
 * Immutable value holding a test server name and its latitude and longitude, with equality,
 * hashing and a readable string built from all three fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class TestServerLocation {
    public final double latitude;
    public final double longitude;
    public final String server;

    public TestServerLocation(double latitude, double longitude, String server) {
        Intrinsics.checkNotNullParameter(server, "server");
        this.latitude = latitude;
        this.longitude = longitude;
        this.server = server;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TestServerLocation)) {
            return false;
        }
        TestServerLocation testServerLocation = (TestServerLocation) obj;
        // Coordinates are compared as boxed Doubles, so NaN equals NaN while 0.0 and -0.0 differ,
        // matching Double.hashCode.
        if (!Intrinsics.areEqual(Double.valueOf(this.latitude), Double.valueOf(testServerLocation.latitude))) {
            return false;
        }
        if (!Intrinsics.areEqual(Double.valueOf(this.longitude), Double.valueOf(testServerLocation.longitude))) {
            return false;
        }
        return Intrinsics.areEqual(this.server, testServerLocation.server);
    }

    public int hashCode() {
        // Combines the three hashes with factor 31: latitude hash a, longitude hash b and server
        // hash s give (a*31 + b)*31 + s, with int overflow wrapping.
        return this.server.hashCode() + (Double.hashCode(this.latitude) * 31 + Double.hashCode(this.longitude)) * 31;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("ServerResponseTestServer(latitude=");
        builder.append(this.latitude);
        builder.append(", longitude=");
        builder.append(this.longitude);
        builder.append(", server=");
        return builder.append(this.server).append(')').toString();
    }
}

/*
 * Holds the collaborators and SIM index used to gather data usage. It reads telephony info,
 * traffic statistics, date-time values and network state. It rejects null collaborators at
 * construction and has no behaviour of its own beyond storing them.
 */
package app.core;

import app.collections.Intrinsics;

public final class DataUsageCollector {
    public final TrafficStatsReader dataUsageReader;
    public final DateTimeRepository dateTimeRepository;
    /**
     * The SIM index is stored as given, with no range check.
     */
    public final int simIndex;
    public final TelephonyInfoReader telephony;
    public final NetworkStateRepository networkStateRepository;

    public DataUsageCollector(TelephonyInfoReader telephony, TrafficStatsReader dataUsageReader, DateTimeRepository dateTimeRepository, NetworkStateRepository networkStateRepository, int simIndex) {
        Intrinsics.checkNotNullParameter(telephony, "telephony");
        Intrinsics.checkNotNullParameter(dataUsageReader, "dataUsageReader");
        Intrinsics.checkNotNullParameter(dateTimeRepository, "dateTimeRepository");
        Intrinsics.checkNotNullParameter(networkStateRepository, "networkStateRepository");
        this.telephony = telephony;
        this.dataUsageReader = dataUsageReader;
        this.dateTimeRepository = dateTimeRepository;
        this.networkStateRepository = networkStateRepository;
        this.simIndex = simIndex;
    }

}

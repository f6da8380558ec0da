/*
 * Keeps the device's public IP in a key-value store. savePublicIp writes the latest address and
 * its time under separate keys. It then merges the entry into a JSON history string under
 * "last_public_ips", through IpHistoryJson. fetchPublicIp resolves the address from the IP URL in
 * the current config. clearPublicIps removes all three keys, and after that getStoredIps returns
 * "{}" again.
 */
package app.core;

import app.collections.Intrinsics;

/**
 * Fetch, save, retrieve, or clear the public IP of the device
 */
public final class PublicIpRepository implements InjectableFragmentM {
    public final ConfigRepository configRepository;
    public final DeviceIpResolver deviceIpResolver;
    public final KeyValueRepository keyValueRepository;

    public PublicIpRepository(ConfigRepository configRepository, DeviceIpResolver deviceIpResolver, KeyValueRepository keyValueRepository) {
        Intrinsics.checkNotNullParameter(configRepository, "configRepository");
        Intrinsics.checkNotNullParameter(deviceIpResolver, "deviceIpResolver");
        Intrinsics.checkNotNullParameter(keyValueRepository, "keyValueRepository");
        this.configRepository = configRepository;
        this.deviceIpResolver = deviceIpResolver;
        this.keyValueRepository = keyValueRepository;
    }

    @Override
    public final void savePublicIp(PublicIp publicIp) {
        Intrinsics.checkNotNullParameter(publicIp, "publicIp");
        // The latest address and time are overwritten on every save, while the history below
        // accumulates entries.
        this.keyValueRepository.putString("last_public_ip", publicIp.address);
        this.keyValueRepository.putLong("last_public_ip_time", publicIp.timestamp);
        // The stored history is read before the new history is written, so the update always
        // merges into the previous value.
        String newIps = IpHistoryJson.update(this.getStoredIps(), publicIp.source, publicIp.address, publicIp.timestamp, publicIp.details);
        this.keyValueRepository.putString("last_public_ips", newIps.toString());
    }

    @Override
    public final String fetchPublicIp() {
        // Stays null when config lookup or resolution throws. Callers get null rather than an
        // exception, and the error is only logged.
        String publicIp = null;
        try {
            String ipUrl = this.configRepository.getConfig().endpoints.ipUrl;
            publicIp = this.deviceIpResolver.resolvePublicIp(ipUrl);
        } catch (Exception e) {
            AppLog.error("DeviceIpRepository", e);
        }

        return publicIp;
    }

    public final String getStoredIps() {
        // When no history has been saved yet, an empty JSON object "{}" is returned so the merge
        // always starts from valid JSON.
        String ips = this.keyValueRepository.getString("last_public_ips", "{}");
        Intrinsics.checkNotNullExpressionValue(ips, "keyValueRepository.getSt\u2026 DEFAULT_LAST_PUBLIC_IPS)");
        return ips;
    }

    @Override
    public final void clearPublicIps() {
        this.keyValueRepository.remove("last_public_ip");
        this.keyValueRepository.remove("last_public_ip_time");
        this.keyValueRepository.remove("last_public_ips");
    }
}

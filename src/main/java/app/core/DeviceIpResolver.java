/*
 * Fetches an IP address from a lookup URL through IpClient and returns it only if
 * IpClient.isValidIp accepts it.
 */
package app.core;

public final class DeviceIpResolver {
    public final IpClient ipClient;

    public DeviceIpResolver(IpClient ipClient) {
        this.ipClient = ipClient;
    }

    public final String getPublicIp(String ipLookupUrl) {
        String result;
        Logger.trace("DeviceIpResolver", MessageFormatter.concat("getPublicIp() called with: ipLookupUrl = [", ipLookupUrl, "]"));
        String ip = this.ipClient.fetchIp(ipLookupUrl);
        Logger.debug("DeviceIpResolver", "obtained IP: " + ip);
        // Rejected text yields null, though the debug log above still shows the raw value.
        if(!IpClient.isValidIp(ip)) {
            result = null;
        }
        else {
            result = ip;
        }

        return result;
    }
}

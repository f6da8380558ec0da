/*
 * Turns a public IP response into a string map holding a PUBLIC_IP entry only when the address is
 * non-null; otherwise the map is empty.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class PublicIpMapper implements JsonMapper<PublicIpResponse> {
    @Override
    public Map<String, String> toMap(PublicIpResponse publicIpResponse) {
        Intrinsics.checkNotNullParameter(publicIpResponse, "input");
        HashMap hashMap = new HashMap();
        String publicIp = publicIpResponse.publicIp;
        Intrinsics.checkNotNullParameter(hashMap, "<this>");
        if (publicIp != null) {
            hashMap.put("PUBLIC_IP", publicIp);
        }
        return hashMap;
    }
}

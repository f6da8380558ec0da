/*
 * Flattens a video test result into a HashMap keyed by upper-case names, even though it implements
 * the JSON mapper interface. The first group of VT_ keys is always written, and its values may be
 * null because HashMap stores null values as given. The two primitive flags become 1 or 0. The
 * player-version, capability and screen-resolution fields are optional: null strings and null
 * Booleans leave their key out, and present Booleans become 1 or 0.
 */
package app.core;

import app.collections.Intrinsics;

import java.util.HashMap;

public final class VideoTestMapMapper implements JsonMapper {
    @Override
    public final Object toJson(Object obj) {
        // The cast throws ClassCastException for any other input type.
        VideoTest.VideoTestResult videoTestResult = (VideoTest.VideoTestResult) obj;
        Intrinsics.checkNotNullParameter(videoTestResult, "input");
        HashMap hashMap = new HashMap();
        // These keys are always present, so a null reference field shows up as a key mapped to
        // null rather than as a missing key.
        hashMap.put("VT_INITIALISATION_TIME", videoTestResult.initialisationTime);
        hashMap.put("VT_TIME_TO_FIRST_FRAME", videoTestResult.timeToFirstFrame);
        hashMap.put("VT_BUFFERING_TIME", videoTestResult.bufferingTime);
        hashMap.put("VT_BUFFERING_COUNTER", videoTestResult.bufferingCounter);
        hashMap.put("VT_SEEKING_TIME", videoTestResult.seekingTime);
        hashMap.put("VT_SEEKING_COUNTER", videoTestResult.seekingCounter);
        hashMap.put("VT_EVENTS", videoTestResult.events);
        hashMap.put("VT_TRAFFIC", videoTestResult.traffic);
        hashMap.put("VT_PLATFORM_TESTED", videoTestResult.platformTested);
        hashMap.put("VT_INTERFACE_USED", videoTestResult.interfaceUsed);
        hashMap.put("VT_RESOURCE_USED", videoTestResult.resourceUsed);
        hashMap.put("VT_RESOURCE_DURATION", videoTestResult.resourceDuration);
        // Primitive booleans are encoded as 1 or 0.
        hashMap.put("VT_NETWORK_CHANGED", videoTestResult.networkChanged ? 1 : 0);
        hashMap.put("VT_REQUESTED_QUALITY", videoTestResult.requestedQuality);
        hashMap.put("VT_QUALITY_CHANGED", videoTestResult.qualityChanged ? 1 : 0);
        hashMap.put("VT_HOST", videoTestResult.host);
        hashMap.put("VT_IP", videoTestResult.ip);
        hashMap.put("VT_TEST_DURATION", videoTestResult.testDuration);
        hashMap.put("VT_BITRATE", videoTestResult.bitrate);
        hashMap.put("VT_MIME", videoTestResult.mime);
        hashMap.put("VT_VIDEO_HEIGHT", videoTestResult.videoHeight);
        hashMap.put("VT_VIDEO_WIDTH", videoTestResult.videoWidth);
        hashMap.put("VT_CODEC", videoTestResult.codec);
        hashMap.put("VT_PROFILE", videoTestResult.profile);
        hashMap.put("VT_LEVEL", videoTestResult.level);
        hashMap.put("VT_INITIAL_BUFFER_TIME", videoTestResult.initialBufferTime);
        hashMap.put("VT_STALLING_RATIO", videoTestResult.stallingRatio);
        hashMap.put("VT_VIDEO_PLAY_DURATION", videoTestResult.videoPlayDuration);
        hashMap.put("VT_VIDEO_RESOLUTION", videoTestResult.videoResolution);
        hashMap.put("VT_VIDEO_CODE", videoTestResult.videoCode);
        hashMap.put("VT_VIDEO_CODE_PROFILE", videoTestResult.videoCodeProfile);
        hashMap.put("VT_BUFFERING_UPDATES", videoTestResult.bufferingUpdates);
        hashMap.put("VT_TIMEOUT_REASON", videoTestResult.timeoutReason);
        hashMap.put("VT_REQUESTED_VIDEO_LENGTH", videoTestResult.requestedVideoLength);
        hashMap.put("VT_SCREEN_INFO", videoTestResult.screenInfo);
        // From here on keys are conditional: a null value means no entry at all, unlike the block
        // above.
        String str = videoTestResult.exoplayerVersion;
        Intrinsics.checkNotNullParameter(hashMap, "<this>");
        if (str != null) {
            hashMap.put("EXOPLAYER_VERSION", str);
        }
        Boolean bool = videoTestResult.exoplayerDashAvailable;
        // Null omits the key, true gives 1 and false gives 0; the conditional boxes the int
        // result, so a null Boolean is never unboxed.
        Integer valueOf = bool == null ? null : bool.booleanValue() ? 1 : 0;
        Intrinsics.checkNotNullParameter(hashMap, "<this>");
        if (valueOf != null) {
            hashMap.put("EXOPLAYER_DASH_AVAILABLE", valueOf.intValue());
        }
        String str2 = videoTestResult.exoplayerDashInferredVersion;
        Intrinsics.checkNotNullParameter(hashMap, "<this>");
        if (str2 != null) {
            hashMap.put("EXOPLAYER_DASH_INFERRED_VERSION", str2);
        }
        Boolean bool2 = videoTestResult.exoplayerHlsAvailable;
        Integer valueOf2 = bool2 == null ? null : bool2.booleanValue() ? 1 : 0;
        Intrinsics.checkNotNullParameter(hashMap, "<this>");
        if (valueOf2 != null) {
            hashMap.put("EXOPLAYER_HLS_AVAILABLE", valueOf2.intValue());
        }
        String str3 = videoTestResult.exoplayerHlsInferredVersion;
        Intrinsics.checkNotNullParameter(hashMap, "<this>");
        if (str3 != null) {
            hashMap.put("EXOPLAYER_HLS_INFERRED_VERSION", str3);
        }
        Boolean bool3 = videoTestResult.ignoreScreenResolution;
        Integer valueOf3 = bool3 == null ? null : bool3.booleanValue() ? 1 : 0;
        Intrinsics.checkNotNullParameter(hashMap, "<this>");
        // Although it has the VT_ prefix, this key follows the conditional rule of the EXOPLAYER_
        // keys.
        if (valueOf3 != null) {
            hashMap.put("VT_IGNORE_SCREEN_RESOLUTION", valueOf3.intValue());
        }
        // The map is created per call and is not kept by the mapper.
        return hashMap;
    }
}

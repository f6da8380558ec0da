/*
 * Works out which ExoPlayer release is on the classpath by reflection alone, so it still answers
 * when the player or its DASH or HLS modules are absent. getVersionInt and getVersionName read the
 * library's version constants, and the isOlderThan checks compare the integer against fixed
 * thresholds. getDashVersion and getHlsVersion walk newest-first chains of probes built on
 * hasMethod, hasField and isClassAvailable, each of which turns a missing class into false.
 * Nothing is cached, so every call repeats the reflection.
 */
package app.core

import com.google.android.exoplayer2.ExoPlayerLibraryInfo
import com.google.android.exoplayer2.source.dash.DashWrappingSegmentIndex

class ExoplayerVersionChecker {

    /**
     * Returns 0 when the class or field can't be read, which makes every isOlderThan check true.
     */
    fun getVersionInt(): Int {
        var versionInt: Int = 0

        try {
            val exoplayerClass = Class.forName(ExoPlayerLibraryInfo::class.java.name)
            val versionField = exoplayerClass.getDeclaredField("VERSION_INT")

            // VERSION_INT is a static field, so the object passed to getInt is ignored.
            versionInt = versionField.getInt(exoplayerClass)

        } catch (e: Exception) {
            AppLog.exception(TAG, e)
        }

        return versionInt
    }

    fun getVersionName(): String? {
        var versionName: String? = null

        try {
            val exoplayerClass = Class.forName(ExoPlayerLibraryInfo::class.java.name)
            val versionField = exoplayerClass.getDeclaredField("VERSION")

            // A failed cast is caught as well, which leaves the result null.
            versionName = versionField.get(exoplayerClass) as kotlin.String

        } catch (e: Exception) {
            AppLog.exception(TAG, e)

        }

        return versionName
    }

    fun isOlderThan2014(): Boolean {
        // ExoPlayer's integer version grows with each release: 2.13.3 is 2013003, which is below
        // 2014000, so this returns true; 2.14.0 is 2014000, so it returns false.
        return getVersionInt() < 2014000
    }

    fun isOlderThan2016(): Boolean {
        return getVersionInt() < 2016000
    }

    fun isOlderThan2017(): Boolean {
        return getVersionInt() < 2017000
    }


    fun hasHlsLiveConfigurationMethod(): Boolean {
        return hasMethod("com.google.android.exoplayer2.source.hls.HlsMediaSource", "updateLiveConfiguration")
    }

    /**
     * Scans only the declared methods of DashWrappingSegmentIndex, and any exception from the scan
     * yields false.
     */
    fun hasDashSegmentCountMethod(): Boolean {
        // a getSegmentCount that returns long marks 2.14
        try {
            DashWrappingSegmentIndex::class.java.declaredMethods.forEach {
                // For a primitive return type, Class.toString() gives the bare name, so a long
                // return prints as "long".
                if (it.name == "getSegmentCount" && it.returnType.toString() == "long") {
                    return true
                }
            }
        } catch (e: Exception) {
        }

        return false
    }

    /**
     * Returns an empty string when DashMediaSource is absent or no probe matches, which covers
     * releases older than 2.13.
     */
    fun getDashVersion(): String {
        // each branch probes for a member that first appears in that release, newest first
        return if (!isClassAvailable("com.google.android.exoplayer2.source.dash.DashMediaSource")) {
            ""
        } else if (hasMethod("com.google.android.exoplayer2.source.dash.DashMediaSource\$Factory", "setCmcdConfigurationFactory")) {
            "2.19"
        } else if (hasMethod("com.google.android.exoplayer2.source.dash.manifest.DashManifestParser", "parseDtsxChannelConfiguration")) {
            "2.18"
        } else if (hasMethod("com.google.android.exoplayer2.source.dash.DashMediaSource", "updateLiveConfiguration")) {
            "2.17"
        } else if (hasMethod("com.google.android.exoplayer2.source.dash.DashUtil", "resolveCacheKey")) {
            "2.16"
        } else if (hasField("com.google.android.exoplayer2.source.dash.DashMediaSource", "baseUrlExclusionList")) {
            "2.15"
        } else if (hasDashSegmentCountMethod()) {
            "2.14"
        } else if (hasField("com.google.android.exoplayer2.source.dash.DashMediaSource", "liveConfiguration")) {
            "2.13"
        } else {
            ""
        }
    }

    /**
     * Looks only at methods declared on that exact class, not inherited ones, and any overload
     * with that name counts.
     */
    fun hasMethod(className: String, methodName: String): Boolean {
        try {
            val methods = Class.forName(className).declaredMethods

            for (method in methods) {
                if (method.name == methodName) {
                    return true
                }
            }
            return false
        } catch (e: Exception) {
            // the class is missing, for example in an app without this dependency
            return false
        } catch (n: NoClassDefFoundError) {
            // NoClassDefFoundError is an Error, not an Exception, so the first catch would not
            // take it.
            return false
        }
    }

    /**
     * Unlike hasMethod and hasField, this logs a warning when the class can't be loaded.
     */
    fun isClassAvailable(className: String): Boolean {
        try {
            Class.forName(className)
        } catch (e: Exception) {
            // the class is missing, for example in an app without this dependency
            AppLog.warning(TAG, "Class $className in not available", e)
            return false
        } catch (n: NoClassDefFoundError) {
            AppLog.warning(TAG, "Class $className is not found", n)
            return false
        }
        return true
    }

    /**
     * Works like hasMethod but over declared fields of any visibility, again ignoring inherited
     * ones.
     */
    fun hasField(newClassName: String, newFieldName: String): Boolean {
        try {
            val places = Class.forName(newClassName).declaredFields

            for (it in places) {
                if (it.name == newFieldName) {
                    return true
                }
            }
            return false
        } catch (e: Exception) {
            // the class is missing, for example in an app without this dependency
            return false
        } catch (n: NoClassDefFoundError) {
            return false
        }
    }


    /**
     * Returns an empty string when HlsMediaSource is missing or no probe matches; if VERSION_INT
     * can't be read it counts as 0, so a build with the live configuration method is reported as
     * 2.17.
     */
    fun getHlsVersion(): String {
        // each branch probes for a member that first appears in that release, newest first; 2.18
        // and 2.17 share the live configuration probe, so the library's version tells them apart
        return if (!isClassAvailable("com.google.android.exoplayer2.source.hls.HlsMediaSource")) {
            ""
        } else if (hasMethod("com.google.android.exoplayer2.source.hls.HlsMediaSource\$Factory", "setTimestampAdjusterInitializationTimeoutMs")) {
            "2.19"
        } else if (hasHlsLiveConfigurationMethod() && getVersionInt() >= 2018000) {
            "2.18"
        } else if (hasHlsLiveConfigurationMethod()) {
            "2.17"
        } else if (hasField("com.google.android.exoplayer2.source.hls.HlsMediaSource", "localConfiguration")) {
            "2.16"
        } else if (hasMethod("com.google.android.exoplayer2.source.hls.HlsMediaSource", "createTimelineForLive")) {
            "2.15"
        } else if (hasMethod("com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory", "addFileTypeIfValidAndNotPresent")) {
            "2.14"
        } else if (hasField("com.google.android.exoplayer2.source.hls.HlsMediaSource", "elapsedRealTimeOffsetMs")) {
            "2.13"
        } else {
            ""
        }
    }

    companion object {
        private const val TAG = "ExoplayerVersionChecker"
    }
}

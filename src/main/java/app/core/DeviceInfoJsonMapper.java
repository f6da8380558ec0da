/*
 * Converts a device-information record into a flat JSONObject with fixed upper-case keys. Core
 * fields are written unconditionally, while most nullable fields are written only when present, so
 * absent data shows up as a missing key rather than a JSON null. Booleans become 1 or 0. The five
 * permission flags go through toPermissionCode, which gives 0 for granted, -1 for denied and an
 * omitted key for unknown. Any throwable from the body, including the checked JSONException that
 * put can raise, is rethrown unchanged through sneakyThrow.
 */
package app.core;

import app.collections.Intrinsics;
import app.lang.UnhandledCaseException;
import org.json.JSONObject;

public final class DeviceInfoJsonMapper implements JsonMapper {
    /**
     * The mapper has no fields, so each call builds a fresh object that depends only on its input.
     */
    @Override
    public final Object toJson(Object obj) {
        try {
            // Any argument that is not a DeviceInfo throws ClassCastException here, and the outer
            // catch rethrows it as is.
            DeviceInfo deviceInfo = (DeviceInfo) obj;

            Intrinsics.checkNotNullParameter(deviceInfo, "input");
            JSONObject jSONObject = new JSONObject();
            // These nine keys are always written; if any object-typed value among them is null,
            // JSONObject.put removes the key instead of storing null.
            jSONObject.put("MODEL", deviceInfo.model);
            jSONObject.put("MANUFACTURER", deviceInfo.manufacturer);
            jSONObject.put("TOS_APP_VERSION_CODE", deviceInfo.tosAppVersionCode);
            jSONObject.put("PHONE_TYPE", deviceInfo.phoneType);
            jSONObject.put("TOS_TIME", deviceInfo.tosTime);
            jSONObject.put("CLIENT_CODE", deviceInfo.clientCode);
            jSONObject.put("DEVICE_ID_TIME", deviceInfo.deviceIdTime);
            jSONObject.put("PACKAGE_NAME", deviceInfo.packageName);
            jSONObject.put("ANDROID_TARGET_SDK", deviceInfo.androidTargetSdk);
            String str = deviceInfo.manufacturerCode;
            // Both checks receive the newly built object and a literal key, values that are never
            // null; they repeat the guard of the put-if-not-null shape used for each optional key
            // below.
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("MANUFACTURER_CODE", "key");
            // Optional strings follow one shape of read, check and put, so a null manufacturer
            // code leaves MANUFACTURER_CODE out entirely.
            if (str != null) {
                jSONObject.put("MANUFACTURER_CODE", str);
            }
            String str2 = deviceInfo.tosNetworkId;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("TOS_NETWORK_ID", "key");
            if (str2 != null) {
                jSONObject.put("TOS_NETWORK_ID", str2);
            }
            String str3 = deviceInfo.tosNetworkIdSim;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("TOS_NETWORK_ID_SIM", "key");
            if (str3 != null) {
                jSONObject.put("TOS_NETWORK_ID_SIM", str3);
            }
            String str4 = deviceInfo.typeAllocationCode;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("TYPE_ALLOCATION_CODE", "key");
            if (str4 != null) {
                jSONObject.put("TYPE_ALLOCATION_CODE", str4);
            }
            // Permission flags are tri-state, so a denied fine-location permission gives
            // PM_ACCESS_FINE_LOCATION = -1, while an unknown one gives no key.
            Integer permissionCode = toPermissionCode(deviceInfo.pmReadPhoneState);
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("PM_READ_PHONE_STATE", "key");
            if (permissionCode != null) {
                jSONObject.put("PM_READ_PHONE_STATE", permissionCode.intValue());
            }
            Integer permissionCode2 = toPermissionCode(deviceInfo.pmReadBasicPhoneState);
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("PM_READ_BASIC_PHONE_STATE", "key");
            if (permissionCode2 != null) {
                jSONObject.put("PM_READ_BASIC_PHONE_STATE", permissionCode2.intValue());
            }
            Integer permissionCode3 = toPermissionCode(deviceInfo.pmAccessFineLocation);
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("PM_ACCESS_FINE_LOCATION", "key");
            if (permissionCode3 != null) {
                jSONObject.put("PM_ACCESS_FINE_LOCATION", permissionCode3.intValue());
            }
            Integer permissionCode4 = toPermissionCode(deviceInfo.pmAccessCoarseLocation);
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("PM_ACCESS_COARSE_LOCATION", "key");
            if (permissionCode4 != null) {
                jSONObject.put("PM_ACCESS_COARSE_LOCATION", permissionCode4.intValue());
            }
            Integer permissionCode5 = toPermissionCode(deviceInfo.pmAccessBackgroundLocation);
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("PM_ACCESS_BACKGROUND_LOCATION", "key");
            if (permissionCode5 != null) {
                jSONObject.put("PM_ACCESS_BACKGROUND_LOCATION", permissionCode5.intValue());
            }
            // These feature switches are primitive booleans, so they are always present as 1 for
            // enabled or 0 for disabled.
            jSONObject.put("IS_CORE_ENABLED", deviceInfo.isCoreEnabled ? 1 : 0);
            jSONObject.put("IS_SPEED_CELL_ENABLED", deviceInfo.isSpeedCellEnabled ? 1 : 0);
            jSONObject.put("IS_SPEED_WIFI_ENABLED", deviceInfo.isSpeedWifiEnabled ? 1 : 0);
            jSONObject.put("TOS_GOOGLE_PLAY_SERVICES_VERSION", deviceInfo.tosGooglePlayServicesVersion);
            String str5 = deviceInfo.tosSbNetworkId;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("TOS_SB_NETWORK_ID", "key");
            if (str5 != null) {
                jSONObject.put("TOS_SB_NETWORK_ID", str5);
            }
            String str6 = deviceInfo.tosNetworkName;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("TOS_NETWORK_NAME", "key");
            if (str6 != null) {
                jSONObject.put("TOS_NETWORK_NAME", str6);
            }
            String str7 = deviceInfo.tosNetworkNameSim;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("TOS_NETWORK_NAME_SIM", "key");
            if (str7 != null) {
                jSONObject.put("TOS_NETWORK_NAME_SIM", str7);
            }
            // Coordinates use put with a double, which throws JSONException for NaN or infinite
            // values; that exception leaves the method through the catch below.
            Double d = deviceInfo.tosLatitude;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("TOS_LATITUDE", "key");
            if (d != null) {
                jSONObject.put("TOS_LATITUDE", d.doubleValue());
            }
            Double d2 = deviceInfo.tosLongitude;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("TOS_LONGITUDE", "key");
            if (d2 != null) {
                jSONObject.put("TOS_LONGITUDE", d2.doubleValue());
            }
            // A missing phone count is replaced by -1, so valueOf is never null and PHONE_COUNT is
            // always written; for example null gives -1 and 2 gives 2.
            Integer num = deviceInfo.phoneCount;
            Integer valueOf = Integer.valueOf(num == null ? -1 : num.intValue());
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("PHONE_COUNT", "key");
            if (valueOf != null) {
                jSONObject.put("PHONE_COUNT", valueOf.intValue());
            }
            jSONObject.put("SDK_GENERATION", deviceInfo.sdkGeneration);
            String str8 = deviceInfo.socManufacturer;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("SOC_MANUFACTURER", "key");
            if (str8 != null) {
                jSONObject.put("SOC_MANUFACTURER", str8);
            }
            String str9 = deviceInfo.socModel;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("SOC_MODEL", "key");
            if (str9 != null) {
                jSONObject.put("SOC_MODEL", str9);
            }
            String str10 = deviceInfo.sku;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("SKU", "key");
            if (str10 != null) {
                jSONObject.put("SKU", str10);
            }
            String str11 = deviceInfo.odmSku;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("ODM_SKU", "key");
            if (str11 != null) {
                jSONObject.put("ODM_SKU", str11);
            }
            String str12 = deviceInfo.tags;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("TAGS", "key");
            if (str12 != null) {
                jSONObject.put("TAGS", str12);
            }
            // Byte totals are written as longs, which keeps values above the int range intact, for
            // example 8589934592.
            Long l = deviceInfo.deviceRamTotalBytes;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("DEVICE_RAM_TOTAL_BYTES", "key");
            if (l != null) {
                jSONObject.put("DEVICE_RAM_TOTAL_BYTES", l.longValue());
            }
            Long l2 = deviceInfo.deviceStorageTotalBytes;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("DEVICE_STORAGE_TOTAL_BYTES", "key");
            if (l2 != null) {
                jSONObject.put("DEVICE_STORAGE_TOTAL_BYTES", l2.longValue());
            }
            String str13 = deviceInfo.deviceLanguage;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("DEVICE_LANGUAGE", "key");
            if (str13 != null) {
                jSONObject.put("DEVICE_LANGUAGE", str13);
            }
            String str14 = deviceInfo.deviceCountryCode;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("DEVICE_COUNTRY_CODE", "key");
            if (str14 != null) {
                jSONObject.put("DEVICE_COUNTRY_CODE", str14);
            }
            String str15 = deviceInfo.deviceUserAgent;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("DEVICE_USER_AGENT", "key");
            if (str15 != null) {
                jSONObject.put("DEVICE_USER_AGENT", str15);
            }
            // The two screen dimensions are checked separately, so one can appear without the
            // other.
            Integer num2 = deviceInfo.screenWidthLandscape;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("SCREEN_WIDTH_LANDSCAPE", "key");
            if (num2 != null) {
                jSONObject.put("SCREEN_WIDTH_LANDSCAPE", num2.intValue());
            }
            Integer num3 = deviceInfo.screenHeightLandscape;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("SCREEN_HEIGHT_LANDSCAPE", "key");
            if (num3 != null) {
                jSONObject.put("SCREEN_HEIGHT_LANDSCAPE", num3.intValue());
            }
            String str16 = deviceInfo.hardware;
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            Intrinsics.checkNotNullParameter("HARDWARE", "key");
            if (str16 != null) {
                jSONObject.put("HARDWARE", str16);
            }
            // SDK_PROCESS uses the same 1/0 boolean encoding; SDK_PID is always written.
            jSONObject.put("SDK_PROCESS", deviceInfo.sdkProcess ? 1 : 0);
            jSONObject.put("SDK_PID", deviceInfo.sdkPid);

            return jSONObject;
        } catch (Throwable th) {
            // sneakyThrow never returns normally; the throw keyword only tells the compiler that
            // this path ends here.
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns a boxed code so that callers can tell the unknown case, null, apart from the two
     * written values, 0 and -1.
     */
    public final Integer toPermissionCode(Boolean bool) {
        if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
            return 0;
        }
        if (Intrinsics.areEqual(bool, Boolean.FALSE)) {
            return -1;
        }
        if (bool == null) {
            return null;
        }
        // Reached only for a non-null argument that areEqual matches with neither Boolean
        // constant.
        throw new UnhandledCaseException();
    }

    // Rethrows checked JSON exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

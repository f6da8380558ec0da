/*
 * Reads radio, SIM, subscription and cell details for one subscription from TelephonyManager and
 * related platform services, and returns most of them as nullable boxed values or strings so that
 * "not available" differs from a real reading. Each getter first checks the SDK level through
 * deviceSdk and, for some, flags from permissionChecker, then asks the manager or a repository.
 * Per-technology cell values come from getCellsInfo, and one of the find helpers then picks the
 * first registered cell of the wanted type. Service-state values come from the serviceState field
 * of phoneStateRepository. All fields are final, so no call order is required.
 */
package app.core;

import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import cells.CellsInfoChangedListener;
import network.NetworkGeneration;
import nr.NrStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

public final class TelephonyInfoReader {

    public final ApiLevel deviceSdk;
    public final DeviceInfo parentApplication;
    /**
     * May be null: nearly every getter checks it and falls back to null, -1, 0, false or a
     * platform default. getCellsInfo passes it on unchecked.
     */
    public final TelephonyManager telephonyManager;
    /**
     * Dereferenced without a null check in many getters, so it must be non-null. Its flags are
     * Boolean and may be null, and getters read null differently: Boolean.TRUE.equals treats null
     * as false, while !Boolean.FALSE.equals treats it as true.
     */
    public final DeviceCapabilities permissionChecker;
    public final TelephonySubscriptions telephonySubscriptions;
    /**
     * May be null: addCellsInfoListener and every serviceState reader check it first and then do
     * nothing or return null or an empty list.
     */
    public final PhoneStateRepository phoneStateRepository;
    public final NetworkStateRepository networkStateRepository;
    public final NetworkGenerationChecker networkGenerationChecker;
    public final CellsInfoRepository cellsInfoRepository;
    /**
     * Used to build the preferred-APN query in getApnName and to look up a SIM slot in
     * getNetworkCountryIso. A value of -1 or below skips the APN query.
     */
    public final int subscriptionId;
    /**
     * Supplies the inclusive nrArfcnMin and nrArfcnMax bounds read by isNrArfcnInRange.
     */
    public final CellConfig cellConfig;
    public final ContentResolver contentResolver;
    public final PackageManager packageManager;
    public final ConnectivityManager connectivityManager;
    /**
     * Matches any of three key spellings, then optional spaces, '=', optional spaces and a literal
     * true or false. Group 2 captures the boolean. For example, "isUsingCarrierAggregation = true"
     * gives group 1 "isUsingCarrierAggregation" and group 2 "true".
     */
    public final Pattern carrierAggregationPattern;

    public TelephonyInfoReader(
        ApiLevel deviceSdk,
        DeviceInfo parentApplication,
        TelephonyManager telephonyManager,
        DeviceCapabilities permissionChecker,
        TelephonySubscriptions telephonySubscriptions,
        PhoneStateRepository phoneStateRepository,
        NetworkStateRepository networkStateRepository,
        NetworkGenerationChecker networkGenerationChecker,
        CellsInfoRepository cellsInfoRepository,
        int subscriptionId,
        CellConfig cellConfig,
        ContentResolver contentResolver,
        PackageManager packageManager,
        ConnectivityManager connectivityManager
    ) {
        this.deviceSdk = deviceSdk;
        this.parentApplication = parentApplication;
        this.telephonyManager = telephonyManager;
        this.permissionChecker = permissionChecker;
        this.telephonySubscriptions = telephonySubscriptions;
        this.phoneStateRepository = phoneStateRepository;
        this.networkStateRepository = networkStateRepository;
        this.networkGenerationChecker = networkGenerationChecker;
        this.cellsInfoRepository = cellsInfoRepository;
        this.subscriptionId = subscriptionId;
        this.cellConfig = cellConfig;
        this.contentResolver = contentResolver;
        this.packageManager = packageManager;
        this.connectivityManager = connectivityManager;
        // Compiled once here because Pattern is immutable and can be reused by any number of
        // matchers.
        this.carrierAggregationPattern = Pattern.compile(
            "(mIsUsingCarrierAggregation|isUsingCarrierAggregation|" +
                "IsUsingCarrierAggregation)\\s*=\\s*(true|false)"
        );
    }

    public final int phoneCount() {
        // Returns the primitive -1, not null, when the SDK check fails or there is no manager.
        // Callers must test for -1 rather than null.
        if (this.deviceSdk.isApiAtLeast23()) {
            if (this.telephonyManager != null) {
                return this.telephonyManager.getPhoneCount();
            }
        }
        return -1;
    }

    public final Integer getWcdmaPsc() {
        // Needs both this SDK check and a registered WCDMA cell in the current list. Otherwise it
        // returns null.
        if (this.deviceSdk.isApiAtLeast18()) {
            CellIdentityWcdma wcdma = this.findWcdmaCellIdentity(this.getCellsInfo());
            if (wcdma != null) {
                return wcdma.getPsc();
            }
        }
        return null;
    }

    public final String getAvailablePremiumCapabilities() {
        // Runs only on API 33 and up while isAppInactive is exactly TRUE. A null flag counts as
        // false and yields null.
        if (this.deviceSdk.isApiAtLeast33() && Boolean.TRUE.equals(this.permissionChecker.isAppInactive())) {
            List<Integer> capabilities = new ArrayList<>();
            try {
                // Each constant is unboxed through Number, so the set may hold any numeric wrapper
                // type. A missing manager adds nothing, and the result is then "[]".
                Iterator<?> iterator = TelephonyConstants.PREMIUM_CAPABILITIES.iterator();
                while (iterator.hasNext()) {
                    int capability = ((Number) iterator.next()).intValue();
                    if (this.telephonyManager != null
                            && this.telephonyManager.isPremiumCapabilityAvailableForPurchase(capability)) {
                        capabilities.add(capability);
                    }
                }
                // List.toString separates items with a comma and a space, so capabilities 2 and 5
                // give "[2, 5]". When none are available the result is "[]", which is not null.
                return capabilities.toString();
            } catch (IllegalStateException e) {
                AppLog.warn("Telephony", e.getMessage());
                // Return what was collected before the failure, if anything
                if (!capabilities.isEmpty()) {
                    return capabilities.toString();
                }
            }
        }
        return null;
    }

    public final String getEquivalentHomePlmns() {
        try {
            if (this.deviceSdk.isApiAtLeast31() && Boolean.TRUE.equals(this.permissionChecker.isPowerSaveMode())) {
                // A null manager and a null list from the manager both become an empty list, and
                // an empty list returns null below.
                List<String> equivalentHomePlmns = this.telephonyManager == null
                    ? null
                    : this.telephonyManager.getEquivalentHomePlmns();
                if (equivalentHomePlmns == null) {
                    equivalentHomePlmns = Collections.emptyList();
                }
                if (!equivalentHomePlmns.isEmpty()) {
                    // Joins with a bare comma, unlike the ", " of List.toString used elsewhere, so
                    // "A" and "B" give "[A,B]".
                    return "[" + String.join(",", equivalentHomePlmns) + "]";
                }
            }
        } catch (Exception e) {
            AppLog.error("Telephony", e);
        }
        return null;
    }

    /**
     * Scans in list order and returns the first CDMA cell that isRegistered. Unregistered
     * neighbour cells are skipped. The raw list is cast unchecked, so an element that is not a
     * CellInfo throws ClassCastException during the loop.
     */
    public final CellIdentityCdma findCdmaCellIdentity(List cellsInfo) {
        for (CellInfo info : (List<CellInfo>) cellsInfo) {
            if (info instanceof CellInfoCdma && info.isRegistered()) {
                return ((CellInfoCdma) info).getCellIdentity();
            }
        }
        return null;
    }

    public final Integer getWcdmaUarfcn() {
        if (this.deviceSdk.isApiAtLeast24()) {
            CellIdentityWcdma wcdma = this.findWcdmaCellIdentity(this.getCellsInfo());
            if (wcdma != null) {
                return wcdma.getUarfcn();
            }
        }
        return null;
    }

    public final Integer getActiveModemCount() {
        // Both the SDK check and the manager check yield null, so a null result cannot tell an old
        // platform apart from a missing manager.
        return this.deviceSdk.isApiAtLeast30() ?
            this.telephonyManager == null ? null : this.telephonyManager.getActiveModemCount() : null;
    }

    public final Integer getGsmArfcn() {
        if (this.deviceSdk.isApiAtLeast24()) {
            CellIdentityGsm gsm = this.findGsmCellIdentity(this.getCellsInfo());
            if (gsm != null) {
                return gsm.getArfcn();
            }
        }
        return null;
    }

    /**
     * Does nothing when phoneStateRepository is null.
     */
    public final void addCellsInfoListener(CellsInfoChangedListener listener) {
        PhoneStateRepository repository = this.phoneStateRepository;
        if (repository != null) {
            // Holding listenersLock makes the contains check and the add one step for any other
            // code that synchronizes on the same lock, so the same listener is never added twice.
            synchronized (repository.listenersLock) {
                if (!repository.cellsInfoChangedListeners.contains(listener)) {
                    AppLog.debug("TelephonyPhoneStateRepo",
                        "addListener() adding CellsInfoChangedListener = " + listener);
                    repository.cellsInfoChangedListeners.add(listener);
                } else {
                    AppLog.info("TelephonyPhoneStateRepo",
                        "addListener() CellsInfoChangedListener already added = " + listener);
                }
            }
        }
    }

    /**
     * True when the NR state equals the value of NOT_RESTRICTED or CONNECTED, or when
     * getNetworkType maps to the FIVE_G class. Objects.equals makes a null NR state simply fail
     * the first two tests. getNetworkType is still evaluated even when the NR state alone would
     * decide.
     */
    public final boolean is5gConnected() {
        NetworkGenerationChecker checker = this.networkGenerationChecker;
        int networkType = this.getNetworkType();
        Integer nrState = checker.getNrState();
        return Objects.equals(nrState, NrStatus.State.NOT_RESTRICTED.getValue())
            || Objects.equals(nrState, NrStatus.State.CONNECTED.getValue())
            || checker.getNetworkClass(networkType) == NetworkGeneration.FIVE_G;
    }

    public final String getServiceStateString() {
        PhoneStateRepository repository = this.phoneStateRepository;
        if (repository != null) {
            // The field is read once into a local, so the null check and toString act on the same
            // object even if the repository replaces it.
            ServiceState serviceState = repository.serviceState;
            if (serviceState != null) {
                return serviceState.toString();
            }
        }
        return null;
    }

    public final Integer getGsmAsuLevel() {
        // This getter has no SDK check, unlike the WCDMA getters. It returns null only when no
        // registered GSM cell exists.
        CellSignalStrengthGsm gsm = this.findGsmSignalStrength(this.getCellsInfo());
        return gsm != null ? Integer.valueOf(gsm.getAsuLevel()) : null;
    }

    /**
     * Same first-registered-cell scan as the CDMA helper, here for GSM identities. An empty list
     * returns null.
     */
    public final CellIdentityGsm findGsmCellIdentity(List cellsInfo) {
        for (CellInfo info : (List<CellInfo>) cellsInfo) {
            if (info instanceof CellInfoGsm && info.isRegistered()) {
                return ((CellInfoGsm) info).getCellIdentity();
            }
        }
        return null;
    }

    public final Boolean isDataCapable() {
        // Requires API 31 and the system feature "android.hardware.telephony.data". packageManager
        // is dereferenced here without a check.
        if (this.deviceSdk.isApiAtLeast31()
                && this.packageManager.hasSystemFeature("android.hardware.telephony.data")) {
            if (this.telephonyManager != null) {
                return this.telephonyManager.isDataCapable();
            }
        }
        return null;
    }

    public final Boolean isSlicingSupported() {
        if (this.deviceSdk.isApiAtLeast31()) {
            try {
                if (this.telephonyManager != null) {
                    // The capability is passed as this literal string. Any IllegalStateException
                    // from the manager turns into null, the same result as an old SDK or a missing
                    // manager.
                    return this.telephonyManager.isRadioInterfaceCapabilitySupported(
                        "CAPABILITY_SLICING_CONFIG_SUPPORTED");
                }
            } catch (IllegalStateException e) {
                // Capability unknown in this state
            }
        }
        return null;
    }

    public final Integer getGsmBsic() {
        // The BSIC is read only on API 24 and up, from the first registered GSM cell.
        if (this.deviceSdk.isApiAtLeast24()) {
            CellIdentityGsm gsm = this.findGsmCellIdentity(this.getCellsInfo());
            if (gsm != null) {
                return gsm.getBsic();
            }
        }
        return null;
    }

    public final String getApnName() {
        int simState = this.getSimState();
        // getSimState returns SIM_STATE_UNKNOWN when the manager is null, so a missing manager
        // also stops here with null.
        if (simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN) {
            return null;
        }
        String apnName = null;
        if (deviceSdk.isApiAtLeast30()) {
            // On API 30 and up the APN comes from the extra info of the active NetworkInfo. If
            // there is no active network the result is null.
            NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();
            apnName = networkInfo != null ? networkInfo.getExtraInfo() : null;
        } else if (deviceSdk.isApiAtLeast18()) {
            int subId = this.subscriptionId;
            if (subId > -1) {
                String uriStr = String.format(Locale.ENGLISH, "subId/%d", subId);
                // try-with-resources closes the cursor on every path. It also accepts a null
                // cursor, which the check below handles.
                try (Cursor cursor = this.contentResolver.query(
                    Uri.withAppendedPath(Uri.parse("content://telephony/carriers/preferapn"),
                        uriStr),
                    new String[]{"apn"},
                    null,
                    null,
                    null
                )) {
                    // Only the first row is read. An empty or null cursor gives null.
                    if (cursor != null && cursor.moveToFirst()) {
                        int colIdx = cursor.getColumnIndex("apn");
                        apnName = cursor.getString(colIdx);
                    } else {
                        apnName = null;
                    }
                }
            }
        }

        // An empty APN string becomes null, so callers only ever see null or a non-empty name.
        // Below API 18 nothing is queried and the result is null.
        boolean isEmpty = apnName != null && apnName.length() == 0;
        return isEmpty ? null : apnName;
    }

    public final Boolean isDataConnectionAllowed() {
        // Gated on canUseCellularData; see that method for how the flags and SDK level combine.
        if (this.canUseCellularData()) {
            if (this.telephonyManager != null) {
                return this.telephonyManager.isDataConnectionAllowed();
            }
        }
        return null;
    }

    /**
     * Returns the identity of the first registered LTE cell in list order, or null.
     */
    public final CellIdentityLte findLteCellIdentity(List cellsInfo) {
        for (CellInfo info : (List<CellInfo>) cellsInfo) {
            if (info instanceof CellInfoLte && info.isRegistered()) {
                return ((CellInfoLte) info).getCellIdentity();
            }
        }
        return null;
    }

    public final Integer getCellId() {
        Integer cellId = null;
        // On API 18 and up only a registered GSM cell supplies the ID, so a device that sees only
        // LTE or WCDMA cells gets null here.
        if (this.deviceSdk.isApiAtLeast18()) {
            CellIdentityGsm gsm = this.findGsmCellIdentity(this.getCellsInfo());
            if (gsm != null) {
                cellId = gsm.getCid();
            }
        } else {
            CellLocation location = this.telephonyManager == null ? null : this.telephonyManager.getCellLocation();
            GsmCellLocation gsmLocation;
            // On older levels the legacy cell location is used only when isLocationEnabled is true
            // and the location is a GsmCellLocation. Any other location type gives null.
            if (this.permissionChecker.isLocationEnabled() && location instanceof GsmCellLocation) {
                gsmLocation = (GsmCellLocation) location;
            } else {
                gsmLocation = null;
            }
            if (gsmLocation != null) {
                cellId = gsmLocation.getCid();
            }
        }
        return cellId;
    }

    public final Integer getCdmaAsuLevel() {
        CellSignalStrengthCdma cdma = this.findCdmaSignalStrength(this.getCellsInfo());
        return cdma != null ? Integer.valueOf(cdma.getAsuLevel()) : null;
    }

    public final Boolean isDataEnabled() {
        // Any one of the three flags being exactly TRUE is enough, and the SDK level must also be
        // at least 26. Null flags count as false.
        if ((Boolean.TRUE.equals(this.permissionChecker.isPowerSaveMode())
                || Boolean.TRUE.equals(this.permissionChecker.isAppInactive())
                || Boolean.TRUE.equals(this.permissionChecker.isAppForeground()))
                && this.deviceSdk.isApiAtLeast26()) {
            if (this.telephonyManager != null) {
                return this.telephonyManager.isDataEnabled();
            }
        }
        return null;
    }

    public final Integer getSimCarrierId() {
        // The nested conditional gives null both below API 28 and when there is no manager.
        return this.deviceSdk.isApiAtLeast28() ?
                this.telephonyManager == null ? null : this.telephonyManager.getSimCarrierId() : null;
    }

    public final CellIdentityWcdma findWcdmaCellIdentity(List cellsInfo) {
        // This helper checks the SDK itself, in addition to the same check in its callers. Below
        // API 18 it returns null without reading the list.
        if (this.deviceSdk.isApiAtLeast18()) {
            for (CellInfo info : (List<CellInfo>) cellsInfo) {
                if (info instanceof CellInfoWcdma && info.isRegistered()) {
                    return ((CellInfoWcdma) info).getCellIdentity();
                }
            }
        }
        return null;
    }

    public final Integer getCdmaBasestationId() {
        // CDMA identity getters have no SDK check and return null when no registered CDMA cell
        // exists.
        CellIdentityCdma cdma = this.findCdmaCellIdentity(this.getCellsInfo());
        return cdma != null ? Integer.valueOf(cdma.getBasestationId()) : null;
    }

    public final String getSimCarrierIdName() {
        // getSimCarrierIdName returns a CharSequence, so the cast here turns it into the String
        // this method declares.
        return this.deviceSdk.isApiAtLeast28()
            ? this.telephonyManager != null ? (String) this.telephonyManager.getSimCarrierIdName() : null
            : null;
    }

    /**
     * Returns the signal strength of the first registered CDMA cell, or null. The EVDO getters
     * below also read this CDMA strength object.
     */
    public final CellSignalStrengthCdma findCdmaSignalStrength(List cellsInfo) {
        for (CellInfo info : (List<CellInfo>) cellsInfo) {
            if (info instanceof CellInfoCdma && info.isRegistered()) {
                return ((CellInfoCdma) info).getCellSignalStrength();
            }
        }
        return null;
    }

    public final Integer getCdmaDbm() {
        CellSignalStrengthCdma cdma = this.findCdmaSignalStrength(this.getCellsInfo());
        return cdma != null ? Integer.valueOf(cdma.getCdmaDbm()) : null;
    }

    public final String getGroupIdLevel1() {
        // Requires API 18, isPowerSaveMode exactly TRUE, and a SIM state equal to 5. All three
        // must hold.
        if (this.deviceSdk.isApiAtLeast18()
                && Boolean.TRUE.equals(this.permissionChecker.isPowerSaveMode())
                && this.getSimState() == 5) {
            if (this.telephonyManager != null) {
                return this.telephonyManager.getGroupIdLevel1();
            }
        }
        return null;
    }

    /**
     * Picks signal strength from the first registered GSM cell, so it matches the identity that
     * findGsmCellIdentity returns from the same list.
     */
    public final CellSignalStrengthGsm findGsmSignalStrength(List cellsInfo) {
        for (CellInfo info : (List<CellInfo>) cellsInfo) {
            if (info instanceof CellInfoGsm && info.isRegistered()) {
                return ((CellInfoGsm) info).getCellSignalStrength();
            }
        }
        return null;
    }

    public final Integer getCdmaEcio() {
        CellSignalStrengthCdma cdma = this.findCdmaSignalStrength(this.getCellsInfo());
        return cdma != null ? Integer.valueOf(cdma.getCdmaEcio()) : null;
    }

    public final String getSimOperator() {
        // Returns whatever the manager reports, with no SDK gate. It is null only when there is no
        // manager.
        return this.telephonyManager == null ? null : this.telephonyManager.getSimOperator();
    }

    /**
     * Returns the signal strength of the first registered LTE cell in list order, or null.
     */
    public final CellSignalStrengthLte findLteSignalStrength(List cellsInfo) {
        for (CellInfo info : (List<CellInfo>) cellsInfo) {
            if (info instanceof CellInfoLte && info.isRegistered()) {
                return ((CellInfoLte) info).getCellSignalStrength();
            }
        }
        return null;
    }

    public final Integer getEvdoDbm() {
        CellSignalStrengthCdma cdma = this.findCdmaSignalStrength(this.getCellsInfo());
        return cdma != null ? Integer.valueOf(cdma.getEvdoDbm()) : null;
    }

    public final String getSimOperatorName() {
        return this.telephonyManager == null ? null : this.telephonyManager.getSimOperatorName();
    }

    /**
     * Like findWcdmaCellIdentity, this returns null below API 18 whatever the list holds.
     */
    public final CellSignalStrengthWcdma findWcdmaSignalStrength(List cellsInfo) {
        if (this.deviceSdk.isApiAtLeast18()) {
            for (CellInfo info : (List<CellInfo>) cellsInfo) {
                if (info instanceof CellInfoWcdma && info.isRegistered()) {
                    return ((CellInfoWcdma) info).getCellSignalStrength();
                }
            }
        }
        return null;
    }

    public final Integer getEvdoEcio() {
        CellSignalStrengthCdma cdma = this.findCdmaSignalStrength(this.getCellsInfo());
        return cdma != null ? Integer.valueOf(cdma.getEvdoEcio()) : null;
    }

    public final Integer getGsmDbm() {
        // Each cell getter calls getCellsInfo again, so values from two getters need not come from
        // the same cell list.
        CellSignalStrengthGsm gsm = this.findGsmSignalStrength(this.getCellsInfo());
        return gsm != null ? Integer.valueOf(gsm.getDbm()) : null;
    }

    public final Integer getSimSpecificCarrierId() {
        // Requires API 29, and null otherwise or when there is no manager.
        return this.deviceSdk.isApiAtLeast29() ?
                this.telephonyManager == null ? null :
                        this.telephonyManager.getSimSpecificCarrierId() : null;
    }

    public final boolean isNetworkRoaming() {
        // Returns false when there is no manager, so "not roaming" and "unknown" look the same to
        // callers.
        return this.telephonyManager != null ? this.telephonyManager.isNetworkRoaming() : false;
    }

    public final Integer getEvdoLevel() {
        CellSignalStrengthCdma cdma = this.findCdmaSignalStrength(this.getCellsInfo());
        return cdma != null ? Integer.valueOf(cdma.getEvdoLevel()) : null;
    }

    public final Integer getGsmLac() {
        // LAC is read with no SDK check, from the first registered GSM cell.
        CellIdentityGsm gsm = this.findGsmCellIdentity(this.getCellsInfo());
        return gsm != null ? Integer.valueOf(gsm.getLac()) : null;
    }

    public final String getSimSpecificCarrierIdName() {
        return this.deviceSdk.isApiAtLeast29() ?
                this.telephonyManager == null ? null :
                        (String) this.telephonyManager.getSimSpecificCarrierIdName() : null;
    }

    public final boolean isNrArfcnInRange() {
        // Unlike the find helpers, this loop does not require isRegistered, so any NR cell in the
        // list can satisfy the range. Non-NR cells, and every cell below API 29, are skipped and
        // the loop moves on.
        for (CellInfo info : this.getCellsInfo()) {
            if (this.deviceSdk.isApiAtLeast29() && info instanceof CellInfoNr) {
                // An unconfigured range (both bounds zero) accepts any NR cell
                if (this.cellConfig.nrArfcnMin == 0L && this.cellConfig.nrArfcnMax == 0L) {
                    return true;
                }
                CellIdentityNr cellIdentity = (CellIdentityNr) ((CellInfoNr) info).getCellIdentity();
                // The comparison is done in long and both bounds are inclusive. With min 100 and
                // max 200, ARFCN 150 returns true at once, while 250 moves on to the next cell. If
                // no cell matches, the result is false.
                long nrArfcn = cellIdentity.getNrarfcn();
                if (this.cellConfig.nrArfcnMin <= nrArfcn && nrArfcn <= this.cellConfig.nrArfcnMax) {
                    return true;
                }
            }
        }
        return false;
    }

    public final Integer getEvdoSnr() {
        CellSignalStrengthCdma cdma = this.findCdmaSignalStrength(this.getCellsInfo());
        return cdma != null ? Integer.valueOf(cdma.getEvdoSnr()) : null;
    }

    public final Integer getGsmLevel() {
        CellSignalStrengthGsm gsm = this.findGsmSignalStrength(this.getCellsInfo());
        return gsm != null ? Integer.valueOf(gsm.getLevel()) : null;
    }

    public final int getSimState() {
        // Falls back to SIM_STATE_UNKNOWN when there is no manager. getApnName relies on this.
        return this.telephonyManager == null ? TelephonyManager.SIM_STATE_UNKNOWN : this.telephonyManager.getSimState();
    }

    public final Integer getGsmMcc() {
        CellIdentityGsm gsm = this.findGsmCellIdentity(this.getCellsInfo());
        return gsm != null ? Integer.valueOf(gsm.getMcc()) : null;
    }

    public final Integer getCdmaLatitude() {
        // CDMA latitude and longitude come from the same first registered CDMA identity. Each
        // getter fetches its own list, though.
        CellIdentityCdma cdma = this.findCdmaCellIdentity(this.getCellsInfo());
        return cdma != null ? Integer.valueOf(cdma.getLatitude()) : null;
    }

    public final Integer getGsmMnc() {
        CellIdentityGsm gsm = this.findGsmCellIdentity(this.getCellsInfo());
        return gsm != null ? Integer.valueOf(gsm.getMnc()) : null;
    }

    public final Integer getSupportedModemCount() {
        // Null both below API 30 and when there is no manager.
        if (this.deviceSdk.isApiAtLeast30()) {
            return this.telephonyManager == null ? null : this.telephonyManager.getSupportedModemCount();
        } else {
            return null;
        }
    }

    public final boolean canUseCellularData() {
        // Because && binds tighter than ||, this reads inactive OR ((powerSave OR foreground) AND
        // API 31). So isAppInactive being TRUE passes on any SDK level, while the other two flags
        // need API 31. All null flags count as false.
        return Boolean.TRUE.equals(this.permissionChecker.isAppInactive()) ||
            (Boolean.TRUE.equals(this.permissionChecker.isPowerSaveMode()) ||
            Boolean.TRUE.equals(this.permissionChecker.isAppForeground())) &&
            this.deviceSdk.isApiAtLeast31();
    }

    public final Integer getCdmaLevel() {
        CellSignalStrengthCdma cdma = this.findCdmaSignalStrength(this.getCellsInfo());
        return cdma != null ? Integer.valueOf(cdma.getCdmaLevel()) : null;
    }

    public final Integer getLteAsuLevel() {
        CellSignalStrengthLte lte = this.findLteSignalStrength(this.getCellsInfo());
        return lte != null ? Integer.valueOf(lte.getAsuLevel()) : null;
    }

    public final String getTypeAllocationCode() {
        // Requires API 29, and null otherwise or without a manager.
        return this.deviceSdk.isApiAtLeast29() ?
            this.telephonyManager == null ? null : this.telephonyManager.getTypeAllocationCode() : null;
    }

    public final Integer getLteConnectionStatus() {
        // The connection status comes from the first registered LTE cell. Null on older levels or
        // when no such cell exists.
        if (this.deviceSdk.isApiAtLeast28() && this.deviceSdk.isApiAtLeast28()) {
            for (CellInfo info : this.getCellsInfo()) {
                if (info instanceof CellInfoLte && info.isRegistered()) {
                    return ((CellInfoLte) info).getCellConnectionStatus();
                }
            }
        }
        return null;
    }

    public final Integer getCdmaLongitude() {
        CellIdentityCdma cdma = this.findCdmaCellIdentity(this.getCellsInfo());
        return cdma != null ? Integer.valueOf(cdma.getLongitude()) : null;
    }

    public final Integer getLteCi() {
        // LTE identity getters have no SDK check. They return null only when no registered LTE
        // cell exists.
        CellIdentityLte lte = this.findLteCellIdentity(this.getCellsInfo());
        return lte != null ? Integer.valueOf(lte.getCi()) : null;
    }

    public final Integer getVoiceNetworkType() {
        if (this.telephonyManager != null) {
            // An inactive flag of exactly TRUE returns the voice type on any SDK level.
            if (Boolean.TRUE.equals(this.permissionChecker.isAppInactive())) {
                return this.telephonyManager.getVoiceNetworkType();
            }
            // Otherwise a power-save flag that is TRUE or null passes, but only from API 24 up.
            // Only an explicit FALSE blocks it, and the result is then null.
            if (!Boolean.FALSE.equals(this.permissionChecker.isPowerSaveMode()) && this.deviceSdk.isApiAtLeast24()) {
                return this.telephonyManager.getVoiceNetworkType();
            }
        }
        return null;
    }

    public final Integer getLteDbm() {
        CellSignalStrengthLte lte = this.findLteSignalStrength(this.getCellsInfo());
        return lte != null ? Integer.valueOf(lte.getDbm()) : null;
    }

    public final Integer getCdmaNetworkId() {
        CellIdentityCdma cdma = this.findCdmaCellIdentity(this.getCellsInfo());
        return cdma != null ? Integer.valueOf(cdma.getNetworkId()) : null;
    }

    public final Integer getLteEarfcn() {
        // The EARFCN is read only from API 24 up.
        if (this.deviceSdk.isApiAtLeast24()) {
            CellIdentityLte lte = this.findLteCellIdentity(this.getCellsInfo());
            if (lte != null) {
                return lte.getEarfcn();
            }
        }
        return null;
    }

    public final Integer getWcdmaAsuLevel() {
        // Requires API 18 both here and inside findWcdmaSignalStrength.
        if (this.deviceSdk.isApiAtLeast18()) {
            CellSignalStrengthWcdma wcdma = this.findWcdmaSignalStrength(this.getCellsInfo());
            if (wcdma != null) {
                return wcdma.getAsuLevel();
            }
        }
        return null;
    }

    public final Integer getLteLevel() {
        CellSignalStrengthLte lte = this.findLteSignalStrength(this.getCellsInfo());
        return lte != null ? Integer.valueOf(lte.getLevel()) : null;
    }

    public final Integer getCdmaSystemId() {
        CellIdentityCdma cdma = this.findCdmaCellIdentity(this.getCellsInfo());
        return cdma != null ? Integer.valueOf(cdma.getSystemId()) : null;
    }

    public final Integer getLteMcc() {
        CellIdentityLte lte = this.findLteCellIdentity(this.getCellsInfo());
        return lte != null ? Integer.valueOf(lte.getMcc()) : null;
    }

    public final Integer getWcdmaCid() {
        if (this.deviceSdk.isApiAtLeast18()) {
            CellIdentityWcdma wcdma = this.findWcdmaCellIdentity(this.getCellsInfo());
            if (wcdma != null) {
                return wcdma.getCid();
            }
        }
        return null;
    }

    public final Integer getLteMnc() {
        CellIdentityLte lte = this.findLteCellIdentity(this.getCellsInfo());
        return lte != null ? Integer.valueOf(lte.getMnc()) : null;
    }

    /**
     * Below API 28 the result is null without touching the repository.
     */
    public final String getCellBandwidths() {
        if (!this.deviceSdk.isApiAtLeast28()) {
            return null;
        }
        PhoneStateRepository repository = this.phoneStateRepository;
        if (repository != null) {
            ServiceState serviceState = repository.serviceState;
            if (serviceState != null) {
                // A bandwidth array {5, 10} becomes "[5, 10]". A null array, a missing repository
                // or a missing service state gives null.
                int[] cellBandwidths = serviceState.getCellBandwidths();
                if (cellBandwidths != null) {
                    return Arrays.toString(cellBandwidths);
                }
            }
        }
        return null;
    }

    public final Integer getLtePci() {
        CellIdentityLte lte = this.findLteCellIdentity(this.getCellsInfo());
        return lte != null ? Integer.valueOf(lte.getPci()) : null;
    }

    public final Integer getWcdmaDbm() {
        if (this.deviceSdk.isApiAtLeast18()) {
            CellSignalStrengthWcdma wcdma = this.findWcdmaSignalStrength(this.getCellsInfo());
            if (wcdma != null) {
                return wcdma.getDbm();
            }
        }
        return null;
    }

    public final Integer getLteRsrq() {
        // RSRQ and RSSNR below are read only from API 26 up. The other LTE strength getters have
        // no SDK check.
        if (this.deviceSdk.isApiAtLeast26()) {
            CellSignalStrengthLte lte = this.findLteSignalStrength(this.getCellsInfo());
            if (lte != null) {
                return lte.getRsrq();
            }
        }
        return null;
    }

    public final List<CellInfo> getCellsInfo() {
        // Passes the manager through even when it is null. cellsInfoRepository is dereferenced
        // unchecked, and the find helpers iterate the result without a null check.
        return this.cellsInfoRepository.getCellsInfo(this.telephonyManager);
    }

    public final Integer getLteRssnr() {
        if (this.deviceSdk.isApiAtLeast26()) {
            CellSignalStrengthLte lte = this.findLteSignalStrength(this.getCellsInfo());
            if (lte != null) {
                return lte.getRssnr();
            }
        }
        return null;
    }

    public final Integer getWcdmaLac() {
        if (this.deviceSdk.isApiAtLeast18()) {
            CellIdentityWcdma wcdma = this.findWcdmaCellIdentity(this.getCellsInfo());
            if (wcdma != null) {
                return wcdma.getLac();
            }
        }
        return null;
    }

    public final Integer getLteTac() {
        CellIdentityLte lte = this.findLteCellIdentity(this.getCellsInfo());
        return lte != null ? Integer.valueOf(lte.getTac()) : null;
    }

    public final int getDataActivity() {
        // Falls back to DATA_ACTIVITY_NONE when there is no manager.
        return this.telephonyManager == null ? TelephonyManager.DATA_ACTIVITY_NONE : this.telephonyManager.getDataActivity();
    }

    public final Integer getLteTimingAdvance() {
        CellSignalStrengthLte lte = this.findLteSignalStrength(this.getCellsInfo());
        return lte != null ? Integer.valueOf(lte.getTimingAdvance()) : null;
    }

    public final Integer getWcdmaLevel() {
        if (this.deviceSdk.isApiAtLeast18()) {
            CellSignalStrengthWcdma wcdma = this.findWcdmaSignalStrength(this.getCellsInfo());
            if (wcdma != null) {
                return wcdma.getLevel();
            }
        }
        return null;
    }

    public final String getManufacturerCode() {
        // Requires API 29 and a manager, and null otherwise.
        if (this.deviceSdk.isApiAtLeast29()) {
            if (this.telephonyManager != null) {
                return this.telephonyManager.getManufacturerCode();
            }
        }
        return null;
    }

    public final String getDisabledDataReasons() {
        // Uses the same gate as isDataConnectionAllowed, see canUseCellularData.
        if (this.canUseCellularData()) {
            List<Integer> reasons = new ArrayList<>();
            try {
                Iterator<?> iterator = TelephonyConstants.DATA_ENABLED_REASONS.iterator();
                while (iterator.hasNext()) {
                    int reason = ((Number) iterator.next()).intValue();
                    // Collects the reasons for which data is not enabled. When every reason is
                    // enabled, or there is no manager, the result is "[]".
                    if (this.telephonyManager != null && !this.telephonyManager.isDataEnabledForReason(reason)) {
                        reasons.add(reason);
                    }
                }
                return reasons.toString();
            } catch (IllegalStateException e) {
                // Reasons cannot be read in this state
            }
        }
        return null;
    }

    public final String getNetworkCountryIso() {
        if (this.deviceSdk.isApiAtLeast30()) {
            // On API 30 and up, the slot of this subscription selects the per-slot country. If the
            // slot is unknown, the manager's default country is used.
            Integer slotIndex = this.telephonySubscriptions.getSlotIndex(this.subscriptionId);
            if (slotIndex != null) {
                return this.telephonyManager == null ? null : this.telephonyManager.getNetworkCountryIso(slotIndex);
            }
            return this.telephonyManager == null ? null : this.telephonyManager.getNetworkCountryIso();
        }
        return this.telephonyManager == null ? null : this.telephonyManager.getNetworkCountryIso();
    }

    public final Integer getWcdmaMcc() {
        if (this.deviceSdk.isApiAtLeast18()) {
            CellIdentityWcdma wcdma = this.findWcdmaCellIdentity(this.getCellsInfo());
            if (wcdma != null) {
                return wcdma.getMcc();
            }
        }
        return null;
    }

    public final String getNetworkOperator() {
        return this.telephonyManager == null ? null : this.telephonyManager.getNetworkOperator();
    }

    public final int getDataNetworkType() {
        // Uses the same flag rules as getVoiceNetworkType, but returns the primitive 0 instead of
        // null when no branch applies.
        if (this.telephonyManager != null) {
            if (Boolean.TRUE.equals(this.permissionChecker.isAppInactive())) {
                return this.telephonyManager.getDataNetworkType();
            }
            if (!Boolean.FALSE.equals(this.permissionChecker.isPowerSaveMode()) && this.deviceSdk.isApiAtLeast24()) {
                return this.telephonyManager.getDataNetworkType();
            }
        }
        return 0;
    }

    public final List getNetworkRegistrationInfoList() {
        List networkRegistrationInfoList;
        // Never returns null. Below API 30, or when no service state or list is available, it
        // returns an immutable empty list.
        if (this.deviceSdk.isApiAtLeast30()) {
            PhoneStateRepository repository = this.phoneStateRepository;
            ServiceState serviceState;
            if (repository != null && (serviceState = repository.serviceState) != null) {
                networkRegistrationInfoList = serviceState.getNetworkRegistrationInfoList();
            } else {
                networkRegistrationInfoList = null;
            }
            if (networkRegistrationInfoList == null) {
                networkRegistrationInfoList = Collections.emptyList();
            }
        } else {
            networkRegistrationInfoList = Collections.emptyList();
        }
        return networkRegistrationInfoList;
    }

    public final Integer getWcdmaMnc() {
        if (this.deviceSdk.isApiAtLeast18()) {
            CellIdentityWcdma wcdma = this.findWcdmaCellIdentity(this.getCellsInfo());
            if (wcdma != null) {
                return wcdma.getMnc();
            }
        }
        return null;
    }

    public final int getNetworkType() {
        // A null power-save flag counts as true. Only when the flag is FALSE is the inactive flag
        // consulted, and there null counts as false.
        Boolean isPower = this.permissionChecker.isPowerSaveMode();
        boolean powerSaveMode = isPower == null ? true : isPower;
        if (!powerSaveMode) {
            Boolean isActive = this.permissionChecker.isAppInactive();
            powerSaveMode = isActive != null && isActive;
        }
        // Stays 0 when the chosen branch has no manager.
        int networkType = 0;
        // Example: power save FALSE and inactive FALSE on API 29 with isAndroidQOrLater set gives
        // the repository's type. A null power-save flag on API 30 gives getDataNetworkType. A TRUE
        // flag on API 29 falls through to the legacy getNetworkType.
        if (this.parentApplication.isAndroidQOrLater && this.deviceSdk.isApiAtLeast29() && !powerSaveMode) {
            networkType = this.networkStateRepository.getNetworkType();
        } else if (this.deviceSdk.isApiAtLeast30() && powerSaveMode) {
            if (this.telephonyManager != null) {
                networkType = this.telephonyManager.getDataNetworkType();
            }
        } else {
            if (this.telephonyManager != null) {
                networkType = this.telephonyManager.getNetworkType();
            }
        }
        return networkType;
    }

    public final int getDataState() {
        // -1 marks "unknown": either there is no manager, or the SecurityException below was
        // caught and logged.
        int dataState = -1;
        try {
            if (this.telephonyManager != null) {
                dataState = this.telephonyManager.getDataState();
            }
        } catch (SecurityException e) {
            AppLog.errorWithMessage("Telephony", e,
                "SecurityException - this should not happen normally,"+
                " but some devices will throw an exception here.");
        }

        return dataState;
    }
}

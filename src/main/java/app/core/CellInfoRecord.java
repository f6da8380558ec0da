/*
 * Holds one cellular cell measurement in public mutable fields. The constructor gives every field
 * a sentinel so unset values can be recognised: -32768 for identifiers, -16384 for radio metrics
 * and "[]" for the list JSON. Static validators check identifiers against ranges for each
 * technology and answer -32768 or false when a value is out of range. The setters pass incoming
 * values through those validators before storing them. The cell-id and location-area-code setters
 * take the network type from the stored signalInfo, so their limits depend on what the constructor
 * was given.
 */
package app.core;

public final class CellInfoRecord {

    public String mobileCountryCode;
    public String mobileNetworkCode;
    public long cellId;
    public int locationAreaCode;
    public int signalStrength;
    public int primaryScramblingCode;
    public int signalQuality;
    public int channelNumber;
    public int timingAdvance;
    public int bitErrorRate;
    public String neighbours;
    public String cellListJson;
    public NetworkType networkType;
    public String secondaryCellId;
    public String systemId;
    public int cellInfoStatus;
    public int dataConnectionState;
    public SignalInfo signalInfo;

    /**
     * Allows 0..0xFFFFFF (24 bits) for 5G and 0..0xFFFF (16 bits) for every other type. Anything
     * outside that range becomes the -32768 sentinel; for example, 70000 on 4G returns -32768.
     */
    public static int validatelocationAreaCode(int locationAreaCode, NetworkType networkType) {
        int maxLac;

        if (networkType == NetworkType._5G) {
            maxLac = 0xFFFFFF;
        } else {
            maxLac = 0xFFFF;
        }

        if (locationAreaCode < 0 || locationAreaCode > maxLac) {
            locationAreaCode = -32768;
        }

        return locationAreaCode;
    }

    /**
     * Upper limits by technology: 65535 for 2G and CDMA, 268435455 (28 bits) for 3G, 4G, TD-SCDMA
     * and UNKNOWN, and 68719476735 (36 bits) for 5G. For example, 300000000 on 4G returns -32768.
     * A negative input yields -32768 for every type, while a type that matches no branch passes
     * the value through unchecked.
     */
    public static long validateCellId(long cellId, NetworkType networkType) {
        long verifiedCellId;

        if (cellId < 0) {
            verifiedCellId = -32768;
        } else if (networkType == NetworkType._2G || networkType == NetworkType.CDMA) {
            if (cellId > 65535L) {
                verifiedCellId = -32768;
            } else {
                verifiedCellId = cellId;
            }
        } else if (networkType == NetworkType._3G
                || networkType == NetworkType._4G
                || networkType == NetworkType.TD_SCDMA
                || networkType == NetworkType.UNKNOWN) {
            if (cellId > 268435455L) {
                verifiedCellId = -32768;
            } else {
                verifiedCellId = cellId;
            }
        } else if (networkType == NetworkType._5G) {
            if (cellId > 68719476735L) {
                verifiedCellId = -32768;
            } else {
                verifiedCellId = cellId;
            }
        } else {
            verifiedCellId = cellId;
        }

        return verifiedCellId;
    }

    /**
     * Rejects null, "0" and the decimal strings of 0x0FFFFFFF and Integer.MAX_VALUE. Any other
     * string passes, including empty or non-numeric text.
     */
    public static boolean isValidCode(String cellId) {
        if (cellId != null
                && !cellId.equals("0")
                && !cellId.equals(SizeLimits.MAX_28_BIT_STRING)
                && !cellId.equals(SizeLimits.MAX_INT_STRING)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * For CDMA the id must parse as an integer in 0..32767; empty text fails before parsing, and a
     * parse failure is caught and reported as invalid. For other types only null and the two
     * maximum-value strings from SizeLimits fail, and the text is never parsed.
     */
    public static boolean isValidSystemId(String systemId, NetworkType networkType) {

        if (networkType == NetworkType.CDMA) {
            try {
                return !(systemId == null
                        || systemId.isEmpty()
                        || Integer.parseInt(systemId) < 0
                        || Integer.parseInt(systemId) > 32767);
            } catch (Exception e) {
                return false;
            }
        } else {
            if (systemId == null
                    || systemId.equals(SizeLimits.MAX_28_BIT_STRING)
                    || systemId.equals(SizeLimits.MAX_INT_STRING)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sentinels are assigned first so every field has a defined value. The country and network
     * codes are then overwritten through their setters, which store the arguments unchanged,
     * including null.
     */
    public CellInfoRecord(String mobileCountryCode, String mobileNetworkCode, SignalInfo signalInfo) {
        this.mobileCountryCode = "-32768";
        this.mobileNetworkCode = "-32768";
        this.cellId = -32768;
        this.locationAreaCode = -32768;
        this.signalStrength = -16384;
        this.primaryScramblingCode = -16384;
        this.signalQuality = -16384;
        this.channelNumber = -16384;
        this.timingAdvance = -16384;
        this.bitErrorRate = -16384;
        this.neighbours = "[]";
        this.cellListJson = "[]";
        // Stays UNKNOWN after construction, because no method here assigns it. The cell-id and
        // area-code setters read the type from signalInfo instead.
        this.networkType = NetworkType.UNKNOWN;
        this.secondaryCellId = "-16384";
        this.systemId = "-16384";
        this.cellInfoStatus = CellInfoState.NOT_PERFORMED.getValue();
        this.dataConnectionState = DataConnectionState.NOT_PERFORMED.getValue();
        this.setMobileCountryCode(mobileCountryCode);
        this.setMobileNetworkCode(mobileNetworkCode);
        this.signalInfo = signalInfo;
    }

    public final String getCellListJson() {
        return this.cellListJson;
    }

    public final int getChannelNumber() {
        return this.channelNumber;
    }

    public final int getTimingAdvance() {
        return this.timingAdvance;
    }

    public final void setLocationAreaCode(int lac) {
        // The network type comes from signalInfo, not from the networkType field.
        this.locationAreaCode = validatelocationAreaCode(lac, NetworkType.fromSignalInfo(this.signalInfo));
    }

    /**
     * Applies the same limits for each type as validateCellId. An out-of-range id also resets
     * locationAreaCode to -32768, so an area code set earlier is discarded. A negative id leaves
     * the area code untouched. Setting the area code after the cell id therefore keeps it even
     * when the id was rejected.
     */
    public final void setCellId(long cellId) {
        NetworkType networkType = NetworkType.fromSignalInfo(this.signalInfo);

        if (cellId < 0) {
            this.cellId = -32768;
        } else if (networkType == NetworkType._2G || networkType == NetworkType.CDMA) {
            if (cellId <= 65535L) {
                this.cellId = cellId;
            } else {
                this.cellId = -32768;
                this.locationAreaCode = -32768;
            }
        } else if (networkType == NetworkType._3G
                || networkType == NetworkType._4G
                || networkType == NetworkType.TD_SCDMA
                || networkType == NetworkType.UNKNOWN) {
            if (cellId <= 268435455L) {
                this.cellId = cellId;
            } else {
                this.cellId = -32768;
                this.locationAreaCode = -32768;
            }
        } else if (networkType == NetworkType._5G) {
            if (cellId <= 68719476735L) {
                this.cellId = cellId;
            } else {
                this.cellId = -32768;
                this.locationAreaCode = -32768;
            }
        } else {
            this.cellId = cellId;
        }

    }

    public final int getBitErrorRate() {
        return this.bitErrorRate;
    }

    /**
     * Accepts 0..511. For example, 600 or -1 is stored as -32768, which differs from the -16384
     * the constructor uses for an unset code.
     */
    public final void setPrimaryScramblingCode(int primaryScramblingCode) {
        if (primaryScramblingCode < 0
                || primaryScramblingCode > 511) {
            primaryScramblingCode = -32768;
        }
        this.primaryScramblingCode = primaryScramblingCode;
    }

    public final void setMobileCountryCode(String mobileCountryCode) {
        this.mobileCountryCode = mobileCountryCode;
    }

    /**
     * Validation uses the networkType argument rather than the record's own type. An invalid id is
     * stored as "-32768".
     */
    public final void setSystemId(String systemId, NetworkType networkType) {
        if (!isValidSystemId(systemId, networkType)) {
            systemId = "-32768";
        }
        this.systemId = systemId;
    }

    public final long getCellId() {
        return this.cellId;
    }

    /**
     * Invalid values, including null, become "-32768". This differs from the constructor default
     * of "-16384".
     */
    public final void setSecondaryCellId(String secondaryCellId) {
        if (!isValidCode(secondaryCellId)) {
            secondaryCellId = "-32768";
        }

        this.secondaryCellId = secondaryCellId;
    }

    public final int getSignalQuality() {
        return this.signalQuality;
    }

    public final void setMobileNetworkCode(String mobileNetworkCode) {
        this.mobileNetworkCode = mobileNetworkCode;
    }

    public final String getNeighbours() {
        return this.neighbours;
    }

    public final int getCellInfoStatus() {
        return this.cellInfoStatus;
    }

    public final NetworkType getNetworkType() {
        return this.networkType;
    }

    public final int getLocationAreaCode() {
        return this.locationAreaCode;
    }

    public final String getMobileCountryCode() {
        return this.mobileCountryCode;
    }

    public final String getSecondaryCellId() {
        return this.secondaryCellId;
    }

    public final String getMobileNetworkCode() {
        return this.mobileNetworkCode;
    }

    public final String getSystemId() {
        return this.systemId;
    }

    public final int getDataConnectionState() {
        return this.dataConnectionState;
    }

    public final int getSignalStrength() {
        return this.signalStrength;
    }

    public final int getPrimaryScramblingCode() {
        return this.primaryScramblingCode;
    }
}

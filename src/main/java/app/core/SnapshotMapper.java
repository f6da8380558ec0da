/*
 * Flattens one SignalSnapshot record and its optional nested groups into a single flat HashMap of
 * upper-case string keys, returned through the JsonMapper transform method. transform writes a few
 * top-level fields directly, then reads each nested group once into a local and passes it, with
 * the shared output map, either to putIfNotNull inline or to one of the put*Info helpers. Every
 * helper writes only through putIfNotNull, so a missing group or a missing field leaves its keys
 * out of the map instead of storing null. Boolean flags become the Integers 1 or 0, and an unknown
 * flag is omitted. The output map is the only state the methods share, and each transform call
 * creates a fresh one.
 */
package app.core;

import java.util.HashMap;

/**
 * The class declares no fields, so one instance can serve many snapshots; everything a call
 * produces lives in the map it builds and returns.
 */
public final class SnapshotMapper implements JsonMapper {

	@Override
	public final Object transform(Object entity) {
		final SignalSnapshot input = (SignalSnapshot) entity; // cast to expected
		// type
		final HashMap<String, Object> out = new HashMap<String, Object>();

		// These plain put calls always create their key, unlike putIfNotNull. If one of these
		// fields is null, the key is still present and maps to null, which HashMap accepts.
		out.put("_id", input.id);
		out.put("TIME", input.time);
		out.put("NAME", input.name);
		out.put("ANDROID_SDK", input.androidSdk);
		// The Android version goes through putIfNotNull, so unlike ANDROID_SDK just above, its key
		// is absent when the field is null.
		putIfNotNull(
				out,
				"ANDROID_VRS",
				input.androidVrs
		);
		out.put("APP_VRS_CODE", input.appVrsCode);
		// CLIENT_VRS_CODE is read from appVrsCode, the same field as APP_VRS_CODE, so both keys
		// carry one value. The APP_VRS_CODE put on the next line stores that same value again and
		// leaves the map as it was.
		out.put("CLIENT_VRS_CODE", input.appVrsCode);
		out.put("APP_VRS_CODE", input.appVrsCode);
		// The version codes, report config revision and id, config hash, cohort id and connection
		// type are copied with plain put, so like the block above they appear even when null.
		out.put("DC_VRS_CODE", input.dcVrsCode);
		out.put("DB_VRS_CODE", input.dbVrsCode);
		out.put("REPORT_CONFIG_REVISION", input.reportConfigRevision);
		out.put("REPORT_CONFIG_ID", input.reportConfigId);
		out.put("CONFIG_HASH", input.configHash);
		out.put("COHORT_ID", input.cohortId);
		out.put("NETWORK_CONNECTION_TYPE", input.networkConnectionType);
		// CELLS_INFO is stored as the object itself, not flattened into keys. Its final JSON shape
		// depends on whatever serializes this map.
		putIfNotNull(
				out,
				"CELLS_INFO",
				input.cellsInfo
		);

		// Each group is read once into a local, and every expression checks the group before the
		// field. Example: if dataNetworkInfo is null, none of DATA_ENABLED through IS_TETHERING is
		// written. If dataEnabled is Boolean.TRUE the map gets 1, FALSE gives 0, and null omits
		// the key.
		final DataNetworkInfo dataNetworkInfo = input.dataNetworkInfo;
		putIfNotNull(
				out,
				"DATA_ENABLED",
				dataNetworkInfo == null ? null :
						(dataNetworkInfo.dataEnabled != null ? (dataNetworkInfo.dataEnabled ? 1 : 0) : null)
		);

		// The preferred network mode is passed through unchanged, without the 1/0 conversion
		// applied to the flags around it.
		putIfNotNull(
				out,
				"PREFERRED_NETWORK_MODE",
				dataNetworkInfo == null ? null : dataNetworkInfo.preferredNetworkMode
		);
		putIfNotNull(
				out,
				"ADAPTIVE_CONNECTIVITY_ENABLED",
				dataNetworkInfo == null ? null :
						(dataNetworkInfo.adaptiveConnectivityEnabled != null ? (dataNetworkInfo.adaptiveConnectivityEnabled ? 1 : 0) : null)
		);
		putIfNotNull(
				out,
				"IS_AIRPLANE_MODE_ON",
				dataNetworkInfo == null ? null :
						(dataNetworkInfo.isAirplaneModeOn != null ? (dataNetworkInfo.isAirplaneModeOn ? 1 : 0) : null)
		);
		// This follows the same three-way rule as DATA_ENABLED: no group or no flag means no key,
		// otherwise the key maps to 1 or 0.
		putIfNotNull(
				out,
				"IS_TETHERING",
				dataNetworkInfo == null ? null :
						(dataNetworkInfo.isTethering != null ? (dataNetworkInfo.isTethering ? 1 : 0) : null)
		);

		// The service-state keys all carry an SS_ prefix. NETWORK_REGISTRATION_INFO, written last
		// in this block, has no prefix but still comes from this same group.
		final ServiceStateInfo serviceStateInfo = input.serviceState;
		// SS_IS_MANUAL and SS_ROAMING below test the flag with no null branch of their own. Once
		// serviceState is present, the expression yields 1 or 0 and putIfNotNull always stores it.
		putIfNotNull(
				out,
				"SS_IS_MANUAL",
				serviceStateInfo == null ? null : (serviceStateInfo.isManual ? 1 : 0)
		);

		putIfNotNull(
				out,
				"SS_OPERATOR_ALPHA_LNG",
				serviceStateInfo == null ? null : serviceStateInfo.operatorAlphaLong
		);

		putIfNotNull(
				out,
				"SS_OPERATOR_NUM",
				serviceStateInfo == null ? null : serviceStateInfo.operatorNumeric
		);

		putIfNotNull(
				out,
				"SS_ROAMING",
				serviceStateInfo == null ? null : (serviceStateInfo.isRoaming ? 1 : 0)
		);

		// The service state value is stored as held, not mapped to 1/0, because it is not a
		// Boolean flag.
		putIfNotNull(
				out,
				"SS_STATE",
				serviceStateInfo == null ? null : (serviceStateInfo.state)
		);

		// Unlike SS_IS_MANUAL, the carrier-aggregation flag has its own null check, so the key is
		// omitted when the flag is unknown even if serviceState exists.
		putIfNotNull(
				out,
				"SS_IS_USING_CARRIER_AGGREGATION",
				serviceStateInfo == null ? null :
						(serviceStateInfo.isUsingCarrierAggregation != null ? (serviceStateInfo.isUsingCarrierAggregation ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"SS_STRING_VALUE",
				serviceStateInfo == null ? null : serviceStateInfo.stringValue
		);

		// Cell bandwidths and registration info are stored as objects and not expanded into
		// separate keys.
		putIfNotNull(
				out,
				"SS_CELL_BANDWIDTHS",
				serviceStateInfo == null ? null : serviceStateInfo.cellBandwidths
		);

		putIfNotNull(
				out,
				"SS_UPDATE_TIME",
				serviceStateInfo == null ? null : serviceStateInfo.updateTime
		);

		putIfNotNull(
				out,
				"NETWORK_REGISTRATION_INFO",
				serviceStateInfo == null ? null : serviceStateInfo.registrationInfo
		);

		// The permission values are copied as they are, with no 1/0 conversion. Whatever type
		// these fields hold is what reaches the map.
		final PermissionStatus permissionStatus = input.permissionStatus;
		putIfNotNull(
				out,
				"PM_READ_PHONE_STATE",
				permissionStatus == null ? null : permissionStatus.readPhoneState
		);

		putIfNotNull(
				out,
				"PM_READ_BASIC_PHONE_STATE",
				permissionStatus == null ? null : permissionStatus.readBasicPhoneState
		);

		putIfNotNull(
				out,
				"PM_ACCESS_FINE_LOCATION",
				permissionStatus == null ? null : permissionStatus.accessFineLocation
		);

		putIfNotNull(
				out,
				"PM_ACCESS_COARSE_LOCATION",
				permissionStatus == null ? null : permissionStatus.accessCoarseLocation
		);

		putIfNotNull(
				out,
				"PM_ACCESS_BACKGROUND_LOCATION",
				permissionStatus == null ? null : permissionStatus.accessBackgroundLocation
		);

		// Location is the only group gated by a validity test in addition to the null check.
		final LocationInfo locationInfo = input.locationInfo;
		// The null test short-circuits before isValid() is called, so a null group never throws
		// here. When isValid() returns false, none of the twelve location keys is written, even
		// for fields that hold values.
		if (locationInfo != null && locationInfo.isValid()) {
			// Inside the gate each field still goes through putIfNotNull, so a valid location can
			// still lack single keys such as ALTITUDE.
			putIfNotNull(
					out,
					"ALTITUDE",
					locationInfo.altitude
			);

			putIfNotNull(
					out,
					"LATITUDE",
					locationInfo.latitude
			);

			putIfNotNull(
					out,
					"LONGITUDE",
					locationInfo.longitude
			);

			putIfNotNull(
					out,
					"LOC_ACCURACY",
					locationInfo.accuracy
			);

			putIfNotNull(
					out,
					"LOC_AGE",
					locationInfo.age
			);

			// No outer group check is needed here because locationInfo is known to be non-null
			// inside the if. Only the flag's own null case is handled.
			putIfNotNull(
					out,
					"LOC_MOCKING_ENABLED",
					locationInfo.isMockingEnabled == null ? null : (locationInfo.isMockingEnabled ? 1 : 0)
			);

			putIfNotNull(
					out,
					"LOC_SPEED",
					locationInfo.speed
			);

			// LOC_TIME is the location's own timestamp and sits alongside the top-level TIME key;
			// neither key replaces the other.
			putIfNotNull(
					out,
					"LOC_TIME",
					locationInfo.time
			);

			putIfNotNull(
					out,
					"LOC_PROVIDER",
					locationInfo.provider
			);

			putIfNotNull(
					out,
					"LOC_MSL_ALTITUDE_METERS",
					locationInfo.mslAltitudeMeters
			);

			putIfNotNull(
					out,
					"LOC_MSL_ALTITUDE_ACCURACY_METERS",
					locationInfo.mslAltitudeAccuracyMeters
			);

			putIfNotNull(
					out,
					"ALTITUDE_ACCURACY_METERS",
					locationInfo.altitudeAccuracyMeters
			);

		}

		final LocationSettings locationSettings = input.locationSettings;
		// This explicit if gives the same result as the inline group checks used elsewhere. A null
		// group writes no LOC_ENABLED key.
		if (locationSettings != null) {
			putIfNotNull(
					out,
					"LOC_ENABLED",
					locationSettings.isEnabled == null ? null : (locationSettings.isEnabled ? 1 : 0)
			);
		}

		// All subscription keys share the SB_ prefix. Counts, names and ids are copied raw, and
		// only the SIM-role and embedded flags are turned into 1/0.
		final SubscriptionInfo subscriptionInfo = input.subscriptionInfo;
		putIfNotNull(
				out,
				"SB_ACTIVE_COUNT",
				subscriptionInfo == null ? null : subscriptionInfo.activeCount
		);

		putIfNotNull(
				out,
				"SB_CARRIER_NAME",
				subscriptionInfo == null ? null : subscriptionInfo.carrierName
		);

		// dataRoaming is copied as held, with no 1/0 conversion, unlike the IS_ flags further
		// down.
		putIfNotNull(
				out,
				"SB_DATA_ROAMING",
				subscriptionInfo == null ? null : subscriptionInfo.dataRoaming
		);

		putIfNotNull(
				out,
				"SB_DISPLAY_NAME",
				subscriptionInfo == null ? null : subscriptionInfo.displayName
		);

		putIfNotNull(
				out,
				"SB_ID",
				subscriptionInfo == null ? null : subscriptionInfo.id
		);

		// Each SIM-role flag is three-way. Example: isDataSim FALSE gives SB_IS_DATA_SIM = 0, TRUE
		// gives 1, and null leaves the key out.
		putIfNotNull(
				out,
				"SB_IS_DATA_SIM",
				subscriptionInfo == null ? null :
						(subscriptionInfo.isDataSim != null ? (subscriptionInfo.isDataSim ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"SB_IS_DEFAULT_SIM",
				subscriptionInfo == null ? null :
						(subscriptionInfo.isDefaultSim != null ? (subscriptionInfo.isDefaultSim ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"SB_IS_SMS_SIM",
				subscriptionInfo == null ? null :
						(subscriptionInfo.isSmsSim != null ? (subscriptionInfo.isSmsSim ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"SB_IS_VOICE_SIM",
				subscriptionInfo == null ? null :
						(subscriptionInfo.isVoiceSim != null ? (subscriptionInfo.isVoiceSim ? 1 : 0) : null)
		);

		// The MCC/MNC list is stored as one object under one key and is not split per entry.
		putIfNotNull(
				out,
				"SB_MCCMNC_LIST",
				subscriptionInfo == null ? null : subscriptionInfo.mccMncList
		);

		// SB_NETWORK_ID comes from the subscription group and is a separate key from NETWORK_ID,
		// which telephonyInfo fills below.
		putIfNotNull(
				out,
				"SB_NETWORK_ID",
				subscriptionInfo == null ? null : subscriptionInfo.networkId
		);

		putIfNotNull(
				out,
				"SB_SLOT_INDEX",
				subscriptionInfo == null ? null : subscriptionInfo.slotIndex
		);

		putIfNotNull(
				out,
				"SB_CARD_ID",
				subscriptionInfo == null ? null : subscriptionInfo.cardId
		);

		putIfNotNull(
				out,
				"SB_IS_EMBEDDED",
				subscriptionInfo == null ? null :
						(subscriptionInfo.isEmbedded != null ? (subscriptionInfo.isEmbedded ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"SB_ACTIVE_DATA_ID",
				subscriptionInfo == null ? null : subscriptionInfo.activeDataId
		);

		// The telephony keys have no shared prefix. Flags among them are turned into 1/0, and
		// every other value is copied raw.
		final TelephonyInfo telephonyInfo = input.telephonyInfo;
		putIfNotNull(
				out,
				"CALL_STATE",
				telephonyInfo == null ? null : telephonyInfo.callState
		);

		putIfNotNull(
				out,
				"DATA_ACTIVITY",
				telephonyInfo == null ? null : telephonyInfo.dataActivity
		);

		putIfNotNull(
				out,
				"DATA_STATE",
				telephonyInfo == null ? null : telephonyInfo.dataState
		);

		// The roaming and slicing flags follow the three-way rule: no telephonyInfo or no flag
		// means no key, otherwise 1 or 0.
		putIfNotNull(
				out,
				"IS_NETWORK_ROAMING",
				telephonyInfo == null ? null : (telephonyInfo.isNetworkRoaming != null ? (telephonyInfo.isNetworkRoaming ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"CAPABILITY_SLICING_SUPPORTED",
				telephonyInfo == null ? null : (telephonyInfo.isSlicingSupported != null ? (telephonyInfo.isSlicingSupported ? 1 : 0) : null)
		);

		// The network id and name each appear twice, once from the network fields and once from
		// the SIM fields, under distinct _SIM keys.
		putIfNotNull(
				out,
				"NETWORK_ID",
				telephonyInfo == null ? null : telephonyInfo.networkId
		);

		putIfNotNull(
				out,
				"NETWORK_ID_SIM",
				telephonyInfo == null ? null : telephonyInfo.networkIdSim
		);

		putIfNotNull(
				out,
				"NETWORK_NAME",
				telephonyInfo == null ? null : telephonyInfo.networkName
		);

		putIfNotNull(
				out,
				"NETWORK_NAME_SIM",
				telephonyInfo == null ? null : telephonyInfo.networkNameSim
		);

		// The network types are stored as raw integers under *_INT keys. putDisplayInfo writes its
		// own DISPLAY_NETWORK_TYPE_INT, so the two do not overwrite each other.
		putIfNotNull(
				out,
				"NETWORK_TYPE_INT",
				telephonyInfo == null ? null : telephonyInfo.networkType
		);

		putIfNotNull(
				out,
				"VOICE_NETWORK_TYPE_INT",
				telephonyInfo == null ? null : telephonyInfo.voiceNetworkType
		);

		putIfNotNull(
				out,
				"ACTIVE_MODEM_COUNT",
				telephonyInfo == null ? null : telephonyInfo.activeModemCount
		);

		putIfNotNull(
				out,
				"SUPPORTED_MODEM_COUNT",
				telephonyInfo == null ? null : telephonyInfo.supportedModemCount
		);

		putIfNotNull(
				out,
				"IS_DATA_CAPABLE",
				telephonyInfo == null ? null : (telephonyInfo.isDataCapable != null ? (telephonyInfo.isDataCapable ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"IS_DATA_CONNECTION_ALLOWED",
				telephonyInfo == null ? null : (telephonyInfo.isDataConnectionAllowed != null ? (telephonyInfo.isDataConnectionAllowed ? 1 : 0) : null)
		);

		// Data-disabled reasons, equivalent home PLMNs and DNS servers are stored as whole
		// objects, one key each.
		putIfNotNull(
				out,
				"DATA_DISABLED_REASONS",
				telephonyInfo == null ? null : telephonyInfo.dataDisabledReasons
		);

		putIfNotNull(
				out,
				"EQUIVALENT_HOME_PLMNS",
				telephonyInfo == null ? null : telephonyInfo.equivalentHomePlmns
		);

		putIfNotNull(
				out,
				"IS_ACTIVE_NETWORK_METERED",
				telephonyInfo == null ? null : (telephonyInfo.isActiveNetworkMetered != null ? (telephonyInfo.isActiveNetworkMetered ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"RESTRICT_BACKGROUND_STATUS",
				telephonyInfo == null ? null : telephonyInfo.restrictBackgroundStatus
		);

		putIfNotNull(
				out,
				"DNS_SERVERS",
				telephonyInfo == null ? null : telephonyInfo.dnsServers
		);

		// premiumCapabilitiesForPurchase is stored under a key whose wording differs from the
		// field name. Consumers must look it up by the key string exactly as written here.
		putIfNotNull(
				out,
				"PREMIUM_CAPABILITIES_AVAILABLE_FOR_PURCHASE",
				telephonyInfo == null ? null : telephonyInfo.premiumCapabilitiesForPurchase
		);

		putIfNotNull(
				out,
				"IS_MOBILE_DATE_ENABLED_BY_USER",
				telephonyInfo == null ? null : (telephonyInfo.isMobileDataEnabledByUser != null ? (telephonyInfo.isMobileDataEnabledByUser ? 1 : 0) : null)
		);

		// Power-state flags are converted to 1/0 with per-flag null checks. The standby bucket is
		// copied raw.
		final PowerState powerState = input.powerState;
		putIfNotNull(
				out,
				"IS_APP_INACTIVE",
				powerState == null ? null :
						(powerState.isAppInactive != null ? (powerState.isAppInactive ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"FOREGROUND_APP_PROCESS",
				powerState == null ? null :
						(powerState.isForegroundAppProcess != null ? (powerState.isForegroundAppProcess ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"IS_DEVICE_IDLE",
				powerState == null ? null :
						(powerState.isDeviceIdle != null ? (powerState.isDeviceIdle ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"IS_POWER_SAVE_MODE",
				powerState == null ? null :
						(powerState.isPowerSaveMode != null ? (powerState.isPowerSaveMode ? 1 : 0) : null)
		);

		// The app standby bucket is copied unchanged, with no conversion.
		putIfNotNull(
				out,
				"APP_STANDBY_BUCKET",
				powerState == null ? null : powerState.appStandbyBucket
		);

		putIfNotNull(
				out,
				"IS_IGNORING_BATTERY_OPTIMIZATIONS",
				powerState == null ? null :
						(powerState.isIgnoringBatteryOptimizations != null ? (powerState.isIgnoringBatteryOptimizations ? 1 : 0) : null)
		);

		// Experimental
		putIfNotNull(
				out,
				"EXPERIMENTAL",
				input.experimental
		);

		// Each helper receives the group object, possibly null, and the same output map, and only
		// adds keys. A null group makes the helper write nothing. The keys these helpers use are
		// distinct, so the order of the calls does not change the result.
		putWifiInfo(input.wifiInfo, out);
		putDhcpInfo(input.dhcpInfo, out);
		putNetworkCapabilities(input.networkCapabilities, out);
		putBatteryInfo(input.batteryInfo, out);
		putGsmCellInfo(input.gsmCellInfo, out);
		putLteCellInfo(input.lteCellInfo, out);
		putCdmaCellInfo(input.cdmaCellInfo, out);
		putWcdmaCellInfo(input.wcdmaCellInfo, out);
		putSimInfo(input.simInfo, out);

		// Screen state is handled inline rather than in a helper. Both keys use the same three-way
		// flag rule.
		ScreenState screenState = input.screenState;
		putIfNotNull(
				out,
				"SCREEN_ON",
				screenState == null ? null : (screenState.isOn != null ? (screenState.isOn ? 1 : 0) : null)
		);

		// Without the extra parentheses, the nested conditional still parses as the else branch,
		// so this behaves exactly like the parenthesised form on SCREEN_ON.
		putIfNotNull(
				out,
				"SCREEN_LOCKED",
				screenState == null ? null :
						screenState.isLocked != null ? (screenState.isLocked ? 1 : 0) : null
		);

		// Another set of helper calls. Each helper can also be called on its own with any map,
		// except the private ones.
		putEsimInfo(input.esimInfo, out);
		putSignalStrengthInfo(input.signalStrengthInfo, out);
		putDisplayInfo(input.displayInfo, out);
		putPublicIpInfo(input.publicIpInfo, out);
		putDataTrafficInfo(input.dataTrafficInfo, out);

		// Physical Channel Config
		final PhysicalChannelConfig physicalChannelConfig = input.physicalChannelConfig;
		// The physical channel config contributes only its string form and timestamp. A null
		// config writes neither key.
		putIfNotNull(
				out,
				"PHYSICAL_CHANNEL_CONFIG_STRING",
				physicalChannelConfig == null ? null : physicalChannelConfig.configString
		);

		putIfNotNull(
				out,
				"PHYSICAL_CHANNEL_CONFIG_TIMESTAMP",
				physicalChannelConfig == null ? null : physicalChannelConfig.timestamp
		);

		// ELAPSED_REAL_TIME and AUDIO_MODE are top-level fields like those at the start, but here
		// a null value is skipped instead of stored.
		putIfNotNull(
				out,
				"ELAPSED_REAL_TIME",
				input.elapsedRealTime
		);

		putIfNotNull(
				out,
				"AUDIO_MODE",
				input.audioMode
		);

		putConnectionInfo(input.connectionInfo, out);
		putStorageInfo(input.storageInfo, out);
		putLightSensorInfo(input.lightSensorInfo, out);

		// The top-level isConnected flag gets the same three-way treatment as the nested flags:
		// null omits IS_CONNECTED.
		putIfNotNull(
				out,
				"IS_CONNECTED",
				input.isConnected == null ? null : (input.isConnected ? 1 : 0)
		);

		// The caller receives the only reference to this map. Nothing in this class keeps or
		// reuses it after the return.
		return out;
	}

	// Only values that are present end up in the map.
	private static void putIfNotNull(final HashMap<String, Object> out, final String key, final Object value) {
		// A null value leaves the map untouched: it neither adds a key nor removes one written
		// earlier. A non-null value replaces any earlier value under the same key.
		if (value != null) {
			out.put(key, value);
		}
	}

	/**
	 * The Wi-Fi keys mostly carry a WF_ prefix. WIFI_ON and the two LAST_WF_ keys also come from
	 * this same wifiInfo. A null wifiInfo writes none of them.
	 */
	public final void putWifiInfo(final WifiInfo wifiInfo, final HashMap<String, Object> out) {

		putIfNotNull(
				out,
				"WF_BSSID",
				wifiInfo == null ? null : wifiInfo.bssid
		);

		putIfNotNull(
				out,
				"WF_FREQ",
				wifiInfo == null ? null : wifiInfo.freq
		);

		putIfNotNull(
				out,
				"WF_SSID",
				wifiInfo == null ? null : wifiInfo.ssid
		);

		// Hidden SSID is one of only four Wi-Fi flags turned into 1/0, alongside 802.11mc,
		// Passpoint and WIFI_ON. Every other Wi-Fi value is copied raw.
		putIfNotNull(
				out,
				"WF_HIDDEN_SSID",
				wifiInfo == null ? null :
						(wifiInfo.isHiddenSsid != null ? (wifiInfo.isHiddenSsid ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"WF_LINK_SPD",
				wifiInfo == null ? null : wifiInfo.linkSpeed
		);

		putIfNotNull(
				out,
				"WF_RSSI",
				wifiInfo == null ? null : wifiInfo.rssi
		);

		putIfNotNull(
				out,
				"WF_IP",
				wifiInfo == null ? null : wifiInfo.ip
		);

		putIfNotNull(
				out,
				"WF_SUPPLICANT_STATE",
				wifiInfo == null ? null : wifiInfo.supplicantState
		);

		putIfNotNull(
				out,
				"WF_CAPABILITIES",
				wifiInfo == null ? null : wifiInfo.capabilities
		);

		// Center frequencies, channel width and frequency are copied as raw numbers. No unit
		// conversion happens here.
		putIfNotNull(
				out,
				"WF_CENTER_FQ_0",
				wifiInfo == null ? null : wifiInfo.centerFq0
		);

		putIfNotNull(
				out,
				"WF_CENTER_FQ_1",
				wifiInfo == null ? null : wifiInfo.centerFq1
		);

		putIfNotNull(
				out,
				"WF_CHANNEL_WD",
				wifiInfo == null ? null : wifiInfo.channelWidth
		);

		putIfNotNull(
				out,
				"WF_FQ",
				wifiInfo == null ? null : wifiInfo.fq
		);

		putIfNotNull(
				out,
				"WF_80211MC",
				wifiInfo == null ? null :
						(wifiInfo.is80211mc != null ? (wifiInfo.is80211mc ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"WF_PASSPOINT",
				wifiInfo == null ? null :
						(wifiInfo.isPasspoint != null ? (wifiInfo.isPasspoint ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"WF_LEVEL",
				wifiInfo == null ? null : wifiInfo.level
		);

		putIfNotNull(
				out,
				"WF_OPERATOR_NAME",
				wifiInfo == null ? null : wifiInfo.operatorName
		);

		putIfNotNull(
				out,
				"WF_VENUE_NAME",
				wifiInfo == null ? null : wifiInfo.venueName
		);

		putIfNotNull(
				out,
				"WF_SCAN_AGE",
				wifiInfo == null ? null : wifiInfo.scanAge
		);

		// WIFI_ON breaks the WF_ prefix pattern, but its null handling is the same as the other
		// flags.
		putIfNotNull(
				out,
				"WIFI_ON",
				wifiInfo == null ? null :
						(wifiInfo.isOn != null ? (wifiInfo.isOn ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"WF_STANDARD",
				wifiInfo == null ? null : wifiInfo.standard
		);

		putIfNotNull(
				out,
				"WF_SUBSCRIPTION_ID",
				wifiInfo == null ? null : wifiInfo.subscriptionId
		);

		// Transmit and receive link speeds are separate keys from WF_LINK_SPD above. All three are
		// copied as held.
		putIfNotNull(
				out,
				"WF_TX_LINK_SPEED_MBPS",
				wifiInfo == null ? null : wifiInfo.txLinkSpeedMbps
		);

		putIfNotNull(
				out,
				"WF_RX_LINK_SPEED_MBPS",
				wifiInfo == null ? null : wifiInfo.rxLinkSpeedMbps
		);

		putIfNotNull(
				out,
				"WF_PROVISIONER_CARRIER_NAME",
				wifiInfo == null ? null : wifiInfo.provisionerCarrierName
		);

		putIfNotNull(
				out,
				"WF_CURRENT_SECURITY_TYPE",
				wifiInfo == null ? null : wifiInfo.currentSecurityType
		);

		putIfNotNull(
				out,
				"WF_INFO_STRING",
				wifiInfo == null ? null : wifiInfo.infoString
		);

		putIfNotNull(
				out,
				"WF_OBTAINING_IP_ADDRESS_DURATION",
				wifiInfo == null ? null : wifiInfo.obtainingIpAddressDuration
		);

		putIfNotNull(
				out,
				"WF_AUTHENTICATION_DURATION",
				wifiInfo == null ? null : wifiInfo.authenticationDuration
		);

		// The last-seen BSSID and its timestamp are copied independently. Either can appear
		// without the other if one is null.
		putIfNotNull(
				out,
				"LAST_WF_BSSID",
				wifiInfo == null ? null : wifiInfo.lastBssid
		);

		putIfNotNull(
				out,
				"LAST_WF_BSSID_TIMESTAMP",
				wifiInfo == null ? null : wifiInfo.lastBssidTimestamp
		);

	}

	/**
	 * This helper is private, so only transform calls it. Level and scale go to separate keys with
	 * no ratio computed: for level 50 and scale 100, the map holds BT_LEVEL = 50 and BT_SCALE =
	 * 100, and any percentage is left to consumers.
	 */
	private void putBatteryInfo(final BatteryInfo batteryInfo, final HashMap<String, Object> out) {

		putIfNotNull(
				out,
				"BT_LEVEL",
				batteryInfo == null ? null : batteryInfo.level
		);

		putIfNotNull(
				out,
				"BT_SCALE",
				batteryInfo == null ? null : batteryInfo.scale
		);

		putIfNotNull(
				out,
				"BT_HEALTH",
				batteryInfo == null ? null : batteryInfo.health
		);

		putIfNotNull(
				out,
				"BT_PLUGGED",
				batteryInfo == null ? null : batteryInfo.plugged
		);

		putIfNotNull(
				out,
				"BT_STATUS",
				batteryInfo == null ? null : batteryInfo.status
		);

		putIfNotNull(
				out,
				"BT_TECH",
				batteryInfo == null ? null : batteryInfo.technology
		);

		putIfNotNull(
				out,
				"BT_TEMP",
				batteryInfo == null ? null : batteryInfo.temperature
		);

		putIfNotNull(
				out,
				"BT_VOLT",
				batteryInfo == null ? null : batteryInfo.voltage
		);

		// BT_PRESENT is the only battery flag. For example, isPresent FALSE gives 0, and null
		// omits the key.
		putIfNotNull(
				out,
				"BT_PRESENT",
				batteryInfo == null ? null :
						(batteryInfo.isPresent != null ? (batteryInfo.isPresent ? 1 : 0) : null)
		);

		// Current, charge and energy counters and the cycle count are copied raw, with no unit
		// conversion.
		putIfNotNull(
				out,
				"BT_CURRENT_AVERAGE",
				batteryInfo == null ? null : batteryInfo.currentAverage
		);

		putIfNotNull(
				out,
				"BT_CURRENT_NOW",
				batteryInfo == null ? null : batteryInfo.currentNow
		);

		putIfNotNull(
				out,
				"BT_CHARGE_COUNTER",
				batteryInfo == null ? null : batteryInfo.chargeCounter
		);

		putIfNotNull(
				out,
				"BT_ENERGY_COUNTER",
				batteryInfo == null ? null : batteryInfo.energyCounter
		);

		putIfNotNull(
				out,
				"BT_CHARGING_CYCLE_COUNT",
				batteryInfo == null ? null : batteryInfo.chargingCycleCount
		);
	}

	/**
	 * These signal-strength keys sit next to the per-technology CS_ keys written by the cell
	 * helpers. The names differ, such as CDMA_DBM here and CS_CDMA_DBM there, so neither
	 * overwrites the other.
	 */
	public final void putSignalStrengthInfo(final SignalStrengthInfo signalStrengthInfo, final HashMap<String, Object> out) {

		putIfNotNull(
				out,
				"GSM_SIGNAL_STRENGTH",
				signalStrengthInfo == null ? null : signalStrengthInfo.gsmSignalStrength
		);

		putIfNotNull(
				out,
				"GSM_BIT_ERROR_RATE",
				signalStrengthInfo == null ? null : signalStrengthInfo.gsmBitErrorRate
		);

		putIfNotNull(
				out,
				"CDMA_DBM",
				signalStrengthInfo == null ? null : signalStrengthInfo.cdmaDbm
		);

		putIfNotNull(
				out,
				"CDMA_ECIO",
				signalStrengthInfo == null ? null : signalStrengthInfo.cdmaEcio
		);

		putIfNotNull(
				out,
				"EVDO_DBM",
				signalStrengthInfo == null ? null : signalStrengthInfo.evdoDbm
		);

		putIfNotNull(
				out,
				"EVDO_ECIO",
				signalStrengthInfo == null ? null : signalStrengthInfo.evdoEcio
		);

		putIfNotNull(
				out,
				"EVDO_SNR",
				signalStrengthInfo == null ? null : signalStrengthInfo.evdoSnr
		);

		// The string form of the signal strength is stored next to its time, both copied
		// unchanged.
		putIfNotNull(
				out,
				"SIGNAL_STRENGTH_STRING",
				signalStrengthInfo == null ? null : signalStrengthInfo.stringValue
		);

		putIfNotNull(
				out,
				"SIGNAL_STRENGTH_TIME",
				signalStrengthInfo == null ? null : signalStrengthInfo.time
		);
	}

	/**
	 * The DHCP values are stored exactly as held in dhcpInfo, with no address formatting. A null
	 * dhcpInfo writes no DHCP_ key.
	 */
	private void putDhcpInfo(final DhcpInfo dhcpInfo, final HashMap<String, Object> out) {

		putIfNotNull(
				out,
				"DHCP_DNS1",
				dhcpInfo == null ? null : dhcpInfo.dns1
		);

		putIfNotNull(
				out,
				"DHCP_DNS2",
				dhcpInfo == null ? null : dhcpInfo.dns2
		);

		putIfNotNull(
				out,
				"DHCP_GATEWAY",
				dhcpInfo == null ? null : dhcpInfo.gateway
		);

		putIfNotNull(
				out,
				"DHCP_IP",
				dhcpInfo == null ? null : dhcpInfo.ipAddress
		);

		putIfNotNull(
				out,
				"DHCP_LEASE_DUR",
				dhcpInfo == null ? null : dhcpInfo.leaseDuration
		);

		putIfNotNull(
				out,
				"DHCP_NETMASK",
				dhcpInfo == null ? null : dhcpInfo.netmask
		);

		putIfNotNull(
				out,
				"DHCP_SERVER_ADDR",
				dhcpInfo == null ? null : dhcpInfo.serverAddress
		);
	}

	/**
	 * Almost every capability here is a flag turned into 1/0 with its own null check. The two
	 * bandwidth values and the raw capabilities object are copied unchanged.
	 */
	public final void putNetworkCapabilities(final NetworkCapabilities2 networkCapabilities2, final HashMap<String, Object> out) {

		putIfNotNull(
				out,
				"NC_IS_CAPTIVE_PORTAL",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isCaptivePortal != null ? (networkCapabilities2.isCaptivePortal ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_CBS_AVAILABLE",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isCbsAvailable != null ? (networkCapabilities2.isCbsAvailable ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_DUN_AVAILABLE",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isDunAvailable != null ? (networkCapabilities2.isDunAvailable ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_EIMS_AVAILABLE",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isEimsAvailable != null ? (networkCapabilities2.isEimsAvailable ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_FOREGROUND_APPS",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isForegroundApps != null ? (networkCapabilities2.isForegroundApps ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_FOTA_AVAILABLE",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isFotaAvailable != null ? (networkCapabilities2.isFotaAvailable ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_IA_AVAILABLE",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isIaAvailable != null ? (networkCapabilities2.isIaAvailable ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_IMS_AVAILABLE",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isImsAvailable != null ? (networkCapabilities2.isImsAvailable ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_INTERNET_AVAILABLE",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isInternetAvailable != null ? (networkCapabilities2.isInternetAvailable ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_MMS_AVAILABLE",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isMmsAvailable != null ? (networkCapabilities2.isMmsAvailable ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_RCS_AVAILABLE",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isRcsAvailable != null ? (networkCapabilities2.isRcsAvailable ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_SUPL_AVAILABLE",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isSuplAvailable != null ? (networkCapabilities2.isSuplAvailable ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_WIFI_P2P_AVAILABLE",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isWifiP2pAvailable != null ? (networkCapabilities2.isWifiP2pAvailable ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_XCAP_AVAILABLE",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isXcapAvailable != null ? (networkCapabilities2.isXcapAvailable ? 1 : 0) : null)
		);

		// The NOT_ flags are stored with their own polarity. A value of 1 under NC_IS_NOT_METERED
		// means isNotMetered was true, and no inversion is applied.
		putIfNotNull(
				out,
				"NC_IS_NOT_CONGESTED",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isNotCongested != null ? (networkCapabilities2.isNotCongested ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_NOT_METERED",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isNotMetered != null ? (networkCapabilities2.isNotMetered ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_NOT_RESTRICTED",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isNotRestricted != null ? (networkCapabilities2.isNotRestricted ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_NOT_ROAMING",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isNotRoaming != null ? (networkCapabilities2.isNotRoaming ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_NOT_SUSPENDED",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isNotSuspended != null ? (networkCapabilities2.isNotSuspended ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_NOT_VPN",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isNotVpn != null ? (networkCapabilities2.isNotVpn ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_TRUSTED",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isTrusted != null ? (networkCapabilities2.isTrusted ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_VALIDATED",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isValidated != null ? (networkCapabilities2.isValidated ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_TRANSPORT_BLUETOOTH",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isTransportBluetooth != null ? (networkCapabilities2.isTransportBluetooth ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_TRANSPORT_CELLULAR",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isTransportCellular != null ? (networkCapabilities2.isTransportCellular ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_TRANSPORT_ETHERNET",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isTransportEthernet != null ? (networkCapabilities2.isTransportEthernet ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_TRANSPORT_LOWPAN",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isTransportLowpan != null ? (networkCapabilities2.isTransportLowpan ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_TRANSPORT_VPN",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isTransportVpn != null ? (networkCapabilities2.isTransportVpn ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_TRANSPORT_WIFI",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isTransportWifi != null ? (networkCapabilities2.isTransportWifi ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_TRANSPORT_WIFI_AWARE",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isTransportWifiAware != null ? (networkCapabilities2.isTransportWifiAware ? 1 : 0) : null)
		);

		// Bandwidths are copied as numbers under keys named in kbps. No conversion happens here.
		putIfNotNull(
				out,
				"NC_UPSTREAM_BANDWIDTH_KBPS",
				networkCapabilities2 == null ? null : networkCapabilities2.upstreamBandwidthKbps
		);

		putIfNotNull(
				out,
				"NC_DOWNSTREAM_BANDWIDTH_KBPS",
				networkCapabilities2 == null ? null : networkCapabilities2.downstreamBandwidthKbps
		);

		putIfNotNull(
				out,
				"NC_IS_NETWORK_ENTERPRISE",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isNetworkEnterprise != null ? (networkCapabilities2.isNetworkEnterprise ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"NC_IS_CONNECTED_TO_HEAD_UNIT",
				networkCapabilities2 == null ? null :
						(networkCapabilities2.isConnectedToHeadUnit != null ? (networkCapabilities2.isConnectedToHeadUnit ? 1 : 0) : null)
		);

		// The capabilities object is stored whole under one key, next to the flattened flags
		// above.
		putIfNotNull(
				out,
				"NC_CAPABILITIES",
				networkCapabilities2 == null ? null : networkCapabilities2.capabilities
		);

	}

	/**
	 * The three display keys are written only when displayInfo and each field are non-null. The
	 * network types stay raw integers.
	 */
	public final void putDisplayInfo(final DisplayInfo displayInfo, final HashMap<String, Object> out) {

		putIfNotNull(
				out,
				"DISPLAY_NETWORK_TYPE_INT",
				displayInfo == null ? null : displayInfo.networkType
		);

		putIfNotNull(
				out,
				"DISPLAY_OVERRIDE_NETWORK_TYPE_INT",
				displayInfo == null ? null : displayInfo.overrideNetworkType
		);

		putIfNotNull(
				out,
				"DISPLAY_NETWORK_TYPE_UPDATE_TIME",
				displayInfo == null ? null : displayInfo.updateTime
		);
	}

	/**
	 * Delta and total traffic counters are copied independently. Nothing here subtracts totals or
	 * sums Wi-Fi and cellular, so each key mirrors one field.
	 */
	public final void putDataTrafficInfo(final DataTrafficInfo dataTrafficInfo, final HashMap<String, Object> out) {

		putIfNotNull(
				out,
				"DT_DELTA_TX_BYTES_WIFI",
				dataTrafficInfo == null ? null : dataTrafficInfo.deltaTxBytesWifi
		);

		putIfNotNull(
				out,
				"DT_DELTA_RX_BYTES_WIFI",
				dataTrafficInfo == null ? null : dataTrafficInfo.deltaRxBytesWifi
		);

		putIfNotNull(
				out,
				"DT_DELTA_TX_BYTES_CELL",
				dataTrafficInfo == null ? null : dataTrafficInfo.deltaTxBytesCell
		);

		putIfNotNull(
				out,
				"DT_DELTA_RX_BYTES_CELL",
				dataTrafficInfo == null ? null : dataTrafficInfo.deltaRxBytesCell
		);

		// DT_DELTA_INTERVAL is stored next to the deltas, and no rate is derived from it here.
		putIfNotNull(
				out,
				"DT_DELTA_INTERVAL",
				dataTrafficInfo == null ? null : dataTrafficInfo.deltaInterval
		);

		putIfNotNull(
				out,
				"DT_DELTA_TX_DROPS_WIFI",
				dataTrafficInfo == null ? null : dataTrafficInfo.deltaTxDropsWifi
		);

		putIfNotNull(
				out,
				"DT_DELTA_TX_PACKETS_WIFI",
				dataTrafficInfo == null ? null : dataTrafficInfo.deltaTxPacketsWifi
		);

		putIfNotNull(
				out,
				"DT_DELTA_TX_DROPS_CELL",
				dataTrafficInfo == null ? null : dataTrafficInfo.deltaTxDropsCell
		);

		putIfNotNull(
				out,
				"DT_DELTA_TX_PACKETS_CELL",
				dataTrafficInfo == null ? null : dataTrafficInfo.deltaTxPacketsCell
		);

		putIfNotNull(
				out,
				"DT_DELTA_RX_DROPS_WIFI",
				dataTrafficInfo == null ? null : dataTrafficInfo.deltaRxDropsWifi
		);

		putIfNotNull(
				out,
				"DT_DELTA_RX_PACKETS_WIFI",
				dataTrafficInfo == null ? null : dataTrafficInfo.deltaRxPacketsWifi
		);

		putIfNotNull(
				out,
				"DT_DELTA_RX_DROPS_CELL",
				dataTrafficInfo == null ? null : dataTrafficInfo.deltaRxDropsCell
		);

		putIfNotNull(
				out,
				"DT_DELTA_RX_PACKETS_CELL",
				dataTrafficInfo == null ? null : dataTrafficInfo.deltaRxPacketsCell
		);

		putIfNotNull(
				out,
				"DT_TOT_TX_DROPS_WIFI",
				dataTrafficInfo == null ? null : dataTrafficInfo.totalTxDropsWifi
		);

		putIfNotNull(
				out,
				"DT_TOT_TX_PACKETS_WIFI",
				dataTrafficInfo == null ? null : dataTrafficInfo.totalTxPacketsWifi
		);

		putIfNotNull(
				out,
				"DT_TOT_TX_DROPS_CELL",
				dataTrafficInfo == null ? null : dataTrafficInfo.totalTxDropsCell
		);

		putIfNotNull(
				out,
				"DT_TOT_TX_PACKETS_CELL",
				dataTrafficInfo == null ? null : dataTrafficInfo.totalTxPacketsCell
		);

		putIfNotNull(
				out,
				"DT_TOT_RX_DROPS_WIFI",
				dataTrafficInfo == null ? null : dataTrafficInfo.totalRxDropsWifi
		);

		putIfNotNull(
				out,
				"DT_TOT_RX_PACKETS_WIFI",
				dataTrafficInfo == null ? null : dataTrafficInfo.totalRxPacketsWifi
		);

		putIfNotNull(
				out,
				"DT_TOT_RX_DROPS_CELL",
				dataTrafficInfo == null ? null : dataTrafficInfo.totalRxDropsCell
		);

		putIfNotNull(
				out,
				"DT_TOT_RX_PACKETS_CELL",
				dataTrafficInfo == null ? null : dataTrafficInfo.totalRxPacketsCell
		);

		putIfNotNull(
				out,
				"DT_TOT_RX_BYTES_CELL",
				dataTrafficInfo == null ? null : dataTrafficInfo.totalRxBytesCell
		);

		putIfNotNull(
				out,
				"DT_TOT_RX_BYTES_WIFI",
				dataTrafficInfo == null ? null : dataTrafficInfo.totalRxBytesWifi
		);

		putIfNotNull(
				out,
				"DT_TOT_TX_BYTES_CELL",
				dataTrafficInfo == null ? null : dataTrafficInfo.totalTxBytesCell
		);

		putIfNotNull(
				out,
				"DT_TOT_TX_BYTES_WIFI",
				dataTrafficInfo == null ? null : dataTrafficInfo.totalTxBytesWifi
		);

	}

	/**
	 * The latest public address, its timestamp and the address collection go to three keys. Any of
	 * them can be absent on its own.
	 */
	public final void putPublicIpInfo(final PublicIpInfo publicIpInfo, final HashMap<String, Object> out) {

		putIfNotNull(
				out,
				"LAST_PUBLIC_IP",
				publicIpInfo == null ? null : publicIpInfo.address
		);

		putIfNotNull(
				out,
				"LAST_PUBLIC_IP_TIMESTAMP",
				publicIpInfo == null ? null : publicIpInfo.timestamp
		);

		putIfNotNull(
				out,
				"LAST_PUBLIC_IPS",
				publicIpInfo == null ? null : publicIpInfo.addresses
		);

	}

	/**
	 * Free and used byte counts are stored separately for storage and RAM. No total or percentage
	 * is derived.
	 */
	public final void putStorageInfo(final StorageInfo storageInfo, final HashMap<String, Object> out) {

		putIfNotNull(
				out,
				"DEVICE_STORAGE_FREE_BYTES",
				storageInfo == null ? null : storageInfo.freeBytes
		);

		putIfNotNull(
				out,
				"DEVICE_STORAGE_USED_BYTES",
				storageInfo == null ? null : storageInfo.usedBytes
		);

		putIfNotNull(
				out,
				"DEVICE_RAM_FREE_BYTES",
				storageInfo == null ? null : storageInfo.ramFreeBytes
		);

		putIfNotNull(
				out,
				"DEVICE_RAM_USED_BYTES",
				storageInfo == null ? null : storageInfo.ramUsedBytes
		);

	}

	/**
	 * Only the eSIM enabled state is turned into 1/0. The OS version and the default eUICC card id
	 * are copied raw.
	 */
	public final void putEsimInfo(final EsimInfo esimInfo, final HashMap<String, Object> out) {

		putIfNotNull(
				out,
				"IS_ESIM_ENABLED",
				esimInfo == null ? null :
						(esimInfo.isEnabled != null ? (esimInfo.isEnabled ? 1 : 0) : null)
		);

		putIfNotNull(
				out,
				"ESIM_OS_VERSION",
				esimInfo == null ? null : esimInfo.osVersion
		);

		putIfNotNull(
				out,
				"ESIM_CARD_ID_FOR_DEFAULT_EUICC",
				esimInfo == null ? null : esimInfo.defaultEuiccCardId
		);

	}

	/**
	 * Cell identity fields use a GSM_ prefix, while the signal values read from the cs* fields use
	 * CS_GSM_. Both sets come from this one object.
	 */
	public final void putGsmCellInfo(final GsmCellInfo gsmCellInfo, final HashMap<String, Object> out) {

		putIfNotNull(
				out,
				"GSM_CID",
				gsmCellInfo == null ? null : gsmCellInfo.cid
		);

		putIfNotNull(
				out,
				"GSM_LAC",
				gsmCellInfo == null ? null : gsmCellInfo.lac
		);

		putIfNotNull(
				out,
				"GSM_MCC",
				gsmCellInfo == null ? null : gsmCellInfo.mcc
		);

		putIfNotNull(
				out,
				"GSM_MNC",
				gsmCellInfo == null ? null : gsmCellInfo.mnc
		);

		putIfNotNull(
				out,
				"GSM_ARFCN",
				gsmCellInfo == null ? null : gsmCellInfo.arfcn
		);

		putIfNotNull(
				out,
				"GSM_BSIC",
				gsmCellInfo == null ? null : gsmCellInfo.bsic
		);

		putIfNotNull(
				out,
				"CS_GSM_ASU",
				gsmCellInfo == null ? null : gsmCellInfo.csAsu
		);

		putIfNotNull(
				out,
				"CS_GSM_DBM",
				gsmCellInfo == null ? null : gsmCellInfo.csDbm
		);

		putIfNotNull(
				out,
				"CS_GSM_LEVEL",
				gsmCellInfo == null ? null : gsmCellInfo.csLevel
		);

	}

	/**
	 * The CDMA helper also writes CS_EVDO_ keys from the same object, alongside the CDMA identity
	 * and location values.
	 */
	public final void putCdmaCellInfo(final CdmaCellInfo cdmaCellInfo, final HashMap<String, Object> out) {

		putIfNotNull(
				out,
				"CDMA_BSID",
				cdmaCellInfo == null ? null : cdmaCellInfo.bsid
		);

		putIfNotNull(
				out,
				"CDMA_SYS_ID",
				cdmaCellInfo == null ? null : cdmaCellInfo.sysId
		);

		putIfNotNull(
				out,
				"CDMA_NET_ID",
				cdmaCellInfo == null ? null : cdmaCellInfo.netId
		);

		putIfNotNull(
				out,
				"CDMA_LAT",
				cdmaCellInfo == null ? null : cdmaCellInfo.lat
		);

		putIfNotNull(
				out,
				"CDMA_LNG",
				cdmaCellInfo == null ? null : cdmaCellInfo.lng
		);

		putIfNotNull(
				out,
				"CS_CDMA_ASU",
				cdmaCellInfo == null ? null : cdmaCellInfo.csAsu
		);

		putIfNotNull(
				out,
				"CS_CDMA_DBM",
				cdmaCellInfo == null ? null : cdmaCellInfo.csDbm
		);

		putIfNotNull(
				out,
				"CS_CDMA_ECIO",
				cdmaCellInfo == null ? null : cdmaCellInfo.csEcio
		);

		putIfNotNull(
				out,
				"CS_CDMA_LEVEL",
				cdmaCellInfo == null ? null : cdmaCellInfo.csLevel
		);

		putIfNotNull(
				out,
				"CS_EVDO_DBM",
				cdmaCellInfo == null ? null : cdmaCellInfo.evdoDbm
		);

		putIfNotNull(
				out,
				"CS_EVDO_ECIO",
				cdmaCellInfo == null ? null : cdmaCellInfo.evdoEcio
		);

		putIfNotNull(
				out,
				"CS_EVDO_LEVEL",
				cdmaCellInfo == null ? null : cdmaCellInfo.evdoLevel
		);

		putIfNotNull(
				out,
				"CS_EVDO_SNR",
				cdmaCellInfo == null ? null : cdmaCellInfo.evdoSnr
		);

	}

	/**
	 * This WCDMA helper has the same layout as the GSM one: identity keys first, then the
	 * CS_WCDMA_ signal values.
	 */
	public final void putWcdmaCellInfo(final WcdmaCellInfo wcdmaCellInfo, final HashMap<String, Object> out) {

		putIfNotNull(
				out,
				"WCDMA_CID",
				wcdmaCellInfo == null ? null : wcdmaCellInfo.cid
		);

		putIfNotNull(
				out,
				"WCDMA_LAC",
				wcdmaCellInfo == null ? null : wcdmaCellInfo.lac
		);

		putIfNotNull(
				out,
				"WCDMA_MCC",
				wcdmaCellInfo == null ? null : wcdmaCellInfo.mcc
		);

		putIfNotNull(
				out,
				"WCDMA_MNC",
				wcdmaCellInfo == null ? null : wcdmaCellInfo.mnc
		);

		putIfNotNull(
				out,
				"WCDMA_PSC",
				wcdmaCellInfo == null ? null : wcdmaCellInfo.psc
		);

		putIfNotNull(
				out,
				"WCDMA_UARFCN",
				wcdmaCellInfo == null ? null : wcdmaCellInfo.uarfcn
		);

		putIfNotNull(
				out,
				"CS_WCDMA_ASU",
				wcdmaCellInfo == null ? null : wcdmaCellInfo.csAsu
		);

		putIfNotNull(
				out,
				"CS_WCDMA_DBM",
				wcdmaCellInfo == null ? null : wcdmaCellInfo.csDbm
		);

		putIfNotNull(
				out,
				"CS_WCDMA_LEVEL",
				wcdmaCellInfo == null ? null : wcdmaCellInfo.csLevel
		);

	}

	/**
	 * The LTE signal keys mix sources. CS_LTE_RSRQ and CS_LTE_RSSNR read rsrq and rssnr, while
	 * CS_LTE_DBM and CS_LTE_LEVEL read the cs* fields.
	 */
	public final void putLteCellInfo(final LteCellInfo lteCellInfo, final HashMap<String, Object> out) {

		putIfNotNull(
				out,
				"LTE_CI",
				lteCellInfo == null ? null : lteCellInfo.ci
		);

		putIfNotNull(
				out,
				"LTE_PCI",
				lteCellInfo == null ? null : lteCellInfo.pci
		);

		putIfNotNull(
				out,
				"LTE_TAC",
				lteCellInfo == null ? null : lteCellInfo.tac
		);

		putIfNotNull(
				out,
				"LTE_MCC",
				lteCellInfo == null ? null : lteCellInfo.mcc
		);

		putIfNotNull(
				out,
				"LTE_MNC",
				lteCellInfo == null ? null : lteCellInfo.mnc
		);

		putIfNotNull(
				out,
				"LTE_EARFCN",
				lteCellInfo == null ? null : lteCellInfo.earfcn
		);

		putIfNotNull(
				out,
				"CS_LTE_ASU",
				lteCellInfo == null ? null : lteCellInfo.csAsu
		);

		putIfNotNull(
				out,
				"CS_LTE_RSRQ",
				lteCellInfo == null ? null : lteCellInfo.rsrq
		);

		putIfNotNull(
				out,
				"CS_LTE_RSSNR",
				lteCellInfo == null ? null : lteCellInfo.rssnr
		);

		putIfNotNull(
				out,
				"CS_LTE_DBM",
				lteCellInfo == null ? null : lteCellInfo.csDbm
		);

		putIfNotNull(
				out,
				"CS_LTE_LEVEL",
				lteCellInfo == null ? null : lteCellInfo.csLevel
		);

		putIfNotNull(
				out,
				"CS_LTE_TIMING_ADVANCE",
				lteCellInfo == null ? null : lteCellInfo.timingAdvance
		);

		// The connection status is stored raw under its own key and is not converted to 1/0.
		putIfNotNull(
				out,
				"LTE_CI_CONNECTION_STATUS",
				lteCellInfo == null ? null : lteCellInfo.connectionStatus
		);

	}

	/**
	 * The connection id and start time are copied independently. A null connectionInfo writes
	 * neither key.
	 */
	public final void putConnectionInfo(final ConnectionInfo connectionInfo, final HashMap<String, Object> out) {

		putIfNotNull(
				out,
				"CONNECTION_ID",
				connectionInfo == null ? null : connectionInfo.id
		);

		putIfNotNull(
				out,
				"CONNECTION_START_TIME",
				connectionInfo == null ? null : connectionInfo.startTime
		);

	}

	/**
	 * The light value and its accuracy become LIGHT and LIGHT_ACC, both omitted when
	 * lightSensorInfo is null.
	 */
	public final void putLightSensorInfo(final LightSensorInfo lightSensorInfo, final HashMap<String, Object> out) {

		putIfNotNull(out, "LIGHT", lightSensorInfo == null ? null : lightSensorInfo.value);
		putIfNotNull(out, "LIGHT_ACC", lightSensorInfo == null ? null : lightSensorInfo.accuracy);
	}

	/**
	 * All SIM fields are copied raw. The carrier and specific-carrier values fill separate keys,
	 * so one never replaces the other.
	 */
	public final void putSimInfo(final SimInfo simInfo, final HashMap<String, Object> out) {

		putIfNotNull(
				out,
				"SIM_CARRIER_ID",
				simInfo == null ? null : simInfo.carrierId
		);

		putIfNotNull(
				out,
				"SIM_CARRIER_NAME",
				simInfo == null ? null : simInfo.carrierName
		);

		putIfNotNull(
				out,
				"SIM_SPECIFIC_CARRIER_ID",
				simInfo == null ? null : simInfo.specificCarrierId
		);

		putIfNotNull(
				out,
				"SIM_SPECIFIC_CARRIER_NAME",
				simInfo == null ? null : simInfo.specificCarrierName
		);

		putIfNotNull(
				out,
				"SIM_STATE",
				simInfo == null ? null : simInfo.state
		);

		putIfNotNull(
				out,
				"SIM_GROUP_ID_LEVEL1",
				simInfo == null ? null : simInfo.groupIdLevel1
		);

		// ACCESS_POINT_NAME has no SIM_ prefix but is still written only when simInfo and its
		// accessPointName are non-null.
		putIfNotNull(
				out,
				"ACCESS_POINT_NAME",
				simInfo == null ? null : simInfo.accessPointName
		);

	}

}

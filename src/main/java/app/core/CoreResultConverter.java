/*
 * Converts a SignalSnapshot to a flat org.json JSONObject and back, on top of the shared id, task
 * and timing fields that the JsonConverter base writes and reads. The untyped encode and decode
 * entry points cast their argument and hand it to toJson and fromJson. Each nested part of the
 * snapshot is stored as the string returned by its toJsonString, under an upper-case key. fromJson
 * turns each such string back into a new object; null, blank or unparseable text gives a null
 * field, mostly with an AppLog entry. Header scalars are read with throwing getters, so a missing
 * one fails the whole decode with the original JSONException, rethrown unchecked.
 */
package app.core;

import kotlin.text.StringsKt;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields of its own, so each conversion depends only on its argument and on the
 * base-class helpers toBaseJson and parseBaseFields.
 */
public final class CoreResultConverter extends JsonConverter
{
	public CoreResultConverter()
	{
	}

	@Override
	public final Object encode(Object obj)
	{
		// The cast throws ClassCastException for any other type. A null argument passes the cast
		// unchanged and goes straight on to toJson.
		SignalSnapshot input = (SignalSnapshot) obj;
		return toJson(input);
	}

	@Override
	public final Object decode(Object obj)
	{
		// Same contract as encode: any non-JSONObject argument fails here with ClassCastException,
		// before any parsing starts.
		JSONObject input = (JSONObject) obj;
		return fromJson(input);
	}

	public final JSONObject toJson(SignalSnapshot input)
	{
		try
		{
			// toBaseJson supplies the object that every key below is added to. JSONObject.put
			// replaces an existing value under the same key, so a key reused below overwrites the
			// earlier value.
			JSONObject json = super.toBaseJson(input);
			// Header scalars are written with no null check. fromJson reads each of them with a
			// throwing getter (getString, getLong, getInt), so a key renamed here but not there
			// makes every decode fail.
			json.put("app_version", input.appVersion);
			json.put("device_sdk_int", input.deviceSdkInt);
			json.put("app_version", input.appVersion);
			// The client version code is read back with getLong, and the DB, revision and config
			// id values with getInt. The stored values must be convertible to those types.
			json.put("CLIENT_VRS_CODE", input.clientVersionCode);
			json.put("DC_VRS_CODE", input.sdkVersionCode);
			json.put("ANDROID_VRS", input.androidVersionCode);
			json.put("DB_VRS_CODE", input.dbVersionCode);
			json.put("REPORT_CONFIG_REVISION", input.reportConfigRevision);
			json.put("REPORT_CONFIG_ID", input.reportConfigId);
			json.put("CONFIG_HASH", input.configHash);
			json.put("COHORT_ID", input.cohortId);
			// Each nested part follows the same pattern from here on. A null part, or a part whose
			// toJsonString returns null, leaves its key out. Otherwise the JSON text is stored as
			// a plain string value, not as a nested JSONObject, which is why fromJson fetches
			// these keys as strings and parses them a second time.
			ServiceStateInfo serviceStateInfo = input.serviceState;
			String serviceStateJson;
			if(serviceStateInfo == null)
				serviceStateJson = null;
			else
				serviceStateJson = serviceStateInfo.toJsonString();
			// An absent key is handled on decode like a blank one: the field comes back null.
			if(serviceStateJson != null)
				json.put("SERVICE_STATE", serviceStateJson);
			PermissionStatus permissionStatus = input.permissionState;
			String permissionStateJson;
			if(permissionStatus == null)
				permissionStateJson = null;
			else
				permissionStateJson = permissionStatus.toJsonString();
			if(permissionStateJson != null)
				json.put("PERMISSION_STATE", permissionStateJson);
			LocationInfo locationInfo = input.locationData;
			String locationDataJson;
			if(locationInfo == null)
				locationDataJson = null;
			else
				locationDataJson = locationInfo.toJsonString();
			if(locationDataJson != null)
				json.put("LOCATION_DATA", locationDataJson);
			LocationSettings locationSettings = input.locationSettings;
			String locationSettingsJson;
			if(locationSettings == null)
				locationSettingsJson = null;
			else
				locationSettingsJson = locationSettings.toJsonString();
			if(locationSettingsJson != null)
				json.put("LOCATION_SETTINGS", locationSettingsJson);
			SubscriptionInfo subscriptionInfo = input.subscriptions;
			String subscriptionsJson;
			if(subscriptionInfo == null)
				subscriptionsJson = null;
			else
				subscriptionsJson = subscriptionInfo.toJsonString();
			if(subscriptionsJson != null)
				json.put("SUBSCRIPTIONS", subscriptionsJson);
			TelephonyInfo telephonyInfo = input.telephonyData;
			String telephonyDataJson;
			if(telephonyInfo == null)
				telephonyDataJson = null;
			else
				telephonyDataJson = telephonyInfo.toJsonString();
			if(telephonyDataJson != null)
				json.put("TELEPHONY_DATA", telephonyDataJson);
			// cellsInfo is already a string. It is written as is and read back without parsing, so
			// its content is never checked here.
			String cellsInfo = input.cellsInfo;
			if(cellsInfo != null)
				json.put("CELLS_INFO", cellsInfo);
			// The connection type is omitted when null, but fromJson reads it with optInt and a
			// default of -1. A null type therefore decodes as -1, not null. Example: null → no
			// NETWORK_CONNECTION_TYPE key → optInt returns -1.
			Integer networkConnectionType = input.networkConnectionType;
			if(networkConnectionType != null)
				json.put("NETWORK_CONNECTION_TYPE", networkConnectionType);
			// systemStatus holds a PowerState and is stored under SYSTEM_STATUS. fromJson rebuilds
			// a PowerState from that key's nested fields.
			PowerState powerState = input.systemStatus;
			String systemStatusJson;
			if(powerState == null)
				systemStatusJson = null;
			else
				systemStatusJson = powerState.toJsonString();
			if(systemStatusJson != null)
				json.put("SYSTEM_STATUS", systemStatusJson);
			// Stored and read back as an opaque string, like CELLS_INFO, with no parsing on either
			// side.
			String experimental = input.experimental;
			if(experimental != null)
				json.put("EXPERIMENTAL", experimental);
			WifiInfo wifiInfo = input.wifiStatus;
			String wifiStatusJson;
			if(wifiInfo == null)
				wifiStatusJson = null;
			else
				wifiStatusJson = wifiInfo.toJsonString();
			if(wifiStatusJson != null)
				json.put("WIFI_STATUS", wifiStatusJson);
			DhcpInfo dhcpInfo = input.dhcpStatus;
			String dhcpStatusJson;
			if(dhcpInfo == null)
				dhcpStatusJson = null;
			else
				dhcpStatusJson = dhcpInfo.toJsonString();
			if(dhcpStatusJson != null)
				json.put("DHCP_STATUS", dhcpStatusJson);
			NetworkCapabilities networkCapabilities = input.networkCapability;
			String networkCapabilityJson;
			if(networkCapabilities == null)
				networkCapabilityJson = null;
			else
				networkCapabilityJson = networkCapabilities.toJsonString();
			if(networkCapabilityJson != null)
				json.put("NETWORK_CAPABILITY", networkCapabilityJson);
			BatteryInfo batteryInfo = input.batteryStatus;
			String batteryStatusJson;
			if(batteryInfo == null)
				batteryStatusJson = null;
			else
				batteryStatusJson = batteryInfo.toJsonString();
			if(batteryStatusJson != null)
				json.put("BATTERY_STATUS", batteryStatusJson);
			GsmCellInfo gsmCellInfo = input.cellInfoGsm;
			String cellInfoGsmJson;
			if(gsmCellInfo == null)
				cellInfoGsmJson = null;
			else
				cellInfoGsmJson = gsmCellInfo.toJsonString();
			if(cellInfoGsmJson != null)
				json.put("CELL_INFO_GSM", cellInfoGsmJson);
			LteCellInfo lteCellInfo = input.cellInfoLte;
			String cellInfoLteJson;
			if(lteCellInfo == null)
				cellInfoLteJson = null;
			else
				cellInfoLteJson = lteCellInfo.toJsonString();
			if(cellInfoLteJson != null)
				json.put("CELL_INFO_LTE", cellInfoLteJson);
			CdmaCellInfo cdmaCellInfo = input.cellInfoCdma;
			String cellInfoCdmaJson;
			if(cdmaCellInfo == null)
				cellInfoCdmaJson = null;
			else
				cellInfoCdmaJson = cdmaCellInfo.toJsonString();
			if(cellInfoCdmaJson != null)
				json.put("CELL_INFO_CDMA", cellInfoCdmaJson);
			WcdmaCellInfo wcdmaCellInfo = input.cellInfoWcdma;
			String cellInfoWcdmaJson;
			if(wcdmaCellInfo == null)
				cellInfoWcdmaJson = null;
			else
				cellInfoWcdmaJson = wcdmaCellInfo.toJsonString();
			if(cellInfoWcdmaJson != null)
				json.put("CELL_INFO_WCDMA", cellInfoWcdmaJson);
			SimInfo simInfo = input.simCarrier;
			String simCarrierJson;
			if(simInfo == null)
				simCarrierJson = null;
			else
				simCarrierJson = simInfo.toJsonString();
			if(simCarrierJson != null)
				json.put("SIM_CARRIER", simCarrierJson);
			ScreenState screenState = input.screenStatus;
			String screenStatusJson;
			if(screenState == null)
				screenStatusJson = null;
			else
				screenStatusJson = screenState.toJsonString();
			if(screenStatusJson != null)
				json.put("SCREEN_STATUS", screenStatusJson);
			EsimInfo esimInfo = input.esimStatus;
			String esimStatusJson;
			if(esimInfo == null)
				esimStatusJson = null;
			else
				esimStatusJson = esimInfo.toJsonString();
			if(esimStatusJson != null)
				json.put("ESIM_STATUS", esimStatusJson);
			// deviceSettings holds a DataNetworkInfo. Its nested keys are upper case, as the
			// DataNetworkInfo parse in fromJson shows.
			DataNetworkInfo deviceSettings = input.deviceSettings;
			String deviceSettingsJson;
			if(deviceSettings == null)
				deviceSettingsJson = null;
			else
				deviceSettingsJson = deviceSettings.toJsonString();
			if(deviceSettingsJson != null)
				json.put("DEVICE_SETTINGS", deviceSettingsJson);
			SignalStrengthInfo signalStrength = input.signalStrengthFields;
			String signalStrengthJson;
			if (signalStrength == null) {
				signalStrengthJson = null;
			} else {
				signalStrengthJson = signalStrength.toJsonString();
			}
			if (signalStrengthJson != null) {
				json.put("SIGNAL_STRENGTH_FIELDS", signalStrengthJson);
			}
			DataTrafficInfo dataUsage = input.dataUsage;
			String dataUsageJson;
			if (dataUsage == null) {
				dataUsageJson = null;
			} else {
				dataUsageJson = dataUsage.toJsonString();
			}
			if (dataUsageJson != null) {
				json.put("DATA_USAGE", dataUsageJson);
			}
			DisplayInfo telephonyDisplayInfo = input.telephonyDisplayInfo;
			String telephonyDisplayInfoJson;
			if (telephonyDisplayInfo == null) {
				telephonyDisplayInfoJson = null;
			} else {
				telephonyDisplayInfoJson = telephonyDisplayInfo.toJsonString();
			}
			if (telephonyDisplayInfoJson != null) {
				json.put("TELEPHONY_DISPLAY_INFO", telephonyDisplayInfoJson);
			}
			// Unlike the blocks above, the result of toJsonString is put directly. org.json's put
			// with a null value removes the key, so a null string still leaves LAST_PUBLIC_IP
			// absent.
			PublicIpInfo lastPublicIp = input.lastPublicIp;
			if (lastPublicIp != null) {
				json.put("LAST_PUBLIC_IP", lastPublicIp.toJsonString());
			}
			PhysicalChannelConfig physicalChannelConfig = input.physicalChannelConfig;
			String physicalChannelConfigJson;
			if (physicalChannelConfig == null) {
				physicalChannelConfigJson = null;
			} else {
				physicalChannelConfigJson = physicalChannelConfig.toJsonString();
			}
			if (physicalChannelConfigJson != null) {
				json.put("TELEPHONY_PHYSICAL_CHANNEL_CONFIG", physicalChannelConfigJson);
			}
			// Written only when present, as a Long. fromJson reads it with getLongOrNull.
			Long elapsedRealTime = input.elapsedRealTime;
			if (elapsedRealTime != null) {
				json.put("ELAPSED_REAL_TIME", elapsedRealTime);
			}
			// AUDIO_MODE is always written. fromJson reads it with getInt, which throws when the
			// key is missing, so any JSON without it cannot be decoded at all.
			json.put("AUDIO_MODE", input.audioMode);
			ConnectionInfo connectionInfo = input.deviceConnection;
			if (connectionInfo != null) {
				json.put("DEVICE_CONNECTION", connectionInfo.toJsonString());
			}
			// The storage figures go under DEVICE_INFO, and fromJson builds StorageInfo from that
			// same key. Renaming the key means changing both sides.
			StorageInfo storageInfo = input.storageInfo;
			if (storageInfo != null) {
				json.put("DEVICE_INFO", storageInfo.toJsonString());
			}
			// Written only when the sensor part is present. On decode, a blank or unparseable
			// value yields a null lightSensor.
			LightSensorInfo lightSensorInfo = input.lightSensor;
			if (lightSensorInfo != null) {
				json.put("LIGHT_SENSOR", lightSensorInfo.toJsonString());
			}
			// Written only when non-null; fromJson reads it back through getBooleanOrNull.
			Boolean isConnected = input.isConnected;
			if (isConnected != null) {
				json.put("IS_CONNECTED", (Object) isConnected);
			}
			// The returned object holds the base fields, the header scalars and only those nested
			// parts that produced text.
			return json;
		}
		catch(JSONException e)
		{
			// JSONException is checked, and toJson does not declare it. sneakyThrow rethrows the
			// same instance without wrapping it. The leading throw lets the compiler treat this
			// branch as ending, so no return is needed after it.
			throw sneakyThrow(e);
		}
	}

	public final SignalSnapshot fromJson(JSONObject input)
	{
		try
		{
			// The base fields are parsed first, but their values are used only at the end, when
			// the snapshot is built. A JSONException raised from here propagates to the outer
			// catch.
			ConverterFields converterFields = parseBaseFields(input);
			// Required header keys. If any of them is missing or cannot be converted, the getter
			// throws and no partial snapshot is returned. Example: a JSON without COHORT_ID makes
			// getString throw, and the whole decode fails. A malformed SERVICE_STATE, by contrast,
			// only leaves that one field null.
			String deviceSdkInt = input.getString("device_sdk_int");
			String androidVersionCode = input.getString("ANDROID_VRS");
			String appVersion = input.getString("app_version");
			long clientVersionCode = input.getLong("CLIENT_VRS_CODE");
			String sdkVersionCode = input.getString("DC_VRS_CODE");
			int dbVersionCode = input.getInt("DB_VRS_CODE");
			int reportConfigRevision = input.getInt("REPORT_CONFIG_REVISION");
			int reportConfigId = input.getInt("REPORT_CONFIG_ID");
			String configHash = input.getString("CONFIG_HASH");
			String cohortId = input.getString("COHORT_ID");
			String cellsInfo = JsonExtractor.getStringOrNull(input, "CELLS_INFO");
			// optInt never throws. A missing or non-numeric value gives -1, which stands for both
			// "not recorded" and "unreadable".
			int networkConnectionType = input.optInt("NETWORK_CONNECTION_TYPE", -1);
			// Text that is null, empty or whitespace-only is treated as absent: a warning is
			// logged and the field stays null. The length check runs before isBlank, though
			// isBlank is also true for empty text.
			String serviceStateJson = JsonExtractor.getStringOrNull(input, "SERVICE_STATE");
			ServiceStateInfo serviceState;
			if(serviceStateJson == null || serviceStateJson.length() == 0 || StringsKt.isBlank(serviceStateJson))
			{
				AppLog.warning("ServiceStateCoreResult", "Null or blank JSON");
				serviceState = null;
			} else
			{
				try
				{
					JSONObject json = new JSONObject(serviceStateJson);
					// is_manual and is_roaming use getBoolean, which throws when the key is
					// missing. The inner catch turns that into a null serviceState instead of a
					// failed decode. All other keys go through the JsonExtractor helpers.
					serviceState = new ServiceStateInfo(json.getBoolean("is_manual"), JsonExtractor.getStringOrNull(json, "operator_alpha_long"), JsonExtractor.getStringOrNull(json, "operator_numeric"), json.getBoolean("is_roaming"), JsonExtractor.getIntOrNull(json, "state"), JsonExtractor.getBooleanOrNull(json, "is_using_carrier_aggregation"), JsonExtractor.getStringOrNull(json, "service_state_content"), JsonExtractor.getStringOrNull(json, "cell_bandwidths"), JsonExtractor.getLongOrNull(json, "service_state_update_time"), JsonExtractor.getStringOrNull(json, "network_registration_info"));
				}
				catch(JSONException e)
				{
					// The error entry includes the whole raw text of the nested JSON, not the
					// exception.
					AppLog.error("ServiceStateCoreResult", "Trying to parse invalid JSON: " + serviceStateJson);
					serviceState = null;
				}
			}
			String permissionStateJson = JsonExtractor.getStringOrNull(input, "PERMISSION_STATE");
			PermissionStatus permissionStatus;
			if(permissionStateJson == null || permissionStateJson.length() == 0 || StringsKt.isBlank(permissionStateJson))
			{
				AppLog.warning("PermissionCoreResult", "Null or blank JSON");
				permissionStatus = null;
			} else
			{
				try
				{
					JSONObject json = new JSONObject(permissionStateJson);
					// has_read_phone_state, has_fine_location and has_coarse_location are required
					// ints. If any is missing, the whole PermissionStatus is dropped.
					permissionStatus = new PermissionStatus(json.getInt("has_read_phone_state"), JsonExtractor.getIntOrNull(json, "has_read_basic_phone_state"), json.getInt("has_fine_location"), json.getInt("has_coarse_location"), JsonExtractor.getIntOrNull(json, "has_access_background_location"));
				}
				catch(JSONException e)
				{
					// This is the only nested failure log that also appends the exception, so the
					// cause of the failure is visible.
					AppLog.error("PermissionCoreResult", "Trying to parse invalid JSON: " + permissionStateJson + ", reason: " + e);
					permissionStatus = null;
				}
			}
			String locationDataJson = JsonExtractor.getStringOrNull(input, "LOCATION_DATA");
			LocationInfo locationData;
			// Blank location data gives null without a warning, unlike most other parts.
			if(locationDataJson == null || locationDataJson.length() == 0 || StringsKt.isBlank(locationDataJson))
				locationData = null;
			else
			{
				try
				{
					JSONObject json = new JSONObject(locationDataJson);
					// Arguments are positional and must follow LocationInfo's parameter order.
					// Several neighbours are Double, so swapping latitude and longitude would
					// still compile and would silently exchange the values.
					locationData = new LocationInfo(JsonExtractor.getDoubleOrNull(json, "altitude"), JsonExtractor.getDoubleOrNull(json, "latitude"), JsonExtractor.getDoubleOrNull(json, "longitude"), JsonExtractor.getDoubleOrNull(json, "accuracy"), JsonExtractor.getLongOrNull(json, "age"), JsonExtractor.getBooleanOrNull(json, "mocking_enabled"), JsonExtractor.getDoubleOrNull(json, "speed"), JsonExtractor.getLongOrNull(json, "time"), JsonExtractor.getStringOrNull(json, "provider"), JsonExtractor.getDoubleOrNull(json, "msl_altitude_meters"), JsonExtractor.getFloatOrNull(json, "msl_altitude_accuracy_meters"), JsonExtractor.getFloatOrNull(json, "altitude_accuracy_meters"));
				}
				catch(JSONException e)
				{
					AppLog.error("LocationCoreResult", "Trying to parse invalid JSON: " + locationDataJson);
					locationData = null;
				}
			}
			String locationSettingsJson = JsonExtractor.getStringOrNull(input, "LOCATION_SETTINGS");
			LocationSettings locationSettings;
			// Also silent on blank input. No warning is logged for location settings.
			if(locationSettingsJson == null || locationSettingsJson.length() == 0 || StringsKt.isBlank(locationSettingsJson))
			{
				locationSettings = null;
			} else
			{
				try
				{
					// Only location_enabled is read. A JSONException here can come from the text
					// itself not being a JSON object.
					locationSettings = new LocationSettings(JsonExtractor.getBooleanOrNull(new JSONObject(locationSettingsJson), "location_enabled"));
				}
				catch(JSONException e)
				{
					AppLog.error("LocationSettingsResult", "Trying to parse invalid JSON: " + locationSettingsJson);
					locationSettings = null;
				}
			}
			String subscriptionsJson = JsonExtractor.getStringOrNull(input, "SUBSCRIPTIONS");
			SubscriptionInfo subscriptions;
			if(subscriptionsJson == null || subscriptionsJson.length() == 0 || StringsKt.isBlank(subscriptionsJson))
			{
				AppLog.warning("SubscriptionCoreResult", "Null or blank JSON");
				subscriptions = null;
			} else
			{
				try
				{
					JSONObject json = new JSONObject(subscriptionsJson);
					// Every subscription key goes through a helper, so a failure here comes from
					// the text or from a helper, not from a required key.
					subscriptions = new SubscriptionInfo(JsonExtractor.getIntOrNull(json, "active_count"), JsonExtractor.getStringOrNull(json, "carrier_name"), JsonExtractor.getIntOrNull(json, "data_roaming"), JsonExtractor.getStringOrNull(json, "display_name"), JsonExtractor.getIntOrNull(json, "subscription_id"), JsonExtractor.getBooleanOrNull(json, "is_data_sim"), JsonExtractor.getBooleanOrNull(json, "is_default_sim"), JsonExtractor.getBooleanOrNull(json, "is_sms_sim"), JsonExtractor.getBooleanOrNull(json, "is_voice_sim"), JsonExtractor.getStringOrNull(json, "mccmnc_list"), JsonExtractor.getStringOrNull(json, "network_id"), JsonExtractor.getIntOrNull(json, "slot_index"), JsonExtractor.getIntOrNull(json, "card_id"), JsonExtractor.getBooleanOrNull(json, "is_embedded"), JsonExtractor.getIntOrNull(json, "active_data_id"));
				}
				catch(JSONException e)
				{
					AppLog.error("SubscriptionCoreResult", "Trying to parse invalid JSON: " + subscriptionsJson);
					subscriptions = null;
				}
			}
			String telephonyJson = JsonExtractor.getStringOrNull(input, "TELEPHONY_DATA");
			TelephonyInfo telephony;
			if (telephonyJson == null || telephonyJson.length() == 0 || StringsKt.isBlank(telephonyJson)) {
				AppLog.warning("TelephonyCoreResult", "Null or blank JSON");
				telephony = null;
			} else {
				try {
					JSONObject jsonObject = new JSONObject(telephonyJson);
					// call_state, data_activity, data_state and is_network_roaming are required.
					// Any one of them missing nulls the whole TelephonyInfo, while the remaining
					// keys are optional.
					telephony = new TelephonyInfo(jsonObject.getInt("call_state"),
							jsonObject.getInt("data_activity"),
							jsonObject.getInt("data_state"),
							jsonObject.getBoolean("is_network_roaming"),
							JsonExtractor.getStringOrNull(jsonObject, "network_operator"),
							JsonExtractor.getStringOrNull(jsonObject, "sim_operator"),
							JsonExtractor.getStringOrNull(jsonObject, "network_operator_name"),
							JsonExtractor.getStringOrNull(jsonObject, "sim_operator_name"),
							JsonExtractor.getIntOrNull(jsonObject, "network_type"),
							JsonExtractor.getIntOrNull(jsonObject, "voice_network_type"),
							JsonExtractor.getIntOrNull(jsonObject, "active_modem_count"),
							JsonExtractor.getIntOrNull(jsonObject, "supported_modem_count"),
							JsonExtractor.getBooleanOrNull(jsonObject, "is_data_capable"),
							JsonExtractor.getBooleanOrNull(jsonObject, "is_data_connection_allowed"),
							JsonExtractor.getStringOrNull(jsonObject, "data_disabled_reasons"),
							JsonExtractor.getBooleanOrNull(jsonObject, "capability_slicing_supported"),
							JsonExtractor.getStringOrNull(jsonObject, "equivalent_home_plmns"),
							JsonExtractor.getBooleanOrNull(jsonObject, "is_active_network_metered"),
							JsonExtractor.getIntOrNull(jsonObject, "restrict_background_status"),
							JsonExtractor.getIntOrNull(jsonObject, "sim_state"),
							JsonExtractor.getStringOrNull(jsonObject, "sim_group_id_level1"),
							JsonExtractor.getStringOrNull(jsonObject, "access_point_name"),
							JsonExtractor.getStringOrNull(jsonObject, "dns_servers"),
							JsonExtractor.getStringOrNull(jsonObject, "premium_capability_available_for_purchase"),
							JsonExtractor.getBooleanOrNull(jsonObject, "is_data_enabled"));
				} catch (JSONException e) {
					AppLog.error("TelephonyCoreResult", "Trying to parse invalid JSON: " + telephonyJson);
					telephony = null;
				}
			}
			// Read back raw, with no blank check and no parsing, matching how toJson writes it.
			String experimental = JsonExtractor.getStringOrNull(input, "EXPERIMENTAL");
			String systemStatusJson = JsonExtractor.getStringOrNull(input, "SYSTEM_STATUS");
			PowerState systemStatusCoreResult;
			if (systemStatusJson == null || systemStatusJson.length() == 0 || StringsKt.isBlank(systemStatusJson)) {
				AppLog.warning("SystemStatusCoreResult", "Null or blank JSON");
				systemStatusCoreResult = null;
			} else {
				try {
					JSONObject jsonObject = new JSONObject(systemStatusJson);
					// The SYSTEM_STATUS text becomes a PowerState. Every key is read through a
					// helper.
					systemStatusCoreResult = new PowerState(JsonExtractor.getBooleanOrNull(jsonObject, "foreground_app_process"),
							JsonExtractor.getBooleanOrNull(jsonObject, "is_device_idle"),
							JsonExtractor.getBooleanOrNull(jsonObject, "is_power_save_mode"),
							JsonExtractor.getBooleanOrNull(jsonObject, "is_app_inactive"),
							JsonExtractor.getIntOrNull(jsonObject, "app_standby_bucket"),
							JsonExtractor.getBooleanOrNull(jsonObject, "is_ignoring_battery_optimizations"));
				} catch (JSONException e) {
					AppLog.error("SystemStatusCoreResult", "Trying to parse invalid JSON: " + systemStatusJson);
					systemStatusCoreResult = null;
				}
			}
			String wifiStatusJson = JsonExtractor.getStringOrNull(input, "WIFI_STATUS");
			WifiInfo wifiInfo;
			if(wifiStatusJson == null || wifiStatusJson.length() == 0 || StringsKt.isBlank(wifiStatusJson))
			{
				AppLog.warning("WifiStatusResult", "Null or blank JSON");
				wifiInfo = null;
			} else
			{
				try
				{
					JSONObject json = new JSONObject(wifiStatusJson);
					// Long positional list with many adjacent Integer and Long arguments. Any
					// reordering must follow WifiInfo's constructor exactly, because a mismatch
					// between same-typed arguments still compiles.
					wifiInfo = new WifiInfo(JsonExtractor.getStringOrNull(json, "bssid"), JsonExtractor.getIntOrNull(json, "frequency"), JsonExtractor.getStringOrNull(json, "ssid"), JsonExtractor.getBooleanOrNull(json, "is_hidden_ssid"), JsonExtractor.getIntOrNull(json, "link_psd"), JsonExtractor.getIntOrNull(json, "rssi"), JsonExtractor.getIntOrNull(json, "ip"), JsonExtractor.getStringOrNull(json, "supplicant_state"), JsonExtractor.getStringOrNull(json, "capabilities"), JsonExtractor.getIntOrNull(json, "center_fq_0"), JsonExtractor.getIntOrNull(json, "center_fq_1"), JsonExtractor.getIntOrNull(json, "channel_width"), JsonExtractor.getIntOrNull(json, "freq"), JsonExtractor.getBooleanOrNull(json, "is_80211mc_responder"), JsonExtractor.getBooleanOrNull(json, "is_passpoint"), JsonExtractor.getIntOrNull(json, "level"), JsonExtractor.getStringOrNull(json, "operator_name"), JsonExtractor.getStringOrNull(json, "venue_name"), JsonExtractor.getLongOrNull(json, "scan_age"), JsonExtractor.getBooleanOrNull(json, "wifi_on"), JsonExtractor.getIntOrNull(json, "wifi_standard"), JsonExtractor.getIntOrNull(json, "subscription_id"), JsonExtractor.getIntOrNull(json, "wifi_tx_link_speed_mbps"), JsonExtractor.getIntOrNull(json, "wifi_rx_link_speed_mbps"), JsonExtractor.getStringOrNull(json, "wifi_provisioner_carrier_name"), JsonExtractor.getIntOrNull(json, "wifi_current_security_type"), JsonExtractor.getStringOrNull(json, "wifi_info_string"), JsonExtractor.getLongOrNull(json, "wifi_obtaining_ip_address_duration"), JsonExtractor.getLongOrNull(json, "wifi_authenticating_duration"), JsonExtractor.getStringOrNull(json, "wifi_last_bssid"), JsonExtractor.getLongOrNull(json, "wifi_last_bssid_timestamp"));
				}
				catch(JSONException e)
				{
					AppLog.error("WifiStatusResult", "Trying to parse invalid JSON: " + wifiStatusJson);
					wifiInfo = null;
				}
			}
			String dhcpStatusJson = JsonExtractor.getStringOrNull(input, "DHCP_STATUS");
			DhcpInfo dhcpStatus;
			if(dhcpStatusJson == null || dhcpStatusJson.length() == 0 || StringsKt.isBlank(dhcpStatusJson))
			{
				AppLog.warning("DhcpStatusResult", "Null or blank JSON");
				dhcpStatus = null;
			} else
			{
				try
				{
					JSONObject json = new JSONObject(dhcpStatusJson);
					// Every DHCP value is read as an int. The stored text must keep these values
					// within int range.
					dhcpStatus = new DhcpInfo(JsonExtractor.getIntOrNull(json, "dns1"), JsonExtractor.getIntOrNull(json, "dns2"), JsonExtractor.getIntOrNull(json, "gateway"), JsonExtractor.getIntOrNull(json, "dhcp_ip"), JsonExtractor.getIntOrNull(json, "lease_dur"), JsonExtractor.getIntOrNull(json, "netmask"), JsonExtractor.getIntOrNull(json, "server_address"));
				}
				catch(JSONException e)
				{
					AppLog.error("DhcpStatusResult", "Trying to parse invalid JSON: " + dhcpStatusJson);
					dhcpStatus = null;
				}
			}
			String networkCapabilityJson = JsonExtractor.getStringOrNull(input, "NETWORK_CAPABILITY");
			NetworkCapabilities networkCapability;
			if(networkCapabilityJson == null || networkCapabilityJson.length() == 0 || StringsKt.isBlank(networkCapabilityJson))
			{
				AppLog.warning("NetworkCapabilityCoreResult", "Null or blank JSON");
				networkCapability = null;
			} else
			{
				try
				{
					JSONObject json = new JSONObject(networkCapabilityJson);
					// Long positional list of mostly Boolean flags, two Integer bandwidths and a
					// closing capabilities string. Adjacent Booleans can be swapped without any
					// compile error, so the order must track NetworkCapabilities' constructor.
					networkCapability = new NetworkCapabilities(JsonExtractor.getBooleanOrNull(json, "is_captive_portal"), JsonExtractor.getBooleanOrNull(json, "is_cbs_reachable"), JsonExtractor.getBooleanOrNull(json, "is_dun_emergency_reachable"), JsonExtractor.getBooleanOrNull(json, "is_eims_emergencyReachable"), JsonExtractor.getBooleanOrNull(json, "is_running_foreground"), JsonExtractor.getBooleanOrNull(json, "is_fota_reachable"), JsonExtractor.getBooleanOrNull(json, "is_ia_reachable"), JsonExtractor.getBooleanOrNull(json, "is_ims_reachable"), JsonExtractor.getBooleanOrNull(json, "is_internet_reachable"), JsonExtractor.getBooleanOrNull(json, "is_mms_reachable"), JsonExtractor.getBooleanOrNull(json, "is_not_congested"), JsonExtractor.getBooleanOrNull(json, "is_not_metered"), JsonExtractor.getBooleanOrNull(json, "is_not_restricted"), JsonExtractor.getBooleanOrNull(json, "is_not_roaming"), JsonExtractor.getBooleanOrNull(json, "is_not_suspended"), JsonExtractor.getBooleanOrNull(json, "is_not_vpn"), JsonExtractor.getBooleanOrNull(json, "is_rcs_reachable"), JsonExtractor.getBooleanOrNull(json, "is_supl_reachable"), JsonExtractor.getBooleanOrNull(json, "is_trusted"), JsonExtractor.getBooleanOrNull(json, "is_validated"), JsonExtractor.getBooleanOrNull(json, "is_wifi_p2p_reachable"), JsonExtractor.getBooleanOrNull(json, "is_xcap_reachable"), JsonExtractor.getBooleanOrNull(json, "is_transport_bluetooth"), JsonExtractor.getBooleanOrNull(json, "is_transport_cellular"), JsonExtractor.getBooleanOrNull(json, "is_transport_ethernet"), JsonExtractor.getBooleanOrNull(json, "is_transport_lowpan"), JsonExtractor.getBooleanOrNull(json, "is_transport_vpn"), JsonExtractor.getBooleanOrNull(json, "is_transport_wifi"), JsonExtractor.getBooleanOrNull(json, "is_transport_wifi_aware"), JsonExtractor.getIntOrNull(json, "upstream_bandwidth_kbps"), JsonExtractor.getIntOrNull(json, "downstream_bandwidth_kbps"), JsonExtractor.getBooleanOrNull(json, "is_network_enterprise"), JsonExtractor.getBooleanOrNull(json, "is_connected_to_head_unit"), JsonExtractor.getStringOrNull(json, "capabilities"));
				}
				catch(JSONException e)
				{
					AppLog.error("NetworkCapabilityCoreResult", "Trying to parse invalid JSON: " + networkCapabilityJson);
					networkCapability = null;
				}
			}
			String batteryStatusJson = JsonExtractor.getStringOrNull(input, "BATTERY_STATUS");
			BatteryInfo batteryInfo;
			if(batteryStatusJson == null || batteryStatusJson.length() == 0 || StringsKt.isBlank(batteryStatusJson))
			{
				AppLog.warning("BatteryStatusCoreResult", "Null or blank JSON");
				batteryInfo = null;
			} else
			{
				try
				{
					JSONObject json = new JSONObject(batteryStatusJson);
					// Level, scale and similar values are read as ints, and the current and
					// counter values as longs, in the order BatteryInfo's constructor expects.
					batteryInfo = new BatteryInfo(JsonExtractor.getIntOrNull(json, "current_battery_level"), JsonExtractor.getIntOrNull(json, "current_battery_scale"), JsonExtractor.getIntOrNull(json, "current_battery_plugged"), JsonExtractor.getIntOrNull(json, "current_battery_status"), JsonExtractor.getStringOrNull(json, "current_battery_technology"), JsonExtractor.getIntOrNull(json, "current_battery_temperature"), JsonExtractor.getIntOrNull(json, "current_battery_health"), JsonExtractor.getIntOrNull(json, "current_battery_voltage"), JsonExtractor.getBooleanOrNull(json, "current_battery_present"), JsonExtractor.getLongOrNull(json, "battery_current_average"), JsonExtractor.getLongOrNull(json, "battery_current_now"), JsonExtractor.getLongOrNull(json, "battery_charge_counter"), JsonExtractor.getLongOrNull(json, "battery_energy_counter"), JsonExtractor.getIntOrNull(json, "battery_charging_cycle_count"));
				}
				catch(JSONException e)
				{
					AppLog.error("BatteryStatusCoreResult", "Trying to parse invalid JSON: " + batteryStatusJson);
					batteryInfo = null;
				}
			}
			String cellInfoGsmJson = JsonExtractor.getStringOrNull(input, "CELL_INFO_GSM");
			GsmCellInfo cellInfoGsm;
			if(cellInfoGsmJson == null || cellInfoGsmJson.length() == 0 || StringsKt.isBlank(cellInfoGsmJson))
			{
				AppLog.warning("CellInfoGsmCoreResult", "Null or blank JSON");
				cellInfoGsm = null;
			} else
			{
				try
				{
					JSONObject json = new JSONObject(cellInfoGsmJson);
					// All nine GSM values are read as ints and passed in constructor order.
					cellInfoGsm = new GsmCellInfo(JsonExtractor.getIntOrNull(json, "gsm_cid"), JsonExtractor.getIntOrNull(json, "gsm_lac"), JsonExtractor.getIntOrNull(json, "gsm_mcc"), JsonExtractor.getIntOrNull(json, "gsm_mnc"), JsonExtractor.getIntOrNull(json, "gsm_arfcn"), JsonExtractor.getIntOrNull(json, "gsm_bsic"), JsonExtractor.getIntOrNull(json, "gsm_asu"), JsonExtractor.getIntOrNull(json, "gsm_dbm"), JsonExtractor.getIntOrNull(json, "gsm_level"));
				}
				catch(JSONException e)
				{
					AppLog.error("CellInfoGsmCoreResult", "Trying to parse invalid JSON: " + cellInfoGsmJson);
					cellInfoGsm = null;
				}
			}
			String cellInfoLteJson = JsonExtractor.getStringOrNull(input, "CELL_INFO_LTE");
			// LTE and CDMA text is handed, possibly null or blank, to each companion's fromJson.
			// How those parts treat bad input is decided there, not by the pattern used in this
			// method.
			LteCellInfo lteCellInfo = LteCellInfo.Companion.fromJson(cellInfoLteJson);
			String cellInfoCdmaJson = JsonExtractor.getStringOrNull(input, "CELL_INFO_CDMA");
			CdmaCellInfo cdmaCellInfo = CdmaCellInfo.Companion.fromJson(cellInfoCdmaJson);
			String cellInfoWcdmaJson = JsonExtractor.getStringOrNull(input, "CELL_INFO_WCDMA");
			WcdmaCellInfo wcdmaCellInfo;
			if(cellInfoWcdmaJson == null || cellInfoWcdmaJson.length() == 0 || StringsKt.isBlank(cellInfoWcdmaJson))
			{
				AppLog.warning("CellInfoWcdmaCoreResult", "Null or blank JSON");
				wcdmaCellInfo = null;
			} else
			{
				try
				{
					JSONObject json = new JSONObject(cellInfoWcdmaJson);
					// WCDMA identity values and the cs_-prefixed strength values are all read as
					// ints.
					wcdmaCellInfo = new WcdmaCellInfo(JsonExtractor.getIntOrNull(json, "wcdma_cid"), JsonExtractor.getIntOrNull(json, "wcdma_lac"), JsonExtractor.getIntOrNull(json, "wcdma_mcc"), JsonExtractor.getIntOrNull(json, "wcdma_mnc"), JsonExtractor.getIntOrNull(json, "wcdma_psc"), JsonExtractor.getIntOrNull(json, "wcdma_uarfcn"), JsonExtractor.getIntOrNull(json, "cs_wcdma_asu"), JsonExtractor.getIntOrNull(json, "cs_wcdma_dbm"), JsonExtractor.getIntOrNull(json, "cs_wcdma_level"));
				}
				catch(JSONException e)
				{
					AppLog.error("CellInfoWcdmaCoreResult", "Trying to parse invalid JSON: " + cellInfoWcdmaJson);
					wcdmaCellInfo = null;
				}
			}
			String simCarrierJson = JsonExtractor.getStringOrNull(input, "SIM_CARRIER");
			SimInfo simCarrier;
			if(simCarrierJson == null || simCarrierJson.length() == 0 || StringsKt.isBlank(simCarrierJson))
			{
				AppLog.warning("SimCarrierCoreResult", "Null or blank JSON");
				simCarrier = null;
			} else
			{
				try
				{
					JSONObject json = new JSONObject(simCarrierJson);
					// The SIM carrier ids and state are read as ints and the names as strings, in
					// SimInfo's parameter order.
					simCarrier = new SimInfo(JsonExtractor.getIntOrNull(json, "sim_carrier_id"), JsonExtractor.getStringOrNull(json, "sim_carrier_name"), JsonExtractor.getIntOrNull(json, "sim_specific_carrier_id"), JsonExtractor.getStringOrNull(json, "sim_specific_carrier_name"), JsonExtractor.getIntOrNull(json, "sim_state"), JsonExtractor.getStringOrNull(json, "sim_group_id_level1"), JsonExtractor.getStringOrNull(json, "access_point_name"));
				}
				catch(JSONException e)
				{
					AppLog.error("SimCarrierCoreResult", "Trying to parse invalid JSON: " + simCarrierJson);
					simCarrier = null;
				}
			}
			String screenStatusJson = JsonExtractor.getStringOrNull(input, "SCREEN_STATUS");
			ScreenState screenState;
			if(screenStatusJson == null || screenStatusJson.length() == 0 || StringsKt.isBlank(screenStatusJson))
			{
				AppLog.warning("ScreenStatusCoreResult", "Null or blank JSON");
				screenState = null;
			} else
			{
				try
				{
					JSONObject json = new JSONObject(screenStatusJson);
					// Both screen flags are optional, so a JSON object with neither key still
					// yields a ScreenState.
					screenState = new ScreenState(JsonExtractor.getBooleanOrNull(json, "is_screen_on"), JsonExtractor.getBooleanOrNull(json, "is_screen_locked"));
				}
				catch(JSONException e)
				{
					AppLog.error("ScreenStatusCoreResult", "Trying to parse invalid JSON: " + screenStatusJson);
					screenState = null;
				}
			}
			String esimStatusJson = JsonExtractor.getStringOrNull(input, "ESIM_STATUS");
			EsimInfo esimState;
			if(esimStatusJson == null || esimStatusJson.length() == 0 || StringsKt.isBlank(esimStatusJson))
			{
				AppLog.warning("EsimStatusCoreResult", "Null or blank JSON");
				esimState = null;
			} else
			{
				try
				{
					JSONObject json = new JSONObject(esimStatusJson);
					// Only the text itself can make this parse fail, since all three keys use
					// helpers.
					esimState = new EsimInfo(JsonExtractor.getBooleanOrNull(json, "esim_is_enabled"), JsonExtractor.getStringOrNull(json, "esim_os_version"), JsonExtractor.getIntOrNull(json, "esim_card_id_for_default_euicc"));
				}
				catch(JSONException e)
				{
					AppLog.error("EsimStatusCoreResult", "Trying to parse invalid JSON: " + esimStatusJson);
					esimState = null;
				}
			}
			String deviceSettingsJson = JsonExtractor.getStringOrNull(input, "DEVICE_SETTINGS");
			DataNetworkInfo deviceSettings;
			if (deviceSettingsJson == null || deviceSettingsJson.length() == 0 || StringsKt.isBlank(deviceSettingsJson)) {
				AppLog.warning("DeviceSettingsCoreResult", "Null or blank JSON");
				deviceSettings = null;
			} else {
				try {
					JSONObject jsonObject = new JSONObject(deviceSettingsJson);
					// These nested keys are upper case, unlike most other parts. They must match
					// the spelling used by DataNetworkInfo's toJsonString.
					deviceSettings = new DataNetworkInfo(JsonExtractor.getBooleanOrNull(jsonObject, "IS_DATA_ENABLED"),
							JsonExtractor.getIntOrNull(jsonObject, "PREFERRED_NETWORK_MODE"),
							JsonExtractor.getBooleanOrNull(jsonObject, "IS_ADAPTIVE_CONNECTIVITY_ENABLED"),
							JsonExtractor.getBooleanOrNull(jsonObject, "KEY_IS_AIRPLANE_MODE_ON"),
							JsonExtractor.getBooleanOrNull(jsonObject, "IS_TETHERING"));
				} catch (JSONException e) {
					AppLog.error("DeviceSettingsCoreResult", "Trying to parse invalid JSON: " + deviceSettingsJson);
					deviceSettings = null;
				}
			}
			String signalStrengthJson = JsonExtractor.getStringOrNull(input, "SIGNAL_STRENGTH_FIELDS");
			SignalStrengthInfo signalStrength;
			if (signalStrengthJson == null || signalStrengthJson.length() == 0 || StringsKt.isBlank(signalStrengthJson)) {
				AppLog.warning("SignalStrengthFieldsCoreResult", "Null or blank JSON");
				signalStrength = null;
			} else {
				try {
					JSONObject jsonObject = new JSONObject(signalStrengthJson);
					// The legacy GSM, CDMA and EVDO values are ints, plus one string and one
					// timestamp, in constructor order.
					signalStrength = new SignalStrengthInfo(JsonExtractor.getIntOrNull(jsonObject, "gsm_bit_error_rate"),
							JsonExtractor.getIntOrNull(jsonObject, "gsm_signal_strength"),
							JsonExtractor.getIntOrNull(jsonObject, "cdma_dbm"),
							JsonExtractor.getIntOrNull(jsonObject, "cdma_ecio"),
							JsonExtractor.getIntOrNull(jsonObject, "evdo_dbm"),
							JsonExtractor.getIntOrNull(jsonObject, "evdo_ecio"),
							JsonExtractor.getIntOrNull(jsonObject, "evdo_snr"),
							JsonExtractor.getStringOrNull(jsonObject, "signal_strength_string"),
							JsonExtractor.getLongOrNull(jsonObject, "signal_strength_time"));
				} catch (JSONException e) {
					AppLog.error("SignalStrengthFieldsCoreResult", "Trying to parse invalid JSON: " + signalStrengthJson);
					signalStrength = null;
				}
			}
			String dataUsageJson = JsonExtractor.getStringOrNull(input, "DATA_USAGE");
			// DATA_USAGE is decoded by the companion's fromJson, in the same way as the LTE and
			// CDMA parts.
			DataTrafficInfo dataUsage = DataTrafficInfo.Companion.fromJson(dataUsageJson);
			String telephonyDisplayInfoJson = JsonExtractor.getStringOrNull(input, "TELEPHONY_DISPLAY_INFO");
			DisplayInfo telephonyDisplayInfo;
			if (telephonyDisplayInfoJson == null || telephonyDisplayInfoJson.length() == 0 || StringsKt.isBlank(telephonyDisplayInfoJson)) {
				AppLog.warning("TelephonyDisplayInfoCoreResult", "Null or blank JSON");
				telephonyDisplayInfo = null;
			} else {
				try {
					JSONObject jsonObject = new JSONObject(telephonyDisplayInfoJson);
					// Both network type values are ints, and the update time is a long.
					telephonyDisplayInfo = new DisplayInfo(JsonExtractor.getIntOrNull(jsonObject, "display_network_type_int"),
							JsonExtractor.getIntOrNull(jsonObject, "display_override_network_type_int"),
							JsonExtractor.getLongOrNull(jsonObject, "display_network_type_update_time"));
				} catch (JSONException e) {
					AppLog.error("TelephonyDisplayInfoCoreResult", "Trying to parse invalid JSON: " + telephonyDisplayInfoJson);
					telephonyDisplayInfo = null;
				}
			}
			String lastPublicIpJson = JsonExtractor.getStringOrNull(input, "LAST_PUBLIC_IP");
			PublicIpInfo lastPublicIp;
			if (lastPublicIpJson == null || lastPublicIpJson.length() == 0 || StringsKt.isBlank(lastPublicIpJson)) {
				AppLog.warning("LastPublicIpCoreResult", "Null or blank JSON");
				lastPublicIp = null;
			} else {
				try {
					JSONObject jsonObject = new JSONObject(lastPublicIpJson);
					// The single address and the list of addresses are read as strings, and the
					// timestamp as a long.
					lastPublicIp = new PublicIpInfo(JsonExtractor.getStringOrNull(jsonObject, "last_public_ip"),
							JsonExtractor.getLongOrNull(jsonObject, "last_public_ip_timestamp"),
							JsonExtractor.getStringOrNull(jsonObject, "last_public_ips"));
				} catch (JSONException e) {
					AppLog.error("LastPublicIpCoreResult", "Trying to parse invalid JSON: " + lastPublicIpJson);
					lastPublicIp = null;
				}
			}
			String physicalChannelConfigJson = JsonExtractor.getStringOrNull(input, "TELEPHONY_PHYSICAL_CHANNEL_CONFIG");
			PhysicalChannelConfig physicalChannelConfig;
			if (physicalChannelConfigJson == null || physicalChannelConfigJson.length() == 0 || StringsKt.isBlank(physicalChannelConfigJson)) {
				AppLog.warning("TelephonyPhysicalChannelConfigCoreResult", "Null or blank JSON");
				physicalChannelConfig = null;
			} else {
				try {
					JSONObject jsonObject = new JSONObject(physicalChannelConfigJson);
					// The channel config is kept as one string together with its timestamp.
					physicalChannelConfig = new PhysicalChannelConfig(JsonExtractor.getStringOrNull(jsonObject, "physical_channel_config_string"),
							JsonExtractor.getLongOrNull(jsonObject, "physical_channel_config_timestamp"));
				} catch (JSONException e) {
					AppLog.error("TelephonyPhysicalChannelConfigCoreResult", "Trying to parse invalid JSON: " + physicalChannelConfigJson);
					physicalChannelConfig = null;
				}
			}
			// An optional long; absence is allowed on decode, matching the conditional write in
			// toJson.
			Long elapsedRealTime = JsonExtractor.getLongOrNull(input, "ELAPSED_REAL_TIME");
			// Required: getInt throws when AUDIO_MODE is missing, and the whole decode fails
			// through the outer catch.
			int audioMode = input.getInt("AUDIO_MODE");
			String deviceConnectionJson = JsonExtractor.getStringOrNull(input, "DEVICE_CONNECTION");
			ConnectionInfo deviceConnection;
			// The condition is inverted compared with the blocks above: non-blank text is parsed,
			// and null or blank text gives null without a warning.
			if(deviceConnectionJson != null && deviceConnectionJson.length() != 0 && !StringsKt.isBlank(deviceConnectionJson)) {
				try {
					JSONObject jsonObject = new JSONObject(deviceConnectionJson);
					deviceConnection = new ConnectionInfo(JsonExtractor.getStringOrNull(jsonObject, "connection_id"),  JsonExtractor.getLongOrNull(jsonObject, "connection_start_time"));
				} catch (JSONException e) {
					AppLog.error("DeviceConnectionCoreResult", "Trying to parse invalid JSON: " + deviceConnectionJson);
					deviceConnection = null;
				}
			} else {
				deviceConnection = null;
			}

			String deviceInfoJson = JsonExtractor.getStringOrNull(input, "DEVICE_INFO");
			StorageInfo storageInfo;
			// Same inverted form as the device connection block, but with a warning logged in the
			// else branch.
			if(deviceInfoJson != null && deviceInfoJson.length() != 0 && !StringsKt.isBlank(deviceInfoJson)){
				try {
					JSONObject jsonObject = new JSONObject(deviceInfoJson);
					storageInfo = new StorageInfo(JsonExtractor.getLongOrNull(jsonObject, "DEVICE_STORAGE_FREE_BYTES"),
							JsonExtractor.getLongOrNull(jsonObject, "DEVICE_STORAGE_USED_BYTES"),
							JsonExtractor.getLongOrNull(jsonObject, "DEVICE_RAM_FREE_BYTES"),
							JsonExtractor.getLongOrNull(jsonObject, "DEVICE_RAM_USED_BYTES"));
				} catch (JSONException e) {
					AppLog.error("DeviceInfoCoreResult", "Trying to parse invalid JSON: " + deviceInfoJson);
					storageInfo = null;
				}
			} else {
				AppLog.warning("DeviceInfoCoreResult", "Null or blank JSON");
				storageInfo = null;
			}
			String lightSensorJson = JsonExtractor.getStringOrNull(input, "LIGHT_SENSOR");
			LightSensorInfo lightSensor;
			// There is no length test here. Kotlin's isBlank is true for empty text, so empty,
			// null and whitespace-only text are all treated alike.
			if (lightSensorJson == null || StringsKt.isBlank(lightSensorJson)) {
				AppLog.warning("LightSensorCoreResult", "Null or blank JSON");
				lightSensor = null;
			} else {
				try {
					JSONObject jsonObject = new JSONObject(lightSensorJson);
					// The accuracy value is an int and the light reading a float.
					lightSensor = new LightSensorInfo(JsonExtractor.getIntOrNull(jsonObject, "light_acc"),  JsonExtractor.getFloatOrNull(jsonObject, "light"));
				} catch (JSONException e) {
					AppLog.error("LightSensorCoreResult", "Trying to parse invalid JSON: " + lightSensorJson);
					lightSensor = null;
				}
			}
			// The last optional top-level field; toJson omits it when null.
			Boolean isConnected = JsonExtractor.getBooleanOrNull(input, "IS_CONNECTED");
			// The base fields parsed at the start are unpacked here, in the order the snapshot
			// constructor takes them.
			long id = converterFields.id;
			long taskId = converterFields.taskId;
			String taskName = converterFields.taskName;
			String jobType = converterFields.jobType;
			String dataEndpoint = converterFields.dataEndpoint;
			long timeOfResult = converterFields.timeOfResult;
			// Arguments are positional. Their order differs from the key order in toJson; for
			// example, deviceSettings comes right after telephony here. The order must follow
			// SignalSnapshot's constructor, because same-typed neighbours such as
			// reportConfigRevision and reportConfigId would swap silently.
			return new SignalSnapshot(id, taskId, taskName, jobType, dataEndpoint, timeOfResult, deviceSdkInt, appVersion, clientVersionCode, sdkVersionCode, androidVersionCode, dbVersionCode, reportConfigRevision, reportConfigId, configHash, cohortId, 
				serviceState, 
				permissionStatus, 
				locationData, 
				locationSettings, 
				subscriptions, 
				telephony, 
				deviceSettings, 
				cellsInfo, 
				networkConnectionType, 
				systemStatusCoreResult, 
				experimental, 
				wifiInfo, 
				dhcpStatus, 
				networkCapability, 
				batteryInfo, 
				cellInfoGsm, 
				lteCellInfo, 
				cdmaCellInfo, 
				wcdmaCellInfo, 
				simCarrier, 
				screenState, 
				esimState, 
				signalStrength, 
				telephonyDisplayInfo, 
				lastPublicIp, 
				dataUsage, 
				physicalChannelConfig, 
				elapsedRealTime, 
				audioMode, 
				deviceConnection, 
				storageInfo, 
				lightSensor, 
				isConnected);
		}
		catch(JSONException e)
		{
			// Only failures from parseBaseFields and from the throwing top-level getters reach
			// this point. Failures inside nested parts are caught where they happen and become
			// null fields.
			throw sneakyThrow(e);
		}
	}

	// Rethrows a checked exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is unchecked and erased at run time, so it cannot fail. The original
		// Throwable is thrown as is, and the RuntimeException return type is never actually
		// produced.
		throw (T) thrown;
	}
}

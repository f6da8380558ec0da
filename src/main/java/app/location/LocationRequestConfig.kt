package app.location

/** The location request whose settings LocationSettingsChecker checks. */
class LocationRequestConfig(val settings: LocationRequestParams)

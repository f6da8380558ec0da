/*
 * Holds a data list and a windSpeedKmh flag, and compares, hashes and prints by those two values.
 */
package app.ui;

import java.util.List;
import java.util.Objects;

public final class WeatherHistoryUiData {

	private final List dataList;
	private final boolean windSpeedKmh;

	public WeatherHistoryUiData(final List dataList, final boolean windSpeedKmh) {
		this.dataList = dataList;
		this.windSpeedKmh = windSpeedKmh;
	}

	public final List getDataList() {
		return dataList;
	}

	public final boolean getWindSpeedKmh() {
		return windSpeedKmh;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof WeatherHistoryUiData)) {
			return false;
		}
		final WeatherHistoryUiData other = (WeatherHistoryUiData) obj;
		// Objects.equals accepts a null list on either side; otherwise lists are compared by their
		// contents.
		if (!Objects.equals(this.dataList, other.dataList)) {
			return false;
		}
		return this.windSpeedKmh == other.windSpeedKmh;
	}

	@Override
	public int hashCode() {
		int result = this.dataList.hashCode();
		// Example: a list hashing to 7 with the flag true gives 7 * 31 + 1 = 218, and with the
		// flag false gives 217.
		return result * 31 + (this.windSpeedKmh ? 1 : 0);
	}

	@Override
	public String toString() {
		return new StringBuilder()
			.append("WeatherHistoryUiData(dataList=").append(this.dataList)
			.append(", windSpeedKmh=").append(this.windSpeedKmh)
			.append(')')
			.toString();
	}
}

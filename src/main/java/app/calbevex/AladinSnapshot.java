/*
 * Holds one immutable set of forecast values: a long timestamp plus twelve float readings covering
 * temperature, precipitation, cloud layers, pressure and wind. Values are fixed at construction
 * and read back through getters, with nothing validated or converted. Equality and hashing both
 * work on exact float bit patterns, so two snapshots match only when every field matches bit for
 * bit. That consistency lets instances serve as map keys or set members.
 */
package app.calbevex;

public final class AladinSnapshot {

  private final long time;

  private final float temperature;

  private final float rain;

  private final float snow;

  private final float dailyPrecipitation;

  private final float cloudinessTotal;

  private final float cloudinessLow;

  private final float cloudinessMedium;

  private final float cloudinessHigh;

  private final float pressure;

  private final float windSpeed;

  private final float windGust;

  private final float windDirection;

  public AladinSnapshot(
    long time,
    float temperature,
    float rain,
    float snow,
    float dailyPrecipitation,
    float cloudinessTotal,
    float cloudinessLow,
    float cloudinessMedium,
    float cloudinessHigh,
    float pressure,
    float windSpeed,
    float windGust,
    float windDirection
  ) {
    // Arguments are stored as given, with no range or NaN checks, so callers own the meaning and
    // units of each value.
    this.time = time;
    this.temperature = temperature;
    this.rain = rain;
    this.snow = snow;
    this.dailyPrecipitation = dailyPrecipitation;
    this.cloudinessTotal = cloudinessTotal;
    this.cloudinessLow = cloudinessLow;
    this.cloudinessMedium = cloudinessMedium;
    this.cloudinessHigh = cloudinessHigh;
    this.pressure = pressure;
    this.windSpeed = windSpeed;
    this.windGust = windGust;
    this.windDirection = windDirection;
  }

  public final float getCloudinessHigh() {
    return cloudinessHigh;
  }

  public final float getCloudinessLow() {
    return cloudinessLow;
  }

  public final float getCloudinessMedium() {
    return cloudinessMedium;
  }

  public final float getCloudinessTotal() {
    return cloudinessTotal;
  }

  public final float getDailyPrecipitation() {
    return dailyPrecipitation;
  }

  @Override
  public boolean equals(Object other) {
    // A snapshot compared with itself returns before any field is examined.
    if (this == other) {
      return true;
    }

    // The instanceof test also rejects null, and because the class is final no subclass can make
    // equality asymmetric.
    if (!(other instanceof AladinSnapshot)) {
      return false;
    }

    AladinSnapshot that = (AladinSnapshot) other;

    if (time != that.time) {
      return false;
    }
    // Float.compare is used instead of == so that NaN equals NaN and 0.0f differs from -0.0f,
    // matching the bit-based hashCode; with == a snapshot holding NaN would not equal itself.
    if (Float.compare(temperature, that.temperature) != 0) {
      return false;
    }
    if (Float.compare(rain, that.rain) != 0) {
      return false;
    }
    if (Float.compare(snow, that.snow) != 0) {
      return false;
    }
    if (Float.compare(dailyPrecipitation, that.dailyPrecipitation) != 0) {
      return false;
    }
    if (Float.compare(cloudinessTotal, that.cloudinessTotal) != 0) {
      return false;
    }
    if (Float.compare(cloudinessLow, that.cloudinessLow) != 0) {
      return false;
    }
    if (Float.compare(cloudinessMedium, that.cloudinessMedium) != 0) {
      return false;
    }
    if (Float.compare(cloudinessHigh, that.cloudinessHigh) != 0) {
      return false;
    }
    if (Float.compare(pressure, that.pressure) != 0) {
      return false;
    }
    if (Float.compare(windSpeed, that.windSpeed) != 0) {
      return false;
    }
    if (Float.compare(windGust, that.windGust) != 0) {
      return false;
    }

    // The last field decides the result directly, so a new field needs a check here and a matching
    // term in hashCode.
    return Float.compare(windDirection, that.windDirection) == 0;
  }

  public final float getPressure() {
    return pressure;
  }

  public final float getRain() {
    return rain;
  }

  public final float getSnow() {
    return snow;
  }

  @Override
  public int hashCode() {
    // Starts from the time hash and folds in each float's raw bits with the multiply-by-31 step,
    // in the same field order as equals; int overflow wraps around as Java defines.
    int result = Long.hashCode(time);
    result = (31 * result) + Float.floatToIntBits(temperature);
    result = (31 * result) + Float.floatToIntBits(rain);
    result = (31 * result) + Float.floatToIntBits(snow);
    result = (31 * result) + Float.floatToIntBits(dailyPrecipitation);
    result = (31 * result) + Float.floatToIntBits(cloudinessTotal);
    result = (31 * result) + Float.floatToIntBits(cloudinessLow);
    result = (31 * result) + Float.floatToIntBits(cloudinessMedium);
    result = (31 * result) + Float.floatToIntBits(cloudinessHigh);
    result = (31 * result) + Float.floatToIntBits(pressure);
    result = (31 * result) + Float.floatToIntBits(windSpeed);
    result = (31 * result) + Float.floatToIntBits(windGust);
    return (31 * result) + Float.floatToIntBits(windDirection);
  }

  public final float getTemperature() {
    return temperature;
  }

  public final long getTime() {
    return time;
  }

  public final float getWindDirection() {
    return windDirection;
  }

  public final float getWindGust() {
    return windGust;
  }

  public final float getWindSpeed() {
    return windSpeed;
  }

  public String toString() {
    // Lists every field by name in declaration order, for logging and debugging.
    return "AladinSnapshot(time=" + time + ", temperature=" + temperature + ", rain=" + rain + ", snow=" + snow + ", dailyPrecipitation=" + dailyPrecipitation + ", cloudinessTotal=" + cloudinessTotal + ", cloudinessLow=" + cloudinessLow + ", cloudinessMedium=" + cloudinessMedium + ", cloudinessHigh=" + cloudinessHigh + ", pressure=" + pressure + ", windSpeed=" + windSpeed + ", windGust=" + windGust + ", windDirection=" + windDirection + ')';
  }

}

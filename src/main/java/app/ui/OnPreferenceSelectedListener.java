package app.ui;

/**
 * Callback that receives the selected CurrentWeatherMapFragment.
 */
public interface OnPreferenceSelectedListener {
    void onPreferenceSelected(CurrentWeatherMapFragment fragment);
}

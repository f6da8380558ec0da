/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. A chart that draws lines; handed to fill formatters.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}

/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. A bar data set as BarData(List) takes it (implemented by BarDataSet).
 */
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}

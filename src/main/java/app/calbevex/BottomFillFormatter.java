/*
 * Makes line chart fills reach down to a fixed y of -100 for every data set and provider.
 */
package app.calbevex;

public final class BottomFillFormatter implements com.github.mikephil.charting.formatter.IFillFormatter {
  
  @Override
  public float getFillLinePosition(com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet, com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider dataProvider) {
    return -100f;
  }

}

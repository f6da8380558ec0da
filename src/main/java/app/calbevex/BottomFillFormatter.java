package app.calbevex;

public final class BottomFillFormatter implements k3.d_2 {
  
  /**
   * Returns the fixed value -100 for every data set and provider.
   */
  @Override
  public float a(n3.d_2 dataSet, m3.g_2 dataProvider) {
    return -100f;
  }

}

/*
 * Forecast row for NWW3_100 that stores only wave height, direction and period. Every other getter
 * returns the base sentinel and every other setter discards its input.
 */
package com.cysanex.windguru.data.forecast;

public class ForecastDataViewItemNww3 extends ForecastDataViewItem {
  public double waveHeight;
  public int waveDirection;
  public double wavePeriod;

  private ForecastDataViewItemNww3() {
    // spotId is fixed at -1 and the name is null, and no factory sets modelEnum, so it stays null.
    super(VIEW_TYPE_FORECAST, -1, null);
  }

  public static final ForecastDataViewItemNww3 newForecastDataViewItemNww3() {
    return new ForecastDataViewItemNww3();
  }

  @Override
  public int getWaveDirection() {
    return waveDirection;
  }

  @Override
  public double getWaveHeight() {
    return waveHeight;
  }

  @Override
  public double getWavePeriod() {
    return wavePeriod;
  }

  @Override
  public void setWaveHeight(double waveHeight) {
    this.waveHeight = waveHeight;
  }

  @Override
  public void setWaveDirection(int waveDirection) {
    this.waveDirection = waveDirection;
  }

  @Override
  public void setWavePeriod(double wavePeriod) {
    this.wavePeriod = wavePeriod;
  }
}

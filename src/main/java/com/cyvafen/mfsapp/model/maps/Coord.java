/*
 * Latitude and longitude held as doubles, both 0.0 until set, with plain accessors.
 */
package com.cyvafen.mfsapp.model.maps;

public class Coord {

  private double Lat;
  private double Lng;

  public double getLat() {
    return Lat;
  }

  public void setLat(double lat) {
    Lat = lat;
  }

  public double getLng() {
    return Lng;
  }

  public void setLng(double lng) {
    Lng = lng;
  }
}

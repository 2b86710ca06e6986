/*
 * Holds a coordinate and a pin count, stored unchecked; the count is 0 and the coordinate null
 * until set.
 */
package com.cyvafen.mfsapp.model.maps;

public class Cluster {

  private Coord Coord;
  private int NumberOfPins;


  public Coord getCoord() {
    return Coord;
  }

  public void setCoord(Coord coord) {
    Coord = coord;
  }

  public int getNumberOfPins() {
    return NumberOfPins;
  }

  public void setNumberOfPins(int numberOfPins) {
    NumberOfPins = numberOfPins;
  }
}

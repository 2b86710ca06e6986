/*
 * Request object holding two corner points named SW and NE, a MyLocation point, a type string and
 * a minimum screen side. The getters for the three nested points create the object on first
 * access, so a caller can write getSW().setLat(...) without a null check. Passing null to one of
 * their setters makes the next get build a fresh point at 0.0, 0.0.
 */
package com.cyvafen.mfsapp.model.maps;

public class GetMarksParam {

  private SW SW;
  private NE NE;
  private MyLocation MyLocation;
  private String Type;
  private double MinScreenSide;


  public double getMinScreenSide() {
    return MinScreenSide;
  }

  public void setMinScreenSide(double minScreenSide) {
    MinScreenSide = minScreenSide;
  }

  public String getType() {
    return Type;
  }

  public void setType(String type) {
    Type = type;
  }

  public GetMarksParam.SW getSW() {
    // Lazy creation: a new SW starts at 0.0 for both values, and the same instance is returned
    // from then on.
    SW = (SW == null)?new SW():SW;
    return SW;
  }

  public void setSW(GetMarksParam.SW SW) {
    this.SW = SW;
  }

  public GetMarksParam.NE getNE() {
    NE = (NE == null)?new NE():NE;
    return NE;
  }

  public void setNE(GetMarksParam.NE NE) {
    this.NE = NE;
  }

  public GetMarksParam.MyLocation getMyLocation() {
    MyLocation = (MyLocation == null)?new MyLocation():MyLocation;
    return MyLocation;
  }

  public void setMyLocation(GetMarksParam.MyLocation myLocation) {
    MyLocation = myLocation;
  }

  /**
   * Inner, not static, so each instance is tied to a GetMarksParam and is created through it, as
   * the getters do.
   */
  public class MyLocation {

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

  public class SW {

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

  public class NE {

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
}

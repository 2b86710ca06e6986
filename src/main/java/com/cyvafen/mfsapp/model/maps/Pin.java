/*
 * Holds one point of sale's details and coordinates, and measures its distance from the device.
 * getRealDistance asks the fused location provider for the last known location through a
 * GoogleApiClient and returns the straight-line distance in metres. getFormattedDistanceFromPoint
 * turns that distance into text in metres or kilometres, or into an empty string when no distance
 * can be had. Setters store values as given; setType and setName write to TypePOS and NamePOS.
 */
package com.cyvafen.mfsapp.model.maps;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

public class Pin {

    public String getIdPDV() {
        return IdPDV;
    }

    /**
     * Boxed Double, so it stays null until setLongitude is called.
     */
    private Double Longitude;

    public Double getLongitude() {
        return Longitude;
    }

    public Double getLatitude() {
        return Latitude;
    }

    private String TypePOS;
    private String NamePOS;
    private String Owner;
    private String ContactNumber;
    private String Description;
    private String State;
    private String City;
    private String Status;
    private String AgentCode;
    private String Neighborhood;
    private String Address;
    private String BusinessHours;

    public String getTypePOS() {
        return TypePOS;
    }

    public String getNamePOS() {
        return NamePOS;
    }

    public String getOwner() {
        return Owner;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public String getDescription() {
        return Description;
    }

    public String getStatus() {
        return Status;
    }

    public String getAgentCode() {
        return AgentCode;
    }

    public String getNeighborhood() {
        return Neighborhood;
    }

    public String getBusinessHours() {
        return BusinessHours;
    }

    private String IdPDV;

    /**
     * Boxed like Longitude and null until set.
     */
    private Double Latitude;

    public void setIdPDV(String idPDV) {
        IdPDV = idPDV;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public void setType(String Type) {
        TypePOS = Type;
    }

    public void setName(String Name) {
        NamePOS = Name;
    }

    public void setOwner(String Owner) {
        this.Owner = Owner;
    }

    public void setContactNumber(String contactNumber) {
        ContactNumber = contactNumber;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setAgentCode(String agentCode) {
        AgentCode = agentCode;
    }

    public void setNeighborhood(String neighborhood) {
        Neighborhood = neighborhood;
    }

    public void setBusinessHours(String businessHours) {
        BusinessHours = businessHours;
    }

    /**
     * Returns null when the client is null or the provider has no last location.
     */
    public Float getRealDistance(GoogleApiClient client) {
        if (client != null) {
            Location current = LocationServices.FusedLocationApi.getLastLocation(client);
            if (current != null) {
                Location pin = new Location("Pin");
                // Latitude and Longitude are unboxed here, so both must be set before a distance
                // is asked for.
                pin.setLatitude(Latitude);
                pin.setLongitude(Longitude);
                // distanceTo gives the distance in metres.
                return current.distanceTo(pin);
            }
        }
        return null;
    }

    public String getFormattedDistanceFromPoint(GoogleApiClient client) {
        Float distance = getRealDistance(client);
        if (distance != null) {
            try {
                // Example: 850.4 gives "850 mts." and 12500 gives "12.5 kms."; 9999.0 is not below
                // the limit, so it shows as "10.0 kms.". The default locale decides the decimal
                // separator.
                if (distance < 9999)
                    return String.format("%.0f mts.", distance);
                else return String.format("%.1f kms.", (distance / 1000));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Empty string when no distance was available or formatting threw.
        return "";
    }

    public String getAddress() {
        return Address;
    }

    public String getState() {
        return State;
    }

    public String getCity() {
        return City;
    }

}

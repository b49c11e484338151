// Stand-in for the Baidu map SDK's LatLng (no registry serves the SDK): the latitude and
// longitude that MapUtility.getGeoPoint returns.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

/*
 * A geofence given by an id, a latitude and longitude, and a radius.
 */
package co.rallaro.sdk.api;

public class GeoFenceInfo
{
    public String id;
    public double latitude;
    public double longitude;
    public float radius;
}

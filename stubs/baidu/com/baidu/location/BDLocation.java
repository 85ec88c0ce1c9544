// Stand-in for the Baidu location SDK: a position, the phone's own taken from system properties.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final String province;
    private final String city;
    private final String district;

    BDLocation(double latitude, double longitude, String addrStr, String province, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public static BDLocation fromSettings() {
        // Unlike the real SDK, whose positions come from a location fix, every value here is read
        // from gps.* system properties, with fixed defaults.
        return new BDLocation(Double.parseDouble(System.getProperty("gps.lat", "39.915119")),
                Double.parseDouble(System.getProperty("gps.lng", "116.403963")),
                System.getProperty("gps.addr", "北京市东城区东长安街"),
                System.getProperty("gps.province", "北京市"),
                System.getProperty("gps.city", "北京市"),
                System.getProperty("gps.district", "东城区"));
    }

    BDLocation withoutAddress() {
        return new BDLocation(latitude, longitude, null, null, null, null);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}

/*
 * Event carrying one of three location results. Each constructor sets type to show which field it
 * filled, and the other two fields stay null.
 */
package com.kp56.events;

import com.talsanex.location.JLngLat;
import com.talsanex.location.JLocation;

public class LocationEvent {

    public static final int ON_LOCATION = 1;
    public static final int ON_ADDR_TO_GEO = 2;
    public static final int ON_GEO_TO_ADDR = 3;

    /**
     * Read type first, since only the matching payload field is set.
     */
    public int type;
    public JLocation location;
    public JLngLat lngLat;
    public String address;

    public LocationEvent(JLocation location) {
        type = ON_LOCATION;
        this.location = location;
    }

    public LocationEvent(JLngLat lngLat) {
        type = ON_ADDR_TO_GEO;
        this.lngLat = lngLat;
    }

    public LocationEvent(String address) {
        type = ON_GEO_TO_ADDR;
        this.address = address;
    }
}

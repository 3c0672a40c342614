/*
 * Event carrying either a list of POI results or a no-more-data flag; each constructor fills only
 * one of the two.
 */
package com.kp56.events;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiEvent {
    public List<PoiInfo> poiList;
    public boolean noMoreData;

    public PoiEvent(List<PoiInfo> poiList) {
        this.poiList = poiList;
    }

    public PoiEvent(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }
}

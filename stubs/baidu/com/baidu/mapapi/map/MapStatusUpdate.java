// Stand-in for the Baidu map SDK: a change of the map's centre or zoom, which a map that draws nothing ignores.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    MapStatusUpdate() {
    }
}

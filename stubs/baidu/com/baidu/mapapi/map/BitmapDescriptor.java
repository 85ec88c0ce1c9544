// Stand-in for the Baidu map SDK: an icon for a map that draws nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}

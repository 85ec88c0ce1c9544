// Stand-in for the Baidu map SDK: what is put on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}

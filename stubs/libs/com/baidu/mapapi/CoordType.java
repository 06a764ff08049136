// Stand-in for the Baidu map SDK (not served): the coordinate systems a caller may name.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}

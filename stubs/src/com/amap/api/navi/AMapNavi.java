// Stand-in for AMap navigation SDK: the type only (the app holds an unused field of it).
package com.amap.api.navi;

public class AMapNavi {
}

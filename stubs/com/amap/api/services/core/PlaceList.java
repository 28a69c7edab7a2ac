/*
 * Not an AMap class: the small list of places (a dozen, in Foshan, Guangdong) that the replacements of AMap
 * search (geocoder, POI search, input tips), AMap location's address and Google Places autocomplete answer
 * from, with the matching they share.
 */
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

public final class PlaceList {
    public static final String PROVINCE = "广东省";
    public static final String CITY = "佛山市";
    public static final String CITY_CODE = "0757";
    public static final String AD_CODE = "440600";

    public static final class Entry {
        public final String id;
        public final String name;
        public final String address;
        public final String district;
        public final double latitude;
        public final double longitude;

        Entry(String id, String name, String address, String district, double latitude, double longitude) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.district = district;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** Province, city, district and street, as AMap formats an address. */
        public String formatAddress() {
            return PROVINCE + CITY + district + address;
        }

        /** Metres from the given point. */
        public float distanceTo(double latitude, double longitude) {
            return AMapUtils.calculateLineDistance(new LatLng(this.latitude, this.longitude), new LatLng(latitude, longitude));
        }

        /** An empty keyword matches every place. */
        public boolean matches(String keyword) {
            String word = keyword == null ? "" : keyword.trim().toLowerCase();
            return name.toLowerCase().contains(word) || address.toLowerCase().contains(word);
        }
    }

    public static final List<Entry> PLACES = Arrays.asList(
            new Entry("B0FFF5BL01", "佛山西站", "广云路", "南海区", 23.0578, 113.0005),
            new Entry("B0FFF5BL02", "佛山火车站", "文昌路", "禅城区", 23.0493, 113.1078),
            new Entry("B0FFF5BL03", "祖庙", "祖庙路21号", "禅城区", 23.0345, 113.1106),
            new Entry("B0FFF5BL04", "岭南天地", "福贤路", "禅城区", 23.0322, 113.1148),
            new Entry("B0FFF5BL05", "佛山市第一人民医院", "岭南大道北81号", "禅城区", 23.0263, 113.1048),
            new Entry("B0FFF5BL06", "世纪莲体育中心", "季华五路", "禅城区", 23.0008, 113.1099),
            new Entry("B0FFF5BL07", "佛山科学技术学院", "江湾一路18号", "禅城区", 23.0227, 113.0920),
            new Entry("B0FFF5BL08", "千灯湖公园", "灯湖东路", "南海区", 23.0445, 113.1535),
            new Entry("B0FFF5BL09", "南海万达广场", "南海大道北", "南海区", 23.0357, 113.1462),
            new Entry("B0FFF5BL10", "佛山沙堤机场", "沙堤路", "南海区", 23.0833, 113.0697),
            new Entry("B0FFF5BL11", "佛山新城文化中心", "东平路", "顺德区", 22.9860, 113.1130),
            new Entry("B0FFF5BL12", "顺峰山公园", "顺峰山路", "顺德区", 22.8142, 113.2655));

    /** The city is given by name (with or without 市), city code or ad code; empty means any city. */
    public static boolean inCity(String city) {
        return city == null || CITY.startsWith(city) || CITY_CODE.equals(city) || AD_CODE.equals(city);
    }

    public static Entry nearest(double latitude, double longitude) {
        Entry nearest = PLACES.get(0);
        for (Entry place : PLACES) {
            if (place.distanceTo(latitude, longitude) < nearest.distanceTo(latitude, longitude)) {
                nearest = place;
            }
        }
        return nearest;
    }
}

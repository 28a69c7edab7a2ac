// Replacement of citypicker's City (not served).
package com.zaaach.citypicker.model;

public class City {
    /**
     * Province and code lack getters here, unlike citypicker's City.
     */
    private final String name, province, code;

    public City(String name, String province, String code) {
        this.name = name;
        this.province = province;
        this.code = code;
    }

    public String getName() {
        return name;
    }
}

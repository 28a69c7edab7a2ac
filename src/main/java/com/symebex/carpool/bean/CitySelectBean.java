/*
 * Mutable filter option pairing a city name with a select flag, which starts false and changes
 * only through setSelect.
 */
package com.symebex.carpool.bean;

/**
 * 空座列表的城市筛选项
 */
public class CitySelectBean {
    private String city;
    private boolean select;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

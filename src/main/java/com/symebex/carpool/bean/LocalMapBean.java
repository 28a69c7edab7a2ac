/*
 * Serializable holder for a list of loosely typed maps. Values are Object, so readers must cast
 * each entry's values themselves.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 缓存的行程 {infoid, time} 或离线位置，每项一个 Map
 */
public class LocalMapBean implements Serializable {
    private List<Map<String, Object>> listMap;

    public List<Map<String, Object>> getListMap() {
        return listMap;
    }

    public void setListMap(List<Map<String, Object>> listMap) {
        this.listMap = listMap;
    }
}

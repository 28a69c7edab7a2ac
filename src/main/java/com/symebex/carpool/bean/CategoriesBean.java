/*
 * Read-only list of categories, each an id and a name. Only the inner ListBean is Serializable, so
 * a single category can be passed on its own but the wrapper cannot.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 闲置分类
 */
public class CategoriesBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

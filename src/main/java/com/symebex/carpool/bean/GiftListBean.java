/*
 * Serializable gift list with a pageToken. Each ListBean holds server fields plus carCount and
 * check, which are the only item fields with setters. Because the same class is cached as a cart,
 * those setters and setList let code change quantities, selection and the whole list before the
 * cart is saved.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 积分商城礼品列表，也作为购物车以 "CarBean" 缓存
 */
public class GiftListBean implements Serializable {
    private List<ListBean> list;
    private String pageToken;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Replaces the list reference rather than merging, so the caller owns the new list.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getPageToken() {
        return pageToken;
    }

    /**
     * images 为图片地址的 json 数组；inventory -1 不限量，0 已兑完；status 1 为推荐；carCount、check 为购物车里的数量和勾选
     */
    public static class ListBean implements Serializable {
        private int id;
        private String name;
        private String desc;
        /**
         * Stays an unparsed string; callers must decode the json array before using any image
         * address.
         */
        private String images;
        private double price;
        /**
         * A double, so the -1 and 0 markers compare as -1.0 and 0.0; for example inventory == 0 is
         * true for 0.0.
         */
        private double inventory;
        private int status;
        /**
         * A primitive int that is 0 until setCarCount is called, so a freshly read item starts
         * with none in the cart.
         */
        private int carCount;
        private boolean check;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getImages() {
            return images;
        }

        public double getPrice() {
            return price;
        }

        public double getInventory() {
            return inventory;
        }

        public int getStatus() {
            return status;
        }

        public int getCarCount() {
            return carCount;
        }

        public void setCarCount(int carCount) {
            this.carCount = carCount;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}

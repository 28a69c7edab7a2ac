/*
 * Passenger list with read-only entries. Each entry has a boxed Integer id, an int p_uid, and
 * strings for name, department, image path, p_im_id, phone and p_sex.
 */
package com.symebex.carpool.bean;

import java.util.List;

/**
 * 空座行程的乘客列表，p_sex 1 男 2 女
 */
public class PassengerBean {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        /**
         * id is a boxed Integer and may be null. Unboxing a null id into an int throws
         * NullPointerException; CarPoolPresenter.operatePassenger takes it as an Integer.
         */
        private Integer id;
        private int p_uid;
        private String p_name;
        private String p_department;
        private String p_imgpath;
        private String p_im_id;
        private String p_phone;
        private String p_sex;

        public Integer getId() {
            return id;
        }

        public int getP_uid() {
            return p_uid;
        }

        public String getP_name() {
            return p_name;
        }

        public String getP_department() {
            return p_department;
        }

        public String getP_imgpath() {
            return p_imgpath;
        }

        public String getP_im_id() {
            return p_im_id;
        }

        public String getP_phone() {
            return p_phone;
        }

        public String getP_sex() {
            return p_sex;
        }
    }
}

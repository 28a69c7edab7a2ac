/*
 * Serializable user record, used both for the cached session user and for post and comment
 * authors. Identity and company fields are read-only here: uid, loginname, nativename, sex, im_id,
 * im_md5password, the company id and names, department and department_info. name, phone, mobile,
 * imgpath, car number and colour, open_id_type_1, and the home and work address fields have
 * setters, so a cached copy can be updated in place. shuttle_path has a getter only.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;

/**
 * 当前登录的用户，登录后以 "User" 缓存；也是帖子、评论里的发布人
 */
public class User implements Serializable {
    private int uid;
    private String loginname;
    private String name;
    private String nativename;
    private String sex;
    private String phone;
    private String mobile;
    private String imgpath;
    private String im_id;
    private String im_md5password;
    private int company_id;
    /**
     * company_name and companyname are separate fields with separate getters; neither is derived
     * from the other.
     */
    private String company_name;
    private String companyname;
    private String department;
    private DepartmentInfoBean department_info;
    private String carnumber;
    private String carcolor;
    /**
     * The getter is named isIs_overseas, keeping the field name after the is prefix.
     */
    private boolean is_overseas;
    private String open_id_type_1;
    /**
     * Address ids are ints, so an id that is never set reads as the default 0.
     */
    private int home_address_id;
    private String home_address_name;
    /**
     * Home and work coordinates are Strings, unlike the doubles in SiteListBean. They must be
     * parsed before numeric use, and empty or non-numeric text makes Double.parseDouble throw
     * NumberFormatException.
     */
    private String home_address_latitude;
    private String home_address_longtitude;
    private int company_address_id;
    private String work_address_name;
    private String work_address_latitude;
    private String work_address_longtitude;
    private String shuttle_path;

    public int getUid() {
        return uid;
    }

    public String getLoginname() {
        return loginname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNativename() {
        return nativename;
    }

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getIm_id() {
        return im_id;
    }

    public String getIm_md5password() {
        return im_md5password;
    }

    public int getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getDepartment() {
        return department;
    }

    public DepartmentInfoBean getDepartment_info() {
        return department_info;
    }

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public String getCarcolor() {
        return carcolor;
    }

    public void setCarcolor(String carcolor) {
        this.carcolor = carcolor;
    }

    public boolean isIs_overseas() {
        return is_overseas;
    }

    public String getOpen_id_type_1() {
        return open_id_type_1;
    }

    public void setOpen_id_type_1(String open_id_type_1) {
        this.open_id_type_1 = open_id_type_1;
    }

    public int getHome_address_id() {
        return home_address_id;
    }

    public void setHome_address_id(int home_address_id) {
        this.home_address_id = home_address_id;
    }

    public String getHome_address_name() {
        return home_address_name;
    }

    public void setHome_address_name(String home_address_name) {
        this.home_address_name = home_address_name;
    }

    public String getHome_address_latitude() {
        return home_address_latitude;
    }

    public void setHome_address_latitude(String home_address_latitude) {
        this.home_address_latitude = home_address_latitude;
    }

    public String getHome_address_longtitude() {
        return home_address_longtitude;
    }

    public void setHome_address_longtitude(String home_address_longtitude) {
        this.home_address_longtitude = home_address_longtitude;
    }

    public int getCompany_address_id() {
        return company_address_id;
    }

    public void setCompany_address_id(int company_address_id) {
        this.company_address_id = company_address_id;
    }

    public String getWork_address_name() {
        return work_address_name;
    }

    public void setWork_address_name(String work_address_name) {
        this.work_address_name = work_address_name;
    }

    public String getWork_address_latitude() {
        return work_address_latitude;
    }

    public void setWork_address_latitude(String work_address_latitude) {
        this.work_address_latitude = work_address_latitude;
    }

    public String getWork_address_longtitude() {
        return work_address_longtitude;
    }

    public void setWork_address_longtitude(String work_address_longtitude) {
        this.work_address_longtitude = work_address_longtitude;
    }

    public String getShuttle_path() {
        return shuttle_path;
    }

    /**
     * path 为逗号分隔的上级部门 id
     */
    public static class DepartmentInfoBean implements Serializable {
        private int id;
        /**
         * path is one String; splitting it on commas yields ids as text, e.g. "1,5,9" gives "1",
         * "5", "9".
         */
        private String path;

        public int getId() {
            return id;
        }

        public String getPath() {
            return path;
        }
    }
}

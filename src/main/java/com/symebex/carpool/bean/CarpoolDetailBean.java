/*
 * Holds one carpool record for serialization: record ids, seat and status counters, a time value,
 * two parallel blocks of person fields prefixed d_ and p_, and a start and an end point, each a
 * name plus a latitude and longitude. Every field is private and is reached only through a getter
 * and a setter that return or assign it unchanged, with no validation and no link between fields.
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that value, and instances serialized before such a change then fail to
 * deserialize.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;

/**
 * There is no explicit constructor, so a new instance starts with every int, long and double at 0
 * and every String and Object at null until its setter is called.
 */
public class CarpoolDetailBean implements Serializable {
    private int uid;
    /**
     * seat_count and took_count are kept independently, and nothing here keeps took_count at or
     * below seat_count. Any free-seat figure, for example 4 seats with 3 taken leaving 1, has to
     * be computed and checked by the caller.
     */
    private int seat_count;
    private int took_count;
    /**
     * time is a long but subtime below is an int, so moving a value between them needs a cast, and
     * a long above Integer.MAX_VALUE (2147483647) would wrap when narrowed.
     */
    private long time;
    private int status;
    private int map_type;
    private int id;
    /**
     * hasTake, hasTake_finish and take_status are separate ints, and setting one never updates the
     * others, so callers that treat them as related have to update each one.
     */
    private int hasTake;
    private int hasTake_finish;
    private int take_status;//接收乘客列表中，0未接 1已接
    private int infoid;
    private int love_wall_ID;
    private int subtime;
    /**
     * The d_ block starts here and runs to d_full_department. The p_ block after it has the same
     * names with a p_ prefix and differs only in the types of the department id and image path
     * fields.
     */
    private int d_uid;
    private String d_loginname;
    private String d_name;
    private String d_phone;
    private String d_mobile;
    private String d_department;
    private String d_sex;
    private String d_company_id;
    /**
     * Declared as a String, while p_department_id is an int and CarpoolList stores d_department_id
     * as an int. Converting text such as "12" with Integer.parseInt gives 12, but non-numeric or
     * null text throws.
     */
    private String d_department_id;
    private String d_companyname;
    private String d_imgpath;
    private String d_carnumber;
    private String d_carcolor;
    private String d_im_id;
    private String d_full_department;
    private int p_uid;
    private String p_loginname;
    private String p_name;
    private String p_phone;
    private String p_mobile;
    private String p_department;
    private String p_sex;
    private String p_company_id;
    private int p_department_id;
    private String p_companyname;
    /**
     * Declared as Object, unlike the String d_imgpath, so whatever value the setter receives is
     * kept with its own type, and readers must check it with instanceof before treating it as a
     * String.
     */
    private Object p_imgpath;
    private String p_carnumber;
    private String p_carcolor;
    private String p_im_id;
    private String p_full_department;
    private String start_addressname;
    /**
     * Coordinates are primitive doubles, so an unset point reads as 0.0, 0.0 rather than null, and
     * these fields alone cannot tell a missing location from one at that position.
     */
    private double start_latitude;
    private double start_longitude;
    private String end_addressname;
    private double end_latitude;
    private double end_longitude;

    public int getSeat_count() {
        return seat_count;
    }

    public void setSeat_count(int seat_count) {
        this.seat_count = seat_count;
    }

    public int getTook_count() {
        return took_count;
    }

    public void setTook_count(int took_count) {
        this.took_count = took_count;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMap_type() {
        return map_type;
    }

    public void setMap_type(int map_type) {
        this.map_type = map_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTake_status() {
        return take_status;
    }

    public void setTake_status(int take_status) {
        this.take_status = take_status;
    }

    public int getHasTake() {
        return hasTake;
    }

    public void setHasTake(int hasTake) {
        this.hasTake = hasTake;
    }

    public int getHasTake_finish() {
        return hasTake_finish;
    }

    public void setHasTake_finish(int hasTake_finish) {
        this.hasTake_finish = hasTake_finish;
    }

    public int getInfoid() {
        return infoid;
    }

    public void setInfoid(int infoid) {
        this.infoid = infoid;
    }

    public int getLove_wall_ID() {
        return love_wall_ID;
    }

    public void setLove_wall_ID(int love_wall_ID) {
        this.love_wall_ID = love_wall_ID;
    }

    public int getSubtime() {
        return subtime;
    }

    public void setSubtime(int subtime) {
        this.subtime = subtime;
    }

    public int getD_uid() {
        return d_uid;
    }

    public void setD_uid(int d_uid) {
        this.d_uid = d_uid;
    }

    public String getD_loginname() {
        return d_loginname;
    }

    public void setD_loginname(String d_loginname) {
        this.d_loginname = d_loginname;
    }

    public String getD_name() {
        return d_name;
    }

    public void setD_name(String d_name) {
        this.d_name = d_name;
    }

    public String getD_phone() {
        return d_phone;
    }

    public void setD_phone(String d_phone) {
        this.d_phone = d_phone;
    }

    public String getD_mobile() {
        return d_mobile;
    }

    public void setD_mobile(String d_mobile) {
        this.d_mobile = d_mobile;
    }

    public String getD_department() {
        return d_department;
    }

    public void setD_department(String d_department) {
        this.d_department = d_department;
    }

    public String getD_sex() {
        return d_sex;
    }

    public void setD_sex(String d_sex) {
        this.d_sex = d_sex;
    }

    public String getD_company_id() {
        return d_company_id;
    }

    public void setD_company_id(String d_company_id) {
        this.d_company_id = d_company_id;
    }

    /**
     * Returns the department id as text, whereas getP_department_id returns an int.
     */
    public String getD_department_id() {
        return d_department_id;
    }

    public void setD_department_id(String d_department_id) {
        this.d_department_id = d_department_id;
    }

    public String getD_companyname() {
        return d_companyname;
    }

    public void setD_companyname(String d_companyname) {
        this.d_companyname = d_companyname;
    }

    public String getD_imgpath() {
        return d_imgpath;
    }

    public void setD_imgpath(String d_imgpath) {
        this.d_imgpath = d_imgpath;
    }

    public String getD_carnumber() {
        return d_carnumber;
    }

    public void setD_carnumber(String d_carnumber) {
        this.d_carnumber = d_carnumber;
    }

    public String getD_carcolor() {
        return d_carcolor;
    }

    public void setD_carcolor(String d_carcolor) {
        this.d_carcolor = d_carcolor;
    }

    public String getD_im_id() {
        return d_im_id;
    }

    public void setD_im_id(String d_im_id) {
        this.d_im_id = d_im_id;
    }

    public String getD_full_department() {
        return d_full_department;
    }

    public void setD_full_department(String d_full_department) {
        this.d_full_department = d_full_department;
    }

    public int getP_uid() {
        return p_uid;
    }

    public void setP_uid(int p_uid) {
        this.p_uid = p_uid;
    }

    public String getP_loginname() {
        return p_loginname;
    }

    public void setP_loginname(String p_loginname) {
        this.p_loginname = p_loginname;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getP_phone() {
        return p_phone;
    }

    public void setP_phone(String p_phone) {
        this.p_phone = p_phone;
    }

    public String getP_mobile() {
        return p_mobile;
    }

    public void setP_mobile(String p_mobile) {
        this.p_mobile = p_mobile;
    }

    public String getP_department() {
        return p_department;
    }

    public void setP_department(String p_department) {
        this.p_department = p_department;
    }

    public String getP_sex() {
        return p_sex;
    }

    public void setP_sex(String p_sex) {
        this.p_sex = p_sex;
    }

    public String getP_company_id() {
        return p_company_id;
    }

    public void setP_company_id(String p_company_id) {
        this.p_company_id = p_company_id;
    }

    /**
     * Returns an int, so an unset value reads as 0 rather than null, unlike the String-typed
     * d_department_id getter.
     */
    public int getP_department_id() {
        return p_department_id;
    }

    public void setP_department_id(int p_department_id) {
        this.p_department_id = p_department_id;
    }

    public String getP_companyname() {
        return p_companyname;
    }

    public void setP_companyname(String p_companyname) {
        this.p_companyname = p_companyname;
    }

    /**
     * Returns the stored Object as is; the static type gives callers no guarantee that it is a
     * String.
     */
    public Object getP_imgpath() {
        return p_imgpath;
    }

    public void setP_imgpath(Object p_imgpath) {
        this.p_imgpath = p_imgpath;
    }

    public String getP_carnumber() {
        return p_carnumber;
    }

    public void setP_carnumber(String p_carnumber) {
        this.p_carnumber = p_carnumber;
    }

    public String getP_carcolor() {
        return p_carcolor;
    }

    public void setP_carcolor(String p_carcolor) {
        this.p_carcolor = p_carcolor;
    }

    public String getP_im_id() {
        return p_im_id;
    }

    public void setP_im_id(String p_im_id) {
        this.p_im_id = p_im_id;
    }

    public String getP_full_department() {
        return p_full_department;
    }

    public void setP_full_department(String p_full_department) {
        this.p_full_department = p_full_department;
    }

    /**
     * The address name and the two coordinates of a point are set by separate calls, so a name and
     * coordinates describe the same point only if the caller sets all three together.
     */
    public String getStart_addressname() {
        return start_addressname;
    }

    public void setStart_addressname(String start_addressname) {
        this.start_addressname = start_addressname;
    }

    public double getStart_latitude() {
        return start_latitude;
    }

    public void setStart_latitude(double start_latitude) {
        this.start_latitude = start_latitude;
    }

    public double getStart_longitude() {
        return start_longitude;
    }

    public void setStart_longitude(double start_longitude) {
        this.start_longitude = start_longitude;
    }

    public String getEnd_addressname() {
        return end_addressname;
    }

    public void setEnd_addressname(String end_addressname) {
        this.end_addressname = end_addressname;
    }

    public double getEnd_latitude() {
        return end_latitude;
    }

    public void setEnd_latitude(double end_latitude) {
        this.end_latitude = end_latitude;
    }

    public double getEnd_longitude() {
        return end_longitude;
    }

    public void setEnd_longitude(double end_longitude) {
        this.end_longitude = end_longitude;
    }

    /**
     * uid is declared first but its accessors come last. It is a separate field from d_uid and
     * p_uid, and no method here copies or compares them.
     */
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}

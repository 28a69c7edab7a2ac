/*
 * Holds one carpool list row for serialization: its id, infoid and love_wall_ID, a time, a trip
 * type and status, seat_count and took_count, a d_ and a p_ person block, start and end points, a
 * show_owner flag and a list of Passengers entries. Each accessor only returns or assigns its own
 * field, and nothing derives one field from another or checks ranges. Compared with
 * CarpoolDetailBean it adds trip_type, is_driver, show_owner and passengers, and it lacks fields
 * such as uid, take_status and d_carcolor. It also types d_department_id and p_imgpath
 * differently, so the two beans cannot be copied field for field without conversion.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared constructor, counts, ids and coordinates start at 0, and strings and
 * passengers start at null.
 */
public class CarpoolList implements Serializable {

    /**
     * id is this row's own identifier, separate from infoid, and no accessor links the two.
     */
    private int id;
    //信息ID,根据id获取信息的详细信息，包括乘客列表等
    private int infoid;
    //爱心墙ID
    private int love_wall_ID;

    //拼车时间
    private long time;

    /**
     * trip_type is free text, and no accessor restricts it to a fixed set of values.
     */
    private String trip_type;
    //行程状态：-2:已取消、-1:已拒绝、0:等待配对、1:已接受、2:已发送引导、3:乘客未上车、4:	乘客已上车、5:已送到
    private int status;
    //能载客的数量
    private int seat_count;

    //乘客人数
    private int took_count;
    //区别上班下班 1上班 0下班
    private int map_type;
    //接受申请时间
    private int subtime;
    //发布人uid
    private int d_uid;
    private String d_loginname;
    private String d_name;
    private String d_phone;
    private String d_mobile;
    private String d_department;
    private String d_sex;
    private String d_company_id;
    /**
     * An int here, while CarpoolDetailBean keeps d_department_id as a String, so a value such as
     * "12" has to be parsed to 12 when copied into this field.
     */
    private int d_department_id;
    private String d_imgpath;
    private String d_carnumber;

    //发布人坐车占位标记
    private int is_driver;

    private String d_im_id;
    private int p_uid;
    private String p_loginname;
    private String p_name;
    private String p_phone;
    private String p_mobile;
    private String p_department;
    private String p_sex;
    private String p_company_id;
    private int p_department_id;
    /**
     * A String here, while CarpoolDetailBean types p_imgpath as Object, so copying from that bean
     * needs a type check or cast.
     */
    private String p_imgpath;
    private String p_carnumber;
    private String p_im_id;
    private String start_addressname;
    private double start_latitude;
    private double start_longitude;
    private String end_addressname;
    //展示班车发布者
    private int show_owner;
    /**
     * As primitive doubles, unset end coordinates read as 0.0 rather than null.
     */
    private double end_latitude;
    private double end_longitude;

    /**
     * Holds null until setPassengers runs, so callers iterating it must check for null first.
     */
    private List<Passengers> passengers;

    public List<Passengers> getPassengers() {
        return passengers;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * up through getPassengers.
     */
    public void setPassengers(List<Passengers> passengers) {
        this.passengers = passengers;
    }

    /**
     * Returns the raw int with no interpretation; any flag meaning is left to callers.
     */
    public int getIs_driver() {
        return is_driver;
    }

    public void setIs_driver(int is_driver) {
        this.is_driver = is_driver;
    }

    public int getTook_count() {
        return took_count;
    }

    public void setTook_count(int took_count) {
        this.took_count = took_count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    /**
     * Always returns the long field, whichever setTime overload last wrote it.
     */
    public long getTime() {
        return time;
    }

    /**
     * One of two setTime overloads. A call with an int argument binds here and the value widens to
     * long, so setTime(5) and setTime(5L) store the same 5.
     */
    public void setTime(int time) {
        this.time = time;
    }

    public String getTrip_type() {
        return trip_type;
    }

    public void setTrip_type(String trip_type) {
        this.trip_type = trip_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSeat_count() {
        return seat_count;
    }

    public void setSeat_count(int seat_count) {
        this.seat_count = seat_count;
    }

    public int getSubtime() {
        return subtime;
    }

    public void setSubtime(int subtime) {
        this.subtime = subtime;
    }

    public int getMap_type() {
        return map_type;
    }

    public void setMap_type(int map_type) {
        this.map_type = map_type;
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

    /**
     * The long overload, placed among the d_ accessors; a long argument binds here and is stored
     * unchanged.
     */
    public void setTime(long time) {
        this.time = time;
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
     * Returns an int, so an unset id reads as 0.
     */
    public int getD_department_id() {
        return d_department_id;
    }

    public void setD_department_id(int d_department_id) {
        this.d_department_id = d_department_id;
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

    public String getD_im_id() {
        return d_im_id;
    }

    public void setD_im_id(String d_im_id) {
        this.d_im_id = d_im_id;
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

    public int getP_department_id() {
        return p_department_id;
    }

    public void setP_department_id(int p_department_id) {
        this.p_department_id = p_department_id;
    }

    /**
     * Returns a String here, unlike the Object returned by CarpoolDetailBean.getP_imgpath.
     */
    public String getP_imgpath() {
        return p_imgpath;
    }

    public void setP_imgpath(String p_imgpath) {
        this.p_imgpath = p_imgpath;
    }

    public String getP_carnumber() {
        return p_carnumber;
    }

    public void setP_carnumber(String p_carnumber) {
        this.p_carnumber = p_carnumber;
    }

    public String getP_im_id() {
        return p_im_id;
    }

    public void setP_im_id(String p_im_id) {
        this.p_im_id = p_im_id;
    }

    public String getStart_addressname() {
        return start_addressname;
    }

    public void setStart_addressname(String start_addressname) {
        this.start_addressname = start_addressname;
    }

    public String getEnd_addressname() {
        return end_addressname;
    }

    public void setEnd_addressname(String end_addressname) {
        this.end_addressname = end_addressname;
    }

    /**
     * show_owner is a plain int, and this class neither checks nor interprets its value.
     */
    public int getShow_owner() {
        return show_owner;
    }

    public void setShow_owner(int show_owner) {
        this.show_owner = show_owner;
    }


    /**
     * Passengers is an inner, non-static class, so each instance holds a reference to an enclosing
     * CarpoolList and is normally created through one, as in list.new Passengers(). Java
     * serialization of a Passengers also writes that enclosing CarpoolList.
     */
    public class Passengers implements Serializable{
        private String p_name;
        /**
         * p_sex is an int inside Passengers but a String in the outer p_sex field, so the two are
         * not interchangeable without conversion.
         */
        private int p_sex;

        public String getP_name() {
            return p_name;
        }

        public void setP_name(String p_name) {
            this.p_name = p_name;
        }

        public int getP_sex() {
            return p_sex;
        }

        public void setP_sex(int p_sex) {
            this.p_sex = p_sex;
        }
    }
}

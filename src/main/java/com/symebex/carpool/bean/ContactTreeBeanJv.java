/*
 * Serializable model of one level of a contact tree: child departments, member users and handlers,
 * plus a pageToken. Users and handlers share the ContactUser type, so selection state lives on the
 * same kind of object in both lists. Every nested type is Serializable, so a whole level can be
 * stored in one piece.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录的一层：下级部门、成员和负责人，按部门 id 缓存
 */
public class ContactTreeBeanJv implements Serializable {
    private List<Department> department;
    private List<ContactUser> user;
    private List<ContactUser> handlers;
    /**
     * pageToken is only stored and returned; this class does no paging itself.
     */
    private String pageToken;

    public List<Department> getDepartment() {
        return department;
    }

    /**
     * department is the only list with a setter, so callers can replace the sub-departments while
     * users and handlers stay as received.
     */
    public void setDepartment(List<Department> department) {
        this.department = department;
    }

    public List<ContactUser> getUser() {
        return user;
    }

    public List<ContactUser> getHandlers() {
        return handlers;
    }

    public String getPageToken() {
        return pageToken;
    }

    /**
     * deep 为层级，fullname 为逗号分隔的各级部门名
     */
    public static class Department implements Serializable {
        private String id;
        private String name;
        private String fullname;
        /**
         * deep is text, not a number, so it can be checked directly against string lists such as
         * the deep lists in IndexAdsBean.ContactsRuleBean without parsing.
         */
        private String deep;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFullname() {
            return fullname;
        }

        public String getDeep() {
            return deep;
        }
    }

    /**
     * ifCheckVisible、enable 为列表里的勾选状态
     */
    public static class ContactUser implements Serializable {
        private String uid;
        private String im_id;
        private String name;
        private String general_name;
        private String imgpath;
        /**
         * A boxed Boolean that can be null as well as true or false; unboxing it into a boolean
         * without a null check throws NullPointerException.
         */
        private Boolean ifCheckVisible;
        /**
         * A primitive boolean, so it is false until setEnable is called.
         */
        private boolean enable;

        public String getUid() {
            return uid;
        }

        public String getIm_id() {
            return im_id;
        }

        /**
         * im_id is the only identity field with a setter, so it can be filled in after the object
         * is built.
         */
        public void setIm_id(String im_id) {
            this.im_id = im_id;
        }

        public String getName() {
            return name;
        }

        public String getGeneral_name() {
            return general_name;
        }

        public String getImgpath() {
            return imgpath;
        }

        public Boolean getIfCheckVisible() {
            return ifCheckVisible;
        }

        public void setIfCheckVisible(Boolean ifCheckVisible) {
            this.ifCheckVisible = ifCheckVisible;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }
}

/*
 * Serializable startup configuration in three parts: a list of ads, version info, and a
 * ConfigsBean wrapping the contact rules. Every nested type is also Serializable, so the whole
 * object can be cached in one piece. All fields are read-only here.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 启动配置：广告、版本信息和通讯录规则，以 "indexConfig" 缓存
 */
public class IndexAdsBean implements Serializable {
    private List<AdsBean> ads;
    private VersionBean version;
    private ConfigsBean configs;

    public List<AdsBean> getAds() {
        return ads;
    }

    public VersionBean getVersion() {
        return version;
    }

    public ConfigsBean getConfigs() {
        return configs;
    }

    /**
     * link_type 1 为网页，2 为 App 内页面（link 为页面代码）
     */
    public static class AdsBean implements Serializable {
        /**
         * A real list of strings, unlike the json string used by the listing beans, so no decoding
         * is needed before use.
         */
        private List<String> images;
        private int link_type;
        private String link;
        private String title;

        public List<String> getImages() {
            return images;
        }

        public int getLink_type() {
            return link_type;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * is_update 1 可选升级，2 强制升级
     */
    public static class VersionBean implements Serializable {
        /**
         * A plain int, so 0 or any value other than 1 and 2 falls outside the documented cases and
         * is left to callers.
         */
        private int is_update;
        private String desc;
        private int latest_version_code;
        /**
         * Kept as a string, so comparing it with a computed digest such as CacheKeyBuilder.md5
         * output needs the same hex case.
         */
        private String md5;

        public int getIs_update() {
            return is_update;
        }

        public String getDesc() {
            return desc;
        }

        public int getLatest_version_code() {
            return latest_version_code;
        }

        public String getMd5() {
            return md5;
        }
    }

    public static class ConfigsBean implements Serializable {
        private ContactsRuleBean contacts_rule;

        public ContactsRuleBean getContacts_rule() {
            return contacts_rule;
        }
    }

    /**
     * monitor_review_cycle 以秒计
     */
    public static class ContactsRuleBean implements Serializable {
        /**
         * Both depth lists hold strings like ContactTreeBeanJv.Department.deep, so a level can be
         * checked with contains() without converting numbers.
         */
        private List<String> allow_cache_deep_list;
        private List<String> monitor_deep_list;
        /**
         * Counted in seconds, so multiply by 1000 before comparing with millisecond clocks; for
         * example, 3600 becomes 3600000 ms.
         */
        private long monitor_review_cycle;
        private int monitor_access_max_number;

        public List<String> getAllow_cache_deep_list() {
            return allow_cache_deep_list;
        }

        public List<String> getMonitor_deep_list() {
            return monitor_deep_list;
        }

        public long getMonitor_review_cycle() {
            return monitor_review_cycle;
        }

        public int getMonitor_access_max_number() {
            return monitor_access_max_number;
        }
    }
}

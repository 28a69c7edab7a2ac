/*
 * Holds lottery records: a list plus a pageToken string. Each entry holds a buy time, a publish
 * number, an int result, a result string, a total, and the prize as a ListWaitBean entry. The
 * prize therefore carries the same fields and status codes as the prize list.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 抽奖记录；购买后 list 为刚买到的号码
 */
public class MallHistoryBean {
    private List<ListBean> list;
    private String pageToken;

    public List<ListBean> getList() {
        return list;
    }

    public String getPageToken() {
        return pageToken;
    }

    /**
     * result 0 进行中，-1 未中奖，-2 退款，-99 及以下显示 result_str，其它为中奖
     */
    public static class ListBean implements Serializable {
        private String buy_time;
        private String publish_number;
        private int result;
        private String result_str;
        private int total;
        private ListWaitBean.ListBean prize;

        public String getBuy_time() {
            return buy_time;
        }

        public String getPublish_number() {
            return publish_number;
        }

        public int getResult() {
            return result;
        }

        public String getResult_str() {
            return result_str;
        }

        public int getTotal() {
            return total;
        }

        public ListWaitBean.ListBean getPrize() {
            return prize;
        }
    }
}

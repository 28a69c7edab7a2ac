/*
 * Read-only holder for the message list, kept under the field carbon_ranking. Each entry has a
 * title, content and time, plus a raw content string that stays text and is not parsed here.
 */
package com.symebex.carpool.bean;

import java.util.List;

/**
 * 消息通知列表，content 为推送内容（GtPushBean 的 json）
 */
public class MessageBean {
    private List<CarbonRankingBean> carbon_ranking;

    public List<CarbonRankingBean> getCarbon_ranking() {
        return carbon_ranking;
    }

    public static class CarbonRankingBean {
        private String message_title;
        private String message_content;
        private String message_time;
        private String content;

        public String getMessage_title() {
            return message_title;
        }

        public String getMessage_content() {
            return message_content;
        }

        public String getMessage_time() {
            return message_time;
        }

        public String getContent() {
            return content;
        }
    }
}

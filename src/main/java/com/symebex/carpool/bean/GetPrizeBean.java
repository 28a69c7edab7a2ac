/*
 * Read-only model of one lottery round: the start, end and draw times as raw strings, plus the
 * winning LotteryBean. No times are parsed or compared here.
 */
package com.symebex.carpool.bean;

/**
 * 一期抽奖的开奖结果
 */
public class GetPrizeBean {
    private String start_time;
    private String end_time;
    private String lottery_time;
    private LotteryBean lottery;

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getLottery_time() {
        return lottery_time;
    }

    public LotteryBean getLottery() {
        return lottery;
    }

    /**
     * 中奖的号码、购买时间和中奖账户
     */
    public static class LotteryBean {
        private String buy_time;
        /**
         * Kept as a String, so leading zeros survive; for example "007" stays "007".
         */
        private String publish_number;
        /**
         * Typed as Integral.UserBean, so any change to that class changes what this field can
         * hold.
         */
        private Integral.UserBean account;

        public String getBuy_time() {
            return buy_time;
        }

        public String getPublish_number() {
            return publish_number;
        }

        public Integral.UserBean getAccount() {
            return account;
        }
    }
}

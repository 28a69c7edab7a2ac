package com.symebex.carpool.bean;

// 提交位置信息
public class PostLocationBean {
    public Long time;
    public LongLatBean latLong;
    public static class LongLatBean {
        /**
         * Boxed coordinates in degrees; they may be null.
         */
        public Double longitude;
        public Double latitude;
    }
}

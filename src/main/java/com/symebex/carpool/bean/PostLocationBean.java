package com.symebex.carpool.bean;

// 提交位置信息
public class PostLocationBean {
    public Long time;
    public LongLatBean latLong;
    public static class LongLatBean {
        /**
         * Boxed Long coordinates hold only whole numbers and may be null.
         */
        public Long longitude;
        public Long latitude;
    }
}

package com.example.jacky.http.model;

import java.io.Serializable;

/**
 * 下载任务的状态（ProgressListener 的参数类型）
 */
public class Progress implements Serializable {
}

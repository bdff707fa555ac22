package com.project.xsigninstallsdk.model;

/**
 * 归因信息
 */
public class Transfer {
    // 渠道
    public String channel;
    // 携带的参数
    public String data;
}

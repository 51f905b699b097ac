/*
 * Body for config/get. It has only setters, and Gson serializes the fields directly, omitting any
 * field left null by default.
 */
package com.rs.weather.box.bean;

/**
 * 读取服务端配置（版本信息、协议文档）的请求。
 */
public class TqhzUpdateRequest {
    private String appSource;
    private String channelName;
    private String configKey;

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }
}

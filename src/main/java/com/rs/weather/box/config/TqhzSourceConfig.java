/*
 * Eager process-wide singleton holding one in-memory double that starts at 36 and is replaced by
 * each setTemperature call; nothing persists it.
 */
package com.rs.weather.box.config;

/**
 * 全局配置：手机温度（电池温度广播写入，降温后调低）
 */
public class TqhzSourceConfig {
    private static final TqhzSourceConfig INSTANCE = new TqhzSourceConfig();

    private double temperature = 36;

    public static TqhzSourceConfig getInstance() {
        return INSTANCE;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }
}

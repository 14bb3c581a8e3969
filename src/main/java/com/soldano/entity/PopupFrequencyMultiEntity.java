/*
 * Keeps, for each poster id, a record of when it last popped, how many times, its frequency
 * setting, version and cumulative time. Records are changed in place through their setters, so a
 * change shows in the map without putting the entry back.
 */
package com.soldano.entity;

import java.util.HashMap;

/**
 * How often each poster has popped, by poster id; kept in the preferences as JSON.
 */
public class PopupFrequencyMultiEntity {
    private HashMap<String, PopupFrequencyEntity> detailEntityMap;

    public PopupFrequencyMultiEntity(HashMap<String, PopupFrequencyEntity> detailEntityMap) {
        this.detailEntityMap = detailEntityMap;
    }

    public HashMap<String, PopupFrequencyEntity> getDetailEntityMap() {
        return detailEntityMap;
    }

    public void setDetailEntityMap(HashMap<String, PopupFrequencyEntity> detailEntityMap) {
        this.detailEntityMap = detailEntityMap;
    }

    public static class PopupFrequencyEntity {
        private String id;
        private long lastTimeStamp;
        private int popupTimes;
        private String popupFrequency;
        private String version;
        /**
         * Not taken by the constructor, so a new record starts at 0 until setCumulativeTime.
         */
        private long cumulativeTime;

        /**
         * popupFrequency and version are fixed here; only the timestamp, count and cumulative time
         * have setters.
         */
        public PopupFrequencyEntity(String id, long lastTimeStamp, int popupTimes, String popupFrequency, String version) {
            this.id = id;
            this.lastTimeStamp = lastTimeStamp;
            this.popupTimes = popupTimes;
            this.popupFrequency = popupFrequency;
            this.version = version;
        }

        public String getId() {
            return id;
        }

        public String getVersion() {
            return version;
        }

        public long getLastTimeStamp() {
            return lastTimeStamp;
        }

        public void setLastTimeStamp(long lastTimeStamp) {
            this.lastTimeStamp = lastTimeStamp;
        }

        public int getPopupTimes() {
            return popupTimes;
        }

        public void setPopupTimes(int popupTimes) {
            this.popupTimes = popupTimes;
        }

        public long getCumulativeTime() {
            return cumulativeTime;
        }

        public void setCumulativeTime(long cumulativeTime) {
            this.cumulativeTime = cumulativeTime;
        }
    }
}

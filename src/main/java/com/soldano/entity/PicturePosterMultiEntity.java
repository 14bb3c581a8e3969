/*
 * Holds the parsed poster response: a status flag and a list of posters, each with popup settings,
 * version, images, link, text and per-way minute settings. Gson fills the private fields by
 * matching each field name to the JSON key of the same name, so renaming a field stops that key
 * from being read; there are no setters.
 */
package com.soldano.entity;

import java.util.ArrayList;

/**
 * The server's picture posters (Gson).
 */
public class PicturePosterMultiEntity {
    /**
     * Stays false when the key is absent.
     */
    private boolean status;
    /**
     * Null, not empty, when the response has no info key.
     */
    private ArrayList<InfoDTO> info;

    public boolean getStatus() {
        return status;
    }

    public ArrayList<InfoDTO> getInfo() {
        return info;
    }

    public static class InfoDTO {
        private String id;
        private String popup_type;
        private String popup_frequency;
        private String version;
        private String poster_type;
        private String img_url;
        private String jump_url;
        private String title;
        private String content;
        private ArrayList<String> img_list;
        private ArrayList<FrequencyDataDTO> frequency_data;

        public String getId() {
            return id;
        }

        public String getPopup_type() {
            return popup_type;
        }

        public String getPopup_frequency() {
            return popup_frequency;
        }

        public String getVersion() {
            return version;
        }

        public String getPoster_type() {
            return poster_type;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public ArrayList<String> getImg_list() {
            return img_list;
        }

        public ArrayList<FrequencyDataDTO> getFrequency_data() {
            return frequency_data;
        }

        @Override
        public String toString() {
            // Names only the id, the two popup fields and the poster type, leaving out version,
            // content, links and images.
            return "InfoDTO{id=" + id + ", popup_type=" + popup_type + ", popup_frequency=" + popup_frequency + ", poster_type=" + poster_type + "}";
        }

        public static class FrequencyDataDTO {
            private String popup_way;
            /**
             * 0 when the key is absent.
             */
            private int minute;

            public String getPopup_way() {
                return popup_way;
            }

            public int getMinute() {
                return minute;
            }
        }
    }
}

/*
 * Gson-filled body of the getNotifications call: a list of entries, each carrying title, content,
 * image and url strings that are read only through getters.
 */
package com.zalrodor.app.Retrofit.Models;

import java.util.List;

public class GetNotificationsResponse {

    /**
     * Gson leaves this null, not empty, when the JSON has no data array, so callers check it
     * before iterating.
     */
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {

        private String title;
        private String content;
        private String image;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}

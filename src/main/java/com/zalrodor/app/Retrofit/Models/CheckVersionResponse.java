/*
 * Gson-filled body of the checkVersion call: an integer status plus a nested object holding a link
 * and a message, each read only through its getter.
 */
package com.zalrodor.app.Retrofit.Models;

public class CheckVersionResponse {

    private int status;
    /**
     * Gson leaves this null when the JSON has no data object, so read it only after checking the
     * status.
     */
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String link;
        private String msg;

        public String getLink() {
            return link;
        }

        public String getMsg() {
            return msg;
        }
    }
}

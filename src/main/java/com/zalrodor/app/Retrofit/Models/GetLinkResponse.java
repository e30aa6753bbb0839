/*
 * Gson-filled body of the getLink call, whose data field is one string.
 */
package com.zalrodor.app.Retrofit.Models;

public class GetLinkResponse {

    private String data;

    public String getData() {
        return data;
    }
}

package com.velravik.cloud.pay.base;

/**
 * The body POSTed to a pay page: the page's view, the promotion it is opened for, and the page's
 * parameters as a JSON string.
 */
public class NewPostEntity {
    public String view_str;
    public boolean activity;
    public int activity_id;
    public String params;
}

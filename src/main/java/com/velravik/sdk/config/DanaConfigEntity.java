/*
 * Holds the client configuration that DanaConfigManager parses from JSON with Gson, with a plain
 * getter and setter for each field. The fields are client_type and string settings such as
 * app_key, the app-* fields and the cert fields. Gson fills fields by name, so a key absent from
 * the JSON leaves a String field null and client_type at 0. Each getter and setter only reads or
 * writes its own field, and toString joins every field, quoting the strings.
 */
package com.velravik.sdk.config;

import com.google.gson.annotations.SerializedName;

public class DanaConfigEntity {

    /**
     * Fields without annotations are matched by Gson to JSON keys spelled exactly like the field
     * names, underscores included.
     */
    public String isolation_code;
    public String client_id;
    public int client_type;
    public String app_key;
    @SerializedName( "app-http-dns" )
    public String app_http_dns;
    @SerializedName( "app-policy" )
    public String app_policy;
    @SerializedName( "app-api" )
    public String app_api;
    @SerializedName( "app-blob" )
    public String app_blob;
    @SerializedName( "app-http-dns-ip" )
    public String app_http_dns_ip;
    /**
     * DanaConfigManager.getAppHttpDnsIp returns this field instead of app_http_dns_ip only when
     * the language passed is exactly "zh".
     */
    @SerializedName( "app-http-dns-ip-zh-Hans-CN" )
    public String app_http_dns_ip_zh_Hans_CN;
    @SerializedName( "app-face-api" )
    public String app_face_api;
    /**
     * These annotations name keys identical to their fields, so they map the same keys Gson would
     * use without them.
     */
    @SerializedName( "app_cert_sha1_dev" )
    public String app_cert_sha1_dev;
    @SerializedName( "app_cert_sha1_prod" )
    public String app_cert_sha1_prod;
    @SerializedName( "cmp_code" )
    public String cmp_code;

    public String getIsolation_code() {
        return isolation_code;
    }

    public void setIsolation_code(String isolation_code) {
        this.isolation_code = isolation_code;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public int getClient_type() {
        return client_type;
    }

    public void setClient_type(int client_type) {
        this.client_type = client_type;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getApp_http_dns() {
        return app_http_dns;
    }

    public void setApp_http_dns(String app_http_dns) {
        this.app_http_dns = app_http_dns;
    }

    public String getApp_policy() {
        return app_policy;
    }

    public void setApp_policy(String app_policy) {
        this.app_policy = app_policy;
    }

    public String getApp_blob() {
        return app_blob;
    }

    public void setApp_blob(String app_blob) {
        this.app_blob = app_blob;
    }

    public String getApp_api() {
        return app_api;
    }

    public void setApp_api(String app_api) {
        this.app_api = app_api;
    }

    public String getApp_http_dns_ip() {
        return app_http_dns_ip;
    }

    public void setApp_http_dns_ip(String app_http_dns_ip) {
        this.app_http_dns_ip = app_http_dns_ip;
    }

    public String getApp_http_dns_ip_zh_Hans_CN() {
        return app_http_dns_ip_zh_Hans_CN;
    }

    public void setApp_http_dns_ip_zh_Hans_CN(String app_http_dns_ip_zh_Hans_CN) {
        this.app_http_dns_ip_zh_Hans_CN = app_http_dns_ip_zh_Hans_CN;
    }

    public String getApp_face_api() {
        return app_face_api;
    }

    public void setApp_face_api(String app_face_api) {
        this.app_face_api = app_face_api;
    }

    public String getApp_cert_sha1_dev() {
        return app_cert_sha1_dev;
    }

    public void setApp_cert_sha1_dev(String app_cert_sha1_dev) {
        this.app_cert_sha1_dev = app_cert_sha1_dev;
    }

    public String getApp_cert_sha1_prod() {
        return app_cert_sha1_prod;
    }

    public void setApp_cert_sha1_prod(String app_cert_sha1_prod) {
        this.app_cert_sha1_prod = app_cert_sha1_prod;
    }

    public String getCmp_code() {
        return cmp_code;
    }

    public void setCmp_code(String cmp_code) {
        this.cmp_code = cmp_code;
    }

    /**
     * The result holds app_key and every other value in clear text, so anything that prints it,
     * such as a log line, carries those values too. A null string field shows as 'null' inside its
     * quotes.
     */
    @Override
    public String toString() {
        return "DanaConfigEntity{" +
                "isolation_code='" + isolation_code + '\'' +
                ", client_id='" + client_id + '\'' +
                ", client_type=" + client_type +
                ", app_key='" + app_key + '\'' +
                ", app_http_dns='" + app_http_dns + '\'' +
                ", app_policy='" + app_policy + '\'' +
                ", app_api='" + app_api + '\'' +
                ", app_blob='" + app_blob + '\'' +
                ", app_http_dns_ip='" + app_http_dns_ip + '\'' +
                ", app_http_dns_ip_zh_Hans_CN='" + app_http_dns_ip_zh_Hans_CN + '\'' +
                ", app_face_api='" + app_face_api + '\'' +
                ", app_cert_sha1_dev='" + app_cert_sha1_dev + '\'' +
                ", app_cert_sha1_prod='" + app_cert_sha1_prod + '\'' +
                ", cmp_code='" + cmp_code + '\'' +
                '}';
    }
}

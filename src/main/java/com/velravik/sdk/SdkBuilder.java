/*
 * Collects the options that VelravikImpl.install reads: a context plus enterprise code, api type,
 * log-reporting flag and client id. The constructor is private, so instances come only from build.
 * Each setter returns the same builder for chaining. initialize fills a builder from the values
 * MetaDataUtil reads for the context and installs it at once.
 */
package com.velravik.sdk;

import android.content.Context;

import com.velravik.sdk.platform.constant.base.ApiType;
import com.velravik.sdk.utils.MetaDataUtil;

/**
 * Options for Velravik.install. reportLog defaults to true and clientId defaults to empty.
 * enterpriseCode and apiType stay null unless set.
 */
public class SdkBuilder {
    private Context context;

    private String enterpriseCode;

    private ApiType apiType;

    /**
     * install passes this to debugSdk; when true, SdkManager debug output and its log callback are
     * turned on.
     */
    private boolean reportLog = true;

    private String clientId = "";

    private SdkBuilder(Context context) {
        this.context = context;
    }

    public SdkBuilder enterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
        return this;
    }

    public SdkBuilder apiType(ApiType apiType) {
        this.apiType = apiType;
        return this;
    }

    public SdkBuilder reportLog(boolean reportLog) {
        this.reportLog = reportLog;
        return this;
    }

    /**
     * Passing null replaces the empty-string default with null.
     */
    public SdkBuilder clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    /**
     * Only creates the builder. Nothing takes effect until it is passed to Velravik.install.
     */
    public static SdkBuilder build(Context context) {
       return new SdkBuilder(context);
    }

    /**
     * Leaves reportLog at its default, so SDK debug output is on. Calling this after the SDK is
     * already installed makes install throw a RuntimeException.
     */
    public static void initialize(Context context) {
        SdkBuilder sdkBuilder = SdkBuilder.build(context);
        sdkBuilder.enterpriseCode(MetaDataUtil.getCoreCode(context));
        sdkBuilder.clientId(MetaDataUtil.getClientId(context));
        sdkBuilder.apiType(ApiType.getApiType(MetaDataUtil.getApiType(context)));
        //sdk 安装
        Velravik.get().install(sdkBuilder);
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public String getClientId() {
        return clientId;
    }

    public Context getContext() {
        return context;
    }

    public ApiType getApiType() {
        return apiType;
    }

    public boolean isReportLog() {
        return reportLog;
    }
}

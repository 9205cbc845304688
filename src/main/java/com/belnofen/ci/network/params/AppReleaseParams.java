/*
 * Fields of an app release record: id, status, environment, release type, app version, name and
 * package, OS type, source branch and URL, schedule time, error details and a comment.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.dataobject.enums.AppReleaseStatus;
import com.belnofen.ci.dataobject.enums.AppReleaseType;
import com.belnofen.ci.dataobject.enums.OSType;
import com.belnofen.ci.network.OneParams;

import java.util.Date;

/**
 * 版本更新参数
 */
public class AppReleaseParams extends OneParams {

    private static final long serialVersionUID = -4581509318700045901L;


    public Long id;

    public AppReleaseStatus status;


    /**
     * Unlike status and type, the environment is free text, not an enum.
     */
    public String env;

    public AppReleaseType type;

    public String appVersion;

    public String appName;

    public String packageName;

    public OSType osType;

    public String sourceBranch;

    public String sourceUrl;

    public Date scheduleTime;

    public String errorCode;

    public String errorMessage;

    public String comment;

}

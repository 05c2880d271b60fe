/*
 * Describes the version-check request for the shared HTTP layer. The constructor sets the
 * parameters, the base URL and SOAP mode. getObservable wraps them in a SOAP envelope for the
 * CheckAppVersion operation and sends it through ServiceAPI.checkVersion, and parseType names
 * VersionBean as the type of the reply.
 */
package com.dorbeno.upgrade;

import com.dorbeno.common.sp.SPImpl;
import com.dorbeno.network.BaseApi;
import com.dorbeno.util.AppConsts;

import io.reactivex.Observable;

public class CheckVersion extends BaseApi<ServiceAPI> {

    final String visitorInfo = "{'OperatorCode':'admin','PassWord':'PASSWORD_PLACEHOLDER'}";
    String jsonParams;

    public CheckVersion(String appName, String versionCode) {
        // For appName SecurityCheck and versionCode 12 this gives
        // {'VersionCode':'12','Name':'SecurityCheck'}.
        jsonParams = "{'VersionCode':'" + versionCode + "','Name':'" + appName + "'}";
        // The version service: the stored setting, else the company's address.
        baseUrl = SPImpl.getSPInstance().getString(AppConsts.versionUrl, "http://203.0.113.10:8600/");
        isSoap = true;
        isNeedRetry = false;
    }

    @Override
    public Class parseType() {
        return VersionBean.class;
    }

    @Override
    public Observable getObservable(final ServiceAPI serviceAPI) {
        return serviceAPI.checkVersion(getSoapParas(this, "CheckAppVersion", "http://www.vendor.example/"));
    }

    @Override
    public Class getResCls() {
        return null;
    }

}

/*
 * Describes one network request: the subclass supplies the Observable through getObservable, and
 * the inherited fields carry per-request settings such as progress dialog, cache, cancel, token,
 * SOAP mode, timeouts and cookie cache durations. Every setting field is marked serialize = false
 * so fastjson leaves it out if the request object itself is serialized. The helpers turn a
 * parameter object into a JSON RequestBody, an MD5 sign of that same JSON, or a SOAP envelope
 * built by Node. A TokenSuppler provides the token, and setting one also overwrites the static
 * baseUrl that all instances share.
 */
package com.dorbeno.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.dorbeno.network.listener.TokenSuppler;

import io.reactivex.Observable;

import java.security.NoSuchAlgorithmException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public abstract class BaseApi<T> {
    @JSONField(serialize = false)
    private String dialogMsg;//正在加载中提示名称
    /**
     * Static, so it is shared by every request object; each setTokenSuppler call overwrites it,
     * and the last supplier set wins.
     */
    @JSONField(serialize = false)
    public static String baseUrl;
    private TokenSuppler tokenSuppler;//需要token的用这个对象
    /**
     * 是否需要出现缺省布局
     */
    @JSONField(serialize = false)
    public boolean isRequset;//是否需要缺省页面


    /**
     * 是否是异常页面
     */
    @JSONField(serialize = false)
    public boolean isSucceed;

    /**
     * Defaults to true, while the other boolean flags besides showProgress and isShowErrorMsg
     * start false.
     */
    @JSONField(serialize = false)
    public boolean isNeedRetry = true;

    /**
     * 路径
     */
    @JSONField(serialize = false)
    private String mothed;

    /**
     * 是否需要取消
     */
    @JSONField(serialize = false)
    private boolean cancel = false;

    /**
     * 是否需要显示转圈进度
     */
    @JSONField(serialize = false)
    private boolean showProgress = true;

    /**
     * 是否需要缓存
     */
    @JSONField(serialize = false)
    private boolean cache = false;

    /**
     * 是否为WebService
     */
    @JSONField(serialize = false)
    public boolean isSoap = false;

    /**
     * 返回的实体
     */
    @JSONField(serialize = false)
    public Object result;

    /**
     * 连接超时时间
     **/
    @JSONField(serialize = false)
    protected int connectionTime = 4;

    /**
     * 读取超时时间
     **/
    @JSONField(serialize = false)
    protected int readTimeOutTime = 10;

    /**
     * cookie有网条件下缓存时间 默认60秒
     **/
    @JSONField(serialize = false)
    private int cookieNetWorkTime = 60;

    /**
     * cookie无网条件下缓存时间 30天
     **/
    @JSONField(serialize = false)
    private int cookieNoNetWorkTime = 60 * 60 * 24 * 30;


    /**
     * 是否需要token
     **/
    @JSONField(serialize = false)
    private boolean isNeedToken = false;




    @JSONField(serialize = false)
    private boolean isShowErrorMsg = true;

    /**
     * The supplier must be non-null: baseURL() is called at once, so null throws
     * NullPointerException here even though getToken tolerates a null supplier.
     */
    public void setTokenSuppler(TokenSuppler tokenSuppler) {
        this.tokenSuppler = tokenSuppler;
        baseUrl = tokenSuppler.baseURL().toString();
    }

    public boolean isShowErrorMsg() {
        return isShowErrorMsg;
    }

    public void setShowErrorMsg(boolean showErrorMsg) {
        isShowErrorMsg = showErrorMsg;
    }

    public String getDialogMsg() {
        return dialogMsg;
    }

    public void setDialogMsg(String dialogMsg) {
        this.dialogMsg = dialogMsg;
    }

    public boolean isNeedToken() {
        return isNeedToken;
    }

    public void setNeedToken(boolean needToken) {
        isNeedToken = needToken;
    }

    /**
     * 获取真正的实体对象
     */
    public Class getResCls() {
        // Returns null unless a subclass overrides it.
        return null;
    }


    /**
     * Default is 60*60*24*30 = 2,592,000, which is 30 days if counted in seconds as the field
     * comment states.
     */
    public int getCookieNoNetWorkTime() {
        return cookieNoNetWorkTime;
    }

    public void setCookieNoNetWorkTime(int noNetWorkTime) {
        this.cookieNoNetWorkTime = noNetWorkTime;
    }

    public int getCookieNetWorkTime() {
        return cookieNetWorkTime;
    }

    public void setCookieNetWorkTime(int netWorkTime) {
        this.cookieNetWorkTime = netWorkTime;
    }

    /**
     * 获取真正的实体对象
     */
    public Class parseType() {
        return null;
    }

    /**
     * The only abstract method; T is whatever object the caller passes in to build the service
     * call from.
     */
    public abstract Observable getObservable(T retrofit);

    /**
     * @param retrofit 某些全局的设置在此处获取
     */
    public Call getCall(T retrofit) {
        // Returns null unless a subclass overrides it.
        return null;
    }

    public String getMothed() {
        return mothed;
    }

    public int getConnectionTime() {
        return connectionTime;
    }

    /**
     * Default 10, against 4 for the connection time.
     */
    public int readTimeOut() {
        return readTimeOutTime;
    }


    public void setConnectionTime(int connectionTime) {
        this.connectionTime = connectionTime;
    }

    public void setMothed(String mothed) {
        this.mothed = mothed;
    }


    /**
     * 是否需要加载缓存
     */
    public boolean isCache() {
        return cache;
    }

    /**
     * 设置本身是否加载缓存
     */
    public void setCache(boolean cache) {
        this.cache = cache;
    }

    /**
     * 是否需要加载动画
     */
    public boolean isShowProgress() {
        return showProgress;
    }

    /**
     * 设置本身是否加载动画
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    /**
     * 获取请求主体
     */
    public RequestBody creatBody(Object requestPara) {
        // Serializes with fastjson and tags the result with the media type in HttpConstant.u8json.
        String jsons = getJsonString(requestPara);
        return RequestBody.create(MediaType.parse(HttpConstant.u8json), jsons);
    }

    /**
     * 获取验证字符串
     */
    public String getSign(Object requestPara) {
        // Hashes the same JSON that creatBody sends, so the sign matches the body only when both
        // are built from the same parameter object.
        return md5(getJsonString(requestPara));
    }

    /**
     * 转化成json字符串
     */
    public String getJsonString(Object requestPara) {
        return JSON.toJSONString(requestPara);
    }

    /**
     * 转化成SOAP字符串
     */
    public String getSoapParas(Object requestPara, String mothed, String ns) {
        // Delegates to Node.getRequestParams, which returns an empty string for a null parameter
        // object.
        return Node.getRequestParams(requestPara, mothed, ns);
    }

    /**
     * 获取token
     */
    public String getToken() {
        // Empty string when no supplier is set; otherwise the toString of whatever supply()
        // returns.
        if (tokenSuppler != null) {
            return tokenSuppler.supply().toString();
        } else {
            return "";
        }
    }


    /**
     * Returns 32 lowercase hex characters, or "" if the MD5 algorithm is unavailable; a null str
     * throws NullPointerException, and getBytes uses the platform default charset.
     */
    public static String md5(String str) {
        byte[] digest = null;
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("md5");
            StringBuffer buf = new StringBuffer();
            digest = md.digest(str.getBytes());
            for (int offset = 0, bufSize = digest.length; offset < bufSize; offset++) {
                int i = digest[offset];
                // Java bytes are signed, so -1 becomes 255 and prints as "ff".
                if (i < 0) i += 256;
                // A value below 16 gives one hex digit, so a zero is prepended: 10 becomes "0a",
                // keeping two characters per byte.
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            //32位
            return buf.toString().toLowerCase().substring(0, 32);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}

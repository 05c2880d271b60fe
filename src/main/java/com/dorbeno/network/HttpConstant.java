/*
 * Holds the endpoint paths, header strings and header keys used by the Retrofit interfaces. Header
 * constants are full "Name: value" strings, the form Retrofit's @Headers expects. The SOAPAction
 * constant is only a prefix, and a method name is appended to it, as ServiceInterface does with
 * SOAP_METHOD_CHECK_VERSON.
 */
package com.dorbeno.network;

/**
 * http请求常量
 */

public class HttpConstant {


    public static final String BASE_URL = "http://203.0.113.1:15419/";

    public static final String SOAP_NAME_SPACE = "http://www.vendor.example/";

    public static final String HTTP_SECOND_URL = "checkappapi.ashx";

    public static final String HTTP_upload_URL = "ImageUpload.ashx";

    public static final String HTTP_BASE_URL = "http://203.0.113.1:17065";

    /**
     * 检查更新地址
     */
    public static final String CHECK_VERSION_IP = "http://203.0.113.2:8600/";

    public static final String SOAP_CONTENT = "Content-Type: text/xml;charset=UTF-8";

    public static final String HEADER_Type = "Content-Type: application/json;charset=utf-8";

    public static final String HEADER_Connection = "Connection: Keep-Alive";

    /**
     * Ends at the namespace; the SOAP method name must be appended to form the whole header.
     */
    public static final String SOAPACTION_NAME_SPACE = "SOAPAction: http://www.vendor.example/";

    public static final String HEADER_IMAGE = "Content-Type: multipart/form-data;charset=utf-8";

    /**
     * Bare media type without a header name, because BaseApi.creatBody passes it to
     * MediaType.parse.
     */
    public static String u8json = "application/json;charset=utf-8";

    public static final String HEADER_ACCEPT = "Accept: application/json";

    public static final String SOAP_METHOD_CHECK_VERSON = "CheckAppVersion";//检测更新

    // ********************** header参数**************************
    public static final String Token = "Token";

      public static final boolean IS_LOG_BODY = true;


    // ********************** header参数**************************
    public static final String Sign = "Sign";


    /**
     * 传递统一调用方法时用到的key
     */
    public static final String Method = "Method";

}

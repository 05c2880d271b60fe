/*
 * Builds SOAP envelopes from a parameter object by reflection and cuts a method's result text out
 * of a SOAP response; it also reads the app's version code. getRequestParams and dealResponse work
 * as a pair: the method name that wraps the request parameters is the same name dealResponse uses
 * to find the <methodResult> element.
 */
package com.dorbeno.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class Node {

    /**
     * 序列化Webservice请求参数
     *
     * @param request  请求参数
     * @param method   调用方法名称
     * @param nameSpace 名字空间
     *
     */
    public static String getRequestParams(Object request, String method, String nameSpace) {
        String res="";
        if(request==null)
            return res;
        // Only fields declared on the object's own class are sent, not inherited ones, and static
        // fields are included too.
        Field[] fields = request.getClass().getDeclaredFields();
        StringBuffer stringBuffer = new StringBuffer();

        for (Field field : fields) {
            // Lets private fields be read; if access still fails, the exception is printed and
            // that field is left out.
            field.setAccessible(true);
            try {
                String key = field.getName();
                // 转义参数值中的XML特殊字符
                String result = String.valueOf(field.get(request))
                        .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                // Field user = "a<b" gives <user>a&lt;b</user>; & is replaced before < and > so
                // that the & of an inserted &lt; is not turned into &amp;lt;. A null value is
                // written as the text "null".
                stringBuffer.append(String.format("<%s>%s</%s>\n", key, result, key));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        StringBuilder sb = new StringBuilder("<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'" +
            " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"" +
            " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n");
        // The method element declares nameSpace as its default namespace, so the parameter
        // elements inherit it.
        String info = String.format("<soap:Body>\n<%s xmlns='%s'>\n%s</%s>\n", method, nameSpace,
            stringBuffer.toString(), method);
        sb.append(info);
        sb.append("</soap:Body>\n</soap:Envelope>");

        res = sb.toString();

        Log.d("RequestParams", method);
        return res;
    }

    /**
     * 从返回内容中截取方法结果
     * @param response  请求返回参数
     * @param method    调用方法名称
     *
     */
    public static String dealResponse(Response<ResponseBody> response, String method) {
        response.raw().request().header("SOAPAction");
        response.raw().request().url().toString();
        String str=null;
        try {
            // string() reads the whole body and closes it, so the body cannot be read a second
            // time.
            str = response.body().string();
            // &lt; and &gt; are undone before &amp;, so "&amp;lt;" ends as the text "&lt;" and not
            // as "<".
            str = str.replaceAll("&lt;", "<");
            str = str.replaceAll("&gt;", ">");
            str = str.replaceAll("&amp;", "&");
            // For method "Login" this returns the text between <LoginResult> and </LoginResult>;
            // it returns null if either tag is missing or the read fails.
            str = subBetween(str, "<"+method + "Result>", "</"+method + "Result>");

        } catch (IOException e) {
            e.printStackTrace();
        }

        return str;
    }

    private static String subBetween(String str, String left, String right) {
        if (str == null || left == null || right == null)
            return null;
        int index1 = str.indexOf(left);
        if (index1 == -1)
            return null;
        // The closing tag is searched only after the opening tag: "x<A>42</A>" gives index1 = 1
        // and index2 = 6, so the substring from 4 to 6 is "42".
        int index2 = str.indexOf(right, index1 + left.length());
        if (index2 == -1)
            return null;
        return str.substring(index1 + left.length(), index2);
    }



    public static int getVersionCode(Context context) {// 获取版本号(内部识别号)
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package is not found.
        return 0;
    }

}

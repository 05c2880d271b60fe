/*
 * Holds the login token response: the token with the worker's code, name, department and mobile
 * number, plus a sign field of unspecified type.
 */
package com.dorbeno.http.result;

import com.dorbeno.network.BaseRes;

public class GetTokenRes extends BaseRes {

    public Object Sign;

    public DataBean Data;

	public static class DataBean {
		public String Token;
        public String UserCode;
        public String WokerName;
		public String DeptName;
        public String MobileNo;
	}
}

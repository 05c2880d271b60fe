package com.dorbeno.http.result;

import com.dorbeno.network.BaseRes;

/**
 * 维保任务提交
 */
public class UpdateTaskStateRes extends BaseRes {
}

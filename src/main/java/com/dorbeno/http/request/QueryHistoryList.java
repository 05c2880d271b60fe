/*
 * Paged, signed history query by year-month, task type, order state and review state. The setters
 * turn a selected display label into its code by comparing it with PlanType and OrderType labels;
 * a label matching none leaves the field unchanged. The constructor stores TaskType and the order
 * state as given, without that translation, and VerifyState starts at 0, the same as
 * OrderType.ALL's code.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

public class QueryHistoryList extends BaseApi<HttpService> {
    public String YearMonth;
    public String TaskType;
    public int OrderState;
    public int VerifyState;
    public String KeyName;
    public int CurrentPage = 1;
    public int PageSize = 20;

    /**
     * Paging also clears the inherited isSucceed flag.
     */
    public void nextPage() {
        CurrentPage += 1;
        super.isSucceed = false;
    }

    public void pageZero() {
        CurrentPage = 1;
        super.isSucceed = false;
    }

    public QueryHistoryList(String YearMonth, String TaskType, int securityState) {
        setPara(YearMonth, TaskType, securityState);
    }

    /**
     * E.g. PlanType.ALL's label sets TaskType to PlanType.ALL.getCode(); null input matches
     * nothing.
     */
    public void  setTaskType( String TaskType){
        if (PlanType.ALL.msg.equals(TaskType)) {
            this.TaskType = PlanType.ALL.getCode();
        } else if (PlanType.PALANED.msg.equals(TaskType)) {
            this.TaskType = PlanType.PALANED.getCode();
        } else if (PlanType.UNPLAN.msg.equals(TaskType)) {
            this.TaskType = PlanType.UNPLAN.getCode();
        }
    }

    /**
     * E.g. the Refuze label sets OrderState to 1.
     */
    public void  setOrderState( String StateString){
        if (OrderType.ALL.msg.equals(StateString)) {
            this.OrderState = OrderType.ALL.code;
        } else if (OrderType.Refuze.msg.equals(StateString)) {
            this.OrderState = OrderType.Refuze.code;
        } else if (OrderType.NotAtHome.msg.equals(StateString)) {
            this.OrderState = OrderType.NotAtHome.code;
        } else if (OrderType.Normal.msg.equals(StateString)) {
            this.OrderState = OrderType.Normal.code;
        }
    }

    /**
     * Review codes overlap the order ones: Wait's label gives 1, the same number as Refuze.
     */
    public void  setVeryType( String StateString){
        if (OrderType.Wait.msg.equals(StateString)) {
            this.VerifyState = OrderType.Wait.code;
        } else if (OrderType.Pass.msg.equals(StateString)) {
            this.VerifyState = OrderType.Pass.code;
        } else if (OrderType.Reject.msg.equals(StateString)) {
            this.VerifyState = OrderType.Reject.code;
        } else if (OrderType.ALL.msg.equals(StateString)) {
            this.VerifyState = OrderType.ALL.code;
        }
    }

    public void  setPara(String YearMonth, String TaskType, int securityState){
        this.YearMonth = YearMonth;
        this.TaskType = TaskType;
        this.OrderState = securityState;
    }

    @Override
    public Observable getObservable(HttpService retrofit) {
        return retrofit.QueryHistoryList("QueryHistoryList", getSign(this), getToken(), creatBody(this));
    }

}

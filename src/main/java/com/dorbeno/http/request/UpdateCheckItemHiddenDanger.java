/*
 * Signed request updating the hidden-danger entries of one check item. It is built either from the
 * detail screen's HiddenDanger beans, copied into new DangerList entries, or from a ready
 * DangerList list, kept by reference.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.http.result.ViewCheckDetailRes;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

import java.util.ArrayList;

public class UpdateCheckItemHiddenDanger extends BaseApi<HttpService> {
    public String TaskDetailNo;
    public int ItemId;
    public ArrayList<DangerList> HiddenDangerList ;

    /**
     * One entry's state: checked flag, whether an image is needed, image URL and remark.
     */
    public static class DangerList{
        public int HiddenDangerId ;
        public int ItemId ;
        public boolean IsCheck ;
        public boolean NeedImg ;
        public String ImageUrl = "" ;
        public String Remark = "" ;

        public DangerList(int HiddenDangerId, int ItemId, boolean checked, boolean NeedImg, String ImageUrl, String Remark ) {
            this.HiddenDangerId = HiddenDangerId;
            this.ItemId = ItemId;
            this.IsCheck = checked;
            this.NeedImg = NeedImg;
            // A null URL keeps the "" default; Remark has no such guard and is stored as passed.
            if (ImageUrl!=null) this.ImageUrl = ImageUrl;
            this.Remark = Remark;
        }
    }

    public UpdateCheckItemHiddenDanger(String taskDetailNo, int itemId, ArrayList<ViewCheckDetailRes.DataBean.Item.HiddenDanger> mDangerList) {
        this.TaskDetailNo = taskDetailNo;
        this.ItemId = itemId;
        HiddenDangerList = new ArrayList<>();
        // mDangerList must be non-null; each bean's photoUrl becomes ImageUrl.
        for (ViewCheckDetailRes.DataBean.Item.HiddenDanger dangerBean : mDangerList) {
            HiddenDangerList.add(new DangerList(dangerBean.HiddenDangerId,dangerBean.ItemId,dangerBean.IsCheck,dangerBean.NeedImg,dangerBean.photoUrl,dangerBean.Remark));
        }
    }

    public UpdateCheckItemHiddenDanger(String taskDetailNo, ArrayList<DangerList> mDangerList, int itemId) {
        this.TaskDetailNo = taskDetailNo;
        this.ItemId = itemId;
        // Later changes to the caller's list show up in this request.
        this.HiddenDangerList = mDangerList;
    }

    @Override
    public Observable getObservable(HttpService retrofit) {
        return retrofit.UpdateCheckItemHiddenDanger("UpdateCheckItemHiddenDanger", getSign(this), getToken(), creatBody(this));
    }
}

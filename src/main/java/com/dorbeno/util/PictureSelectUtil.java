/*
 * Opens the PictureSelector gallery so the user can pick several images, which are compressed
 * after selection, with a WeChat-like look built from app resources. selectPic chains the picker
 * options, asks getWeChatStyle for the album style and getCropStype for the crop style, and hands
 * the result to the caller's listener. getWeChatStyle stores its style in a static field that
 * getCropStype then reads, so the album style must be built before the crop style. selectPic keeps
 * that order because the setPictureStyle argument is evaluated before the setPictureCropStyle
 * argument.
 */
package com.dorbeno.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.dorbeno.common.utils.FileUtil;

import java.util.List;

/**
 * @ Description:图片选择工具类
 */

public class PictureSelectUtil {
    /**
     * 展示选择图片页
     */
    public static void selectPic(Activity activity, int selectNum, List<LocalMedia> selectList, OnResultCallbackListener<LocalMedia> resultCallbackListener) {
        // Each call builds a new picker request for the given activity. selectNum caps how many
        // items can be picked, selectList marks which items show as already selected, and
        // forResult at the end sends the chosen items to resultCallbackListener. The two style
        // calls must stay in this order because getCropStype reads the field that getWeChatStyle
        // fills. Crop is switched off through isEnableCrop(false), yet the crop options further
        // down (aspect ratio, free-style frame, grid, frame, output quality) are still set.
        // Compression runs asynchronously and writes its output under the storage root path from
        // FileUtil.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())//图片加载引擎
                .theme(R.style.picture_WeChat_style)// xml设置主题
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .setPictureStyle(getWeChatStyle(activity))// 动态自定义相册主题
                .setPictureCropStyle(getCropStype(activity))// 裁剪主题
                .isWithVideoImage(false)//全部.ofAll( )模式下，是否只显示图片
                .maxSelectNum(selectNum)// 最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())//设置让PictureSelector加载SDK外部的缓存资源
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向，ActivityInfo
                .isOriginalImageControl(false)// 是否显示原图控制按钮
                .selectionMode(2)//多选
                .isSingleDirectReturn(false)//单选模式下是否直接返回
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isEnablePreviewAudio(true)// 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(false)
                .isCompress(true)// 是否压缩
                .synOrAsy(false)//同步true或异步false 压缩
                .filterMaxFileSize(100 * 1024)
                .compressSavePath(FileUtil.getStorageRootPath())//压缩图片保存地址
                .withAspectRatio(0, 0)
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .isOpenClickSound(true)// 是否开启点击声音
                .selectionData(selectList)
                .isPreviewEggs(false)
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(resultCallbackListener);
    }

    // 自定义裁剪界面的主题
    public static PictureCropParameterStyle getCropStype(Context context) {
        // Builds the crop page style from two hintColor values, the same dark hex literal used for
        // the album status bar, title bar and nav bar, and white. The last argument reads
        // isChangeStatusBarFontColor from the static mPictureParameterStyle, so getWeChatStyle
        // must have run at least once before this call. Otherwise the field is still null and the
        // dereference throws NullPointerException. Because getWeChatStyle is the only writer of
        // that field and always sets the flag to false, the crop style gets false here.
        return new PictureCropParameterStyle(
                ContextCompat.getColor(context, com.dorbeno.securitycheck.R.color.hintColor),
                ContextCompat.getColor(context, com.dorbeno.securitycheck.R.color.hintColor),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(context, com.dorbeno.securitycheck.R.color.white),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }

    // 自定义相册主题
    private static PictureParameterStyle mPictureParameterStyle;

    /**
     * 自定义WeChatStyle
     */
    public static PictureParameterStyle getWeChatStyle(Context context) {
        // Each call replaces the shared static field with a new style object, so a later
        // getCropStype reads from the style made by the most recent call. Colors come either from
        // app resources resolved against the given context or from fixed hex literals. Drawable
        // fields hold resource ids rather than loaded images.
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = true;
        // 状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 相册父容器背景色
        mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(context, com.dorbeno.securitycheck.R.color.black30);
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = com.dorbeno.securitycheck.R.drawable.picture_icon_wechat_up;
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = com.dorbeno.securitycheck.R.drawable.picture_icon_wechat_down;
        // 相册文件夹列表选中图片样式
        mPictureParameterStyle.pictureFolderCheckedDotStyle = com.dorbeno.securitycheck.R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = com.dorbeno.securitycheck.R.drawable.picture_icon_close;
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(context, com.dorbeno.securitycheck.R.color.picture_color_white);
        // 相册右侧取消按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(context, com.dorbeno.securitycheck.R.color.picture_color_53575e);
        // 相册右侧按钮未完成状态字体颜色
        mPictureParameterStyle.pictureRightDefaultTextColor = ContextCompat.getColor(context, com.dorbeno.securitycheck.R.color.picture_color_53575e);
        // 相册右侧按钮完成或选择状态字体颜色
        mPictureParameterStyle.pictureRightSelectedTextColor = ContextCompat.getColor(context, com.dorbeno.securitycheck.R.color.picture_color_white);
        // 相册右侧按钮背景样式
        mPictureParameterStyle.pictureUnCompleteBackgroundStyle = com.dorbeno.securitycheck.R.drawable.picture_send_button_default_bg;
        // 相册右侧按钮背景样式
        mPictureParameterStyle.pictureCompleteBackgroundStyle = com.dorbeno.securitycheck.R.drawable.picture_send_button_bg;
        // 相册列表勾选图片样式
        mPictureParameterStyle.pictureCheckedStyle = com.dorbeno.securitycheck.R.drawable.picture_wechat_num_selector;
        // 相册列表标题栏背景样式
        mPictureParameterStyle.pictureWeChatTitleBackgroundStyle = com.dorbeno.securitycheck.R.drawable.picture_album_bg;
        // 相册列表底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(context, com.dorbeno.securitycheck.R.color.picture_color_grey);
        // 微信样式 选择按钮样式
        mPictureParameterStyle.pictureWeChatChooseStyle = com.dorbeno.securitycheck.R.drawable.picture_wechat_select_cb;
        // 微信样式 返回箭头
        mPictureParameterStyle.pictureWeChatLeftBackStyle = com.dorbeno.securitycheck.R.drawable.picture_icon_back;
        // 底部NumComplete数字选择样式
        mPictureParameterStyle.pictureCheckNumBgStyle = com.dorbeno.securitycheck.R.drawable.picture_num_oval;
        // 预览界面底部选中文字字体颜色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(context, com.dorbeno.securitycheck.R.color.picture_color_white);
        // 预览界面底部未选中文字字体颜色
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(context, com.dorbeno.securitycheck.R.color.picture_color_9b);
        // 已完成文字字体颜色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(context, com.dorbeno.securitycheck.R.color.picture_color_fa632d);
        // 未完成文字字体颜色
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(context, com.dorbeno.securitycheck.R.color.picture_color_9b);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(context, com.dorbeno.securitycheck.R.color.picture_color_half_grey);
        // 外部预览删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = com.dorbeno.securitycheck.R.drawable.picture_icon_delete;
        // 原图按钮勾选样式
        mPictureParameterStyle.pictureOriginalControlStyle = com.dorbeno.securitycheck.R.drawable.picture_original_wechat_checkbox;
        // 原图文字颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(context, com.dorbeno.securitycheck.R.color.white);
        // 外部预览删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        // 设置NavBar Color
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");
        // Returns the same instance that is kept in the static field, so changes the caller makes
        // to it also reach the flag that getCropStype reads.
        return mPictureParameterStyle;
    }
}

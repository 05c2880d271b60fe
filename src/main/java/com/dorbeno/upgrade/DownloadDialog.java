/*
 * Shows the new version's name and notes, and on confirm downloads the APK from the bean's AppPath
 * through HttpDownManager, which reports back through this dialog's listener callbacks.
 * updateProgress moves the bar and label. onComplete checks that the file is signed like the
 * installed app before it dismisses and hands the file to FileUtil.install. A failed download or a
 * signature mismatch goes to onError. ctx and versionBean are set by init, which only the two
 * public constructors call, and onCreate reads both.
 */
package com.dorbeno.upgrade;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dorbeno.common.utils.FileUtil;
import com.dorbeno.common.utils.StringUtil;
import com.dorbeno.network.downlaod.DownInfo;
import com.dorbeno.network.downlaod.HttpDownManager;
import com.dorbeno.network.listener.HttpDownOnNextListener;

import java.io.File;
import java.util.Arrays;

/**
 *自升级对话框
 */
public class DownloadDialog extends Dialog implements HttpDownOnNextListener {
    Context ctx;
    VersionBean versionBean;
    String download_addr;
    String savePath;
    /**
     * When true, the cancel button is hidden and download errors show a toast; when false, errors
     * call redirect instead.
     */
    private boolean isNeed = true;
    private Button btn_confir;
    private ProgressBar pb_download;
    private TextView tv_pbtext;
    private Button btn_cancel;
    private ClipboardManager clipboardService;

    public DownloadDialog(Context context, int themeResId, VersionBean bean, String download_addr) {
        super(context, themeResId);
        init(context,bean,download_addr);
    }

    public DownloadDialog(Context context) {
        this(context,R.style.updateversion_dialog,null,"");
    }

    protected DownloadDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    void init(Context ctx,VersionBean versionBean,String download_addr)
    {
        this.ctx =ctx;
        this.versionBean =versionBean;
        this.download_addr=download_addr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater= LayoutInflater.from(ctx);
        View view=layoutInflater.inflate(R.layout.updateversion_apk_dialog, null);
        TextView tv_updateinfo= view.findViewById(R.id.tv_updateinfo);
        tv_pbtext= view.findViewById(R.id.tv_pbtext);
        TextView tv_versionName= view.findViewById(R.id.tv_server_versionname);
        tv_versionName.setText(StringUtil.getFormatIdStr(ctx,R.string.newversion,versionBean.Name));
        tv_pbtext.setText(StringUtil.getFormatIdStr(ctx, R.string.updateversion_download_progress,"0%"));
        // Each semicolon starts a new line, so "Fix login;Faster sync" shows as two lines.
        tv_updateinfo.setText(versionBean.UpdateContent.replace(";","\n"));
        clipboardService= (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        setCancelable(false);
        tv_updateinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ctx,R.string.copyed,Toast.LENGTH_SHORT).show();
                // Copies the download_addr given to the constructor, not the bean's AppPath.
                ClipData clip = ClipData.newPlainText("text",
                        download_addr);
                clipboardService.setPrimaryClip(clip);
            }
        });
        pb_download=  view.findViewById(R.id.pb_download);
        btn_confir= view.findViewById(R.id.btn_confir);
        btn_cancel= view.findViewById(R.id.btn_cancel);
        if(isNeed) btn_cancel.setVisibility(View.GONE);
        // A one-element array lets the anonymous listeners share a mutable flag; nothing in this
        // class writes it, so it stays 0.
        int[] updateFlag={0};
        btn_confir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot start a parallel download to the same file;
                // onComplete and onError enable it again.
                btn_confir.setEnabled(false);
                tv_pbtext.setVisibility(View.VISIBLE);
                pb_download.setVisibility(View.VISIBLE);
                String saveDir=FileUtil.getDownLoadPath();
                FileUtil.deleteFile(new File(saveDir));
                DownInfo downInfo = new DownInfo(versionBean.AppPath,DownloadDialog.this);
                // saveDir is joined without a separator, so getDownLoadPath must return a path
                // ending in one; the file name is always temp.apk.
                savePath=saveDir+"temp.apk";
                downInfo.setSavePath(savePath);
                HttpDownManager.getInstance().startDown(downInfo);

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isNeed&&updateFlag[0]!=2)
                {
                    System.exit(0);
                }
            }
        });

        setContentView(view);
    }


    interface Redirect{
        void redirect();
    }
    Redirect redirect;


    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {
        btn_confir.setEnabled(true);
        // Runs before dismiss, so on a mismatch the dialog stays open with confirm enabled and
        // onError decides what happens next.
        if (!hasSameSignature(new File(savePath))) {
            onError(new SecurityException("APK signature does not match the installed application"));
            return;
        }
        dismiss();
        //从文件中获取uri
        Uri uri = null;
        // From Android 7 the installer needs a FileProvider content URI, and this authority must
        // match the provider declared in the manifest; on older versions uri stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(ctx, "com.dorbeno.ui.fileProvider", new File(savePath));
        }
        FileUtil.install(new File(savePath),ctx,uri);
    }

    /**
     * True only when both packages expose signatures, the archive has at least one, and the two
     * arrays match; a failed lookup or any exception gives false.
     */
    private boolean hasSameSignature(File apk) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null) return false;
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0) return false;
            // Needs the same count and order, with each pair equal, so an archive with one extra
            // certificate fails even if it includes the installed one.
            return Arrays.equals(archiveSigs, installedSigs);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPuase() {

    }

    @Override
    public void onNext(Object o) {

    }

    @Override
    public void updateProgress(long readLength, long countLength) {

        // Rounds up: 1 of 3 bytes gives 33.3, shown as 34, and 512 of 2048 gives 25. If
        // countLength is 0, the division gives Infinity or NaN, and the int cast turns these into
        // Integer.MAX_VALUE or 0.
        int progress = (int)Math.ceil((double)readLength/countLength*100);
        pb_download.setProgress(progress);
        tv_pbtext.setText(StringUtil.getFormatIdStr(ctx, R.string.download_progress,progress+"%"));
        Log.d("finalHttpDownload", "下载进度:"+readLength+"/"+countLength);
    }

    @Override
    public void onError(Throwable e) {

        //下载失败
        Log.d("onError", "下载未成功"+e.getMessage());
        btn_confir.setEnabled(true);
        // With isNeed set, the user sees a toast and can tap confirm again; otherwise the Redirect
        // is called if one is registered.
        if(isNeed)
            Toast.makeText(ctx,R.string.down_faild,Toast.LENGTH_SHORT).show();
        else if(redirect!=null)
        {
            redirect.redirect();
        }
    }

    public void setRedirectlistener(Redirect redirect) {
        this.redirect=redirect;
    }

}

/*
 * A dialog for editing the server base address kept in SPImpl under AppConsts.serverip. On
 * creation it reads the stored value, falling back to a built-in default when none is stored. It
 * removes the "/securitycheck/api/" path and shows the result with the cursor at the end.
 * Confirming stores the trimmed text as typed, without adding the path back; cancelling only
 * closes the dialog.
 */
package com.dorbeno.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorbeno.common.sp.SPImpl;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.AppConsts;

/**
 * 设置服务器IP
 */
public class SetIpDialog extends Dialog implements View.OnClickListener {
    private Button btnLeft, btnRight;
    private Context context;
    private EditText et_ip;

    /**
     * initView runs here, so the field is already filled when the constructor returns.
     */
    protected SetIpDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    public SetIpDialog(Context context) {
        this(context, R.style.TransparentDialog);
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_set_server_ip, null);
        setCancelable(true);

        et_ip = rootView.findViewById(R.id.et_ip);
        btnLeft = rootView.findViewById(R.id.btnLeft);
        btnRight = rootView.findViewById(R.id.btnRight);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        setContentView(rootView);
        String ip = SPImpl.getSPInstance().getString(AppConsts.serverip);
        // A null or empty stored value falls back to the built-in default.
        if (TextUtils.isEmpty(ip)){
            ip="http://203.0.113.10:17065";
        }
        // replace removes every occurrence of the path, not just a trailing one.
        et_ip.setText(ip.replace("/securitycheck/api/",""));
        et_ip.setSelection(et_ip.getText().length());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                dismiss();
                break;
            case R.id.btnRight:
                // The input is not checked. An empty entry is stored as an empty string, which the
                // next opening treats as unset and replaces with the default.
                String ip=et_ip.getText().toString().trim();
                SPImpl.getSPInstance().putString(AppConsts.serverip,ip);
                dismiss();
                break;
            default:
                break;
        }
    }
}

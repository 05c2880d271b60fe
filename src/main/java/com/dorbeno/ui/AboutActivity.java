/*
 * Shows the about screen: the ContentView annotation binds the layout, and initView sets the title
 * and fills the version label with the app version.
 */
package com.dorbeno.ui;

import android.widget.TextView;

import com.dorbeno.base.BaseActivity;
import com.dorbeno.common.utils.PhoneUtil;
import com.dorbeno.securitycheck.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {
    @ViewInject(R.id.tv_version_name)
    TextView tv_version_name;


    @Override
    public void initView() {
        initTitleText(R.string.about);
        // The app version gets a "V" prefix, so version 1.2 shows as V1.2.
        tv_version_name.setText("V" + PhoneUtil.getAppVersion(this));
    }

}

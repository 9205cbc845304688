/*
 * Shows the About screen: title, version name and a clickable Weibo link built from HTML text.
 */
package com.belnofen.ci.android.my;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belnofen.ci.android.R;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.AppUtil;

public class AboutActivity extends BaseActivity {


    @ViewInject(R.id.weixin)
    TextView weixinView;
    @ViewInject(R.id.weibo)
    TextView weiboView;
    
    @ViewInject(R.id.code)
    TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        // Injection must follow setContentView because annotated views are looked up in that
        // layout; until then the fields are null.
        ViewUtils.inject(this);
        setTitle("关于示例应用");
        versionView.setText("版本号:"+ AppUtil.getVersionName());
        weiboView.setText(Html.fromHtml(getString(R.string.weibo_str)));
        // Without LinkMovementMethod, links in the HTML text would show but could not be tapped.
        weiboView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

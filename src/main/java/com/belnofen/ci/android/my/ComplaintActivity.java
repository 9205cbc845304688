/*
 * Shows the complaint form. A submit with empty text is refused with a toast. onResult switches
 * the screen to its result panel on success and keeps the form on failure.
 */
package com.belnofen.ci.android.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belnofen.ci.android.R;
import com.peltaria.api.ApiCallBack;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.response.Response;

public class ComplaintActivity extends BaseActivity implements ApiCallBack {
    
    @ViewInject(R.id.contentlayout)View contentLayout;
    @ViewInject(R.id.resultlayout)View resultLayout;
    @ViewInject(R.id.content)EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_layout);
        ViewUtils.inject(this);
        setTitle("投诉");
    }
    @OnClick(R.id.submit)
    void click(View v){
        // Text with only spaces has non-zero length, so it passes this check.
        if(contentEdit.getText().toString().length() == 0){
            ToastUtils.showShort("请填写投诉内容");
            return;
        }
    }
    @Override
    public void onResult(boolean success, Response response) {
        // On success the form is hidden and the result panel shown. On failure the form stays, so
        // the text can be sent again.
        if(success){
            contentLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        }else{
            ToastUtils.showShort("投诉失败");
        }
    }
}

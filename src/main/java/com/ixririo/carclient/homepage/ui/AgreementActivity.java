/*
 * Shows either the terms of service or the tripartite agreement as a web page. onCreate reads the
 * H5Page from the h5_id extra, picks the title and a page id (5 for the agreement, 4 for the
 * terms), and asks H5Presenter for that page's URL. The answer is handled in initView, which
 * passes the URL to the inherited loadUrl or shows the server message.
 */
package com.ixririo.carclient.homepage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseView;
import com.ixririo.carclient.comm.h5.H5Activity;
import com.ixririo.carclient.comm.h5.H5Presenter;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.Constants;
import com.ixririo.carclient.comm.utils.ViewUtils;

/**
 * 以 H5 形式展现[服务协议， 三方协议].
 */

public class AgreementActivity extends H5Activity implements View.OnClickListener, BaseView {

    private Constants.H5Page h5Type;
    private H5Presenter h5Presenter2;
    private int pageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // H5Activity has already asked for no title and set the content.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is absent, h5Type stays null and the switch is skipped. The title
            // then stays terms of service and pageId stays 0.
            h5Type = (Constants.H5Page) intent.getSerializableExtra("h5_id");
        }
        findViewById(R.id.tv_go_back).setOnClickListener(this);
        int titleResID = R.string.terms_of_service;
        if (h5Type != null) switch (h5Type) {
            case H5_AGREEMENT:
                titleResID = R.string.tripartite_agreement;
                pageId = 5;
                break;
            case H5_TERMS:
                titleResID = R.string.terms_of_service;
                pageId = 4;
                break;
        }
        TextView titleText = findViewById(R.id.tv_title_bar);
        titleText.setText(titleResID);

        h5Presenter2 = new H5Presenter(this);
        // The same presenter is also stored in the inherited presenter field.
        presenter = h5Presenter2;
        h5Presenter2.loadH5Url(pageId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String message) {
        ViewUtils.showMessageDialog(this, "", message);
    }

    @Override
    public void initView(Object data) {
        // Expects the CommData result of loadH5Url. Code 0 with a non-empty h5Url loads that page.
        // A non-zero code or an empty URL shows the server message in a dialog with an empty
        // title.
        CommData dataBean = (CommData) data;
        if (dataBean.getCode() == 0) {
            String url = dataBean.retrieveData("h5Url");
            if (!TextUtils.isEmpty(url)) {
                loadUrl(url);
            } else {
                ViewUtils.showMessageDialog(this, "", dataBean.getMsg());
            }
        } else {
            ViewUtils.showMessageDialog(this, "", dataBean.getMsg());
        }
    }
}

/*
 * Shows a card screen with a QR code image, a round avatar and a name. CardPresenter fills each
 * one in through the CardView methods that this activity implements. Each setter looks up its view
 * by id and does nothing if the view is missing or the value is null or empty.
 */
package com.jalvaza.hpatient.module.comm_card;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.util.GlideUtil;

public class CardActivity extends BaseActivity<CardPresenter> implements View.OnClickListener,CardView{

    @Override
    public void setText(int viewId, String content) {
        TextView textView = findViewById(viewId);
        if(textView == null || TextUtils.isEmpty(content)){
            return;
        }

        textView.setText(content);
    }

    @Override
    public void setQrcode(int imageId, Bitmap bitmap) {
        ImageView imageView = findViewById(imageId);
        if(imageView == null || bitmap == null){
            return;
        }

        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void setHead(int imageId, String headUrl) {
        ImageView imageView = findViewById(imageId);
        if(imageView == null || TextUtils.isEmpty(headUrl)){
            return;
        }
        // GlideUtil loads the image at the URL into the view, cropped as a circle.
        GlideUtil.loadImageCircle(this, imageView, headUrl);
    }

    @Override
    public int initView() {
        return R.layout.activity_comm_card;
    }

    /**
     * The three presenter requests run one after another, after the back button is wired. If no
     * presenter is attached, they are skipped and the card stays empty.
     */
    @Override
    public void initDataLocal() {
        findViewById(R.id.comm_card_back).setOnClickListener(this);

        CardPresenter presenter = getPresenter();
        if(presenter == null){
            return;
        }

        presenter.requestQrcode(getApplicationContext(),this);
        presenter.requestHead(getApplicationContext(),this);
        presenter.requestName(getApplicationContext(),this);
    }

    @Override
    public void initDataNet() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back button just closes this screen, the same as the system back key.
            case R.id.comm_card_back:{// 返回上层界面
                onBackPressed();
            }break;

        }
    }
}

/*
 * Shows a QR code screen. The navigation bar's left action goes back and its right action only
 * shows a toast. On local init it passes the BitmapImageView to the presenter, which draws the
 * code into it.
 */
package com.jalvaza.hpatient.module.mine_qrcode;

import com.jalvaza.hpatient.R;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.widget.image.BitmapImageView;
import lib.quasar.widget.menu.NavigationView;

/**
 * 我的二维码
 */
public final class MineQrcodeActivity extends BaseActivity<MineQrcodePresenter> implements MineQrcodeView {


    @Override
    public void initDataLocal() {
        //头部导航
        NavigationView menu = this.findViewById(R.id.mine_qrcode_menu);
        // left is true for the back side; any other tap just shows a toast.
        menu.setOnNavigationChangeListener((left, right) -> {
            if (left) {
                onBackPressed();
            } else {
                toast("提交");
            }
        });
        BitmapImageView imageView=findViewById(R.id.mine_qrcode_picture);
        super.getPresenter().loadQrcode(this,imageView);
    }


    @Override
    public int initView() {
        return R.layout.activity_mine_qrcode;
    }








}

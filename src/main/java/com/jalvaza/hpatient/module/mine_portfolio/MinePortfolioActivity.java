/*
 * Shows the patient's document bag as a grid of pictures grouped by inspection date, and opens a
 * full-screen photo viewer when a picture is tapped. initDataLocal wires the back button and has
 * the presenter build the list adapter on the RecyclerView. initDataNet has the presenter fetch
 * the data into that same RecyclerView. The presenter reaches back through showPhoto with the
 * lists it assembled for the tapped picture.
 */
package com.jalvaza.hpatient.module.mine_portfolio;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;

import java.util.List;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.menu.NavigationView;
import lib.quasar.widget.photo.OnPhotoChangeListener;
import lib.quasar.widget.photo.PhotoLayout;
import lib.quasar.widget.photo.PhotoModel;

/**
 * 资料袋列表
 */
public class MinePortfolioActivity extends BaseActivity<MinePortfolioPresenter> implements MinePortfolioView {

    @Override
    public void initDataLocal() {
        NavigationView menu = this.findViewById(R.id.mine_file_bag_menu);
        menu.setOnBackChangeListener(this::onBackPressed);
        RecyclerView recyclerView=findViewById(R.id.mine_file_bag_list);
        super.getPresenter().initList(this,recyclerView);
    }

    @Override
    public void initDataNet() {
        RecyclerView recyclerView=findViewById(R.id.mine_file_bag_list);
        super.getPresenter().fileBagList(this,recyclerView);
    }


    @Override
    public int initView() {
        return R.layout.activity_mine_portfolio;
    }

    @Override
    public void showPhoto(int position, List<PhotoModel> littleList, List<PhotoModel> bigList, List<ImageView> views) {
        // The presenter builds all three lists in one loop, so they have equal length; when any of
        // them is null or empty, no viewer is opened.
        if(littleList==null||littleList.isEmpty()||bigList==null||bigList.isEmpty()||views==null||views.isEmpty()){
            return;
        }
        // position indexes into bigList to choose the first picture shown; littleList supplies the
        // matching thumbnails.
        new PhotoLayout.Builder(this) //初始化为Activity上下文
                .setPhotoLongPressSave(true) //图片长按保存
                .setPhotoOpenTransAnim(false) //关闭打开动画
                .setPhotoDefaultPosition(position)  //初始下标是第几张
                .setPhotoBackgroundColor(Color.BLACK) //背景色 黑色
                .setPhotoDefaultResource(R.mipmap.ic_launcher) //加载时默认图
                .setPhotoViewList(views) //底部导航用的ImageView集合
                .setPhotoUrlList(bigList) //图片集合
                .setPhotoLittleUrlList(littleList) //缩略图集合
                .setOnPhotoChangeListener(new OnPhotoChangeListener() { //预览、删除、保存监听
                    @Override
                    protected void onDelete(final int position) {
                        // Delete from the viewer only closes this activity; no entry is removed
                        // from the presenter's list here.
                        onBackPressed();
                    }
                    @Override
                    protected void onSave(String str, int position, int length, long allSize, int type) {
                        // The static save flag is set back to true before the toast and before the
                        // activity closes.
                        PhotoLayout.canClickSave=true;
                        ToastUtil.showCenterToast("保存成功");
                        onBackPressed();
                    }
                }).show(); //显示
    }

}

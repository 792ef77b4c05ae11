/*
 * The portfolio presenter calls showPhoto to open the viewer at an index over parallel thumbnail,
 * image and view lists.
 */
package com.jalvaza.hpatient.module.mine_portfolio;

import android.widget.ImageView;

import java.util.List;

import lib.quasar.base.frame.BaseView;
import lib.quasar.widget.photo.PhotoModel;

public interface MinePortfolioView extends BaseView {

    void showPhoto(int position,List<PhotoModel> littleUrls, List<PhotoModel> urls, List<ImageView> imgs );

}

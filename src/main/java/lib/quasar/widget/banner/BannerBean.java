/*
 * Pairs one banner page's image view with the address it should show, both fixed at construction.
 */
package lib.quasar.widget.banner;

import android.widget.ImageView;

/**
 * 一页 banner: 图片控件与其地址
 */
final class BannerBean {

    private final ImageView bannerImg;
    private final String bannerUrl;

    BannerBean(ImageView bannerImg, String bannerUrl) {
        this.bannerImg = bannerImg;
        this.bannerUrl = bannerUrl;
    }

    public ImageView getBannerImg() {
        return bannerImg;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
}

/*
 * Holds one saved favorite entry as read-only strings.
 */
package com.jalvaza.hpatient.bean.mine_favor;

/**
 * 收藏的一条：图片、标题、简介、浏览数、点赞数
 */
public class FavorBean {

    private String image;
    private String title;
    private String info;
    /**
     * The view and like counts are strings, so they are shown as received, with no number parsing.
     */
    private String lookCount;
    private String starCount;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getLookCount() {
        return lookCount;
    }

    public String getStarCount() {
        return starCount;
    }
}

/*
 * Holds request parameter names and full page addresses built by prefixing BaseConstant.API_URL,
 * plus a helper that builds the request body for one lab item's history.
 */
package com.jalvaza.hpatient.api;

import java.util.HashMap;
import java.util.Map;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.context.BaseConstant;
import okhttp3.RequestBody;

/**
 * 接口参数与网页地址（地址取 BaseConstant.API_URL）
 */
public final class HttpParams {

    /**
     * 版本查询参数名：App 类型（患者端为 3）
     */
    public static final String APP_TYPE = "app_type";

    /**
     * 发现：社区、推荐、发帖；我的收藏
     */
    public static final String DISCOVER_COMMUNITY = BaseConstant.API_URL + "quasar/yizhi/discover/community";
    public static final String DISCOVER_RECOMMEND = BaseConstant.API_URL + "quasar/yizhi/discover/recommend";
    public static final String DISCOVER_SEND = BaseConstant.API_URL + "quasar/yizhi/discover/send";
    /**
     * Ends with a question mark, so whatever a caller appends becomes the query string.
     */
    public static final String USER_COLLECTION = BaseConstant.API_URL + "quasar/yizhi/user/collection?";

    /**
     * 单项化验指标的历史记录
     */
    private static final String ASSAY_SINGLE = "00040030";

    private HttpParams() {
    }

    /**
     * Puts the name under item_name and passes it with ASSAY_SINGLE to createParams through a
     * throwaway anonymous BasePresenter, so callers need no presenter instance.
     */
    public static RequestBody assaySingle(String itemName) {
        Map<String, Object> map = new HashMap<>();
        map.put("item_name", itemName);
        return new BasePresenter() {
        }.createParams(map, ASSAY_SINGLE);
    }
}

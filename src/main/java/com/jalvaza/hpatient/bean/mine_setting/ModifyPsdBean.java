package com.jalvaza.hpatient.bean.mine_setting;

/**
 * 修改密码的返回数据（只看结果码，无字段）
 */
public class ModifyPsdBean {
}

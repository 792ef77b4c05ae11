package com.jalvaza.hpatient.module.comm_camera;

import lib.quasar.base.frame.BasePresenter;

/**
 * 拍照页不请求数据，只为 BaseActivity 提供具体的 presenter 类型
 */
public class CameraPresenter implements BasePresenter {
}

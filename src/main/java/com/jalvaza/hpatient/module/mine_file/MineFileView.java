/*
 * View contract that lets the screen be asked to show its calendar dialog.
 */
package com.jalvaza.hpatient.module.mine_file;

import lib.quasar.base.frame.BaseView;

public interface MineFileView extends BaseView {

    void showCalendar();
}

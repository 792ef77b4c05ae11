/*
 * Sets out the calls the inspection presenter makes on its screen: opening dialogs, picking photos
 * and moving to other screens. HomeInspectionActivity implements each one with a dialog or an
 * activity launch, and reports the user's choices back to the presenter.
 */
package com.jalvaza.hpatient.module.home_inspection;

import android.widget.ImageView;

import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;
import com.jalvaza.hpatient.bean.home_inspection.InspectionBean;
import com.jalvaza.hpatient.dialog.ListDialog;

import java.util.List;

import lib.quasar.base.frame.BaseView;
import lib.quasar.widget.photo.PhotoModel;

public interface HomeInspectionView extends BaseView {
    void goSingle(CharSequence name, String unit, String standardValue);

    void showSuggest();

    void showWarning();

    void showDoctor(List<InspectionBean.DoctorBean> doctorList);

    void showEvent(String time, List<InspectionBean.EventBean> eventBeanList);

    void showCalendar();

    void showAdd(int index, String name, String id);

    /**
     * In HomeInspectionActivity, index is an index into urlList counted from 1, and the photo
     * viewer opens at position index - 1.
     */
    void showPhoto(int index, List<? extends PhotoModel> urlList, List<? extends PhotoModel> littleUrlList, List<ImageView> photoList);

    void deleteImage(final int position);

    /**
     * 删除化验项
     */
    void deleteModel(int index, String name);

    void showInput(int index, String min, String max);

    void showQualitative(int index);

    void showList(List<? extends ListDialog.ListModel> data, int type);

    void goAlbum(List<AlbumPhotoBean> list);

    void goToCamera();

    String getCurrentSelectDate();

    /**
     * 没有用药   完善用药
     * 没有记录   完善记录
     */
    void showMedicincOrRecord(int type);
}

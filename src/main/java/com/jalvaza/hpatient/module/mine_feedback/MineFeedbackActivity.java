/*
 * Feedback form screen: the navigation bar's left action closes it, and its right action passes
 * the text and phone inputs to the presenter. The presenter builds the horizontal picture list,
 * and tapping its add slot opens the album screen. Results return through onActivityResult, which
 * sends album picks and system-camera shots to compression and custom-camera shots straight to
 * upload. A successful submission closes the screen.
 */
package com.jalvaza.hpatient.module.mine_feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;
import com.jalvaza.hpatient.module.comm_album.AlbumActivity;
import com.jalvaza.hpatient.module.comm_camera.CameraActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.widget.menu.NavigationView;
import lib.quasar.widget.photo.PhotoLayout;
import lib.quasar.widget.photo.PhotoModel;

public final class MineFeedbackActivity extends BaseActivity<MineFeedbackPresenter> implements MineFeedbackView {

    /**
     * The same request code serves the album screen and the system camera intent; onActivityResult
     * branches on resultCode instead.
     */
    public static final int REQUEST_CODE = 1001;

    @Override
    public int initView() {
        return R.layout.activity_mine_feedback;
    }

    /**
     * Kept so that picture results arriving in onActivityResult reach the presenter along with the
     * same list.
     */
    private RecyclerView recycler;

    @Override
    public void initDataLocal() {
        NavigationView menu = findViewById(R.id.mine_feedback_menu);
        // Any event with isLeft false submits the form, whatever isRight is.
        menu.setOnNavigationChangeListener((isLeft, isRight) -> {
            if (isLeft) {
                onBackPressed();
            } else {
                getPresenter().uploadFeedback(MineFeedbackActivity.this, findViewById(R.id.mine_feedback_input),
                        findViewById(R.id.mine_feedback_phone));
            }
        });

        recycler = findViewById(R.id.mine_feedback_picture);
        getPresenter().initList(this, recycler);
    }

    @Override
    public void showAlbum(List<AlbumPhotoBean> data) {
        Intent intent = new Intent(getApplicationContext(), AlbumActivity.class);
        // The presenter's current picture list, add slot included, goes as a serializable extra
        // under LIST.
        intent.putExtra("LIST", (Serializable) data);
        intent.putExtra("CAMERA", true);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void showPhoto(int position, List<? extends PhotoModel> urls, List<? extends PhotoModel> photoUrls, List<ImageView> views) {
        // The viewer opens only when all three lists have entries; otherwise the tap does nothing.
        if (!urls.isEmpty() && !photoUrls.isEmpty() && !views.isEmpty()) {
            new PhotoLayout.Builder(MineFeedbackActivity.this)
                    .setPhotoLongPressSave(false)
                    .setPhotoOpenTransAnim(false)
                    .setPhotoDefaultPosition(position)
                    .setPhotoBackgroundColor(Color.BLACK)
                    .setPhotoDefaultResource(R.mipmap.ic_launcher)
                    .setPhotoViewList(views)
                    .setPhotoUrlList(photoUrls)
                    .setPhotoLittleUrlList(urls)
                    .show();
        }
    }

    @Override
    public void uploadFinish() {
        onBackPressed();
    }

    //<editor-fold desc="photo control">
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branches are tested in order, so results 1003 and 1002 never reach the RESULT_OK
        // branch; requestCode is never checked.
        if (1003 == resultCode) {
            //拍照
            goToCamera();
        } else if (1002 == resultCode && null != data) {
            ArrayList<AlbumPhotoBean> ls = data.getParcelableArrayListExtra("LIST");
            if (ls != null && ls.size() != 0) {
                getPresenter().compressPhoto(MineFeedbackActivity.this, recycler, ls, -1);
            }
        } else if (resultCode == CameraActivity.RESULT_CODE && data != null) {
            String photoPath = data.getStringExtra("PATH");
            // Missing extras default to -1, and that value is stored on the bean as it is.
            long size = data.getLongExtra("SIZESIZE", -1L);
            int width = data.getIntExtra("WIDTH", -1);
            int height = data.getIntExtra("HEIGHT", -1);
            if (TextUtils.isEmpty(photoPath)) {
                return;
            }
            AlbumPhotoBean apb = new AlbumPhotoBean();
            apb.setPicture(photoPath);
            apb.setWidth(width);
            apb.setHeight(height);
            apb.setSize(size);
            ArrayList<AlbumPhotoBean> datas = new ArrayList<>();
            datas.add(apb);
            getPresenter().uploadPhoto(MineFeedbackActivity.this, recycler, datas, -1);
        } else if (Activity.RESULT_OK == resultCode) {
            // Reads the fixed cache file that goToCamera asks the system camera to write. Width
            // and height are set to 1080 by 1920 instead of being read from the image.
            File file = new File(getExternalCacheDir() + "/img" + ".jpg");
            AlbumPhotoBean apb = new AlbumPhotoBean();
            apb.setHeight(1920);
            apb.setWidth(1080);
            apb.setPicture(file.getPath());
            apb.setSize(file.length());
            ArrayList<AlbumPhotoBean> ls = new ArrayList<>();
            ls.add(apb);

            getPresenter().compressPhoto(MineFeedbackActivity.this, recycler, ls, -1);
        }
    }

    @Override
    public void goToCamera() {
        // Every capture writes to the same img.jpg in the external cache, the path the RESULT_OK
        // branch reads back.
        File outputImage = new File(getExternalCacheDir(), "img" + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(MineFeedbackActivity.this,
                            "com.jalvaza.hpatient.provider", outputImage));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
        }
        startActivityForResult(intent, REQUEST_CODE);
    }
    //</editor-fold>
}

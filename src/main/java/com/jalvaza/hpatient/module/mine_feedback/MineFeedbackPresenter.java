/*
 * Keeps the feedback form's picture list, whose last entry is an add slot, and moves chosen photos
 * through compression and per-file upload into that list. initList must run first, because it
 * creates the add slot that later inserts and the final submission rely on. compressPhoto emits
 * one single-item list per image on an io thread and hands each one to uploadPhoto on the main
 * thread. Each successful upload inserts the returned beans before the add slot and refreshes the
 * list. uploadFeedback checks the inputs, then sends the text, phone, user id and every picture
 * except the add slot.
 */
package com.jalvaza.hpatient.module.mine_feedback;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.compress.CompressManager;
import lib.quasar.compress.OnCompressChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.decoration.SpaceDecoration;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.util.CardUtil;
import lib.quasar.util.DimenUtil;
import lib.quasar.util.ImageUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.util.PatternUtil;
import lib.quasar.util.ToastUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class MineFeedbackPresenter implements BasePresenter {

    /**
     * Shared with the adapter built in initList and with the activity's album and viewer calls.
     * Uploads with position -1 insert at size() - 1, which keeps the add-slot bean at the end.
     */
    private final ArrayList<AlbumPhotoBean> mDatas = new ArrayList<>();

    //<editor-fold desc="init">
    final void initList(MineFeedbackView view, RecyclerView recycler) {
        // Returns before the add slot is created; inserts at size() - 1 and the subList in
        // uploadFeedback depend on that slot existing.
        if (null == recycler || null == view) {
            return;
        }

        AlbumPhotoBean apb = new AlbumPhotoBean();
        // The drawable id is stored as the picture string. onNext and the click handler use
        // isAdd() to decide whether a bean is the placeholder.
        apb.setPicture(R.drawable.ic_album_add + "");
        mDatas.add(apb);

        BaseCommonAdapter<AlbumPhotoBean> adapter = new BaseCommonAdapter<AlbumPhotoBean>(mDatas,
                R.layout.activity_mine_feedback_type_picture) {
            @Override
            protected void onNext(RecyclerHolder holder, AlbumPhotoBean model, int position) {
                ImageView display = holder.getView(R.id.mine_feedback_picture);
                if (model.isAdd()) {
                    view.setImage(display, R.drawable.ic_album_add);
                } else {
                    view.setImage(display, model.getUrlLittle());
                }
                display.setOnClickListener(v -> {
                    if (model.isAdd()) {
                        view.showAlbum(mDatas);
                    } else {
                        if (TextUtils.isEmpty(model.getPicture())) {
                            return;
                        }

                        // The viewer gets one view per list entry, add slot included, and each
                        // view is the tapped ImageView, so the list sizes match.
                        LinkedList<ImageView> views = new LinkedList<>();
                        for (int count = 0; count < mDatas.size(); count++) {
                            views.add(display);
                        }
                        view.showPhoto(position, mDatas, mDatas, views);
                    }
                });
            }
        };

        RecyclerView.LayoutManager manager =
                new CrashLinearLayoutManager(BaseApp.getContext());
        RecyclerView.ItemDecoration decoration = new SpaceDecoration(DimenUtil.dp2px(10), 0);

        ((CrashLinearLayoutManager) manager).setOrientation(RecyclerView.HORIZONTAL);
        // The base view attaches the adapter, the horizontal layout manager and the 10 dp spacing
        // to the recycler.
        view.setRecycler(recycler, adapter, manager, decoration);
    }
    //</editor-fold>

    //<editor-fold desc="photo control">
    final void compressPhoto(MineFeedbackView view, RecyclerView recycler, ArrayList<AlbumPhotoBean> ls, int position) {
        // Each image emits its own one-item list, so uploadPhoto runs once per image instead of
        // once per batch; onComplete is never called here.
        Observable.create((ObservableOnSubscribe<ArrayList<AlbumPhotoBean>>)
                subscriber -> {
                    for (int i = 0; i < ls.size(); i++) {
                        AlbumPhotoBean image = ls.get(i);
                        String picture = image.getPicture();
                        // The name keeps the leading separator: "/a/b/c.jpg" has its last
                        // separator at index 4, which gives "/c.jpg". That name is reused for the
                        // compressed file.
                        String name = picture.substring(picture.lastIndexOf(File.separatorChar), picture.length());

                        int width = image.getWidth();
                        int height = image.getHeight();
                        // Width, height and size come from the source image and are copied to the
                        // result even when the file is compressed.
                        long size = image.getSizeNum();

                        if (!image.needCompress()) {
                            //不需要压缩,直接返回数据
                            AlbumPhotoBean apb = new AlbumPhotoBean();
                            apb.setPicture(picture);
                            apb.setCheck(image.isCheck());
                            apb.setWidth(width);
                            apb.setHeight(height);
                            apb.setSize(size);
                            ArrayList<AlbumPhotoBean> datas = new ArrayList<>();
                            datas.add(apb);
                            subscriber.onNext(datas);
                        } else {
                            //压缩图片
                            Bitmap bitmap = ImageUtil.compressImageJava(picture,
                                    image.calcuWidth(), image.calcuHeight());

                            String scannerPath = CardUtil.getSDCardPath()
                                    + "quasar/compress/";
                            CompressManager.syncCompress(true, image.getRatio(), scannerPath,
                                    name, bitmap, new OnCompressChangeListener() {
                                        @Override
                                        public void onCompressStart() {
                                        }

                                        @Override
                                        public void onCompressFinish(String result) {
                                            // The decoded bitmap is recycled when compression
                                            // finishes or fails, since only the written file path
                                            // is used afterwards.
                                            if (bitmap != null) {
                                                bitmap.recycle();
                                            }

                                            AlbumPhotoBean apb = new AlbumPhotoBean();
                                            apb.setPicture(result);
                                            apb.setCheck(image.isCheck());
                                            apb.setWidth(width);
                                            apb.setHeight(height);
                                            apb.setSize(size);

                                            ArrayList<AlbumPhotoBean> datas = new ArrayList<>();
                                            datas.add(apb);
                                            subscriber.onNext(datas);
                                        }

                                        @Override
                                        public void onCompressError(int code, String error) {
                                            if (bitmap != null) {
                                                bitmap.recycle();
                                            }
                                        }
                                    });
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> uploadPhoto(view, recycler, result, -1), error ->
                                LogUtil.e("", error.getMessage(), error),
                        () -> {
                        }, disposable -> {
                        });
    }

    /**
     * Sends one upload request per path in mData. With position -1, the returned beans go just
     * before the add slot. With any other position, the entry at that index is removed first and
     * put back if a request fails. For example, position 2 in [a, b, c, add] leaves [a, b, add]
     * until a successful request inserts its result at index 2.
     */
    final void uploadPhoto(MineFeedbackView view, RecyclerView recycler, ArrayList<AlbumPhotoBean> mData, int position) {
        if (null == view || null == recycler) {
            return;
        }

        AlbumPhotoBean old = null;
        if (position != -1) {
            old = mDatas.get(position);
            mDatas.remove(position);
        }

        for (int i = 0; i < mData.size(); i++) {
            final Map<String, RequestBody> files = new HashMap<>();
            String path = mData.get(i).getPicture();
            File file = new File(path);
            RequestBody file_body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The map key closes the part-name quote and appends a filename attribute, so the
            // multipart header carries the file name. For example, index 0 and photo.jpg give the
            // key file0"; filename="photo.jpg".
            files.put("file" + i + "\"; filename=\"" + file.getName() + "\"", file_body);

            Map<String, Object> datas = new HashMap<>();
            datas.put("inspectiondate", getDate());

            // A separate request is sent for each file, each with its own files map, so request i
            // carries file i alone.
            RequestBody body = createParams(datas, "00040012");

            // The anonymous listener needs a final copy, and every request in the loop shares the
            // same removed entry.
            final AlbumPhotoBean finalOld = old;
            request(HttpClient.getSingleHolder().getHttpService().uploadPhoto(body, files),
                    new OnModelAcceptChangeListener<List<AlbumPhotoBean>>() {
                        @Override
                        public void modelFail() {
                            if (null != finalOld) {
                                // Puts the removed entry back at its old index; with position -1
                                // nothing was removed, so there is nothing to restore.
                                mDatas.add(position, finalOld);
                            }
                        }

                        @Override
                        public void modelSucc(List<AlbumPhotoBean> data, String msg) {
                            if (position == -1) {
                                // Inserting at size() - 1 keeps the add slot last: [a, add] plus
                                // [b] gives [a, b, add].
                                mDatas.addAll(mDatas.size() - 1, data);
                            } else {
                                mDatas.addAll(position, data);
                            }

                            refreshPhoto(view, recycler);
                        }
                    });
        }
    }

    private void refreshPhoto(MineFeedbackView view, RecyclerView recycler) {
        if (null == view || null == recycler) {
            return;
        }

        RecyclerView.Adapter adapter = recycler.getAdapter();
        // Refreshes the whole list, then scrolls to the last item, which is the add slot.
        adapter.notifyDataSetChanged();
        recycler.smoothScrollToPosition(adapter.getItemCount() - 1);
    }
    //</editor-fold>

    //<editor-fold desc="network">
    public void uploadFeedback(MineFeedbackView activity, EditText inputView, EditText phoneView) {
        // Text emptiness is checked before the phone pattern; each failure shows a centred toast
        // and sends nothing.
        String input = inputView.getText().toString();
        String phone = phoneView.getText().toString();
        if (TextUtils.isEmpty(input)) {
            ToastUtil.showCenterToast("请填写反馈内容");
            return;
        }

        if (!PatternUtil.isPhoneNum(phone)) {
            ToastUtil.showCenterToast("请输入正确手机号");
            return;
        }

        // The user record is read from the local database synchronously, on the calling thread.
        User user = DBManager.getInstance().syncGetUserModel();

        Map<String, Object> datas = new HashMap<>();
        datas.put("user_type", 1);
        datas.put("userid", user.getDoctorid());
        datas.put("comment", input);
        datas.put("phone", phone);
        // subList leaves out the trailing add slot, so only uploaded picture beans are sent. It is
        // a view over mDatas, not a copy.
        datas.put("json_feedback_pic", mDatas.subList(0, mDatas.size() - 1));

        RequestBody body = createParams(datas, "00010020");
        request(HttpClient.getSingleHolder().getHttpService().uploadFeedback(body),
                new OnModelAcceptChangeListener<Object>() {
                    @Override
                    public void modelSucc(Object data, String msg) {
                        // Only success is overridden here, and it closes the screen through the
                        // view.
                        activity.uploadFinish();
                    }
                });
    }
    //</editor-fold>

    @Override
    public void recycler() {

    }
}

/*
 * Keeps the photo list behind a horizontal RecyclerView on the case edit screen and sends case and
 * photo requests to the server. initList must run first: it seeds the list with a single add-tile
 * entry and builds the adapter over it. refreshPicture, uploadPhoto and deletePhoto then change
 * mDatas and redraw through refreshPhoto, and their new entries go ahead of the last one.
 * compressPhoto shrinks images on an io thread and hands each result to uploadPhoto on the main
 * thread. pushCase checks the form and saves the case, and deleteCase removes it; both report
 * through view toasts and callBack.
 */
package com.jalvaza.hpatient.module.mine_case_edit;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.compress.CompressManager;
import lib.quasar.compress.OnCompressChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.decoration.SpaceDecoration;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.util.CardUtil;
import lib.quasar.util.DimenUtil;
import lib.quasar.util.ImageUtil;
import lib.quasar.util.InputUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.util.ToastUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class MineCaseEditPresenter implements BasePresenter{

    /**
     * The adapter is built over this list, and every other method edits it and then calls
     * notifyDataSetChanged.
     */
    private final ArrayList<AlbumPhotoBean> mDatas = new ArrayList<>();

    /**
     * Each call appends another add-tile entry and sets up a new adapter, so the view should call
     * this once.
     */
    final void initList(final MineCaseEditView view, RecyclerView recycler){
        if(recycler==null||view==null) return;
        AlbumPhotoBean photoBean = new AlbumPhotoBean();
        // The add tile's picture is the add icon's resource id written as text.
        photoBean.setPicture(String.valueOf(R.drawable.ic_album_add));
        mDatas.add(photoBean);
        BaseCommonAdapter<AlbumPhotoBean> adapter;
        adapter = new BaseCommonAdapter<AlbumPhotoBean>(mDatas,R.layout.activity_mine_case_edit_type_picture) {
            @Override
            protected void onNext(RecyclerHolder holder, AlbumPhotoBean photoBean, int position) {
                ImageView mineCasePicture = (ImageView) holder.getView(R.id.mine_case_add_picture);
                if(photoBean.isAdd()){
                    view.setImage(mineCasePicture,R.drawable.ic_album_add);
                }else {
                    // Entries other than the add tile show their getUrlLittle thumbnail, with
                    // default_empty passed along.
                    view.setImage(mineCasePicture,photoBean.getUrlLittle(),R.drawable.default_empty);
                }
                // The click handler uses the photoBean and position captured when this row was
                // bound.
                mineCasePicture.setOnClickListener(v->{
                    if(photoBean.isAdd()){
                        view.showAlbum(mDatas);
                    }else {
                        if(TextUtils.isEmpty(photoBean.getPicture())) return;

                        // The list has one slot per entry in mDatas, and each slot holds this same
                        // ImageView; mDatas is passed as both the all and the current list.
                        LinkedList<ImageView> gifImages = new LinkedList<>();
                        for(int index = 0;index<mDatas.size();index++){
                            gifImages.add(mineCasePicture);
                        }
                        view.showPhoto(position,mDatas,mDatas,gifImages);
                    }
                });
            }
        };
        CrashLinearLayoutManager layoutManager = new CrashLinearLayoutManager(BaseApp.getContext());
        SpaceDecoration itemDecoration = new SpaceDecoration(DimenUtil.dp2px(10),0);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        view.setRecycler(recycler,adapter,layoutManager,itemDecoration);
    }

    /**
     * Each URL is inserted at index 0, so the order is reversed: [a, b] added to [add] gives [b,
     * a, add].
     */
    final void refreshPicture(MineCaseEditView view, RecyclerView recycler, List<String> pictures){
        if(recycler==null||view==null||pictures==null||pictures.isEmpty()) return;
        for(String url:pictures){
            AlbumPhotoBean photoBean = new AlbumPhotoBean();
            photoBean.setPicture(url);
            photoBean.setCheck(false);
            mDatas.add(0,photoBean);
        }
        refreshPhoto(view,recycler);
    }

    /**
     * Fields are checked in order (title, hospital, date, description), and the first empty one
     * stops the save with a toast. The keyboard is closed only after all four pass.
     */
    final void pushCase(MineCaseEditView view, EditText editText, int iD, String title
            , String hospital, String date, String desc){
        if(TextUtils.isEmpty(title)){
            ToastUtil.showCenterToast("请输入病历标题");
            return;
        }
        if(TextUtils.isEmpty(hospital)){
            ToastUtil.showCenterToast("请选择医院");
            return;
        }
        if(TextUtils.isEmpty(date)){
            ToastUtil.showCenterToast("请选择病历创建时间");
            return;
        }
        if(TextUtils.isEmpty(desc)){
            ToastUtil.showCenterToast("请填写症状描述信息");
            return;
        }
        InputUtil.closeKeybord(editText);
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("id",iD);
        hashMap.put("editor_type",2);
        hashMap.put("hospital_name",hospital);
        hashMap.put("medical_history_date",getDate(date));
        hashMap.put("medical_title",title);
        hashMap.put("status","1");
        hashMap.put("json_content",desc);

        // Add tiles are skipped, so json_pic holds only the real picture strings, in list order.
        List<String> pictures = new ArrayList<>();
        for(AlbumPhotoBean photoBean:mDatas){
            if(photoBean.isAdd()) continue;
            pictures.add(photoBean.getPicture());
        }
        hashMap.put("json_pic",pictures);
        RequestBody requestBody = createParams(hashMap,"00010018");
        request(HttpClient.getSingleHolder().getHttpService().uploadData(requestBody), new OnModelAcceptChangeListener<Object>() {
            @Override
            public void modelSucc(Object o, String message) {
                view.toast("保存病历成功");
                view.callBack();
            }

            @Override
            public void modelFail() {
                view.toast("保存病历失败");
            }
        });
    }

    /**
     * Every photo leads to one emission of a one-element list, so uploadPhoto runs once per photo
     * rather than once for the whole batch.
     */
    final void compressPhoto(MineCaseEditView view,RecyclerView recycler
            ,ArrayList<AlbumPhotoBean> newDatas,int updatePos) {
        Observable<ArrayList<AlbumPhotoBean>> observable;
        observable = Observable.create(emitter -> {
            for(int position = 0;position<newDatas.size();position++){
                AlbumPhotoBean photoBean = newDatas.get(position);
                String photo = photoBean.getPicture();
                // The suffix starts at the last separator and keeps it: "/a/b.jpg" gives "/b.jpg".
                String suffix = photo.substring(photo.lastIndexOf(File.separatorChar),photo.length());
                int width = photoBean.getWidth();
                int height = photoBean.getHeight();
                long size = photoBean.getSizeNum();
                // Photos that need no compression are copied as they are into a new bean that
                // keeps the path, check state, width, height and size.
                if(!photoBean.needCompress()){//不需要压缩
                    //创建一个新的对象返回
                    AlbumPhotoBean albumPhotoBean = new AlbumPhotoBean();
                    albumPhotoBean.setPicture(photo);
                    albumPhotoBean.setCheck(photoBean.isCheck());
                    albumPhotoBean.setWidth(width);
                    albumPhotoBean.setHeight(height);
                    albumPhotoBean.setSize(size);
                    ArrayList<AlbumPhotoBean> tmp = new ArrayList<>();
                    tmp.add(albumPhotoBean);
                    emitter.onNext(tmp);
                }else {//压缩处理
                    // The image is decoded at the size from calcuWidth/calcuHeight, then
                    // syncCompress writes it under quasar/compress/ on the SD card path, using the
                    // bean's ratio.
                    Bitmap bitmap = ImageUtil.compressImageJava(photo,photoBean.calcuWidth(),photoBean.calcuHeight());
                    String targetPath = CardUtil.getSDCardPath() + "quasar/compress/";
                    CompressManager.syncCompress(true,photoBean.getRatio(), targetPath, suffix, bitmap, new OnCompressChangeListener() {
                        @Override
                        public void onCompressStart() {

                        }

                        @Override
                        public void onCompressFinish(String path) {
                            // The bean passed on takes the compressed file's path but keeps the
                            // original width, height and size.
                            if(bitmap!=null) bitmap.recycle();
                            AlbumPhotoBean albumPhotoBean = new AlbumPhotoBean();
                            albumPhotoBean.setPicture(path);
                            albumPhotoBean.setCheck(photoBean.isCheck());
                            albumPhotoBean.setWidth(width);
                            albumPhotoBean.setHeight(height);
                            albumPhotoBean.setSize(size);
                            ArrayList<AlbumPhotoBean> tmp = new ArrayList<>();
                            tmp.add(albumPhotoBean);
                            emitter.onNext(tmp);
                        }

                        @Override
                        public void onCompressError(int errorCode, String msg) {
                            // On error the bitmap is only recycled and nothing is emitted, so that
                            // photo is not uploaded.
                            if(bitmap!=null) bitmap.recycle();
                        }
                    });
                }
            }
        });
        // Compression runs on the io scheduler and results arrive on the main thread. Each one is
        // passed with position -1, meaning it is added rather than replacing an entry.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newLists -> {
                    uploadPhoto(view,recycler,newLists,-1);
                }, e -> LogUtil.e("", e.getMessage(), e),
                        ()->{},
                        disposable -> {});
    }

    /**
     * A position of -1 inserts the results ahead of the last entry. Any other position replaces
     * that entry: it is removed first and put back if the upload fails.
     */
    final void uploadPhoto(MineCaseEditView view,RecyclerView recycler,ArrayList<AlbumPhotoBean> newDatas,int position){
        if(view==null||recycler==null) return;
        AlbumPhotoBean oldPhoto = null;
        if(position!=-1){
            oldPhoto = mDatas.get(position);
            mDatas.remove(position);
        }
        // One request is sent per file, and each request has its own callback.
        for(int index = 0;index<newDatas.size();index++){
            HashMap<String,RequestBody> bodyMap = new HashMap<>();
            String picPath = newDatas.get(index).getPicture();
            File file = new File(picPath);
            /**创建RequestBody，用于封装构建RequestBody*/
            RequestBody photoRequestBody = RequestBody
                    .create(MediaType.parse("multipart/form-data"), file);
            /**
             * 对photo的上传设置文件的别名："file"+index+"\"; filename=\""+file.getName()+"\""
             */
            bodyMap.put("file"+index+"\"; filename=\""+file.getName()+"\"", photoRequestBody);

            HashMap<String,Object> hashMap = new HashMap<>();
            // The date field comes from getDate() with no argument and is wrapped under service
            // code 00040012.
            hashMap.put("inspectiondate",getDate());
            RequestBody dateRequestBody = createParams(hashMap,"00040012");
            // The callback needs an effectively final copy of the removed entry.
            AlbumPhotoBean finalOldPhoto = oldPhoto;
            // The request is sent inside the loop, each with its own bodyMap, so the k-th request
            // carries part k alone.
            request(HttpClient.getSingleHolder().getHttpService()
                    .uploadPhoto(dateRequestBody,bodyMap), new OnModelAcceptChangeListener<List<AlbumPhotoBean>>() {
                @Override
                public void modelSucc(List<AlbumPhotoBean> uriBeans, String message) {
                    // For -1 the server's beans go in just before the last index: [p, add] has
                    // size 2, so inserting at 1 gives [p, new…, add].
                    if(position==-1){
                        mDatas.addAll(mDatas.size()-1, uriBeans);
                    }else{
                        mDatas.addAll(position,uriBeans);
                    }
                    refreshPhoto(view,recycler);
                }

                @Override
                public void modelFail() {
                    // On failure the removed entry goes back at its old index. The list is not
                    // redrawn here.
                    if(finalOldPhoto!=null){
                        mDatas.add(position, finalOldPhoto);
                    }
                }
            });
        }
    }

    /**
     * Deletion only changes the local list and sends no request. A position at or past the list
     * size is ignored.
     */
    void deletePhoto(MineCaseEditView view,RecyclerView recycler,int position){
        if(view==null||recycler==null|| position>=mDatas.size()) return;
        LinkedList<AlbumPhotoBean> photoBeans = new LinkedList<>();
        photoBeans.addAll(mDatas);
        // The bean is taken from the copy, and that same bean object is then removed from mDatas.
        AlbumPhotoBean deleteBean = photoBeans.get(position);
        photoBeans.remove(position);
        for(AlbumPhotoBean photoBean:photoBeans){
            if(photoBean.isAdd()){
                photoBeans.remove(photoBean);
            }
        }
        mDatas.remove(deleteBean);
        refreshPhoto(view,recycler);
        ToastUtil.showCenterToast("删除照片成功");
    }

    /**
     * The adapter set by initList must already be on the recycler. The list scrolls to its last
     * item, which is where new entries are placed just before.
     */
    private void refreshPhoto(MineCaseEditView view, RecyclerView recycler){
        if(view==null||recycler==null) return;
        RecyclerView.Adapter adapter = recycler.getAdapter();
        adapter.notifyDataSetChanged();
        recycler.smoothScrollToPosition(adapter.getItemCount()-1);
    }

    /**
     * An id of -1 means there is no saved case, so nothing is sent. Any other id is posted under
     * service code 00010033.
     */
    public void deleteCase(MineCaseEditView view,int id){
        if(id == -1) return;
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("id",id);
        RequestBody dateRequestBody = createParams(hashMap,"00010033");
        request(HttpClient.getSingleHolder().getHttpService().uploadData(dateRequestBody), new OnModelAcceptChangeListener<Object>() {
            @Override
            public void modelSucc(Object o, String message) {
                view.toast("删除病历成功");
                view.callBack();
            }

            @Override
            public void modelFail() {
                view.toast("删除病历失败");
            }
        });
    }

    @Override
    public void recycler() {

    }
}

/*
 * Keeps one flat list, mDatas, that both the adapter and the network callback use. fileBagList
 * asks for the patient's files grouped by inspection date. For each date it appends a header bean
 * that carries only that date, then that date's files. initList lays the same list out in a
 * five-column grid with two row layouts and an empty view. Tapping a picture gathers the pictures
 * that share its inspection date and asks the view to open them at the tapped picture's index.
 */
package com.jalvaza.hpatient.module.mine_portfolio;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;
import com.jalvaza.hpatient.bean.mine_file.FileBagBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.recycler.BaseCommonSectionAdapter;
import lib.quasar.recycler.decoration.SpaceDecoration;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashGridLayoutManager;
import lib.quasar.util.DimenUtil;
import lib.quasar.widget.photo.PhotoModel;

import okhttp3.RequestBody;

/**
 * 资料袋列表
 */
public class MinePortfolioPresenter implements BasePresenter {


    /**
     * Shared between the adapter and fileBagList. Nothing in this class clears it, so each
     * successful response is appended after what is already there.
     */
    private final ArrayList<FileBagBean> mDatas = new ArrayList<>();
    /**
     * 初始化资料袋列表
     */
    void initList(final MinePortfolioView view, RecyclerView recyclerView) {
        if (view == null || recyclerView == null) {
            return;
        }
        // The adapter reads mDatas directly, so items that fileBagList appends later show up once
        // the list is refreshed.
        final BaseCommonSectionAdapter<FileBagBean> mAdapter = new BaseCommonSectionAdapter<FileBagBean>(mDatas, R.layout.activity_mine_portfolio_type_picture, R.layout.activity_mine_portfolio_type_section) {
            @Override
            protected void onNext(RecyclerHolder holder, final FileBagBean model, final int position) {
                // Header rows show only a title; picture rows get an image and a click handler.
                if(model.isSection()){
                    view.setText(holder, R.id.patient_portfolio_child_title,model.getSection());
                } else{
                    final ImageView imageView = holder.getView(R.id.patient_portfolio_child_image);
                    view.setImage(imageView,model.getUrl(),R.drawable.default_empty);
                    //查看大图
                    imageView.setOnClickListener(v-> {
                        // Header beans have a date but no picture, and TextUtils.isEmpty is true
                        // for null, so the filter keeps only real pictures from the tapped
                        // picture's date group.
                        String inspection_date=mDatas.get(position).getInspection_date();
                        List<FileBagBean> mDatas2=new ArrayList<>();
                        for (int i=0;i<mDatas.size();i++){
                            if(inspection_date.equals(mDatas.get(i).getInspection_date())&&!TextUtils.isEmpty(mDatas.get(i).getPicture())){
                                mDatas2.add(mDatas.get(i));
                            }
                        }

                        List<ImageView> imgs=new ArrayList<>();
                        List<PhotoModel> littleUrls=new ArrayList<>();
                        List<PhotoModel> urls=new ArrayList<>();
                        int currentImagePosition=0;
                        for(int j=0;j<mDatas2.size();j++){
                            // The tapped ImageView is added once per picture, so the view list has
                            // the same length as the URL lists.
                            imgs.add(imageView);
                            // One bean serves as both thumbnail and full image, so both lists
                            // point to the same picture.
                            AlbumPhotoBean albumPhotoBean=new AlbumPhotoBean();
                            albumPhotoBean.setPicture(mDatas2.get(j).getPicture());
                            littleUrls.add(albumPhotoBean);
                            urls.add(albumPhotoBean);
                            // Pictures A, B, C share a date and B is tapped: index 1. If no
                            // picture matches, the index stays 0; if two match, the last one wins.
                            if(mDatas2.get(j).getPicture().equals(mDatas.get(position).getPicture())){
                                currentImagePosition=j;
                            }
                        }
                        view.showPhoto(currentImagePosition,littleUrls,urls,imgs);
                    });
                }
            }
        };
        LayoutInflater infalter = LayoutInflater.from(BaseApp.getContext());
        // The empty view is built with the application context and set to fill the RecyclerView.
        View emptyView=infalter.inflate(R.layout.layout_case_null,null);
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.MATCH_PARENT));
        mAdapter.setNullView(emptyView);
        // Five columns, with a spacing of 2dp converted to pixels.
        view.setRecycler(recyclerView, mAdapter, new CrashGridLayoutManager(BaseApp.getContext(), 5), new SpaceDecoration(DimenUtil.dp2px(2)));

    }


    /**
     * 资料袋列表请求，按检查日期分组
     */
    final void fileBagList(final MinePortfolioView view, final RecyclerView recyclerView) {
        HashMap<String, Object> params = new HashMap<>();
        // The patient id comes from the stored user model; createParams wraps it with the given
        // request code into the body.
        params.put("patientid", DBManager.getInstance().syncGetUserModel().getPatientid());
        RequestBody body = createParams(params, "00040006");
        request(HttpClient.getSingleHolder().getHttpService().fileBagList(body), new OnModelAcceptChangeListener<Map<String, List<FileBagBean>>>() {
            @Override
            public void modelSucc(Map<String, List<FileBagBean>> remote, String tips) {
                // A null or empty response leaves mDatas as it was and skips the refresh.
                if (remote == null || remote.isEmpty()) {
                    return;
                }
                // Order follows the map's iteration order. For example, {d1:[a,b], d2:[c]} appends
                // [H(d1), a, b, H(d2), c], where H is a header bean.
                for (Map.Entry<String, List<FileBagBean>> entry : remote.entrySet()) {
                    String time = entry.getKey();
                    List<FileBagBean> fileBagBeans = entry.getValue();
                    FileBagBean fileBagBean = new FileBagBean();
                    fileBagBean.setInspection_date(time);
                    mDatas.add(fileBagBean);
                    mDatas.addAll(fileBagBeans);
                }
                view.refreshList(recyclerView);
            }
        });
    }


    @Override
    public void recycler() {

    }
}

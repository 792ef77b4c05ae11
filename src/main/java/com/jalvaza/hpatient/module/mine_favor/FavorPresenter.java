/*
 * Backs the list with nine default beans created at construction. Each row shows its bean's image,
 * title, info, look count and star count, and a tap on a row shows a toast with the row's
 * position. The activity calls initList once its views exist, and recycler() empties the shared
 * list.
 */
package com.jalvaza.hpatient.module.mine_favor;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.mine_favor.FavorBean;

import java.util.ArrayList;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.recycler.BaseLoadAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;

public class FavorPresenter implements BasePresenter {

    /**
     * The adapter is built over this same list object, so recycler() clearing it affects the rows
     * the adapter can show.
     */
    private final ArrayList<FavorBean> mData = new ArrayList<>();

    public FavorPresenter() {
        // Nine default-constructed beans give the list rows without any data source.
        for (int count = 0; count < 9; count++) {
            mData.add(new FavorBean());
        }
    }

    public void initList(FavorView view, RecyclerView recycler) {
        BaseLoadAdapter<FavorBean> adapter = new BaseLoadAdapter<FavorBean>(mData,
                R.layout.activity_favor_child, R.layout.layout_recycler_load) {
            @Override
            protected void onLoad(RecyclerHolder holder, boolean isRefresh) {
                loadList(view, recycler);
            }

            @Override
            protected void onNext(RecyclerHolder holder, FavorBean model, int position) {
                ImageView image = holder.getView(R.id.activity_favor_child_image);
                view.setImage(image, model.getImage());
                view.setText(holder, R.id.activity_favor_child_title, model.getTitle());
                view.setText(holder, R.id.activity_favor_child_info, model.getInfo());
                view.setText(holder, R.id.activity_favor_child_look, model.getLookCount());
                view.setText(holder, R.id.activity_favor_child_star, model.getStarCount());

                // The toast text is the row index as a string, for example "3" for the fourth row.
                // The position is the one captured when the row was bound.
                holder.itemView.setOnClickListener(v -> view.toast(position + ""));
            }
        };
        adapter.setNullView(recycler.getContext(), R.layout.layout_recycler_loading);

        // The layout manager and adapter are both set from the recycler's own context.
        recycler.setLayoutManager(new CrashLinearLayoutManager(recycler.getContext()));
        recycler.setAdapter(adapter);
    }

    private void loadList(FavorView view, RecyclerView recycler) {
    }

    @Override
    public void recycler() {
        mData.clear();
    }
}

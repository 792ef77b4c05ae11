/*
 * Shared view-layer helpers, written as default methods so that any screen implementing the
 * interface gets them without extra code. The loading overlay, the current activity and the
 * context all come from the global state in LoadManage and BaseApp. The helpers cover navigation,
 * toasts, null-tolerant setters for plain views and RecyclerHolder rows, RecyclerView setup and
 * refresh, chart updates, and day-level date comparisons. Most setters return silently on a null
 * view or holder. beginLoading must be paired with closeLoading, and setRecycler must run before
 * any refreshList call, because the refresh methods read the adapter without a null check.
 */
package lib.quasar.base.frame;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import java.util.List;

import lib.quasar.base.R;
import lib.quasar.base.loading.LoadManage;
import lib.quasar.context.BaseApp;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.util.DateUtil;
import lib.quasar.util.GlideUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.chart.ChartView;
import lib.quasar.widget.chart.entry.Entry;
import lib.quasar.widget.sign.SignView;

public interface BaseView {
    /**
     * 开始加载模态
     */
    default void beginLoading() {
        LinearLayout loading = LoadManage.getManager().getLayout();
        ViewGroup viewGroup = BaseApp.getRootView();
        // Removing before adding lets a second beginLoading without closeLoading avoid the
        // exception that addView throws for a view that already has a parent, and the overlay is
        // re-added last so it sits above the root's other children.
        viewGroup.removeView(loading);
        viewGroup.addView(loading);
        // Only the root group itself is disabled here, and closeLoading re-enables it, so the two
        // calls must stay paired or the root stays disabled.
        viewGroup.setEnabled(false);
    }

    /**
     * 关闭加载模态
     */
    default void closeLoading() {
        View loading = LoadManage.getManager().getLayout();
        ViewGroup viewGroup = BaseApp.getRootView();
        // removeView does nothing if the overlay is not attached, so calling closeLoading without
        // a prior beginLoading only re-enables the root.
        viewGroup.removeView(loading);
        viewGroup.setEnabled(true);
    }

    /**
     * 跳转页面
     */
    default void goNext(Intent intent) {
        BaseApp.getActivity().startActivity(intent);
    }

    /**
     * 跳转页面,等待返回结果
     */
    default void goNextResult(Intent intent, int requestCode) {
        BaseApp.getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转页面
     */
    default void goNext(Class<?> cls) {
        // The explicit intent is built from BaseApp's context, but it is started from BaseApp's
        // current activity, so the new screen stacks on whatever activity is current at call time.
        Context context = BaseApp.getContext();
        Intent intent = new Intent(context, cls);
        BaseApp.getActivity().startActivity(intent);
    }

    /**
     * 跳转页面,等待返回结果
     */
    default void goNextResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent(BaseApp.getContext(), cls);
        BaseApp.getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转页面,结束掉当前Activity
     */
    default void goNextKill(Class<?> cls) {
        // Back handling runs on the current activity first, then the same activity reference
        // starts the new screen, so the new page replaces rather than stacks on the one being
        // left.
        BaseApp.getActivity().onBackPressed();
        Intent intent = new Intent(BaseApp.getContext(), cls);
        BaseApp.getActivity().startActivity(intent);
    }

    /**
     * 跳转页面,结束掉当前Activity
     */
    default void goNextKill(Intent intent) {
        BaseApp.getActivity().onBackPressed();
        BaseApp.getActivity().startActivity(intent);
    }

    /**
     * 调用土丝
     */
    default void toast(String content) {
        String msg = content;
        // A null or empty message shows nothing, so callers may pass optional text directly.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil.showCenterToast(msg);
    }

    /**
     * 调用土丝
     */
    default void toast(int id) {
        Context context = BaseApp.getContext();
        // The id must name a string resource, and an empty string resource also shows nothing.
        String msg = context.getResources().getString(id);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil.showCenterToast(msg);
    }

    /**
     * 设置图片后回收位图
     */
    default void setImage(ImageView view, Bitmap bitmap) {
        if (view == null || bitmap == null) {
            return;
        }
        // The view gets its own copy, so the bitmap passed in can be recycled right away; callers
        // must not reuse it, and must not pass one that is still shown elsewhere.
        view.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
        bitmap.recycle();
    }

    /**
     * 设置图标信息
     */
    default void setImage(ImageView view, int id) {
        if (view == null) {
            return;
        }
        view.setImageResource(id);
    }

    /**
     * 设置图标信息
     */
    default void setImage(ImageView view, CharSequence data) {
        // An empty url returns without touching the view, so the view keeps its previous image; in
        // recycled rows that image may belong to an earlier item.
        if (view == null || TextUtils.isEmpty(data)) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            context = BaseApp.getContext();
        }
        GlideUtil.loadImageSimple(context, view, data);
    }

    /**
     * 设置图标信息
     */
    default void setImage(ImageView view, CharSequence data, int placeholder) {
        if (view == null || TextUtils.isEmpty(data)) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            context = BaseApp.getContext();
        }
        GlideUtil.loadImageSimple(context, view, data, placeholder);
    }

    /**
     * 设置圆角图标信息
     */
    default void setImageRadius(ImageView view, CharSequence data, float radius) {
        if (view == null || TextUtils.isEmpty(data)) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            context = BaseApp.getContext();
        }
        GlideUtil.loadImageRadius(context, view, data, radius);
    }

    /**
     * 设置图标信息
     */
    default void setImage(ImageView view, CharSequence data, boolean isCircle) {
        if (view == null || TextUtils.isEmpty(data)) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            context = BaseApp.getContext();
        }
        // The flag only chooses between a circle crop and a plain load; the view and url checks
        // are the same as in the other overloads.
        if (isCircle) {
            GlideUtil.loadImageCircle(context, view, data);
        } else {
            GlideUtil.loadImageSimple(context, view, data);
        }
    }

    /**
     * 设置文字内容
     */
    default void setText(TextView view, CharSequence data) {
        // Null data leaves the current text unchanged, while an empty string is applied and clears
        // the view.
        if (view != null && data != null) {
            view.setText(data);
        }
    }

    /**
     * 设置光标位置
     */
    default void setSelection(EditText view, int index) {
        // A negative index is ignored, but an index beyond the text length still reaches
        // EditText.setSelection, which throws IndexOutOfBoundsException.
        if (view != null && index >= 0) {
            view.setSelection(index);
        }
    }

    /**
     * 清除焦点
     */
    default void clearFocus(EditText view) {
        if (view == null) {
            return;
        }
        view.clearFocus();
    }

    /**
     * 设置文字内容
     */
    default void setText(TextView view, int id) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            context = BaseApp.getContext();
        }
        // The view's own context is preferred so that its resources and configuration are used,
        // with BaseApp's context as the fallback.
        String data = context.getResources().getString(id);
        view.setText(data);
    }

    /**
     * 设置字体颜色
     */
    default void setTextColor(TextView view, int color) {
        if (view == null) {
            return;
        }
        try {
            Context context = view.getContext();
            if (context == null) {
                context = BaseApp.getContext();
            }
            // The int is first treated as a color resource id; a valid id resolves to its ARGB
            // value here.
            int setColor = context.getResources().getColor(color);
            view.setTextColor(setColor);
        } catch (Exception e) {
            e.printStackTrace();
            // If the lookup throws, for example because 0xFFFF0000 is not a resource id, the same
            // int is applied as a literal ARGB color instead.
            view.setTextColor(color);
        }
    }

    /**
     * 设置字体颜色
     */
    default void setTextColor(TextView view, String color) {
        if (view == null || TextUtils.isEmpty(color)) {
            return;
        }
        try {
            // parseColor accepts forms such as "#FF0000" or "#80FF0000"; an unparsable string
            // throws, the error is logged, and the text color stays unchanged.
            int setColor = Color.parseColor(color);
            view.setTextColor(setColor);
        } catch (Exception e) {
            LogUtil.e("", e.getMessage(), e);
        }
    }

    /**
     * 设置图标信息
     */
    default void setImage(RecyclerHolder holder, int viewId, int id) {
        if (holder == null) {
            return;
        }
        holder.setImageResource(viewId, id);
    }

    /**
     * 设置图标信息
     */
    default void setImage(RecyclerHolder holder, int viewId, String data) {
        if (holder == null || TextUtils.isEmpty(data)) {
            return;
        }
        // The row's view is resolved first and then handed to the ImageView overload, so the same
        // empty-url rule applies to list rows.
        ImageView view = holder.getView(viewId);
        if (view == null) {
            return;
        }
        setImage(view, data);
    }

    /**
     * 设置圆角图标信息
     */
    default void setImageRadius(RecyclerHolder holder, int viewId, String data, float sideRadius) {
        if (holder == null || TextUtils.isEmpty(data)) {
            return;
        }
        ImageView view = holder.getView(viewId);
        if (view == null) {
            return;
        }
        setImageRadius(view, data, sideRadius);
    }

    /**
     * Unlike most helpers here, this method has no null check, so the view must not be null; a
     * non-empty url is always loaded with a circle crop.
     */
    default void setPatientImg(ImageView view, String data, String gender) {
        Context context = view.getContext();
        if (context == null) {
            context = BaseApp.getContext();
        }
        if (TextUtils.isEmpty(data)) {
            // Only the exact string "男" selects the man icon; any other value, including null or
            // blank, falls through to the woman icon.
            if ("男".equals(gender)) {
                view.setImageResource(R.drawable.ic_comm_patient_man);
            } else {
                view.setImageResource(R.drawable.ic_comm_patient_woman);
            }
            return;
        }
        GlideUtil.loadImageCircle(context, view, data);
    }

    default void setDoctorImg(ImageView view, String data, String gender) {
        Context context = view.getContext();
        if (context == null) {
            context = BaseApp.getContext();
        }
        if (TextUtils.isEmpty(data)) {
            if ("男".equals(gender)) {
                view.setImageResource(R.drawable.ic_comm_doctor_man);
            } else {
                view.setImageResource(R.drawable.ic_comm_doctor_woman);
            }
            return;
        }
        GlideUtil.loadImageCircle(context, view, data);
    }

    /**
     * 设置文字内容
     */
    default void setText(RecyclerHolder holder, int viewId, CharSequence data) {
        if (holder == null) {
            return;
        }
        holder.setText(viewId, data);
    }

    /**
     * Both ids are resolved through BaseApp's resources, so stringId must name a string resource
     * and colorId a color resource, not an ARGB value.
     */
    default void setSign(RecyclerHolder holder, int viewId, int stringId, int colorId) {
        if (holder == null) {
            return;
        }
        String content = BaseApp.getResource().getString(stringId);
        int colorInt = BaseApp.getResource().getColor(colorId);
        holder.setSign(holder, viewId, content, colorInt);
    }

    /**
     * Unlike the SignView overload, this one does not skip empty content and passes it to the
     * holder as given.
     */
    default void setSign(RecyclerHolder holder, int viewId, String content, int colorId) {
        if (holder == null) {
            return;
        }
        int colorInt = BaseApp.getResource().getColor(colorId);
        holder.setSign(holder, viewId, content, colorInt);
    }

    default void setSign(SignView view, String content, int colorId) {
        if (view == null || TextUtils.isEmpty(content)) {
            return;
        }
        // colorId is resolved as a color resource; passing a raw ARGB int here makes the resource
        // lookup fail.
        int colorInt = BaseApp.getResource().getColor(colorId);
        view.setSign(content, colorInt);
    }

    /**
     * 设置输入框最大值
     */
    default void setInputMax(RecyclerHolder holder, int viewId, float maxVal) {
        if (holder == null) {
            return;
        }
        holder.setInputMax(viewId, maxVal);
    }

    /**
     * 设置输入框最小值
     */
    default void setInputMin(RecyclerHolder holder, int viewId, float minVal) {
        if (holder == null) {
            return;
        }
        holder.setInputMin(viewId, minVal);
    }

    /**
     * 设置输入框最大警告值
     */
    default void setWarningMax(RecyclerHolder holder, int viewId, float warningVal) {
        if (holder == null) {
            return;
        }
        holder.setMaxWarning(viewId, warningVal);
    }

    /**
     * 设置输入框最小警告值
     */
    default void setWarningMin(RecyclerHolder holder, int viewId, float warningVal) {
        if (holder == null) {
            return;
        }
        holder.setMinWarning(viewId, warningVal);
    }

    /**
     * 设置输入框数值小数位长度
     */
    default void setInputDotLength(RecyclerHolder holder, int viewId, float dotLength) {
        if (holder == null) {
            return;
        }
        holder.setInputMin(viewId, dotLength);
    }

    /**
     * 设置文字内容
     */
    default void setText(RecyclerHolder holder, int viewId, int text) {
        if (holder == null) {
            return;
        }
        // The string is resolved with BaseApp's context rather than the row view's own context.
        Context context = BaseApp.getContext();
        String data = context.getResources().getString(text);
        holder.setText(viewId, data);
    }

    /**
     * 设置文字颜色
     */
    default void setTextColor(RecyclerHolder holder, int viewId, int color) {
        if (holder == null) {
            return;
        }
        // The color is passed to the holder unchanged, with none of the resource-or-ARGB fallback
        // used by the TextView overload.
        holder.setTextColor(viewId, color);
    }

    /**
     * 设置可见不可见/占位不可见
     */
    default void setVisibility(RecyclerHolder holder, int viewId, int visibility) {
        if (holder == null) {
            return;
        }
        // visibility is expected to be one of View.VISIBLE, View.INVISIBLE or View.GONE.
        holder.setVisible(viewId, visibility);
    }

    /**
     * 设置可见不可见/占位不可见
     */
    default void setVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * 列表设置
     */
    default void setRecycler(RecyclerView recycler, RecyclerView.Adapter adapter, RecyclerView.LayoutManager manager) {
        // Every shorter overload funnels into the five-argument version, passing null for the
        // parts it omits.
        setRecycler(recycler, adapter, manager, null, null);
    }

    /**
     * 列表设置
     */
    default void setRecycler(RecyclerView recycler, RecyclerView.Adapter adapter, RecyclerView.LayoutManager manager, RecyclerView.ItemDecoration decor) {
        setRecycler(recycler, adapter, manager, decor, null);
    }

    /**
     * 列表设置
     */
    default void setRecycler(RecyclerView recycler, RecyclerView.Adapter adapter, RecyclerView.LayoutManager manager, SnapHelper snapHelper) {
        setRecycler(recycler, adapter, manager, null, snapHelper);
    }

    /**
     * 列表设置
     */
    default void setRecycler(RecyclerView recycler, RecyclerView.Adapter adapter, RecyclerView.LayoutManager manager, RecyclerView.ItemDecoration decor, SnapHelper snapHelper) {
        // If the recycler, adapter or manager is null, nothing is applied at all, including any
        // decoration or snap helper given.
        if (recycler == null || adapter == null || manager == null) {
            return;
        }
        if (decor != null) {
            // Decorations accumulate, so running setup twice on the same recycler adds a second
            // copy and doubles its offsets.
            recycler.addItemDecoration(decor);
        }
        // The layout manager is set before the snap helper is attached and before the adapter is
        // set, so both find a manager already in place.
        recycler.setLayoutManager(manager);
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(recycler);
        }
        recycler.setAdapter(adapter);
    }

    /**
     * 列表设置
     */
    default void setItemDecoration(RecyclerView recycler, RecyclerView.ItemDecoration decor) {
        if (recycler == null || decor == null) {
            return;
        }
        recycler.addItemDecoration(decor);
    }

    /**
     * 列表数据刷新
     */
    default void refreshList(RecyclerView recycler) {
        refreshList(recycler, false);
    }

    /**
     * 列表数刷新
     */
    default void refreshList(RecyclerView recycler, int position) {
        if (recycler == null || position < 0) {
            return;
        }
        // This line needs an adapter already set, or getAdapter() returns null; for example, with
        // 5 items position 5 is ignored and position 4 is rebound.
        if (position >= recycler.getAdapter().getItemCount()) {
            return;
        }
        // A range of length one rebinds just the single row at position.
        recycler.getAdapter().notifyItemRangeChanged(position, 1);
    }

    /**
     * 设置空数据提示图
     */
    default void setListNull(RecyclerView recycler, int resId) {
        if (recycler == null) {
            return;
        }
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // Only BaseCommonAdapter supports an empty-data view; any other adapter type is silently
        // ignored.
        if (!(adapter instanceof BaseCommonAdapter)) {
            return;
        }

        BaseCommonAdapter baseAdapter = (BaseCommonAdapter) adapter;
        baseAdapter.setNullView(BaseApp.getContext(), resId);
    }

    /**
     * 列表数刷新
     */
    default void refreshList(RecyclerView recycler, boolean refreshHolder) {
        if (recycler == null) {
            return;
        }
        if (refreshHolder) {
            // When requested, each currently attached child view has its tag cleared, dropping any
            // object the adapter stored there before the full rebind.
            for (int i = 0; i < recycler.getChildCount(); i++) {
                View view = recycler.getChildAt(i);
                if (view == null) {
                    continue;
                }
                Object holder = view.getTag();
                if (holder != null) {
                    view.setTag(null);
                }
            }
        }
        // An adapter must already be set, or this call fails on a null adapter.
        recycler.getAdapter().notifyDataSetChanged();
    }

    /**
     * 更新折线图数据
     */
    default void setChart(ChartView chartView, List<? extends Entry> entryList) {
        if (chartView == null || entryList == null) {
            return;
        }
        // The chart always receives the list first; only when that list is empty is the default
        // no-data hint applied on top.
        chartView.notifyDataSetChanged(entryList);
        if (entryList.size() != 0) {
            return;
        }
        setChartNull(chartView, R.string.chart_null);
    }

    /**
     * 设置折线图无数据字样
     */
    default void setChartNull(ChartView chartView, int textId) {
        if (chartView == null) {
            return;
        }
        String nullStr = BaseApp.getResource().getString(textId);
        // An empty hint string returns before clearList, so the chart then keeps its existing
        // data.
        if (TextUtils.isEmpty(nullStr)) {
            return;
        }
        chartView.clearList();
        chartView.setHintText(nullStr);
    }

    /**
     * 滚动到对应item
     */
    default void scrollRecycler(RecyclerView recycler, int position) {
        if (recycler == null || position < 0) {
            return;
        }
        recycler.smoothScrollToPosition(position);
    }

    /**
     * 设置输入框光标是否可见
     */
    default void setInputEnable(EditText input, boolean flag) {
        if (input == null) {
            return;
        }
        // This only hides or shows the cursor; the field can still take input, unlike the holder
        // overload, which delegates to setInputEnable.
        input.setCursorVisible(flag);
    }

    /**
     * 设置输入框是否可输入
     */
    default void setInputEnable(RecyclerHolder holder, int viewId, boolean flag) {
        if (holder == null) {
            return;
        }
        holder.setInputEnable(viewId, flag);
    }

    /**
     * 获取列表头
     */
    default <T extends View> T getHead(RecyclerView recycler, int viewId) {
        if (recycler == null) {
            return null;
        }
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // A null is returned when the recycler is null, when the adapter is not a
        // BaseCommonAdapter, or when it has no head layout.
        if (adapter != null && adapter instanceof BaseCommonAdapter) {
            BaseCommonAdapter baseCommonAdapter = (BaseCommonAdapter) adapter;
            LinearLayout view = baseCommonAdapter.getHead();
            if (view == null) {
                return null;
            }
            // The result is cast to whatever T the caller assigns it to, so asking for the wrong
            // view type fails with ClassCastException at the call site.
            return view.findViewById(viewId);
        }
        return null;
    }

    /**
     * 判断时间大小
     */
    default boolean isRightOldDate(String endDate) {
        // A date-only string is pinned to midnight, so the result turns true from the first moment
        // after the start of that day, including on the day itself.
        String dateStart = endDate + " 00:00:00";
        long endInt = DateUtil.date2TimeStamp(dateStart);
        long nowInt = System.currentTimeMillis();
        return nowInt > endInt;
    }

    /**
     * 判断时间大小
     */
    default boolean compareIsBig(String per, String later) {
        // Both strings are pinned to midnight, so only whole days are compared, and the same day
        // on both sides returns false because the test is strict.
        String perStart = per + " 00:00:00";
        String laterStart = later + " 00:00:00";
        long perInt = DateUtil.date2TimeStamp(perStart);
        long laterInt = DateUtil.date2TimeStamp(laterStart);
        return perInt > laterInt;
    }
}

/*
 * Keeps a static handle to the Application and a list of live activities maintained from lifecycle
 * callbacks. Code without a Context can use them to reach resources and the current top page.
 * Created and resumed activities are moved to the end of the list and destroyed ones removed, so
 * the last entry is the most recently resumed page.
 */
package lib.quasar.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局上下文，并记录当前在前台的页面
 */
public class BaseApp extends Application implements Application.ActivityLifecycleCallbacks {

    private static BaseApp instance;

    /**
     * 已创建且未销毁的页面，最后一个是最上层
     */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        activities.clear();
        registerActivityLifecycleCallbacks(this);
    }

    public static Context getContext() {
        // Returns null until onCreate has run; the resource helpers below then throw
        // NullPointerException.
        return instance;
    }

    public static Resources getResource() {
        return instance.getResources();
    }

    public static int getColors(int colorId) {
        // Uses the getColor(int, Theme) overload without a theme, which is available from API
        // level 23.
        return instance.getResources().getColor(colorId, null);
    }

    public static String getStrings(int stringId) {
        return instance.getResources().getString(stringId);
    }

    public static String getStrings(int stringId, Object... formatArgs) {
        return instance.getResources().getString(stringId, formatArgs);
    }

    /**
     * 最上层的页面
     */
    public static Activity getActivity() {
        // Null when no activity is alive.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 最上层页面的内容根布局
     */
    public static ViewGroup getRootView() {
        Activity activity = getActivity();
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Removing before adding keeps each activity in the list once and moves it to the end.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 回到前台的页面成为最上层
        activities.remove(activity);
        // For example, with [A, B], resuming A gives [B, A], so getActivity returns A.
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroyed pages are dropped, so a finished activity is never returned.
        activities.remove(activity);
    }
}

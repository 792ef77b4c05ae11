/*
 * Searches the running services reported by ActivityManager for one in this app's package whose
 * class name matches the given name.
 */
package lib.quasar.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import lib.quasar.context.BaseApp;

/**
 * 服务工具
 */
public class ServiceUtil {

    /**
     * 本应用中名为 serviceName（完整类名或简单类名）的服务是否正在运行
     */
    public static boolean isServiceRunning(String serviceName) {
        Context context = BaseApp.getContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service; on newer Android versions the list
        // holds only the caller's own services.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // Services from other packages are skipped even when their class names match.
            if (!context.getPackageName().equals(info.service.getPackageName())) {
                continue;
            }
            String className = info.service.getClassName();
            // e.g. "PushService" matches "com.app.push.PushService" by suffix but not
            // "com.app.MyPushService", because the dot is required.
            if (className.equals(serviceName) || className.endsWith("." + serviceName)) {
                return true;
            }
        }
        return false;
    }
}

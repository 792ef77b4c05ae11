package com.jalvaza.hpatient.module.home_health;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务线程池
 */
public final class ThreadManager {

    private static ThreadPoolExecutor pool;

    private ThreadManager() {
    }

    public static synchronized ThreadPoolExecutor getThreadlPool() {
        if (pool == null) {
            pool = new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        }
        return pool;
    }
}

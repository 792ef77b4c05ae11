/*
 * Keeps one app-wide map from key to MutableLiveData, created on first use, so pages that ask for
 * the same key share one observable channel.
 */
package com.jalvaza.hpatient.liveData;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面间消息: 每个 key 一个可观察的值, postValue 后通知其观察者
 */
public final class InstantMessenger {

    private static final InstantMessenger INSTANCE = new InstantMessenger();
    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    private InstantMessenger() {
    }

    public static InstantMessenger get() {
        return INSTANCE;
    }

    /**
     * Synchronized, so two threads asking for a new key at the same moment get the same channel.
     * Entries are never removed.
     */
    public synchronized MutableLiveData<Object> with(String key) {
        MutableLiveData<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new MutableLiveData<>();
            channels.put(key, channel);
        }
        return channel;
    }
}

// Stand-in for the ByteDance mini-app SDK's ThreadPools: a background and an IO executor.
package com.bytedance.bdp;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    public static Executor getBackgroundExecutor() {
        return BACKGROUND;
    }

    public static Executor getIoExecutor() {
        return IO;
    }
}

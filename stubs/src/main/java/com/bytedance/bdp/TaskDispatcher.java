// Stand-in for the ByteDance mini-app SDK's TaskDispatcher: runs a task on the given executor.
package com.bytedance.bdp;

import java.util.concurrent.Executor;

public class TaskDispatcher {
    public static void post(Task task, Executor executor, boolean flag) {
        executor.execute(task::run);
    }
}

// Stand-in for the ByteDance mini-app SDK's Task: a unit of work for TaskDispatcher.
package com.bytedance.bdp;

public interface Task {
    void run();
}

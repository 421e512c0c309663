/*
 * Receives host commands on a binder thread and posts each to TaskDispatcher on the background
 * executor, so the one-way call returns at once while HostDataHandler.handleCommand runs later.
 */
package com.tt.miniapphost.process.base;

import com.bytedance.bdp.HostDataHandler;
import com.bytedance.bdp.Task;
import com.bytedance.bdp.TaskDispatcher;
import com.bytedance.bdp.ThreadPools;
import com.tt.miniapphost.process.data.HostRequestData;

public class Host2MiniAppService extends Host2MiniAppInterface.Host2MiniAppStub {

    @Override
    public void handleCommand(final HostRequestData data, final int command) {
        TaskDispatcher.post(new Task() {
            @Override
            public void run() {
                HostDataHandler.handleCommand(data, command);
            }
        }, ThreadPools.getBackgroundExecutor(), true);
    }
}

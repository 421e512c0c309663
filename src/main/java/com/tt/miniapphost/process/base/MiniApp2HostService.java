/*
 * Host-side stub for mini app calls: reportData is posted to TaskDispatcher on the IO executor so
 * the one-way call returns quickly, while queryData runs HostDataHandler.queryData directly and
 * the stub marshals its result, null included, back to the caller.
 */
package com.tt.miniapphost.process.base;

import com.bytedance.bdp.HostDataHandler;
import com.bytedance.bdp.Task;
import com.bytedance.bdp.TaskDispatcher;
import com.bytedance.bdp.ThreadPools;
import com.tt.miniapphost.process.data.HostRequestData;
import com.tt.miniapphost.process.data.HostResponseData;

public class MiniApp2HostService extends MiniApp2HostInterface.MiniApp2HostStub {
    @Override
    public void reportData(final HostRequestData data, final int command) {
        TaskDispatcher.post(new Task() {
            @Override
            public void run() {
                HostDataHandler.handleCommand(data, command);
            }
        }, ThreadPools.getIoExecutor(), true);
    }

    @Override
    public HostResponseData queryData(HostRequestData data) {
        // Runs on the binder thread while the remote caller blocks, so slow work here delays that
        // caller.
        return HostDataHandler.queryData(data);
    }
}

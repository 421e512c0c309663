// Stand-in for the ByteDance mini-app SDK's HostDataHandler: no host handlers are here, so commands are dropped and queries get no answer.
package com.bytedance.bdp;

import com.tt.miniapphost.process.data.HostRequestData;
import com.tt.miniapphost.process.data.HostResponseData;

public class HostDataHandler {
    public static void handleCommand(HostRequestData data, int command) {
    }

    public static HostResponseData queryData(HostRequestData data) {
        return null;
    }
}

/*
 * Holds one Context and answers collect, or getId directly, with the String
 * DeviceInfoUtils.getContextId returns for it; create builds a new instance for each Context.
 */
package cn.zenbedex.android.device.collector;

import android.content.Context;

import cn.zenbedex.android.device.collector.base.Collector;

public final class ContextIdCollector implements Collector {
    private final Context context;

    private ContextIdCollector(Context context) {
        this.context = context;
    }

    public static ContextIdCollector create(Context context) {
        return new ContextIdCollector(context);
    }

    @Override
    public Object collect() throws Throwable {
        return getId();
    }

    public String getId() {
        return DeviceInfoUtils.getContextId(context);
    }
}

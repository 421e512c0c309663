/*
 * Wraps a Context so that collect, or getFlag directly, returns the Boolean that
 * DeviceInfoUtils.getContextFlag computes for it.
 */
package cn.zenbedex.android.device.collector;

import android.content.Context;

import cn.zenbedex.android.device.collector.base.Collector;

public final class ContextFlagCollector implements Collector {
    private Context context;

    /**
     * Private, so instances come only from create; the stored Context is passed on for every call.
     */
    private ContextFlagCollector(Context context) {
        this.context = context;
    }

    public static ContextFlagCollector create(Context context) {
        return new ContextFlagCollector(context);
    }

    @Override
    public Object collect() throws Throwable {
        return getFlag();
    }

    public Boolean getFlag() {
        return DeviceInfoUtils.getContextFlag(context);
    }

}

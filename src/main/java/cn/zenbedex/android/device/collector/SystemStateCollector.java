/*
 * Single eagerly built collector whose collect returns DeviceInfoUtils.getSystemState, so system
 * state is gathered like any other Collector result.
 */
package cn.zenbedex.android.device.collector;

import cn.zenbedex.android.device.collector.base.Collector;

public final class SystemStateCollector implements Collector {
    private static SystemStateCollector INSTANCE = new SystemStateCollector();

    public static SystemStateCollector getInstance() {
        return INSTANCE;
    }

    @Override
    public Object collect() throws Throwable {
        return DeviceInfoUtils.getSystemState();
    }
}

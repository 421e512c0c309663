/*
 * Single eagerly built collector whose collect simply returns DeviceInfoUtils.getDeviceState,
 * exposing device state through the shared Collector interface.
 */
package cn.zenbedex.android.device.collector;

import cn.zenbedex.android.device.collector.base.Collector;

public final class DeviceStateCollector implements Collector {
    private static DeviceStateCollector INSTANCE = new DeviceStateCollector();

    public static DeviceStateCollector getInstance() {
        return INSTANCE;
    }

    @Override
    public Object collect() throws Throwable {
        return DeviceInfoUtils.getDeviceState();
    }
}

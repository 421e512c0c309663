/*
 * Eagerly created shared collector whose collect returns whatever DeviceInfoUtils.getBuildProps
 * yields, so build properties come through the common Collector interface.
 */
package cn.zenbedex.android.device.collector;

import cn.zenbedex.android.device.collector.base.Collector;

public final class BuildPropsCollector implements Collector {
    private static BuildPropsCollector INSTANCE = new BuildPropsCollector();

    public static BuildPropsCollector getInstance() {
        return INSTANCE;
    }

    @Override
    public Object collect() throws Throwable {
        return DeviceInfoUtils.getBuildProps();
    }
}

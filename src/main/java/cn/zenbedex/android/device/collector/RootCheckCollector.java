/*
 * Shared collector whose collect and check both return the Boolean from DeviceInfoUtils.checkRoot;
 * collect hands it back as an Object for generic callers.
 */
package cn.zenbedex.android.device.collector;

import cn.zenbedex.android.device.collector.base.Collector;

public final class RootCheckCollector implements Collector {
    private static RootCheckCollector INSTANCE = new RootCheckCollector();

    public static RootCheckCollector getInstance() {
        return INSTANCE;
    }

    @Override
    public Object collect() throws Throwable {
        return check();
    }

    public Boolean check() {
        return DeviceInfoUtils.checkRoot();
    }
}

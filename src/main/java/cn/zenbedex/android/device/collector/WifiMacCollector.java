/*
 * Bundles a Context and a WifiManager given to create and, on collect or getMac, passes both to
 * DeviceInfoUtils.getWifiMac and returns its String.
 */
package cn.zenbedex.android.device.collector;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.device.collector.base.Collector;

public final class WifiMacCollector implements Collector {
    private final Context context;
    private final WifiManager wifiManager;

    private WifiMacCollector(Context context, WifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
    }

    public static WifiMacCollector create(Context context, WifiManager wifiManager) {
        return new WifiMacCollector(context, wifiManager);
    }

    @Override
    public Object collect() throws Throwable {
        return getMac();
    }

    /**
     * Both fields are final, so every call uses the same pair.
     */
    public String getMac() {
        return DeviceInfoUtils.getWifiMac(context, wifiManager);
    }
}

// Stand-in for the SNADS reporting module's SNEvent: the ad networks a report can name.
package com.midevio.event;

public class SNEvent {
    public enum AdPlatform {
        CSJ, YLH, BQT, KUAISHOU, SIGMOB, ADMOB, GROMORE
    }
}

// Stand-in for GroMore's GMAdSlotBaiduOption: Baidu-specific slot options (the code sets none).
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotBaiduOption {
    public static class Builder {
        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}

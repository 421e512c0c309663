// Stand-in for GroMore's GMAdSlotDraw: what a request for draw (vertical feed) ads asks for.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotDraw extends GMAdSlotBase {
    GMAdSlotDraw(Builder b) {
        super(b);
    }

    public static class Builder extends GMAdSlotBase.Builder<Builder, GMAdSlotDraw> {
        public GMAdSlotDraw build() {
            return new GMAdSlotDraw(this);
        }
    }
}

// Stand-in for the ByteDance content (DP) SDK's IDPWidgetFactory: makes its feeds.
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {
    IDPWidget createDraw(DPWidgetDrawParams params);
}

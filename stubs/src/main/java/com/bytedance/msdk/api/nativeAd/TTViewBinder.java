// Stand-in for GroMore's TTViewBinder: the ids of a self-rendered ad layout's views.
package com.bytedance.msdk.api.nativeAd;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;

public class TTViewBinder {
    public final int layoutId;
    public int titleId, descriptionTextId, sourceId, mainImageId, iconImageId, callToActionId, logoLayoutId,
            mediaViewId, groupImage1Id, groupImage2Id, groupImage3Id;

    protected TTViewBinder(Builder b) {
        layoutId = b.layoutId;
        titleId = b.titleId;
        descriptionTextId = b.descriptionTextId;
        sourceId = b.sourceId;
        mainImageId = b.mainImageId;
        iconImageId = b.iconImageId;
        callToActionId = b.callToActionId;
        logoLayoutId = b.logoLayoutId;
        mediaViewId = b.mediaViewId;
        groupImage1Id = b.groupImage1Id;
        groupImage2Id = b.groupImage2Id;
        groupImage3Id = b.groupImage3Id;
    }

    public static class Builder {
        final int layoutId;
        int titleId, descriptionTextId, sourceId, mainImageId, iconImageId, callToActionId, logoLayoutId,
                mediaViewId, groupImage1Id, groupImage2Id, groupImage3Id;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) { titleId = id; return this; }

        public Builder descriptionTextId(int id) { descriptionTextId = id; return this; }

        public Builder sourceId(int id) { sourceId = id; return this; }

        public Builder mainImageId(int id) { mainImageId = id; return this; }

        public Builder iconImageId(int id) { iconImageId = id; return this; }

        public Builder callToActionId(int id) { callToActionId = id; return this; }

        public Builder logoLayoutId(int id) { logoLayoutId = id; return this; }

        public Builder mediaViewIdId(int id) { mediaViewId = id; return this; }

        public Builder groupImage1Id(int id) { groupImage1Id = id; return this; }

        public Builder groupImage2Id(int id) { groupImage2Id = id; return this; }

        public Builder groupImage3Id(int id) { groupImage3Id = id; return this; }

        public GMViewBinder build() {
            return new GMViewBinder(this);
        }
    }
}

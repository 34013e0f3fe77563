/*
 * Converts parsed KOC VOD data into the app's display models: an account into an ImageComponent, a
 * facet child into a FacetValue, and a whole KocVodDataModel into a LiveShow. The LiveShow
 * conversion reuses the account conversion for the host icon. Each method builds a new object and
 * copies fields one by one.
 */
package com.talterio.android.hktvlib.bg.objects.liveshow;

import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCFacetValueChild;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

public class DataModelConverter {
    public ImageComponent convertDataModelAccountToImageComponent(KocVodDataModel.Account account) {
        ImageComponent imageComponent = new ImageComponent();
        // A null account yields an ImageComponent with empty-string id, URL and profile page URL
        // rather than nulls.
        if (account != null) {
            imageComponent.setId(account.getUuid());
            imageComponent.setUrl(account.getPhotoUrl());
            imageComponent.setProfilePageUrl(account.getUserPageUrl());
        } else {
            imageComponent.setId("");
            imageComponent.setUrl("");
            imageComponent.setProfilePageUrl("");
        }
        return imageComponent;
    }

    /**
     * child must be non-null, since its getters are called directly; the five fields are copied
     * unchanged.
     */
    public OCCFacet.FacetValue convertDataModelChildValuesToFactsValue(OCCFacetValueChild child) {
        OCCFacet.FacetValue facetValue = new OCCFacet.FacetValue();
        facetValue.setCode(child.getCode());
        facetValue.setName(child.getName());
        facetValue.setSelected(child.isSelected());
        facetValue.setQuery(child.getQuery());
        facetValue.setCount(child.getCount());
        return facetValue;
    }

    /**
     * kocVOD must be non-null. Start and end time, banners, deeplinkId, priority, promoCode and
     * the on-air flag are not copied.
     */
    public LiveShow convertDataModelKocVodDataToLiveShowModel(KocVodDataModel kocVOD) {
        LiveShow kocVodToModel = new LiveShow();
        kocVodToModel.setHostName(kocVOD.getUserName());
        kocVodToModel.setCoverPhoto(kocVOD.getThumbnailUrl());
        kocVodToModel.setHostIcon(convertDataModelAccountToImageComponent(kocVOD.getAccount()));
        kocVodToModel.setStreamingUrl(kocVOD.getVideoSmilUrl());
        kocVodToModel.setCategory(kocVOD.getCategory());
        kocVodToModel.setShowName(kocVOD.getTitle());
        kocVodToModel.setShowId(kocVOD.getPostUuid());
        kocVodToModel.setViewCount(kocVOD.getViewCount());
        kocVodToModel.setPreviousPostUuid(kocVOD.getPreviousPostUuid());
        kocVodToModel.setNextPostUuid(kocVOD.getNextPostUuid());
        // The KOC VOD flag and app type are set here as constants, not read from kocVOD.
        kocVodToModel.setIsKocVod(true);
        kocVodToModel.setZone(kocVOD.getZone());
        kocVodToModel.setStartLoopTime(kocVOD.getStartLoopTime());
        kocVodToModel.setLoopDuration(kocVOD.getLoopDuration());
        kocVodToModel.setReplay(kocVOD.isReplay());
        kocVodToModel.setLiveShowAppType(LiveShow.LiveShowAppType.KOC_VOD);

        return kocVodToModel;
    }
}

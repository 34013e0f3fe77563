/*
 * Converts between KOC video-on-demand post models and the LiveShow model. The VodPost and ReRun
 * conversions both copy the vod thumbnail and streaming URL when a vod exists, the host icon when
 * one is given, and the title and post UUID, then mark the show as a KOC VOD. The reverse
 * conversion builds a Vod and a VodPost from fixed literal values plus a few LiveShow fields.
 * convertThumbnailToImageComponent wraps a URL in an ImageComponent.
 */
package com.talterio.android.hktvmall.ui.utils;

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent;
import com.talterio.android.hktvmall.bg.koc.model.Vod;

import java.util.Collections;

public class VideoUtils {
    /**
     * rerun must be non-null. Without a vod, the cover photo and streaming URL are left unset.
     */
    public static LiveShow convertVodPostToLiveShowObject(KocVodPostContent.VodPost rerun, String hostIconUrl) {
        LiveShow liveShow = new LiveShow();
        if(rerun.getVod() != null){
            liveShow.setCoverPhoto(convertThumbnailToImageComponent(rerun.getVod().getThumbnailUrl()));
            liveShow.setStreamingUrl(rerun.getVod().getVideoSmilUrl());
        }
        if(!StringUtils.isNullOrEmpty(hostIconUrl)){
            liveShow.setHostIcon(convertThumbnailToImageComponent(hostIconUrl));
        }
        liveShow.setShowName(rerun.getTitle());
        liveShow.setShowId(rerun.getPostUuid());
        // The show is flagged in two ways, through the KOC VOD boolean and through the KOC_VOD app
        // type.
        liveShow.setIsKocVod(true);
        liveShow.setLiveShowAppType(LiveShow.LiveShowAppType.KOC_VOD);
        return liveShow;
    }
    /**
     * liveShow.getCoverPhoto() must be non-null. Only the cover URL and streaming URL feed the
     * Vod, and only the show name and post UUID feed the VodPost. Every other argument is a fixed
     * literal, zero or an empty list.
     */
    public static KocVodPostContent.VodPost convertLiveShowObjectToVodPost(LiveShow liveShow) {

        Vod vod = new Vod(
                "",
                "COMPLETED",
                "COMPLETED",
                "0",
                liveShow.getCoverPhoto().url,
                (double)0,
                (double)0,
                "",
                "",
                "",
                liveShow.getStreamingUrl(),
                (long) 0
        );

        KocVodPostContent.VodPost vodPost = new KocVodPostContent.VodPost(
                liveShow.getShowName(),
                liveShow.getPostUuid(),
                "",
                (long) 0,
                (long) 0,
                vod,
                Collections.emptyList(),
                Collections.emptyList(),
                Collections.emptyList()
        );

        return vodPost;
    }

    /**
     * Follows the same steps as the VodPost conversion, but reads from a ReRun.
     */
    public static LiveShow convertRerunToLiveShowObject(KocVodPostContent.ReRun rerun, String hostIconUrl) {
        LiveShow liveShow = new LiveShow();
        if(rerun.getVod() != null){
            liveShow.setCoverPhoto(convertThumbnailToImageComponent(rerun.getVod().getThumbnailUrl()));
            liveShow.setStreamingUrl(rerun.getVod().getVideoSmilUrl());
        }
        if(!StringUtils.isNullOrEmpty(hostIconUrl)){
            liveShow.setHostIcon(convertThumbnailToImageComponent(hostIconUrl));
        }
        liveShow.setShowName(rerun.getTitle());
        liveShow.setShowId(rerun.getPostUuid());
        liveShow.setIsKocVod(true);
        liveShow.setLiveShowAppType(LiveShow.LiveShowAppType.KOC_VOD);
        return liveShow;
    }

    /**
     * Always returns a new component with id and profile page URL set to "". The url is
     * thumbnailUrl, or "" when it is null or empty.
     */
    public static ImageComponent convertThumbnailToImageComponent(String thumbnailUrl) {
        ImageComponent resultContain = new ImageComponent();
        if(!StringUtils.isNullOrEmpty(thumbnailUrl)) {
            resultContain.setId("");
            resultContain.setUrl(thumbnailUrl);
            resultContain.setProfilePageUrl("");
        } else {
            resultContain.setId("");
            resultContain.setUrl("");
            resultContain.setProfilePageUrl("");
        }

        return resultContain;
    }
}

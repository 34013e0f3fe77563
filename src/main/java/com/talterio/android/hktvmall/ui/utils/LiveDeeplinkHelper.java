/*
 * Turns a video deeplink into a selected live show on the shared content container. fetch stores
 * the deeplink model and starts the network caller that matches the app type. onSuccess then
 * routes the finished caller to its parser, and all callers and parsers share one Bundle that
 * carries the response between them. Each parser callback builds a LiveShowEpgCardSliderModelDto,
 * sets it on ContainerUtils.S_CONTENT_CONTAINER and broadcasts event 105 or 106, while failure
 * paths broadcast 10024 through failAction.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.content.Context;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveShowEpgListCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetSingleKocVodPostCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetSingleLiveHubCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.KocVodSingleDto;
import com.talterio.android.hktvlib.bg.dto.liveshow.LiveShowEpgListDto;
import com.talterio.android.hktvlib.bg.dto.liveshow.LiveShowSingleLiveHubDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.DataModelConverter;
import com.talterio.android.hktvlib.bg.objects.liveshow.EpgLiveShowActionType;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowEpgListParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetSingleKocVodPostParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetSingleLiveHubParser;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLibEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.talterio.android.hktvmall.bg.utils.JWTUtils;
public class LiveDeeplinkHelper implements HKTVCaller.CallerCallback {
    private static final String TAG = "LiveDeeplinkHelper";

    /**
     * Created on the first getInstance call and reused, so every request goes through the same
     * callers, parsers and bundle.
     */
    private static LiveDeeplinkHelper instance;

    /**
     * Deeplink of the most recent fetch; parser callbacks read it only when a response arrives, so
     * a newer fetch replaces the model that an older pending response is checked against.
     */
    private VideoDeeplinkModel mVideoDeeplinkModel;


    private Context mContext;
    /**
     * A single bundle is handed to every caller and later passed to parseLast, which is how each
     * response reaches its parser.
     */
    private Bundle mBundle;

    //Live Show
    private GetLiveShowEpgListCaller mGetLiveShowEpgListCaller;
    private GetLiveShowEpgListParser mGetLiveShowEpgListParser;

    //live hub
    private GetSingleLiveHubCaller mGetSingleLiveHubCaller;
    private GetSingleLiveHubParser mGetSingleLiveHubParser;

    //koc vod
    private GetSingleKocVodPostCaller mGetSingleKocVodPostCaller;
    private GetSingleKocVodPostParser mGetSingleKocVodPostParser;

    private LiveDeeplinkHelper() {
        setupApi();
    }

    public static LiveDeeplinkHelper getInstance() {
        if (instance == null) {
            instance = new LiveDeeplinkHelper();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    private void setupApi() {
        mBundle = new Bundle();

        // LIVE SHOW

        mGetLiveShowEpgListCaller = new GetLiveShowEpgListCaller(mBundle);
        mGetLiveShowEpgListCaller.setCallerCallback(this);

        mGetLiveShowEpgListParser = new GetLiveShowEpgListParser();
        mGetLiveShowEpgListParser.setCallback(new GetLiveShowEpgListParser.Callback() {
            @Override
            public void onSuccess(LiveShowEpgListDto liveShowEpgListDto) {
                // A missing DTO or EPG list ends the request with the failure event.
                if (liveShowEpgListDto == null || liveShowEpgListDto.getLiveHubEPG() == null) {
                    failAction();
                } else {
                    List<LiveShow> liveShowList = new ArrayList<>();

                    // Generate the EPG card slider list
                    if (HKTVLibHostConfig.LIVE_SHOW_CARD_SLIDER_MAX_NUMBER > 0) {
                        // The smaller of the limit and the list size; for example, with a limit of
                        // 5 and 3 EPG entries, only the 3 entries are inspected.
                        long max = (HKTVLibHostConfig.LIVE_SHOW_CARD_SLIDER_MAX_NUMBER
                                < liveShowEpgListDto.getLiveHubEPG().size())
                                ? HKTVLibHostConfig.LIVE_SHOW_CARD_SLIDER_MAX_NUMBER
                                : liveShowEpgListDto.getLiveHubEPG().size();

                        for (int i = 0; i < max; i++) {
                            // Only on-air entries among the first max are kept, and each one is
                            // tagged as a live hub show before it is added.
                            if (liveShowEpgListDto.getLiveHubEPG().get(i).isOnAir()) {
                                liveShowEpgListDto.getLiveHubEPG().get(i)
                                        .setLiveShowAppType(LiveShow.LiveShowAppType.LIVE_HUB);
                                liveShowList.add(liveShowEpgListDto.getLiveHubEPG().get(i));
                            }
                        }
                    }
                    if (liveShowList.size() > 0) {
                        for (int j = 0; j < liveShowList.size(); j++) {
                            // Matches by deeplink id with Objects.equals, so null ids compare
                            // without throwing; the first match wins.
                            if (Objects.equals(liveShowList.get(j).getDeeplinkId(), mVideoDeeplinkModel.getDeeplinkId())) {
                                LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto = new LiveShowEpgCardSliderModelDto();
                                // When a show is already selected, the view is replaced only if
                                // the show id differs, so linking to the show already playing
                                // leaves it untouched and broadcasts nothing.
                                if (ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto() != null &&
                                        ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto().getLiveShowEpgModelDto()
                                                != null && liveShowList.get(j) != null){
                                    if (!Objects.equals(ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto()
                                            .getLiveShowEpgModelDto().getShowId(), liveShowList.get(j).getShowId())) {
                                        liveShowEpgCardSliderModelDto.setLiveShowEpgModelDto(liveShowList.get(j));
                                        liveShowEpgCardSliderModelDto.setEpgLiveShowActionType(new EpgLiveShowActionType(EpgLiveShowActionType.TYPE_SHOW_FULL_SCREEN_OR_SMALL_SCREEN));
                                        ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
                                        ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(liveShowEpgCardSliderModelDto);
                                        HKTVLibEvent.getInstance().broadcastEvent(105);
                                    }
                                } else {
                                    liveShowEpgCardSliderModelDto.setLiveShowEpgModelDto(liveShowList.get(j));
                                    liveShowEpgCardSliderModelDto.setEpgLiveShowActionType(new EpgLiveShowActionType(EpgLiveShowActionType.TYPE_SHOW_FULL_SCREEN_OR_SMALL_SCREEN));
                                    ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
                                    ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(liveShowEpgCardSliderModelDto);
                                    HKTVLibEvent.getInstance().broadcastEvent(105);
                                }
                                // Returning here skips the failAction below, which runs only when
                                // no collected entry matched the deeplink id.
                                return;
                            }
                        }

                        failAction();
                    } else {
                        failAction();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                failAction();
            }
        });

        // LIVE HUB

        mGetSingleLiveHubCaller = new GetSingleLiveHubCaller(mBundle);
        mGetSingleLiveHubCaller.setCallerCallback(this);


        mGetSingleLiveHubParser = new GetSingleLiveHubParser();
        mGetSingleLiveHubParser.setCallback(new GetSingleLiveHubParser.Callback() {
            @Override
            public void onSuccess(LiveShowSingleLiveHubDto liveShowSingleLiveHubDto) {
                // A live hub show is applied only when it has a non-empty streaming URL and the
                // content container exists; otherwise the failure event is sent.
                if (liveShowSingleLiveHubDto != null && liveShowSingleLiveHubDto.getLiveShow() != null &&
                        !com.talterio.android.hktvlib.bg.utils.commons.StringUtils.isNullOrEmpty(liveShowSingleLiveHubDto.getLiveShow().getStreamingUrl())
                        && ContainerUtils.S_CONTENT_CONTAINER != null) {

                    // The current live show view is removed before the new selection is set, so
                    // only one show view is active.
                    ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
                    LiveShow liveShow = liveShowSingleLiveHubDto.getLiveShow();
                    liveShow.setLiveShowAppType(LiveShow.LiveShowAppType.LIVE_HUB);
                    LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto = new LiveShowEpgCardSliderModelDto();
                    liveShowEpgCardSliderModelDto.setLiveShowEpgModelDto(liveShow);
                    liveShowEpgCardSliderModelDto.setEpgLiveShowActionType(new EpgLiveShowActionType(EpgLiveShowActionType.TYPE_SHOW_FULL_SCREEN_OR_SMALL_SCREEN));
                    ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(liveShowEpgCardSliderModelDto);
                    HKTVLibEvent.getInstance().broadcastEvent(105);
                } else {
                    failAction();
                }
            }

            @Override
            public void onFailure(Exception e) {
                failAction();
            }
        });


        //KOC Vod

        mGetSingleKocVodPostCaller = new GetSingleKocVodPostCaller(mBundle);
        mGetSingleKocVodPostCaller.setCallerCallback(this);

        mGetSingleKocVodPostParser = new GetSingleKocVodPostParser();
        mGetSingleKocVodPostParser.setCallback(new GetSingleKocVodPostParser.Callback() {
            @Override
            public void onSuccess(KocVodSingleDto kocVodSingleDto) {
                // The KOC VOD model is converted into a LiveShow and, unlike the live hub paths,
                // gets no action type and announces itself with event 106.
                if (kocVodSingleDto != null && kocVodSingleDto.getKocVod() != null) { // if dto & kocVod is not null
                    DataModelConverter dataModelConverter = new DataModelConverter();
                    ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
                    LiveShow liveShow = dataModelConverter.convertDataModelKocVodDataToLiveShowModel(kocVodSingleDto.getKocVod());
                    LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto = new LiveShowEpgCardSliderModelDto();
                    liveShowEpgCardSliderModelDto.setLiveShowEpgModelDto(liveShow);
                    // Taken from the deeplink model stored by the fetch; a null destination leaves
                    // the DTO's own value unchanged.
                    String targetDestination = mVideoDeeplinkModel.getTargetDestination();
                    if (targetDestination != null) {
                        liveShowEpgCardSliderModelDto.setTargetDestination(targetDestination);
                    }
                    ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(liveShowEpgCardSliderModelDto);
                    HKTVLibEvent.getInstance().broadcastEvent(106);
                } else {
                    failAction();
                }
            }

            @Override
            public void onFailure(Exception e) {
                failAction();
            }
        });
    }

    /**
     * App types other than LIVE_HUB and KOC_VOD, or a null model, start no request and send no
     * failure event, though the model is still stored.
     */
    public void fetch(LiveShow.LiveShowAppType liveShowAppType, VideoDeeplinkModel videoDeeplinkModel) {
        mVideoDeeplinkModel = videoDeeplinkModel;
        if (liveShowAppType == LiveShow.LiveShowAppType.LIVE_HUB) {
            if (mGetSingleLiveHubCaller != null && videoDeeplinkModel != null) {
                mGetSingleLiveHubCaller.fetch(videoDeeplinkModel.getDeeplinkId());
            }
        } else if (liveShowAppType == LiveShow.LiveShowAppType.KOC_VOD) {
            if (mGetSingleKocVodPostCaller != null && videoDeeplinkModel != null) {
                // The KOC VOD request also carries the token from JWTUtils.getKOCJWT.
                mGetSingleKocVodPostCaller.fetch(videoDeeplinkModel.getDeeplinkId(), JWTUtils.getKOCJWT());
            }
        }
    }

    // HKTV CALLER CALLBACK

    @Override
    public void onSuccess(HKTVCaller hktvCaller) {
        // The finished caller is identified with equals, and the matching parser then parses the
        // shared bundle and reports through its own callback; an unrecognised caller is ignored.
        if (hktvCaller.equals(mGetLiveShowEpgListCaller)) {
            if (mGetLiveShowEpgListParser != null) {
                mGetLiveShowEpgListParser.parseLast(mBundle);
            }
        } else if (hktvCaller.equals(mGetSingleKocVodPostCaller)) {
            if (mGetSingleKocVodPostParser != null) {
                mGetSingleKocVodPostParser.parseLast(mBundle);
            }
        } else if (hktvCaller.equals(mGetSingleLiveHubCaller)) {
            if (mGetSingleLiveHubParser != null) {
                mGetSingleLiveHubParser.parseLast(mBundle);
            }
        }
    }


    @Override
    public void onFailure(HKTVCaller hktvCaller, Exception e) {
        // Any caller's failure gets the same handling, with no check of which request failed.
        e.printStackTrace();
        failAction();
    }

    /**
     * Broadcasts event 10024, the single failure signal used by every error path in this class.
     */
    public void failAction() {
        HKTVLibEvent.getInstance().broadcastEvent(10024);
    }
}

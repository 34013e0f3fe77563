/*
 * Shows one category of inbox messages as a list that loads more pages as the user scrolls, with
 * an optional promotional banner, and lets the user open, mark read and delete messages.
 * onCreateView binds the views and calls initView. initView reads the category, builds every
 * caller/parser pair on the shared mBundle, wires up the adapter and scroll listener, and requests
 * the first page. Each caller reports back through onSuccess or onFailure here, which passes the
 * result to the matching parser, whose callback then updates the list. Reads and removals change
 * the local list first and notify the server afterwards, while mRemovedCount and currentPage
 * together decide which page the next request asks for.
 */
package com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.hss.MessageReadCaller;
import com.talterio.android.hktvlib.bg.caller.hss.MessageRemoveCaller;
import com.talterio.android.hktvlib.bg.caller.hss.MessagesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMabsBannerCaller;
import com.talterio.android.hktvlib.bg.dto.occ.GetMabsBannerDto;
import com.talterio.android.hktvlib.bg.enums.MabsBannerEnum;
import com.talterio.android.hktvlib.bg.objects.hss.Message;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.hss.MessageReadParser;
import com.talterio.android.hktvlib.bg.parser.hss.MessageRemoveParser;
import com.talterio.android.hktvlib.bg.parser.hss.MessagesParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMabsBannerParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.ui.adapters.MessageCenterRevampAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.util.List;

import com.facebook.imagepipeline.image.ImageInfo;

public class MessageCenterRevampDetailFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback{
    /**
     * Number of messages requested per page; also used to turn a count of removed messages into
     * the number of pages to step back.
     */
    private static final int PAGESIZE = 10;
    /**
     * Arguments key whose value becomes category, which selects the messages, the banner zone and
     * the analytics names.
     */
    public static String BUNDLE_CATEGORY = "BUNDLE_CATEGORY";

    private View inBannerLayout;

    Bundle mBundle;
    String category = "";
    int currentPage = 0;
    protected boolean mCalled = false;
    boolean enableRemoveCell = true;
    List<Message> messageList = null;
    String TAG = "MessageCenterRevampDetailFragment";
    Listener mListener;

    @BindView(R.id.rvMessageCenterRevampDetail)
    RecyclerView rv;
    @BindView(R.id.llEmpty)
    LinearLayout llemptyView;
    MessageCenterRevampAdapter messageCenterRevampAdapter;
    MessageReadParser messageReadParser;
    MessageRemoveParser messageRemoveParser;
    MessagesParser messagesParser;
    MessageReadCaller messageReadCaller;
    MessageRemoveCaller messageRemoveCaller;
    MessagesCaller messagesCaller;
    GetMabsBannerParser getMabsBannerParser;
    GetMabsBannerCaller getMabsBannerCaller;
    /**
     * isContentReady marks that a page with messages arrived while currentPage was 0, and
     * isNoContentReady that a page arrived empty; setBannerDisplay pairs either flag with
     * isMabsBannerReady to decide where the banner goes.
     */
    private boolean isContentReady, isNoContentReady;

    private SimpleDraweeView ivMabsBanner;
    private GetMabsBannerDto.MabsBanner mabsBanner;
    /**
     * Set only by the banner parser callback, so the banner is placed only after the banner
     * request succeeds, whichever response comes first.
     */
    private boolean isMabsBannerReady = false;

    String GAScreenNameEnd = "_message";

    /**
     * Requests the next page for category. currentPage counts pages already loaded, so it is
     * normally the next page index. After removals the list has shifted up, so the request steps
     * back to the last loaded page and one more page per full PAGESIZE removed: currentPage 3 with
     * 12 removals gives 3 - 1 - 1 = page 1. The banner is requested only along with page 0.
     */
    public void fetchData() {
        // step back over pages shifted by removed messages
        int page = (mRemovedCount > 0)
                ? currentPage - 1 - (mRemovedCount / PAGESIZE)
                : currentPage;
        // currentPage is moved back to the requested page so that the increment in the messages
        // success callback leaves it at page + 1.
        currentPage = page;
        messagesCaller.fetch(page, PAGESIZE, category);
        // Cleared right after the request, so the next call pages forward normally unless more
        // messages are removed.
        mRemovedCount = 0;
        if(page == 0)
            getMabsBannerCaller.fetch(MabsBannerEnum.HSS_MABS_BANNER_PREFIX.getZoneName(category));
    }

    /**
     * Reads the category argument; when arguments exist but lack the key, getString returns null,
     * which replaces the default empty string.
     */
    public void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null){
            category = bundle.getString(BUNDLE_CATEGORY);
        }
    }

    /**
     * The category doubles as the analytics screen name.
     */
    @Override
    public String getGAScreenName() {
        return category;
    }

    public int getLayout() {
        return R.layout.fragment_message_center_revamp_detail;
    }

    /**
     * Swaps the list for the empty-state layout; called when a page arrives with no messages.
     */
    public void handleNoMessage() {
        llemptyView.setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);
    }

    /**
     * Order matters here: category must be read before setupAPI and fetchData use it, and the
     * adapter must be attached before the first fetch because the messages callback writes into
     * it. messageList is null at this point, so the adapter starts without data.
     */
    public void initView() {
        getBundle();
        setupAPI();
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(llm);
        messageCenterRevampAdapter = new MessageCenterRevampAdapter();
        messageCenterRevampAdapter.setData(messageList);
        messageCenterRevampAdapter.setEnableRemoveCell(enableRemoveCell);
        messageCenterRevampAdapter.setListener(new MessageCenterRevampAdapter.Listener() {
            @Override
            public void onBannerClick(GetMabsBannerDto.MabsBanner banner) {
                goDeeplinkPage(banner.getClickThroughUrl());
                pingGABannerClick(banner);
            }

            @Override
            public void onBannerImpression(GetMabsBannerDto.MabsBanner banner) {
                pingGABannerImpression(banner);
            }

            @Override
            public void onClick(Message message) {
                messageCenterCellOnClick(message);
                // The event label joins the message sub-type code and url with a pipe.
                String subTypeCodeUrl = message.subTypeCode + "|" + message.url;
                GTMUtils.pingEvent(getActivity(), "message_center", category + "_read", subTypeCodeUrl, 0L);
            }

            @Override
            public void onDrawed(Message message) {
                if (mListener != null)
                    mListener.onViewDrawed(message);
            }

            @Override
            public void onRemove(Message message) {
                // The counter is bumped so the next fetchData steps back over the page positions
                // this removal freed.
                removeMessage(message);
                mRemovedCount++;
                String subTypeCodeUrl = message.subTypeCode + "|" + message.url;
                GTMUtils.pingEvent(getActivity(), "message_center", category + "_delete", subTypeCodeUrl, 0L);
            }
        });

        rv.setAdapter(messageCenterRevampAdapter);

        HKTVRecyclerViewScrollListener scrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
                // mCalled blocks repeated scroll events from starting overlapping page requests.
                // It is reset when a page request succeeds or fails.
                if (!mCalled) {
                    mCalled = true;
                    if (messageCenterRevampAdapter != null) {
                        messageCenterRevampAdapter.notifyDataSetChanged();
                    }
                    // Stops paging once the parser has loaded as many messages as the server total
                    // it reported.
                    if (messagesParser.getCount() < messagesParser.getTotal()) {
                        fetchData();
                    }
                }
            }

            @Override
            public void onShouldHideBTT() {

            }

            @Override
            public void onShouldShowBTT() {

            }
        }, ScreenUtils.getScreenHeight());
        scrollListener.setParallaxToggleMenu(true);
        scrollListener.setOffSet(2);
        rv.addOnScrollListener(scrollListener);

        fetchData();
    }

    /**
     * Opens the message's link, if it has one, then marks an unread message as read. Links of the
     * MessageCentre type are ignored, so a message pointing back to the message centre does not
     * navigate; undefined links are skipped too.
     */
    public void messageCenterCellOnClick(Message message) {
        if (!StringUtils.isNullOrEmpty(message.url)) {
            DeeplinkParser dp = DeeplinkParser.Parse(message.url);
            DeeplinkExecutor de = DeeplinkExecutor.Create(getActivity(), dp);
            de.setIgnoreTypes(DeeplinkType.MessageCentre);
            if (dp.isDefined() && !de.ignored())
                de.setAllowExternalBrowser(true).execute();
        }
        if (!message.read)
            readMessage(message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        ButterKnife.bind(this, view);
        inBannerLayout = view.findViewById(R.id.inBannerLayout);
        this.ivMabsBanner = inBannerLayout.findViewById(R.id.ivMabsBanner);
        initView();
        return view;
    }

    @Override
    public void onFailure(HKTVCaller source, Exception exception) {
        exception.printStackTrace();
        setProgressBar(false);
        if (source.equals(messagesCaller))
            mCalled = false;
        if(!source.equals(getMabsBannerCaller))
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    @Override
    public void onSuccess(HKTVCaller source) {
        if (source.equals(messagesCaller))
            messagesParser.parseLast(mBundle);
        else if (source.equals(messageReadCaller))
            messageReadParser.parseLast(mBundle);
        else if (source.equals(messageRemoveCaller))
            messageRemoveParser.parseLast(mBundle);
        else if (source.equals(getMabsBannerCaller))
            getMabsBannerParser.parseLast(mBundle);
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
        if (null != ivMabsBanner && null != ivMabsBanner.getController()
                && null != ivMabsBanner.getController().getAnimatable()) {
            ivMabsBanner.getController().getAnimatable().stop();
        }
    }

    @Override
    public void onWillShow() {
        super.onWillShow();

        if (null != ivMabsBanner && null != ivMabsBanner.getController()
                && null != ivMabsBanner.getController().getAnimatable()) {
            ivMabsBanner.getController().getAnimatable().start();
        }
    }

    /**
     * Updates the local list through the parser first so the cell shows as read at once, then
     * tells the server. A server failure only shows a toast and does not revert the list.
     */
    public void readMessage(Message message) {
        List<Message> messages = messagesParser.readItem(message);
        messageCenterRevampAdapter.setData(messages);
        messageCenterRevampAdapter.notifyDataSetChanged();
        messageReadCaller.fetch(message.messageId);
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    /**
     * Messages removed since the last page request; fetchData consumes and resets it.
     */
    int mRemovedCount = 0;

    /**
     * Follows the same local-first pattern as readMessage: the row disappears before the server
     * confirms the removal.
     */
    private void removeMessage(Message message) {
        List<Message> messages = messagesParser.removeItem(message);
        messageCenterRevampAdapter.setData(messages);
        messageCenterRevampAdapter.notifyDataSetChanged();
        messageRemoveCaller.fetch(message.messageId);
    }

    /**
     * Creates mBundle once and shares it with all four callers and parsers, registering this
     * fragment as each caller's callback. The read and remove success callbacks do nothing because
     * the list was already updated locally.
     */
    public void setupAPI() {
        if (mBundle == null)
            mBundle = new Bundle();

        setupMessageAPI();

        messageReadCaller = new MessageReadCaller(mBundle);
        messageReadCaller.setCallerCallback(this);
        messageReadParser = new MessageReadParser();
        messageReadParser.setCallback(new MessageReadParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(boolean isSuccess, int total) {

            }
        });

        messageRemoveCaller = new MessageRemoveCaller(mBundle);
        messageRemoveCaller.setCallerCallback(this);
        messageRemoveParser = new MessageRemoveParser();
        messageRemoveParser.setCallback(new MessageRemoveParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(boolean isSuccess, int total) {

            }
        });

        getMabsBannerCaller = new GetMabsBannerCaller(mBundle);
        getMabsBannerCaller.setCallerCallback(this);
        getMabsBannerParser = new GetMabsBannerParser();
        getMabsBannerParser.setCallback(new GetMabsBannerParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                // A failed banner parse leaves the banner unplaced; the list is unaffected.
                isMabsBannerReady = false;
                LogUtils.e(TAG, "Get Mabs Banner Parser fail: " + exception.toString());
            }

            @Override
            public void onSuccess(GetMabsBannerDto.MabsBanner mabsBanner) {
                // Stored on the fragment so setBannerDisplay and the banner views can use it.
                MessageCenterRevampDetailFragment.this.mabsBanner = mabsBanner;
                isMabsBannerReady = true;
                setBannerDisplay();
            }
        });
    }

    /**
     * The messages parser's returned list replaces the adapter's data. Its total is passed to the
     * adapter and also decides when scroll paging stops.
     */
    public void setupMessageAPI() {
        messagesCaller = new MessagesCaller(mBundle);
        messagesCaller.setCallerCallback(this);
        messagesParser = new MessagesParser();
        messagesParser.setCallback(new MessagesParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                // Clearing mCalled lets the next scroll trigger retry the page.
                mCalled = false;
            }

            @Override
            public void onSuccess(List<Message> messages) {
                mCalled = false;
                // A null or empty page switches to the empty-state view, and currentPage is not
                // advanced.
                if (messages == null || messages.isEmpty()) {
                    isNoContentReady = true;
                    handleNoMessage();
                } else {
                    // Only a success for page 0 marks content as ready, so the banner header is
                    // attached with the first page rather than with every later page.
                    isContentReady = (currentPage == 0);
                    messageCenterRevampAdapter.setData(messages);
                    messageCenterRevampAdapter.setTotalItem(messagesParser.getTotal());
                    messageCenterRevampAdapter.notifyDataSetChanged();
                    currentPage++;
                    llemptyView.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                    isNoContentReady = false;
                }
                // Runs after both empty and non-empty pages, so a banner that arrived earlier gets
                // placed now.
                setBannerDisplay();
            }
        });

    }

    /**
     * Does nothing for an empty link or when the fragment is detached. Unlike message clicks, no
     * deeplink type is ignored here.
     */
    private void goDeeplinkPage(String deeplink) {
        if (!StringUtils.isNullOrEmpty(deeplink)) {
            if (getActivity() == null)
                return;

            DeeplinkParser dp = DeeplinkParser.Parse(deeplink);

            DeeplinkExecutor.Create(getActivity(), dp)
                    .setAllowExternalBrowser(true)
                    .execute();
        }
    }

    /**
     * Sends the banner click to GTM, both as an event and as an ecommerce promotion click, and to
     * Kafka; nothing is sent when the banner has no click-through link. The label is mabs_ plus
     * the ref id, or mabs_false when there is no ref id.
     */
    private void pingGABannerClick(GetMabsBannerDto.MabsBanner mabsBanner) {
        String deepLink = mabsBanner.getClickThroughUrl();
        if (!StringUtils.isNullOrEmpty(deepLink)) {
            if (getActivity() == null)
                return;
            GTMUtils.gaEventBuilder(category + "_banner")
                    .setCategoryId("message_center").setLabelId(
                            StringUtils.isNullOrEmpty(mabsBanner.getMabsRefId()) ? "mabs_false" : "mabs_" + mabsBanner.getMabsRefId(),
                            StringUtils.getFirstNonEmptyString(deepLink, "NA"))
                    .ping(getActivity());

            // This local category shadows the field; this.category is the message category.
            String category = StringUtils.join(
                    "_",
                    "message_center",
                    this.category,
                    "banner");
            // The banner's alt text, or empty when there is no image or no alt text; used as the
            // fallback promotion name.
            String name = (mabsBanner.getImage() == null || StringUtils.isNullOrEmpty(mabsBanner.getImage().altText))
                    ? "" : mabsBanner.getImage().altText;
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, category)
                    .addPromotion(StringUtils.getFirstNonEmptyString(deepLink, "NA"),
                            StringUtils.getFirstNonEmptyString(mabsBanner.getMabsRefId(), name, "mabs_false"),
                            "top")
                    .ping(getActivity());

            KafkaUtils.pingPromotion(getActivity(), false, category, "",
                    KafkaUtils.getItemsForSingleItemPromotion(name, 0, mabsBanner.getMabsRefId(), deepLink));
        }
    }

    /**
     * Reports a banner view to GTM and Kafka with the same category and naming as
     * pingGABannerClick; the Kafka flag is true here and false for clicks.
     */
    private void pingGABannerImpression(GetMabsBannerDto.MabsBanner mabsBanner) {
        if (getActivity() == null)
            return;

        String category = StringUtils.join(
                "_",
                "message_center",
                this.category,
                "banner");
        String name = (mabsBanner == null || mabsBanner.getImage() == null || StringUtils.isNullOrEmpty(mabsBanner.getImage().altText))
                ? "" : mabsBanner.getImage().altText;
        String deepLink = (mabsBanner == null || StringUtils.isNullOrEmpty(mabsBanner.getClickThroughUrl()))
                ? "" : mabsBanner.getClickThroughUrl();
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, category)
                .addPromotion(StringUtils.getFirstNonEmptyString(deepLink, "NA"),
                        StringUtils.getFirstNonEmptyString(mabsBanner.getMabsRefId(), name, "mabs_false"),
                        "top")
                .ping(getActivity());

        KafkaUtils.pingPromotion(getActivity(), true, category, "",
                KafkaUtils.getItemsForSingleItemPromotion(name, 0, mabsBanner.getMabsRefId(), deepLink));
    }

    /**
     * Called from both the messages and the banner callbacks, so it acts only once both responses
     * have arrived. With messages, the banner becomes the adapter's header row; with an empty
     * list, it is shown in the standalone inBannerLayout.
     */
    private void setBannerDisplay() {
        if(isContentReady && isMabsBannerReady)
            setHeaderView(rv, mabsBanner);
        else if (isNoContentReady && isMabsBannerReady)
            setMabsBanner();
    }

    /**
     * The header is inflated with rv as its parent but not attached, leaving its placement to the
     * adapter.
     */
    private void setHeaderView(RecyclerView rv, GetMabsBannerDto.MabsBanner mabsBanner){
        if (getActivity() == null)
            return;

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.element_mabs_banner, rv, false);

        messageCenterRevampAdapter.setHeaderView(header, mabsBanner);
    }

    /**
     * Used for the empty-state case. A null banner hides the layout. Otherwise the image loads if
     * its url is non-empty; a load failure hides the layout, and a successful load counts as an
     * impression. The layout is made visible whenever a banner exists, even without an image.
     */
    private void setMabsBanner() {
        if(mabsBanner != null){
            ImageComponent imageComponent = mabsBanner.getImage();
            if(imageComponent != null) {
                String imgUrl = OCCUtils.getImageLink(imageComponent.getUrl());
                String deeplink = mabsBanner.getClickThroughUrl();

                if (!StringUtils.isNullOrEmpty(imgUrl)) {
                    HKTVImageUtils.loadImage(imgUrl, ivMabsBanner, new HKTVImageLoader.DraweeViewImageListener() {
                        @Override
                        public void onImageFailed(String imageName) {
                            inBannerLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onImageLoaded(String imageName, ImageInfo imageInfo) {
                            pingGABannerImpression(mabsBanner);
                        }
                    });
                }

                // The click handler covers the whole layout: it opens the banner link and reports
                // the click.
                inBannerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goDeeplinkPage(deeplink);
                        pingGABannerClick(mabsBanner);
                    }
                });
            }
            inBannerLayout.setVisibility(View.VISIBLE);
        }else{
            inBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the host to learn when the adapter has drawn a message cell.
     */
    public interface Listener {
        public void onViewDrawed(Message message);
    }
}

package com.talterio.android.hktvmall.main

import android.app.Application
import android.util.SparseArray
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.talterio.android.hktvlib.bg.network.HttpClient
import com.talterio.android.hktvlib.bg.network.HttpCookies
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils
import com.talterio.android.hktvlib.bg.utils.commons.MadEventDetector
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.bg.createHttpClient
import com.talterio.android.hktvmall.bg.createKocHttpClient
import com.talterio.android.hktvmall.bg.createOccHttpClient
import com.talterio.android.hktvmall.bg.hotel.client.createHhmsKtorHttpClient
import com.talterio.android.hktvmall.bg.hotel.client.createHotelPersonalizationKtorHttpClient
import com.talterio.android.hktvmall.bg.koc.repository.KocRepository
import com.talterio.android.hktvmall.bg.koc.service.KocService
import com.talterio.android.hktvmall.bg.occ.repository.OccRepository
import com.talterio.android.hktvmall.bg.repository.addOnOrder.cart.CartRepository
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackRepository
import com.talterio.android.hktvmall.bg.repository.componentpage.ComponentPageRepository
import com.talterio.android.hktvmall.bg.repository.landing.LandingRepository
import com.talterio.android.hktvmall.bg.repository.liveshow.LiveShowService
import com.talterio.android.hktvmall.bg.repository.liveshow.LiveStreetRepository
import com.talterio.android.hktvmall.bg.repository.product.CommunityRepository
import com.talterio.android.hktvmall.bg.repository.product.ProductRepository
import com.talterio.android.hktvmall.bg.repository.promotion.PromotionRepository
import com.talterio.android.hktvmall.bg.repository.recommendation.RecentlyViewedProductRepository
import com.talterio.android.hktvmall.bg.repository.user.UserRepository
import com.talterio.android.hktvmall.bg.service.CartService
import com.talterio.android.hktvmall.bg.service.CommunityService
import com.talterio.android.hktvmall.bg.service.EverutsService
import com.talterio.android.hktvmall.bg.service.OccService
import com.talterio.android.hktvmall.bg.service.solnobex.RecommService
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService
import com.talterio.android.hktvmall.bg.service.solnobex.personalization.SolnobexPersonalizationService
import com.talterio.android.hktvmall.bg.utils.CacheVideoUtils
import com.talterio.android.hktvmall.bg.utils.UnhandledExceptionUtils
import com.talterio.android.hktvmall.ui.fragments.videos.VideoFragment
import com.talterio.android.hktvmall.ui.utils.CrashlyticsManager
import com.talterio.android.hktvmall.ui.utils.FirebaseCrashlyticsManager
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils
import com.talterio.android.hktvmall.ui.views.pedrovgs.DraggablePanel

/**
 * The application: it sets up the base library, the HTTP clients, services and repositories that
 * the screens share, and holds the app-wide state (the video panel, the click guard, the GA
 * trackers, the SKU thumbnail video cache).
 */
class HKTVmall : Application() {

    companion object {
        private const val TAG = "HKTVmall"

        /**
         * The push registration id; PushServices sends it to the push server once it is known.
         */
        @JvmField
        var GcmRegistrationId: String? = null

        private lateinit var instance: HKTVmall

        /**
         * One guard for the whole app: a second click within 750 ms of the last one is refused.
         */
        private val clickEventDetector = MadEventDetector(TAG, 1, 750, null)

        /**
         * Static: held for the whole process until it is set back to null.
         */
        private var draggablePanel: DraggablePanel? = null

        private var videoFragment: VideoFragment? = null

        @JvmStatic
        fun getInstance(): HKTVmall = instance

        @JvmStatic
        fun getClickEventDetector(): MadEventDetector = clickEventDetector

        @JvmStatic
        fun getDraggablePanel(): DraggablePanel? = draggablePanel

        /**
         * Set by the panel fragment once its view holds the panel, before the video fragment
         * inside it creates its view.
         */
        @JvmStatic
        fun setDraggablePanel(panel: DraggablePanel?) {
            draggablePanel = panel
        }

        @JvmStatic
        fun getVideoFragment(): VideoFragment? = videoFragment

        @JvmStatic
        fun setVideoFragment(fragment: VideoFragment?) {
            videoFragment = fragment
        }
    }

    /**
     * Set by the splash screen when the start-up calls are done.
     */
    var isInitialed: Boolean = false

    var isScanningBarcode: Boolean = false

    private val gaTrackers = SparseArray<Tracker>()

    /**
     * Read and written only inside the synchronized getter, which keeps a second SimpleCache from
     * being made for the same folder; SimpleCache throws on that.
     */
    private var skuThumbnailVideoCache: SimpleCache? = null

    /**
     * Made on first access; by lazy is synchronized, so there is one client even when threads
     * race.
     */
    val fusedLocationProviderClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(this)
    }

    /**
     * Likewise one manager, made on first access.
     */
    val crashlyticsManager: CrashlyticsManager by lazy { FirebaseCrashlyticsManager() }

    /**
     * Set only in onCreate; reading one earlier, as from a ContentProvider, which starts before
     * onCreate, throws.
     */
    lateinit var module: HKTVmallModule
    lateinit var solnobexEcomService: SolnobexEcomService
    internal lateinit var cartRepository: CartRepository
    lateinit var cashbackRepository: CashbackRepository
    lateinit var productRepository: ProductRepository
    lateinit var occRepository: OccRepository
    lateinit var recentlyViewedProductRepository: RecentlyViewedProductRepository
    lateinit var liveStreetRepository: LiveStreetRepository
    lateinit var kocRepository: KocRepository
    lateinit var userRepository: UserRepository
    lateinit var landingRepository: LandingRepository
    lateinit var componentPageRepository: ComponentPageRepository
    lateinit var communityRepository: CommunityRepository
    lateinit var promotionRepository: PromotionRepository

    /**
     * Order matters: the cookie store feeds the clients, the clients feed the services, and the
     * services feed the repositories.
     */
    override fun onCreate() {
        super.onCreate()
        // Set first: getInstance() throws until this line has run.
        instance = this
        // The package name names the preference files of the base library and the app.
        HKTVLib.init(this, packageName)
        // Registered before the image and network setup below, so a crash in them reaches this
        // handler.
        UnhandledExceptionUtils.registerUncaughtExceptionHandler()
        // The build ships Fresco's Java memory chunks (memory-type-java), not its native ones.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build())
        HKTVImageUtils.initial(this)

        // The ktor clients keep their cookies in the same store as the base library's
        // HttpURLConnection calls, so a login made by either is seen by both.
        val cookieStore = HttpClient.cookieManager.cookieStore as HttpCookies
        // One Json setup shared by both hotel clients.
        val json = JsonCreator.defaultJson()
        val ktorClient = createHttpClient(cookieStore)
        val occKtorClient = createOccHttpClient(cookieStore)
        val kocKtorClient = createKocHttpClient(cookieStore)
        // getDatabase only builds the Room object; the file is opened by the first query, not
        // here.
        module = HKTVmallModule(
            ktorClient,
            occKtorClient,
            kocKtorClient,
            createHhmsKtorHttpClient(cookieStore, json),
            createHotelPersonalizationKtorHttpClient(cookieStore, json),
            DatabaseProvider.getDatabase(this),
            HKTVmallDataStore
        )

        // OccService, KocService and SolnobexEcomService are each made once and shared by every
        // repository below.
        val occService = OccService(occKtorClient)
        val kocService = KocService(kocKtorClient)
        // The device id is read once, at start-up.
        solnobexEcomService = SolnobexEcomService(occKtorClient, CommonUtils.getDeviceId(this))
        cartRepository = CartRepository(CartService(occKtorClient), solnobexEcomService, occService)
        cashbackRepository = CashbackRepository(solnobexEcomService)
        productRepository = ProductRepository(
            SolnobexPersonalizationService(ktorClient),
            occService,
            solnobexEcomService,
            RecommService(ktorClient)
        )
        occRepository = OccRepository(occService)
        recentlyViewedProductRepository = RecentlyViewedProductRepository(occService)
        liveStreetRepository = LiveStreetRepository(LiveShowService(ktorClient))
        kocRepository = KocRepository(kocService)
        userRepository = UserRepository(occService, solnobexEcomService, kocService, HKTVmallDataStore)
        landingRepository = LandingRepository(occService)
        componentPageRepository = ComponentPageRepository(solnobexEcomService)
        communityRepository = CommunityRepository(CommunityService(occKtorClient))
        // The voucher service sends its own bearer key, so it goes on the plain client.
        promotionRepository = PromotionRepository(solnobexEcomService, EverutsService(ktorClient))
    }

    /**
     * GA trackers by their resource id, made on first use by GAUtils and kept for the process.
     */
    fun getGATrackers(): SparseArray<Tracker> = gaTrackers

    /**
     * The cache of SKU thumbnail videos, opened on first use; one SimpleCache may hold its folder.
     */
    @Synchronized
    fun getSkuThumbnailVideoCache(): SimpleCache =
        skuThumbnailVideoCache ?: CacheVideoUtils.createCache(this).also { skuThumbnailVideoCache = it }
}

/*
 * Stand-in for the shop's servers (config host and OCC web services), for runs and tests on this
 * machine only. The real servers can't be had; this one keeps its data in memory and answers the
 * requests the start (SplashActivity) and MainActivity's first tab send.
 *
 * Run: java stubs/StandInServer.java <port> [clientId clientSecret]
 * It listens on 127.0.0.1 only (and on the sub-apps' loopback addresses, below). The app is pointed at it by the "DEBUG_CONFIG" preference
 * (HKTVmallPreference.KEY_DEBUG_CONFIG) set to http://127.0.0.1:<port>/config/config-local.json.
 *
 * Endpoints (paths below the OCC prefix come from the config document this server hands out):
 *   GET  /config/config-local.json                         config document (host config fields)
 *   POST /hktvwebservices/oauth/token?type=c|p|r           token: client credentials, password, refresh
 *   GET  /hktvwebservices/v1/hktv/users/current            account of the token's user
 *   GET  /hktvwebservices/v1/hktv/system/variables         system config
 *   GET  /hktvwebservices/v1/hktv/system/localization      system localization (lang=en|zh)
 *   GET  /hktvwebservices/v1/hktv/home/overlay/shortcuts   home overlay shortcuts
 *   GET  /hktvwebservices/v1/hktv/landing/supermarket      supermarket landing (from the stores)
 *   GET  /hktvwebservices/v1/hktv/landing/supermarket/sku-promotion   one promotion's products
 * and, for the search service's client when -Dalgolia.host points at this server:
 *   POST /1/indexes/[*]/queries    several searches over the products (body {"requests":[{indexName, params}]})
 *   POST /1/indexes/{index}/query  one search (body {"params"})
 *   POST /1/events                 search click / conversion events, kept in memory
 * and, for the cases SDK configured with this server's base URL as its community URL (guest calls):
 *   GET  /services/data/v41.0/connect/communities                     the one community, whose siteUrl is that base URL
 *   POST /services/data/v41.0/sobjects/Case/quickActions/{action}     create-case quick action: stores {"record":{fields}}
 *   GET  /services/data/v41.0/query?q=SELECT ... FROM Case ...        the stored cases (with their latest feed item)
 *   GET  /services/data/v41.0/sobjects/Case/{id}                      one stored case
 *   GET  /services/data/v41.0/connect/communities/{id}/chatter/feeds/record/{caseId}/feed-elements   its feed, newest first
 *   POST /services/data/v41.0/connect/communities/{id}/chatter/feed-elements   a text post on a case ({subjectId, body})
 * and, for the hotel system (hhmsDomainUrl and hhmsToken of the config's hotelBookingAppConfig; bearer token, JSON bodies):
 *   POST /hhms/api/hktv/hotelList|hotelDetail|hotelAvail   hotels by area and guests, one hotel's description, its rooms' plans and prices
 * and, for the web part (the in-app browser and the web view pages, reporting a delivered product):
 *   GET  /pages/{name}                                   a web page of the shop (HTML, from the pages it holds)
 *   GET  .../report-sku/menu                             the report menu (no videos)
 *   GET  .../report-sku/products?orderCode=              an order's delivered products that can be reported, with the reasons
 *   POST .../report-sku/handle-detail   (form data={"data":[items]})   checks the items, holds them as a request: its handling
 *   POST .../report-sku/handle-submit   (form data={"data":{requestNumber, refundMethod}})   files the request: its case number
 *   GET  .../report-sku/history?orderCode=               the order's filed reports
 *   (its delivered order H2612100001 is amy.chan@example.com's, in her orders and order details; SHOW_REPORT_SKU on;
 *   a refund offers three methods, the config's DEFAULT_SELECT_REFUND_CODE picking the third)
 * and, for the image search (its base URL and path in the config document, its key in system/variables):
 *   POST /imagesearch/search            multipart picture: the products whose picture's colour is near its mean colour
 *   GET  /imagesearch/pictures/{code}.png   a product's picture
 * search:
 *   GET  /hktvwebservices/v1/hktv/landing/supermarket/mix-and-match-promotion   a mix-and-match page (none held: empty, total 0)
 *   GET  /hktvwebservices/v1/hktv/search/panel-widget      the search panel's widget (no express SKUs or markets held)
 *   (the search service above: the products are the index hktvProduct's records; its filters attr:"value" and attributesToRetrieve apply)
 * and, for the account screens (the seeded shopper amy.chan@example.com, password Rice&Tea42):
 *   GET|POST /hktvwebservices/mapi/user/user_profile   the signed-in shopper's profile; POST stores an update form
 and, for the review part (COMMUNITY_BASE_URL is this server's /community/; review.ho@example.com placed order H2612110002):
 *   GET  /community/products/{code}/review-status | /reviews?current_page&page_size   a product's review counts and filter, its reviews
 *   GET  /community/review-tokens?order_code=|base_product_code=   the shopper's review tokens; GET /community/rating-contents   tags by rating
 *   GET  /community/orders/{order}/reviewable-products, /community/reviews/guidelines; POST /community/reviews   a review (needs a token)
 * and, for the pages landing (SOLNOBEX_ECOM's page_component_component) and the live hub (LIVE_SHOW_BASE_URL):
 *   GET  /hktvwebservices/mapi/page/component?pageCode&start&end   a component page's settings and components of the range
 *   GET  /liveshow/cardslider/epg?zoneIds&lang                     the live hub's shows of the zones, on air while their time runs
 *   GET  /hktvwebservices/v1/hktv/products/details?product_id=    a service deal's product with its options (serviceDealOption)
 * and, for the product page and the cart:
 *   GET  /hktvwebservices/v1/hktv/products/details?product_id=   one product (OCC_GET_PRODUCT)
 *   GET  /hktvwebservices/v1/hktv/products/mapi?productCode=     one product as {status, data} (SOLNOBEX_ECOM get_product)
 *   GET  /hktvwebservices/v1/hktv/cart                           the session's cart (anonymous: per token; user: per uid)
 *   POST /hktvwebservices/v1/hktv/cart/entries                   adds sku x quantity to that cart (stock checked)
 * and, for the signed-in user's account screens (wallet part; user wallet.user@example.com):
 *   GET  /hktvwebservices/mapi/user/malldollar_details   mall-dollar balance and statement page (status, issueReason, storePk, lastIncome/lastOutcome)
 *   GET  /hktvwebservices/mapi/user/malldollar_stores    the stores that granted mall dollars
 *   GET  /hss/message-center/messages                   a page of the user's messages (currentPage, pageSize, category)
 *   GET  /hss/message-center/types, /latest             the message types (inclUnreadType: all_message first); each type's latest messages
 * and, for the group chat (the chat hosts of the "chats" system variables; the chat token comes from chat/info):
 *   GET  /hktvwebservices/v1/hktv/chat/info      the logged-in user's chat user id and chat token
 *   POST /gc/users, PUT /gc/users/me, GET /gc/users/me   the chat user;  GET /gc/config/mqtt-jwt   its MQTT token and domain
 *   GET  /gc/chatrooms, /gc/chatrooms/{id}[/participants|/admins|/pinned-messages], /gc/chatrooms/{id}/messages
 *   POST /gc/chatrooms/{id}/participants (join), /gc/chatrooms/{id}/messages (send): their chat events go to the
 *        MQTT broker on 127.0.0.1:1883 when one runs (ChatroomTest starts Moquette)
 * and, for the express order page (express.wong@example.com's order E2612130001, its status history held in memory):
 *   GET  /hktvwebservices/v1/hktv/express/order-status/{orderCode}   the order's status, products and totals (its owner only)
 * and, for the account's e-wallet web page (WEBVIEW_ACCOUNT_PAYMENT, opened through WEBVIEW_OAUTH_LOGIN; wallet.user@example.com's e-wallet):
 *   GET  /hktvwebservices/v1/hktv/users/current/muid   the token's user's mall uid (OCC_MUID)
 *   GET  /hktvwebservices/v1/hktv/users/current/vip, /plus-membership   the user's VIP and Plus membership (OCC_VIP, OCC_PLUS_MEMBERSHIP)
 *   POST /web/oauth-login  (form userid, occ_token, URL)   starts a web session (cookie web-session) and redirects to URL
 *   GET  /web/my-account/e-wallet                      the web session's user's e-wallet balance and transactions (HTML)
 * and, for the order list (olivia.lee@example.com, password Parcel&Box7; orders and today's waybills held per user):
 *   GET  /hktvwebservices/v1/hktv/orders?processingCurrentPage&completedCurrentPage&pageSize   a page of each section asked for
 *   GET  /hktvwebservices/v1/hktv/express-entrance/today-waybills   the user's waybills delivered today (the express entrance)
 *   GET  /hktvwebservices/v1/hktv/orders/details?order_id=   one of the user's orders: number, date, payment status, totals, address
 * and, for the post page (KOC API at /koc/; share links https://localhost/post/{uuid}?target=mypage):
 *   GET  /koc/app/post/detail?uuid, /koc/app/post/comments?postUuid&publishedDateTime&pageSize   a post (author, text, images, likes, products), its comments
 *   POST /koc/app/post/comments {postUuid, content}, /koc/app/post/action {action: LIKE|DISLIKE, targetPostUuid}   (signed-in users)
 * and, for the other-user portal (share links https://localhost/user/{uuid}?target=mypage; the posts' authors):
 *   GET  /koc/app/user/{uuid}, /koc/app/user/{uuid}/posts?pageNo&pageSize&type   a KOC user's profile, a page of their posts
 * and, for my page's KOC sections (amy.chan@example.com's KOC profile u-amy-chan, her posts, followers and following):
 *   GET  /koc/app/social/me   the token's shopper's KOC profile (post, follower and following counts)
 *   GET  /koc/app/social/topic-groups?lang, /koc/app/social/posts?pageNo&pageSize&topicGroup   the topic groups, a page of a group's posts
 *   GET  /koc/app/social/users/{uuid}/followers|following?pageNo&pageSize   a page of a user's followers or followed users
 *   POST /koc/app/social/user-action {action: FOLLOW|UNFOLLOW, targetUserUuId}   the token's shopper follows or unfollows a user
 * and, for my page's savings, account settings and the More menu (amy.chan@example.com's vouchers):
 *   GET  /hktvwebservices/v1/hktv/users/current/vouchers?availableCurrentPage|unAvailableCurrentPage&pageSize   coupon codes
 *   GET  /hktvwebservices/v1/hktv/users/current/ecoupons|paid-vouchers?currentPage&pageSize   e-coupons, gift vouchers
 *   GET  /hktvwebservices/v1/hktv/users/current/edm, POST .../edm/update   promotion notification choices
 *   GET  /hktvwebservices/v1/hktv/users/current/linked-accounts, /product-reviews, /pos-status   lite-app linkages, the shopper's reviews, the account QR code
 *   GET  /pages/{tnc,privacy,contact,vip,store-locator,...}   the pages those entries open (in the web part's pages)
 and, for the hub (the menu bar's third tab; RECOMM_* point at this server's /recommendation/):
 *   GET  /recommendation/sku-recommendations?sku_id[&personalized_sku_id]&s   a viewed product's category-mates, its store's or brand's apart
 *   GET  /recommendation/product-briefs?sku_ids=a,b&s                        those products (the hub's cached recommendations)
 *   GET  /hktvwebservices/v1/hktv/users/current/personal-coupons             the shopper's activated coupons (the available coupon codes) and the tab's theme
 and, for the Plus membership page (HKTV_PLUS_MEMBERSHIP_PAGE, a /plus/member link that PlusMembershipWebViewFragment loads):
 *   GET  /pages/plus/member   the Plus membership page (in the web part's pages)
 * and, for the thankful stamp game (its map opened by links /thankful-stamp-game; the More menu's record page):
 *   GET  /hktvwebservices/v1/hktv/thankful-game/store-branches?lang   the stores whose branches give stamps, with each branch's address, hours, phone and position
 *   GET  /pages/thankful-game, /pages/thankful-game-record            the game page and the shopper's stamp record page
 * and, for the game links (the 2019 thankful game's /thankful-game-2019, the lucky draw's /lucky-draw-game, the mini
 *   game's /mini-game and the bubble game's /bubble-game links on this host, each opening its game's page over the screen):
 *   GET  /pages/thankful-2019, /pages/lucky-draw, /pages/mall-dollar-rain, /pages/bubble   the games' pages (in the web part's pages)
 * and, for the pilot groups (PAT_MY_PAGE, MY_LIST_REVAMP_PAT_GROUP, PDP_REVAMP_CUSTOMER_GROUP): users/current's customerGroup
 *   lists them for every account but ken.lau@example.com (password Noodle&Soup9), whose account tab is the More menu
 * and, for entries that a config value alone kept hidden (the More menu's rows, links, the cart's buttons):
 *   GET  /web/my-account/profile, /web/my-account/paid-vouchers   the web session's user's profile, gift vouchers (HTML, behind the web login)
 *   POST /hktvwebservices/v1/hktv/sharelists/create  (form joinCart=true)   a share list of the signed-in session's cart: {shareListCode}
 *   GET  /my-account/order/amend-delivery/{order}   the web session's user's order: its delivery arrangement (HTML, behind the web login)
 *   GET  /hktvwebservices/v1/hktv/users/current/referral-code   the signed-in user's referral code (made on first asking) and its share message
 *   POST /hktvwebservices/v1/hktv/search/report  (form user_email, comment, query)   a search report, kept; {statusCode} or the invalid fields
 *   GET  /web/my-account/address-book/add-promo-address   the add-an-address form, the web session's user's name and phone filled in
 *   GET  /hktvwebservices/v1/hktv/store-vouchers?searchKey={zone}&currentPage&pageSize   the zone's stores' vouchers to collect, with their products
 *   POST /hktvwebservices/v1/hktv/cart/entries/remove  (form skus=["code",...])   takes those products out of the session's cart
 *   GET  /hktv/en/pbi/{product}   a purchase-by-invitation link's page: the invited product, its name and price (HTML)
 *   GET  /web/my-account/insurance-order   the web session's user's insurance and extended-warranty orders (HTML, behind the web login)
 *   GET  /hktv/en/insurance/form/{plan}   an insurance plan's application form, the web session's user's name filled in (HTML)
 *   GET  /hktvwebservices/mapi/page/component?pageCode=finance&start&end   the finance landing: the insurance plans' banners and hot categories, each to its form
 * and, for the seasonal games (the 2023 thankful game's links and the lunar new year game's link, its floating button):
 *   GET  /pages/thankful-game-2023, /pages/lunar-new-year-game   the two games' pages (in the web part's pages)
 * and, for writing a review (kit.chow@example.com, password Quiet&Tea8, is blocked from reviewing: his review
 * tokens say so, and the review screen of his order H2612110003 shows the terms link):
 *   GET  /pages/review-terms   the review terms that the blocked reviewer's link opens (in the web part's pages)
 * and, for the older landings that the pages landing's pilots leave to ken.lau@example.com (PAT_PAGE_LANDING_V2_FINANCE, _DEALS, _GADGETS_AND_ELECTRONICS;
 *   HOME_REVAMP_PAT_GROUP's home button gives him the zone screen and its shortcuts, served above):
 *   GET  /hktvwebservices/v1/hktv/landing/finance   the older finance landing: the insurance plans as its banners and promotions, each to its form
 *   GET  /hktvwebservices/v1/hktv/landing/sale?filter={zone}&currentPage&pageSize   the older deals landing: the products on offer (a zone's), the zones as filters
 *   GET  /hktvwebservices/v1/hktv/landing/gadgets, .../landing/gadgets/sku-promotion-list?cateCode&index   the older gadgets landing: the zone's promotion, brands and category
 * and, for a review's photos (IMAGE_UPLOAD on the image host IMAGE_SCHEME + IMAGE_BASE_URL, this server):
 *   POST /review-photos/upload  (multipart, the picture in part "image"; a signed-in shopper's token)   {imageCode, imageUrl}
 *   GET  /review-photos/{imageCode}   the uploaded picture; a review posted with the shopper's image codes keeps them
 * and, for the menu bar's express switch (ENABLE_NAV_TOGGLE; its page's tutorial ENABLE_EIGHT_HOUR_TUTORIAL):
 *   GET  /hktvwebservices/mapi/page/component?pageCode=8hourdelivery&start&end   the express page: a waterfall of the supermarket's categories' products
 * and, for the older my-list screen (PersonalListFragment; ken.lau@example.com's wish list):
 *   GET  /hktvwebservices/v1/hktv/users/current/wishlist?sort&category&currentPage&pageSize   a page of the shopper's wished products (a category's), with the category filter
 *   POST /hktvwebservices/v1/hktv/users/current/wishlist/remove  (form sku)   takes the product off the shopper's wish list: {statusCode}
 * and, for the quick checkout site and the little mall (the same server on 127.0.0.2 and 127.0.0.3, the sites' own hosts):
 *   GET  http://127.0.0.2:{port}/{lang}/order-history, /{lang}/order/{order}   the _occ-token cookie's shopper's live-shopping orders, one order
 *   GET  http://127.0.0.3:{port}/, /s/{store}   the little mall's shops; a shop's page: its products and prices
 * and, for the bubble after an add to cart (ADD_TO_CART_BUBBLE_CONSECUTIVE_TIMES):
 *   GET  /hktvwebservices/v1/hktv/cart/add-to-cart-bubble?sku&lang&user_id   up to four other products in stock, its category-mates first
 * and, for the sub-apps' links (the express, wet market, eco mart and request-form sites, each on a loopback address
 * of its own, 127.0.0.4 to 127.0.0.7, on which this server answers too):
 *   GET  /pages/express, /pages/{en,zh}/wet-market, /pages/ecomart/, GET|POST /pages/everuts   each site's page (in the web part's pages)
 * and, for the search panel's rows that search the express, eco mart and request-form sites (SEARCH_CONTENT_*):
 *   GET  http://127.0.0.4:{port}/pages/express/search?keyword, http://127.0.0.6:{port}/pages/ecomart/search/result?result
 *        the site's search: the products matching the keyword, with their prices
 *   GET|POST  http://127.0.0.7:{port}/pages/everuts/search  (keyword)   the request form's page for the keyword
 *   GET  /pages/express, /pages/{en,zh}/wet-market, /pages/ecomart, GET|POST /pages/everuts   each site's page (in the web part's pages)
 * and, for the personal prices (amy.chan@example.com's, on 20 products since delisted, then on every product; the street's link /hktv/en/page/exclusiveprice):
 *   GET  /hktvwebservices/v1/hktv/users/current/personal-prices?user_id&lang   the token's shopper's personal prices by landing and category
 *   GET  /hktvwebservices/mapi/page/component?pageCode=exclusiveprice   the street's page: its hot categories
 * and, for the express site's pages and the chatbot (EXPRESS_PAGE, FOOD_DELIVERY_PAGE, HKTV_SOLNOBEX_CHAT_BOT_URL):
 *   GET  http://127.0.0.4:{port}/   the express site's home page (the takeaway page's own page)
 *   GET  http://127.0.0.4:{port}/checkout/..., /food-delivery/checkout/...   a checkout: the _occ-token cookie's shopper's cart and its total
 *   GET  http://127.0.0.8:{port}/pages/chatbot   the chatbot's page (in the web part's pages)
 * and, for the login's, customer service's and report menu's pages (WEBVIEW_FORGET_PASSWORD, _GOLD_VIP_HOTLINE, _REPORT_SKU_REVAMP_*):
 *   GET|POST /forgot-password  (form email)   the forgotten-password form; a post answers whether an account has the address (its reset kept)
 *   GET  /pages/gold-vip-hotline, /pages/report-{e-voucher,whole-order-lost,all-problem,terms}   the hotline and report help pages (in the web part's pages)
 *   GET  /pages/citihktvmallcreditcard/register, .../linkage   the co-brand card's application and linkage pages (WEBVIEW_CITIBANK_CARD_REGISTER, _ACTIVATE)
 * and, for the cart's checkout, an order's add-ons and the gift voucher redemption (WEBVIEW_CHECKOUT, WEBVIEW_ADDITIONAL_ORDER,
 * WEBVIEW_VOUCHER_REDEMPTION, behind the web login; an order placed at the checkout has an active add-on offer in its details):
 *   GET  /web/checkout, POST /web/checkout/place-order   the web session's shopper's cart; placing it as an order (in the shopper's
 *        orders, the cart emptied), then the payment return link paymentRedirect?url= its confirmation page
 *   GET  /web/checkout/confirmation/{order}              the placed order: its products, quantities and total
 *   GET|POST /web/additional-order/{order}                the add-on page of an order placed there (its details' add-on offer): the cart joins it
 *   GET|POST /web/my-account/voucher-redemption  (code)  the shopper's gift vouchers; a redeemed one's value goes to the e-wallet
 * and, for the KOC site, a live show's details, my list's follows and the request form (HKTV_KOC_PAGE on the KOC links' host, localhost):
 *   GET  http://localhost:{port}/pages/koc/, /pages/koc/live, /pages/koc/add-post   the KOC site: its posts, the live shows on air, the post form
 *   GET  /liveshow/live-details?componentId&muid&signature   a live show as a pre-announcement (a live-detail link's page)
 *   GET  /koc/app/live/follow-status?userUuid   whether the token's shopper follows the KOC user
 *   POST /hktvwebservices/v1/hktv/users/current/followed-stores/follow|unfollow  (form code)   follows a store (from the pending ones), unfollows one
 *   POST /hktvwebservices/v1/hktv/  (form occ_token, URL)   the request form's sign-in: on to the form on its site
 *   GET  http://127.0.0.7:{port}/pages/everuts/request-form?redirectUrl   the request form for the keyword of the search it returns to
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class StandInServer {

    static final String SERVICE = "hktvwebservices/";
    static final String VERSION = "v1/";
    static final String HKTV = "hktv/";
    static final String OCC = "/" + SERVICE + VERSION + HKTV;

    // ---- data ----

    static class Product {
        final String code, nameEn, nameZh, brand, category, store;
        final double price, promotionPrice;
        int stock;

        Product(String code, String nameEn, String nameZh, String brand, String category, String store, double price, double promotionPrice, int stock) {
            this.code = code; this.nameEn = nameEn; this.nameZh = nameZh; this.brand = brand; this.category = category;
            this.store = store; this.price = price; this.promotionPrice = promotionPrice; this.stock = stock;
        }
    }

    static class Promotion {
        final String code, nameEn, nameZh, descriptionEn, descriptionZh;
        final List<String> productCodes;

        Promotion(String code, String nameEn, String nameZh, String descriptionEn, String descriptionZh, List<String> productCodes) {
            this.code = code; this.nameEn = nameEn; this.nameZh = nameZh; this.descriptionEn = descriptionEn;
            this.descriptionZh = descriptionZh; this.productCodes = productCodes;
        }
    }

    static class Session {
        final String uid, accessToken, refreshToken;
        final boolean anonymous;

        Session(String uid, String accessToken, String refreshToken, boolean anonymous) {
            this.uid = uid; this.accessToken = accessToken; this.refreshToken = refreshToken; this.anonymous = anonymous;
        }
    }

    static class User {
        final String uid, password, name, phone;
        User(String uid, String password, String name, String phone) {
            this.uid = uid; this.password = password; this.name = name; this.phone = phone;
        }
    }

    final int port;
    final Map<String, String> clients = new ConcurrentHashMap<>();
    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, Session> sessionsByToken = new ConcurrentHashMap<>();
    final Map<String, Session> sessionsByRefresh = new ConcurrentHashMap<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    final List<Promotion> promotions = new ArrayList<>();
    final Map<String, String[]> categories = new LinkedHashMap<>(); // code -> {en, zh}
    final List<String[]> shortcuts = new ArrayList<>(); // {nameEn, nameZh, clickThroughUrl}
    final Map<String, Map<String, String>> texts = new LinkedHashMap<>(); // key -> lang -> text

    StandInServer(int port, String clientId, String clientSecret) {
        this.port = port;
        clients.put(clientId, clientSecret);
        seed();
        seedHotels();
    }

    void seed() {
        categories.put("AA11", new String[]{"Rice & Noodles", "米麵"});
        categories.put("AA12", new String[]{"Drinks", "飲品"});
        categories.put("AA13", new String[]{"Snacks", "零食"});
        addProduct(new Product("S0001", "Jasmine Rice 5kg", "茉莉香米 5公斤", "Golden Field", "AA11", "S01", 89.0, 79.0, 40));
        addProduct(new Product("S0002", "Egg Noodles 400g", "雞蛋麵 400克", "Sun Mill", "AA11", "S01", 18.5, 15.9, 120));
        addProduct(new Product("S0003", "Lemon Tea 6 x 250ml", "檸檬茶 6 x 250毫升", "Leaf Co", "AA12", "S02", 24.0, 21.0, 80));
        addProduct(new Product("S0004", "Sparkling Water 1L", "有氣礦泉水 1公升", "Clear Spring", "AA12", "S02", 12.0, 12.0, 0));
        addProduct(new Product("S0005", "Seaweed Snack 10 packs", "紫菜小食 10包", "Ocean Bite", "AA13", "S03", 32.0, 26.5, 55));
        promotions.add(new Promotion("P01", "Pantry Deals", "家居糧倉優惠", "Rice and noodles at lower prices", "米麵特價",
                List.of("S0001", "S0002")));
        promotions.add(new Promotion("P02", "Drinks & Snacks", "飲品零食", "Stock up for the weekend", "週末補給",
                List.of("S0003", "S0004", "S0005")));
        shortcuts.add(new String[]{"Supermarket", "超市", base() + "supermarket"});
        shortcuts.add(new String[]{"Deals", "優惠", base() + "deals"});
        shortcuts.add(new String[]{"Drinks", "飲品", base() + "supermarket/c/AA12"});
        text("mainlandSamePrice", "Same price as mainland", "與內地同價");
        text("explanationFor24h8h", "Delivered within 24 or 8 hours", "24或8小時內送達");
        text("explanationForXtoXday", "Delivered in the stated number of days", "按所示日數送達");
        text("explanationForIconToolTips", "Tap an icon to learn more", "按圖示了解更多");
        text("storeTypesDescription", "Store types", "商店類型");
        text("sharingPromotionMessage", "Look what I found", "看看我找到的");
        seedUsers();
        seedZones();
    }

    String base() {
        return "http://127.0.0.1:" + port + "/";
    }

    void addProduct(Product p) {
        products.put(p.code, p);
    }

    void text(String key, String en, String zh) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("en", en);
        m.put("zh", zh);
        texts.put(key, m);
    }

    // ---- JSON writing (data is held as maps and lists) ----

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof String) {
            sb.append('"');
            for (char c : ((String) o).toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c)); else sb.append(c);
                }
            }
            sb.append('"');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object v : (List<?>) o) {
                if (!first) sb.append(',');
                first = false;
                write(sb, v);
            }
            sb.append(']');
        } else {
            write(sb, String.valueOf(o));
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- request helpers ----

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    static void send(HttpExchange ex, int status, Object doc) throws IOException {
        byte[] bytes = json(doc).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static Map<String, Object> error(String type, String message) {
        return obj("errors", List.of(obj("type", type, "message", message)));
    }

    static String lang(Map<String, String> query) {
        String l = query.getOrDefault("lang", "en");
        return l.toLowerCase(Locale.ROOT).startsWith("zh") ? "zh" : "en";
    }

    /** The session of the request's bearer token, or null when it carries none this server issued. */
    Session session(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        return sessionsByToken.get(auth.substring(7).trim());
    }

    // ---- the config document ----

    Map<String, Object> configDocument() {
        Map<String, Object> lib = new LinkedHashMap<>();
        lib.put("OCC_SCHEME", "http://");
        lib.put("OCC_BASE_URL", "127.0.0.1:" + port + "/");
        lib.put("OCC_SERVICE", SERVICE);
        lib.put("OCC_VERSION", VERSION);
        lib.put("OCC_HKTV", HKTV);
        lib.put("OCC_LOGIN", "oauth/token");
        lib.put("OCC_GET_ACCOUNT", "users/current");
        lib.put("OCC_GET_SYSTEM_VARIABLES", "system/variables");
        lib.put("OCC_GET_SYSTEM_LOCALIZATION", "system/localization");
        lib.put("OCC_GET_HOME_OVERLAY_SHORTCUT", "home/overlay/shortcuts");
        lib.put("OCC_GET_SUPERMARKET_LANDING", "landing/supermarket");
        lib.put("OCC_GET_SUPERMARKET_MIX_AND_MATCH_PROMOTION", "landing/supermarket/mix-and-match-promotion");
        lib.put("OCC_GET_SUPERMARKET_SKU_PROMOTION", "landing/supermarket/sku-promotion");
        lib.put("EXPRESS_SEARCH_PANEL_WIDGET_API", base() + SERVICE + VERSION + HKTV + "search/panel-widget");
        // the revamped search result page is for the customer group named here, which no user of this server is in
        lib.put("KWS_SEARCH_REVAMP_PAT", "kwsSearchRevampPilot");
        lib.put("EXPRESS_ORDER_STATUS_API", base() + OCC.substring(1) + "express/order-status/");
        lib.put("OCC_GET_PRODUCT", "products/details");
        lib.put("OCC_CART", "cart");
        lib.put("OCC_GET_CART", "cart");
        lib.put("OCC_ADD_ITEM_TO_CART", "cart/entries");
        lib.put("SOLNOBEX_ECOM", obj("scheme", "http://", "baseurl", "127.0.0.1:" + port + "/",
                "get_product", OCC.substring(1) + "products/mapi", "user_profile", USER_PROFILE.substring(1),
                "page_component_component", PAGES.substring(1) + "component",
                "mall_dollar_details", SOLNOBEX_MAPI.substring(1) + "malldollar_details"));
        // An empty OTT token path makes the app reuse the OCC token (AuthorizationUtils.wrapLoginOTT).
        lib.put("OCC_GET_OTT_TOKEN", "");
        reportSkuConfig(lib);
        reviewConfig(lib);
        sharedConfig(lib);
        lib.put("LIVE_SHOW_BASE_URL", base());
        lib.put("LIVE_SHOW_CARD_SLIDER_API_PATH", LIVE_SHOW.substring(1) + "cardslider/");
        lib.put("LIVE_SHOW_GET_CARD_SLIDER_LIST", "epg");
        lib.put("STREET_1_FOUND", true);
        // The mall-dollar cash withdrawal is for a pilot customer group, which the stand-in's users are not in.
        lib.put("MALL_DOLLAR_REVAMP_PAT_GROUP", "FPS_CASH_REBATE_PILOT");
        lib.put("HSS_SCHEME", "http://");
        lib.put("HSS_BASE_URL", "127.0.0.1:" + port + "/");
        lib.put("HSS_MESSAGE_CENTER_GET_MESSAGES", HSS.substring(1) + "message-center/messages");
        lib.putAll(chatHosts());
        lib.put("OCC_GET_ORDERS", "orders");
        lib.put("OCC_GET_ORDER_WITH_BATCHES", ORDER_DETAILS);
        lib.put("EXPRESS_ENTRANCE_BASE_URL", base() + OCC.substring(1));
        lib.put("EXPRESS_ENTRANCE_GET_TODAY_DELIVERED_WAYBILLS", "express-entrance/today-waybills");
        lib.put("EXPRESS_ENTRANCE_EXPRESS_ENTRANCE_DISPLAY_TIME_RANGE", "00:00-23:59");
        Map<String, Object> mall = new LinkedHashMap<>();
        mall.put("APP_FORCE_UPDATE", false);
        mall.put("EMERGENCY_LEVEL", 0);
        mall.put("EMERGENCY_LEVEL_INTERVAL", -1);
        mall.put("ENABLE_CCID", false);
        mall.put("HIDE_ECOMMERCE", false);
        mall.put("ANONYMOUS_CART", true);
        mall.put("hotelBookingAppConfig", obj("markupLowPercentage", 5, "markupHighPercentage", 5, "markupTtlInHours", 24,
                "hktvHotelDomainUrl", base(), "hhmsDomainUrl", base() + "hhms/", "hhmsToken", HHMS_TOKEN));
        mall.put("HKTV_IMAGE_SEARCH_BASE_URL", base() + "imagesearch/");
        mall.put("HKTV_IMAGE_SEARCH_IMAGE_SEARCH", "search");
        mall.put("NATIVE_CART", true);
        mall.put("MESSAGE_CENTER", true);
        eWalletConfig(lib, mall);
        mall.put("NATIVE_ACCOUNT_ORDER", true);
        mall.put("WEBVIEW_ACCOUNT_ORDER", base() + "pages/orders");
        kocConfig(lib, mall);
        otherUserConfig(lib);
        myKocConfig(lib);
        // my page's savings, settings and the More menu: the vouchers' calls and the pages they open
        lib.put("OCC_GET_VOUCHER_LIST", "users/current/vouchers");
        lib.put("OCC_GET_ACCOUNT_ECOUPON", "users/current/ecoupons");
        lib.put("OCC_GET_USER_PRODUCT_REVIEWS", "users/current/product-reviews");
        lib.put("OCC_GET_LINKED_ACCOUNT_LIST", "users/current/linked-accounts");
        lib.put("OCC_GET_CUSTOMER_POS_STATUS", "users/current/pos-status");
        ((Map<String, Object>) lib.get("SOLNOBEX_ECOM")).put("get_account_paid_voucher", OCC.substring(1) + "users/current/paid-vouchers");
        ((Map<String, Object>) lib.get("SOLNOBEX_ECOM")).put("get_account_edm", OCC.substring(1) + "users/current/edm");
        ((Map<String, Object>) lib.get("SOLNOBEX_ECOM")).put("update_edm", OCC.substring(1) + "users/current/edm/update");
        lib.put("NEW_OCC_WEBVIEW", obj("new_path", obj("wv_my_account_change_password", base() + "pages/zh/change-password",
                "wv_my_account_facebook_linkage", base() + "pages/zh/facebook-linkage")));
        for (String[] page : new String[][]{{"WEBVIEW_TC", "tnc"}, {"WEBVIEW_PRIVACY", "privacy"}, {"WEBVIEW_FAQ", "faq"}, {"WEBVIEW_CONTACT", "contact"},
                {"WEBVIEW_VIP", "vip"}, {"WEBVIEW_STORE_LOCATOR_EN", "store-locator"}, {"WEBVIEW_STORE_LOCATOR_ZH", "store-locator"},
                {"WEBVIEW_STORE_ENTRANCE", "merchant-recruitment"}, {"WEBVIEW_REGISTER", "register"},
                {"WEBVIEW_ACCOUNT_SHIPPING_ADDRESS", "delivery-addresses"}, {"WEBVIEW_ACCOUNT_EDM", "notifications"}, {"WEBVIEW_CS_HELP_IVR", "faq"}}) {
            mall.put(page[0], base() + "pages/" + page[1]);
        }
        zonesConfig(lib);
        hubConfig(lib);
        promotionsConfig(lib);
        plusMembershipConfig(mall);
        reportEntryConfig(mall);
        thankfulGameConfig(lib, mall);
        gameLinksConfig(lib, mall);
        pilotGroupsConfig(lib);
        olderLandingsConfig(lib, mall);
        entriesConfig(lib, mall);
        moreEntriesConfig(lib, mall);
        navToggleConfig(mall);
        wishListConfig(lib);
        subSitesConfig(lib, mall);
        seasonalGamesConfig(lib, mall);
        writeReviewConfig(lib, mall);
        addToCartBubbleConfig(lib);
        reviewPhotoConfig(lib);
        subAppsConfig(lib, mall);
        subAppSearchConfig(mall);
        personalPriceConfig(lib);
        expressPagesConfig(mall);
        helpPagesConfig(mall);
        checkoutConfig(mall);
        kocLiveFollowConfig(lib, mall);
        return obj("hktvlib", lib, "hktvmall", mall);
    }

    // ---- OCC handlers ----

    void token(HttpExchange ex, Map<String, String> query) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, error("MethodNotAllowedError", "POST only"));
            return;
        }
        Map<String, String> params = form(body(ex));
        String type = query.getOrDefault("type", "");
        String grant = params.getOrDefault("grant_type", "");
        if ("c".equals(type) && "client_credentials".equals(grant)) {
            // The client authenticates twice: Basic header and form fields must name the same registered client.
            String id = params.get("client_id"), secret = params.get("client_secret");
            String basic = ex.getRequestHeaders().getFirst("Authorization");
            String expected = "Basic " + Base64.getEncoder().encodeToString((id + ":" + secret).getBytes(StandardCharsets.UTF_8));
            if (id == null || secret == null || !secret.equals(clients.get(id)) || !expected.equals(basic)) {
                send(ex, 401, error("InvalidClientError", "Bad client credentials"));
                return;
            }
            Session s = new Session("anonymous", UUID.randomUUID().toString(), "", true);
            sessionsByToken.put(s.accessToken, s);
            send(ex, 200, obj("access_token", s.accessToken, "token_type", "bearer", "expires_in", 43199, "scope", "basic openid"));
        } else if ("p".equals(type) && "password".equals(grant)) {
            User u = users.get(params.getOrDefault("username", ""));
            if (u == null || !u.password.equals(params.get("password"))) {
                send(ex, 400, error("InvalidGrantError", "Bad credentials"));
                return;
            }
            Session s = new Session(u.uid, UUID.randomUUID().toString(), UUID.randomUUID().toString(), false);
            sessionsByToken.put(s.accessToken, s);
            sessionsByRefresh.put(s.refreshToken, s);
            send(ex, 200, obj("access_token", s.accessToken, "refresh_token", s.refreshToken, "token_type", "bearer", "expires_in", 43199));
        } else if ("r".equals(type) && "refresh_token".equals(grant)) {
            Session old = sessionsByRefresh.remove(params.getOrDefault("refresh_token", ""));
            if (old == null) {
                send(ex, 401, error("InvalidTokenError", "Invalid refresh token"));
                return;
            }
            sessionsByToken.remove(old.accessToken);
            Session s = new Session(old.uid, UUID.randomUUID().toString(), UUID.randomUUID().toString(), false);
            sessionsByToken.put(s.accessToken, s);
            sessionsByRefresh.put(s.refreshToken, s);
            send(ex, 200, obj("access_token", s.accessToken, "refresh_token", s.refreshToken, "token_type", "bearer", "expires_in", 43199));
        } else {
            send(ex, 400, error("UnsupportedGrantTypeError", "Unsupported grant type: " + grant));
        }
    }

    Map<String, Object> account(Session s) {
        if (s.anonymous) {
            return obj("uid", "anonymous", "name", "", "email", "", "customerAccountTypeCode", "anonymous", "mpLevel", "",
                    "customerGroup", customerGroups(s.uid));
        }
        User u = users.get(s.uid);
        return obj("uid", u.uid, "name", u.name, "email", u.uid, "phone", u.phone, "customerAccountTypeCode", "customer",
                "mpLevel", "Normal", "customerGroup", customerGroups(u.uid));
    }

    Map<String, Object> systemVariables() {
        Map<String, Object> m = new LinkedHashMap<>();
        // The search service (/1/indexes below), which the app's search client reaches when its algolia.host setting points here.
        m.put("algolia", obj("enableAndroid", true, "credential", obj("appId", "STANDIN", "searchKey", "standin-search-key"),
                "productIndices", List.of(obj("indexName", PRODUCT_INDEX, "displayNameEn", "Relevance", "displayNameZh", "相關", "sortCode", "relevance"))));
        m.put("kws", obj("enableAndroid", false, "searchKey", obj("app", "", "appAnonymous", "")));
        m.put("imageSearch", obj("enableAndroid", true, "searchKey", obj("app", imageSearchKey, "appAnonymous", imageSearchKey)));
        m.put("liveChat", obj("serviceStartTime", "0900", "serviceEndTime", "2100"));
        m.put("pos", obj("enableAccountQrCode", false));
        m.put("removeCartButton", obj("enable", true));
        m.put("referralDHPromotion2021", false);
        m.put("shouldHideExpressEntrance", false);
        m.put("serverTimestamp", System.currentTimeMillis());
        m.put("rebateDisplayThreshold", "5");
        m.put("ecoinsDisplayThreshold", "0");
        m.put("enableReceivingQrCodeForHomeDelivery", false);
        m.put("enableReceivingQrCodeForO2ODelivery", false);
        m.put("chats", chatSettings());
        m.put("systemUrl", obj("quickStartGuideUrl", base() + "pages/quick-start-guide"));
        return m;
    }

    Map<String, Object> localization(String lang) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, String>> e : texts.entrySet()) m.put(e.getKey(), e.getValue().get(lang));
        m.put("deliveryLabels", List.of());
        m.put("deliveryMethods", List.of());
        m.put("deliverableRegionsFilter", List.of());
        m.put("deliverableRegions", List.of());
        m.put("businessStoreDisplay", List.of());
        m.put("storeTypes", List.of());
        m.put("pickLabels", List.of());
        m.put("keywordSearchRecommendedFeatures", List.of());
        m.put("splashImageData", obj("android", obj("mobile", List.of())));
        m.put("floatingButton", obj("visible", false));
        // the order details page's batch kinds (the order details block holds no delivery batches)
        m.put("orderDetailsPage", obj("batchTypeMapping", obj()));
        return m;
    }

    Map<String, Object> productJson(Product p, String lang) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", p.code);
        m.put("name", "zh".equals(lang) ? p.nameZh : p.nameEn);
        m.put("brandName", p.brand);
        m.put("storeCode", p.store);
        m.put("url", "/p/" + p.code);
        m.put("price", obj("currencyIso", "HKD", "priceType", "BUY", "value", p.price, "formattedValue", money(p.price)));
        if (p.promotionPrice < p.price) {
            m.put("promotionPrice", obj("currencyIso", "HKD", "priceType", "DISCOUNT", "value", p.promotionPrice,
                    "formattedValue", money(p.promotionPrice)));
        }
        m.put("priceList", List.of());
        m.put("images", List.of(obj("format", "product", "imageType", "PRIMARY", "url", base() + "images/" + p.code + ".png")));
        m.put("stock", obj("stockLevelStatus", obj("code", p.stock > 0 ? "inStock" : "outOfStock"), "stockLevel", p.stock));
        m.put("purchasable", p.stock > 0);
        return m;
    }

    Map<String, Object> supermarketLanding(String lang) {
        List<Object> listCategories = new ArrayList<>();
        // The same categories as bulk-purchase tiles, which the landing shows first.
        List<Object> bulkCategories = new ArrayList<>();
        for (Map.Entry<String, String[]> c : categories.entrySet()) {
            long count = products.values().stream().filter(p -> p.category.equals(c.getKey())).count();
            String name = "zh".equals(lang) ? c.getValue()[1] : c.getValue()[0];
            listCategories.add(obj("categoryCode", c.getKey(), "name", name, "count", String.valueOf(count)));
            bulkCategories.add(obj("title", name, "code", c.getKey(), "url", base() + "supermarket/c/" + c.getKey(), "total", count));
        }
        List<Object> brands = new ArrayList<>();
        products.values().stream().map(p -> p.brand).distinct().forEach(b -> brands.add(obj(
                "image", obj("url", base() + "images/brand-" + b.replace(' ', '-') + ".png", "altText", b),
                "clickThroughUrl", base() + "supermarket/search?q=" + b.replace(' ', '+'), "mabsRefId", "")));
        List<Object> slider = new ArrayList<>();
        for (Promotion p : promotions) {
            slider.add(obj("id", p.code, "bgColor", "#FFFFFF", "image", obj("url", base() + "images/" + p.code + ".png",
                    "altText", "zh".equals(lang) ? p.nameZh : p.nameEn), "clickThroughUrl", base() + "promotion/" + p.code, "mabsRefId", ""));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("imageSlider", slider);
        m.put("personalizedCardSlider", List.of());
        m.put("famousBrand", brands);
        m.put("recommendBrands", List.of());
        m.put("listCategories", listCategories);
        m.put("bulkPurchaseCategories", bulkCategories);
        return m;
    }

    void skuPromotion(HttpExchange ex, Map<String, String> query, String lang) throws IOException {
        int index;
        try {
            index = Integer.parseInt(query.getOrDefault("currentPromotionIndex", "0"));
        } catch (NumberFormatException e) {
            send(ex, 400, error("ValidationError", "currentPromotionIndex is not a number"));
            return;
        }
        if (index < 0 || index >= promotions.size()) {
            send(ex, 404, error("UnknownIdentifierError", "No promotion at index " + index));
            return;
        }
        Promotion p = promotions.get(index);
        List<Object> items = new ArrayList<>();
        for (String code : p.productCodes) {
            Product product = products.get(code);
            if (product != null) items.add(productJson(product, lang));
        }
        send(ex, 200, obj("name", "zh".equals(lang) ? p.nameZh : p.nameEn, "description", "zh".equals(lang) ? p.descriptionZh : p.descriptionEn,
                "url", "/promotion/" + p.code, "totalNumOfPromotion", promotions.size(), "mabsRefId", "", "skuPromotion", items, "errors", List.of()));
    }

    void homeOverlayShortcuts(HttpExchange ex, Map<String, String> query, String lang) throws IOException {
        int size;
        try {
            size = Integer.parseInt(query.getOrDefault("homeOverlayShortcutsSize", String.valueOf(shortcuts.size())));
        } catch (NumberFormatException e) {
            size = shortcuts.size();
        }
        List<Object> top = new ArrayList<>();
        for (String[] s : shortcuts.subList(0, Math.min(Math.max(size, 0), shortcuts.size()))) {
            top.add(obj("name", "zh".equals(lang) ? s[1] : s[0], "clickThroughUrl", s[2], "mabsRefId", ""));
        }
        send(ex, 200, obj("homeOverlayShortcuts", top, "othersShortcuts", List.of()));
    }

    // ---- the search service (Algolia's API): searches over the products, events kept in memory ----

    /** The index that holds the products; the others the app asks (banners, redirects, stores ...) hold nothing here. */
    static final String PRODUCT_INDEX = "hktvProduct";

    final List<Object> searchEvents = new ArrayList<>();

    /** Reads the JSON of a request body: objects as maps, arrays as lists, numbers as Double. */
    static final class JsonIn {
        final String s;
        int i;

        JsonIn(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            JsonIn in = new JsonIn(text);
            Object v = in.value();
            in.ws();
            if (in.i != text.length()) throw new IllegalArgumentException("trailing text at " + in.i);
            return v;
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        Object value() {
            ws();
            if (i >= s.length()) throw new IllegalArgumentException("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect('}');
                    return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect(']');
                    return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw new IllegalArgumentException("unexpected '" + c + "' at " + i);
            return Double.parseDouble(s.substring(start, i));
        }

        String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
        }

        void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) throw new IllegalArgumentException("expected '" + c + "' at " + i);
            i++;
        }
    }

    static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.getOrDefault(name, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static Map<String, Object> price(String type, double value) {
        return obj("currencyIso", "HKD", "priceType", type, "value", value, "formattedValue", money(value));
    }

    /** A product's record in the product index, under the attribute names the app reads (AlgoliaData's EN_FIELD / ZH_FIELD). */
    Map<String, Object> record(Product p) {
        List<Object> prices = new ArrayList<>(List.of(price("BUY", p.price)));
        if (p.promotionPrice < p.price) prices.add(price("DISCOUNT", p.promotionPrice));
        return obj("objectID", p.code, "code", p.code, "nameEn", p.nameEn, "nameZh", p.nameZh, "brandEn", p.brand, "brandZh", p.brand,
                "primaryCatCode", p.category, "storeCode", p.store, "priceList", prices, "hasStock", p.stock > 0,
                "images", List.of(obj("format", "product", "imageType", "PRIMARY", "url", base() + "images/" + p.code + ".png")));
    }

    /** Whether the record passes the filters (attr:"value" terms: one of an attribute's values, every attribute named). */
    static boolean passes(Map<String, Object> record, String filters) {
        Map<String, List<String>> wanted = new LinkedHashMap<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("([\\w.]+):\"([^\"]*)\"|([\\w.]+):([^\\s()\"]+)").matcher(filters);
        while (m.find()) {
            String attr = m.group(1) != null ? m.group(1) : m.group(3);
            wanted.computeIfAbsent("allProductSearchCode".equals(attr) ? "code" : attr, k -> new ArrayList<>())
                    .add((m.group(2) != null ? m.group(2) : m.group(4)).toLowerCase(Locale.ROOT));
        }
        for (Map.Entry<String, List<String>> w : wanted.entrySet()) {
            Object v = record.get(w.getKey());
            if (v == null || !w.getValue().contains(String.valueOf(v).toLowerCase(Locale.ROOT))) return false;
        }
        return true;
    }

    /** One search: the product index's records whose name (either language) or brand holds the query and which pass the filters, one page of them. */
    Map<String, Object> search(String indexName, String paramString) {
        Map<String, String> params = form(paramString);
        String q = params.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        int hitsPerPage = Math.max(1, intParam(params, "hitsPerPage", 20));
        int page = Math.max(0, intParam(params, "page", 0));
        Object attributes = params.containsKey("attributesToRetrieve") ? JsonIn.parse(params.get("attributesToRetrieve")) : null;
        List<Product> matched = new ArrayList<>();
        for (Product p : PRODUCT_INDEX.equals(indexName) ? products.values() : List.<Product>of()) {
            if ((q.isEmpty() || p.nameEn.toLowerCase(Locale.ROOT).contains(q) || p.nameZh.contains(q)
                    || p.brand.toLowerCase(Locale.ROOT).contains(q)) && passes(record(p), params.getOrDefault("filters", ""))) {
                matched.add(p);
            }
        }
        Map<String, Object> brands = new LinkedHashMap<>();
        Map<String, Object> cats = new LinkedHashMap<>();
        for (Product p : matched) {
            brands.merge(p.brand, 1, (a, b) -> (Integer) a + 1);
            cats.merge(p.category, 1, (a, b) -> (Integer) a + 1);
        }
        List<Object> hits = new ArrayList<>();
        for (int k = page * hitsPerPage; k < Math.min(matched.size(), (page + 1) * hitsPerPage); k++) {
            Map<String, Object> hit = record(matched.get(k));
            // attributesToRetrieve (a JSON array) keeps only the attributes it names, and objectID
            if (attributes instanceof List) hit.keySet().removeIf(a -> !a.equals("objectID") && !((List<?>) attributes).contains(a));
            hits.add(hit);
        }
        return obj("hits", hits, "nbHits", matched.size(), "page", page, "nbPages", (matched.size() + hitsPerPage - 1) / hitsPerPage,
                "hitsPerPage", hitsPerPage, "index", indexName, "query", q, "params", paramString,
                "queryID", UUID.randomUUID().toString().replace("-", ""), "facets", obj("brandName", brands, "categoryCode", cats));
    }

    @SuppressWarnings("unchecked")
    void searchService(HttpExchange ex, String path) throws IOException {
        if (ex.getRequestHeaders().getFirst("X-Algolia-Application-Id") == null
                || ex.getRequestHeaders().getFirst("X-Algolia-API-Key") == null) {
            send(ex, 403, obj("message", "Invalid Application-ID or API key", "status", 403));
            return;
        }
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, obj("message", "POST only", "status", 405));
            return;
        }
        Object doc;
        try {
            doc = JsonIn.parse(body(ex));
        } catch (RuntimeException e) {
            send(ex, 400, obj("message", "Invalid JSON: " + e.getMessage(), "status", 400));
            return;
        }
        if (!(doc instanceof Map)) {
            send(ex, 400, obj("message", "The body is not a JSON object", "status", 400));
            return;
        }
        Map<String, Object> body = (Map<String, Object>) doc;
        if (path.equals("/1/events")) {
            Object events = body.get("events");
            if (!(events instanceof List)) {
                send(ex, 422, obj("message", "events is missing", "status", 422));
                return;
            }
            for (Object e : (List<Object>) events) {
                if (!(e instanceof Map) || ((Map<String, Object>) e).get("eventType") == null
                        || ((Map<String, Object>) e).get("eventName") == null || ((Map<String, Object>) e).get("index") == null
                        || ((Map<String, Object>) e).get("userToken") == null) {
                    send(ex, 422, obj("message", "an event needs eventType, eventName, index and userToken", "status", 422));
                    return;
                }
            }
            synchronized (searchEvents) {
                searchEvents.addAll((List<Object>) events);
            }
            send(ex, 200, obj("status", 200, "message", "OK"));
        } else if (path.equals("/1/indexes/*/queries")) {
            Object requests = body.get("requests");
            if (!(requests instanceof List)) {
                send(ex, 400, obj("message", "requests is missing", "status", 400));
                return;
            }
            List<Object> results = new ArrayList<>();
            boolean enough = false;
            for (Object r : (List<Object>) requests) {
                Map<String, Object> req = r instanceof Map ? (Map<String, Object>) r : Map.of();
                String indexName = String.valueOf(req.get("indexName"));
                String params = req.get("params") == null ? "" : String.valueOf(req.get("params"));
                Map<String, Object> result = search(indexName, params);
                if (enough) {
                    // stopIfEnoughMatches: the queries after one that filled its page answer no hits
                    result.put("hits", List.of());
                    result.put("nbHits", 0);
                    result.put("nbPages", 0);
                }
                results.add(result);
                if ("stopIfEnoughMatches".equals(body.get("strategy"))
                        && ((Integer) result.get("nbHits")) >= (Integer) result.get("hitsPerPage")) {
                    enough = true;
                }
            }
            send(ex, 200, obj("results", results));
        } else if (path.startsWith("/1/indexes/") && path.endsWith("/query")) {
            String indexName = URLDecoder.decode(path.substring("/1/indexes/".length(), path.length() - "/query".length()), StandardCharsets.UTF_8);
            send(ex, 200, search(indexName, body.get("params") == null ? "" : String.valueOf(body.get("params"))));
        } else {
            send(ex, 404, obj("message", "Not found", "status", 404));
        }
    }

    // ---- the cases service (Salesforce REST and Chatter API of the cases SDK): cases and feeds kept in memory ----

    static final String SF_API = "/services/data/v41.0/";
    static final DateTimeFormatter SF_RECORD_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter SF_FEED_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    /** The community the cases SDK finds by its site URL, and the guest user who posts without signing in. */
    static final String COMMUNITY_ID = "0DB000000000001";
    static final String GUEST_USER_ID = "005000000000001";

    /** The cases by id (their record fields), in the order they were made, and each case's feed items, oldest first. */
    final Map<String, Map<String, Object>> cases = new LinkedHashMap<>();
    final Map<String, List<Map<String, Object>>> caseFeeds = new ConcurrentHashMap<>();
    int caseCount, feedItemCount;

    static String sfId(String prefix, int n) {
        return prefix + String.format(Locale.ROOT, "%012d", n);
    }

    static List<Object> sfError(String code, String message) {
        return List.of(obj("errorCode", code, "message", message));
    }

    /** A create-case quick action: stores the record's fields as a new case (status New unless they set one). */
    Map<String, Object> createCase(Map<String, Object> fields) {
        synchronized (cases) {
            String now = SF_RECORD_DATE.format(Instant.now());
            String id = sfId("500", ++caseCount);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("attributes", obj("type", "Case", "url", SF_API + "sobjects/Case/" + id));
            c.put("Status", "New");
            c.put("IsClosed", false);
            c.putAll(fields);
            c.put("Id", id);
            c.put("CaseNumber", String.format(Locale.ROOT, "%08d", caseCount));
            c.put("IsDeleted", false);
            c.put("CommunityId", COMMUNITY_ID);
            c.put("CreatedById", GUEST_USER_ID);
            c.put("CreatedDate", now);
            c.put("LastModifiedDate", now);
            cases.put(id, c);
            caseFeeds.put(id, new ArrayList<>());
            return obj("id", id, "success", true, "errors", List.of());
        }
    }

    /** A case list query: the stored cases (newest change first when the query orders so), with the latest feed item when it asks for Feeds. */
    Map<String, Object> caseQuery(String soql) {
        String q = soql.replaceAll("\\s+", " ").trim();
        List<Object> records = new ArrayList<>();
        synchronized (cases) {
            List<Map<String, Object>> list = new ArrayList<>(cases.values());
            if (q.matches("(?i).* ORDER BY LastModifiedDate DESC( LIMIT \\d+)?$")) {
                Collections.reverse(list);
                list.sort(Comparator.comparing((Map<String, Object> c) -> (String) c.get("LastModifiedDate")).reversed());
            }
            for (Map<String, Object> c : list) {
                Map<String, Object> r = new LinkedHashMap<>(c);
                if (q.matches("(?i).*\\(SELECT .* FROM Feeds\\b.*")) {
                    List<Map<String, Object>> feed = caseFeeds.get((String) c.get("Id"));
                    r.put("Feeds", feed.isEmpty() ? null : obj("totalSize", 1, "done", true,
                            "records", List.of(feedRecord(feed.get(feed.size() - 1)))));
                }
                records.add(r);
            }
        }
        return obj("totalSize", records.size(), "done", true, "records", records);
    }

    /** A feed item as the case list query's Feeds relation shows it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> feedRecord(Map<String, Object> item) {
        Instant created = Instant.from(SF_FEED_DATE.parse((String) item.get("createdDate")));
        return obj("Body", ((Map<String, Object>) item.get("body")).get("text"),
                "CreatedById", ((Map<String, Object>) item.get("actor")).get("id"), "LastModifiedDate", SF_RECORD_DATE.format(created));
    }

    /** Posts a text feed item on a case: the text of the body's segments, by the guest user. */
    @SuppressWarnings("unchecked")
    Map<String, Object> postFeedItem(String caseId, Map<String, Object> body) {
        StringBuilder text = new StringBuilder();
        Object segments = body.get("messageSegments");
        if (segments instanceof List) {
            for (Object s : (List<Object>) segments) {
                if (s instanceof Map && ((Map<String, Object>) s).get("text") != null) text.append(((Map<String, Object>) s).get("text"));
            }
        }
        synchronized (cases) {
            String id = sfId("0D5", ++feedItemCount);
            Map<String, Object> item = obj("id", id, "type", "TextPost", "feedElementType", "FeedItem",
                    "createdDate", SF_FEED_DATE.format(Instant.now()), "url", SF_API + "chatter/feed-elements/" + id,
                    "actor", obj("id", GUEST_USER_ID, "displayName", "Guest User", "type", "User"),
                    "body", obj("text", text.toString(), "isRichText", false), "visibility", "AllUsers");
            item.put("modifiedDate", item.get("createdDate"));
            caseFeeds.get(caseId).add(item);
            return item;
        }
    }

    @SuppressWarnings("unchecked")
    void casesService(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        String p = path.substring(SF_API.length());
        String method = ex.getRequestMethod();
        Map<String, Object> body = null;
        if ("POST".equals(method)) {
            Object doc;
            try {
                doc = JsonIn.parse(body(ex));
            } catch (RuntimeException e) {
                send(ex, 400, sfError("JSON_PARSER_ERROR", String.valueOf(e.getMessage())));
                return;
            }
            if (!(doc instanceof Map)) {
                send(ex, 400, sfError("JSON_PARSER_ERROR", "The body is not a JSON object"));
                return;
            }
            body = (Map<String, Object>) doc;
        }
        String[] parts = p.split("/");
        if ("GET".equals(method) && p.equals("connect/communities")) {
            send(ex, 200, obj("communities", List.of(obj("id", COMMUNITY_ID, "name", "Help", "status", "Live",
                    "siteUrl", base(), "url", SF_API + "connect/communities/" + COMMUNITY_ID)), "total", 1));
        } else if ("GET".equals(method) && p.equals("query")) {
            String soql = query.getOrDefault("q", "");
            if (!soql.matches("(?is)\\s*SELECT .* FROM Case\\b.*")) {
                send(ex, 400, sfError("MALFORMED_QUERY", "Only queries FROM Case are served here"));
                return;
            }
            send(ex, 200, caseQuery(soql));
        } else if ("POST".equals(method) && parts.length == 4 && p.startsWith("sobjects/Case/quickActions/")) {
            Object record = body.get("record");
            if (!(record instanceof Map)) {
                send(ex, 400, sfError("INVALID_INPUT", "record is missing"));
                return;
            }
            send(ex, 200, createCase((Map<String, Object>) record));
        } else if ("GET".equals(method) && parts.length == 3 && p.startsWith("sobjects/Case/")) {
            Map<String, Object> c;
            synchronized (cases) {
                c = cases.get(parts[2]);
                c = c == null ? null : new LinkedHashMap<>(c);
            }
            if (c == null) {
                send(ex, 404, sfError("NOT_FOUND", "The requested resource does not exist"));
                return;
            }
            send(ex, 200, c);
        } else if (parts.length >= 5 && p.startsWith("connect/communities/") && parts[3].equals("chatter")) {
            if (!parts[2].equals(COMMUNITY_ID)) {
                send(ex, 404, sfError("NOT_FOUND", "No community " + parts[2]));
                return;
            }
            String rest = String.join("/", Arrays.asList(parts).subList(4, parts.length));
            if ("GET".equals(method) && parts.length == 8 && rest.startsWith("feeds/record/") && rest.endsWith("/feed-elements")) {
                List<Map<String, Object>> feed = caseFeeds.get(parts[6]);
                if (feed == null) {
                    send(ex, 404, sfError("NOT_FOUND", "No record " + parts[6]));
                    return;
                }
                List<Object> elements;
                synchronized (cases) {
                    elements = new ArrayList<>(feed);
                }
                Collections.reverse(elements);
                send(ex, 200, obj("currentPageUrl", path, "nextPageUrl", null, "updatesUrl", null, "elements", elements));
            } else if ("POST".equals(method) && rest.equals("feed-elements")) {
                String subjectId = String.valueOf(body.get("subjectId"));
                if (!caseFeeds.containsKey(subjectId)) {
                    send(ex, 404, sfError("NOT_FOUND", "No record " + subjectId));
                    return;
                }
                Object itemBody = body.get("body");
                send(ex, 201, postFeedItem(subjectId, itemBody instanceof Map ? (Map<String, Object>) itemBody : Map.of()));
            } else {
                send(ex, 404, sfError("NOT_FOUND", "The requested resource does not exist"));
            }
        } else {
            send(ex, 404, sfError("NOT_FOUND", "The requested resource does not exist"));
        }
    }

    // ---- hotel: the hotel system's search (list, details, room availability) over hotels held in memory ----

    static final String HHMS = "/hhms/api/hktv/";
    static final String HHMS_TOKEN = "standin-hhms-token";
    static final double JPY_PER_HKD = 20.0;

    /** A rate plan of a room type: its price per room and night (HKD), free cancellation, breakfast. */
    record RatePlan(String code, String nameEn, String nameZh, double nightHkd, boolean freeCancel, boolean breakfast) {}

    record RoomType(String code, String nameEn, String nameZh, int maxGuests, int units, List<RatePlan> plans) {}

    record Hotel(String code, String nameEn, String nameZh, String prefCode, String prefName, String area1Code, String area1Name,
                 String area2Code, String area2Name, String rebatePercent, List<RoomType> rooms) {}

    final Map<String, Hotel> hotels = new LinkedHashMap<>();

    void seedHotels() {
        hotels.put("H1001", new Hotel("H1001", "Shinjuku Garden Hotel", "新宿花園酒店", "13", "Tokyo", "1301", "Shinjuku", "130101", "Nishi-Shinjuku", "2",
                List.of(new RoomType("R11", "Standard Double", "標準雙人房", 2, 5, List.of(
                                new RatePlan("P111", "Room only", "只限房間", 620, true, false),
                                new RatePlan("P112", "With breakfast", "連早餐", 740, false, true))),
                        new RoomType("R12", "Family Room", "家庭房", 4, 2, List.of(
                                new RatePlan("P121", "Room only", "只限房間", 1180, true, false))))));
        hotels.put("H1002", new Hotel("H1002", "Asakusa River Inn", "淺草河畔旅館", "13", "Tokyo", "1302", "Asakusa", "130201", "Kaminarimon", "3",
                List.of(new RoomType("R21", "Japanese Twin", "和式雙床房", 2, 3, List.of(
                        new RatePlan("P211", "With breakfast", "連早餐", 880, false, true))))));
        hotels.put("H2001", new Hotel("H2001", "Namba Central Hotel", "難波中央酒店", "27", "Osaka", "2701", "Namba", "270101", "Nipponbashi", "2",
                List.of(new RoomType("R31", "Single", "單人房", 1, 8, List.of(
                        new RatePlan("P311", "Room only", "只限房間", 450, true, false))))));
    }

    /** The object under the keys of a request (a list stands for its first element); empty when absent. */
    static Map<String, Object> mapAt(Map<String, Object> m, String... keys) {
        Object o = m;
        for (String k : keys) {
            o = o instanceof Map ? ((Map<?, ?>) o).get(k) : null;
            if (o instanceof List) o = ((List<?>) o).isEmpty() ? null : ((List<?>) o).get(0);
        }
        return o instanceof Map ? (Map<String, Object>) o : Map.of();
    }

    static int intOf(Object o, int fallback) {
        return o instanceof Number ? ((Number) o).intValue() : fallback;
    }

    static boolean blank(Object o) {
        return o == null || String.valueOf(o).isEmpty();
    }

    /** The plans of the hotel that take the guests in the rooms asked for, cheapest first. */
    static List<Object[]> fitting(Hotel h, int rooms, int guests) {
        List<Object[]> out = new ArrayList<>();
        for (RoomType r : h.rooms()) {
            if (r.units() < rooms || r.maxGuests() * rooms < guests) continue;
            for (RatePlan p : r.plans()) out.add(new Object[]{r, p});
        }
        out.sort(Comparator.comparingDouble(o -> ((RatePlan) o[1]).nightHkd()));
        return out;
    }

    static long nights(Object start, Object end) {
        try {
            long n = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(String.valueOf(start)), java.time.LocalDate.parse(String.valueOf(end)));
            return Math.max(1, n);
        } catch (RuntimeException e) {
            return 1;
        }
    }

    static String whole(double v) {
        return String.format(Locale.ROOT, "%.0f", v);
    }

    static Map<String, Object> total(double hkd) {
        Map<String, Object> t = new LinkedHashMap<>();
        for (String kind : new String[]{"Net", "NetDiscount", "Gross", "GrossDiscount"}) {
            for (String tax : new String[]{"BeforeTax", "AfterTax"}) {
                t.put("Amount" + tax + kind + "JPY", whole(hkd * JPY_PER_HKD));
                t.put("Amount" + tax + kind + "HKD", whole(hkd));
            }
        }
        return t;
    }

    /** CNC_HotelListRQ: the hotels of the area (or the listed codes) with a plan for the guests, in the price range, 20 a page. */
    Map<String, Object> hotelList(Map<String, Object> rq, boolean zh) {
        Map<String, Object> area = mapAt(rq, "Area"), filter = mapAt(rq, "Filter");
        long n = nights(filter.get("CheckInDate"), filter.get("CheckOutDate"));
        int rooms = intOf(filter.get("RoomQuantity"), 1), guests = intOf(filter.get("NumOfAdults"), 1) + intOf(filter.get("NumOfChildren"), 0);
        List<?> codes = area.get("HotelCode") instanceof List ? (List<?>) area.get("HotelCode") : List.of();
        List<Object[]> found = new ArrayList<>(); // {hotel, cheapest total, free cancellation}
        for (Hotel h : hotels.values()) {
            if (!blank(area.get("PrefCode")) && !area.get("PrefCode").equals(h.prefCode())) continue;
            if (!blank(area.get("Area1Code")) && !area.get("Area1Code").equals(h.area1Code())) continue;
            if (!blank(area.get("Area2Code")) && !area.get("Area2Code").equals(h.area2Code())) continue;
            if (!codes.isEmpty() && !codes.contains(h.code())) continue;
            List<Object[]> plans = fitting(h, rooms, guests);
            if ("true".equals(filter.get("FreeCancellation"))) plans.removeIf(o -> !((RatePlan) o[1]).freeCancel());
            if (plans.isEmpty()) continue;
            double min = ((RatePlan) plans.get(0)[1]).nightHkd() * n * rooms;
            if (filter.get("MinPrice") instanceof Number && min < ((Number) filter.get("MinPrice")).doubleValue()) continue;
            if (filter.get("MaxPrice") instanceof Number && min > ((Number) filter.get("MaxPrice")).doubleValue()) continue;
            found.add(new Object[]{h, min, plans.stream().anyMatch(o -> ((RatePlan) o[1]).freeCancel())});
        }
        if ("price".equalsIgnoreCase(String.valueOf(filter.get("SortBy")))) {
            found.sort(Comparator.comparingDouble(o -> (Double) o[1]));
            if ("desc".equalsIgnoreCase(String.valueOf(filter.get("SortOrder")))) Collections.reverse(found);
        }
        int page = Math.max(1, intOf(filter.get("Page"), 1)), pages = Math.max(1, (found.size() + 19) / 20);
        List<Object> items = new ArrayList<>();
        for (Object[] f : found.subList(Math.min(found.size(), (page - 1) * 20), Math.min(found.size(), page * 20))) {
            Hotel h = (Hotel) f[0];
            double min = (Double) f[1];
            items.add(obj("HotelCode", h.code(), "HotelName", zh ? h.nameZh() : h.nameEn(), "PrefCode", h.prefCode(), "PrefName", h.prefName(),
                    "Area1Code", h.area1Code(), "Area1Name", h.area1Name(), "Area2Code", h.area2Code(), "Area2Name", h.area2Name(),
                    "DistanceToCityCenter", null, "Latitude", null, "Longitude", null, "MinPrice", whole(min * JPY_PER_HKD), "MinPriceHKD", whole(min),
                    "ImageURL", List.of(base() + "images/hotel-" + h.code() + ".png"), "FreeCancellation", String.valueOf(f[2]),
                    "MallDollarRebate", obj("RebatePercent", h.rebatePercent()), "Tax", "0", "HotSpringTax", "0"));
        }
        return obj("CNC_HotelListRS", obj("EchoToken", rq.get("EchoToken"), "HotelList", obj("HotelList", items),
                "PageInfo", obj("CurrentPage", String.valueOf(page), "TotalPage", String.valueOf(pages), "TotalRecord", String.valueOf(found.size()))));
    }

    /** OTA_HotelDescriptiveInfoRQ: the hotel's description (none for an unknown code). */
    Map<String, Object> hotelDetail(Map<String, Object> rq, boolean zh) {
        Hotel h = hotels.get(String.valueOf(mapAt(rq, "HotelDescriptiveInfos", "HotelDescriptiveInfo").get("HotelCode")));
        List<Object> contents = new ArrayList<>();
        if (h != null) {
            Map<String, Object> info = obj("HotelName", obj("HotelShortName", zh ? h.nameZh() : h.nameEn()), "HotelDescription", (zh ? h.nameZh() : h.nameEn()) + ", " + h.area1Name(),
                    "YearHotelOperations", "2015", "BusinessHoursFrom", null, "BusinessHoursTo", null, "GeneralCheckinTime", "15:00", "GeneralCheckoutTime", "11:00",
                    "Position", null, "ImageList", obj("ImageURL", List.of(base() + "images/hotel-" + h.code() + ".png")), "HotelFacilities", null,
                    "PetFriendly", null, "MealBreakfast", null, "FacilityInfo", null, "Policies", null, "ContactInfos", null, "TPA_Extensions", null);
            contents.add(obj("HotelCode", h.code(), "HotelName", zh ? h.nameZh() : h.nameEn(), "TimeZone", "Asia/Tokyo", "PrefCode", h.prefCode(), "PrefName", h.prefName(),
                    "Area1Code", h.area1Code(), "Area1Name", h.area1Name(), "Area2Code", h.area2Code(), "Area2Name", h.area2Name(), "HotelInfo", info));
        }
        return obj("OTA_HotelDescriptiveInfoRS", obj("EchoToken", rq.get("EchoToken"), "PrimaryLangID", zh ? "zh" : "en",
                "HotelDescriptiveContents", obj("HotelDescriptiveContent", contents)));
    }

    /** OTA_HotelAvailRQ: each room type and plan of the hotel that takes the guests, priced for the stay. */
    Map<String, Object> hotelAvail(Map<String, Object> rq, boolean zh) {
        Map<String, Object> segment = mapAt(rq, "AvailRequestSegments", "AvailRequestSegment");
        Map<String, Object> dates = mapAt(segment, "StayDateRange"), want = mapAt(segment, "RoomStayCandidates", "RoomStayCandidate");
        Hotel h = hotels.get(String.valueOf(mapAt(segment, "HotelSearchCriteria", "Criterion", "HotelRef").get("HotelCode")));
        long n = nights(dates.get("Start"), dates.get("End"));
        int rooms = intOf(want.get("RoomQuantity"), 1);
        List<Object> stays = new ArrayList<>();
        for (Object[] o : h == null ? List.<Object[]>of() : fitting(h, rooms, intOf(want.get("NumOfAdults"), 1) + intOf(want.get("NumOfChildren"), 0))) {
            RoomType r = (RoomType) o[0];
            RatePlan p = (RatePlan) o[1];
            stays.add(obj("RoomTypes", obj("RoomType", obj("RoomTypeCode", r.code(), "NumberOfUnits", String.valueOf(r.units()),
                            "RoomDescription", obj("Name", zh ? r.nameZh() : r.nameEn(), "Text", null, "RoomType", null, "RoomFacilities", null,
                                    "SmokingOrNonSmoking", null, "ImageURL", List.of()),
                            "Occupancy", obj("MaxOccupancy", String.valueOf(r.maxGuests()), "MinOccupancy", "1"))),
                    "RatePlans", obj("RatePlan", obj("RatePlanCode", p.code(), "RatePlanName", zh ? p.nameZh() : p.nameEn(),
                            "RatePlanDescription", obj("FreeCancellation", String.valueOf(p.freeCancel()), "CancelPolices", null),
                            "MealsIncluded", obj("Breakfast", String.valueOf(p.breakfast()), "Lunch", "false", "Dinner", "false"))),
                    "RoomRates", obj("RoomRate", obj("RoomTypeCode", r.code(), "RatePlanCode", p.code(),
                            "Rates", obj("Rate", obj("Total", total(p.nightHkd() * n), "TPA_Extensions", null)))),
                    "BasicPropertyInfo", obj("HotelCode", h.code(), "HotelName", zh ? h.nameZh() : h.nameEn())));
        }
        return obj("OTA_HotelAvailRS", obj("EchoToken", rq.get("EchoToken"), "PrimaryLangID", zh ? "zh" : "en", "RoomStays", obj("RoomStay", stays),
                "ExchangeRate", String.valueOf(1 / JPY_PER_HKD), "Discount", null, "MallDollarRebate", obj("RebatePercent", h == null ? null : h.rebatePercent())));
    }

    /** The hotel system's POST calls, under the bearer token the config hands out. */
    void hotelService(HttpExchange ex, String path) throws IOException {
        if (!("Bearer " + HHMS_TOKEN).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            send(ex, 401, error("InvalidTokenError", "Invalid hotel system token"));
            return;
        }
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, error("MethodNotAllowedError", "POST only"));
            return;
        }
        Map<String, Object> body = (Map<String, Object>) JsonIn.parse(body(ex));
        String call = path.substring(HHMS.length());
        Map<String, Object> rq = mapAt(body, call.equals("hotelList") ? "CNC_HotelListRQ" : call.equals("hotelDetail") ? "OTA_HotelDescriptiveInfoRQ" : "OTA_HotelAvailRQ");
        boolean zh = "zh".equals(rq.get("PrimaryLangID"));
        switch (call) {
            case "hotelList": send(ex, 200, hotelList(rq, zh)); break;
            case "hotelDetail": send(ex, 200, hotelDetail(rq, zh)); break;
            case "hotelAvail": send(ex, 200, hotelAvail(rq, zh)); break;
            default: send(ex, 404, error("NotFoundError", "No such resource: " + path));
        }
    }

    // ---- web: the shop's web pages (HTML) that the in-app browser opens; reporting a problem with a delivered product ----

    final Map<String, String[]> pages = new LinkedHashMap<>(); // name -> {title, body}

    {
        pages.put("delivery", new String[]{"Delivery Information", "Orders are delivered within 24 hours."});
        pages.put("faq", new String[]{"Frequently Asked Questions", "How to order, pay and return."});
    }

    void webPage(HttpExchange ex, String path) throws IOException {
        String[] page = pages.get(path.substring("/pages/".length()));
        int status = page == null ? 404 : 200;
        if (page == null) page = new String[]{"Not Found", "No such page: " + path};
        html(ex, status, page[0], "<p>" + page[1] + "</p>");
    }

    static class Order {
        final String code, deliveryTime;
        final Map<String, Integer> lines; // product code -> quantity delivered

        Order(String code, String deliveryTime, Map<String, Integer> lines) {
            this.code = code; this.deliveryTime = deliveryTime; this.lines = lines;
        }
    }

    static class ReportRequest {
        final String requestNumber, orderCode, creationDate;
        final List<Map<String, Object>> items; // {code, name, quantity, reason (a reason map), description}
        String caseNumber, refundMethod;

        ReportRequest(String requestNumber, String orderCode, String creationDate, List<Map<String, Object>> items) {
            this.requestNumber = requestNumber; this.orderCode = orderCode; this.creationDate = creationDate; this.items = items;
        }
    }

    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Map<String, Object>> reportReasons = new ArrayList<>();
    final Map<String, ReportRequest> reportRequests = new LinkedHashMap<>(); // requestNumber ->
    int reportCounter = 0;

    {
        orders.put("H2612100001", new Order("H2612100001", "2026-12-10 14:00", new LinkedHashMap<>(Map.of("S0001", 2))));
        orders.get("H2612100001").lines.put("S0003", 1);
        reportReasons.add(obj("code", "LEAKING", "displayName", "Leaking or broken package", "shortenName", "Leaking",
                "followUp", "refundOnly", "followUpMessage", "The amount is refunded", "minUploadImage", 0));
        reportReasons.add(obj("code", "OTHER", "displayName", "Other problem", "shortenName", "Other",
                "followUp", "csSpecial", "followUpMessage", "Customer service will contact you", "minUploadImage", 0));
    }

    void reportSkuConfig(Map<String, Object> lib) {
        lib.put("OCC_GET_REPORT_SKU_MENU", "report-sku/menu");
        lib.put("OCC_GET_REPORT_SKU_ALL_LIST_WITH_BATCH", "report-sku/products");
        lib.put("OCC_REPORT_SKU_HANDLE_DETAIL", "report-sku/handle-detail");
        lib.put("OCC_POST_REPORT_SKU_HANDLE_DETAIL", "report-sku/handle-submit");
        lib.put("OCC_GET_REPORT_SKU_REVAMP_HISTORY", "report-sku/history");
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "$%.2f", v);
    }

    /** The quantity of the product already filed in reports on the order. */
    int reportedQuantity(String orderCode, String productCode) {
        int n = 0;
        for (ReportRequest r : reportRequests.values()) {
            if (r.caseNumber == null || !r.orderCode.equals(orderCode)) continue;
            for (Map<String, Object> item : r.items) if (item.get("code").equals(productCode)) n += (Integer) item.get("quantity");
        }
        return n;
    }

    void reportSku(HttpExchange ex, String op, Map<String, String> query) throws IOException {
        String method = ex.getRequestMethod();
        if (op.equals("menu") && method.equals("GET")) {
            send(ex, 200, obj("status", "success", "data", obj("videoList", List.of())));
        } else if (op.equals("products") && method.equals("GET")) {
            Order o = orders.get(query.getOrDefault("orderCode", ""));
            List<Object> valid = new ArrayList<>(), reported = new ArrayList<>(), filters = new ArrayList<>();
            Map<String, Integer> stores = new LinkedHashMap<>();
            if (o != null) {
                List<Object> products = new ArrayList<>();
                int entry = 0;
                for (Map.Entry<String, Integer> line : o.lines.entrySet()) {
                    Product p = this.products.get(line.getKey());
                    int left = line.getValue() - reportedQuantity(o.code, p.code);
                    entry++;
                    if (left <= 0) {
                        reported.add(p.nameEn);
                        continue;
                    }
                    products.add(obj("name", p.nameEn, "consignmentEntry", o.code + "-" + entry, "code", p.code, "packingSpec", "",
                            "image", base() + "images/" + p.code + ".png", "totalPriceFormatted", money(p.promotionPrice * left),
                            "totalQuantity", line.getValue(), "quantity", left, "storeCode", p.store, "isBundleSet", false,
                            "categories", List.of(), "actionList", reportReasons));
                    stores.merge(p.store, 1, Integer::sum);
                }
                if (!products.isEmpty()) {
                    valid.add(obj("batchNumber", o.code + "-1", "deliveryTime", o.deliveryTime, "imageUrl", List.of(),
                            "products", products, "productQuantity", products.size()));
                }
                stores.forEach((store, count) -> filters.add(obj("name", store, "query", store, "count", count)));
            }
            Map<String, Object> data = obj("validSkuList", valid, "expiredSkuList", List.of(), "undeliveredSkuList", List.of(),
                    "cancelledSkuList", List.of(), "unabledSkuList", List.of(), "reportedList", reported, "storeFilter", filters,
                    "triggerProblematicForm", 2); // all the products of an order of two or more, picked, ask the all-problem form
            if (o == null) send(ex, 200, obj("status", "fail", "message", "No such order", "data", data));
            else send(ex, 200, obj("status", "success", "data", data));
        } else if (op.equals("handle-detail") && method.equals("POST")) {
            Object body = JsonIn.parse(form(body(ex)).getOrDefault("data", "{}"));
            List<?> items = body instanceof Map && ((Map<?, ?>) body).get("data") instanceof List ? (List<?>) ((Map<?, ?>) body).get("data") : List.of();
            List<Map<String, Object>> held = new ArrayList<>();
            String orderCode = null;
            for (Object it : items) {
                Map<?, ?> item = (Map<?, ?>) it;
                String entry = String.valueOf(item.get("consignmentEntry"));
                Order o = orders.get(entry.contains("-") ? entry.substring(0, entry.lastIndexOf('-')) : "");
                Product p = products.get(String.valueOf(item.get("code")));
                int qty = item.get("reportQuantity") instanceof Double ? ((Double) item.get("reportQuantity")).intValue() : 0;
                Object reasonCode = item.get("reportReason") instanceof Map ? ((Map<?, ?>) item.get("reportReason")).get("code") : null;
                Map<String, Object> reason = reportReasons.stream().filter(r -> r.get("code").equals(reasonCode)).findFirst().orElse(null);
                if (o == null || p == null || !o.lines.containsKey(p.code) || reason == null
                        || qty < 1 || qty > o.lines.get(p.code) - reportedQuantity(o.code, p.code)) {
                    send(ex, 200, obj("status", "fail", "message", "The report does not match the order"));
                    return;
                }
                orderCode = o.code;
                held.add(obj("code", p.code, "name", p.nameEn, "quantity", qty, "reason", reason,
                        "description", String.valueOf(item.get("description")), "price", p.promotionPrice));
            }
            if (held.isEmpty()) {
                send(ex, 200, obj("status", "fail", "message", "Nothing reported"));
                return;
            }
            String number = String.format(Locale.ROOT, "RQ%06d", ++reportCounter);
            reportRequests.put(number, new ReportRequest(number, orderCode, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                    .withZone(ZoneOffset.UTC).format(Instant.now()), held));
            List<Object> sections = new ArrayList<>();
            double refund = 0;
            for (Map<String, Object> item : held) {
                Map<?, ?> reason = (Map<?, ?>) item.get("reason");
                if (String.valueOf(reason.get("followUp")).startsWith("refund")) refund += (Double) item.get("price") * (Integer) item.get("quantity");
                sections.add(obj("sectionTitle", reason.get("displayName"), "section", List.of(obj("description", reason.get("followUpMessage"),
                        "products", List.of(obj("code", item.get("code"), "name", item.get("name"), "image", base() + "images/" + item.get("code") + ".png",
                                "packingSpec", "", "unitPriceFormatted", money((Double) item.get("price")),
                                "totalPriceFormatted", money((Double) item.get("price") * (Integer) item.get("quantity")),
                                "reportReason", reason.get("displayName"), "quantity", item.get("quantity"), "action", reason.get("followUp")))))));
            }
            Map<String, Object> data = obj("hasOutOfStockSku", false, "hasReturnSku", false, "hasExchangeSku", false, "hasRefundSku", refund > 0,
                    "outOfStockSkus", List.of(), "productSection", obj("productTitle", "Reported products", "actionList", sections),
                    "requestNumber", number, "requestTitle", "Check your report");
            if (refund > 0) {
                List<Object> total = List.of(obj("title", "Refund", "amountFormatted", money(refund), "value", refund, "isColored", true));
                List<Object> methods = new ArrayList<>(); // the config's DEFAULT_SELECT_REFUND_CODE is the third
                for (String[] m : new String[][]{{"MALL_DOLLAR", "Mall Dollars"}, {"CREDIT_CARD", "Credit card"}, {"ORIGINAL_PAYMENT", "Original payment"}}) {
                    methods.add(obj("code", m[0], "title", m[1], "details", obj("refundDetail", total, "refundTotal", total)));
                }
                data.put("refundSection", obj("refundTitle", "Refund method", "chosenRefundMethod", "", "refundRemark", "",
                        "refundMethod", methods));
            }
            send(ex, 200, obj("status", "success", "data", data));
        } else if (op.equals("handle-submit") && method.equals("POST")) {
            Object body = JsonIn.parse(form(body(ex)).getOrDefault("data", "{}"));
            Object data = body instanceof Map ? ((Map<?, ?>) body).get("data") : null;
            ReportRequest r = data instanceof Map ? reportRequests.get(String.valueOf(((Map<?, ?>) data).get("requestNumber"))) : null;
            if (r == null || r.caseNumber != null) {
                send(ex, 200, obj("status", "fail", "data", obj("meesage", "No such report request")));
                return;
            }
            r.refundMethod = String.valueOf(((Map<?, ?>) data).get("refundMethod"));
            r.caseNumber = r.requestNumber.replace("RQ", "C");
            send(ex, 200, obj("status", "success", "data", obj("completeNumber", r.caseNumber, "requestNumber", r.requestNumber)));
        } else if (op.equals("history") && method.equals("GET")) {
            List<Object> summary = new ArrayList<>();
            for (ReportRequest r : reportRequests.values()) {
                if (r.caseNumber == null || !r.orderCode.equals(query.getOrDefault("orderCode", ""))) continue;
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> item : r.items) {
                    Map<?, ?> reason = (Map<?, ?>) item.get("reason");
                    items.add(obj("code", item.get("code"), "name", item.get("name"), "image", base() + "images/" + item.get("code") + ".png",
                            "packingSpec", "", "unitPriceFormatted", money((Double) item.get("price")),
                            "totalPriceFormatted", money((Double) item.get("price") * (Integer) item.get("quantity")),
                            "quantity", item.get("quantity"), "reportReason", reason.get("displayName"), "statusCode", "REQUESTED",
                            "action", reason.get("followUp"), "actionType", List.of(String.valueOf(reason.get("followUp")).startsWith("refund") ? "refund" : "csSpecial"),
                            "resupplementQuota", 0, "statusUpdateTime", r.creationDate, "requestPk", r.requestNumber,
                            "supplementData", List.of(obj("comment", item.get("description"), "uploadedPhotos", List.of()))));
                }
                summary.add(obj("requestNumber", r.caseNumber, "creationDate", r.creationDate, "remark", "", "products", items));
            }
            send(ex, 200, obj("reportSkuSummary", summary));
        } else {
            send(ex, 404, error("NotFoundError", "No such resource: report-sku/" + op));
        }
    }

    // ---- img: the image search service (a picture's products, matched by the colour of their pictures) ----

    /** The key the image search takes as its Authorization header; system/variables hands it to the app. */
    final String imageSearchKey = UUID.randomUUID().toString();
    /** The main colour (RGB) of each product's picture: the feature a searched picture is matched by. */
    final Map<String, Integer> pictureColours = Map.of("S0001", 0xF2EEE2, "S0002", 0xE9B949, "S0003", 0xF3D23A,
            "S0004", 0x3E8ED6, "S0005", 0x2F5D3A);
    static final double COLOUR_MATCH = 90; // the largest RGB distance between a picture and a product's colour

    static int indexOf(byte[] b, byte[] part, int from) {
        outer:
        for (int i = from; i <= b.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (b[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = ex.getRequestBody().readAllBytes();
        Map<String, byte[]> parts = new LinkedHashMap<>();
        for (int at = indexOf(b, boundary, 0), next; at >= 0 && (next = indexOf(b, boundary, at + boundary.length)) > 0; at = next) {
            int content = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at) + 4;
            String headers = new String(b, at, content - at, StandardCharsets.ISO_8859_1);
            int name = headers.indexOf("name=\"") + 6;
            parts.put(headers.substring(name, headers.indexOf('"', name)), Arrays.copyOfRange(b, content, next - 2));
        }
        return parts;
    }

    static double colourDistance(int a, int b) {
        int dr = (a >> 16 & 255) - (b >> 16 & 255), dg = (a >> 8 & 255) - (b >> 8 & 255), db = (a & 255) - (b & 255);
        return Math.sqrt(dr * dr + dg * dg + db * db);
    }

    /** POST search: the products whose picture's colour is near the uploaded picture's mean colour, nearest first. */
    void imageSearchService(HttpExchange ex, String path) throws IOException {
        String code = path.substring("/imagesearch/".length());
        if (code.startsWith("pictures/") && pictureColours.containsKey(code = code.substring(9).replace(".png", ""))) {
            BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) picture.setRGB(x, y, pictureColours.get(code));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            return;
        }
        if (!path.equals("/imagesearch/search") || !"POST".equals(ex.getRequestMethod())) {
            send(ex, 404, obj("code", "404", "message", "No such resource: " + path));
            return;
        }
        if (!imageSearchKey.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            send(ex, 401, obj("code", "401", "message", "Invalid key"));
            return;
        }
        Map<String, byte[]> parts = multipart(ex);
        BufferedImage picture = parts.containsKey("images") ? ImageIO.read(new ByteArrayInputStream(parts.get("images"))) : null;
        if (picture == null) {
            send(ex, 400, obj("code", "400", "message", "No picture"));
            return;
        }
        long r = 0, g = 0, b = 0, n = (long) picture.getWidth() * picture.getHeight();
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                int rgb = picture.getRGB(x, y);
                r += rgb >> 16 & 255; g += rgb >> 8 & 255; b += rgb & 255;
            }
        }
        int mean = (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
        String level = new String(parts.getOrDefault("membershipLevel", new byte[0]), StandardCharsets.UTF_8);
        List<Product> found = new ArrayList<>();
        for (Product p : products.values()) {
            if (pictureColours.containsKey(p.code) && colourDistance(mean, pictureColours.get(p.code)) <= COLOUR_MATCH) found.add(p);
        }
        found.sort(Comparator.comparingDouble(p -> colourDistance(mean, pictureColours.get(p.code))));
        List<Object> items = new ArrayList<>();
        for (Product p : found) {
            items.add(obj("imageUrl", base() + "imagesearch/pictures/" + p.code + ".png", "productCode", p.code,
                    "priceList", List.of(obj("currencyIso", "HKD", "value", p.promotionPrice, "priceType", "BUY",
                            "formattedValue", money(p.promotionPrice), "membershipLevel", level))));
        }
        String requestId = new String(parts.getOrDefault("request_id", new byte[0]), StandardCharsets.UTF_8);
        send(ex, 200, obj("code", "200", "message", "success", "request_id", requestId, "data", items));
    }

    // ---- search: the supermarket landing's mix-and-match page and the search panel's widget ----

    /** One mix-and-match page: this server holds no mix-and-match (threshold) promotions, so the page is empty and the total 0. */
    void mixAndMatchPromotion(HttpExchange ex) throws IOException {
        send(ex, 200, obj("name", "", "description", "", "url", "", "totalNumOfPromotion", 0, "mixAndMatchPromotion", List.of(), "errors", List.of()));
    }

    /** The search panel's widget: its "data" is a JSON text; this server holds no express SKUs or wet markets to put in it. */
    Map<String, Object> searchPanelWidget() {
        return obj("data", json(obj("skus", null, "markets", null)));
    }

    // ---- zones: the zone landings (banners, categories, promotions, products), the product search, the stores' pages and directory ----

    /** A zone: its landing code, name, category, store and promotion (its products name the category and store). */
    record Zone(String code, String nameEn, String nameZh, String category, String categoryEn, String categoryZh, String store, String promotion) {}

    /** The zones beside the supermarket (whose landing is above), by landing code. */
    final Map<String, Zone> zones = new LinkedHashMap<>();
    /** The stores: code -> {en, zh}. */
    final Map<String, String[]> stores = new LinkedHashMap<>();
    /** Each zone's promotion, by code (the supermarket's are the promotions above). */
    final Map<String, Promotion> zonePromotions = new LinkedHashMap<>();
    /** The zones whose landing is a component page (PagesLandingV2Fragment); the others have an OCC landing. */
    static final List<String> COMPONENT_ZONES = List.of("beautynhealth", "fashion", "deals", "gadgetsandelectronics");
    /** The OCC landing zones' config key stems (OCC_GET_{stem}_LANDING, _SKU_PROMOTION, _MIX_AND_MATCH_PROMOTION). */
    static final Map<String, String> ZONE_KEYS = Map.of("housewares", "HOUSEWARES", "homenfamily", "HOMENFAMILY2018", "pets", "PETCARE",
            "sportsntravel", "SPORTSNTRAVEL", "mothernbaby", "MOTHERNBABY", "toysnbooks", "TOYSNBOOKS", "personalcarenhealth", "PERSONALCARENHEALTH",
            "thirteenlandmarks", "LANDMARKS", "macau", "MACAU");

    /** Called from seed(): the stores, each zone with its category, store, two products and a promotion of them. */
    void seedZones() {
        stores.put("S01", new String[]{"Pantry Corner", "糧倉角"});
        stores.put("S02", new String[]{"Drinks Depot", "飲品倉"});
        stores.put("S03", new String[]{"Snack Shack", "零食站"});
        stores.put("S09", new String[]{"Home Services", "家居服務"});
        Object[][] table = {
                {"beautynhealth", "Beauty & Health", "美容保健", "Skincare", "護膚", "Dew Lab", "Hydrating Face Cream 50ml", "保濕面霜 50毫升", 168.0, 138.0, "Vitamin C Serum 30ml", "維他命C精華 30毫升", 220.0, 199.0},
                {"fashion", "Fashion", "時尚", "Tops & Bags", "上衣及手袋", "Plain Thread", "Cotton Crew T-Shirt", "棉質圓領T恤", 99.0, 79.0, "Canvas Tote Bag", "帆布手挽袋", 129.0, 129.0},
                {"homenfamily", "Home & Family", "家居", "Kitchen Appliances", "廚房電器", "HomeChef", "Air Fryer 4L", "氣炸鍋 4公升", 599.0, 499.0, "Electric Kettle 1.7L", "電熱水煲 1.7公升", 249.0, 219.0},
                {"deals", "Deals", "優惠", "Today's Deals", "今日優惠", "Soft Loop", "Bath Towel Set of 4", "浴巾 4條裝", 199.0, 99.0, "Stainless Lunch Box", "不鏽鋼飯盒", 88.0, 49.0},
                {"housewares", "Housewares", "家品", "Cookware", "煮食用具", "Iron Cook", "Non-stick Frying Pan 28cm", "易潔煎鑊 28厘米", 259.0, 199.0, "Glass Storage Jars x3", "玻璃儲物罐 3個", 79.0, 69.0},
                {"pets", "Pets", "寵物", "Cat & Dog", "貓狗用品", "Purr Feast", "Salmon Cat Food 2kg", "三文魚貓糧 2公斤", 158.0, 138.0, "Dog Chew Toy", "狗咬玩具", 45.0, 39.0},
                {"sportsntravel", "Sports & Travel", "運動旅遊", "Fitness & Luggage", "健身及行李", "Roam", "Yoga Mat 6mm", "瑜伽墊 6毫米", 199.0, 159.0, "Carry-on Suitcase 20in", "登機行李箱 20吋", 899.0, 699.0},
                {"mothernbaby", "Mother & Baby", "母嬰", "Baby Care", "嬰兒護理", "Little Nest", "Baby Wipes 80 x 6", "嬰兒濕紙巾 80片 x 6", 98.0, 85.0, "Newborn Diapers 60 pcs", "初生嬰兒紙尿片 60片", 139.0, 119.0},
                {"toysnbooks", "Toys & Books", "玩具圖書", "Blocks & Picture Books", "積木及繪本", "Story Tree", "Building Blocks 500 pcs", "積木 500件", 299.0, 249.0, "Picture Book: Moon Bear", "繪本：月亮熊", 68.0, 68.0},
                {"personalcarenhealth", "Personal Care & Health", "個人護理及健康", "Oral Care & Supplements", "口腔護理及補充品", "Well Day", "Electric Toothbrush", "電動牙刷", 399.0, 329.0, "Fish Oil 120 Capsules", "魚油 120粒", 228.0, 188.0},
                {"thirteenlandmarks", "13 Landmarks", "13大地標", "Landmark Bakeries", "地標餅店", "Harbour Bakery", "Egg Rolls Gift Box", "蛋卷禮盒", 168.0, 148.0, "Almond Cookies 300g", "杏仁餅 300克", 88.0, 78.0},
                {"gadgetsandelectronics", "Gadgets & Electronics", "電子產品", "Audio & Power", "音響及充電", "Sonic Bay", "Wireless Earbuds", "無線耳機", 499.0, 399.0, "Power Bank 10000mAh", "流動電源 10000mAh", 199.0, 169.0},
                {"macau", "Macau", "澳門", "Macau Snacks", "澳門手信", "Lotus Bakery", "Almond Cakes 12 pcs", "杏仁餅 12件", 78.0, 68.0, "Portuguese Egg Tarts 6 pcs", "葡撻 6件", 60.0, 60.0}};
        for (int i = 0; i < table.length; i++) {
            Object[] t = table[i];
            String n = String.format(Locale.ROOT, "%02d", i + 1), category = "Z" + n + "1", store = "S1" + n;
            Zone z = new Zone((String) t[0], (String) t[1], (String) t[2], category, (String) t[3], (String) t[4], store, "ZP" + n);
            zones.put(z.code(), z);
            stores.put(store, new String[]{t[5] + " Store", t[5] + " 專門店"});
            List<String> codes = new ArrayList<>();
            for (int k = 0; k < 2; k++) {
                String code = "Z" + n + "0" + (k + 1);
                addProduct(new Product(code, (String) t[6 + 4 * k], (String) t[7 + 4 * k], (String) t[5], category, store, (Double) t[8 + 4 * k], (Double) t[9 + 4 * k], 30));
                codes.add(code);
            }
            zonePromotions.put(z.promotion(), new Promotion(z.promotion(), z.nameEn() + " Picks", z.nameZh() + "精選", "The best of " + z.nameEn(), z.nameZh() + "精選推介", codes));
        }
    }

    void zonesConfig(Map<String, Object> lib) {
        lib.put("OCC_SEARCH_PRODUCT", "products/search");
        lib.put("OCC_GET_STORE_DETAILS", "stores/details");
        lib.put("OCC_LIST_STORES_INDEX", "stores/index");
        lib.put("OCC_GET_LANDING_STORE_CONTENTS", "landing/store-contents");
        lib.put("OCC_GET_HOMENFAMILY_PROMOTION_WALL", "landing/homenfamily/promotions");
        ZONE_KEYS.forEach((zone, stem) -> {
            lib.put("OCC_GET_" + stem + "_LANDING", "landing/" + zone);
            lib.put("OCC_GET_" + stem + "_SKU_PROMOTION", "landing/" + zone + "/sku-promotion");
            lib.put("OCC_GET_" + stem + "_MIX_AND_MATCH_PROMOTION", "landing/" + zone + "/mix-and-match-promotion");
        });
        // the landmarks landing loads its advance promotions, brands and style promotions page by page
        lib.put("OCC_GET_LANDMARKS_ADVANCE_PROMOTIONS", "landing/thirteenlandmarks/advance-promotion");
        lib.put("OCC_GET_LANDMARKS_BRANDS", "landing/thirteenlandmarks/brands");
        lib.put("OCC_GET_LANDMARKS_STYLE_PROMOTIONS_BANNERS", "landing/thirteenlandmarks/style-promotions");
    }

    Promotion promotion(String code) {
        for (Promotion p : promotions) if (p.code.equals(code)) return p;
        return zonePromotions.get(code);
    }

    String name(String[] enZh, String lang) {
        return "zh".equals(lang) ? enZh[1] : enZh[0];
    }

    Map<String, Object> image(String name, String alt) {
        return obj("url", base() + "images/" + name + ".png", "altText", alt);
    }

    /** Serves the zones' paths; false for a path that is none of them. */
    boolean zones(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        String lang = lang(query);
        if (path.equals(PAGES + "component") && COMPONENT_ZONES.contains(query.getOrDefault("pageCode", ""))) {
            zonePage(ex, zones.get(query.get("pageCode")), query, lang);
            return true;
        }
        if (!path.startsWith(OCC)) return false;
        String p = path.substring(OCC.length());
        String[] parts = p.split("/");
        boolean zoneLanding = parts.length >= 2 && parts[0].equals("landing") && ZONE_KEYS.containsKey(parts[1]) && !p.equals("landing/homenfamily/promotions");
        if (!zoneLanding && !List.of("products/search", "stores/details", "stores/index", "landing/store-contents", "landing/homenfamily/promotions").contains(p)) {
            return false;
        }
        if (session(ex) == null) {
            send(ex, 401, error("InvalidTokenError", "Invalid access token"));
            return true;
        }
        if (zoneLanding) {
            Zone z = zones.get(parts[1]);
            if (z.code().equals("thirteenlandmarks")) landmarks(ex, z, parts.length == 2 ? "" : parts[2], query, lang);
            else if (parts.length == 2) send(ex, 200, zoneLanding(z, lang));
            else if (p.endsWith("/sku-promotion")) zoneSkuPromotion(ex, z, query, lang);
            else mixAndMatchPromotion(ex);
            return true;
        }
        switch (p) {
            case "products/search": send(ex, 200, productSearch(query, lang)); break;
            case "stores/details": storeDetails(ex, query, lang); break;
            case "stores/index": send(ex, 200, storesIndex(lang)); break;
            // no store holds a promotion slot on a landing here
            case "landing/store-contents": send(ex, 200, obj("storeContents", List.of())); break;
            default: homeFamilyPromotions(ex, query, lang);
        }
        return true;
    }

    /** An OCC zone landing: the promotion's banner, the zone's brands and category (the supermarket landing's form). */
    Map<String, Object> zoneLanding(Zone z, String lang) {
        Promotion promo = promotion(z.promotion());
        String zoneName = "zh".equals(lang) ? z.nameZh() : z.nameEn();
        long count = products.values().stream().filter(p -> p.category.equals(z.category())).count();
        List<Object> brands = new ArrayList<>();
        products.values().stream().filter(p -> p.category.equals(z.category())).map(p -> p.brand).distinct().forEach(b -> brands.add(obj(
                "image", image("brand-" + b.replace(' ', '-'), b), "clickThroughUrl", base() + "hktv/en/search?q=" + b.replace(' ', '+'), "mabsRefId", "")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("imageSlider", List.of(obj("image", image(promo.code, "zh".equals(lang) ? promo.nameZh : promo.nameEn), "bgColor", "#FFFFFF",
                "clickThroughUrl", base() + "hktv/en/promo/" + promo.code, "mabsRefId", "")));
        m.put("famousBrand", brands);
        m.put("recommendBrands", List.of());
        m.put("personalizedCardSlider", List.of());
        m.put("listCategories", List.of(obj("categoryCode", z.category(), "name", "zh".equals(lang) ? z.categoryZh() : z.categoryEn(), "count", String.valueOf(count))));
        m.put("allPromotion", List.of());
        m.put("name", zoneName);
        return m;
    }

    /**
     * The landmarks landing (its own form): the promotion's banner, the zone's category as a featured category and the
     * promotion's products in the advance promotion box; then, by page, the advance promotions after the landing's
     * first, the brands and the style promotion banners.
     */
    void landmarks(HttpExchange ex, Zone z, String part, Map<String, String> query, String lang) throws IOException {
        Promotion promo = promotion(z.promotion());
        String promoName = "zh".equals(lang) ? promo.nameZh : promo.nameEn, cat = "zh".equals(lang) ? z.categoryZh() : z.categoryEn();
        Map<String, Object> banner = obj("image", image(promo.code, promoName), "clickThroughUrl", base() + "hktv/en/promo/" + promo.code, "name", promoName, "bgColor", "#FFFFFF", "mabsRefId", "");
        int page = intParam(query, "page", 0);
        switch (part) {
            case "": {
                List<Object> items = new ArrayList<>();
                for (String code : promo.productCodes) items.add(productJson(products.get(code), lang));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("imageSlider", List.of(banner));
                m.put("featuredCategories", List.of(obj("name", cat, "clickThroughUrl", base() + "hktv/en/c/" + z.category(), "image", image(z.category(), cat))));
                m.put("advancePromotionBox", obj("totalNumOfPromotion", 1, "imageSlider", List.of(banner), "skuList", obj("name", promoName,
                        "description", "zh".equals(lang) ? promo.descriptionZh : promo.descriptionEn, "url", "/promotion/" + promo.code, "skuPromotion", items, "mabsRefId", "")));
                m.put("allPromotion", List.of());
                m.put("personalizedCardSlider", List.of());
                send(ex, 200, m);
                break;
            }
            case "brands": {
                List<Object> brands = new ArrayList<>();
                if (page == 0) products.values().stream().filter(p -> p.category.equals(z.category())).map(p -> p.brand).distinct().forEach(b -> brands.add(obj(
                        "name", b, "image", image("brand-" + b.replace(' ', '-'), b), "clickThroughUrl", base() + "hktv/en/search?q=" + b.replace(' ', '+'), "mabsRefId", "")));
                send(ex, 200, obj("brands", brands, "totalNumOfPage", 1));
                break;
            }
            case "style-promotions":
                send(ex, 200, obj("banners", page == 0 ? List.of(banner) : List.of(), "totalNumOfPage", 1));
                break;
            default:
                // the landing holds the only advance promotion (page 0)
                send(ex, 404, error("UnknownIdentifierError", "No advance promotion at page " + page));
        }
    }

    /** The zone's promotions one by one (currentPromotionIndex); each zone holds one. */
    void zoneSkuPromotion(HttpExchange ex, Zone z, Map<String, String> query, String lang) throws IOException {
        if (intParam(query, "currentPromotionIndex", -1) != 0) {
            send(ex, 404, error("UnknownIdentifierError", "No promotion at index " + query.get("currentPromotionIndex")));
            return;
        }
        Promotion p = promotion(z.promotion());
        List<Object> items = new ArrayList<>();
        for (String code : p.productCodes) items.add(productJson(products.get(code), lang));
        send(ex, 200, obj("name", "zh".equals(lang) ? p.nameZh : p.nameEn, "description", "zh".equals(lang) ? p.descriptionZh : p.descriptionEn,
                "url", "/promotion/" + p.code, "totalNumOfPromotion", 1, "mabsRefId", "", "skuPromotion", items, "errors", List.of()));
    }

    /** A zone's component page (the pages landing): its promotion's banner, its category and the waterfall of its products. */
    void zonePage(HttpExchange ex, Zone z, Map<String, String> query, String lang) throws IOException {
        Promotion promo = promotion(z.promotion());
        String cat = "zh".equals(lang) ? z.categoryZh() : z.categoryEn();
        List<Map<String, Object>> all = List.of(
                obj("type", "IMAGE_SLIDER", "bgColor", null, "data", obj("images", List.of(obj("url", base() + "images/" + promo.code + ".png",
                        "altText", "zh".equals(lang) ? promo.nameZh : promo.nameEn, "clickThroughUrl", base() + "hktv/en/promo/" + promo.code, "mabsRefId", "")))),
                obj("type", "HOT_CATEGORIES", "bgColor", null, "data", obj("icon", null, "title", obj("text", "zh".equals(lang) ? z.nameZh() : z.nameEn(), "fontColor", null),
                        "gaTagId", "", "line", "1", "hotCategoriesComponents", List.of(obj("name", obj("text", cat, "fontColor", null),
                                "image", obj("url", base() + "images/" + z.category() + ".png", "altText", cat, "clickThroughUrl", null, "mabsRefId", null),
                                "clickThroughUrl", base() + "hktv/en/c/" + z.category(), "mabsRefId", "")))),
                obj("type", "UNLIMITED_SKU_WATERFALL", "bgColor", null, "data", obj("productDataQuery", "::category:" + z.category(), "mabsRefId", "")));
        int start = Math.max(0, intParam(query, "start", 0)), end = Math.min(all.size(), intParam(query, "end", all.size()));
        send(ex, 200, obj("status", "SUCCESS", "data", obj("code", z.code(), "numberOfComponents", all.size(), "components",
                start < end ? all.subList(start, end) : List.of())));
    }

    /**
     * The OCC product search: query is "keyword:sort:type:value:...", its filters category, store and brand (others, such as
     * street, hold for every product); a promotionCode keeps its promotion's products. One page (currentPage, pageSize).
     */
    Map<String, Object> productSearch(Map<String, String> query, String lang) {
        String[] q = query.getOrDefault("query", "").split(":", -1);
        String keyword = q[0].trim().toLowerCase(Locale.ROOT);
        Map<String, List<String>> filters = new LinkedHashMap<>();
        for (int i = 2; i + 1 < q.length; i += 2) filters.computeIfAbsent(q[i], k -> new ArrayList<>()).add(q[i + 1]);
        String promotionCode = query.getOrDefault("promotionCode", "");
        Promotion promo = promotion(promotionCode);
        List<Product> matched = new ArrayList<>();
        for (Product p : products.values()) {
            if (!keyword.isEmpty() && !p.nameEn.toLowerCase(Locale.ROOT).contains(keyword) && !p.nameZh.contains(keyword)
                    && !p.brand.toLowerCase(Locale.ROOT).contains(keyword)) continue;
            if (filters.containsKey("category") && !filters.get("category").contains(p.category)) continue;
            if (filters.containsKey("store") && !filters.get("store").contains(p.store)) continue;
            if (filters.containsKey("brand") && !filters.get("brand").contains(p.brand)) continue;
            if (!promotionCode.isEmpty() && (promo == null || !promo.productCodes.contains(p.code))) continue;
            matched.add(p);
        }
        int size = Math.max(1, intParam(query, "pageSize", 20)), page = Math.max(0, intParam(query, "currentPage", 0));
        List<Object> items = new ArrayList<>();
        for (int k = page * size; k < Math.min(matched.size(), (page + 1) * size); k++) items.add(productJson(matched.get(k), lang));
        int pages = (matched.size() + size - 1) / size;
        String categoryName = "";
        if (filters.containsKey("category")) {
            String code = filters.get("category").get(0);
            for (Zone z : zones.values()) if (z.category().equals(code)) categoryName = "zh".equals(lang) ? z.categoryZh() : z.categoryEn();
            if (categories.containsKey(code)) categoryName = name(categories.get(code), lang);
        }
        return obj("products", items, "pagination", obj("pageSize", size, "currentPage", page, "sort", q.length > 1 ? q[1] : "", "numberOfPages", pages,
                        "totalPages", pages, "totalNumberOfResults", matched.size(), "totalResults", matched.size()),
                "facets", List.of(), "sorts", List.of(), "breadcrumbs", List.of(), "promotionBanners", List.of(), "freeTextSearch", q[0],
                "currentQuery", obj("query", obj("value", query.getOrDefault("query", ""))), "categoryName", categoryName, "zoneName", "",
                "enableKWSearch", false, "shareUrl", base() + "hktv/en/search?q=" + query.getOrDefault("query", ""));
    }

    /** A store's page: its name, logos, categories and a page of its products (store_id, currentPage, pageSize); an unknown store is not found. */
    void storeDetails(HttpExchange ex, Map<String, String> query, String lang) throws IOException {
        String code = query.getOrDefault("store_id", "");
        if (!stores.containsKey(code)) {
            // the message by which the app tells a store that is not found (OCCExceptionHandler.isStoreNotFoundException)
            send(ex, 400, error("UnknownIdentifierError", "Store with the given id does not exist: " + code));
            return;
        }
        List<Product> own = new ArrayList<>();
        for (Product p : products.values()) if (p.store.equals(code)) own.add(p);
        int size = Math.max(1, intParam(query, "pageSize", 20)), page = Math.max(0, intParam(query, "currentPage", 0));
        List<Object> items = new ArrayList<>();
        for (int k = page * size; k < Math.min(own.size(), (page + 1) * size); k++) items.add(productDetailJson(own.get(k), lang));
        List<Object> cats = new ArrayList<>();
        own.stream().map(p -> p.category).distinct().forEach(c -> {
            String n = categories.containsKey(c) ? name(categories.get(c), lang) : "";
            for (Zone z : zones.values()) if (z.category().equals(c)) n = "zh".equals(lang) ? z.categoryZh() : z.categoryEn();
            cats.add(obj("name", n, "url", "::category:" + c + ":store:" + code));
        });
        String logo = base() + "images/store-" + code + ".png";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("storeCode", code);
        m.put("storeName", name(stores.get(code), lang));
        m.put("description", "");
        m.put("zone", "");
        m.put("storeType", "");
        m.put("storeTypeDisplay", "");
        m.put("storeLogos", obj("logo_url", logo, "banner_url", logo));
        m.put("coverPhoto", obj("imageUrl", logo, "bgColor", "#FFFFFF"));
        m.put("pagination", obj("currentPage", page, "pageSize", size, "totalPages", (own.size() + size - 1) / size, "totalResults", own.size()));
        m.put("categories", cats);
        m.put("products", items);
        m.put("enableChat", false);
        m.put("enableShopInShop", false);
        send(ex, 200, m);
    }

    /** The store directory in one language: the stores grouped by their name's first letter. */
    List<Object> storesIndex(String lang) {
        Map<String, List<Object>> byIndex = new java.util.TreeMap<>();
        stores.forEach((code, names) -> byIndex.computeIfAbsent(name(names, lang).substring(0, 1).toUpperCase(Locale.ROOT), k -> new ArrayList<>())
                .add(obj("code", code, "name", name(names, lang), "imageUrl", base() + "images/store-" + code + ".png", "storeTags", List.of())));
        List<Object> out = new ArrayList<>();
        byIndex.forEach((index, list) -> out.add(obj("index", index, "stores", list)));
        return out;
    }

    /** The home & family promotion wall: the promotions' banners, a page of them (currentPage, pageSize). */
    void homeFamilyPromotions(HttpExchange ex, Map<String, String> query, String lang) throws IOException {
        int size = Math.max(1, intParam(query, "pageSize", 20)), page = Math.max(0, intParam(query, "currentPage", 0));
        List<Promotion> all = new ArrayList<>(promotions);
        all.addAll(zonePromotions.values());
        List<Object> banners = new ArrayList<>();
        for (int k = page * size; k < Math.min(all.size(), (page + 1) * size); k++) {
            Promotion p = all.get(k);
            banners.add(obj("image", image(p.code, "zh".equals(lang) ? p.nameZh : p.nameEn), "appTitle", "zh".equals(lang) ? p.nameZh : p.nameEn,
                    "clickThroughUrl", base() + "hktv/en/promo/" + p.code));
        }
        send(ex, 200, obj("homenfamilyPromotionBanners", banners, "pagination", obj("currentPage", page, "pageSize", size, "totalResults", all.size())));
    }

    // ---- promotions: a promotion's products in the shopper's cart (the promotion page's bar) and the sales collections of promotions ----

    /** A sales collection (a /sales/{code} link): its name and its promotions' codes. */
    record SalesCollection(String nameEn, String nameZh, List<String> promotions) {}

    /** The sales collections by code. */
    final Map<String, SalesCollection> salesCollections = Map.of("WEEKLY", new SalesCollection("Weekly Sales", "每週特賣", List.of("P01", "P02")));

    void promotionsConfig(Map<String, Object> lib) {
        lib.put("OCC_GET_PROMO_PRODUCTS_IN_CART", "promotions/products-in-cart");
        lib.put("OCC_LIST_PROMOTION_COLLECTIONS", "promotions/collections");
    }

    /** Serves the promotions' paths; false for a path that is none of them. */
    boolean promotions(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        if (!path.equals(OCC + "promotions/products-in-cart") && !path.equals(OCC + "promotions/collections")) return false;
        Session s = session(ex);
        if (s == null) {
            send(ex, 401, error("InvalidTokenError", "Invalid access token"));
            return true;
        }
        String lang = lang(query);
        if (path.endsWith("/collections")) {
            salesCollection(ex, query, lang);
            return true;
        }
        Promotion p = promotion(query.getOrDefault("promo_id", ""));
        if (p == null) {
            // the reason by which the app tells a promotion that is not found (its promotion page then shows its error)
            send(ex, 400, obj("errors", List.of(obj("type", "UnknownIdentifierError", "reason", "PROMOTION_NOT_FOUND", "message", "No promotion " + query.get("promo_id")))));
            return true;
        }
        Map<String, Integer> cart = cartOf(s);
        Map<String, Object> m;
        double total = 0;
        synchronized (cart) {
            m = promotionJson(p, lang, Integer.MAX_VALUE, cart);
            for (String code : p.productCodes) total += unitPrice(products.get(code)) * cart.getOrDefault(code, 0);
        }
        m.put("resultDescription", "");
        m.put("totalProductsPrice", total);
        m.put("totalDiscountedValue", "$0.00");
        m.put("formattedTotalProductsPrice", price("BUY", total));
        send(ex, 200, m);
        return true;
    }

    /**
     * A promotion as the collection list and the cart's promotion bar read it: its categories, and its products (at most max)
     * with their quantity in the cart, or 1 where no cart is given. The stand-in's promotions have no threshold levels.
     */
    Map<String, Object> promotionJson(Promotion p, String lang, int max, Map<String, Integer> cart) {
        List<Object> items = new ArrayList<>();
        List<String> cats = new ArrayList<>();
        for (String code : p.productCodes) {
            Product product = products.get(code);
            if (!cats.contains(product.category)) cats.add(product.category);
            int quantity = cart == null ? 1 : cart.getOrDefault(code, 0);
            if (items.size() < max && quantity > 0) items.add(obj("code", code, "quantity", quantity, "images", productJson(product, lang).get("images")));
        }
        return obj("code", p.code, "name", "zh".equals(lang) ? p.nameZh : p.nameEn, "label", "", "query", ":relevance",
                "description", "zh".equals(lang) ? p.descriptionZh : p.descriptionEn, "shortDescription", "", "thresholdType", "QUANTITY",
                "discountType", "", "colorCode", "", "productCount", p.productCodes.size(), "startTime", 0, "endTime", 0,
                "categories", cats, "products", items, "qualifyThresholdLevel", List.of());
    }

    /** A page of a sales collection's promotions (code, currentPage, pageSize, each with maxNumberOfProduct products); an unknown code is not found. */
    void salesCollection(HttpExchange ex, Map<String, String> query, String lang) throws IOException {
        SalesCollection c = salesCollections.get(query.getOrDefault("code", ""));
        if (c == null) {
            send(ex, 400, error("UnknownIdentifierError", "No sales collection " + query.get("code")));
            return;
        }
        int size = Math.max(1, intParam(query, "pageSize", 10)), page = Math.max(0, intParam(query, "currentPage", 0));
        List<Object> list = new ArrayList<>();
        for (int k = page * size; k < Math.min(c.promotions().size(), (page + 1) * size); k++) {
            list.add(promotionJson(promotion(c.promotions().get(k)), lang, intParam(query, "maxNumberOfProduct", 4), null));
        }
        send(ex, 200, obj("name", "zh".equals(lang) ? c.nameZh() : c.nameEn(), "promotion", list,
                "pagination", obj("currentPage", page, "pageSize", size, "totalResults", c.promotions().size())));
    }

    // ---- login: the account store (password login, my page, profile edits) ----

    static final String USER_PROFILE = "/" + SERVICE + "mapi/user/user_profile";
    static final List<String> PROFILE_FIELDS = List.of("firstName", "lastName", "realContactEmail", "gender", "ageGroup", "incomeRange", "birthday");

    /** Each shopper's shop profile (the fields the profile update form sends), by uid. */
    final Map<String, Map<String, Object>> profiles = new ConcurrentHashMap<>();

    /** The registered shoppers, by login email: a password and the profile the account screens show. */
    void seedUsers() {
        users.put("amy.chan@example.com", new User("amy.chan@example.com", "Rice&Tea42", "Amy Chan", "91234567"));
        profiles.put("amy.chan@example.com", new LinkedHashMap<>(obj("firstName", "Amy", "lastName", "Chan",
                "realContactEmail", "amy.chan@example.com", "gender", "FEMALE", "ageGroup", "25-34", "incomeRange", "20001-30000",
                "birthday", "1994-03-08")));
    }

    /** GET: the signed-in shopper's profile; POST (an update form): stores its fields, the account's name with them. */
    @SuppressWarnings("unchecked")
    void userProfile(HttpExchange ex, Session s) throws IOException {
        if (s == null || s.anonymous) {
            send(ex, 401, error("InvalidTokenError", "A signed-in shopper's token is required"));
            return;
        }
        Map<String, Object> profile = profiles.get(s.uid);
        User u = users.get(s.uid);
        if ("POST".equals(ex.getRequestMethod())) {
            Object form = JsonIn.parse(body(ex));
            if (!(form instanceof Map)) {
                send(ex, 400, obj("error", obj("code", "INVALID_FORM", "message", "The body is not a JSON object")));
                return;
            }
            synchronized (profile) {
                for (String f : PROFILE_FIELDS) {
                    if (((Map<String, Object>) form).containsKey(f)) profile.put(f, ((Map<String, Object>) form).get(f));
                }
                String name = (String.valueOf(profile.getOrDefault("firstName", "")) + " " + profile.getOrDefault("lastName", "")).trim();
                users.put(u.uid, new User(u.uid, u.password, name, u.phone));
            }
            send(ex, 200, obj());
            return;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        synchronized (profile) {
            info.putAll(profile);
        }
        info.put("loginEmail", u.uid);
        info.put("countryCode", "852");
        info.put("mobileNo", u.phone);
        info.put("mobileVerified", true);
        send(ex, 200, obj("info", info, "incomeRangeOptions", List.of(obj("value", "0-20000", "label", "$20,000 or below"),
                obj("value", "20001-30000", "label", "$20,001 - $30,000"), obj("value", "30001+", "label", "$30,001 or above"))));
    }

    // ---- review: a product's reviews, the signed-in shopper's review tokens and writing a review ----

    static final String COMMUNITY = "/community/";

    static class Review {
        final String id, uid, name, orderCode, productCode, comment, date;
        final int rating;
        final boolean privateReview;
        final List<Object> tags;
        final List<Object> images = new ArrayList<>(); // {code, url} of the photos the reviewer uploaded

        Review(String id, String uid, String name, String orderCode, String productCode, int rating, String comment, String date,
               boolean privateReview, List<Object> tags) {
            this.id = id; this.uid = uid; this.name = name; this.orderCode = orderCode; this.productCode = productCode;
            this.rating = rating; this.comment = comment; this.date = date; this.privateReview = privateReview; this.tags = tags;
        }
    }

    final List<Review> reviews = new ArrayList<>();
    final Map<String, String> orderOwners = new LinkedHashMap<>(); // order code -> uid of the shopper who placed it
    final List<String[]> reviewTags = new ArrayList<>(); // {id, text, lowest rating it fits, highest}

    {
        users.put("review.ho@example.com", new User("review.ho@example.com", "Stars&Rice5", "Ho Review", "93456789"));
        orders.put("H2612110002", new Order("H2612110002", "2026-12-11 10:00", new LinkedHashMap<>(Map.of("S0001", 1))));
        orders.get("H2612110002").lines.put("S0005", 2);
        orderOwners.put("H2612110002", "review.ho@example.com");
        reviews.add(new Review("R000001", "amy.w@example.com", "Amy W", "H2612010001", "S0001", 4, "Fragrant and soft after cooking",
                "2026-12-02", false, List.of("good_taste")));
        reviewTags.add(new String[]{"good_taste", "Tastes good", "4", "5"});
        reviewTags.add(new String[]{"good_value", "Good value", "3", "5"});
        reviewTags.add(new String[]{"damaged", "Arrived damaged", "1", "3"});
    }

    void reviewConfig(Map<String, Object> lib) {
        lib.put("COMMUNITY_SCHEME", "http://");
        lib.put("COMMUNITY_BASE_URL", "127.0.0.1:" + port + COMMUNITY);
        lib.put("COMMUNITY_GET_REVIEW_STATUS_BY_PRODUCT", "products/{{product_code}}/review-status");
        lib.put("COMMUNITY_GET_REVIEW_WALL_BY_PRODUCT", "products/{{product_code}}/reviews");
        lib.put("COMMUNITY_CURRENT_USER_REVIEW_TOKEN", "review-tokens");
        lib.put("COMMUNITY_RATING_CONTENTS", "rating-contents");
        lib.put("COMMUNITY_REVIEWABLE_PRODUCT", "orders/{{order_id}}/reviewable-products");
        lib.put("COMMUNITY_GET_REVIEWS_GUIDELINES", "reviews/guidelines");
        lib.put("COMMUNITY_POST_REVIEWS", "reviews");
    }

    Review reviewOf(String uid, String orderCode, String productCode) {
        for (Review r : reviews) if (r.uid.equals(uid) && r.orderCode.equals(orderCode) && r.productCode.equals(productCode)) return r;
        return null;
    }

    /** The signed-in shopper's review tokens: one a product line of each order the shopper placed. */
    List<Object> reviewTokens(Session s, Map<String, String> query) {
        List<Object> tokens = new ArrayList<>();
        if (s.anonymous) return tokens;
        User u = users.get(s.uid);
        for (Map.Entry<String, String> owner : orderOwners.entrySet()) {
            if (!owner.getValue().equals(s.uid) || !query.getOrDefault("order_code", owner.getKey()).equals(owner.getKey())) continue;
            for (String code : orders.get(owner.getKey()).lines.keySet()) {
                if (!query.getOrDefault("base_product_code", code).equals(code)) continue;
                Review r = reviewOf(s.uid, owner.getKey(), code);
                if ("false".equals(query.get("is_token_consumed")) && r != null) continue;
                tokens.add(obj("_id", "T-" + owner.getKey() + "-" + code, "date", orders.get(owner.getKey()).deliveryTime,
                        "user", obj("pk", u.uid, "name", u.name, "membershipLevel", "Normal", "blocked", reviewBlocked.contains(u.uid)),
                        "reference", obj("type", "ORDER", "orderCode", owner.getKey(), "baseProductCode", code, "reviewId", r == null ? null : r.id),
                        "tokenExpired", false));
            }
        }
        return tokens;
    }

    Map<String, Object> reviewJson(Review r) {
        Product p = products.get(r.productCode);
        return obj("_id", r.id, "comment", r.comment, "date", r.date, "rating", r.rating, "privateReview", r.privateReview, "hidden", false,
                "user", obj("pk", r.uid, "name", r.name, "membershipLevel", "Normal", "role", "CUSTOMER", "blocked", false),
                "reference", obj("type", "ORDER", "orderCode", r.orderCode, "baseProductCode", r.productCode, "variantProductCode", r.productCode,
                        "product", p == null ? null : obj("productName", p.nameEn, "brandName", p.brand), "isOnline", true),
                "images", r.images, "replies", List.of(), "statistics", obj("likeCount", 0));
    }

    void community(HttpExchange ex, Session s, String path, Map<String, String> query) throws IOException {
        String[] parts = path.split("/");
        String method = ex.getRequestMethod();
        if (method.equals("GET") && parts.length == 3 && parts[0].equals("products") && products.containsKey(parts[1])) {
            // Everyone's public reviews of the product, and the shopper's own private ones.
            List<Review> shown = new ArrayList<>();
            for (Review r : reviews) if (r.productCode.equals(parts[1]) && (!r.privateReview || r.uid.equals(s.uid))) shown.add(r);
            Collections.reverse(shown);
            if (parts[2].equals("review-status")) {
                Map<String, Object> byRating = new LinkedHashMap<>();
                for (int i = 1; i <= 5; i++) {
                    int n = i;
                    byRating.put(String.valueOf(i), shown.stream().filter(r -> r.rating == n).count());
                }
                send(ex, 200, obj("productCode", parts[1], "count", shown.size(), "countByRatings", byRating, "countHasImages", shown.stream().filter(r -> !r.images.isEmpty()).count(),
                        "countHasReplies", 0, "ratingMean", shown.stream().mapToInt(r -> r.rating).average().orElse(0),
                        "filter", List.of(obj("code", "all", "name", "All", "count", shown.size(), "gaEvent", ""))));
                return;
            }
            if (parts[2].equals("reviews")) {
                int page = Integer.parseInt(query.getOrDefault("current_page", "0")), size = Integer.parseInt(query.getOrDefault("page_size", "25"));
                List<Object> data = new ArrayList<>();
                for (int i = page * size; i < Math.min(shown.size(), (page + 1) * size); i++) data.add(reviewJson(shown.get(i)));
                send(ex, 200, obj("data", data, "pagination", obj("page", page, "pageSize", size, "total", shown.size(),
                        "hasNext", (page + 1) * size < shown.size())));
                return;
            }
        }
        if (method.equals("GET") && path.equals("review-tokens")) {
            List<Object> tokens = reviewTokens(s, query);
            send(ex, 200, obj("data", tokens, "pagination", obj("page", 0, "pageSize", tokens.size(), "total", tokens.size(), "hasNext", false)));
        } else if (method.equals("GET") && path.equals("rating-contents")) {
            List<Object> ratings = new ArrayList<>();
            for (int i = 1; i <= 5; i++) {
                List<Object> tags = new ArrayList<>();
                for (String[] t : reviewTags) if (Integer.parseInt(t[2]) <= i && i <= Integer.parseInt(t[3])) tags.add(obj("id", t[0], "textEn", t[1]));
                ratings.add(obj("rating", i, "descriptionEn", i + " of 5", "tags", tags, "helpLink", List.of()));
            }
            send(ex, 200, obj("reviewProductTags", ratings));
        } else if (method.equals("GET") && path.equals("reviews/guidelines")) {
            send(ex, 200, obj("guideline", "Tell others about the product itself; no contact details."));
        } else if (method.equals("GET") && parts.length == 3 && parts[0].equals("orders") && parts[2].equals("reviewable-products")) {
            List<Object> list = new ArrayList<>();
            if (s.uid.equals(orderOwners.get(parts[1]))) {
                for (String code : orders.get(parts[1]).lines.keySet()) {
                    Product p = products.get(code);
                    Review r = reviewOf(s.uid, parts[1], code);
                    list.add(obj("baseProductCode", code, "variantProductCode", code, "brandName", p.brand, "productName", p.nameEn,
                            "productImageUrl", base() + "images/" + code + ".png", "primaryCategoryCode", p.category,
                            "mainCategoryCode", p.category, "productOffline", false, "reviewId", r == null ? null : r.id));
                }
            }
            send(ex, 200, obj("reviewProducts", list));
        } else if (method.equals("POST") && path.equals("reviews")) {
            // A review needs the shopper's unused token: a product of an order the shopper placed, not yet reviewed.
            Object body = JsonIn.parse(body(ex));
            Map<?, ?> b = body instanceof Map ? (Map<?, ?>) body : Map.of();
            Map<?, ?> ref = b.get("reference") instanceof Map ? (Map<?, ?>) b.get("reference") : Map.of();
            String order = String.valueOf(ref.get("orderCode")), code = String.valueOf(ref.get("variantProductCode"));
            int rating = b.get("rating") instanceof Double ? ((Double) b.get("rating")).intValue() : 0;
            String comment = b.get("comment") == null ? "" : String.valueOf(b.get("comment")).trim();
            if (s.anonymous || !s.uid.equals(orderOwners.get(order)) || !orders.get(order).lines.containsKey(code)
                    || reviewOf(s.uid, order, code) != null) {
                send(ex, 403, error("ForbiddenError", "No review token for " + code + " of order " + order));
                return;
            }
            if (rating < 1 || rating > 5 || comment.isEmpty()) {
                send(ex, 400, error("ValidationError", "A review needs a rating of 1 to 5 and a comment"));
                return;
            }
            Review r = new Review(String.format(Locale.ROOT, "R%06d", reviews.size() + 1), s.uid, users.get(s.uid).name, order, code, rating,
                    comment, DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.UTC).format(Instant.now()),
                    "true".equals(query.get("private")), b.get("tags") instanceof List ? new ArrayList<>((List<?>) b.get("tags")) : List.of());
            keepReviewPhotos(r, b.get("images"));
            reviews.add(r);
            send(ex, 200, obj("_id", r.id, "comment", r.comment, "rating", r.rating));
        } else {
            send(ex, 404, error("NotFoundError", "No such resource: " + COMMUNITY + path));
        }
    }

    // ---- live: the pages-landing component pages, the live hub's schedule of shows and the service deals, held in memory ----

    static final String PAGES = "/" + SERVICE + "mapi/page/";
    static final String LIVE_SHOW = "/liveshow/";

    /** A live hub show of a zone, on air from start to end (epoch milliseconds). */
    record LiveShow(String id, String zone, String nameEn, String nameZh, String host, long start, long end) {}

    /** Component pages by page code: each component's type in page order (the live zone's page lists the live shows; the hotel page its search box). */
    final Map<String, List<String>> componentPages = Map.of("live", List.of("VOD"), "hotelbooking", List.of("HOTEL_SEARCH"));
    final List<LiveShow> liveShows = new ArrayList<>();

    {
        long now = System.currentTimeMillis(), hour = 3_600_000L;
        liveShows.add(new LiveShow("5001", "live", "Cooking with Chef Wong", "黃師傅廚房", "Chef Wong", now - hour, now + 2 * hour));
        liveShows.add(new LiveShow("5002", "live", "Gadget Hour", "科技一小時", "Tech Ken", now - 2 * hour, now + hour));
        liveShows.add(new LiveShow("5003", "live", "Tomorrow's Skincare Talk", "明日護膚講座", "Dr. Lam", now + 24 * hour, now + 25 * hour));
        liveShows.add(new LiveShow("5004", "beauty", "Beauty Zone Live", "美容直播", "Amy", now - hour, now + hour));
    }

    /** The page's components from start (inclusive) to end (exclusive), under the page's settings. */
    void componentPage(HttpExchange ex, Map<String, String> query) throws IOException {
        List<String> types = componentPages.get(query.getOrDefault("pageCode", ""));
        if (types == null) {
            send(ex, 200, obj("status", "FAIL", "data", null));
            return;
        }
        int start = Math.max(0, Integer.parseInt(query.getOrDefault("start", "0"))),
                end = Math.min(types.size(), Integer.parseInt(query.getOrDefault("end", String.valueOf(types.size()))));
        List<Object> components = new ArrayList<>();
        for (int i = start; i < end; i++) components.add(obj("type", types.get(i), "bgColor", null));
        send(ex, 200, obj("status", "SUCCESS", "data", obj("code", query.get("pageCode"), "numberOfComponents", types.size(), "components", components)));
    }

    /** The live hub's card-slider schedule: the shows of the asked zones, marked on air while their time runs. */
    void liveHubEpg(HttpExchange ex, Map<String, String> query, String lang) throws IOException {
        List<String> zones = Arrays.asList(query.getOrDefault("zoneIds", "").split(","));
        long now = System.currentTimeMillis();
        List<Object> epg = new ArrayList<>();
        for (LiveShow show : liveShows) {
            if (!zones.contains(show.zone())) continue;
            epg.add(obj("showId", show.id(), "showName", "zh".equals(lang) ? show.nameZh() : show.nameEn(), "hostName", show.host(),
                    "zone", show.zone(), "startTime", show.start(), "endTime", show.end(), "displayStartTime", show.start(),
                    "displayEndTime", show.end(), "isOnAir", show.start() <= now && now < show.end(), "isReplay", false,
                    "coverPhoto", obj("url", base() + "images/live-" + show.id() + ".png"), "hostIcon", obj("url", base() + "images/host-" + show.id() + ".png"),
                    "streamingUrl", base() + "liveshow/stream/" + show.id() + ".m3u8", "viewCount", 0));
        }
        send(ex, 200, obj("lastUpdateTime", String.valueOf(now), "liveHubEPG", epg));
    }

    /** A service deal: a product bought with the options its buyer fills in (PK, label, kind of input: date, time or text). */
    record ServiceDeal(Product product, String remark, List<String[]> options) {}

    final Map<String, ServiceDeal> serviceDeals = new LinkedHashMap<>();

    {
        for (ServiceDeal d : List.of(
                new ServiceDeal(new Product("D0001", "Home Cleaning 3 Hours", "家居清潔 3小時", "Clean Pro", "DD11", "S09", 480.0, 399.0, 30),
                        "Bookings at least 2 days ahead.", List.of(new String[] {"serviceDate", "Service date", "date"},
                        new String[] {"serviceTime", "Service time", "time"}, new String[] {"contactName", "Contact person", "text"})),
                new ServiceDeal(new Product("D0002", "Aircon Cleaning", "冷氣機清洗", "Cool Care", "DD11", "S09", 380.0, 320.0, 20),
                        null, List.<String[]>of(new String[] {"visitDate", "Visit date", "date"})))) {
            serviceDeals.put(d.product().code, d);
        }
    }

    /** A service deal's product details, with its options as the product's serviceDealOption components. */
    void serviceDealProduct(HttpExchange ex, ServiceDeal d, String lang) throws IOException {
        Map<String, Object> m = productJson(d.product(), lang);
        m.put("primaryCatCode", d.product().category);
        m.put("numberOfVariants", 1);
        // no variants: the one base option is the product itself, selected
        Map<String, Object> self = obj("code", d.product().code, "url", "/p/" + d.product().code, "variantOptionQualifiers", List.of(),
                "stock", obj("stockLevelStatus", obj("code", d.product().stock > 0 ? "inStock" : "outOfStock"), "stockLevel", d.product().stock));
        m.put("baseOptions", List.of(obj("selected", self, "qualifierNames", List.of(), "options", List.of(self))));
        List<Object> components = new ArrayList<>();
        for (String[] o : d.options()) components.add(obj("PK", o[0], "displayName", o[1], "option", o[2]));
        m.put("serviceDealOption", obj("components", components, "remark", d.remark()));
        send(ex, 200, m);
    }

    // ---- e-coupons: the service deals a shopper bought, one e-coupon each (users/current/ecoupons) ----

    /** Each user's e-coupons: {code, service deal's product code, redeem code, expiry date}. */
    final Map<String, List<String[]>> ecoupons = new ConcurrentHashMap<>(Map.of(
            "olivia.lee@example.com", List.<String[]>of(new String[]{"EC26120001", "D0001", "RC-4821-0937", "2027-03-31"}),
            "amy.chan@example.com", List.<String[]>of(new String[]{"EC26110002", "D0002", "RC-1650-2284", "2027-02-28"})));

    /** The signed-in user's e-coupons, each with its service deal's product and the price paid. */
    List<Object> ecouponsOf(Session s, String lang) {
        List<Object> out = new ArrayList<>();
        for (String[] e : ecoupons.getOrDefault(s.uid, List.of())) {
            Product p = serviceDeals.get(e[1]).product();
            out.add(obj("code", e[0], "redeemCode", e[2], "entryPrice", money(p.promotionPrice),
                    "expiryDate", e[3], "expired", false, "reservable", false, "reserved", false, "redeemed", false, "cancelled", false,
                    "product", productJson(p, lang)));
        }
        return out;
    }

    // ---- cart: product details, add to cart, the cart (held per session in memory) ----

    /** Each session's cart: product code -> quantity, in the order added; anonymous carts by token, users' by uid. */
    final Map<String, Map<String, Integer>> carts = new ConcurrentHashMap<>();

    Map<String, Integer> cartOf(Session s) {
        return carts.computeIfAbsent(s.anonymous ? "token:" + s.accessToken : "user:" + s.uid, k -> new LinkedHashMap<>());
    }

    static double unitPrice(Product p) {
        return Math.min(p.price, p.promotionPrice);
    }

    /** The product for the product pages and the cart's entries: the brief with the lists their parsers read. */
    Map<String, Object> productDetailJson(Product p, String lang) {
        Map<String, Object> m = productJson(p, lang);
        m.put("primaryCatCode", p.category);
        m.put("numberOfVariants", 1);
        m.put("storeName", p.store);
        String logo = base() + "images/store-" + p.store + ".png";
        m.put("storeLogos", obj("banner_url", logo, "logo_url", logo, "bannerUrl", logo, "logoUrl", logo));
        m.put("mainlandPriceList", List.of());
        m.put("baseOptions", List.of());
        m.put("deliveryLabelScheduleCode", List.of());
        m.put("overseasRegionCodes", List.of());
        m.put("marketingLabelUids", List.of());
        return m;
    }

    void product(HttpExchange ex, String code, String lang, boolean mapi) throws IOException {
        Product p = products.get(code);
        if (p == null) {
            send(ex, 400, error("UnknownIdentifierError", "Product with code '" + code + "' not found!"));
            return;
        }
        send(ex, 200, mapi ? obj("status", "SUCCESS", "data", productDetailJson(p, lang)) : productDetailJson(p, lang));
    }

    void addToCart(HttpExchange ex, Session s) throws IOException {
        Map<String, String> params = form(body(ex));
        Product p = products.get(params.getOrDefault("sku", ""));
        int quantity;
        try {
            quantity = Integer.parseInt(params.getOrDefault("quantity", ""));
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        if (p == null || quantity < 1) {
            send(ex, 400, error("ValidationError", "sku and a quantity of at least 1 are required"));
            return;
        }
        Map<String, Integer> cart = cartOf(s);
        synchronized (cart) {
            int inCart = cart.getOrDefault(p.code, 0);
            int added = Math.max(0, Math.min(quantity, p.stock - inCart));
            if (added > 0) cart.put(p.code, inCart + added);
            String status = added == quantity ? "success" : added > 0 ? "lowStock" : "noStock";
            send(ex, 200, obj("statusCode", status, "quantityAdded", added));
        }
    }

    Map<String, Object> cartJson(Session s, String lang) {
        Map<String, Integer> cart = cartOf(s);
        Map<String, List<Object>> entriesByStore = new LinkedHashMap<>();
        Map<String, Double> subtotalByStore = new LinkedHashMap<>();
        double total = 0;
        int count = 0;
        synchronized (cart) {
            for (Map.Entry<String, Integer> e : cart.entrySet()) {
                Product p = products.get(e.getKey());
                double subtotal = unitPrice(p) * e.getValue();
                total += subtotal;
                count += e.getValue();
                entriesByStore.computeIfAbsent(p.store, k -> new ArrayList<>()).add(obj("product", productDetailJson(p, lang),
                        "quantity", e.getValue(), "productSubtotalPrice", price("BUY", subtotal), "promotionMessages", List.of(),
                        "promotionDetail", "", "requireRemovalService", "false"));
                subtotalByStore.merge(p.store, subtotal, Double::sum);
            }
        }
        List<Object> stores = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : entriesByStore.entrySet()) {
            stores.add(obj("storeCode", e.getKey(), "storeName", e.getKey(), "storeRemark", "", "isHKTVBatch", false,
                    "storeLogos", obj("banner_url", "", "logo_url", ""), "storeSubtotalPrice", price("BUY", subtotalByStore.get(e.getKey())),
                    "products", e.getValue(), "deliveryInfo", obj("title", "", "freeDelivery", true, "deliveryFeeMessageMacau", "", "deliveryFreeMacau", true)));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("allStandardEntriesAreExpress", false);
        m.put("totalQuantity", count);
        m.put("thresholdPromotionDetails", List.of());
        m.put("thresholdPromotionPrice", price("BUY", 0));
        m.put("totalPriceWithoutDiscount", price("BUY", total));
        m.put("totalPrice", price("BUY", total));
        m.put("cartTotal", price("BUY", total));
        m.put("bundlePromotions", List.of());
        m.put("maxPriceReached", obj("status", false, "value", 0, "remaining", 0));
        m.put("freeDeliveryPriceReached", obj("status", true, "value", 0, "remaining", 0, "hidden", true));
        for (String k : List.of("productQuantityUpdate", "productOutOfStock", "productUnavailable", "freeGifts", "productAlert",
                "productClosedStore", "appliedVoucherList")) m.put(k, List.of());
        m.put("stores", stores);
        return m;
    }

    // ---- wallet: the signed-in user's mall dollars and message-centre messages, kept in memory ----

    /** The account this part's screens show (signed in through the password grant). */
    static final String WALLET_UID = "wallet.user@example.com";
    static final String SOLNOBEX_MAPI = "/" + SERVICE + "mapi/user/";

    /** One line of a mall-dollar statement: an income (status entitled, availabled or invalid) or a deduction (negative amount). */
    static class MallDollarRecord {
        final String id, creditType, status, amount, issueDate, expireDate, orderSummary, orderNo;
        final long storePk;

        MallDollarRecord(String id, String creditType, String status, String amount, String issueDate, String expireDate, long storePk, String orderSummary, String orderNo) {
            this.id = id; this.creditType = creditType; this.status = status; this.amount = amount; this.issueDate = issueDate;
            this.expireDate = expireDate; this.storePk = storePk; this.orderSummary = orderSummary; this.orderNo = orderNo;
        }
    }

    /** Each user's statement, newest first, and the stores that granted mall dollars (pk -> name). */
    final Map<String, List<MallDollarRecord>> mallDollars = new ConcurrentHashMap<>();
    final Map<Long, String> mallDollarStores = new LinkedHashMap<>();

    {
        users.put(WALLET_UID, new User(WALLET_UID, "Wallet#2024", "Wallet User", "91234567"));
        mallDollarStores.put(101L, "Golden Field Store");
        mallDollarStores.put(102L, "Leaf Co Store");
        mallDollars.put(WALLET_UID, List.of(
                new MallDollarRecord("MD5", "LOYALTYLEVEL", "entitled", "+4.20", "2026-12-10", "2027-06-10", 102, "Shopping reward from H261210000005", "H261210000005"),
                new MallDollarRecord("MD4", "DEDUCTED", "deducted", "-12.00", "2026-12-02", "", 0, "Used on order H261202000004", "H261202000004"),
                new MallDollarRecord("MD3", "LOYALTYLEVEL", "availabled", "+8.50", "2026-11-20", "2027-05-20", 101, "Shopping reward from H261120000003", "H261120000003"),
                new MallDollarRecord("MD2", "LOYALTYLEVEL", "invalid", "+3.00", "2026-11-05", "2027-05-05", 102, "Shopping reward from H261105000002 (order cancelled)", "H261105000002"),
                new MallDollarRecord("MD1", "LOYALTYLEVEL", "availabled", "+25.00", "2026-10-01", "2027-01-31", 101, "Shopping reward from H261001000001", "H261001000001")));
    }

    static java.math.BigDecimal amount(MallDollarRecord r) {
        return new java.math.BigDecimal(r.amount.startsWith("+") ? r.amount.substring(1) : r.amount);
    }

    /**
     * A page of the user's statement with its totals: the balance is the available incomes less the deductions,
     * the entitled amount what is still waiting to be credited, the soonest expiry the available incomes that expire
     * first. Filters: status (comma list), issueReason (GRANT_DISPLAY_STORE: records a store granted), storePk (comma
     * list). A page goes on after the records named by lastIncome / lastOutcome.
     */
    Map<String, Object> mallDollarDetails(String uid, Map<String, String> query) {
        List<MallDollarRecord> all = mallDollars.getOrDefault(uid, List.of());
        java.math.BigDecimal balance = java.math.BigDecimal.ZERO, entitled = java.math.BigDecimal.ZERO, soonest = java.math.BigDecimal.ZERO;
        String soonestDate = null;
        for (MallDollarRecord r : all) {
            if ("availabled".equals(r.status) || "deducted".equals(r.status)) balance = balance.add(amount(r));
            if ("entitled".equals(r.status)) entitled = entitled.add(amount(r));
            if ("availabled".equals(r.status) && (soonestDate == null || r.expireDate.compareTo(soonestDate) < 0)) soonestDate = r.expireDate;
        }
        for (MallDollarRecord r : all) {
            if ("availabled".equals(r.status) && r.expireDate.equals(soonestDate)) soonest = soonest.add(amount(r));
        }
        List<String> statuses = query.getOrDefault("status", "").isEmpty() ? List.of() : Arrays.asList(query.get("status").split(","));
        List<String> stores = query.getOrDefault("storePk", "").isEmpty() ? List.of() : Arrays.asList(query.get("storePk").split(","));
        boolean granted = "GRANT_DISPLAY_STORE".equals(query.get("issueReason"));
        boolean notGranted = "NON_GRANT_DISPLAY_STORE".equals(query.get("issueReason"));
        int start = 0;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).id.equals(query.get("lastIncome")) || all.get(i).id.equals(query.get("lastOutcome"))) start = i + 1;
        }
        int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "10"));
        List<Object> details = new ArrayList<>();
        String lastIncome = query.get("lastIncome"), lastOutcome = query.get("lastOutcome");
        int i = start;
        for (; i < all.size() && details.size() < pageSize; i++) {
            MallDollarRecord r = all.get(i);
            if (!statuses.isEmpty() && !statuses.contains(r.status)) continue;
            if (!stores.isEmpty() && !stores.contains(String.valueOf(r.storePk))) continue;
            if ((granted && r.storePk == 0) || (notGranted && r.storePk != 0)) continue;
            if (r.amount.startsWith("-")) lastOutcome = r.id; else lastIncome = r.id;
            details.add(obj("creditType", r.creditType, "status", r.status, "rebateAmount", r.amount, "issueDate", r.issueDate,
                    "expireDate", r.expireDate, "displayStoreName", mallDollarStores.getOrDefault(r.storePk, ""),
                    "storeIconUrl", r.storePk == 0 ? "" : base() + "images/store-" + r.storePk + ".png",
                    "orderSummary", r.orderSummary, "orderNo", r.orderNo));
        }
        return obj("status", "SUCCESS", "data", obj("balanceTotal", balance.toPlainString(),
                "amountSoonestExpiry", soonest.toPlainString(), "amountSoonestExpiryDate", soonestDate == null ? "" : soonestDate,
                "hasEntitled", entitled.signum() > 0, "amountEntitled", entitled.toPlainString(), "hasCashback", false,
                "amountCashback", "0", "amountNonCashback", balance.toPlainString(), "details", details,
                "hasMore", i < all.size(), "lastIncome", lastIncome, "lastOutcome", lastOutcome));
    }

    // The message centre's messages of each user, newest first: {messageId, name, content, url, timestamp, read, messageType}.
    static final String HSS = "/hss/";
    final Map<String, List<Map<String, Object>>> messages = new ConcurrentHashMap<>();
    // The message types (the notification tab's tabs): code -> {name, color}.
    static final Map<String, Object[]> MESSAGE_TYPES = new LinkedHashMap<>();

    static {
        MESSAGE_TYPES.put("order", new Object[]{"Orders", "#01B660"});
        MESSAGE_TYPES.put("reward", new Object[]{"Rewards", "#F5A623"});
        MESSAGE_TYPES.put("news", new Object[]{"News", "#1E88E5"});
    }

    {
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        List<Map<String, Object>> inbox = new ArrayList<>();
        inbox.add(obj("messageId", 3003L, "name", "Order update", "content", "Your order H261210000005 is on its way",
                "url", "", "timestamp", now - day, "read", false, "messageType", "order"));
        inbox.add(obj("messageId", 3002L, "name", "Mall Dollar", "content", "You earned $4.20 Mall Dollar on order H261210000005",
                "url", "", "timestamp", now - 3 * day, "read", false, "messageType", "reward"));
        inbox.add(obj("messageId", 3001L, "name", "Welcome", "content", "Welcome to the mall, Wallet User",
                "url", "", "timestamp", now - 30 * day, "read", true, "messageType", "news"));
        messages.put(WALLET_UID, inbox);
    }

    /** The message types; with inclUnreadType, first the "all_message" tab (each type's latest messages). */
    static Map<String, Object> messageTypes(Map<String, String> query) {
        List<Object> types = new ArrayList<>();
        if ("true".equals(query.get("inclUnreadType"))) types.add(obj("code", "all_message", "name", "All messages", "color", "#222222"));
        for (Map.Entry<String, Object[]> t : MESSAGE_TYPES.entrySet()) types.add(obj("code", t.getKey(), "name", t.getValue()[0], "color", t.getValue()[1]));
        return obj("messageTypes", types);
    }

    /** Per type that holds messages: its newest three and its unread count. */
    Map<String, Object> latestMessages(String uid) {
        List<Object> summaries = new ArrayList<>();
        for (Map.Entry<String, Object[]> t : MESSAGE_TYPES.entrySet()) {
            List<Object> latest = new ArrayList<>();
            int unread = 0;
            for (Map<String, Object> m : messages.getOrDefault(uid, List.of())) {
                if (!t.getKey().equals(m.get("messageType"))) continue;
                if (latest.size() < 3) latest.add(listItem(m));
                if (Boolean.FALSE.equals(m.get("read"))) unread++;
            }
            if (!latest.isEmpty()) summaries.add(obj("messageType", t.getKey(), "name", t.getValue()[0], "color", t.getValue()[1],
                    "unreadCount", unread, "messages", latest));
        }
        return obj("messageSummary", summaries);
    }

    static Map<String, Object> listItem(Map<String, Object> m) {
        Map<String, Object> item = new LinkedHashMap<>(m);
        item.put("iconType", "");
        item.put("iconUrl", "");
        item.put("color", MESSAGE_TYPES.get(m.get("messageType"))[1]);
        item.put("subTypeCode", "");
        return item;
    }

    /** A page of the user's messages (currentPage from 0, pageSize; category: one type's) in the message centre's list form. */
    Map<String, Object> messagePage(String uid, Map<String, String> query) {
        List<Map<String, Object>> all = new ArrayList<>(messages.getOrDefault(uid, List.of()));
        if (query.containsKey("category")) all.removeIf(m -> !query.get("category").equals(m.get("messageType")));
        int page = Integer.parseInt(query.getOrDefault("currentPage", "0"));
        int size = Math.max(1, Integer.parseInt(query.getOrDefault("pageSize", "10")));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : all.subList(Math.min(page * size, all.size()), Math.min((page + 1) * size, all.size()))) {
            out.add(listItem(m));
        }
        return obj("messages", out, "pagination", obj("currentPage", page, "pageSize", size, "totalResults", all.size(),
                "totalPages", (all.size() + size - 1) / size));
    }

    /** The message centre's calls under /hss/ (bearer token of a signed-in user). */
    void walletHss(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        Session s = session(ex);
        if (s == null || s.anonymous) {
            send(ex, 401, error("InvalidTokenError", "Sign in first"));
            return;
        }
        if (path.equals(HSS + "message-center/messages") && "GET".equals(ex.getRequestMethod())) {
            try {
                send(ex, 200, messagePage(s.uid, query));
            } catch (NumberFormatException e) {
                send(ex, 400, error("ValidationError", "currentPage and pageSize are numbers"));
            }
        } else if (path.equals(HSS + "message-center/types") && "GET".equals(ex.getRequestMethod())) {
            send(ex, 200, messageTypes(query));
        } else if (path.equals(HSS + "message-center/latest") && "GET".equals(ex.getRequestMethod())) {
            send(ex, 200, latestMessages(s.uid));
        } else {
            send(ex, 404, error("NotFoundError", "No such resource: " + path));
        }
    }

    /** The solnobex-ecom user calls under /hktvwebservices/mapi/user/ (bearer token of a signed-in user). */
    void walletMapi(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        Session s = session(ex);
        if (s == null || s.anonymous) {
            send(ex, 401, obj("status", "FAIL", "error", obj("code", "UNAUTHORIZED", "message", "Sign in first")));
            return;
        }
        switch (path.substring(SOLNOBEX_MAPI.length())) {
            case "malldollar_details":
                try {
                    send(ex, 200, mallDollarDetails(s.uid, query));
                } catch (NumberFormatException e) {
                    send(ex, 400, obj("status", "FAIL", "error", obj("code", "BAD_REQUEST", "message", "pageSize is not a number")));
                }
                break;
            case "malldollar_stores": {
                List<Object> stores = new ArrayList<>();
                for (Map.Entry<Long, String> e : mallDollarStores.entrySet()) stores.add(obj("storePk", e.getKey(), "storeName", e.getValue()));
                send(ex, 200, obj("status", "SUCCESS", "data", obj("details", stores)));
                break;
            }
            default: send(ex, 404, obj("status", "FAIL", "error", obj("code", "NOT_FOUND", "message", "No such resource: " + path)));
        }
    }

    // ---- chat: the group chat server (chat user, chatrooms, messages) under /gc/, chats kept in memory ----

    /** The chat users by OCC uid: {chat user id, chat token}. */
    final Map<String, String[]> chatUsers = new ConcurrentHashMap<>();
    final Map<String, String> chatUserByToken = new ConcurrentHashMap<>();

    { users.put("chat.lee@example.com", new User("chat.lee@example.com", "Chat&Tea7", "Lee Chat", "92345678")); }

    Map<String, Object> chatHosts() {
        return obj("OCC_GET_CHAT_INFO", "chat/info", "HSS_SCHEME", "http://", "HSS_BASE_URL", "127.0.0.1:" + port + "/",
                "HSS_MESSAGE_CENTER_GET_MESSAGE_TYPE", "hss/message-center/types", "HSS_MESSAGE_CENTER_GET_UNREAD_COUNT",
                "hss/message-center/unread-count", "HSS_MESSAGE_CENTER_GET_LATEST_MESSAGE", "hss/message-center/latest");
    }

    Map<String, Object> chatSettings() {
        return obj("gcHost", base() + "gc/", "ccHost", base() + "cc/", "appHost", base(), "eComDomain", base(),
                "fileServerDomain", base() + "files/", "isGroupChatEnable", true, "isCustomerChatEnable", true);
    }

    /** The logged-in user's chat identity: a chat user id and a token (JWT-shaped, unsigned) for the chat server. */
    void chatInfo(HttpExchange ex, Session s) throws IOException {
        if (s.anonymous) {
            send(ex, 401, error("InvalidTokenError", "Chat needs a logged-in user"));
            return;
        }
        String[] cu = chatUsers.computeIfAbsent(s.uid, uid -> {
            String id = String.valueOf(1001 + chatUsers.size());
            String payload = Base64.getEncoder().encodeToString(json(obj("userId", id, "systemCode", "HKTVMALL")).getBytes(StandardCharsets.UTF_8));
            String token = "eyJhbGciOiJub25lIn0." + payload + "." + UUID.randomUUID();
            chatUserByToken.put(token, id);
            return new String[]{id, token};
        });
        User u = users.get(s.uid);
        send(ex, 200, obj("userId", cu[0], "token", cu[1], "userInfo", json(obj("userId", cu[0], "nickname", u.name))));
    }

    static class ChatMessage {
        final long id, chatroomId, createTime;
        final int type;
        final String text, creatorId, creatorName;
        ChatMessage(long id, long chatroomId, int type, String text, String creatorId, String creatorName, long createTime) {
            this.id = id; this.chatroomId = chatroomId; this.type = type; this.text = text; this.creatorId = creatorId;
            this.creatorName = creatorName; this.createTime = createTime;
        }
    }

    static class Chatroom {
        final long id;
        final String name, description;
        final List<String> members = Collections.synchronizedList(new ArrayList<>());
        final List<ChatMessage> messages = Collections.synchronizedList(new ArrayList<>());
        final Map<String, Long> lastRead = new ConcurrentHashMap<>();
        Chatroom(long id, String name, String description) { this.id = id; this.name = name; this.description = description; }
    }

    final Map<Long, Chatroom> chatrooms = new LinkedHashMap<>();
    final Map<String, String> chatNames = new ConcurrentHashMap<>(); // chat user id -> nickname
    long nextChatMessageId = 9001;

    {
        chatNames.put("2001", "Mei");
        Chatroom rice = new Chatroom(501, "Rice Lovers", "Recipes and deals on rice and noodles");
        rice.members.add("2001");
        rice.messages.add(new ChatMessage(nextChatMessageId++, 501, 1, "Jasmine rice is on offer this week", "2001", "Mei", System.currentTimeMillis() - 3_600_000));
        chatrooms.put(rice.id, rice);
        Chatroom tea = new Chatroom(502, "Tea Talk", "Lemon tea and more");
        tea.members.add("2001");
        tea.messages.add(new ChatMessage(nextChatMessageId++, 502, 1, "Which lemon tea do you like?", "2001", "Mei", System.currentTimeMillis() - 7_200_000));
        chatrooms.put(tea.id, tea);
    }

    Map<String, Object> chatMessageJson(ChatMessage m) {
        return obj("id", m.id, "chatroomId", m.chatroomId, "type", m.type, "text", m.text, "creatorId", m.creatorId,
                "creatorName", m.creatorName, "createTime", m.createTime, "status", 1, "creatorStatusInChatroom", 1);
    }

    Map<String, Object> chatroomListJson(Chatroom r, String user) {
        Map<String, Object> m = obj("id", r.id, "name", r.name, "imageUrl", base() + "images/chatroom-" + r.id + ".png");
        ChatMessage last = r.messages.isEmpty() ? null : r.messages.get(r.messages.size() - 1);
        if (last != null) {
            m.putAll(obj("lastMessageId", last.id, "lastMessageType", last.type, "lastMessageText", last.text,
                    "lastMessageCreateTime", last.createTime, "lastMessageStatus", 1, "lastMessageCreatorId", last.creatorId,
                    "isUnread", last.id > r.lastRead.getOrDefault(user, 0L)));
        }
        return m;
    }

    /** The MQTT broker's password for a chat user (the broker is the one the chat test starts). */
    String chatMqttToken(String user) {
        return "mqtt-" + user + "-" + Integer.toHexString(port);
    }

    /**
     * Publishes a chat event (QoS 0, MQTT 3.1.1) to the broker on 127.0.0.1:MQTT_PORT, where the app's MQTT client
     * hears it; with no broker there the event is dropped.
     */
    static final int MQTT_PORT = 1883;

    void chatPublish(String topic, Map<String, Object> event) {
        byte[] t = topic.getBytes(StandardCharsets.UTF_8), payload = json(event).getBytes(StandardCharsets.UTF_8);
        byte[] id = ("standin-" + port).getBytes(StandardCharsets.UTF_8);
        try (java.net.Socket socket = new java.net.Socket("127.0.0.1", MQTT_PORT)) {
            OutputStream out = socket.getOutputStream();
            ByteArrayOutputStream connect = new ByteArrayOutputStream();
            connect.write(new byte[]{0, 4, 'M', 'Q', 'T', 'T', 4, 2, 0, 30, 0, (byte) id.length});
            connect.write(id);
            mqttPacket(out, 0x10, connect.toByteArray());
            socket.getInputStream().readNBytes(4); // CONNACK
            ByteArrayOutputStream publish = new ByteArrayOutputStream();
            publish.write(new byte[]{(byte) (t.length >> 8), (byte) t.length});
            publish.write(t);
            publish.write(payload);
            mqttPacket(out, 0x30, publish.toByteArray());
            mqttPacket(out, 0xE0, new byte[0]); // DISCONNECT
        } catch (IOException e) {
            System.out.println("  no MQTT broker on port " + MQTT_PORT + ": " + e);
        }
    }

    static void mqttPacket(OutputStream out, int type, byte[] body) throws IOException {
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write(type);
        int length = body.length;
        do {
            int b = length % 128;
            length /= 128;
            packet.write(length > 0 ? b | 0x80 : b);
        } while (length > 0);
        packet.write(body);
        out.write(packet.toByteArray());
        out.flush();
    }

    /** The group chat server: the user, the rooms the user is in (all rooms are open to join), their messages. */
    void chatServer(HttpExchange ex, String path) throws IOException {
        String user = null;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) user = chatUserByToken.get(auth.substring(7).trim());
        if (user == null) {
            send(ex, 401, obj("messageList", List.of(obj("code", "ERR04003", "message", "Token expired"))));
            return;
        }
        String method = ex.getRequestMethod();
        String[] p = path.substring(4).split("/");
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String body = body(ex);
        Chatroom room = p.length >= 2 && p[0].equals("chatrooms") && p[1].matches("\\d+") ? chatrooms.get(Long.parseLong(p[1])) : null;
        boolean userPath = p[0].equals("users") && p.length <= 2 || p.length == 3 && p[0].equals("customer-chat") && p[1].equals("users");
        if (userPath && !method.equals("GET")) {
            Object nickname = JsonIn.parse(body.isEmpty() ? "{}" : body) instanceof Map<?, ?> m ? m.get("nickname") : null;
            if (nickname != null) chatNames.put(user, String.valueOf(nickname));
            send(ex, 200, obj("status", "success", "data", obj("userId", user)));
        } else if (p.length == 2 && p[0].equals("users") && p[1].equals("me")) {
            send(ex, 200, obj("status", "success", "data", obj("userId", user, "nickname", chatNames.getOrDefault(user, ""))));
        } else if (p.length == 2 && p[0].equals("config") && p[1].equals("mqtt-jwt")) {
            send(ex, 200, obj("status", "success", "data", obj("domain", "127.0.0.1", "token", chatMqttToken(user))));
        } else if (p.length == 1 && p[0].equals("chatrooms") && method.equals("GET")) {
            List<Object> list = new ArrayList<>();
            for (Chatroom r : chatrooms.values()) list.add(chatroomListJson(r, user));
            send(ex, 200, obj("status", "success", "data", list));
        } else if (room == null) {
            boolean chatroom = p[0].equals("chatrooms") && p.length >= 2;
            send(ex, 404, obj("messageList", List.of(obj("code", chatroom ? "ERR00002" : "ERR04040", "message",
                    chatroom ? "Chatroom does not exist" : "No such resource: " + path))));
        } else if (p.length == 2 && method.equals("GET")) {
            ChatMessage last = room.messages.isEmpty() ? null : room.messages.get(room.messages.size() - 1);
            boolean joined = room.members.contains(user);
            send(ex, 200, obj("status", "success", "data", obj("id", room.id, "name", room.name, "description", room.description,
                    "imageUrl", base() + "images/chatroom-" + room.id + ".png", "lastReadMessageId", room.lastRead.get(user),
                    "lastMessageId", last == null ? null : last.id, "userRoleInChatroom", 3, "userStatusInChatroom", joined ? 1 : 2,
                    "memberCount", room.members.size(), "memberCountLimit", 500)));
        } else if (p.length == 3 && p[2].equals("participants") && method.equals("POST")) {
            if (!room.members.contains(user)) room.members.add(user);
            send(ex, 200, obj("status", "success", "data", obj("chatroomId", room.id)));
            chatPublish("examplemall/group_chat/chatroom/" + room.id, obj("event", "JOIN_CHATROOM", "notifyType", "CHATROOM",
                    "data", obj("chatroomId", room.id, "userIdList", List.of(user), "chatroom", obj("id", room.id, "name", room.name))));
        } else if (p.length == 3 && p[2].equals("messages") && method.equals("POST")) {
            if (!room.members.contains(user)) {
                send(ex, 400, obj("messageList", List.of(obj("code", "ERR00004", "message", "User has not joined the chatroom"))));
                return;
            }
            Map<?, ?> in = (Map<?, ?>) JsonIn.parse(body);
            ChatMessage m;
            synchronized (this) {
                m = new ChatMessage(nextChatMessageId++, room.id, ((Number) in.get("type")).intValue(), (String) in.get("text"), user,
                        chatNames.getOrDefault(user, ""), System.currentTimeMillis());
            }
            room.messages.add(m);
            room.lastRead.put(user, m.id);
            chatPublish("examplemall/group_chat/chatroom/" + room.id, obj("event", "CREATE_MESSAGE", "notifyType", "CHATROOM",
                    "data", obj("chatroom", obj("id", room.id, "name", room.name), "message", chatMessageJson(m))));
            send(ex, 200, obj("status", "success", "data", obj("messageId", m.id, "sendMessageType", "TEXT")));
        } else if (p.length == 3 && p[2].equals("messages") && method.equals("GET")) {
            // "page" is the last message the app holds: the newer ones come back; else "offset" is a time: with asc,
            // the messages after it, without, the ones up to it. Oldest first either way.
            boolean asc = Boolean.parseBoolean(query.getOrDefault("asc", "true"));
            long page = Long.parseLong(query.getOrDefault("page", "0"));
            long offset = Long.parseLong(query.getOrDefault("offset", asc ? "0" : String.valueOf(Long.MAX_VALUE)));
            List<Object> list = new ArrayList<>();
            synchronized (room.messages) {
                for (ChatMessage m : room.messages) {
                    if (query.containsKey("page") ? m.id > page : asc ? m.createTime > offset : m.createTime <= offset) list.add(chatMessageJson(m));
                }
            }
            if (!room.messages.isEmpty()) room.lastRead.put(user, room.messages.get(room.messages.size() - 1).id);
            send(ex, 200, obj("status", "success", "data", list));
        } else if (method.equals("GET")) {
            // participants, admins, pinned messages: the room's members are plain members, nothing is pinned
            send(ex, 200, obj("status", "success", "data", List.of()));
        } else {
            send(ex, 404, obj("messageList", List.of(obj("code", "ERR04040", "message", "No such resource: " + path))));
        }
    }

    // ---- vouchers: the signed-in shopper's coupon codes, e-coupons and gift vouchers (my page's savings), and the pages of settings and the More menu ----

    /** Each user's coupon codes: {code, name, description, valid until, status, remaining, total, store code, store name}; status "Available" or not. */
    final Map<String, List<String[]>> couponCodes = new ConcurrentHashMap<>();
    /** Each user's gift (paid) vouchers: {code, name, value, expiry, redeem start, redeem end}. */
    final Map<String, List<String[]>> giftVouchers = new ConcurrentHashMap<>();

    {
        couponCodes.put("amy.chan@example.com", List.of(
                new String[]{"RICE20", "$20 off rice", "$20 off a rice order over $200", "2026/12/31", "Available", "1", "1", "S01", "Golden Field"},
                new String[]{"TEA10", "10% off tea", "10% off Leaf Co drinks", "2027/01/15", "Available", "3", "5", "S02", "Leaf Co"},
                new String[]{"SNACK5", "$5 off snacks", "$5 off Ocean Bite snacks", "2026/11/30", "Expired", "0", "1", "S03", "Ocean Bite"}));
        giftVouchers.put("amy.chan@example.com", List.<String[]>of(
                new String[]{"GV100", "Supermarket gift voucher", "$100", "2027-06-30T23:59:59", "2026-12-01T00:00:00", "2027-06-30T23:59:59"}));
        giftVouchers.put("kit.chow@example.com", List.<String[]>of(
                new String[]{"GV50", "Bakery gift voucher", "$50", "2027-04-30T23:59:59", "2026-12-01T00:00:00", "2027-04-30T23:59:59"}));
        pages.put("tnc", new String[]{"Terms and Conditions", "The terms of using the shop."});
        pages.put("privacy", new String[]{"Privacy Policy", "How the shop keeps your data."});
        pages.put("contact", new String[]{"Contact Us", "Call 2111 1111 or write to cs@shop.example."});
        pages.put("vip", new String[]{"VIP Membership", "Spend $3,000 in a year to become a VIP."});
        pages.put("store-locator", new String[]{"O2O Pick-up Points", "Kowloon Bay pick-up point, open 10:00-22:00."});
        pages.put("merchant-recruitment", new String[]{"Merchant Recruitment", "Open your store in the mall."});
        pages.put("quick-start-guide", new String[]{"Quick Start Guide", "Search, add to cart, check out."});
        pages.put("register", new String[]{"Register", "Create an account with your e-mail address."});
        pages.put("en/change-password", new String[]{"Change Password", "Current password, new password, confirm."});
        pages.put("en/facebook-linkage", new String[]{"Link Facebook Account", "Link your Facebook account to sign in with it."});
        pages.put("delivery-addresses", new String[]{"Delivery Addresses", "Your delivery addresses."});
        pages.put("notifications", new String[]{"Promotion Notifications", "Choose the promotions you hear about."});
    }

    /** The promotion channels (type -> name) and languages (type -> name) of the notifications page; each user's choices (type -> on) and language. */
    static final String[][] EDM_CHANNELS = {{"EMAIL", "E-mail"}, {"SMS", "SMS"}, {"PUSH", "App notifications"}};
    static final String[][] EDM_LANGUAGES = {{"en", "English"}, {"zh", "Chinese"}};
    final Map<String, Map<String, Boolean>> edmChannels = new ConcurrentHashMap<>();
    final Map<String, String> edmLanguages = new ConcurrentHashMap<>();

    /** GET users/current/edm: the choices (a new user's: e-mail only, English); POST users/current/edm/update (lang, categories "TYPE:true:TYPE:false", subscribe) stores them. */
    void edm(HttpExchange ex, Session s, boolean update) throws IOException {
        Map<String, Boolean> chosen = edmChannels.computeIfAbsent(s.uid, u -> new ConcurrentHashMap<>(Map.of("EMAIL", true)));
        if (update) {
            Map<String, String> params = form(body(ex));
            String[] pairs = params.getOrDefault("categories", "").split(":");
            for (int i = 0; i + 1 < pairs.length; i += 2) chosen.put(pairs[i], Boolean.parseBoolean(pairs[i + 1]));
            edmLanguages.put(s.uid, params.getOrDefault("lang", "en"));
            send(ex, 200, obj("statusCode", "success"));
            return;
        }
        List<Object> channels = new ArrayList<>(), languages = new ArrayList<>();
        for (String[] c : EDM_CHANNELS) {
            channels.add(obj("type", c[0], "name", c[1], "description", "Promotions by " + c[1], "detail", "Offers and news by " + c[1],
                    "textColorCode", "#222222", "barColorCode", "#00A759", "selected", chosen.getOrDefault(c[0], false)));
        }
        for (String[] l : EDM_LANGUAGES) languages.add(obj("type", l[0], "name", l[1], "selected", l[0].equals(edmLanguages.getOrDefault(s.uid, "en"))));
        send(ex, 200, obj("subscribedToNewsLetterStatus", chosen.containsValue(true), "subscriptionChannel", channels, "language", languages));
    }

    /** users/current/product-reviews (currentPage, pageSize): the shopper's reviews, each with its product, and the shopper's rating counts. */
    void userReviews(HttpExchange ex, Session s, Map<String, String> query) throws IOException {
        User u = users.get(s.uid);
        List<Object> mine = new ArrayList<>();
        int[] ratings = new int[6];
        for (Review r : reviews) {
            if (!r.uid.equals(s.uid) || !products.containsKey(r.productCode)) continue;
            ratings[r.rating]++;
            Product p = products.get(r.productCode);
            mine.add(obj("product", productJson(p, lang(query)), "averageRate", r.rating, "reviewCount", 1, "review", obj("pk", r.id,
                    "principal", obj("name", r.name, "uid", r.uid, "memberShipLevel", "Normal", "userId", r.uid), "images", List.of(), "reviewReplies", List.of(),
                    "headline", "", "alias", r.name, "aliasGender", "", "productCode", r.productCode, "productName", p.nameEn, "date", r.date,
                    "approvalStatus", "APPROVED", "rating", r.rating, "comment", r.comment)));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        page(mine, Integer.parseInt(query.getOrDefault("currentPage", "0")), Integer.parseInt(query.getOrDefault("pageSize", "10")), out, "reviews", "pagination");
        out.put("customerReview", obj("name", u == null ? "" : u.name, "membershipLevel", "Normal", "accountSince", "2024", "reviewCount", mine.size(),
                "reviewRating", obj("1", ratings[1], "2", ratings[2], "3", ratings[3], "4", ratings[4], "5", ratings[5])));
        out.put("sort", List.of());
        out.put("filter", List.of());
        send(ex, 200, out);
    }

    static Map<String, Object> pagination(int page, int size, int total) {
        int pages = (total + size - 1) / size;
        return obj("numberOfPages", pages, "totalPages", pages, "totalNumberOfResults", total, "totalResults", total, "currentPage", page, "pageSize", size);
    }

    /** The page of the list asked for, with its pagination, or nulls when the page is not asked for (negative). */
    static void page(List<Object> all, int page, int size, Map<String, Object> out, String listKey, String paginationKey) {
        out.put(listKey, page < 0 ? null : all.subList(Math.min(all.size(), page * size), Math.min(all.size(), (page + 1) * size)));
        out.put(paginationKey, page < 0 ? null : pagination(page, size, all.size()));
    }

    /** users/current/vouchers (coupon codes, available and unavailable paged apart), ecoupons, paid-vouchers. */
    void vouchers(HttpExchange ex, Session s, String op, Map<String, String> query) throws IOException {
        if (s.anonymous) {
            send(ex, 401, error("InsufficientAuthenticationError", "A signed-in shopper's token is required"));
            return;
        }
        int size = Integer.parseInt(query.getOrDefault("pageSize", "10"));
        Map<String, Object> out = new LinkedHashMap<>();
        if (op.equals("vouchers")) {
            List<Object> available = new ArrayList<>(), unavailable = new ArrayList<>();
            for (String[] c : couponCodes.getOrDefault(s.uid, List.of())) {
                (c[4].equals("Available") ? available : unavailable).add(obj("voucherCode", c[0], "voucherName", c[1], "voucherDesc", c[2],
                        "voucherValidDateFormatted", c[3], "voucherStatus", c[4], "voucherTnc", "Terms and conditions apply.",
                        "voucherTncTerms", "Terms and conditions", "voucherTncTermsUrl", base() + "pages/tnc",
                        "voucherRemain", Integer.parseInt(c[5]), "voucherTotal", Integer.parseInt(c[6]), "clickThroughUrl", base() + "hktv/en/s/" + c[7],
                        "store", obj("storeCode", c[7], "storeName", c[8], "storeClickThrough", base() + "hktv/en/s/" + c[7],
                                "storeLogos", obj("banner_url", null, "logo_url", null))));
            }
            out.put("everutsJWT", null);
            page(available, Integer.parseInt(query.getOrDefault("availableCurrentPage", "-1")), size, out, "availableVouchers", "availableVoucherPagination");
            page(unavailable, Integer.parseInt(query.getOrDefault("unAvailableCurrentPage", "-1")), size, out, "unavailableVouchers", "unavailableVoucherPagination");
            send(ex, 200, out);
        } else if (op.equals("ecoupons")) {
            page(ecouponsOf(s, lang(query)), Integer.parseInt(query.getOrDefault("currentPage", "0")), size, out, "ecoupon", "pagination");
            send(ex, 200, out);
        } else {
            List<Object> all = new ArrayList<>();
            for (String[] g : giftVouchers.getOrDefault(s.uid, List.of())) {
                all.add(obj("code", g[0], "name", g[1], "value", g[2], "expiryDate", g[3], "redeemStartDate", g[4], "redeemEndDate", g[5]));
            }
            page(all, Integer.parseInt(query.getOrDefault("currentPage", "0")), size, out, "paidVouchers", "pagination");
            send(ex, 200, obj("status", "SUCCESS", "data", out));
        }
    }

    // ---- share lists, product questions and voucher codes: a shopper's shared list of products, a product's questions and answers, and the order list shopper's voucher codes ----
    //   GET  /hktvwebservices/v1/hktv/sharelists?shareListCode=   a shared list: its owner's name, each product with quantity and stock
    //   POST /hktvwebservices/v1/hktv/sharelists/cart (form shareListCode)   adds the list's products to the session's cart, as stock allows
    //   GET  /hktvwebservices/v1/hktv/users/current/followed-stores   the stores the signed-in shopper follows (my list's stores)
    //   GET  /hktvwebservices/v1/hktv/users/current/processing-orders   the shopper's orders not yet completed, whose delivery can change
    //   GET  /community/questions/{id}                             a product question with its product (COMMUNITY_BASE_URL's paths)
    //   GET  /community/questions/{id}/answers?current_page&page_size   its answers, newest first

    record SharedList(String code, String uid, Map<String, Integer> lines) {}
    record Question(String id, String productCode, String uid, String content, String date, List<String[]> answers) {} // answer: {uid, content, date}

    final Map<String, SharedList> sharedLists = new LinkedHashMap<>();
    final Map<String, Question> questions = new LinkedHashMap<>();
    final Map<String, List<String>> followedStores = new ConcurrentHashMap<>(); // uid -> store codes

    {
        sharedLists.put("SL0001", new SharedList("SL0001", "amy.chan@example.com", new LinkedHashMap<>(Map.of("S0001", 2))));
        sharedLists.get("SL0001").lines().put("S0004", 1);
        questions.put("Q1", new Question("Q1", "S0001", "review.ho@example.com", "Does it cook well in a rice cooker?", "2026-12-03",
                new ArrayList<>(List.<String[]>of(new String[]{"amy.chan@example.com", "Yes, use a little less water than usual.", "2026-12-04"}))));
        followedStores.put("amy.chan@example.com", List.of("S01", "S02"));
        followedStores.put(ORDERS_UID, List.of("S01", "S02"));
        // a voucher code of the order list's shopper, for the More menu's voucher codes
        couponCodes.put(ORDERS_UID, List.<String[]>of(
                new String[]{"SHIP15", "$15 off delivery", "$15 off an order over $300", "2027/01/31", "Available", "1", "1", "S02", "Leaf Co"}));
    }

    void sharedConfig(Map<String, Object> lib) {
        lib.put("OCC_GET_SHARE_LIST", "sharelists");
        lib.put("OCC_ADD_ITEMS_TO_CART", "sharelists/cart");
        lib.put("OCC_GET_FULL_FOLLOWED_LIST", "users/current/followed-stores");
        lib.put("OCC_GET_PROCESSING_ORDERS", "users/current/processing-orders");
        lib.put("COMMUNITY_GET_PRODUCT_QA_QUESTION_WITH_PRODUCT", "questions/{{question_id}}");
        lib.put("COMMUNITY_GET_COMMUNITY_GET_PRODUCT_QNA_ANSWER", "questions/{{question_id}}/answers");
        lib.put("COMMUNITY_GET_PRODUCT_QA_ANSWER_PAGE_SIZE", 10);
    }

    Map<String, Object> communityUser(String uid) {
        User u = users.get(uid);
        return obj("pk", uid, "name", u == null ? uid : u.name, "membershipLevel", "Normal", "role", "CUSTOMER", "blocked", false);
    }

    boolean shared(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        String[] q = path.startsWith(COMMUNITY + "questions/") ? path.substring(COMMUNITY.length()).split("/") : null;
        if (!path.equals(OCC + "sharelists") && !path.equals(OCC + "sharelists/cart") && !path.equals(OCC + "users/current/followed-stores")
                && !path.equals(OCC + "users/current/processing-orders") && q == null) return false;
        Session s = session(ex);
        if (s != null && path.endsWith("/processing-orders")) {
            List<Object> processing = new ArrayList<>();
            for (ShopOrder o : shopOrders.getOrDefault(s.uid, List.of())) {
                if (!o.completed) processing.add(obj("orderNumber", o.code, "date", o.date, "changeDeliveryInfoStatus", "changeable", "price",
                        obj("currencyIso", "HKD", "value", o.total, "formattedValue", money(o.total))));
            }
            send(ex, 200, processing);
            return true;
        }
        if (s != null && path.endsWith("/followed-stores")) {
            List<Object> followed = new ArrayList<>();
            for (String code : followedStores.getOrDefault(s.uid, List.of())) {
                String[] store = stores.get(code);
                followed.add(obj("type", "STORE", "code", code, "followedName", "zh".equals(lang(query)) ? store[1] : store[0], "followedDesc", "",
                        "followedIconURL", base() + "images/store-" + code + ".png", "clickThroughUrl", base() + "hktv/en/s/" + code, "enableUnfollow", true));
            }
            send(ex, 200, obj("status", "success", "data", obj("followedList", followed, "pendingFollowList", pendingFollowList(s.uid, lang(query)), "storeLogoList", List.of())));
            return true;
        }
        boolean toCart = path.endsWith("/cart");
        SharedList list = sharedLists.get((toCart ? form(body(ex)) : query).getOrDefault("shareListCode", ""));
        if (s == null) {
            send(ex, 401, error("InvalidTokenError", "Invalid access token"));
        } else if (toCart && list != null) {
            List<Object> responses = new ArrayList<>();
            Map<String, Integer> cart = cartOf(s);
            synchronized (cart) {
                list.lines().forEach((code, qty) -> {
                    int inCart = cart.getOrDefault(code, 0), added = Math.max(0, Math.min(qty, products.get(code).stock - inCart));
                    if (added > 0) cart.put(code, inCart + added);
                    responses.add(obj("productCode", code, "response", obj("statusCode", added == qty ? "success" : added > 0 ? "lowStock" : "noStock",
                            "quantity", qty, "quantityAdded", added)));
                });
            }
            send(ex, 200, obj("responses", responses));
        } else if (q == null) {
            if (list == null) {
                send(ex, 400, error("UnknownIdentifierError", "No such share list"));
                return true;
            }
            List<Object> lines = new ArrayList<>();
            list.lines().forEach((code, qty) -> lines.add(obj("product", productJson(products.get(code), lang(query)), "quantity", qty,
                    "status", products.get(code).stock > 0 ? "inStock" : "outOfStock")));
            send(ex, 200, obj("username", users.get(list.uid()).name, "products", lines));
        } else if (!questions.containsKey(q[1])) {
            send(ex, 404, error("NotFoundError", "No question " + q[1]));
        } else if (q.length == 2) {
            Question question = questions.get(q[1]);
            Product p = products.get(question.productCode());
            send(ex, 200, obj("_id", question.id(), "content", question.content(), "date", question.date(), "user", communityUser(question.uid()),
                    "statistics", obj("likeCount", 0), "images", List.of(), "answers", List.of(), "answerTotalCount", question.answers().size(), "hidden", false,
                    "reference", obj("type", "PRODUCT", "baseProductCode", p.code, "variantProductCode", p.code, "primaryCategoryCode", p.category,
                            "mainCategoryCode", p.category, "storeCode", p.store, "isOnline", true, "isInvisible", false,
                            "product", obj("brandName", p.brand, "productName", p.nameEn, "storeName", p.store, "url", "/p/" + p.code,
                                    "images", List.of(obj("format", "thumbnail", "imageType", "PRIMARY", "url", base() + "images/" + p.code + ".png"))))));
        } else {
            List<String[]> answers = new ArrayList<>(questions.get(q[1]).answers());
            Collections.reverse(answers);
            int page = Integer.parseInt(query.getOrDefault("current_page", "0")), size = Math.max(1, Integer.parseInt(query.getOrDefault("page_size", "10")));
            List<Object> data = new ArrayList<>();
            for (int i = page * size; i < Math.min(answers.size(), (page + 1) * size); i++) {
                String[] a = answers.get(i);
                data.add(obj("_id", q[1] + "-A" + (answers.size() - i), "content", a[1], "date", a[2], "user", communityUser(a[0]),
                        "statistics", obj("likeCount", 0), "images", List.of(), "answererStatus", "CUSTOMER"));
            }
            send(ex, 200, obj("data", data, "pagination", obj("page", page, "pageSize", size, "total", answers.size(), "hasNext", (page + 1) * size < answers.size())));
        }
        return true;
    }

    // ---- express: express orders held per user, with their status history ----

    static class ExpressItem {
        final String name, unit;
        final int quantity;
        final double unitPrice, spec;
        ExpressItem(String name, int quantity, double unitPrice, double spec, String unit) {
            this.name = name; this.quantity = quantity; this.unitPrice = unitPrice; this.spec = spec; this.unit = unit;
        }
    }

    static class ExpressOrder {
        final String code, owner, store, address;
        final List<ExpressItem> items;
        final double deliveryFee;
        /** The status history: [status code, epoch seconds] pairs, the last one current. */
        final List<Object[]> history = new ArrayList<>();
        ExpressOrder(String code, String owner, String store, String address, double deliveryFee, List<ExpressItem> items) {
            this.code = code; this.owner = owner; this.store = store; this.address = address; this.deliveryFee = deliveryFee; this.items = items;
        }
    }

    static final String EXPRESS_UID = "express.wong@example.com";
    final Map<String, ExpressOrder> expressOrders = new ConcurrentHashMap<>();

    {
        users.put(EXPRESS_UID, new User(EXPRESS_UID, "Fish&Rice3", "Wong Express", "94567890"));
        ExpressOrder o = new ExpressOrder("E2612130001", EXPRESS_UID, "Kowloon Fresh Market", "1 Nathan Road, Tsim Sha Tsui", 15,
                List.of(new ExpressItem("Jasmine Rice", 2, 48.5, 5, "kg"), new ExpressItem("Green Tea", 1, 22, 500, "ml")));
        long now = Instant.now().getEpochSecond();
        o.history.add(new Object[]{"created", now - 900});
        o.history.add(new Object[]{"payment_captured", now - 840});
        o.history.add(new Object[]{"merchant_accept", now - 600});
        expressOrders.put(o.code, o);
    }

    /** One order's status as the app's express order page reads it; only its owner may see it. */
    void expressOrderStatus(HttpExchange ex, Session s, String code) throws IOException {
        ExpressOrder o = expressOrders.get(code);
        if (o == null || s.anonymous || !s.uid.equals(o.owner)) {
            send(ex, 404, error("NotFoundError", "No such order: " + code));
            return;
        }
        List<Object> products = new ArrayList<>(), process = new ArrayList<>();
        double total = 0;
        for (ExpressItem i : o.items) {
            total += i.quantity * i.unitPrice;
            products.add(obj("productName", i.name, "description", "", "quantity", i.quantity, "unitPrice", i.unitPrice,
                    "unitDiscountPrice", i.unitPrice, "totalPrice", i.quantity * i.unitPrice, "specValue", i.spec, "specUnit", i.unit, "remark", ""));
        }
        for (Object[] h : o.history) process.add(obj("newStatus", h[0], "timestampV2", h[1]));
        Object[] last = o.history.get(o.history.size() - 1);
        long placed = (Long) o.history.get(0)[1];
        send(ex, 200, obj("status", obj("code", "success"), "data", obj(
                "orderStatusCode", last[0], "customerOrderStatusCode", last[0], "orderCode", o.code,
                "totalPrice", total + o.deliveryFee, "netPrice", total + o.deliveryFee, "discount", 0, "totalPromotionDiscount", 0,
                "deliveryFee", o.deliveryFee, "mallDollar", 0, "totalRefundAmount", 0, "totalRefundMallDollar", 0, "administrativeFee", 0,
                "statusUpdateTimeV2", last[1], "customerStatusUpdateTime", last[1], "deliveryStart", placed + 1800, "deliveryEnd", placed + 3600,
                "instant", true,
                "storeData", obj("id", 1, "storeCode", "H0001", "name", o.store, "address", "", "imageUrl", "",
                        "_geoloc", obj("lat", 22.3120, "lng", 114.1747)),
                "customerAddress", obj("lat", 22.2988, "lng", 114.1722, "fullAddress", o.address),
                "orderDetailProcess", process, "products", products, "cancelReason", List.of())));
    }

    // ---- e-wallet: the account's e-wallet web page (balance and transactions held per user), reached through the web login ----

    static final String WEB = "/web/";
    /** Each user's e-wallet transactions, newest first: {date, description, amount}; the balance is their sum. */
    final Map<String, List<String[]>> eWallets = new ConcurrentHashMap<>();
    /** The web sessions that the web login started (cookie value -> uid), and each user's mall uid (given when first asked). */
    final Map<String, String> webSessions = new ConcurrentHashMap<>();
    final Map<String, Long> mallUids = new ConcurrentHashMap<>();

    {
        eWallets.put(WALLET_UID, List.of(
                new String[]{"2026-12-09", "Payment at Kowloon Fresh Market", "-120.50"},
                new String[]{"2026-12-01", "Refund of order H261120000003", "+20.00"},
                new String[]{"2026-11-15", "Top-up by FPS", "+500.00"}));
    }

    void eWalletConfig(Map<String, Object> lib, Map<String, Object> mall) {
        lib.put("OCC_MUID", "users/current/muid");
        lib.put("OCC_VIP", "users/current/vip");
        lib.put("OCC_PLUS_MEMBERSHIP", "users/current/plus-membership");
        mall.put("WEBVIEW_OAUTH_LOGIN", base() + WEB.substring(1) + "oauth-login");
        mall.put("WEBVIEW_ACCOUNT_PAYMENT", base() + WEB.substring(1) + "my-account/e-wallet");
    }

    long muid(Session s) {
        return s.anonymous ? 0 : mallUids.computeIfAbsent(s.uid, u -> 100001L + mallUids.size());
    }

    /**
     * The web login (POST userid, occ_token, URL) starts a web session for the token's user (the app's userid is empty) and sends the browser on to
     * URL with its cookie; the e-wallet page shows the balance and transactions of the web session's user.
     */
    void eWalletWeb(HttpExchange ex, String path) throws IOException {
        if (path.equals(WEB + "oauth-login") && "POST".equals(ex.getRequestMethod())) {
            Map<String, String> params = form(body(ex));
            Session s = sessionsByToken.get(params.getOrDefault("occ_token", ""));
            if (s == null || s.anonymous) {
                html(ex, 401, "Sign in", "<p>Please sign in to your account.</p>");
                return;
            }
            String id = UUID.randomUUID().toString();
            webSessions.put(id, s.uid);
            ex.getResponseHeaders().add("Set-Cookie", "web-session=" + id + "; Path=/; HttpOnly");
            ex.getResponseHeaders().set("Location", params.getOrDefault("URL", base()));
            ex.sendResponseHeaders(302, -1);
            return;
        }
        if (!path.equals(WEB + "my-account/e-wallet")) {
            html(ex, 404, "Not Found", "<p>No such page: " + path + "</p>");
            return;
        }
        String uid = webUser(ex);
        if (uid == null) {
            html(ex, 401, "Sign in", "<p>Please sign in to your account.</p>");
            return;
        }
        java.math.BigDecimal balance = java.math.BigDecimal.ZERO;
        StringBuilder rows = new StringBuilder();
        for (String[] t : eWallets.getOrDefault(uid, List.of())) {
            balance = balance.add(new java.math.BigDecimal(t[2].replace("+", "")));
            rows.append("<tr><td>").append(t[0]).append("</td><td>").append(t[1]).append("</td><td>").append(t[2]).append("</td></tr>");
        }
        html(ex, 200, "e-Wallet", "<p>" + users.get(uid).name + "</p><p>Balance: HK$" + balance.toPlainString() + "</p><h2>Transaction history</h2><table>"
                + rows + "</table>");
    }

    static void html(HttpExchange ex, int status, String title, String body) throws IOException {
        byte[] bytes = ("<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- orders: each user's order history (processing and completed, paged as asked) and today's waybills ----

    static class ShopOrder {
        final String code, date, statusCode, description;
        final double total;
        final boolean completed;
        ShopOrder(String code, String date, double total, String statusCode, String description, boolean completed) {
            this.code = code; this.date = date; this.total = total; this.statusCode = statusCode; this.description = description; this.completed = completed;
        }
    }

    static final String ORDERS_UID = "olivia.lee@example.com";
    /** Each user's orders, newest first. */
    final Map<String, List<ShopOrder>> shopOrders = new ConcurrentHashMap<>();
    /** Each user's waybills: [order code, waybill status, timeslot]; all delivered today. */
    final Map<String, List<String[]>> waybills = new ConcurrentHashMap<>();

    {
        users.put(ORDERS_UID, new User(ORDERS_UID, "Parcel&Box7", "Olivia Lee", "96543210"));
        shopOrders.put(ORDERS_UID, List.of(
                new ShopOrder("H2612130101", "2026-12-13", 256, "success", "", false),
                new ShopOrder("H2612120087", "2026-12-12", 88.5, "inprogress", "Awaiting payment confirmation", false),
                new ShopOrder("H2612010042", "2026-12-01", 132.4, "success", "", true),
                new ShopOrder("H2611280031", "2026-11-28", 64, "failed", "Payment declined by the card issuer", true),
                new ShopOrder("H2611200015", "2026-11-20", 410, "success", "", true),
                new ShopOrder("H2611110009", "2026-11-11", 59.9, "success", "", true),
                new ShopOrder("H2611030004", "2026-11-03", 75, "success", "", true),
                new ShopOrder("H2610250002", "2026-10-25", 198, "success", "", true)));
        waybills.put(ORDERS_UID, List.<String[]>of(new String[]{"H2612130101", "IN_ROUTE", "PM"}));
    }

    /** One page of the section's orders; page -1 (not asked): none, with a zero pagination. */
    Map<String, Object> orderPage(User u, List<ShopOrder> orders, boolean completed, int page, int size, List<Object> out) {
        List<ShopOrder> section = new ArrayList<>();
        for (ShopOrder o : orders) if (o.completed == completed) section.add(o);
        int pages = (section.size() + size - 1) / size;
        if (page < 0) return obj("numberOfPages", 0, "totalPages", 0, "totalNumberOfResults", 0, "totalResults", 0, "currentPage", 0, "pageSize", size);
        for (ShopOrder o : section.subList(Math.min(page * size, section.size()), Math.min((page + 1) * size, section.size()))) {
            out.add(obj("orderNumber", o.code, "date", o.date,
                    "price", price("BUY", o.total),
                    "transactionStatusCode", o.statusCode, "transactionStatus", o.statusCode, "transactionDescription", o.description,
                    "showReAddButton", completed, "showAppInvoiceBtn", "success".equals(o.statusCode), "productImageUrls", List.of(),
                    "showMoreProduct", false, "isLiveshowOrder", false, "isReplacementOrder", false,
                    "address", obj("name", u.name, "phone", u.phone, "address", "8 Harbour Road, Wan Chai",
                            "address_id", "A1", "type", "HOME_ADDRESS", "deliverableRegionLabel", "Hong Kong Island", "isShop", false,
                            "shopName", "", "shopRemarks", "", "countryCode", "852")));
        }
        return obj("numberOfPages", pages, "totalPages", pages, "totalNumberOfResults", section.size(), "totalResults", section.size(),
                "currentPage", page, "pageSize", size);
    }

    /** The signed-in user's orders: a page of each section asked for (processingCurrentPage, completedCurrentPage, pageSize). */
    void orders(HttpExchange ex, Session s, Map<String, String> query) throws IOException {
        if (s.anonymous) {
            send(ex, 401, error("InvalidTokenError", "A signed-in user's token is required"));
            return;
        }
        List<ShopOrder> orders = shopOrders.getOrDefault(s.uid, List.of());
        int size = Math.max(1, Integer.parseInt(query.getOrDefault("pageSize", "20")));
        List<Object> processing = new ArrayList<>(), completed = new ArrayList<>();
        Map<String, Object> pp = orderPage(users.get(s.uid), orders, false, Integer.parseInt(query.getOrDefault("processingCurrentPage", "-1")), size, processing);
        Map<String, Object> cp = orderPage(users.get(s.uid), orders, true, Integer.parseInt(query.getOrDefault("completedCurrentPage", "-1")), size, completed);
        send(ex, 200, obj("processingOrders", processing, "completedOrders", completed, "processingOrdersPagination", pp, "completedOrdersPagination", cp));
    }

    /** The signed-in user's waybills delivered today (the express entrance and the order list's "delivered today" rows). */
    void todayWaybills(HttpExchange ex, Session s) throws IOException {
        List<Object> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (String[] w : s.anonymous ? List.<String[]>of() : waybills.getOrDefault(s.uid, List.of())) {
            out.add(obj("orderNumber", w[0], "parentOrderNumber", w[0], "customerPk", s.uid, "waybillNumber", "W" + w[0].substring(1),
                    "waybillStatus", w[1], "deliveryStatus", w[1], "orderPlacedDateTime", now - 86400000L, "logContainerLoadDateTime", now - 3600000L,
                    "deliveryDate", now, "timeslot", w[2]));
        }
        send(ex, 200, obj("waybills", out));
    }

    // ---- order details: one of the signed-in user's orders (OCC_GET_ORDER_WITH_BATCHES), from the orders held above ----

    static final String ORDER_DETAILS = "orders/details";

    /** The signed-in user's order order_id: its number, date, payment status, totals and delivery address (no batches held). */
    void orderDetails(HttpExchange ex, Session s, Map<String, String> query) throws IOException {
        String code = query.getOrDefault("order_id", "");
        ShopOrder o = null;
        for (ShopOrder each : s.anonymous ? List.<ShopOrder>of() : shopOrders.getOrDefault(s.uid, List.of())) if (each.code.equals(code)) o = each;
        if (o == null) {
            send(ex, 400, error("UnknownIdentifierError", "Order with code " + code + " not found"));
            return;
        }
        User u = users.get(s.uid);
        send(ex, 200, obj("orderNumber", o.code, "date", o.date, "orderDateTimeText", o.date,
                "transactionStatusCode", o.statusCode, "transactionStatus", o.statusCode, "transactionDescription", o.description,
                "paymentFail", "failed".equals(o.statusCode), "orderCompleted", o.completed, "showAppInvoiceBtn", "success".equals(o.statusCode),
                "netPrice", price("BUY", o.total), "totalPrice", price("BUY", o.total), "mallDollarUsed", price("BUY", 0), "marketingOffer", addOnOffer(o),
                "deliveryBatches", List.of(), "address", obj("name", u.name, "phone", u.phone, "address", "8 Harbour Road, Wan Chai",
                        "address_id", "A1", "type", "HOME_ADDRESS", "deliverableRegionLabel", "Hong Kong Island", "isShop", false,
                        "shopName", "", "shopRemarks", "", "countryCode", "852")));
    }

    // ---- report entry: the report part's delivered order H2612100001 is the seeded shopper's, in her orders; the order page's report entry is on ----

    {
        Order o = orders.get("H2612100001"); // 2 x S0001 at $79, 1 x S0003 at $21
        shopOrders.put("amy.chan@example.com", List.of(new ShopOrder(o.code, o.deliveryTime.substring(0, 10), 179, "success", "", true)));
    }

    /**
     * SHOW_REPORT_SKU: the order details page shows its report entry, and the reportSku / reportSKURecordDetail links get their types;
     * DEFAULT_SELECT_REFUND_CODE: the refund method a report's handling page has picked (the third of the refund methods offered).
     */
    void reportEntryConfig(Map<String, Object> mall) {
        mall.put("SHOW_REPORT_SKU", true);
        mall.put("DEFAULT_SELECT_REFUND_CODE", "ORIGINAL_PAYMENT");
    }

    // ---- post: KOC posts (author, text, images, likes, comments, linked products) held in memory, under KOC_API ----

    static final String KOC_API = "/koc/";

    static class KocPost {
        final String uuid, title, text, authorUuid, authorName, authorHandle;
        final long published;
        final List<String> images, skus;
        final java.util.Set<String> likedBy = ConcurrentHashMap.newKeySet();
        /** Comments oldest first: [uid, name, text, epoch millis, uuid]. */
        final List<Object[]> comments = new java.util.concurrent.CopyOnWriteArrayList<>();
        KocPost(String uuid, String title, String text, String authorUuid, String authorName, String authorHandle, long published, List<String> images, List<String> skus) {
            this.uuid = uuid; this.title = title; this.text = text; this.authorUuid = authorUuid; this.authorName = authorName;
            this.authorHandle = authorHandle; this.published = published; this.images = images; this.skus = skus;
        }
    }

    final Map<String, KocPost> kocPosts = new ConcurrentHashMap<>();

    {
        long now = System.currentTimeMillis();
        KocPost p = new KocPost("p-rice-0001", "Fluffy jasmine rice", "Rinse twice, soak 20 minutes, then 1:1.2 water. Perfect every time!",
                "u-kitchen-01", "Amy's Kitchen", "amyskitchen", now - 86_400_000L, List.of("S0001"), List.of("S0001", "S0002"));
        p.likedBy.add("review.ho@example.com");
        p.comments.add(new Object[]{"review.ho@example.com", "Ho Review", "Tried it tonight, so good", now - 7_200_000L, "c-0001"});
        p.comments.add(new Object[]{"wallet.user@example.com", "Wallet User", "Which rice cooker do you use?", now - 3_600_000L, "c-0002"});
        kocPosts.put(p.uuid, p);
    }

    /** The share links' host and paths, and the KOC API's base and paths (HKTV_KOC_API_CONFIG). */
    void kocConfig(Map<String, Object> lib, Map<String, Object> mall) {
        lib.put("HKTV_KOC_API_BASE_URL", base());
        lib.put("HKTV_KOC_API_PATH", KOC_API.substring(1));
        lib.put("HKTV_KOC_USER_SHARE_PATH", "/user/{{userUuid}}");
        lib.put("HKTV_KOC_POST_SHARE_PATH", "/post/{{postUuid}}");
        lib.put("HKTV_KOC_API_CONFIG", obj("getPostDetailPath", "app/post/detail", "comments", "app/post/comments", "getPostDetailPostActionPath", "app/post/action"));
        mall.put("HKTV_KOC_DEEPLINK", "localhost");
    }

    Map<String, Object> kocPostDetail(KocPost p, Session s) {
        List<Object> images = new ArrayList<>(), skus = new ArrayList<>();
        for (String code : p.images) images.add(obj("imageId", code, "imageUrl", base() + "imagesearch/pictures/" + code + ".png", "imageWidth", 64, "imageHeight", 64));
        for (String code : p.skus) {
            Product pr = products.get(code);
            skus.add(obj("id", skus.size() + 1, "brand", pr.brand, "code", pr.code, "followBuy", 0, "imageUrl", base() + "imagesearch/pictures/" + code + ".png",
                    "name", pr.nameEn, "packingSpec", "", "baseProductCode", pr.code, "originalPrice", String.valueOf(pr.price), "sellingPrice", String.valueOf(pr.promotionPrice)));
        }
        return obj("account", obj("uuid", p.authorUuid, "description", "", "kocUserRole", "KOC", "name", p.authorName, "photoUrl", null, "hybrisId", null, "profileId", p.authorHandle),
                "blocking", false, "bookmarkPost", false, "following", false, "likePost", s != null && p.likedBy.contains(s.uid),
                "postContent", obj("postUuid", p.uuid, "userUuid", p.authorUuid, "attachmentType", "IMAGE", "content", p.text, "images", images, "video", null, "vod", null,
                        "publishedDateTime", p.published, "skus", skus, "littleMallSkus", List.of(), "qcsSkus", List.of(), "title", p.title, "postUrl", null),
                "postKind", obj("tags", List.of()), "postSource", null,
                "statistics", obj("commentAmount", p.comments.size(), "likeAmount", p.likedBy.size()));
    }

    /** Post detail (GET ?uuid), a page of its comments older than publishedDateTime (GET), a comment (POST), like/dislike (POST). */
    @SuppressWarnings("unchecked")
    void kocService(HttpExchange ex, Session s, String p, Map<String, String> query) throws IOException {
        boolean post = "POST".equals(ex.getRequestMethod());
        Map<String, Object> in = post ? (Map<String, Object>) JsonIn.parse(body(ex)) : Map.of();
        KocPost kp = kocPosts.get(String.valueOf(post ? in.getOrDefault("postUuid", in.get("targetPostUuid")) : query.getOrDefault("uuid", query.get("postUuid"))));
        if (kp == null) {
            send(ex, 200, obj("status", 404, "message", "post not found"));
        } else if (!post && p.equals("app/post/detail")) {
            send(ex, 200, obj("status", 200, "message", "", "data", kocPostDetail(kp, s)));
        } else if (!post && p.equals("app/post/comments")) {
            long before = Long.parseLong(query.getOrDefault("publishedDateTime", String.valueOf(Long.MAX_VALUE)));
            int size = Integer.parseInt(query.getOrDefault("pageSize", "20"));
            List<Object[]> older = new ArrayList<>();
            for (Object[] c : kp.comments) if ((Long) c[3] < before) older.add(c);
            // The newest of them, oldest first: the app asks for the next page before the first one's time.
            List<Object[]> page = older.subList(Math.max(0, older.size() - size), older.size());
            List<Object> list = new ArrayList<>();
            for (Object[] c : page) {
                Map<String, Object> acc = obj("uuid", c[0], "kocUserRole", "USER", "name", c[1], "photoUrl", null, "profileId", c[1]);
                list.add(obj("accountData", acc, "commentUUid", c[4], "content", c[2], "likeCount", 0, "liking", false, "parentCommentCount", 0,
                        "commentMainData", null, "publishedDateTime", c[3]));
            }
            send(ex, 200, obj("status", 200, "message", "", "data", obj("commentDetailDataList", list,
                    "pagination", obj("currentPage", 0, "pageSize", size, "totalElements", kp.comments.size(), "totalPages", (kp.comments.size() + size - 1) / size, "nextPage", older.size() > size))));
        } else if (!post) {
            send(ex, 405, error("MethodNotAllowedError", "POST only"));
        } else if (s == null || s.anonymous) {
            send(ex, 200, obj("status", 401, "message", "login required"));
        } else if (p.equals("app/post/comments")) {
            kp.comments.add(new Object[]{s.uid, users.get(s.uid).name, String.valueOf(in.get("content")), System.currentTimeMillis(), UUID.randomUUID().toString()});
            send(ex, 200, obj("status", 200, "message", ""));
        } else {
            if ("LIKE".equals(in.get("action"))) kp.likedBy.add(s.uid);
            else if ("DISLIKE".equals(in.get("action"))) kp.likedBy.remove(s.uid);
            send(ex, 200, obj("status", 200, "message", ""));
        }
    }

    // ---- other-user: a KOC user's profile and post list (the other-user portal), from the KOC posts' authors ----

    /** The KOC API config's other-user paths: the profile under KOC_API, the post list from the base URL. */
    @SuppressWarnings("unchecked")
    void otherUserConfig(Map<String, Object> lib) {
        Map<String, Object> api = (Map<String, Object>) lib.get("HKTV_KOC_API_CONFIG");
        api.put("getOtherUserDetailsPath", "app/user/{{uuid}}");
        api.put("getOtherUserWaterfallPostPath", KOC_API + "app/user/{userUuid}/posts");
    }

    /** GET {uuid}: the author's profile; GET {uuid}/posts?pageNo&pageSize&type: a page of their posts, newest first (type VIDEO: video posts only). */
    void otherUserService(HttpExchange ex, String p, Map<String, String> query) throws IOException {
        String uuid = p.replace("/posts", "");
        List<KocPost> posts = new ArrayList<>();
        for (KocPost kp : kocPosts.values()) if (kp.authorUuid.equals(uuid)) posts.add(kp);
        if (posts.isEmpty()) {
            send(ex, 200, obj("status", 404, "message", "user not found"));
            return;
        }
        KocPost a = posts.get(0);
        if (!p.endsWith("/posts")) {
            send(ex, 200, obj("status", 200, "message", "", "data", obj("uuid", uuid, "name", a.authorName, "description", "", "kocUserRole", "KOC",
                    "membershipLevel", "NORMAL", "accountLevel", 1, "profileIconUrl", null, "postAmount", posts.size(), "followerAmount", 0,
                    "followingAmount", 0, "profileId", a.authorHandle, "following", false)));
            return;
        }
        posts.sort(Comparator.comparingLong((KocPost kp) -> kp.published).reversed());
        List<Object> list = new ArrayList<>();
        // Posts here hold images only, so a VIDEO page is empty.
        if (!"VIDEO".equals(query.get("type"))) for (KocPost kp : posts) list.add(kocPostDetail(kp, null).get("postContent"));
        int pageNo = Integer.parseInt(query.getOrDefault("pageNo", "0")), size = Integer.parseInt(query.getOrDefault("pageSize", "20"));
        send(ex, 200, obj("status", 200, "message", "", "data", kocPage("myPagePostList", list, pageNo, size)));
    }

    // ---- plus: the Plus membership page that my page's settings (and the other Plus entries) open ----

    /** The membership page's link: a /plus/member link (DeeplinkParser's PLUS_MEMBERSHIP), which PlusMembershipWebViewFragment loads as its page. */
    void plusMembershipConfig(Map<String, Object> mall) {
        mall.put("HKTV_PLUS_MEMBERSHIP_PAGE", base() + "pages/plus/member");
        // the More menu's Plus row: the app asks only that a config object is there (no reader takes a key of it);
        // HKTV_PLUS_MEMBERSHIP_CUSTOMER_GROUP left empty: every signed-in shopper
        mall.put("HKTV_PLUS_MEMBERSHIP_CONFIG", obj());
    }

    {
        pages.put("plus/member", new String[]{"Plus Membership", "Join Plus for member prices on selected products."});
    }

    // ---- my-koc: the signed-in shopper's own KOC profile, posts, followers and following; the posts feed by topic group ----

    static final String KOC_MINE = "app/social/";
    /** The KOC uuid of each shopper who has a KOC profile, by uid. */
    final Map<String, String> kocUuids = new ConcurrentHashMap<>(Map.of("amy.chan@example.com", "u-amy-chan"));
    /** Follows, oldest first: {follower uuid, followed uuid, epoch millis}; a commenter's uuid is their uid, as the comments give it. */
    final List<Object[]> kocFollows = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The topic groups {id, en, zh}, and each post's group. */
    static final String[][] KOC_TOPICS = {{"1", "Home cooking", "家常菜"}, {"2", "Snacks & drinks", "零食飲品"}};
    final Map<String, Integer> kocPostTopics = new ConcurrentHashMap<>();

    {
        long now = System.currentTimeMillis();
        kocPosts.put("p-amy-0001", new KocPost("p-amy-0001", "Noodle soup for rainy days", "Egg noodles, a spoon of miso and whatever greens are in the fridge. Ten minutes.",
                "u-amy-chan", "Amy Chan", "amy.chan", now - 2 * 86_400_000L, List.of("S0002"), List.of("S0002")));
        kocPosts.put("p-amy-0002", new KocPost("p-amy-0002", "Iced lemon tea, less sugar", "Half lemon tea, half sparkling water, lots of ice.",
                "u-amy-chan", "Amy Chan", "amy.chan", now - 3 * 86_400_000L, List.of("S0003"), List.of("S0003", "S0004")));
        kocPostTopics.putAll(Map.of("p-rice-0001", 1, "p-amy-0001", 1, "p-amy-0002", 2));
        kocFollows.add(new Object[]{"u-amy-chan", "u-kitchen-01", now - 5 * 86_400_000L});
        kocFollows.add(new Object[]{"u-kitchen-01", "u-amy-chan", now - 4 * 86_400_000L});
        kocFollows.add(new Object[]{"review.ho@example.com", "u-amy-chan", now - 86_400_000L});
    }

    /** The KOC API config's paths of my page's sections (its profile, the follow lists, the topic groups and their feed) and of the follow button. */
    @SuppressWarnings("unchecked")
    void myKocConfig(Map<String, Object> lib) {
        Map<String, Object> api = (Map<String, Object>) lib.get("HKTV_KOC_API_CONFIG");
        api.put("getUserDetailsPath", KOC_MINE + "me");
        api.put("getTopicGroupsPath", KOC_MINE + "topic-groups");
        api.put("getWaterfallPostPath", KOC_MINE + "posts");
        api.put("getUserFollowers", KOC_MINE + "users/{{uuid}}/followers");
        api.put("getUserFollowing", KOC_MINE + "users/{{uuid}}/following");
        api.put("getPostDetailUserActionPath", KOC_MINE + "user-action");
    }

    /** A KOC account's {name, profile id, role}: a shopper's name from their account, an author's from their posts, a commenter's (uuid = uid) from their account; null if none. */
    String[] kocAccount(String uuid) {
        String name = null, handle = null;
        for (Map.Entry<String, String> e : kocUuids.entrySet()) if (e.getValue().equals(uuid)) name = users.get(e.getKey()).name;
        for (KocPost kp : kocPosts.values()) if (kp.authorUuid.equals(uuid)) { handle = kp.authorHandle; if (name == null) name = kp.authorName; }
        if (name == null && users.containsKey(uuid)) name = users.get(uuid).name;
        return name == null ? null : new String[]{name, handle != null ? handle : name, handle != null ? "KOC" : "USER"};
    }

    int kocFollowCount(String uuid, int side) {
        int n = 0;
        for (Object[] f : kocFollows) if (f[side].equals(uuid)) n++;
        return n;
    }

    /** A page of the list, with its pagination in the KOC API's form. */
    static Map<String, Object> kocPage(String key, List<?> list, int pageNo, int size) {
        int totalPages = (list.size() + size - 1) / size;
        return obj(key, list.subList(Math.min(list.size(), pageNo * size), Math.min(list.size(), (pageNo + 1) * size)),
                "pagination", obj("currentPage", pageNo, "pageSize", size, "totalElements", list.size(), "totalPages", totalPages, "nextPage", pageNo + 1 < totalPages));
    }

    /** GET me (the token's shopper), topic-groups?lang, posts?pageNo&pageSize&topicGroup (blank: all), users/{uuid}/followers|following?pageNo&pageSize; POST user-action {action: FOLLOW|UNFOLLOW, targetUserUuId}. */
    @SuppressWarnings("unchecked")
    void myKocService(HttpExchange ex, Session s, String p, Map<String, String> query) throws IOException {
        String me = s == null || s.anonymous ? null : kocUuids.get(s.uid);
        int pageNo = Math.max(0, intParam(query, "pageNo", 0)), size = Math.max(1, intParam(query, "pageSize", 24));
        if (p.equals("me") || p.equals("user-action")) {
            if (me == null) {
                send(ex, 200, obj("status", s == null || s.anonymous ? 401 : 404, "message", "no KOC profile for this token"));
            } else if (p.equals("me")) {
                String[] a = kocAccount(me);
                int posts = 0;
                for (KocPost kp : kocPosts.values()) if (kp.authorUuid.equals(me)) posts++;
                send(ex, 200, obj("status", 200, "message", "", "data", obj("uuid", me, "name", a[0], "description", "", "kocUserRole", a[2], "membershipLevel", "NORMAL",
                        "accountLevel", 1, "profileIconUrl", null, "postAmount", posts, "followerAmount", kocFollowCount(me, 1), "followingAmount", kocFollowCount(me, 0), "profileId", a[1])));
            } else {
                Map<String, Object> in = (Map<String, Object>) JsonIn.parse(body(ex));
                String target = String.valueOf(in.get("targetUserUuId")), action = String.valueOf(in.get("action"));
                if (!action.equals("FOLLOW") && !action.equals("UNFOLLOW") || kocAccount(target) == null || target.equals(me)) {
                    send(ex, 200, obj("status", 400, "message", "cannot " + action + " " + target));
                    return;
                }
                kocFollows.removeIf(f -> f[0].equals(me) && f[1].equals(target));
                if (action.equals("FOLLOW")) kocFollows.add(new Object[]{me, target, System.currentTimeMillis()});
                send(ex, 200, obj("status", 200, "message", ""));
            }
        } else if (p.equals("topic-groups")) {
            List<Object> groups = new ArrayList<>();
            for (String[] t : KOC_TOPICS) groups.add(obj("id", Integer.parseInt(t[0]), "name", "zh".equals(lang(query)) ? t[2] : t[1]));
            send(ex, 200, obj("status", 200, "message", "", "data", groups));
        } else if (p.equals("posts")) {
            String topic = query.getOrDefault("topicGroup", "");
            List<KocPost> posts = new ArrayList<>();
            for (KocPost kp : kocPosts.values()) if (topic.isEmpty() || topic.equals(String.valueOf(kocPostTopics.get(kp.uuid)))) posts.add(kp);
            posts.sort(Comparator.comparingLong((KocPost kp) -> kp.published).reversed());
            List<Object> list = new ArrayList<>();
            for (KocPost kp : posts) list.add(kocPostDetail(kp, s).get("postContent"));
            send(ex, 200, obj("status", 200, "message", "", "data", kocPage("myPagePostList", list, pageNo, size)));
        } else if (p.matches("users/[^/]+/follow(ers|ing)")) {
            String uuid = p.substring(6, p.lastIndexOf('/'));
            int side = p.endsWith("/followers") ? 1 : 0;
            String[] a = kocAccount(uuid);
            if (a == null) {
                send(ex, 200, obj("status", 404, "message", "user not found"));
                return;
            }
            List<Object[]> follows = new ArrayList<>(kocFollows);
            Collections.reverse(follows);
            List<Object> related = new ArrayList<>();
            for (Object[] f : follows) {
                if (!f[side].equals(uuid)) continue;
                String other = (String) f[1 - side];
                String[] o = kocAccount(other);
                related.add(obj("accountLevel", 1, "blocking", false, "createDate", f[2], "description", "", "followers", kocFollowCount(other, 1),
                        "following", me != null && kocFollows.stream().anyMatch(g -> g[0].equals(me) && g[1].equals(other)), "kocUserRole", o[2],
                        "membershipLevel", "NORMAL", "name", o[0], "photoUrl", null, "profileId", o[1], "uuid", other));
            }
            Map<String, Object> page = kocPage("relatedUserDataList", related, pageNo, size);
            send(ex, 200, obj("status", 200, "message", "", "data", obj("userAccountData", obj("accountLevel", 1, "description", "", "kocUserRole", a[2],
                    "membershipLevel", "NORMAL", "name", a[0], "photoUrl", null, "profileId", a[1], "uuid", uuid),
                    "allRelatedUsers", obj("relatedUserDataList", page.get("relatedUserDataList")), "pagination", page.get("pagination"))));
        } else {
            send(ex, 404, error("UnknownResourceError", "no KOC resource " + p));
        }
    }

    // ---- hub: the explore hub's tabs (the menu bar's third tab): the recently viewed products' recommendations, the shopper's personal coupons ----

    static final String RECOMM = "/recommendation/";

    /** The recommendation service (RECOMM_*, a host of its own) and the personal coupons' OCC path. */
    void hubConfig(Map<String, Object> lib) {
        lib.put("RECOMM_SCHEME", "http://");
        lib.put("RECOMM_BASE_URL", "127.0.0.1:" + port + RECOMM);
        lib.put("RECOMM_GET_SKU_RECOMMENDATIONS", "sku-recommendations");
        lib.put("RECOMM_GET_PRODUCT_BRIEFS", "product-briefs");
        // the recently viewed products' recommendations are kept ten minutes (ms), then asked for again
        lib.put("RECOMM_RECENTLY_VIEWED_RECOMM_CACHE_LIFE_TIME", 600000);
        lib.put("OCC_GET_PERSONAL_COUPON", "users/current/personal-coupons");
    }

    /** A product as the recommendation service gives it: its index record, with its store's name, stock code and purchase option (0 in stock, 2 out). */
    Map<String, Object> recommProduct(Product p) {
        Map<String, Object> m = record(p);
        String[] store = stores.getOrDefault(p.store, new String[]{p.store, p.store});
        m.put("storeNameEn", store[0]);
        m.put("storeNameZh", store[1]);
        m.put("stockCode", p.stock > 0 ? "inStock" : "outOfStock");
        m.put("purchaseOption", p.stock > 0 ? 0 : 2);
        return m;
    }

    /**
     * GET /recommendation/sku-recommendations?sku_id[&personalized_sku_id]: the other products of the viewed product's category, those of its
     * store or brand apart; GET /recommendation/product-briefs?sku_ids=a,b: those products; GET OCC users/current/personal-coupons: the
     * shopper's activated coupons (the coupon codes still available; a guest holds none), with the tab's theme.
     */
    boolean hub(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        if (path.equals(RECOMM + "sku-recommendations")) {
            Product home = products.get(query.getOrDefault("sku_id", ""));
            if (home == null) {
                send(ex, 404, error("UnknownIdentifierError", "No product " + query.get("sku_id")));
                return true;
            }
            List<Object> sameBrandStore = new ArrayList<>(), sameCategory = new ArrayList<>(), personalized = new ArrayList<>();
            for (Product p : products.values()) {
                if (p == home || !p.category.equals(home.category)) continue;
                (p.store.equals(home.store) || p.brand.equals(home.brand) ? sameBrandStore : sameCategory).add(recommProduct(p));
            }
            Product chosen = products.get(query.getOrDefault("personalized_sku_id", ""));
            if (chosen != null) personalized.add(recommProduct(chosen));
            send(ex, 200, obj("source_id", "rv-" + home.code, "same_brand_store_category_skus", sameBrandStore, "same_category_skus", sameCategory,
                    "personalized_skus", personalized, "mabs_ad_skus", List.of()));
            return true;
        }
        if (path.equals(RECOMM + "product-briefs")) {
            List<Object> skus = new ArrayList<>();
            for (String code : query.getOrDefault("sku_ids", "").split(",")) if (products.containsKey(code)) skus.add(recommProduct(products.get(code)));
            send(ex, 200, obj("skus", skus));
            return true;
        }
        if (!path.equals(OCC + "users/current/personal-coupons")) return false;
        Session s = session(ex);
        if (s == null) {
            send(ex, 401, error("InvalidTokenError", "Invalid access token"));
            return true;
        }
        List<Object> vouchers = new ArrayList<>();
        for (String[] c : s.anonymous ? List.<String[]>of() : couponCodes.getOrDefault(s.uid, List.of())) {
            if (!c[4].equals("Available")) continue;
            long end = java.time.LocalDate.parse(c[3].replace('/', '-')).atTime(23, 59, 59).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
            List<Object> items = new ArrayList<>();
            for (Product p : products.values()) if (p.brand.equals(c[8])) items.add(obj("code", p.code, "imageUrl", base() + "images/" + p.code + ".png"));
            vouchers.add(obj("voucherCode", c[0], "title", c[1], "description", c[2], "voucherEndDate", c[3], "voucherEndTimestamp", end,
                    "clickThroughLink", base() + "hktv/en/s/" + c[7], "productClickThroughLink", base() + "hktv/en/search?q=" + c[8].replace(' ', '+'),
                    "products", items, "mabsRefId", ""));
        }
        send(ex, 200, obj("recentlyActivatedVouchers", List.of(), "allActivatedVouchers", vouchers,
                "theme", obj("backgroundColor", "1B5E20", "imageUrl", base() + "images/personal-coupons.png")));
        return true;
    }

    // ---- thankful game: the thankful stamp game's map (the store branches where stamps are collected) and its pages ----

    /** A store's branch on the game's map: its store, names, addresses, opening hours, phone and position. */
    record GameBranch(String id, String store, String nameEn, String nameZh, String addressEn, String addressZh, String hours, String phone, double lat, double lng) {}

    final List<GameBranch> gameBranches = List.of(
            new GameBranch("B0101", "S01", "Pantry Corner Kowloon Bay", "糧倉角九龍灣店", "1 Sheung Yee Road, Kowloon Bay", "九龍灣常怡道1號", "10:00 - 22:00", "2111 2001", 22.3236, 114.2140),
            new GameBranch("B0102", "S01", "Pantry Corner Mong Kok", "糧倉角旺角店", "88 Nathan Road, Mong Kok", "旺角彌敦道88號", "10:00 - 22:00", "2111 2002", 22.3193, 114.1694),
            new GameBranch("B0201", "S02", "Drinks Depot Causeway Bay", "飲品倉銅鑼灣店", "20 Yee Wo Street, Causeway Bay", "銅鑼灣怡和街20號", "11:00 - 21:00", "2111 2003", 22.2800, 114.1830));

    {
        pages.put("thankful-game", new String[]{"Thankful Stamp Game", "Collect a stamp at each store branch on the map."});
        pages.put("thankful-game-record", new String[]{"My Stamp Record", "Your stamps and the gifts they bring."});
    }

    void thankfulGameConfig(Map<String, Object> lib, Map<String, Object> mall) {
        mall.put("THANKFUL_GAME_2020_SHOW_THANKFUL_GAME", true);
        mall.put("THANKFUL_GAME_2020_PAGE", base() + "pages/thankful-game");
        mall.put("THANKFUL_GAME_2020_ACCOUNT_RECORD_PAGE", base() + "pages/thankful-game-record");
        // the game's link: this server's host and a path of its own (DeeplinkParser: the host contains the link's domain, the link's path the path)
        mall.put("THANKFUL_GAME_2020_DEEPLINK_HOST", "127.0.0.1");
        mall.put("THANKFUL_GAME_2020_DEEPLINK_PATH", "/thankful-stamp-game");
        // a whole URL: GetThankfulGameStoreBranchCaller adds only ?lang=
        lib.put("THANKFUL_GAME_2020_GET_STORE_BRANCHES", base() + OCC.substring(1) + "thankful-game/store-branches");
    }

    /** The stores with branches on the map, in one language, each with its branches (GetThankfulGameStoreBranchParser's form). */
    Map<String, Object> thankfulGameStores(String lang) {
        Map<String, List<Object>> byStore = new LinkedHashMap<>();
        for (GameBranch b : gameBranches) {
            byStore.computeIfAbsent(b.store(), k -> new ArrayList<>()).add(obj("branchId", b.id(), "branchName", "zh".equals(lang) ? b.nameZh() : b.nameEn(),
                    "branchAddress", "zh".equals(lang) ? b.addressZh() : b.addressEn(), "branchOperationTimeFormatted", b.hours(),
                    "branchPhone", b.phone(), "branchLocationLat", b.lat(), "branchLocationLong", b.lng()));
        }
        List<Object> out = new ArrayList<>();
        byStore.forEach((store, branches) -> out.add(obj("storeId", store, "storeName", name(stores.get(store), lang),
                "storeImage", base() + "images/store-" + store + ".png", "storePromotion", "zh".equals(lang) ? "購物即送印花一個" : "A stamp with any purchase",
                "storeClickThrough", base() + "hktv/" + lang + "/s/" + store, "storeBranches", branches)));
        return obj("stores", out);
    }

    // ---- game links: the 2019 thankful game, the lucky draw, the mini game and the bubble game, each a page of this server ----

    {
        pages.put("thankful-2019", new String[]{"Thankful Game", "Thank the people who keep the city going, and win a prize."});
        pages.put("lucky-draw", new String[]{"Lucky Draw", "Draw a ticket for a chance to win mall dollars."});
        pages.put("mall-dollar-rain", new String[]{"Mall Dollar Rain", "Catch the falling mall dollars before the time runs out."});
        pages.put("bubble", new String[]{"Bubble Game", "Pop the bubbles to find your prize."});
    }

    /** Each game's page, and the link path (on this host) that opens it; a game page gets what follows its link's path. */
    void gameLinksConfig(Map<String, Object> lib, Map<String, Object> mall) {
        // the 2019 thankful game (DeeplinkParser: the host contains the link's domain, the link's path the path; the page opens in the web view)
        mall.put("THANKFUL_GAME_2019_PAGE", base() + "pages/thankful-2019");
        mall.put("THANKFUL_GAME_DEEPLINK_HOST", "127.0.0.1");
        mall.put("THANKFUL_GAME_DEEPLINK_PATH", "/thankful-game-2019");
        // the lucky draw and the mini game: links on the OCC host whose URL holds the path
        mall.put("LUCKY_DRAW_GAME_PAGE", base() + "pages/lucky-draw");
        mall.put("LUCKY_DRAW_GAME_PATH", "/lucky-draw-game");
        mall.put("MINI_GAME_GAME_PAGE", base() + "pages/mall-dollar-rain");
        mall.put("MINI_GAME_GAME_PATH", "/mini-game");
        // the bubble game's in-app links (the game page opens with what follows the path, and not without it): its page and path
        // only; without a popup interval and delay the auto bubble stays off, and the personal coupons' popup (its fallback) stays
        lib.put("POP_UP_BUBBLE_CONFIG", obj("gamePage", base() + "pages/bubble", "gamePath", "/bubble-game"));
    }

    // ---- pilot groups: the customer groups of my page, the my-list revamp and the product page revamp, and a shopper outside them ----

    /** The groups the config names for the pilots (HKTVLibHostConfig's PAT_MY_PAGE, MY_LIST_REVAMP_PAT_GROUP, PDP_REVAMP_CUSTOMER_GROUP). */
    static final String MY_PAGE_GROUP = "myPagePilot", MY_LIST_GROUP = "myListRevampPilot", PDP_GROUP = "pdpRevampCustomers";
    /** The shopper in none of them: the account tab gives the More menu, my list and the product page their older screens. */
    static final String OUTSIDER_UID = "ken.lau@example.com";

    {
        users.put(OUTSIDER_UID, new User(OUTSIDER_UID, "Noodle&Soup9", "Ken Lau", "95678901"));
        couponCodes.put(OUTSIDER_UID, List.<String[]>of(
                new String[]{"NOODLE8", "$8 off noodles", "$8 off a Sun Mill noodle order", "2027/02/28", "Available", "1", "1", "S01", "Sun Mill"}));
    }

    void pilotGroupsConfig(Map<String, Object> lib) {
        lib.put("PAT_MY_PAGE", MY_PAGE_GROUP);
        lib.put("MY_LIST_REVAMP_PAT_GROUP", MY_LIST_GROUP);
        lib.put("PDP_REVAMP_CUSTOMER_GROUP", PDP_GROUP);
    }

    /** users/current's customerGroup: every account of this server (the anonymous session's too) is in the pilot groups, but the outsider. */
    List<String> customerGroups(String uid) {
        return uid.equals(OUTSIDER_UID) ? List.of() : java.util.stream.Stream.of(List.of(MY_PAGE_GROUP, MY_LIST_GROUP, PDP_GROUP), LANDING_GROUPS).flatMap(List::stream).toList();
    }

    // ---- older landings: the landings and home that the pilots' outsider gets (finance, deals, gadgets; the zone screen) ----

    /** The groups the config names for the pages landing of finance, deals and gadgets, and the home revamp; every account but the outsider is in them. */
    static final List<String> LANDING_GROUPS = List.of("financeLandingV2Pilot", "dealsLandingV2Pilot", "gadgetsLandingV2Pilot", "homeRevampPilot");

    /** The groups, and the OCC paths of the older landings their outsider gets (FinanceLandingFragment, SaleLandingV2Fragment, GadgetsLandingFragment). */
    void olderLandingsConfig(Map<String, Object> lib, Map<String, Object> mall) {
        lib.put("PAT_PAGE_LANDING_V2_FINANCE", LANDING_GROUPS.get(0));
        lib.put("PAT_PAGE_LANDING_V2_DEALS", LANDING_GROUPS.get(1));
        lib.put("PAT_PAGE_LANDING_V2_GADGETS_AND_ELECTRONICS", LANDING_GROUPS.get(2));
        // the home button: the revamped home (HomeFragment) for the group, the zone screen with its shortcuts for the outsider
        mall.put("HOME_REVAMP_PAT_GROUP", LANDING_GROUPS.get(3));
        lib.put("OCC_GET_FINANCE_LANDING", "landing/finance");
        lib.put("OCC_GET_FINANCE_SKU_PROMOTION", "landing/finance/sku-promotion");
        lib.put("OCC_GET_FINANCE_MIX_AND_MATCH_PROMOTION", "landing/finance/mix-and-match-promotion");
        lib.put("OCC_GET_SALE_LANDING", "landing/sale");
        lib.put("OCC_GET_GADGETS_LANDING", "landing/gadgets");
        lib.put("OCC_GET_GADGETS_SKU_PROMOTION_LIST", "landing/gadgets/sku-promotion-list");
    }

    /** The older landings' calls; false for a path that is none of them. */
    boolean olderLandings(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        if (!path.startsWith(OCC + "landing/finance") && !path.startsWith(OCC + "landing/sale") && !path.startsWith(OCC + "landing/gadgets")) return false;
        String p = path.substring(OCC.length()), lang = lang(query);
        if (session(ex) == null) send(ex, 401, error("InvalidTokenError", "Invalid access token"));
        else if (p.equals("landing/finance")) send(ex, 200, financeLanding(lang));
        else if (p.equals("landing/sale")) send(ex, 200, saleLanding(query, lang));
        else if (p.equals("landing/gadgets")) send(ex, 200, gadgetsLanding(lang));
        else if (p.equals("landing/gadgets/sku-promotion-list")) {
            Zone z = zones.get("gadgetsandelectronics");
            boolean first = intParam(query, "index", 0) == 0 && z.category().equals(query.getOrDefault("cateCode", z.category()));
            send(ex, 200, obj("skuList", first ? List.of(skuList(promotion(z.promotion()), lang)) : List.of()));
        } else if (p.endsWith("/sku-promotion")) send(ex, 404, error("UnknownIdentifierError", "No promotion at index " + query.get("currentPromotionIndex")));
        else mixAndMatchPromotion(ex);
        return true;
    }

    /** The older finance landing: the insurance plans as its banners and its promotions, each to its plan's form (no products). */
    Map<String, Object> financeLanding(String lang) {
        List<Object> banners = new ArrayList<>(), plans = new ArrayList<>();
        insurancePlans.forEach((code, plan) -> {
            String form = base() + "hktv/" + ("zh".equals(lang) ? "zh" : "en") + "/insurance/form/" + code;
            banners.add(obj("image", image(code, plan[0]), "bgColor", "#FFFFFF", "clickThroughUrl", form, "mabsRefId", ""));
            plans.add(obj("image", image(code, plan[0]), "name", plan[0], "description", "Yearly premium " + plan[1], "featuredPromotionCode", code,
                    "clickThroughUrl", form, "mabsRefId", ""));
        });
        return obj("imageSlider", banners, "allPromotion", plans, "errors", List.of());
    }

    /** The older deals landing: a page of the products on offer (below their price), a zone's when filtered, with the zones as filters. */
    Map<String, Object> saleLanding(Map<String, String> query, String lang) {
        String filter = query.getOrDefault("filter", "");
        List<Object> deals = new ArrayList<>(), filters = new ArrayList<>();
        for (Zone z : zones.values()) {
            List<Product> onOffer = products.values().stream().filter(p -> p.category.equals(z.category()) && p.promotionPrice < p.price).toList();
            if (onOffer.isEmpty()) continue;
            filters.add(obj("code", z.code(), "name", "zh".equals(lang) ? z.nameZh() : z.nameEn(), "selected", z.code().equals(filter)));
            if (!filter.isEmpty() && !z.code().equals(filter)) continue;
            for (Product p : onOffer) deals.add(obj("image", image(p.code, "zh".equals(lang) ? p.nameZh : p.nameEn), "product", productJson(p, lang),
                    "appTitle", p.brand + " - " + ("zh".equals(lang) ? p.nameZh : p.nameEn), "isDesktop", false, "zone", z.code(), "showUpLabel", false,
                    "clickThroughUrl", base() + "hktv/en/p/" + p.code));
        }
        int size = Math.max(1, intParam(query, "pageSize", 20)), page = Math.max(0, intParam(query, "currentPage", 0));
        return obj("promotionBanners", deals.subList(Math.min(deals.size(), page * size), Math.min(deals.size(), (page + 1) * size)),
                "filter", filters, "pagination", obj("currentPage", page, "pageSize", size, "totalResults", deals.size()));
    }

    /** The older gadgets landing: the zone's promotion as its banner and its header promotion with the products, and the zone's brands. */
    Map<String, Object> gadgetsLanding(String lang) {
        Zone z = zones.get("gadgetsandelectronics");
        Map<String, Object> m = zoneLanding(z, lang);
        m.put("headerSKUList", List.of(skuList(promotion(z.promotion()), lang)));
        m.put("errors", List.of());
        return m;
    }

    Map<String, Object> skuList(Promotion promo, String lang) {
        List<Object> items = new ArrayList<>();
        for (String code : promo.productCodes) items.add(productJson(products.get(code), lang));
        return obj("name", "zh".equals(lang) ? promo.nameZh : promo.nameEn, "description", "zh".equals(lang) ? promo.descriptionZh : promo.descriptionEn,
                "url", "/promotion/" + promo.code, "totalNumOfPromotion", 1, "mabsRefId", "", "isZone", true, "skuPromotion", items);
    }

    // ---- sub-sites: the quick checkout site (QCS) and the little mall, each on a loopback address of its own ----

    /** The sub-sites' hosts: loopback addresses beside the shop's 127.0.0.1, which main() also listens on (their links' hosts are the sites'). */
    static final String QCS_SITE = "127.0.0.2", LITTLE_MALL_SITE = "127.0.0.3";

    /** Each shopper's quick-checkout (live shopping) orders: {order, date, product, quantity, payment status}. */
    final Map<String, List<String[]>> qcsOrders = new ConcurrentHashMap<>(Map.of("amy.chan@example.com",
            List.<String[]>of(new String[]{"Q2612110001", "2026-12-11", "S0005", "2", "Paid"})));

    String site(String host) {
        return "http://" + host + ":" + port + "/";
    }

    /** The values that alone kept the QCS's and the little mall's link types, and the payment return links, from opening their screens. */
    void subSitesConfig(Map<String, Object> lib, Map<String, Object> mall) {
        // the QCS domain's links open the quick checkout; the order history's live-shopping shortcut opens QCS_HOST + QCS_ORDER_HISTORY
        mall.put("QCS_DOCUMENT_ROOT", QCS_SITE);
        mall.put("QCS_HOST", site(QCS_SITE));
        mall.put("QCS_ORDER_HISTORY", "{{langCode}}/order-history");
        // the little mall's hosts (a list, each matched whole): their links open LittleMallWebFragment, whose own page is LITTLEMALL_PAGE
        mall.put("LITTLEMALL_MULTIPLE_DOCUMENT_ROOTS", List.of(LITTLE_MALL_SITE));
        mall.put("LITTLEMALL_PAGE", site(LITTLE_MALL_SITE));
        // a payment's return links ({site}/paymentRedirectV2/{order}?url=): the open checkout goes on at url (the QCS's, the little mall's, the shop's)
        lib.put("PAYMENT_REDIRECT_V2_PREFIX", base() + "paymentRedirectV2/");
    }

    /** From main(): the same handler on the sub-sites' addresses; a sub-site whose address can't be had is left out. */
    static void listenOnSubSites(StandInServer server, int port) {
        for (String host : List.of(QCS_SITE, LITTLE_MALL_SITE, EXPRESS_HOST, WET_MARKET_HOST, ECOMART_HOST, EVERUTS_HOST, CHATBOT_HOST)) {
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
                http.createContext("/", server::handle);
                http.start();
            } catch (IOException e) {
                System.out.println("sub-site " + host + " not served: " + e);
            }
        }
    }

    /** The shopper whose token the page's _occ-token cookie carries (the cookie the app's checkout web views set), or null. */
    String cookieUser(HttpExchange ex) {
        for (String cookies : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : cookies.split(";")) {
                Session s = c.trim().startsWith("_occ-token=") ? sessionsByToken.get(c.trim().substring("_occ-token=".length())) : null;
                if (s != null && !s.anonymous) return s.uid;
            }
        }
        return null;
    }

    /** A request to a sub-site: the QCS's order history and order pages (the cookie's shopper's orders); the little mall's shops and a shop's page. */
    boolean subSites(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        String host = ex.getLocalAddress().getAddress().getHostAddress(), lang = lang(query);
        if (host.equals(QCS_SITE)) {
            String uid = cookieUser(ex);
            boolean history = path.matches("/(en|zh)/order-history");
            StringBuilder rows = new StringBuilder();
            for (String[] o : uid == null ? List.<String[]>of() : qcsOrders.getOrDefault(uid, List.of())) {
                if (!history && !path.matches("/(en|zh)/order/" + o[0])) continue;
                Product p = products.get(o[2]);
                rows.append("<tr><td>").append(o[0]).append("</td><td>").append(o[1]).append("</td><td>").append("zh".equals(lang) ? p.nameZh : p.nameEn)
                        .append(" x ").append(o[3]).append("</td><td>").append(money(p.promotionPrice * Integer.parseInt(o[3]))).append("</td><td>").append(o[4]).append("</td></tr>");
            }
            if (uid == null) html(ex, 401, "Sign in", "<p>Please sign in to your account.</p>");
            else if (!history && rows.length() == 0) html(ex, 404, "Not Found", "<p>No such order: " + path + "</p>");
            else html(ex, 200, history ? "Live Shopping Orders" : "Order", "<p>" + users.get(uid).name + "</p><table>" + rows + "</table>");
            return true;
        }
        if (!host.equals(LITTLE_MALL_SITE)) return false;
        String[] store = path.startsWith("/s/") ? stores.get(path.substring(3)) : null;
        StringBuilder list = new StringBuilder();
        if (path.equals("/")) stores.forEach((code, name) -> list.append("<li><a href=\"s/").append(code).append("\">").append(name(name, lang)).append("</a></li>"));
        else if (store != null) products.values().stream().filter(p -> p.store.equals(path.substring(3)))
                .forEach(p -> list.append("<li>").append("zh".equals(lang) ? p.nameZh : p.nameEn).append(" ").append(money(p.promotionPrice)).append("</li>"));
        if (path.equals("/") || store != null) html(ex, 200, store == null ? "Little Mall" : name(store, lang), "<ul>" + list + "</ul>");
        else html(ex, 404, "Not Found", "<p>No such page: " + path + "</p>");
        return true;
    }

    // ---- more entries: the purchase-by-invitation link type; the More menu's invite-friends and insurance-history rows ----

    /** More values that alone kept an entry of a built screen hidden, in the config's own keys and forms. */
    void moreEntriesConfig(Map<String, Object> lib, Map<String, Object> mall) {
        // the pbi link type ({lang}/pbi/{code}): the app only asks whether the page is named, the link opens its own URL
        mall.put("WEBVIEW_PURCHASE_BY_INVITATION", base() + "hktv/en/pbi");
        // the More menu's invite-friends row: the contact-sync privacy screen, then the phone's contacts to invite
        mall.put("FRIEND_LIST", true);
        // the More menu's insurance-history row (shown with both values) and the insurance link types (insurance-order,
        // insurance/form/{plan}); the finance street's landing link ({lang}/finance, a component page: financePage below)
        mall.put("ENABLE_FINANCE_STREET", true);
        mall.put("WEBVIEW_ACCOUNT_INSURANCE_HISTORY", base() + WEB.substring(1) + "my-account/insurance-order");
    }

    /**
     * The finance street's landing link ({lang}/finance): a component page (the pages landing, as the deals and gadgets
     * landings, for PAT_PAGE_LANDING_V2_FINANCE's group; its outsider gets the older landing, olderLandings): the insurance plans' banners and the plans as its hot
     * categories, each opening its plan's form.
     */
    void financePage(HttpExchange ex, Map<String, String> query, String lang) throws IOException {
        List<Object> banners = new ArrayList<>(), plans = new ArrayList<>();
        insurancePlans.forEach((code, plan) -> {
            String form = base() + "hktv/" + ("zh".equals(lang) ? "zh" : "en") + "/insurance/form/" + code;
            banners.add(obj("url", base() + "images/" + code + ".png", "altText", plan[0], "clickThroughUrl", form, "mabsRefId", ""));
            plans.add(obj("name", obj("text", plan[0], "fontColor", null), "image", obj("url", base() + "images/" + code + ".png", "altText", plan[0],
                    "clickThroughUrl", null, "mabsRefId", null), "clickThroughUrl", form, "mabsRefId", ""));
        });
        List<Map<String, Object>> all = List.of(obj("type", "IMAGE_SLIDER", "bgColor", null, "data", obj("images", banners)),
                obj("type", "HOT_CATEGORIES", "bgColor", null, "data", obj("icon", null, "title", obj("text", "zh".equals(lang) ? "保險" : "Insurance", "fontColor", null),
                        "gaTagId", "", "line", "1", "hotCategoriesComponents", plans)));
        int start = Math.max(0, intParam(query, "start", 0)), end = Math.min(all.size(), intParam(query, "end", all.size()));
        send(ex, 200, obj("status", "SUCCESS", "data", obj("code", "finance", "numberOfComponents", all.size(), "components",
                start < end ? all.subList(start, end) : List.of())));
    }

    /** The insurance plans: code -> {name, yearly premium}; each user's insurance orders: {order, plan, date, status}. */
    final Map<String, String[]> insurancePlans = new LinkedHashMap<>(Map.of("EW2Y", new String[]{"Extended Warranty 2 Years", "HK$180"}));
    final Map<String, List<String[]>> insuranceOrders = new ConcurrentHashMap<>(Map.of(ORDERS_UID, List.<String[]>of(new String[]{"I2612100005", "EW2Y", "2026-12-10", "In force"})));

    /** The more entries' calls: the finance landing's page; a purchase-by-invitation link's page, the invited product from the catalogue. */
    boolean moreEntries(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        if (path.equals(PAGES + "component") && "finance".equals(query.get("pageCode"))) {
            financePage(ex, query, lang(query));
            return true;
        }
        if (path.equals(WEB + "my-account/insurance-order")) {
            String uid = webUser(ex);
            StringBuilder rows = new StringBuilder();
            for (String[] o : uid == null ? List.<String[]>of() : insuranceOrders.getOrDefault(uid, List.of())) {
                rows.append("<tr><td>").append(o[0]).append("</td><td>").append(insurancePlans.get(o[1])[0]).append("</td><td>").append(o[2])
                        .append("</td><td>").append(o[3]).append("</td></tr>");
            }
            if (uid == null) html(ex, 401, "Sign in", "<p>Please sign in to your account.</p>");
            else html(ex, 200, "Insurance and Extended Warranty", "<table>" + rows + "</table>");
            return true;
        }
        if (path.matches("/hktv/(en|zh)/insurance/form/[^/]+")) {
            String[] plan = insurancePlans.get(path.substring(path.lastIndexOf('/') + 1));
            User u = users.get(String.valueOf(webUser(ex)));
            if (plan == null) html(ex, 404, "Not Found", "<p>No such plan: " + path + "</p>");
            else html(ex, 200, plan[0], "<form method=\"post\"><p>Yearly premium " + plan[1] + "</p><p>Name <input name=\"name\" value=\""
                    + (u == null ? "" : u.name) + "\"></p><p><button>Apply</button></p></form>");
            return true;
        }
        if (!path.matches("/hktv/(en|zh)/pbi/[^/]+")) return false;
        Product p = products.get(path.substring(path.lastIndexOf('/') + 1));
        if (p == null) html(ex, 404, "Not Found", "<p>No such invitation: " + path + "</p>");
        else html(ex, 200, "By Invitation", "<p>" + p.nameEn + "</p><p>" + money(p.price) + "</p>");
        return true;
    }

    // ---- the menu bar's express switch: the home switch button, the express page it opens and that page's tutorial ----

    /** The home landing's menu bar shows its switch to the express page (ENABLE_NAV_TOGGLE), which shows its tutorial once. */
    void navToggleConfig(Map<String, Object> mall) {
        mall.put("ENABLE_NAV_TOGGLE", true);
        mall.put("ENABLE_EIGHT_HOUR_TUTORIAL", true);
    }

    /** The express page (page code 8hourdelivery, a component page): the supermarket's products, delivered within 8 hours, as its product waterfall. */
    boolean expressPage(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        if (!path.equals(PAGES + "component") || !"8hourdelivery".equals(query.get("pageCode"))) return false;
        StringBuilder q = new StringBuilder(":relevance");
        for (String category : categories.keySet()) q.append(":category:").append(category);
        List<Map<String, Object>> all = List.of(obj("type", "UNLIMITED_SKU_WATERFALL", "bgColor", null, "data", obj("productDataQuery", q.toString(), "mabsRefId", "")));
        int start = Math.max(0, intParam(query, "start", 0)), end = Math.min(all.size(), intParam(query, "end", all.size()));
        // the older pages landing's parser (GetPageComponentParser) also reads the answer's "errors" list
        send(ex, 200, obj("status", "SUCCESS", "errors", List.of(), "data", obj("code", "8hourdelivery", "numberOfComponents", all.size(), "components",
                start < end ? all.subList(start, end) : List.of())));
        return true;
    }

    // ---- entries: the More menu's e-coupons, mall dollars, profile and paid vouchers; the cart's share button; amending a delivery; the referral code; search reports; adding an address; store vouchers; the followed stores' terms; the cart's multi-remove; the tutorials ----

    /** Values that alone kept an entry of a built screen hidden, in the config's own keys and forms. */
    void entriesConfig(Map<String, Object> lib, Map<String, Object> mall) {
        mall.put("E_COUPON_PAGE", true);
        // the More menu's mall-dollar row: the app only asks whether a page is named, the row opens the native screen
        mall.put("WEBVIEW_ACCOUNT_CREDITS", base() + WEB.substring(1) + "my-account/credits");
        mall.put("WEBVIEW_ACCOUNT_INFO", base() + WEB.substring(1) + "my-account/profile");
        mall.put("WEBVIEW_PAID_VOUCHER", base() + WEB.substring(1) + "my-account/paid-vouchers");
        mall.put("SHARE_LIST", true);
        lib.put("OCC_ADD_SHARE_LIST", "sharelists/create");
        // the order details' and the amend-delivery list's entry: /my-account/order/amend-delivery/{order} (OCC_BASE_URL's host)
        mall.put("CAN_AMEND_DELIVERY", true);
        // the referral-code link type (a link whose path is REFERRALCODE_DEEPLINK) and its screen's call
        mall.put("REFERRALCODE_ACTIVE", true);
        mall.put("REFERRALCODE_DEEPLINK", "/hktv/en/referral");
        lib.put("OCC_REFERRAL_COUPON_CODE", "users/current/referral-code");
        // the search results' "tell us what you looked for" links (SearchResultFragment) and their form's call
        mall.put("SEARCH_REPORT", true);
        lib.put("OCC_SEARCH_REPORT", "search/report");
        // the promotion's add-an-address link type (my-account/address-book/add-promo-address), a signed-in page
        mall.put("WEBVIEW_ADD_SHIPPING_ADDRESS", base() + WEB.substring(1) + "my-account/address-book/add-promo-address");
        // a zone's store-voucher link type ({zone}/voucher-menu): the stores' vouchers to collect
        lib.put("OCC_GET_SELECTED_VOUCHER_LIST", "store-vouchers");
        // the followed stores' contact-us and terms row (shown only with both pages named)
        mall.put("WEBVIEW_MYLIST_CONTACT_US_HYPERLINK", base() + "pages/contact");
        mall.put("WEBVIEW_MYLIST_STORE_TNC_HYPERLINK", base() + "pages/followed-stores-tnc");
        // the cart's edit button (removing several products at once) and its call
        mall.put("ENABLE_CART_MULTI_REMOVE", true);
        lib.put("OCC_REMOVE_MULTI_CART_ITEM", "cart/entries/remove");
        // the More menu's tutorials' rows: the bundle tutorial (a screen of the app's own) and four pages
        mall.put("TUTORIAL_ABC", true);
        for (String[] t : new String[][]{{"WEBVIEW_TUTORIAL_SMS", "tutorial-phone-login"}, {"WEBVIEW_TUTORIAL_INSURANCE", "tutorial-insurance"},
                {"WEBVIEW_TUTORIAL_CITI_REWARD", "tutorial-pay-with-points"}, {"WEBVIEW_FAMILY_LINKAGE_TUTORIAL", "tutorial-family-linkage"}}) {
            mall.put(t[0], base() + "pages/" + t[1]);
        }
    }

    {
        pages.put("followed-stores-tnc", new String[]{"Followed Stores: Terms", "Following a store sends you its new products and offers; unfollow at any time."});
        pages.put("tutorial-phone-login", new String[]{"Sign In by Phone", "Enter your mobile number, then the code we send by SMS."});
        pages.put("tutorial-insurance", new String[]{"Buying Insurance", "Choose a plan, fill in the form, pay at checkout."});
        pages.put("tutorial-pay-with-points", new String[]{"Pay with Points", "Use your card's reward points for part of an order."});
        pages.put("tutorial-family-linkage", new String[]{"Family Linkage", "Link a family member's account to order for them."});
    }

    /** The stores' vouchers to collect: store code -> {prefix, value, description, valid until}. */
    final Map<String, String[]> storeVouchers = new LinkedHashMap<>(Map.of(
            "S01", new String[]{"PANTRY20", "$20", "$20 off a Pantry Corner order over $200", "2027-01-31"},
            "S02", new String[]{"DRINKS10", "$10", "$10 off a Drinks Depot order over $100", "2027-02-28"}));

    /** store-vouchers?searchKey={zone}&currentPage&pageSize: the vouchers of the zone's stores (the supermarket's: its own stores), a page of them. */
    Map<String, Object> selectedVouchers(Map<String, String> query) {
        String zone = query.getOrDefault("searchKey", "");
        List<Object> all = new ArrayList<>();
        new java.util.TreeMap<>(storeVouchers).forEach((store, v) -> {
            if (zones.containsKey(zone) ? !zones.get(zone).store().equals(store) : !zone.equals("supermarket")) return;
            List<Object> skus = new ArrayList<>();
            for (Product p : products.values()) if (p.store.equals(store) && skus.size() < 3) skus.add(obj("imageUrl", base() + "images/" + p.code + ".png", "product_id", p.code));
            all.add(obj("store", obj("storeName", stores.get(store)[0], "storeCode", store, "storeClickThrough", base() + "hktv/en/s/" + store,
                            "storeLogos", obj("logo_url", base() + "images/store-" + store + ".png", "banner_url", "")),
                    "promotedSkuImage", List.of(), "promotedSkus", skus,
                    "voucher", obj("voucherPrefix", v[0], "voucherDisplayValue", v[1], "voucherDesc", v[2], "voucherValidDateFormatted", "Valid until " + v[3],
                            "voucherTnc", "One per shopper.", "voucherTncTerms", "", "voucherTncTermsUrl", "", "voucherStatus", "available")));
        });
        int page = intParam(query, "currentPage", 0), size = Math.max(1, intParam(query, "pageSize", 10));
        return obj("voucherPageHeader", "Store Vouchers", "voucherListPagination", pagination(page, size, all.size()),
                "voucherContents", all.subList(Math.min(all.size(), page * size), Math.min(all.size(), (page + 1) * size)), "errors", List.of());
    }

    /** The search reports sent: {e-mail, comment, keyword}. */
    final List<String[]> searchReports = Collections.synchronizedList(new ArrayList<>());

    /** Each user's referral code, given on first asking: a code made from the user's name and the order it was asked in. */
    final Map<String, String> referralCodes = new ConcurrentHashMap<>();

    { giftVouchers.put(ORDERS_UID, List.<String[]>of(new String[]{"GV250", "Department store gift voucher", "$250", "2027-03-31T23:59:59", "2026-12-01T00:00:00", "2027-03-31T23:59:59"})); }

    /** The web session's user (the last cookie the web login set that names a session), or null. */
    String webUser(HttpExchange ex) {
        String uid = null;
        for (String cookies : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : cookies.split(";")) {
                if (c.trim().startsWith("web-session=")) uid = webSessions.getOrDefault(c.trim().substring("web-session=".length()), uid);
            }
        }
        return uid;
    }

    /**
     * The entries' calls (the header's list): the account's web pages behind the web login (as the e-wallet
     * page), a search report, removing cart products, the store vouchers, a referral code and a share list of the cart.
     */
    boolean entries(HttpExchange ex, String path) throws IOException {
        if (path.equals(WEB + "my-account/profile") || path.equals(WEB + "my-account/paid-vouchers") || path.equals(WEB + "my-account/address-book/add-promo-address")) {
            String uid = webUser(ex);
            if (uid == null) {
                html(ex, 401, "Sign in", "<p>Please sign in to your account.</p>");
            } else if (path.endsWith("/add-promo-address")) {
                User u = users.get(uid);
                html(ex, 200, "Add a Delivery Address", "<form method=\"post\"><p>Name <input name=\"name\" value=\"" + u.name + "\"></p><p>Phone <input name=\"phone\" value=\""
                        + u.phone + "\"></p><p>Address <input name=\"line1\"></p><p><button>Save</button></p></form>");
            } else if (path.endsWith("/profile")) {
                User u = users.get(uid);
                html(ex, 200, "Profile", "<p>" + u.name + "</p><p>" + u.uid + "</p><p>" + u.phone + "</p>");
            } else {
                StringBuilder rows = new StringBuilder();
                for (String[] v : giftVouchers.getOrDefault(uid, List.of())) {
                    rows.append("<tr><td>").append(v[0]).append("</td><td>").append(v[1]).append("</td><td>").append(v[2])
                            .append("</td><td>").append(v[3], 0, 10).append("</td></tr>");
                }
                html(ex, 200, "Paid Vouchers", "<table>" + rows + "</table>");
            }
            return true;
        }
        if (path.startsWith("/my-account/order/amend-delivery/")) {
            String uid = webUser(ex), code = path.substring("/my-account/order/amend-delivery/".length());
            ShopOrder order = uid == null ? null : shopOrders.getOrDefault(uid, List.of()).stream().filter(o -> o.code.equals(code)).findFirst().orElse(null);
            if (uid == null) html(ex, 401, "Sign in", "<p>Please sign in to your account.</p>");
            else if (order == null) html(ex, 404, "Not Found", "<p>No order " + code + "</p>");
            else html(ex, 200, "Delivery Arrangement", "<p>Order " + order.code + " of " + order.date + "</p><p>"
                    + (order.completed ? "The order is delivered; its delivery can no longer change." : "Choose a new delivery date and time for this order.") + "</p>");
            return true;
        }
        if (path.equals(OCC + "search/report") && "POST".equals(ex.getRequestMethod())) {
            Map<String, String> f = form(body(ex));
            String email = f.getOrDefault("user_email", "").trim(), comment = f.getOrDefault("comment", "").trim();
            List<String> invalid = new ArrayList<>();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) invalid.add("userEmail");
            if (comment.isEmpty()) invalid.add("comment");
            if (comment.length() > 500) invalid.add("comment_length"); // a guess at the limit
            if (invalid.isEmpty()) searchReports.add(new String[]{email, comment, f.getOrDefault("query", "")});
            send(ex, 200, invalid.isEmpty() ? obj("statusCode", "success") : obj("statusCode", "fail", "invalidValue", invalid));
            return true;
        }
        if (path.equals(OCC + "cart/entries/remove") && "POST".equals(ex.getRequestMethod()) && session(ex) != null) {
            Map<String, Integer> cart = cartOf(session(ex));
            String skus = form(body(ex)).getOrDefault("skus", "[]");
            synchronized (cart) {
                for (String code : skus.replaceAll("[\\[\\]\"\\s]", "").split(",")) cart.remove(code);
            }
            send(ex, 200, obj("status", "success"));
            return true;
        }
        if (path.equals(OCC + "store-vouchers")) {
            send(ex, 200, selectedVouchers(form(ex.getRequestURI().getRawQuery())));
            return true;
        }
        if (!path.equals(OCC + "sharelists/create") && !path.equals(OCC + "users/current/referral-code")) return false;
        Session s = session(ex);
        if (path.endsWith("/referral-code")) {
            if (s == null || s.anonymous) {
                send(ex, 401, error("InvalidTokenError", "Invalid access token"));
                return true;
            }
            String code = referralCodes.computeIfAbsent(s.uid, uid -> users.get(uid).name.split(" ")[0].toUpperCase() + (100 + referralCodes.size()));
            send(ex, 200, obj("code", code, "shareMsg", "Shop with my code " + code + " for $30 off your first order: " + base() + "hktv/en/referral",
                    "errorMsg", "", "successRemarks", "Counted when a friend's first order is delivered.", "lastUpdateDate", "", "successfulCount", 0));
            return true;
        }
        if (s == null || !"POST".equals(ex.getRequestMethod())) {
            send(ex, s == null ? 401 : 405, s == null ? error("InvalidTokenError", "Invalid access token") : error("MethodNotAllowedError", "POST only"));
            return true;
        }
        Map<String, Integer> cart = cartOf(s);
        synchronized (cart) {
            if (s.anonymous || cart.isEmpty()) { // a share list names its owner
                send(ex, 400, error("CartError", s.anonymous ? "Sign in to share your cart" : "The cart is empty"));
                return true;
            }
            synchronized (sharedLists) {
                String code = String.format("SL%04d", sharedLists.size() + 1);
                sharedLists.put(code, new SharedList(code, s.uid, new LinkedHashMap<>(cart)));
                send(ex, 200, obj("shareListCode", code));
            }
        }
        return true;
    }

    // ---- write review: the review screen's terms link for a reviewer who is blocked from reviewing ----

    /** The shoppers blocked from reviewing: their review tokens carry the block (user.blocked). */
    final java.util.Set<String> reviewBlocked = java.util.Set.of("kit.chow@example.com");

    {
        users.put("kit.chow@example.com", new User("kit.chow@example.com", "Quiet&Tea8", "Kit Chow", "94567890"));
        orders.put("H2612110003", new Order("H2612110003", "2026-12-11 12:00", new LinkedHashMap<>(Map.of("S0002", 1))));
        orderOwners.put("H2612110003", "kit.chow@example.com");
        pages.put("review-terms", new String[]{"Review Terms", "Reviews tell of the product itself; a reviewer who breaks these terms can no longer review."});
    }

    void writeReviewConfig(Map<String, Object> lib, Map<String, Object> mall) {
        // the review screen's link for a blocked reviewer (BulkWriteReviewRevampFragment shows it only with a page named)
        mall.put("WEBVIEW_WRITE_REVIEW_BLACK_LISTED_TNC_HYPERLINK", base() + "pages/review-terms");
    }

    // ---- add-to-cart bubble: the products the bubble suggests after an add to cart (AddToCartBubbleFragmentKT) ----

    /** The bubble's call (CartService.getAddToCartBubble, through getOccAPI) and how often it shows: the count starts again at each add, as no interval is given. */
    void addToCartBubbleConfig(Map<String, Object> lib) {
        lib.put("OCC_GET_ADD_TO_CART_BUBBLE", "cart/add-to-cart-bubble");
        lib.put("ADD_TO_CART_BUBBLE_CONSECUTIVE_TIMES", 1);
    }

    /** GET OCC cart/add-to-cart-bubble?sku: up to four other products in stock, the added product's category-mates first. */
    boolean addToCartBubble(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        if (!path.equals(OCC + "cart/add-to-cart-bubble")) return false;
        Product added = products.get(query.getOrDefault("sku", ""));
        if (added == null) {
            send(ex, 404, error("UnknownIdentifierError", "No product " + query.get("sku")));
            return true;
        }
        List<String> suggested = new ArrayList<>();
        for (boolean sameCategory : new boolean[]{true, false})
            for (Product p : products.values())
                if (p != added && p.stock > 0 && p.category.equals(added.category) == sameCategory && suggested.size() < 4) suggested.add(p.code);
        send(ex, 200, obj("productCode", added.code, "suggestedProductCodeList", suggested));
        return true;
    }

    // ---- review photos: the review screen's photo upload (ReviewsImageCaller) and the photos served back ----

    static final String REVIEW_PHOTOS = "/review-photos/";

    /** An uploaded review photo: who uploaded it, its content type and bytes. */
    record ReviewPhoto(String uid, String type, byte[] bytes) {}

    /** The uploaded review photos by image code, held in memory. */
    final Map<String, ReviewPhoto> reviewPhotos = new ConcurrentHashMap<>();

    void reviewPhotoConfig(Map<String, Object> lib) {
        // ReviewsImageCaller posts the picture to getImageAPI(IMAGE_UPLOAD) = IMAGE_SCHEME + IMAGE_BASE_URL + IMAGE_UPLOAD
        lib.put("IMAGE_SCHEME", "http://");
        lib.put("IMAGE_BASE_URL", "127.0.0.1:" + port + "/");
        lib.put("IMAGE_UPLOAD", REVIEW_PHOTOS.substring(1) + "upload");
    }

    /** POST upload: keeps the picture of part "image" ({imageCode, imageUrl}, as ReviewsImageParser reads them); GET {code}: the picture. */
    boolean reviewPhotos(HttpExchange ex, String path) throws IOException {
        if (!path.startsWith(REVIEW_PHOTOS)) return false;
        String code = path.substring(REVIEW_PHOTOS.length());
        ReviewPhoto photo = reviewPhotos.get(code);
        if ("GET".equals(ex.getRequestMethod()) && photo != null) {
            ex.getResponseHeaders().set("Content-Type", photo.type());
            ex.sendResponseHeaders(200, photo.bytes().length);
            ex.getResponseBody().write(photo.bytes());
        } else if ("POST".equals(ex.getRequestMethod()) && code.equals("upload")) {
            Session s = session(ex);
            byte[] image = multipart(ex).get("image");
            String type = image == null ? null : java.net.URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(image));
            if (s == null || s.anonymous) {
                send(ex, 401, error("InvalidTokenError", "A signed-in shopper's token is needed"));
            } else if (type == null || !type.startsWith("image/")) {
                send(ex, 400, error("ValidationError", "The part \"image\" holds no picture"));
            } else {
                String imageCode = String.format(Locale.ROOT, "P%06d", reviewPhotos.size() + 1);
                reviewPhotos.put(imageCode, new ReviewPhoto(s.uid, type, image));
                send(ex, 200, obj("imageCode", imageCode, "imageUrl", base() + REVIEW_PHOTOS.substring(1) + imageCode));
            }
        } else {
            send(ex, 404, error("NotFoundError", "No such resource: " + path));
        }
        return true;
    }

    /** A posted review's images ([{code, url}]): it keeps those its reviewer uploaded, at this server's URL. */
    void keepReviewPhotos(Review r, Object images) {
        if (!(images instanceof List)) return;
        for (Object image : (List<?>) images) {
            ReviewPhoto photo = image instanceof Map ? reviewPhotos.get(String.valueOf(((Map<?, ?>) image).get("code"))) : null;
            if (photo != null && photo.uid().equals(r.uid)) {
                String code = String.valueOf(((Map<?, ?>) image).get("code"));
                r.images.add(obj("code", code, "url", base() + REVIEW_PHOTOS.substring(1) + code));
            }
        }
    }

    // ---- wish list: the older my-list screen's wished products (PersonalListFragment, the my-list revamp's pilot's outsiders) and their removal ----

    /** Each shopper's wished products, oldest first: ken.lau, outside the my-list revamp's pilot, wishes noodles and a snack. */
    final Map<String, List<String>> wishLists = new ConcurrentHashMap<>(Map.of(OUTSIDER_UID, new java.util.concurrent.CopyOnWriteArrayList<>(List.of("S0002", "S0005"))));

    void wishListConfig(Map<String, Object> lib) {
        lib.put("OCC_GET_WISH_LIST", "users/current/wishlist"); // GetWishListCaller, through getNewOccAPI (no new-domain list: the OCC path)
        lib.put("OCC_REMOVE_WISHLIST_ITEM", "users/current/wishlist/remove"); // OCCRemoveWishlistItemAPI, the list's remove button
    }

    /** A page of the token's shopper's wish list in GetCommonPersonalListParser's form (a category's when asked, the newest first), or a removal. */
    boolean wishList(HttpExchange ex, Session s, String path, Map<String, String> query) throws IOException {
        if (!path.equals(OCC + "users/current/wishlist") && !path.equals(OCC + "users/current/wishlist/remove")) return false;
        if (s.anonymous) {
            send(ex, 401, error("InvalidTokenError", "Sign in for a wish list"));
            return true;
        }
        List<String> wished = wishLists.computeIfAbsent(s.uid, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        if (path.endsWith("/remove")) {
            boolean removed = "POST".equals(ex.getRequestMethod()) && wished.remove(form(body(ex)).getOrDefault("sku", ""));
            send(ex, 200, obj("statusCode", removed ? "success" : "fail"));
            return true;
        }
        String category = query.getOrDefault("category", ""), lang = lang(query);
        List<Object> items = new ArrayList<>();
        Map<String, Integer> counts = new java.util.TreeMap<>();
        for (int i = wished.size() - 1; i >= 0; i--) {
            Product p = products.get(wished.get(i));
            counts.merge(p.category, 1, Integer::sum);
            if (category.isEmpty() || p.category.equals(category)) items.add(productJson(p, lang));
        }
        List<Object> options = new ArrayList<>();
        counts.forEach((c, n) -> options.add(obj("code", c, "name", name(categories.get(c), lang), "count", n, "selected", c.equals(category))));
        int page = Math.max(0, intParam(query, "currentPage", 0)), size = Math.max(1, intParam(query, "pageSize", 10));
        send(ex, 200, obj("products", items.subList(Math.min(items.size(), page * size), Math.min(items.size(), (page + 1) * size)),
                "pagination", obj("currentPage", page, "pageSize", size, "totalResults", items.size(), "totalPages", (items.size() + size - 1) / size),
                "sort", List.of(), "filter", List.of(obj("name", "category", "option", options))));
        return true;
    }

    // ---- seasonal games: the 2023 thankful game's links (NOV_GAME_2023) and the lunar new year game's link (CNYGame) ----

    {
        pages.put("thankful-game-2023", new String[]{"Thankful Game 2023", "Play a round a day to win a voucher."});
        pages.put("lunar-new-year-game", new String[]{"Lunar New Year Game", "Shake for a red packet and invite your friends."});
    }

    void seasonalGamesConfig(Map<String, Object> lib, Map<String, Object> mall) {
        // the 2023 game (isNovGameOn needs all four): ThankfulGame2023WebViewFragment loads the page through the web login;
        // a promo link /redirect?url={the page} gives NOV_GAME_2023, a link of this host with the page's path NOV_GAME_2023_FROM_WEB.
        // The campaign path is that switch's fourth part; its one caller, the hub's banner (HubNovGame2023Fragment), is opened by nothing.
        mall.put("NOV_GAME_2023_GAME_PAGE", base() + "pages/thankful-game-2023");
        mall.put("NOV_GAME_2023_DEEPLINK", base() + "pages/thankful-game-2023");
        mall.put("NOV_GAME_2023_GAME_PATH", "/pages/thankful-game-2023");
        lib.put("OCC_GET_VOUCHER_CAMPAIGN_2023", "thankful-game-2023/voucher-campaign");
        // the lunar new year game: links of this host with the path (the menu bar's floating button's link) open CNY2019GameWebFragment on the page
        mall.put("CNY_GAME_DEEPLINK_HOST", "127.0.0.1");
        mall.put("CNY_GAME_DEEPLINK_PATH", "/cny-game");
        mall.put("CNY_GAME_DEEPLINK", base() + "cny-game");
        mall.put("CNY_GAME_PAGE", base() + "pages/lunar-new-year-game");
    }

    // ---- sub-apps: the link domains of the express, wet market, eco mart and request-form sites ----

    /**
     * The sub-apps' hosts: DeeplinkParser tells a sub-app's links by their host (EXPRESS_DOCUMENT_ROOT ... a host that the
     * link's host contains; HKTV_EVERUTS_DOCUMENT_ROOTS the hosts themselves), so each site has a loopback address of its
     * own, on which this server answers too (main).
     */
    static final String EXPRESS_HOST = "127.0.0.4", WET_MARKET_HOST = "127.0.0.5", ECOMART_HOST = "127.0.0.6", EVERUTS_HOST = "127.0.0.7";

    {
        pages.put("express", new String[]{"Express", "Groceries delivered to your door within hours."});
        pages.put("en/wet-market", new String[]{"Wet Market", "Fresh meat, fish and vegetables from the market stalls."});
        pages.put("zh/wet-market", new String[]{"街市", "街市檔口的新鮮肉類、海鮮和蔬菜。"});
        pages.put("ecomart/", new String[]{"EcoMart", "Refills and reusable goods."});
        pages.put("everuts", new String[]{"Product Requests", "Ask for a product the mall does not sell yet."});
    }

    /** The sub-apps' link domains (their link types open the sites' screens) and the pages those screens load. */
    void subAppsConfig(Map<String, Object> lib, Map<String, Object> mall) {
        // Express links (TakeawayWebFragment loads the link)
        mall.put("EXPRESS_DOCUMENT_ROOT", EXPRESS_HOST);
        // WetMarket links (WetMarketWebFragment loads the link; its back button returns to WET_MARKET_PAGE; the app turns the
        // page's /en/ to the shopper's language); the pages landing's Express tab and the home's express shortcut open
        // WET_MARKET_HOME_OVERLAY_URL
        mall.put("WET_MARKET_DOCUMENT_ROOT", WET_MARKET_HOST);
        mall.put("WET_MARKET_PAGE", site(WET_MARKET_HOST) + "pages/en/wet-market");
        mall.put("WET_MARKET_HOME_OVERLAY_URL", site(WET_MARKET_HOST) + "pages/en/wet-market");
        // Ecomart links (EcoMartWebViewFragment loads the parser's page for the link, under HKTV_ECOMART_PAGE, a folder: the
        // parser appends the site's paths to it, search/result, details/product/{code} ...)
        mall.put("HKTV_ECOMART_DEEPLINK", ECOMART_HOST);
        mall.put("HKTV_ECOMART_PAGE", site(ECOMART_HOST) + "pages/ecomart/");
        // Everuts links (EverutsWebViewFragment posts the link with the shopper's token): the site's hosts, its domain,
        // and the mall's web services that its pages call
        lib.put("HKTV_EVERUTS_DOCUMENT_ROOTS", List.of(EVERUTS_HOST));
        lib.put("HKTV_EVERUTS_DOMAIN_REPLACEMENT", EVERUTS_HOST);
        mall.put("WEBVIEW_EVERUTS_HYBRIS_WEB_SERVICE_ENDPOINT", base() + OCC.substring(1));
    }

    // ---- sub-apps' search: the search panel's rows that search the express, eco mart and request-form sites ----

    /** The rows' links, each a search page of its site with the panel's placeholder for the typed keyword ({{keyword}}, URL-encoded). */
    void subAppSearchConfig(Map<String, Object> mall) {
        // an Express link: TakeawayWebFragment loads the link itself
        mall.put("SEARCH_CONTENT_EXPRESS", site(EXPRESS_HOST) + "pages/express/search?keyword={{keyword}}");
        // an Ecomart link: the parser turns .../search/result?value= into HKTV_ECOMART_PAGE + search/result?result=
        mall.put("SEARCH_CONTENT_ECOMART", site(ECOMART_HOST) + "search/result?value={{keyword}}");
        // an Everuts link: EverutsWebViewFragment posts it, its query in the body, with the shopper's token
        mall.put("SEARCH_CONTENT_EVERUTS", site(EVERUTS_HOST) + "pages/everuts/search?keyword={{keyword}}");
    }

    /** The sites' search pages: the express site's and the eco mart's products matching the keyword; the request form's page for it. */
    boolean subAppSearch(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        String host = ex.getLocalAddress().getAddress().getHostAddress();
        String page = host.equals(EXPRESS_HOST) && path.equals("/pages/express/search") ? "express"
                : host.equals(ECOMART_HOST) && path.equals("/pages/ecomart/search/result") ? "ecomart/"
                : host.equals(EVERUTS_HOST) && path.equals("/pages/everuts/search") ? "everuts" : null;
        if (page == null) return false;
        Map<String, String> params = "POST".equals(ex.getRequestMethod()) ? form(body(ex)) : query;
        String keyword = params.getOrDefault(page.equals("ecomart/") ? "result" : "keyword", "").trim(), lang = lang(params);
        if (page.equals("everuts")) {
            html(ex, 200, pages.get(page)[0], "<p>" + pages.get(page)[1] + "</p><p>" + keyword + "</p>");
            return true;
        }
        StringBuilder list = new StringBuilder();
        for (Object o : (List<?>) productSearch(Map.of("query", keyword, "pageSize", "100"), lang).get("products")) {
            Product p = products.get((String) ((Map<?, ?>) o).get("code"));
            list.append("<li>").append("zh".equals(lang) ? p.nameZh : p.nameEn).append(" ").append(money(p.promotionPrice)).append("</li>");
        }
        html(ex, 200, pages.get(page)[0], "<p>" + keyword + "</p><ul>" + list + "</ul>");
        return true;
    }

    // ---- express pages: the express site's home page and checkouts (EXPRESS_PAGE, FOOD_DELIVERY_PAGE), the chatbot ----

    /** The chatbot's host (HKTV_SOLNOBEX_CHATBOT_DEEPLINK: links whose host contains it open the chatbot's screen). */
    static final String CHATBOT_HOST = "127.0.0.8";

    {
        pages.put("chatbot", new String[]{"Chat Assistant", "Ask about your orders, deliveries and returns."});
        // plain seed data: the express shopper's cart, which the express checkout page shows
        carts.put("user:" + EXPRESS_UID, new LinkedHashMap<>(Map.of("S0001", 2)));
    }

    void expressPagesConfig(Map<String, Object> mall) {
        // the takeaway page's own page: a checkout link of the express site, and back at the start of its history, load it;
        // the page's script's openCheckout and openExpressCheckout open a checkout on EXPRESS_PAGE + path (+ "/")
        mall.put("EXPRESS_PAGE", site(EXPRESS_HOST));
        // the script's openFoodDeliveryCheckout opens the food delivery checkout on FOOD_DELIVERY_PAGE + path + "/"
        mall.put("FOOD_DELIVERY_PAGE", site(EXPRESS_HOST) + "food-delivery/");
        // the chatbot (both or neither): the cart's and the help page's CS buttons and the group chat's chatbot action open
        // HKTV_SOLNOBEX_CHAT_BOT_URL, a link of the chatbot's host, in SolnobexChatbotWebViewFragment
        mall.put("HKTV_SOLNOBEX_CHATBOT_DEEPLINK", CHATBOT_HOST);
        mall.put("HKTV_SOLNOBEX_CHAT_BOT_URL", site(CHATBOT_HOST) + "pages/chatbot");
    }

    /** On the express site's host: its home page (the express page), and a checkout page: the _occ-token cookie's shopper's cart. */
    boolean expressPages(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        if (!ex.getLocalAddress().getAddress().getHostAddress().equals(EXPRESS_HOST)) return false;
        if (path.equals("/")) {
            webPage(ex, "/pages/express");
            return true;
        }
        boolean food = path.startsWith("/food-delivery/checkout");
        if (!food && !path.startsWith("/checkout")) return false;
        String uid = cookieUser(ex), lang = lang(query);
        if (uid == null) {
            html(ex, 401, "Sign in", "<p>Please sign in to your account.</p>");
            return true;
        }
        html(ex, 200, food ? "Food Delivery Checkout" : "Express Checkout", "<p>" + users.get(uid).name + "</p>"
                + cartRows(carts.getOrDefault("user:" + uid, Map.of()), lang));
        return true;
    }

    // ---- personal prices: the signed-in shopper's exclusive prices, the street (PersonalPriceStreetFragment) and its entries ----

    /** Each shopper's personal prices: uid -> product code -> price (seeded: amy.chan's, 10% under each product's lower price). */
    final Map<String, Map<String, Double>> personalPrices = new ConcurrentHashMap<>();

    /** Products the shop has delisted (no brief, page or search finds them), on which amy.chan's earlier personal prices still are. */
    final Map<String, Product> delisted = new LinkedHashMap<>();

    {
        for (int i = 1; i <= 20; i++) {
            String code = String.format(Locale.ROOT, "X%04d", i);
            delisted.put(code, new Product(code, "Delisted Item " + i, "已下架貨品 " + i, "Golden Field", "AA14", "S01", 20.0, 20.0, 0));
        }
    }

    /**
     * The shopper's personal prices (GetPersonalPriceProductsCaller, through getNewOccAPI) and the street's link (a
     * /page/exclusiveprice link), which the search's see-all, the menu bar's tab, the tutorial and the add-to-cart bubble open;
     * the landing's see-all, which opens the street itself, also shows only with both (shouldDisplayPersonalPriceTab).
     */
    void personalPriceConfig(Map<String, Object> lib) {
        lib.put("OCC_GET_PERSONAL_PRICE_PRODUCTS", "users/current/personal-prices");
        lib.put("TWO_UNIT_PERSONAL_PRICE_ICON", base() + "hktv/en/page/exclusiveprice");
    }

    /** The shopper's personal prices; amy.chan's are seeded when first asked for. */
    Map<String, Double> personalPricesOf(String uid) {
        if (!uid.equals("amy.chan@example.com")) return personalPrices.getOrDefault(uid, Map.of());
        return personalPrices.computeIfAbsent(uid, u -> {
            Map<String, Double> m = new LinkedHashMap<>();
            List<Product> priced = new ArrayList<>(delisted.values());
            priced.addAll(products.values());
            for (Product p : priced) m.put(p.code, Math.round(Math.min(p.price, p.promotionPrice) * 9) / 10.0);
            return m;
        });
    }

    /** A category code as the street groups it: padded with zeros to 13 characters. */
    static String subCategory(String category) {
        return String.format("%-13s", category).replace(' ', '0');
    }

    /**
     * GET OCC users/current/personal-prices?user_id&lang: the token's shopper's personal prices by landing, main category and
     * category, each valid from a day ago for 30 days, two units a shopper (none for a guest or a shopper without);
     * GET mapi/page/component?pageCode=exclusiveprice: the street's page, its hot categories (all, for you, each category).
     */
    boolean personalPrices(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        String lang = lang(query);
        if (path.equals(PAGES + "component") && "exclusiveprice".equals(query.get("pageCode"))) {
            List<Object> tiles = new ArrayList<>();
            tiles.add(obj("categoryCode", "all", "name", obj("text", "zh".equals(lang) ? "全部" : "All"), "image", image("ppp-all", "All")));
            tiles.add(obj("categoryCode", "interested", "name", obj("text", "zh".equals(lang) ? "為你推介" : "For You"), "image", image("ppp-interested", "For You")));
            categories.forEach((code, name) -> tiles.add(obj("categoryCode", subCategory(code), "name", obj("text", "zh".equals(lang) ? name[1] : name[0]), "image", image(code, name[0]))));
            for (Zone z : zones.values())
                tiles.add(obj("categoryCode", subCategory(z.category()), "name", obj("text", "zh".equals(lang) ? z.categoryZh() : z.categoryEn()), "image", image(z.category(), z.categoryEn())));
            send(ex, 200, obj("status", "SUCCESS", "data", obj("code", "exclusiveprice", "numberOfComponents", 1, "components",
                    List.of(obj("type", "HOT_CATEGORIES", "bgColor", null, "data", obj("hotCategoriesComponents", tiles))))));
            return true;
        }
        if (!path.equals(OCC + "users/current/personal-prices")) return false;
        Session s = session(ex);
        if (s == null) {
            send(ex, 401, error("InvalidTokenError", "Invalid access token"));
            return true;
        }
        Map<String, String> landingOf = new LinkedHashMap<>();
        for (Zone z : zones.values()) landingOf.put(z.category(), z.code());
        // landing -> main category -> category -> products
        Map<String, Map<String, Map<String, List<Object>>>> byLanding = new LinkedHashMap<>();
        long now = System.currentTimeMillis(), day = 86_400_000L;
        int seq = 0;
        for (Map.Entry<String, Double> pp : (s.anonymous ? Map.<String, Double>of() : personalPricesOf(s.uid)).entrySet()) {
            Product p = products.getOrDefault(pp.getKey(), delisted.get(pp.getKey()));
            if (p == null) continue;
            byLanding.computeIfAbsent(landingOf.getOrDefault(p.category, "supermarket"), k -> new LinkedHashMap<>())
                    .computeIfAbsent(p.category.substring(0, 4), k -> new LinkedHashMap<>())
                    .computeIfAbsent(subCategory(p.category), k -> new ArrayList<>())
                    .add(obj("productId", p.code, "personalPrice", pp.getValue(), "personalPriceFormatted", money(pp.getValue()),
                            "lastPurchasedPrice", 0, "startTime", now - day, "endTime", now + 30 * day, "userMax", 2, "seq", seq++, "isRecommended", false));
        }
        List<Object> landings = new ArrayList<>();
        byLanding.forEach((landing, mains) -> mains.forEach((main, subs) -> {
            List<Object> subCatList = new ArrayList<>();
            subs.forEach((sub, list) -> subCatList.add(obj("subCat2", sub, "productList", list)));
            landings.add(obj("landing", landing, "mainCat", main, "subCatList", subCatList));
        }));
        send(ex, 200, obj("personalPriceData", obj("interval", 0, "title", "zh".equals(lang) ? "你的專屬價" : "Your exclusive prices",
                "clickThroughLink", base() + "hktv/en/page/exclusiveprice", "displaySplash", false, "landingProductList", landings)));
        return true;
    }

    // ---- help pages: the login's forgotten password (LoginFragment), the gold VIP hotline link's page
    //      (CSGoldVIPHotlineFragment, /gvip-callcenter), the report menu's help pages (ReportSkuMenuV2Fragment, ReportSkuAllListV2Fragment),
    //      the co-brand card's pages (CitibankCoBrandCardFragment, CitibankCoBrandCardLinkageFragment) ----

    final List<String> passwordResets = new ArrayList<>(); // the accounts whose password reset was asked for

    void helpPagesConfig(Map<String, Object> mall) {
        mall.put("WEBVIEW_FORGET_PASSWORD", base() + "forgot-password");
        for (String[] t : new String[][]{{"WEBVIEW_GOLD_VIP_HOTLINE", "gold-vip-hotline"}, {"WEBVIEW_REPORT_SKU_REVAMP_E_VOUCHER", "report-e-voucher"},
                {"WEBVIEW_REPORT_SKU_REVAMP_WHOLE_ORDER_LOST", "report-whole-order-lost"}, {"WEBVIEW_REPORT_SKU_REVAMP_ALL_PROBLEM", "report-all-problem"},
                {"WEBVIEW_REPORT_SKU_REVAMP_TNC", "report-terms"},
                // the co-brand card's links (/citihktvmallcreditcard[/register|/linkage]) open screens that load these pages
                {"WEBVIEW_CITIBANK_CARD_REGISTER", "citihktvmallcreditcard/register"}, {"WEBVIEW_CITIBANK_CARD_ACTIVATE", "citihktvmallcreditcard/linkage"}}) {
            mall.put(t[0], base() + "pages/" + t[1]);
        }
    }

    {
        pages.put("gold-vip-hotline", new String[]{"Gold VIP Hotline", "Call 2111 1188, 9:00-21:00, for your orders and deliveries."});
        pages.put("report-e-voucher", new String[]{"E-voucher Problems", "Tell us which e-voucher of the order cannot be used."});
        pages.put("report-whole-order-lost", new String[]{"Whole Order Not Received", "Tell us when the order was to arrive; we trace its delivery."});
        pages.put("report-all-problem", new String[]{"Problems with the Whole Order", "Tell us what is wrong with all the products of the order."});
        pages.put("report-terms", new String[]{"Reporting Terms", "Report a product within 7 days of its delivery; keep it and its package until the report is handled."});
        pages.put("citihktvmallcreditcard/register", new String[]{"Co-brand Credit Card", "Apply for the shop's co-brand credit card: a rebate on every order."});
        pages.put("citihktvmallcreditcard/linkage", new String[]{"Link Your Co-brand Card", "Link your co-brand credit card to this account for its rebates."});
    }

    /** GET /forgot-password: the form; POST (form email): whether an account has the address, whose reset is then kept. */
    boolean forgotPassword(HttpExchange ex, String path) throws IOException {
        if (!path.equals("/forgot-password")) return false;
        String entry = "<form method=\"post\" action=\"/forgot-password\"><input type=\"email\" name=\"email\"><button>Send reset link</button></form>";
        if (!"POST".equals(ex.getRequestMethod())) {
            html(ex, 200, "Forgot Password", "<p>Enter your account's e-mail address.</p>" + entry);
            return true;
        }
        String email = form(body(ex)).getOrDefault("email", "").trim();
        if (users.containsKey(email)) {
            passwordResets.add(email);
            html(ex, 200, "Forgot Password", "<p>A link to reset your password has been sent to " + email + ".</p>");
        } else {
            html(ex, 200, "Forgot Password", "<p>No account has the e-mail address " + email + ".</p>" + entry);
        }
        return true;
    }

    // ---- checkout: the cart's checkout page, where the order is placed, and an order's add-on page; the gift voucher redemption page ----

    /**
     * The pages that the cart's checkout button (WEBVIEW_CHECKOUT) and the savings' redeem button and voucher-redemption
     * links (WEBVIEW_VOUCHER_REDEMPTION) and an order's add-on banner (WEBVIEW_ADDITIONAL_ORDER) open; the app opens them
     * through the web login, which hands the page its token.
     */
    void checkoutConfig(Map<String, Object> mall) {
        mall.put("WEBVIEW_CHECKOUT", base() + WEB.substring(1) + "checkout");
        mall.put("WEBVIEW_VOUCHER_REDEMPTION", base() + WEB.substring(1) + "my-account/voucher-redemption");
        // an order's add-on offer (its details' banner, additional-order links): WEBVIEW_ADDITIONAL_ORDER/{order}
        mall.put("WEBVIEW_ADDITIONAL_ORDER", base() + WEB.substring(1) + "additional-order");
    }

    /** An order placed at the checkout and not yet delivered takes add-ons (its details' banner links to its add-on page); others have no offer. */
    Map<String, Object> addOnOffer(ShopOrder o) {
        boolean active = placedOrders.containsKey(o.code) && !o.completed;
        return obj("marketingOfferStatus", active ? "ACTIVE" : "", "deeplinkURL", active ? base() + "hktv/en/additional-order/" + o.code : "");
    }

    /** The orders placed at the checkout: order code -> the cart's lines (product code -> quantity). */
    final Map<String, Map<String, Integer>> placedOrders = new ConcurrentHashMap<>();

    /** A cart's lines as table rows, with the total at the end. */
    /** The lines as a table (product, quantity, amount) and their total. */
    String cartRows(Map<String, Integer> lines, String lang) {
        StringBuilder rows = new StringBuilder();
        double total = 0;
        for (Map.Entry<String, Integer> e : lines.entrySet()) {
            Product p = products.get(e.getKey());
            total += unitPrice(p) * e.getValue();
            rows.append("<tr><td>").append("zh".equals(lang) ? p.nameZh : p.nameEn).append("</td><td>x ").append(e.getValue()).append("</td><td>")
                    .append(money(unitPrice(p) * e.getValue())).append("</td></tr>");
        }
        return "<table>" + rows + "</table><p>Total: " + money(total) + "</p>";
    }

    /**
     * GET /web/checkout: the web session's shopper's cart and the place-order form; POST /web/checkout/place-order: the
     * cart becomes an order in the shopper's orders (processing) and is emptied, and the browser goes on to the payment
     * return link (paymentRedirect?url=, which the checkout's web view follows in place; a paymentRedirectV2 link is one a
     * payment app returns with from outside the app, and inside the web view it closes the checkout), whose url is the
     * order's confirmation page (GET /web/checkout/confirmation/{order}); no payment provider: the order is placed as it is. GET|POST
     * /web/additional-order/{order}: the same for an order placed here and not yet delivered, whose lines the cart joins.
     * GET /web/my-account/voucher-redemption: the shopper's gift vouchers, each with a redeem form; POST (code): the voucher's
     * value goes to the shopper's e-wallet, the voucher leaves the list, and the browser goes on to the paid-voucher page.
     */
    boolean checkout(HttpExchange ex, String path) throws IOException {
        boolean post = "POST".equals(ex.getRequestMethod());
        if (!path.startsWith(WEB + "checkout") && !path.startsWith(WEB + "additional-order/") && !path.equals(WEB + "my-account/voucher-redemption")) return false;
        String uid = webUser(ex);
        if (uid == null) {
            html(ex, 401, "Sign in", "<p>Please sign in to your account.</p>");
            return true;
        }
        if (path.equals(WEB + "my-account/voucher-redemption")) {
            String code = post ? form(body(ex)).getOrDefault("code", "") : "";
            String[] redeemed = null;
            List<String[]> kept = new ArrayList<>();
            for (String[] v : giftVouchers.getOrDefault(uid, List.of())) {
                if (redeemed == null && v[0].equals(code)) redeemed = v;
                else kept.add(v);
            }
            if (redeemed != null) {
                giftVouchers.put(uid, kept);
                List<String[]> wallet = new ArrayList<>(eWallets.getOrDefault(uid, List.of()));
                wallet.add(0, new String[]{java.time.LocalDate.now(ZoneOffset.UTC).toString(), "Redemption of gift voucher " + code,
                        "+" + redeemed[2].substring(1) + ".00"});
                eWallets.put(uid, wallet);
                ex.getResponseHeaders().set("Location", base() + WEB.substring(1) + "my-account/paid-vouchers");
                ex.sendResponseHeaders(302, -1);
                return true;
            }
            StringBuilder rows = new StringBuilder();
            for (String[] v : kept) {
                rows.append("<form method=\"post\"><p>").append(v[0]).append(" ").append(v[1]).append(" ").append(v[2])
                        .append("<input type=\"hidden\" name=\"code\" value=\"").append(v[0]).append("\"> <button>Redeem</button></p></form>");
            }
            html(ex, post ? 400 : 200, "Redeem a Gift Voucher", (post ? "<p>No such voucher: " + code + "</p>" : "")
                    + "<p>A redeemed voucher's value goes to your e-wallet.</p>" + rows);
            return true;
        }
        if (path.startsWith(WEB + "checkout/confirmation/")) {
            String code = path.substring((WEB + "checkout/confirmation/").length());
            ShopOrder order = shopOrders.getOrDefault(uid, List.of()).stream().filter(o -> o.code.equals(code)).findFirst().orElse(null);
            if (order == null || !placedOrders.containsKey(code)) html(ex, 404, "Not Found", "<p>No order " + code + "</p>");
            else html(ex, 200, "Order Confirmation", "<p>Thank you, " + users.get(uid).name + ". Your order " + code + " of " + order.date
                    + " is placed.</p>" + cartRows(placedOrders.get(code), "en"));
            return true;
        }
        // the add-on page of an order placed here and not yet delivered: the cart joins that order
        String addTo = path.startsWith(WEB + "additional-order/") ? path.substring((WEB + "additional-order/").length()) : null;
        ShopOrder base = addTo == null ? null : shopOrders.getOrDefault(uid, List.of()).stream().filter(o -> o.code.equals(addTo)).findFirst().orElse(null);
        if (addTo != null && (base == null || !"ACTIVE".equals(addOnOffer(base).get("marketingOfferStatus")))) {
            html(ex, 404, "Not Found", "<p>No add-on offer for order " + addTo + "</p>");
            return true;
        }
        boolean place = post && (addTo != null || path.equals(WEB + "checkout/place-order"));
        Map<String, Integer> cart = carts.computeIfAbsent("user:" + uid, k -> new LinkedHashMap<>());
        Map<String, Integer> lines;
        synchronized (cart) {
            lines = new LinkedHashMap<>(cart);
            if (place && !lines.isEmpty()) cart.clear();
        }
        if (!post) {
            html(ex, 200, addTo == null ? "Checkout" : "Add to Order " + addTo, "<p>" + users.get(uid).name + "</p>"
                    + (addTo == null ? "" : "<p>Order " + addTo + "</p>" + cartRows(placedOrders.get(addTo), "en") + "<h2>Add from your cart</h2>")
                    + (lines.isEmpty() ? "<p>Your cart is empty.</p>" : cartRows(lines, "en") + "<form method=\"post\"" + (addTo == null
                    ? " action=\"" + WEB + "checkout/place-order\"><button>Place order" : "><button>Add to order") + "</button></form>"));
            return true;
        }
        if (!place || lines.isEmpty()) {
            html(ex, 400, "Checkout", "<p>Your cart is empty.</p>");
            return true;
        }
        java.time.LocalDate today = java.time.LocalDate.now(ZoneOffset.UTC);
        String code = addTo;
        Map<String, Integer> all = new LinkedHashMap<>(addTo == null ? Map.of() : placedOrders.get(addTo));
        lines.forEach((sku, n) -> all.merge(sku, n, Integer::sum));
        synchronized (placedOrders) {
            if (code == null) code = "H" + today.format(DateTimeFormatter.ofPattern("yyMMdd")) + String.format("%04d", 9001 + placedOrders.size());
            placedOrders.put(code, all);
        }
        double total = 0;
        for (Map.Entry<String, Integer> e : all.entrySet()) total += unitPrice(products.get(e.getKey())) * e.getValue();
        List<ShopOrder> orders = new ArrayList<>(shopOrders.getOrDefault(uid, List.of()));
        ShopOrder placed = new ShopOrder(code, base == null ? today.toString() : base.date, total, "success", "", false);
        if (base == null) orders.add(0, placed);
        else orders.set(orders.indexOf(base), placed);
        shopOrders.put(uid, orders);
        String confirmation = base() + WEB.substring(1) + "checkout/confirmation/" + code;
        ex.getResponseHeaders().set("Location", base() + "paymentRedirect?url=" + java.net.URLEncoder.encode(confirmation, StandardCharsets.UTF_8));
        ex.sendResponseHeaders(302, -1);
        return true;
    }

    // ---- KOC site, live details, store follows and the request form: page values that built screens open ----

    /** The KOC site's pages, on the KOC links' host (HKTV_KOC_DEEPLINK, localhost): the site, its live page, its post form. */
    static final String KOC_SITE = "/pages/koc/";
    /** Each shopper's stores waiting to be followed (my list's pending follows): uid -> store codes. */
    final Map<String, List<String>> pendingFollows = new ConcurrentHashMap<>(Map.of("amy.chan@example.com", new ArrayList<>(List.of("S03"))));

    /**
     * HKTV_KOC_PAGE, the KOC site (the live zone's see-all opens its live page; the home's KOC shortcut the site; my page's
     * create-post its post form); the live-detail link's show (LIVE_SHOW_GET_LIVE_DETAILS_VIA_DEEPLINK) and its streamer's
     * follow status (the KOC API's getFollowKolStatus); my list's follow and unfollow of a store (OCC_FOLLOW_PAGE,
     * OCC_UNFOLLOW_PAGE); the search result's request-form cell (the request form on its site, which returns to its search).
     */
    @SuppressWarnings("unchecked")
    void kocLiveFollowConfig(Map<String, Object> lib, Map<String, Object> mall) {
        mall.put("HKTV_KOC_PAGE", "http://localhost:" + port + KOC_SITE);
        lib.put("LIVE_SHOW_GET_LIVE_DETAILS_VIA_DEEPLINK", LIVE_SHOW.substring(1) + "live-details");
        ((Map<String, Object>) lib.get("HKTV_KOC_API_CONFIG")).put("getFollowKolStatus", "app/live/follow-status");
        lib.put("OCC_FOLLOW_PAGE", "users/current/followed-stores/follow");
        lib.put("OCC_UNFOLLOW_PAGE", "users/current/followed-stores/unfollow");
        lib.put("HKTV_EVERUTS_REQUEST_FORM_URL", site(EVERUTS_HOST) + "pages/everuts/request-form");
        lib.put("HKTV_EVERUTS_REQUEST_FORM_URL_REDIRECT_URL", site(EVERUTS_HOST) + "pages/everuts/search?keyword=");
    }

    /** My list's pending follows of the shopper, as the followed-stores list gives them. */
    List<Object> pendingFollowList(String uid, String lang) {
        List<Object> out = new ArrayList<>();
        for (String code : pendingFollows.getOrDefault(uid, List.of())) {
            out.add(obj("type", "STORE", "code", code, "followedName", name(stores.get(code), lang),
                    "followedIconURL", base() + "images/store-" + code + ".png", "clickThroughUrl", base() + "hktv/en/s/" + code));
        }
        return out;
    }

    /**
     * GET /pages/koc/ (the posts, newest first), /pages/koc/live (the live shows on air), /pages/koc/add-post (the post form
     * with the topic groups); GET /liveshow/live-details?componentId (a live show as a pre-announcement); GET
     * /koc/app/live/follow-status?userUuid (whether the token's shopper follows the user); POST OCC
     * users/current/followed-stores/follow|unfollow (form code): the shopper follows a store (from the pending ones) or unfollows it.
     * POST OCC root (form occ_token, URL): the request form's sign-in, on to the form; GET
     * http://127.0.0.7:{port}/pages/everuts/request-form?redirectUrl: the form for the keyword of the search it returns to.
     */
    boolean kocLiveFollow(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        long now = System.currentTimeMillis();
        if (path.startsWith(KOC_SITE)) {
            String page = path.substring(KOC_SITE.length());
            StringBuilder list = new StringBuilder();
            if (page.isEmpty()) {
                kocPosts.values().stream().sorted(Comparator.comparingLong((KocPost p) -> p.published).reversed())
                        .forEach(p -> list.append("<li>").append(p.title).append(" - ").append(p.authorName).append("</li>"));
                html(ex, 200, "KOC", "<ul>" + list + "</ul>");
            } else if (page.equals("live")) {
                for (LiveShow show : liveShows) if (show.start() <= now && now < show.end()) list.append("<li>").append(show.nameEn()).append(" - ").append(show.host()).append("</li>");
                html(ex, 200, "Live", "<ul>" + list + "</ul>");
            } else if (page.equals("add-post")) {
                for (String[] t : KOC_TOPICS) list.append("<option value=\"").append(t[0]).append("\">").append(t[1]).append("</option>");
                html(ex, 200, "New Post", "<form method=\"post\"><input name=\"title\"><textarea name=\"content\"></textarea><select name=\"topicGroup\">" + list + "</select></form>");
            } else {
                html(ex, 404, "Not Found", "<p>No such page: " + path + "</p>");
            }
            return true;
        }
        if (path.equals(LIVE_SHOW + "live-details")) {
            LiveShow show = liveShows.stream().filter(l -> l.id().equals(query.get("componentId"))).findFirst().orElse(null);
            if (show == null) {
                send(ex, 404, obj("status", "FAIL", "message", "No live show " + query.get("componentId"), "data", null));
                return true;
            }
            String start = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.ofHours(8)).format(Instant.ofEpochMilli(show.start()));
            send(ex, 200, obj("status", "SUCCESS", "message", "", "data", obj("componentId", Long.parseLong(show.id()), "kolId", show.host(), "kolName", show.host(),
                    "showId", show.id(), "showName", "zh".equals(lang(query)) ? show.nameZh() : show.nameEn(), "startTime", start, "businessUnit", show.zone(),
                    "promotionLabelText", null, "coverPhoto", obj("altText", show.nameEn(), "id", show.id(), "url", base() + "images/live-" + show.id() + ".png"),
                    "isDisabled", false, "isDeleted", false, "eventDetail", "Hosted by " + show.host(), "productList", List.of(), "isNotified", false)));
            return true;
        }
        if (path.equals(KOC_API + "app/live/follow-status")) {
            Session s = session(ex);
            String me = s == null || s.anonymous ? null : kocUuids.get(s.uid), target = query.getOrDefault("userUuid", "");
            send(ex, 200, obj("status", 200, "message", "", "data", obj("isFollowing", me != null && kocFollows.stream().anyMatch(f -> f[0].equals(me) && f[1].equals(target)), "isBlocking", false)));
            return true;
        }
        if (path.equals(OCC) && "POST".equals(ex.getRequestMethod())) {
            // the request form's sign-in (WEBVIEW_EVERUTS_HYBRIS_WEB_SERVICE_ENDPOINT): the token's session goes on to the form (URL)
            Map<String, String> in = form(body(ex));
            Session s = sessionsByToken.get(in.getOrDefault("occ_token", ""));
            String to = in.getOrDefault("URL", "");
            if (s == null || !to.startsWith(site(EVERUTS_HOST))) {
                html(ex, 401, "Sign in", "<p>Please sign in to your account.</p>");
                return true;
            }
            ex.getResponseHeaders().set("Location", to);
            ex.sendResponseHeaders(302, -1);
            return true;
        }
        if (EVERUTS_HOST.equals(ex.getLocalAddress().getAddress().getHostAddress()) && path.equals("/pages/everuts/request-form")) {
            // the form for the product searched for (the keyword of the search it returns to)
            String back = query.getOrDefault("redirectUrl", ""), keyword = "";
            if (back.startsWith(site(EVERUTS_HOST)) && back.contains("?")) keyword = form(back.substring(back.indexOf('?') + 1)).getOrDefault("keyword", "");
            html(ex, 200, pages.get("everuts")[0], "<p>" + pages.get("everuts")[1] + "</p><form method=\"post\" action=\"" + back.replace("\"", "%22")
                    + "\"><input name=\"keyword\" value=\"" + keyword.replace("\"", "&quot;") + "\"></form>");
            return true;
        }
        boolean follow = path.equals(OCC + "users/current/followed-stores/follow");
        if (!follow && !path.equals(OCC + "users/current/followed-stores/unfollow")) return false;
        Session s = session(ex);
        if (s == null || s.anonymous) {
            send(ex, 401, error("InvalidTokenError", "Invalid access token"));
            return true;
        }
        String code = form(body(ex)).getOrDefault("code", "");
        synchronized (followedStores) {
            List<String> followed = new ArrayList<>(followedStores.getOrDefault(s.uid, List.of()));
            List<String> pending = pendingFollows.computeIfAbsent(s.uid, u -> new ArrayList<>());
            String type, message;
            boolean ok = stores.containsKey(code) && follow != followed.contains(code);
            if (follow) {
                type = ok ? "addedToFollowedStoreList" : "existsInFollowedStoreList";
                message = ok ? name(stores.get(code), "en") + " is added to your followed stores" : "No store to follow: " + code;
                if (ok) {
                    followed.add(code);
                    pending.remove(code);
                }
            } else {
                type = ok ? "removedFromFollowedStoreList" : "notInFollowedStoreList";
                message = ok ? name(stores.get(code), "en") + " is removed from your followed stores" : "No followed store " + code;
                if (ok) followed.remove(code);
            }
            followedStores.put(s.uid, followed);
            send(ex, 200, obj("status", ok ? "success" : "failed", "type", type, "message", message, "data", obj("followedList", followed)));
        }
        return true;
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            if (subSites(ex, path, query)) return;
            if (subAppSearch(ex, path, query)) return;
            if (expressPages(ex, path, query)) return;
            if (kocLiveFollow(ex, path, query)) return;
            if (path.equals("/config/config-local.json")) {
                send(ex, 200, configDocument());
                return;
            }
            if (path.startsWith("/1/")) {
                searchService(ex, path);
                return;
            }
            if (path.startsWith(SF_API)) {
                casesService(ex, path, query);
                return;
            }
            if (path.startsWith(HHMS)) {
                hotelService(ex, path);
                return;
            }
            if (path.startsWith("/pages/")) {
                webPage(ex, path);
                return;
            }
            if (entries(ex, path)) return;
            if (moreEntries(ex, path, query)) return;
            if (personalPrices(ex, path, query)) return;
            if (olderLandings(ex, path, query)) return;
            if (expressPage(ex, path, query)) return;
            if (checkout(ex, path)) return;
            if (path.startsWith(WEB)) {
                eWalletWeb(ex, path);
                return;
            }
            if (path.startsWith("/imagesearch/")) {
                imageSearchService(ex, path);
                return;
            }
            if (shared(ex, path, query)) {
                return;
            }
            if (reviewPhotos(ex, path)) return;
            if (forgotPassword(ex, path)) return;
            if (path.startsWith(COMMUNITY)) {
                Session cs = session(ex);
                if (cs == null) send(ex, 401, error("InvalidTokenError", "Invalid access token"));
                else community(ex, cs, path.substring(COMMUNITY.length()), query);
                return;
            }
            if (zones(ex, path, query) || hub(ex, path, query)) {
                return;
            }
            if (promotions(ex, path, query)) {
                return;
            }
            if (path.equals(PAGES + "component")) {
                componentPage(ex, query);
                return;
            }
            if (path.equals(LIVE_SHOW + "cardslider/epg")) {
                liveHubEpg(ex, query, lang(query));
                return;
            }
            if (path.equals(USER_PROFILE)) {
                userProfile(ex, session(ex));
                return;
            }
            if (path.startsWith(SOLNOBEX_MAPI)) {
                walletMapi(ex, path, query);
                return;
            }
            if (path.startsWith(HSS)) {
                walletHss(ex, path, query);
                return;
            }
            if (path.startsWith(KOC_API + KOC_MINE)) {
                myKocService(ex, session(ex), path.substring((KOC_API + KOC_MINE).length()), query);
                return;
            }
            if (path.startsWith(KOC_API + "app/user/")) {
                otherUserService(ex, path.substring((KOC_API + "app/user/").length()), query);
                return;
            }
            if (path.startsWith(KOC_API)) {
                kocService(ex, session(ex), path.substring(KOC_API.length()), query);
                return;
            }
            if (path.startsWith("/gc/") || path.startsWith("/cc/")) {
                chatServer(ex, path);
                return;
            }
            if (path.equals("/" + SERVICE + "oauth/token")) {
                token(ex, query);
                return;
            }
            if (!path.startsWith(OCC)) {
                send(ex, 404, error("NotFoundError", "No such resource: " + path));
                return;
            }
            Session s = session(ex);
            if (s == null) {
                send(ex, 401, error("InvalidTokenError", "Invalid access token"));
                return;
            }
            if (wishList(ex, s, path, query)) return;
            if (addToCartBubble(ex, path, query)) return;
            if (path.startsWith(OCC + "report-sku/")) {
                reportSku(ex, path.substring((OCC + "report-sku/").length()), query);
                return;
            }
            if (path.matches(OCC + "users/current/(vouchers|ecoupons|paid-vouchers)")) {
                vouchers(ex, s, path.substring((OCC + "users/current/").length()), query);
                return;
            }
            if (path.equals(OCC + "users/current/linked-accounts")) {
                // no user of this server has linked a lite-app account
                send(ex, 200, obj("data", obj("linkedAccounts", List.of())));
                return;
            }
            if (path.equals(OCC + "users/current/pos-status")) {
                // the account's QR code for paying at the shop's stores: its mall uid
                send(ex, 200, obj("status", obj("code", "SUCCESS"), "data", s.anonymous ? null : "HKTVPOS" + muid(s), "message", null));
                return;
            }
            if (path.equals(OCC + "users/current/product-reviews")) {
                userReviews(ex, s, query);
                return;
            }
            if (path.startsWith(OCC + "users/current/edm")) {
                edm(ex, s, path.endsWith("/update"));
                return;
            }
            if ("POST".equals(ex.getRequestMethod()) && path.equals(OCC + "cart/entries")) {
                addToCart(ex, s);
                return;
            }
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, error("MethodNotAllowedError", "GET only"));
                return;
            }
            String lang = lang(query);
            if (path.startsWith(OCC + "express/order-status/")) {
                expressOrderStatus(ex, s, path.substring((OCC + "express/order-status/").length()));
                return;
            }
            if (path.equals(OCC + "products/details") && serviceDeals.containsKey(query.get("product_id"))) {
                serviceDealProduct(ex, serviceDeals.get(query.get("product_id")), lang);
                return;
            }
            switch (path.substring(OCC.length())) {
                case "users/current": send(ex, 200, account(s)); break;
                case "users/current/muid": send(ex, 200, obj("muid", muid(s))); break;
                // no user of this server is a VIP or a Plus member
                case "users/current/vip": send(ex, 200, obj("vip", false, "membershipLevel", "", "expiry", "")); break;
                case "users/current/plus-membership": send(ex, 200, obj("plusMembership", false, "plusMembershipLevel", "", "start", "", "expiry", "")); break;
                case "chat/info": chatInfo(ex, s); break;
                case "system/variables": send(ex, 200, systemVariables()); break;
                case "system/localization": send(ex, 200, localization(lang)); break;
                case "home/overlay/shortcuts": homeOverlayShortcuts(ex, query, lang); break;
                case "landing/supermarket": send(ex, 200, supermarketLanding(lang)); break;
                case "landing/supermarket/sku-promotion": skuPromotion(ex, query, lang); break;
                case "landing/supermarket/mix-and-match-promotion": mixAndMatchPromotion(ex); break;
                case "search/panel-widget": send(ex, 200, searchPanelWidget()); break;
                case "products/details": product(ex, query.getOrDefault("product_id", ""), lang, false); break;
                case "products/mapi": product(ex, query.getOrDefault("productCode", ""), lang, true); break;
                case "cart": send(ex, 200, cartJson(s, lang)); break;
                case "orders": orders(ex, s, query); break;
                case ORDER_DETAILS: orderDetails(ex, s, query); break;
                case "express-entrance/today-waybills": todayWaybills(ex, s); break;
                case "thankful-game/store-branches": send(ex, 200, thankfulGameStores(lang)); break;
                default: send(ex, 404, error("NotFoundError", "No such resource: " + path));
            }
        } catch (RuntimeException e) {
            send(ex, 500, error("ServerError", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        // The registered OCC client; by default the one the app carries (HKTVLibConfig's client id and secret,
        // which this build leaves empty).
        String clientId = args.length > 2 ? args[1] : "";
        String clientSecret = args.length > 2 ? args[2] : "";
        StandInServer server = new StandInServer(port, clientId, clientSecret);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Each connection is read on a thread of its own, and the requests are handled one at a time:
        // a client that opens a TLS handshake here (an https image link to this plain-http address)
        // waits on its own read without holding up the other requests.
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", ex -> {
            synchronized (server) {
                server.handle(ex);
            }
        });
        http.start();
        listenOnSubSites(server, port);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/");
    }
}

/*
 * Runs one long Robolectric test that signs a shopper in and opens a series of menu rows and deep
 * links, checking that each screen shows that shopper's data from a local server. The server
 * starts once per class, and its port is kept in sPort for every request. Each test ends with a
 * log-out, so no signed-in state carries over. Menu rows are opened through tapRow and row, and
 * deep-link paths through link; both wait until the expected fragment tops its container. Text on
 * the screen is then checked by shows, and signed-in web pages are fetched over HTTP by page, both
 * against the same server.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.adapters.MoreMenuListAdapter.MenuObject;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.cart.CartFragmentKt;
import com.talterio.android.hktvmall.ui.fragments.cart.ShareListFragment;
import com.talterio.android.hktvmall.ui.fragments.cashback.MyMallDollarFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginTest;
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.EWalletPageTest.PostingWebView;
import com.talterio.android.hktvmall.ui.fragments.pageslanding.landing.PagesLandingV2Fragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.SelectedVoucherListFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListStore.MyListStoreFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchWriteCommentFragment;
import com.talterio.android.hktvmall.ui.fragments.tutorial.ABCFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.AddShippingAddressWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.InsuranceFormWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Entries that a config value alone kept hidden, opened in one start: the More menu's e-coupons, mall
 * dollars, profile and paid vouchers, each showing the signed-in shopper's content, and tutorials; an order's delivery arrangement,
 * from its details and from the orders whose delivery can change; the referral-code link; the add-an-address link;
 * a zone's store vouchers; the followed stores' contact and terms links; a search's report form; the cart's share
 * button, whose share list holds the cart's products, and its edit button, which removes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp", shadows = PostingWebView.class) // a tall screen: the menu lays out all its rows
public class MoreMenuEntriesTest {

    /**
     * Static because the static helpers such as base() read it. It is set once in startStandIn
     * before any test runs.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // The returned port is the only link to the server process; login and every direct HTTP
        // fetch go through it.
        sPort = StandInProcess.start("standin-entries.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @After
    public void logOut() throws Exception {
        // Runs after every test, pass or fail, so a failed assertion does not leave the shopper
        // signed in for the next test class.
        LoginTest.logOut();
    }

    @Test
    public void theEntriesOpenTheirScreensWithTheShoppersContent() throws Exception {
        // Signs in against the server's port. The returned activity is later used for resource
        // strings and for reading the activities it starts.
        MainActivity main = LoginTest.logIn(sPort, "olivia.lee@example.com", "Parcel&Box7");
        // row taps the menu entry and waits for the fragment in the given container. shows then
        // waits until every listed text appears in either the plain views or the Compose views.
        shows(row(MenuObject.MENU_TYPE_ECOUPON, ContainerUtils.S_NINJAOVERLAY_CONTAINER, EcouponFragment.class), "Home Cleaning 3 Hours");
        // The label comes from resources, so this check holds in whatever locale the strings
        // resolve to.
        shows(row(MenuObject.MENU_TYPE_CREDITS, ContainerUtils.S_CONTENT_CONTAINER, MyMallDollarFragment.class),
                main.getString(R.string.my_mall_dollar_hktvmall_balance_label), "$0"); // the shopper has no mall dollars
        // page returns the HTML the signed-in browser would load. Finding the shopper's name in it
        // shows that the posted token reached the server and was accepted.
        assertTrue(page(() -> tapRow(MenuObject.MENU_TYPE_CHANGE_PWD), HKTVmallHostConfig.WEBVIEW_ACCOUNT_INFO).contains("Olivia Lee"));
        assertTrue(page(() -> tapRow(MenuObject.MENU_TYPE_PAID_VOUCHER), HKTVmallHostConfig.WEBVIEW_PAID_VOUCHER).contains("GV250"));
        // the insurance-history row: the shopper's insurance orders; an insurance plan's form link, signed in
        assertTrue(page(() -> tapRow(MenuObject.MENU_TYPE_INSURANCE_HISTORY), HKTVmallHostConfig.WEBVIEW_ACCOUNT_INSURANCE_HISTORY).contains("Extended Warranty 2 Years"));
        // A full URL built from base() rather than a path, so the same string serves as both the
        // deep link and the expected prefix of the posted target.
        assertTrue(page(() -> link(main, base() + "hktv/en/insurance/form/EW2Y", ContainerUtils.S_CONTENT_CONTAINER, InsuranceFormWebViewFragment.class),
                base() + "hktv/en/insurance/form/EW2Y").contains("value=\"Olivia Lee\""));
        shows(link(main, "/hktv/en/finance", ContainerUtils.S_CONTENT_CONTAINER, PagesLandingV2Fragment.class), "Extended Warranty 2 Years"); // the finance landing
        // the invite-friends row: the contact-sync privacy screen; agreeing opens the phone's contacts to invite (none here)
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // The permission is granted before the tap, so the app finds READ_CONTACTS already held
        // and goes straight to the invite screen.
        row(MenuObject.MENU_TYPE_FRIEND_LIST, ContainerUtils.S_LOGON_CONTAINER, ContactSyncPrivacyFragment.class).getView().findViewById(R.id.btnSyncContact).performClick();
        // The empty-contacts view must be visible, not just present. The emulated device has no
        // contacts, so the invite list comes up empty.
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_LOGON_CONTAINER) instanceof ContactInviteFragment
                && shown(FragmentUtils.findTopmostFragment(ContainerUtils.S_LOGON_CONTAINER).getView(), R.id.rlEmptyContacts) != null);

        // the More menu's tutorials: the bundle tutorial's screen; the pages, in the browser (the family linkage's, the device's)
        HKTVFragment tutorials = row(MenuObject.MENU_TYPE_TUTORIAL, ContainerUtils.S_LOGON_CONTAINER, TutorialFragment.class);
        // These three titles open inside the app's web view. The two checked after the loop leave
        // the app or open a native screen instead.
        for (int title : new int[]{R.string.more_menu_tutorial_sms_login, R.string.more_menu_tutorial_insurance, R.string.more_menu_tutorial_citibank_pwp}) {
            tutorial(tutorials, main.getString(title));
            // A one-slot array, because a lambda can only capture effectively final locals. The
            // condition stores the loaded URL here for use after the wait.
            String[] url = new String[1];
            // The assignment happens inside the condition, so the wait ends as soon as a URL has
            // loaded, and the same value is kept.
            waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_LOGON_CONTAINER) instanceof UniversalWebViewFragment
                    && (url[0] = shadowOf((WebView) FragmentUtils.findTopmostFragment(ContainerUtils.S_LOGON_CONTAINER).getView().findViewById(R.id.wvAccount)).getLastLoadedUrl()) != null);
            // The URL is the failure message. The page is fetched directly to prove it exists on
            // the server and has a heading.
            assertTrue(url[0], url[0].startsWith(base() + "pages/tutorial-") && new String(new URL(url[0]).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>"));
        }
        tutorial(tutorials, main.getString(R.string.more_menu_tutorial_linkage));
        // This tutorial starts an outside activity rather than a fragment. getNextStartedActivity
        // reads that intent and removes it from the queue.
        assertEquals(HKTVmallHostConfig.WEBVIEW_FAMILY_LINKAGE_TUTORIAL, shadowOf(main).getNextStartedActivity().getDataString());
        tutorial(tutorials, main.getString(R.string.more_menu_tutorial_abc));
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_LOGON_CONTAINER) instanceof ABCFragment);

        // an order's delivery arrangement: from the order's details, and from the list of the orders whose delivery can change
        OrderFragment order = link(main, "/hktv/en/my-account/order/H2612120087", ContainerUtils.S_NINJAOVERLAY_CONTAINER, OrderFragment.class);
        // The amend button appears only once the order's details have loaded, so it is waited on
        // before being tapped.
        waitFor(() -> order.getView().findViewById(R.id.btnAmendDeliveryInfo).isShown());
        assertTrue(page(() -> LoginTest.tap(order.getView().findViewById(R.id.btnAmendDeliveryInfo)), base() + "my-account/order/amend-delivery/H2612120087")
                .contains("Order H2612120087 of 2026-12-12"));
        // The same delivery page is reached from the list of changeable orders, a second entry
        // point checked separately.
        AmendDeliveryListFragment amend = link(main, "/hktv/en/cs-help/orders-enquiry", ContainerUtils.S_LOGON_CONTAINER, AmendDeliveryListFragment.class);
        // findViewById returns the first matching row, so the tap below opens the first listed
        // order, the one the expected URL names.
        waitFor(() -> amend.getView().findViewById(R.id.item_view) != null);
        assertTrue(page(() -> LoginTest.tap(amend.getView().findViewById(R.id.item_view)), base() + "my-account/order/amend-delivery/H2612130101")
                .contains("Order H2612130101 of 2026-12-13"));

        // the referral-code link: the shopper's code, made on first asking
        shows(link(main, "/hktv/en/referral", ContainerUtils.S_MENUOVERLAY_CONTAINER, ReferralCodeFragment.class), "[ OLIVIA100 ]");

        // the purchase-by-invitation link: its own page, the invited product
        UniversalWebViewFragment pbi = link(main, base() + "hktv/en/pbi/S0001", ContainerUtils.S_LOGON_CONTAINER, UniversalWebViewFragment.class);
        String[] pbiUrl = new String[1];
        // This page is not loaded through page(); its URL is read straight from the shadow
        // WebView, and the HTML is fetched directly on the next line.
        waitFor(() -> (pbiUrl[0] = shadowOf((WebView) pbi.getView().findViewById(R.id.wvAccount)).getLastLoadedUrl()) != null);
        assertTrue(new String(new URL(pbiUrl[0]).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("Jasmine Rice 5kg"));

        // a promotion's add-an-address link: the signed-in form, with the shopper's name
        assertTrue(page(() -> link(main, "/hktv/en/my-account/address-book/add-promo-address", ContainerUtils.S_LOGON_CONTAINER,
                AddShippingAddressWebViewFragment.class), HKTVmallHostConfig.WEBVIEW_ADD_SHIPPING_ADDRESS).contains("value=\"Olivia Lee\""));

        // a zone's store-voucher link: its stores' vouchers to collect
        shows(link(main, "/hktv/en/supermarket/voucher-menu", ContainerUtils.S_CONTENT_CONTAINER, SelectedVoucherListFragment.class),
                "Pantry Corner", "$20 off a Pantry Corner order over $200");

        // the followed stores' row: its contact and terms pages, in the device's browser
        MyListStoreFragment followed = link(main, "/hktv/en/mylist/store", ContainerUtils.S_NINJAOVERLAY_CONTAINER, MyListStoreFragment.class);
        // Both links are tapped only after the terms text is shown, which means the screen has
        // finished laying out.
        waitFor(() -> followed.getView().findViewById(R.id.tvTNC).isShown());
        LoginTest.tap(followed.getView().findViewById(R.id.tvClickHere));
        assertEquals(HKTVmallHostConfig.WEBVIEW_MYLIST_CONTACT_US_HYPERLINK, shadowOf(main).getNextStartedActivity().getDataString());
        LoginTest.tap(followed.getView().findViewById(R.id.tvTNC));
        // The terms URL may carry more after the configured base, hence startsWith. The page
        // itself is then fetched to check its title.
        String tnc = shadowOf(main).getNextStartedActivity().getDataString();
        assertTrue(tnc, tnc.startsWith(HKTVmallHostConfig.WEBVIEW_MYLIST_STORE_TNC_HYPERLINK));
        assertTrue(new String(new URL(tnc).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("Followed Stores: Terms"));

        // a search that finds nothing: its report link opens the report form, which the stand-in takes
        SearchResultFragment search = link(main, "/hktv/en/search?q=durian", ContainerUtils.S_CONTENT_CONTAINER, SearchResultFragment.class);
        // shown is used rather than findViewById because it returns only a visible match, so a
        // hidden view with the same id cannot satisfy the wait.
        waitFor(() -> shown(search.getView(), R.id.tvComment) != null);
        LoginTest.tap(shown(search.getView(), R.id.tvComment));
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_MENUOVERLAY_CONTAINER) instanceof SearchWriteCommentFragment);
        // The report form opens in the menu overlay, not in the content container where the search
        // is.
        android.view.View form = FragmentUtils.findTopmostFragment(ContainerUtils.S_MENUOVERLAY_CONTAINER).getView();
        ((EditText) form.findViewById(R.id.etEmail)).setText("olivia.lee@example.com");
        ((EditText) form.findViewById(R.id.etComment)).setText("Durian, please");
        // Submitting posts the form. Success is judged only by the dialog that then shows the
        // success string.
        LoginTest.tap(form.findViewById(R.id.btnSubmit));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.search_result_leave_comment_success)));
        // Dismissed so it no longer shows and is not left over the cart screens that follow.
        ShadowDialog.getLatestDialog().dismiss();

        // the cart's share button: a share list of the cart, which the share link then opens
        ShareListFragment list = link(main, "/hktv/en/sharelist/SL0001", ContainerUtils.S_NINJAOVERLAY_CONTAINER, ShareListFragment.class);
        shows(list, "Golden Field - Jasmine Rice 5kg");
        // The share list holds the cart's products; adding them here fills the cart that the share
        // button then shares.
        list.getView().findViewById(R.id.btnAdd).performClick(); // the products in stock go to the cart
        // The formatted count of 2 must match exactly what the screen renders with the same format
        // string.
        shows(list, main.getString(R.string.share_list_number_of_product_added, 2));
        CartFragmentKt cart = link(main, "/hktv/en/cart", ContainerUtils.S_NINJAOVERLAY_CONTAINER, CartFragmentKt.class);
        waitFor(() -> cart.getView().findViewById(R.id.btnShareList).isShown());
        LoginTest.tap(cart.getView().findViewById(R.id.btnShareList));
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_MENUOVERLAY_CONTAINER) instanceof ShareFragment);
        // The share URL is read from the fragment's private field by reflection. Only its path is
        // fed back into link, so the deep link goes to the local server.
        String shared = (String) field(FragmentUtils.findTopmostFragment(ContainerUtils.S_MENUOVERLAY_CONTAINER), "mShareUrl");
        shows(link(main, Uri.parse(shared).getPath(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ShareListFragment.class),
                "Share list title: Olivia Lee", "Golden Field - Jasmine Rice 5kg");

        // the cart's edit button: the store's products chosen and removed, which leaves the cart empty
        CartFragmentKt edit = link(main, "/hktv/en/cart", ContainerUtils.S_NINJAOVERLAY_CONTAINER, CartFragmentKt.class);
        // A fresh cart screen is opened so that edit mode starts from its default state.
        waitFor(() -> shown(edit.getView(), R.id.llStickyEditbtn) != null);
        LoginTest.tap(shown(edit.getView(), R.id.llStickyEditbtn));
        // The store checkbox is visible only once edit mode is on, so the edit tap has taken
        // effect before the store is selected.
        waitFor(() -> shown(edit.getView(), R.id.cbCartStoreSelect) != null);
        LoginTest.tap(shown(edit.getView(), R.id.cbCartStoreSelect));
        LoginTest.tap(shown(edit.getView(), R.id.llStickyEditRemove));
        // The removal asks for confirmation. btnRight is that dialog's confirm button, and the
        // wait for it makes sure the dialog is fully built.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnRight) != null);
        LoginTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        // An empty-cart view that shows means every product was removed.
        waitFor(() -> shown(edit.getView(), R.id.svEmpty) != null);
    }

    /**
     * Like Runnable but able to throw checked exceptions, so page can take taps that call throwing
     * helpers such as link.
     */
    interface Step {
        void run() throws Exception;
    }

    private static String base() {
        // The server's root URL, ending in a slash so that paths can be appended directly.
        return "http://127.0.0.1:" + sPort + "/";
    }

    /** Taps the More menu's row of the type. */
    private static void tapRow(int type) {
        // The list belongs to the overlay container and is read again on every call, so it is the
        // menu currently laid out.
        ListView menu = ContainerUtils.S_NINJAOVERLAY_CONTAINER.getMoreMenuList();
        // Starts at -1 for not found. If two rows share the type, the loop keeps the last one.
        int[] at = {-1};
        try {
            // Waits for the adapter to hold the row, since menu items may load after the menu
            // opens.
            waitFor(() -> {
                for (int i = 0; i < menu.getCount(); i++) if (((MenuObject) menu.getItemAtPosition(i)).mMenuType == type) at[0] = i;
                return at[0] >= 0;
            });
        } catch (Exception e) {
            // waitFor throws checked exceptions but tapRow declares none. Wrapping them as
            // AssertionError still fails the test.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app drops a second tap within 750 ms
        // The click is passed no view. The position is also used as the id, which is all the
        // menu's listener is given.
        menu.performItemClick(null, at[0], at[0]);
    }

    /** Taps the More menu's row and waits for its screen on top of the container. */
    private static HKTVFragment row(int type, FragmentContainer container, Class<? extends HKTVFragment> screen) throws Exception {
        tapRow(type);
        // Both conditions are needed: the fragment can be on top before its view is created, and
        // callers read getView() at once.
        waitFor(() -> screen.isInstance(FragmentUtils.findTopmostFragment(container)) && FragmentUtils.findTopmostFragment(container).getView() != null);
        return FragmentUtils.findTopmostFragment(container);
    }

    /** Takes a tap that opens a signed-in web page: the browser posts the token to the web login, sent on to the page; the page as the browser then gets it. */
    private static String page(Step tap, String url) throws Exception {
        // Cleared first, so the wait below sees only the post made by this tap and not one left
        // over from an earlier call.
        PostingWebView.sUrl = null;
        tap.run();
        waitFor(() -> PostingWebView.sUrl != null);
        // The posted body is form-encoded. Putting "?" in front lets Uri parse it as a query, so
        // "a=1&URL=x" becomes "?a=1&URL=x" and yields "x" for URL.
        String page = Uri.parse("?" + new String(PostingWebView.sBody, StandardCharsets.UTF_8)).getQueryParameter("URL");
        // Checked by prefix, because the posted target may carry extra query parameters after the
        // expected URL.
        assertTrue(page, page.startsWith(url));
        // Replays the browser's post to the web login, as the WebView would have done.
        HttpURLConnection login = (HttpURLConnection) new URL(PostingWebView.sUrl).openConnection();
        // Redirects are not followed, so the login reply's own Set-Cookie and Location headers can
        // be read here.
        login.setInstanceFollowRedirects(false);
        login.setDoOutput(true);
        login.getOutputStream().write(PostingWebView.sBody);
        String cookie = login.getHeaderField("Set-Cookie");
        // Follows the redirect by hand, sending the session cookie the login set, so the page is
        // served signed in.
        HttpURLConnection get = (HttpURLConnection) new URL(login.getHeaderField("Location")).openConnection();
        get.setRequestProperty("Cookie", cookie);
        return new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static <T extends HKTVFragment> T link(MainActivity main, String path, FragmentContainer container, Class<T> screen) throws Exception {
        // execute reports whether the link was handled. Asserting it, with the path as the
        // message, fails fast when the parser or executor rejects a path.
        assertTrue(path, DeeplinkExecutor.Create(main, DeeplinkParser.Parse(path)).execute());
        waitFor(() -> screen.isInstance(FragmentUtils.findTopmostFragment(container)) && FragmentUtils.findTopmostFragment(container).getView() != null);
        // Cast after the wait has already confirmed the type, so it cannot fail.
        return screen.cast(FragmentUtils.findTopmostFragment(container));
    }

    private static void shows(HKTVFragment screen, String... wanted) throws Exception {
        try {
            // A text counts if it is found in either the classic views or the Compose views, since
            // screens can mix both.
            waitFor(() -> java.util.Arrays.stream(wanted).allMatch(t -> texts(screen.getView()).contains(t) || ComposeScreen.texts(screen.getView()).contains(t)));
        } catch (AssertionError e) {
            // On timeout, both text lists are put into the message, so the failure shows what the
            // screen held instead.
            throw new AssertionError(screen.getClass().getSimpleName() + " shows " + texts(screen.getView()) + ComposeScreen.texts(screen.getView()), e);
        }
    }

    /** Taps the tutorials' row of the title. */
    private static void tutorial(HKTVFragment tutorials, String title) {
        // Only rows already laid out are children, which is why the class forces a tall screen.
        ListView list = tutorials.getView().findViewById(R.id.lvMain);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                // The click goes to the row's inner layout, the view that holds the click handler,
                // not the list item.
                list.getChildAt(i).findViewById(R.id.llLayout).performClick();
                return;
            }
        }
        // Lists every row text seen, to show which titles were there.
        throw new AssertionError("no row " + title + " in " + texts(list));
    }

    /** The first view of the id that shows, in the tree. */
    private static android.view.View shown(android.view.View v, int id) {
        // Depth-first and in child order, so among several views with the id, the first visible
        // one in that order wins.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = shown(((android.view.ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        // Null when no visible view has the id; callers wait on that.
        return null;
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so a field inherited from
        // a superclass would not be found.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}

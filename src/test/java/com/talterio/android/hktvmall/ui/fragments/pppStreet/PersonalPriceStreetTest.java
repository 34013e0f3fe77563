/*
 * Logs in, then visits the cart so the app fills PersonalPriceRepository. It then opens a search
 * through LinkedScreen and follows the see-all button to PersonalPriceStreetFragment. The checks
 * read the screen's texts as one ordered list: the listed prices and names, and on each card the
 * price, personal price and name standing next to one another. A logout after the test ends the
 * shared session.
 */
package com.talterio.android.hktvmall.ui.fragments.pppStreet;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static com.talterio.android.hktvmall.ui.fragments.logons.LoginTest.tap;

import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.ui.activities.LinkedScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginTest;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shopper with personal prices, signed in, opens her cart (which asks for them), then a search: its
 * personal-price header's "see all" opens the personal-price street, which lists her products at her prices.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalPriceStreetTest {

    /**
     * Port of the local server, used for login and the search link.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-personal-price.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @After
    public void logOut() throws Exception {
        LoginTest.logOut();
    }

    @Test
    public void theSearchsSeeAllOpensTheStreetWithTheShoppersPrices() throws Exception {
        MainActivity main = LoginTest.logIn(sPort);
        // the cart asks for the shopper's personal prices (this build's start does not)
        tap(main.findViewById(R.id.rlMenu4));
        // Polls until the repository holds at least one personal price, before the cart is left.
        waitFor(() -> PersonalPriceRepository.getInstance().getPersonalPriceSize() > 0);
        // Leaves the cart before the search opens.
        main.onBackPressed();
        // a search's personal-price header shows her price of a product, and its "see all"
        assertTrue(LinkedScreen.open(main, sPort, "/hktv/en/search?q=egg"));
        // The button must be shown before the tap below, and the product's name and personal price
        // must already be among the texts.
        waitFor(() -> top() instanceof SearchResultFragment && top().getView().findViewById(R.id.tvSeeAllBtn).isShown()
                && texts(top().getView()).containsAll(List.of("$71.10", "Jasmine Rice 5kg")));
        tap(top().getView().findViewById(R.id.tvSeeAllBtn));
        // the street lists her products at her prices, under its hot categories
        waitFor(() -> top() instanceof PersonalPriceStreetFragment && texts(top().getView()).containsAll(List.of(
                "Jasmine Rice 5kg", "$71.10", "Egg Noodles 400g", "$14.30", "Lemon Tea 6 x 250ml", "$18.90", "Rice & Noodles")));
        // a product's card: its price ($15.90, after the label of other prices), then her price, then its name
        List<String> street = texts(top().getView());
        // Neighbours are found by index. With the name at index 7, index 5 must end with $15.90
        // and index 6 must be $14.30.
        int at = street.indexOf("Egg Noodles 400g");
        assertTrue(street.toString(), street.get(at - 2).endsWith("$15.90") && street.get(at - 1).equals("$14.30"));
        // her 51 prices (the first 20 on products since delisted) take two batches: the grid goes on to her last product
        LinkedScreen.scrollUntilShown(() -> top().getView(), "Portuguese Egg Tarts 6 pcs");
    }

    /**
     * Re-read on every call because the topmost screen changes between steps.
     */
    private static Fragment top() {
        return FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
    }
}

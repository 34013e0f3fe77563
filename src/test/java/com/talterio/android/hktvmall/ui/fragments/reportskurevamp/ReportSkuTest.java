/*
 * Files a product report from start to finish. The path runs from my page's orders to the order's
 * details, the report menu, the product list, the reason form, the handling check and its confirm
 * dialog, and on to the finish page and the report history. Every step waits for its fragment by
 * class among all of the activity's fragments. Taps go through a local helper that idles the main
 * looper for a second, and list rows are read only once they are bound to an adapter position. The
 * case number and reason in the history are the final checks, and a logout after the test ends the
 * session.
 */
package com.talterio.android.hktvmall.ui.fragments.reportskurevamp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginTest;
import com.talterio.android.hktvmall.ui.fragments.more.OrderFragment;
import com.talterio.android.hktvmall.ui.fragments.more.orderhistory.OrderHistoryFragment;
import com.talterio.android.hktvmall.ui.fragments.mypage.MyPageTest;
import com.talterio.android.hktvmall.ui.fragments.reportsku.ReportSkuAllListV2Fragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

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
 * An order's "report a problem", from the entry of the order's details page (my page -> orders -> the order): a
 * delivered product is reported with a reason, the report is filed with the stand-in and the order's record list shows it.
 * The refund is by the method the config picks, the third the stand-in offers: the handling page takes it as picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp") // a tall screen: the order history shows the completed order
public class ReportSkuTest {

    /**
     * Order number the history must list; the test clicks it by its text.
     */
    private static final String ORDER = "H2612100001"; // the stand-in's delivered order of amy.chan@example.com
    private static final String PRODUCT = "Jasmine Rice 5kg";

    /**
     * Port of the local server, started once for the class.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-reportsku.log");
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
    public void aReportedProductShowsInTheRecordList() throws Exception {
        // The order's shopper opens my page's orders, then the order, whose details page shows the report entry.
        View myPage = MyPageTest.openMyPage(sPort);
        MainActivity main = (MainActivity) FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getActivity();
        ComposeScreen.click(myPage, main.getString(R.string.my_page_landing_shortcut_orders));
        OrderHistoryFragment orders = waitForFragment(main, OrderHistoryFragment.class);
        // Polls the texts until the order number appears, since the list fills after the screen is
        // shown.
        waitFor(() -> ComposeScreen.texts(orders.getView()).contains(ORDER));
        ComposeScreen.click(orders.getView(), ORDER);
        OrderFragment order = waitForFragment(main, OrderFragment.class);
        // findViewById is checked for null first, because the details view may not contain the
        // report button yet.
        waitFor(() -> order.getView().findViewById(R.id.btnReportSku) != null && order.getView().findViewById(R.id.btnReportSku).isShown());
        tap(order.getView().findViewById(R.id.btnReportSku));

        ReportSkuMenuV2Fragment menu = waitForFragment(main, ReportSkuMenuV2Fragment.class);
        // The menu entry is tapped only after the loading view is gone.
        waitFor(() -> menu.getView().findViewById(R.id.rlLoading).getVisibility() == View.GONE);
        tap(menu.getView().findViewById(R.id.llMenuReportSku));

        // Step 1: the order's products; the product is picked.
        ReportSkuAllListV2Fragment list = waitForFragment(main, ReportSkuAllListV2Fragment.class);
        View row = waitForRow(list.getView().findViewById(R.id.rvReportSkuAllList), PRODUCT);
        tap(row.findViewById(R.id.llProductAction));
        // The next step is tapped only after the product's row has been selected.
        tap(list.getView().findViewById(R.id.llGoToNextStep));

        // Step 2: its reason, quantity and description (each choice redraws the list).
        ReportSkuReportProductFragment report = waitForFragment(main, ReportSkuReportProductFragment.class);
        RecyclerView problems = report.getView().findViewById(R.id.rv_main);
        // The row is looked up again before every use, so a row view found before an earlier
        // choice is never reused.
        tap(waitForRow(problems, PRODUCT).findViewById(R.id.btnSelectReason));
        shadowOf(latestDialog(AlertDialog.class)).clickOnItem(0); // "Leaking or broken package"
        tap(waitForRow(problems, PRODUCT).findViewById(R.id.btnSelectQuantity));
        // The positive button accepts the quantity the dialog offers.
        tap(latestDialog(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE));
        ((EditText) waitForRow(problems, PRODUCT).findViewById(R.id.etDescription)).setText("The bag was torn open");
        tap(report.getView().findViewById(R.id.llGoToNextStep));

        // Step 3: the handling the stand-in offers (a refund, by the config's default method, the third of three): the
        // next step asks to confirm it (not "select a refund method"), and it is confirmed.
        ReportSkuCheckHandleFragment check = waitForFragment(main, ReportSkuCheckHandleFragment.class);
        tap(check.getView().findViewById(R.id.llGoToNextStep));
        // Dialog.class matches any dialog, so this is the newest one showing after the tap.
        Dialog confirm = latestDialog(Dialog.class);
        String asked = texts(confirm.getWindow().getDecorView()).toString();
        // The dialog must still be showing and carry the confirm text. Its texts come from the
        // window's decor view, since the dialog is not part of the fragment's views.
        assertTrue(asked, confirm.isShowing() && asked.contains(main.getString(R.string.report_sku_handle_firm_submit)));
        tap(confirm.findViewById(R.id.btnRight));

        ReportSkuFinishPageFragment finish = waitForFragment(main, ReportSkuFinishPageFragment.class);
        String caseNumber = texts(finish.getView()).toString();
        // The finish page must show the case number that the history is checked for below.
        assertTrue(caseNumber, caseNumber.contains("C000001"));
        tap(finish.getView().findViewById(R.id.llGoToHistory));

        ReportSkuAllHistoryFragment history = waitForFragment(main, ReportSkuAllHistoryFragment.class);
        View record = waitForRow(history.getView().findViewById(R.id.rvReportSkuHistoryList), PRODUCT);
        String shown = texts(record).toString();
        assertTrue(shown, shown.contains("C000001") && shown.contains("Leaking or broken package"));
    }

    /**
     * Scans every fragment of the activity's manager on each poll and keeps the last one of the
     * type that has a view. The one-element array lets the lambda hand out the match, and a later
     * match in the manager's list replaces an earlier one.
     */
    private static <T extends Fragment> T waitForFragment(MainActivity main, Class<T> type) throws InterruptedException {
        Object[] found = new Object[1];
        waitFor(() -> {
            for (Fragment f : main.getFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The row of the list that shows the text, once the list shows it laid out. */
    private static View waitForRow(RecyclerView list, String text) throws InterruptedException {
        // A row counts only with a real adapter position, which skips children that are still laid
        // out but no longer bound, such as rows leaving during a redraw.
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (texts(child).contains(text) && list.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) row[0] = child;
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** A tap, then a second passes (ButterKnife's listeners take one click a frame, the app's detector one in 750 ms). */
    private static void tap(View view) {
        // performClick returns false when the view has no click listener, so a tap on an inert
        // view fails at once.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static <T extends Dialog> T latestDialog(Class<T> type) throws InterruptedException {
        // Waits until the newest dialog Robolectric recorded is of the type and showing, then
        // returns that dialog.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }
}

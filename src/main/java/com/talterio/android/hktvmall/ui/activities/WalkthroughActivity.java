/*
 * Shows a welcome screen: a paged gallery of slides with a page indicator, plus login, register
 * and skip buttons. Login and register open fragments inside the logon container. initContainers
 * stores that container's view, host id and fragment manager in static ContainerUtils fields, and
 * login, register and back handling read those fields, so onCreate runs initContainers first.
 * Login, registration and skip all leave through goMain, which opens MainActivity and finishes
 * this screen. Back presses go to the topmost fragment first, then pop the logon container, and
 * only otherwise send the task to the background.
 */
package com.talterio.android.hktvmall.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.LocaleUtils;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.WalkthroughSilderAdapter;
import com.talterio.android.hktvmall.ui.fragmentcontainers.BrowserOverlayContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.LogonContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.PromotionContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.RedirectRegisterFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class WalkthroughActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Screen name reported once per onCreate through GTMUtils.
     */
    private static final String GA_SCREENNAME = "walkthrough";

    // View
    private PageIndicator mPageIndicator;
    private StickyGallery mGallery;

    private HKTVButton mLoginButton;
    private HKTVButton mRegisterButton;
    private HKTVButton mSkipButton;

    // Adapter
    private WalkthroughSilderAdapter mGalleryAdapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.getLocaleContext(newBase));
    }

    /**
     * Returns true when the back press was handled here. The topmost fragment of the topmost
     * container gets first chance. If it declines and the logon container is open or opening, one
     * entry is popped from it, and the container is closed when that pop empties it or fails.
     * Returns false only when no fragment consumed the press and the logon container is neither
     * open nor opening.
     */
    private boolean backStackController() {
        FragmentContainer container = ContainerUtils.findTopmostContainer();
        HKTVFragment fragment = null;
        if (null != container) {
            fragment = FragmentUtils.findTopmostFragment(container);
            if (null != fragment) {
                if (fragment.onBackPress()) {
                    return true;
                }
            }
        }

        if (ContainerUtils.S_LOGON_CONTAINER.isOpened() || ContainerUtils.S_LOGON_CONTAINER.isOpening()) {
            boolean popSuccess = FragmentUtils.backPressed(this.getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
            if (popSuccess) {
                if (FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_LOGON_CONTAINER_RESID) == 0) {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                }
            } else {
                ContainerUtils.S_LOGON_CONTAINER.close();
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        if (!backStackController()) {
            // Moves the whole task to the background instead of finishing this activity.
            moveTaskToBack(true);
        }
    }

    private void goMain(boolean fromRegister) {
        Intent intent = new Intent(this, MainActivity.class);
        // True only from the register callbacks; login and skip pass false.
        intent.putExtra("fromRegister", fromRegister);
        startActivity(intent);
        // Finishing removes the walkthrough from the back stack, so back from MainActivity does
        // not return here.
        finish();
    }

    /**
     * Writes this activity's views into the static container fields, which login, register and
     * back handling then use.
     */
    private void initContainers() {
        // LOGON CONTAINER
        ContainerUtils.S_LOGON_CONTAINER = (LogonContainer) findViewById(R.id.logon_fragment_layout);
        ContainerUtils.S_LOGON_CONTAINER_RESID = R.id.logon_fragment_container;
        ContainerUtils.S_LOGON_CONTAINER.setFragmentManager(this.getFragmentManager());

        // BROWSER OVERLAY CONTAINER
        ContainerUtils.S_BROWSEROVERLAY_CONTAINER = (BrowserOverlayContainer) findViewById(R.id.bocMain);
        ContainerUtils.S_BROWSEROVERLAY_CONTAINER_RESID = R.id.flMainBrowser;
        ContainerUtils.S_BROWSEROVERLAY_CONTAINER.setFragmentManager(this.getFragmentManager());

        // PROMOTION CONTAINER
        ContainerUtils.S_PROMOTION_CONTAINER = (PromotionContainer) findViewById(R.id.pcMain);
        // The promotion container's own view id is also its fragment host id, while the other two
        // containers host fragments in a separate child id.
        ContainerUtils.S_PROMOTION_CONTAINER_RESID = R.id.pcMain;
        ContainerUtils.S_PROMOTION_CONTAINER.setFragmentManager(this.getFragmentManager());
    }

    private void initViews() {
        mPageIndicator = (PageIndicator) findViewById(R.id.piMain);
        mGallery = (StickyGallery) findViewById(R.id.glyMain);

        mLoginButton = (HKTVButton) findViewById(R.id.btnLogin);
        mRegisterButton = (HKTVButton) findViewById(R.id.btnRegister);
        mSkipButton = (HKTVButton) findViewById(R.id.btnSkip);

        mLoginButton.setOnClickListener(this);
        mRegisterButton.setOnClickListener(this);
        mSkipButton.setOnClickListener(this);

        // Register is offered only when the host config allows registration.
        mRegisterButton.setVisibility(HKTVmallHostConfig.CAN_REGISTER ? View.VISIBLE : View.GONE);
    }

    private void initialGallery() {
        List<String> uris = new ArrayList<>();
        mGalleryAdapter = new WalkthroughSilderAdapter(this);
        mGalleryAdapter.setData(uris);

        // With e-commerce hidden, a single splash image is added, and the indicator is set to one
        // page and made invisible. Otherwise the indicator gets as many pages as the adapter
        // reports.
        if (HKTVmallHostConfig.HIDE_ECOMMERCE) {
            mPageIndicator.setPages(1);
            mPageIndicator.setCurrentPage(1);
            mPageIndicator.setVisibility(View.INVISIBLE);
            uris.add("assets://splash.jpg");
        } else {
            mPageIndicator.setPages(mGalleryAdapter.getCount());
            mPageIndicator.setCurrentPage(1);
            mPageIndicator.setVisibility(View.VISIBLE);
        }

        mGalleryAdapter.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mGallery.setAdapter(mGalleryAdapter);
        mGallery.setSpacing(0);
        mGallery.setUnselectedAlpha(1.0f);
        mGallery.setCallbackDuringFling(true);
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Indicator pages are 1-based while gallery positions are 0-based, so position 0
                // shows page 1 and position 2 shows page 3.
                mPageIndicator.setCurrentPage(position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Starts on the first slide, matching the indicator's initial page 1.
        mGallery.setSelection(0);
    }

    private void login() {
        LoginFragment fragment = new LoginFragment();
        fragment.setMode(0);
        // A successful login goes straight to MainActivity with fromRegister false; registering
        // from inside the login flow passes true.
        fragment.setListener(new LoginFragment.Listener() {

            @Override
            public void onLoggedIn() {
                goMain(false);
            }

            @Override
            public void onCancel() {
                // Closes the logon container only if it is the top open container; an exception
                // here is logged, not rethrown, so cancelling cannot crash the screen.
                try {
                    if (null != ContainerUtils.S_LOGON_CONTAINER && ContainerUtils.S_LOGON_CONTAINER.isOpenedTop()) {
                        ContainerUtils.S_LOGON_CONTAINER.close();
                    }
                } catch (Exception e) {
                    LogUtils.d(this.getClass().getName(), "LoginFragment callback listener onCancel catch e=" + e.toString());
                }
            }

            @Override
            public void onExit() {

            }
        });

        fragment.setRegisterListener(new LoginFragment.RegisterListener() {
            @Override
            public void onRegister() {
                goMain(true);
            }
        });

        // Places the login fragment in the logon container's host view through the fragment
        // manager.
        FragmentUtils.transaction(this.getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true);
    }

    private void register() {

        HKTVInternetFragment fragment;
        // Listeners shared by both register fragments; cancel and exit do nothing here, which
        // leaves closing the container to back handling.
        LoginFragment.Listener loginListener = new LoginFragment.Listener() {

            @Override
            public void onLoggedIn() {
                goMain(false);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onExit() {
            }
        };

        LoginFragment.RegisterListener registerListener = new LoginFragment.RegisterListener() {
            @Override
            public void onRegister() {
                goMain(true);
            }
        };

        // When SNS_FB_LOGIN is set, a redirect fragment is used; otherwise a web view loads the
        // register page with the register title and screen name.
        if (HKTVmallHostConfig.SNS_FB_LOGIN) {
            RedirectRegisterFragment registerFragment;
            registerFragment = new RedirectRegisterFragment();

            registerFragment.setLoginListener(loginListener);
            registerFragment.setRegisterListener(registerListener);

            fragment = registerFragment;

        } else {
            UniversalWebViewFragment registerFragment;
            String url = HKTVmallHostConfig.SNS_FB_LOGIN ? HKTVmallHostConfig.WEBVIEW_REGISTER_EMAIL : HKTVmallHostConfig.WEBVIEW_REGISTER;
            registerFragment = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_REGISTER, url, getString(R.string.logon_register_title), GAUtils.kScreenName_RegisterPage);

            registerFragment.setLoginListener(loginListener);
            registerFragment.setRegisterListener(registerListener);

            fragment = registerFragment;
        }

        // Uses the same container as login, but the register fragment slides in from and out to
        // the bottom.
        FragmentUtils.transaction(this.getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onClick(View v) {
        // Compares by reference against the three buttons; any other view is ignored.
        if (v == null) {
            return;
        }

        if (v == mLoginButton) {
            // An already logged-in user gets a message instead of a second login.
            if (HKTVLib.isLoggedIn()) {
                ToastUtils.showLong(getResources().getString(R.string.walkthrough_message_logged_in));
            } else {
                login();
            }

        } else if (v == mRegisterButton) {
            register();

        } else if (v == mSkipButton) {
            goMain(false);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkthrough);

        // Order matters: containers are set before any button can open a fragment in them, and
        // views are bound before the gallery uses the page indicator.
        initContainers();
        initViews();
        initialGallery();

        // GA Tracking
        GTMUtils.pingScreenName(this, GA_SCREENNAME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sends an app_resume event on every start, including returns from the background, not
        // just on creation.
        GTMUtils.gaEventBuilder("app_resume").setCategoryId("ux").setLabelId("NA").ping(this);
    }
}

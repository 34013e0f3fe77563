/*
 * Hosts the image-search camera screen inside the app's shared content container. When the view is
 * created, it sets up ImageSearchManager with the current settings, adds a CameraFragment into a
 * FrameLayout built at runtime, and switches the content menu bar's mode. Resume, show, hide and
 * back events are passed on to that camera fragment by hand. The menu bar is closed while the
 * screen shows and reopened on hide unless the revamp deep-link flag was set at construction. On
 * destroy, the fragment that ends up topmost decides the menu bar and edge-to-edge state, and the
 * camera fragment is removed.
 */
package com.talterio.android.hktvmall.ui.fragments;

import app.binding.ImageSearchContainerBinding;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.ui.fragments.pageslanding.landing.PagesLandingV2Fragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.RevampChecker;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.ImageSearchChecker;
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils;
import com.solnobex.android.imagesearch.CameraFragment;
import com.solnobex.android.imagesearch.data.models.setting.ImageSearchSettings;

import com.solnobex.android.imagesearch.ImageSearchManager;

public class ImageSearchContainFragment extends HKTVInternetFragment {

    private final String TAG = "ImageSearchContainFragment";
    private CameraFragment cameraFragment;
    private FrameLayout frameLayout;
    /**
     * Computed once in the constructor, so later changes to the revamp group or the config flag do
     * not affect an existing instance.
     */
    private final boolean isDeepLinkToRevampProduct;
    private ImageSearchContainerBinding binding;

    public ImageSearchContainFragment(){
        isDeepLinkToRevampProduct = isRevampProduct();
    }

    /**
     * True only when the user is in the revamp PDP group and the force-deeplink config flag is
     * also on; either one false gives false.
     */
    private Boolean isRevampProduct(){
        final boolean isInRevampPdpPatGroup = RevampChecker.INSTANCE.isPdpRevampPatGroup();
        final boolean isForceDeeplink = HKTVLibHostConfig.PDP_REVAMP_FORCE_DEEPLINK_OPEN;
        return isInRevampPdpPatGroup && isForceDeeplink;
    }

    /**
     * Returns early when detached, because every default handler is built from the activity.
     */
    private void setContentMenu() {
        final Activity mainActivity = this.getActivity();
        if (mainActivity == null) {
            return;
        }

        // Set up menu bar actions and close it
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(new DefaultBackHandler(mainActivity),
                new DefaultHomeHandler(mainActivity),
                new DefaultCategoryDirectoryHandler(mainActivity),
                new DefaultShowStoreDirectoryHandler(mainActivity),
                new DefaultShowSearchPanelHandler(mainActivity),
                new DefaultLiveChatHandler(mainActivity));
        // The handlers are installed first and the bar is then hidden, so it has working actions
        // once another screen reopens it.
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().closeMenuBar();
    }

    @Override
    public String getGAScreenName() {
        return "";
    }

    @Override
    public boolean onBackPress() {
        Log.d(TAG,"onBackPress");
        // Back is always consumed, returning true even when no camera fragment exists; what back
        // actually does is left to the camera fragment.
        if(cameraFragment!=null){
            cameraFragment.handleBackPressed();
        }
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        binding = ImageSearchContainerBinding.inflate(inflater,container,false);
        // The container is created in code and given a generated id, because the fragment
        // transaction in onViewCreated places the camera fragment by that id.
        frameLayout = new FrameLayout(inflater.getContext());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayout.setId(View.generateViewId());
        binding.getRoot().addView(frameLayout);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // The topmost fragment is read after super.onDestroy. If it is another image-search screen
        // or a PagesLandingV2Fragment, the menu stays closed and edge-to-edge stays on. Any other
        // topmost fragment reopens the menu and turns edge-to-edge off.
        boolean isTopNewLandingFragment = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof ImageSearchContainFragment;
        final boolean isTopNewLandingFragment2 = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof PagesLandingV2Fragment;
        Log.d("isTopNewLandingFragment", String.valueOf(isTopNewLandingFragment2));
        if(!isTopNewLandingFragment2 && !isTopNewLandingFragment){
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().openMenuBar();
            EdgeToEdgeUtils.INSTANCE.turnOffEdgeToEdgeMode(getActivity().getWindow());
        }else{
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().closeMenuBar();
            EdgeToEdgeUtils.INSTANCE.turnOnEdgeToEdgeMode(getActivity().getWindow());
        }
        // Remove the camera fragment if it is still attached
        if(cameraFragment!=null&&cameraFragment.isAdded()){
            Log.d(TAG, "remove cameraFragment on onDestroy");
            final FragmentTransaction transaction = getFragmentActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(cameraFragment);
            transaction.commitAllowingStateLoss();
            // Cleared so that the forwarding in onResume, onWillShow, onWillHide and onBackPress
            // becomes a no-op afterwards.
            cameraFragment = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(cameraFragment!=null){
            // The camera fragment is added to the activity's support fragment manager rather than
            // as a child, so this screen's resume is forwarded to it explicitly.
            cameraFragment.onResume();
        }
    }

    @Override
    public void onTopmost() {
        Log.d(TAG,"onTopmost");
        setContentMenu();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
        // The manager is set up again with the current settings every time the view is created,
        // before a new camera fragment is made.
        final ImageSearchSettings config = ImageSearchChecker.INSTANCE.getImageSettings();
        ImageSearchManager.INSTANCE.setup(getFragmentActivity(), config);
        cameraFragment = CameraFragment.newInstance();
        final FragmentTransaction transaction = getFragmentActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(frameLayout.getId(),cameraFragment);
        // commit() is asynchronous, so the camera fragment may not report isAdded() until the
        // transaction executes.
        transaction.commit();
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(107, 208);
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
        Log.d(TAG,"onWillHide");
        if(cameraFragment!=null){
            cameraFragment.onHiddenChanged(true);
        }
        // With the revamp deep-link flag on, the bar is left closed when this screen hides.
        if(!isDeepLinkToRevampProduct){
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().openMenuBar();
        }
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        Log.d(TAG,"onWillShow");
        if(cameraFragment!=null){
            cameraFragment.onHiddenChanged(false);
        }
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().closeMenuBar();
        final Activity activity = getActivity();
        // Edge-to-edge is applied only for the revamp deep-link case, and only when an activity
        // and window exist; the runtime container is passed along with the window.
        if (activity != null && isDeepLinkToRevampProduct) {
            final Window window = activity.getWindow();
            if (window != null) {
                EdgeToEdgeUtils.INSTANCE.turnOnEdgeToEdgeMode(window, frameLayout);
            }
        }
    }
}

package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talterio.android.hktvmall.R;
import databinding.LayoutErrorBinding;
import databinding.LayoutLoadingBinding;

public final class ProfilePageSettingsBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout layoutPersonInfo;

    public final AppCompatImageView ivSettingAvatar;

    public final AppCompatTextView tvSettingUserName;

    public final AppCompatTextView tvSettingDescription;

    public final ConstraintLayout layoutNotification;

    public final LayoutErrorBinding layoutError;

    public final LayoutLoadingBinding layoutLoading;

    private ProfilePageSettingsBinding(ConstraintLayout rootView, ConstraintLayout layoutPersonInfo, AppCompatImageView ivSettingAvatar, AppCompatTextView tvSettingUserName, AppCompatTextView tvSettingDescription, ConstraintLayout layoutNotification, LayoutErrorBinding layoutError, LayoutLoadingBinding layoutLoading) {
        this.rootView = rootView;
        this.layoutPersonInfo = layoutPersonInfo;
        this.ivSettingAvatar = ivSettingAvatar;
        this.tvSettingUserName = tvSettingUserName;
        this.tvSettingDescription = tvSettingDescription;
        this.layoutNotification = layoutNotification;
        this.layoutError = layoutError;
        this.layoutLoading = layoutLoading;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ProfilePageSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProfilePageSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.profile_page_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProfilePageSettingsBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.layoutPersonInfo;
            ConstraintLayout layoutPersonInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutPersonInfo == null) {
                break missingId;
            }
            id = R.id.iv_setting_avatar;
            AppCompatImageView ivSettingAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivSettingAvatar == null) {
                break missingId;
            }
            id = R.id.tvSettingUserName;
            AppCompatTextView tvSettingUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingUserName == null) {
                break missingId;
            }
            id = R.id.tvSettingDescription;
            AppCompatTextView tvSettingDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingDescription == null) {
                break missingId;
            }
            id = R.id.layoutNotification;
            ConstraintLayout layoutNotification = ViewBindings.findChildViewById(rootView, id);
            if (layoutNotification == null) {
                break missingId;
            }
            id = R.id.layoutError;
            View layoutErrorView = ViewBindings.findChildViewById(rootView, id);
            if (layoutErrorView == null) {
                break missingId;
            }
            LayoutErrorBinding layoutError = LayoutErrorBinding.bind(layoutErrorView);
            id = R.id.layoutLoading;
            View layoutLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoadingView == null) {
                break missingId;
            }
            LayoutLoadingBinding layoutLoading = LayoutLoadingBinding.bind(layoutLoadingView);
            return new ProfilePageSettingsBinding((ConstraintLayout) rootView, layoutPersonInfo, ivSettingAvatar, tvSettingUserName, tvSettingDescription, layoutNotification, layoutError, layoutLoading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

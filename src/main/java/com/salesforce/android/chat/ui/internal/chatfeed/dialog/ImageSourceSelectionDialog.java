/*
 * Lets the user pick an image source (camera, last photo or gallery) inside a chat dialog, and
 * closes itself after a pick or when a file transfer is canceled. Builder.build needs a dialog
 * controller and a chat UI client, and its key 2 is the dialog type DialogViewFactory looks it up
 * by. onCreate sets the dialog options and registers for file transfer status, onCreateView
 * inflates the layout and finds the three option views, and onDestroy unregisters. The three
 * onSelect methods must be called after onCreateView, because the views they wire stay null until
 * then.
 */
package com.salesforce.android.chat.ui.internal.chatfeed.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.salesforce.android.chat.core.model.FileTransferStatus;
import com.salesforce.android.chat.ui.ChatUIClient;
import com.salesforce.android.chat.ui.R;
import com.salesforce.android.chat.ui.internal.client.InternalChatUIClient;
import com.salesforce.android.chat.ui.internal.dialog.DialogController;
import com.salesforce.android.chat.ui.internal.dialog.DialogOptions;
import com.salesforce.android.chat.ui.internal.dialog.viewbinder.DialogViewBinder;
import com.salesforce.android.chat.ui.internal.dialog.viewbinder.DialogViewBinderBuilder;
import com.salesforce.android.chat.ui.internal.filetransfer.FileTransferStatusListener;
import com.salesforce.android.service.common.utilities.validation.Arguments;

public class ImageSourceSelectionDialog implements DialogViewBinder, FileTransferStatusListener {
    /**
     * Used to close the dialog, both after any option is clicked and when a transfer is canceled.
     */
    private final DialogController mDialogController;
    /**
     * Kept as the internal client type because the file transfer manager is reached through it.
     */
    private final InternalChatUIClient mChatUIClient;
    /**
     * These three views are null until onCreateView has run.
     */
    private View mSelectCameraSource;
    private View mSelectLastPhotoSource;
    private View mSelectGallerySource;

    private ImageSourceSelectionDialog(Builder builder) {
        mDialogController = builder.mDialogController;
        mChatUIClient = builder.mChatUIClient;
    }

    @Override
    public void onCreate(DialogOptions dialogOptions, @Nullable Bundle savedInstanceState) {
        // The dialog has no title bar and uses the chat dialog style; tapping outside or back
        // cancels it.
        dialogOptions.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Widget_ServiceChat_Dialog);
        dialogOptions.setShowsDialog(true);
        dialogOptions.setCancelable(true);
        // Paired with removeStatusListener in onDestroy, so status changes stop reaching this
        // dialog after it is destroyed.
        mChatUIClient.getFileTransferManager().addStatusListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        View contentView = inflater.inflate(R.layout.chat_dialog_select_image_source, container, false);
        mSelectCameraSource = contentView.findViewById(R.id.chat_select_camera_source);
        mSelectLastPhotoSource = contentView.findViewById(R.id.chat_select_last_photo_source);
        mSelectGallerySource = contentView.findViewById(R.id.chat_select_gallery_source);
        return contentView;
    }

    @Override
    public void onDestroy() {
        mChatUIClient.getFileTransferManager().removeStatusListener(this);
    }

    /**
     * Calling this before onCreateView throws a NullPointerException on the null view; a second
     * call replaces the earlier click listener.
     */
    public void onSelectCameraSource(final View.OnClickListener onClickListener) {
        mSelectCameraSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's handler runs before dismissal, so the selection is handled even
                // though the dialog then closes.
                onClickListener.onClick(view);
                mDialogController.dismiss();
            }
        });
    }

    public void onSelectLastPhotoSource(final View.OnClickListener onClickListener) {
        mSelectLastPhotoSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
                mDialogController.dismiss();
            }
        });
    }

    public void onSelectGallerySource(final View.OnClickListener onClickListener) {
        mSelectGallerySource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
                mDialogController.dismiss();
            }
        });
    }

    @Override
    public void onFileTransferStatusChanged(FileTransferStatus status) {
        // Every other status, such as a transfer in progress, leaves the dialog open.
        if (status == FileTransferStatus.Canceled) {
            // dismiss the dialog once the file transfer is canceled
            mDialogController.dismiss();
        }
    }

    public static class Builder implements DialogViewBinderBuilder {
        private DialogController mDialogController;
        private InternalChatUIClient mChatUIClient;

        @Override
        public Builder dialogController(DialogController dialogController) {
            mDialogController = dialogController;
            return this;
        }

        @Override
        public Builder chatUIClient(ChatUIClient chatUIClient) {
            // The cast means a client that is not an InternalChatUIClient fails here with a
            // ClassCastException.
            mChatUIClient = (InternalChatUIClient) chatUIClient;
            return this;
        }

        @Override
        public DialogViewBinder build() {
            Arguments.checkNotNull(mDialogController);
            Arguments.checkNotNull(mChatUIClient);
            return new ImageSourceSelectionDialog(this);
        }

        @Override
        public int getKey() {
            // Must equal the dialog type passed when showing this dialog, since DialogViewFactory
            // selects the builder by this key.
            return 2;
        }

    }
}

/*
 * Runs the form for writing a product review: a one-to-five star rating, a title, a comment and up
 * to five photo slots numbered 1 to 5. A photo chosen in a slot is compressed and uploaded at
 * once; the slot's local path sits in mUploadingImage until the upload ends, then the returned
 * server file name moves to mUploadedImage. Submitting is refused while any upload is pending.
 * Otherwise submit sends the rating, text and uploaded names through mOCCWriteReviewAPI, whose
 * listener hides the progress dialog and reports the result. Compressed temporary files are
 * tracked in mGarbage and deleted when the fragment is destroyed or a duplicate review is
 * reported.
 */
package com.talterio.android.hktvmall.ui.fragments.products;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCWriteReviewAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCWriteReviewImageAPI;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.PhotoPickerCallBack;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.common.PhotoGalleryFragment;
import com.talterio.android.hktvmall.ui.utils.CameraHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthRelativeLayout;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVScrollView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductWriteReviewFragment extends HKTVFragment implements View.OnClickListener, PhotoPickerCallBack {

	private static final String TAG = "ProductWriteReviewFragment";
	/**
	 * Built in onCreateView from GA_SCREENNAME, an extra "_" and the product id, so the id must be
	 * set before the view is created; for id 123 it becomes "writing_review__123".
	 */
	private String mCurrentGAScreenName;
	private static final String GA_SCREENNAME = "writing_review_";

	private static final int PERMISSION_REQ_CODE_UPLOAD_IMAGE = 400;

	/**
	 * Set by setProductId and sent as the first argument of the review request.
	 */
	private String mProductId;

	private HKTVScrollView mMainScroll;

	private ImageView mStar1;
	private ImageView mStar2;
	private ImageView mStar3;
	private ImageView mStar4;
	private ImageView mStar5;

	private HKTVTextView mUploadTitle;
	private View mUploadLayout;
	private SquareWidthRelativeLayout mUploadLayout1;
	private SquareWidthRelativeLayout mUploadLayout2;
	private SquareWidthRelativeLayout mUploadLayout3;
	private SquareWidthRelativeLayout mUploadLayout4;
	private RoundedImageView mUploadImage1;
	private RoundedImageView mUploadImage2;
	private RoundedImageView mUploadImage3;
	private RoundedImageView mUploadImage4;
	private RoundedImageView mUploadImage5;
	private ImageView mUploadDelete1;
	private ImageView mUploadDelete2;
	private ImageView mUploadDelete3;
	private ImageView mUploadDelete4;
	private ImageView mUploadDelete5;
	private SquareWidthRelativeLayout mUploadLayout5;

	private EditText mTitleEditText;
	private EditText mCommentEditText;
	private HKTVButton mSubmitButton;

	private OCCWriteReviewAPI mOCCWriteReviewAPI;

	/**
	 * Keyed by slot 1 to 5: compressed local path of an image whose upload has not yet finished.
	 */
	private SparseArray<String> mUploadingImage = new SparseArray<>();
	/**
	 * Keyed by slot 1 to 5: file name returned by a finished upload; its values are the photo
	 * names sent with the review.
	 */
	private SparseArray<String> mUploadedImage = new SparseArray<>();
	/**
	 * Paths of compressed copies that still have to be deleted; an entry leaves the list only when
	 * its file is actually deleted.
	 */
	private List<String> mGarbage = new ArrayList<>();

	/**
	 * Rating from 0 to 5; 0 means no star chosen, and submit refuses it.
	 */
	private int mCurrentStar = 0;
	/**
	 * Slot that the system photo picker fills, because onPhotoSelected gets only a path and no
	 * slot number.
	 */
	private int mUploadPosition;

	private OverlayCloseButton mOverlayCloseButton;

	public void setProductId(String id) {
		mProductId = id;
	}

	/**
	 * Creates the review request object once per view and installs the listener for every outcome;
	 * each handler returns early when the fragment has no activity, and most hide the progress
	 * dialog shown by submit.
	 */
	private void setupAPI() {
		mOCCWriteReviewAPI = new OCCWriteReviewAPI();
		mOCCWriteReviewAPI.setListener(new OCCWriteReviewAPI.Listener() {
			// The review already exists: after OK, the compressed copies are deleted and the
			// overlay holding this form is closed, so the draft is dropped.
			@Override
			public void onDuplicated() {
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}

				final String msg = getSafeString(R.string.product_write_review_error_duplicated);
				String ok = getSafeString(R.string._common_button_ok);

				ProgressHUD.hide();
				MessageHUD.show(activity, msg, ok, false, false, null, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MessageHUD.hide();
						deleteGarbage();
						ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
					}
				});
			}

			// Unlike the duplicate and exception cases, the dialog only closes itself and leaves
			// the form open so the input can be corrected.
			@Override
			public void onInvalidInput() {
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				final String msg = getSafeString(R.string.product_write_review_error_invalidinput);
				String ok = getSafeString(R.string._common_button_ok);

				ProgressHUD.hide();
				MessageHUD.show(activity, msg, ok, false, false, null, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MessageHUD.hide();
					}
				});
			}

			@Override
			public void onCommentTooLong() {
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}

				final String msg = getSafeString(R.string.product_write_review_error_comment_toolong);
				String ok = getSafeString(R.string._common_button_ok);

				ProgressHUD.hide();
				MessageHUD.show(activity, msg, ok, false, false, null, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MessageHUD.hide();
					}
				});
			}

			// Broadcasts HIDE_PRODUCT_REVIEW for listeners of the event bus, then closes the
			// overlay; temporary files are left to onDestroy.
			@Override
			public void onSuccess() {
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}

				HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.HIDE_PRODUCT_REVIEW);

				ProgressHUD.hide();
				ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
			}

			// Any other failure shows a generic error, and OK closes the whole overlay, not just
			// the dialog.
			@Override
			public void onException(Exception e) {
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}

				final String msg = getSafeString(R.string.product_write_review_error_unknow);
				String ok = getSafeString(R.string._common_button_ok);

				ProgressHUD.hide();
				MessageHUD.show(activity, msg, ok, false, false, null, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MessageHUD.hide();
						ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
					}
				});
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Looks up every view first because the click, focus and visibility steps below all use
		// these fields.
		View view = inflater.inflate(R.layout.fragment_product_product_write_review, container, false);

		mMainScroll = (HKTVScrollView) view.findViewById(R.id.svMain);

		mStar1 = (ImageView) view.findViewById(R.id.ivStar1);
		mStar2 = (ImageView) view.findViewById(R.id.ivStar2);
		mStar3 = (ImageView) view.findViewById(R.id.ivStar3);
		mStar4 = (ImageView) view.findViewById(R.id.ivStar4);
		mStar5 = (ImageView) view.findViewById(R.id.ivStar5);

		mUploadTitle = (HKTVTextView) view.findViewById(R.id.tvUploadTitle);
		mUploadLayout = view.findViewById(R.id.llUpload);
		mUploadLayout1 = (SquareWidthRelativeLayout) view.findViewById(R.id.rlUpload1);
		mUploadLayout2 = (SquareWidthRelativeLayout) view.findViewById(R.id.rlUpload2);
		mUploadLayout3 = (SquareWidthRelativeLayout) view.findViewById(R.id.rlUpload3);
		mUploadLayout4 = (SquareWidthRelativeLayout) view.findViewById(R.id.rlUpload4);
		mUploadLayout5 = (SquareWidthRelativeLayout) view.findViewById(R.id.rlUpload5);
		mUploadImage1 = (RoundedImageView) view.findViewById(R.id.ivImage1);
		mUploadImage2 = (RoundedImageView) view.findViewById(R.id.ivImage2);
		mUploadImage3 = (RoundedImageView) view.findViewById(R.id.ivImage3);
		mUploadImage4 = (RoundedImageView) view.findViewById(R.id.ivImage4);
		mUploadImage5 = (RoundedImageView) view.findViewById(R.id.ivImage5);
		mUploadDelete1 = (ImageView) view.findViewById(R.id.ivDelete1);
		mUploadDelete2 = (ImageView) view.findViewById(R.id.ivDelete2);
		mUploadDelete3 = (ImageView) view.findViewById(R.id.ivDelete3);
		mUploadDelete4 = (ImageView) view.findViewById(R.id.ivDelete4);
		mUploadDelete5 = (ImageView) view.findViewById(R.id.ivDelete5);

		mTitleEditText = (EditText) view.findViewById(R.id.etTitle);
		mCommentEditText = (EditText) view.findViewById(R.id.etComment);
		mSubmitButton = (HKTVButton) view.findViewById(R.id.btnSubmit);

		mOverlayCloseButton = (OverlayCloseButton) view.findViewById(R.id.btnOverlayClose);

		// One listener, this fragment, serves all stars, slots, delete icons and the submit
		// button; onClick tells them apart by identity.
		mStar1.setOnClickListener(this);
		mStar2.setOnClickListener(this);
		mStar3.setOnClickListener(this);
		mStar4.setOnClickListener(this);
		mStar5.setOnClickListener(this);
		mUploadLayout1.setOnClickListener(this);
		mUploadLayout2.setOnClickListener(this);
		mUploadLayout3.setOnClickListener(this);
		mUploadLayout4.setOnClickListener(this);
		mUploadLayout5.setOnClickListener(this);
		mUploadDelete1.setOnClickListener(this);
		mUploadDelete2.setOnClickListener(this);
		mUploadDelete3.setOnClickListener(this);
		mUploadDelete4.setOnClickListener(this);
		mUploadDelete5.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);

		mOverlayCloseButton.setFragment(this);

		// Focusing either text field asks the overlay container to open to the top, giving the
		// keyboard and field room.
		mTitleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ContainerUtils.S_MENUOVERLAY_CONTAINER.openTop();
				}
			}
		});

		mCommentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ContainerUtils.S_MENUOVERLAY_CONTAINER.openTop();
				}
			}
		});

		mMainScroll.setParallaxToggleMenu(true);

		// The photo section is shown only when SUBMIT_REVIEW_PHOTO is set; submit reads the same
		// flag before checking pending uploads.
		if (HKTVmallHostConfig.SUBMIT_REVIEW_PHOTO) {
			mUploadTitle.setVisibility(View.VISIBLE);
			mUploadLayout.setVisibility(View.VISIBLE);
		} else {
			mUploadTitle.setVisibility(View.GONE);
			mUploadLayout.setVisibility(View.GONE);
		}

		// Draws the stars for the initial rating of 0, so all five start un-hovered.
		refreshStar();

		setupAPI();

		mCurrentGAScreenName = GA_SCREENNAME + "_" + mProductId;
		GTMUtils.pingScreen(this);

		// Registers for system photo picker results; onDestroy removes the registration.
		if (getActivity() != null && (MainActivity) getActivity() != null) {
			((MainActivity) getActivity()).setPhotoPickerCallBack(this);
		}

		return view;
	}

	@Override
	public void onClick(View view) {
		// Stars map to ratings 1 to 5, slot layouts to clickUpload and delete icons to
		// removeUploaded with the same slot number.
		if (view == mStar1) {
			setStar(1);
		} else if (view == mStar2) {
			setStar(2);
		} else if (view == mStar3) {
			setStar(3);
		} else if (view == mStar4) {
			setStar(4);
		} else if (view == mStar5) {
			setStar(5);
		} else if (view == mUploadLayout1) {
			clickUpload(1);
		} else if (view == mUploadLayout2) {
			clickUpload(2);
		} else if (view == mUploadLayout3) {
			clickUpload(3);
		} else if (view == mUploadLayout4) {
			clickUpload(4);
		} else if (view == mUploadLayout5) {
			clickUpload(5);
		} else if (view == mUploadDelete1) {
			removeUploaded(1);
		} else if (view == mUploadDelete2) {
			removeUploaded(2);
		} else if (view == mUploadDelete3) {
			removeUploaded(3);
		} else if (view == mUploadDelete4) {
			removeUploaded(4);
		} else if (view == mUploadDelete5) {
			removeUploaded(5);
		} else if (view == mSubmitButton) {
			submit();
		}
	}

	@Override
	public void onCreateDelayed() {

	}

	/**
	 * Un-hovers all five stars and then hovers the first mCurrentStar of them; a rating of 3
	 * lights stars 1 to 3 and leaves 4 and 5 off.
	 */
	private void refreshStar() {
		ImageView[] starArray = {mStar1, mStar2, mStar3, mStar4, mStar5};

		for (int i = 0; i < 5; i++) {
			starArray[i].setHovered(false);
		}

		for (int i = 0; i < mCurrentStar; i++) {
			starArray[i].setHovered(true);
		}
	}

	private void setStar(int i) {
		mCurrentStar = i;
		refreshStar();
	}

	/**
	 * Opens the picker only for an empty slot: nothing happens while the permission check fails,
	 * an upload is pending or a name is stored; a filled slot is cleared through its delete icon.
	 */
	private void clickUpload(final int position) {
		if (!permissionGranted(PERMISSION_REQ_CODE_UPLOAD_IMAGE)) {
			return;
		}
		String imagePath = mUploadingImage.get(position, "");
		if (!imagePath.equals("")) {
			return;
		}
		String imagePath2 = mUploadedImage.get(position, "");
		if (!imagePath2.equals("")) {
			return;
		}

		promptGalleryFragment(position);
	}

	/**
	 * A null result from compressImage leaves the slot empty and shows a toast.
	 */
	private void imageSelected(int position, String path) {
		String compPath = CameraHelper.compressImage(getActivity(), path, 1024, 1024, 90, true);
		if (compPath == null) {
			ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
			return;
		}
		// The path is stored before setThumbnail and uploadImage because both read it back from
		// mUploadingImage, and is listed as garbage at once so the copy is deleted whatever the
		// upload outcome.
		mUploadingImage.put(position, compPath);
		mGarbage.add(compPath);

		setThumbnail(position);
		uploadImage(position);
	}

	/**
	 * Returns whether photo work may start now. Below API 33 it looks up missing storage-read and
	 * camera permissions; from API 33 the list stays empty and the result is true.
	 */
	private boolean permissionGranted(int reqCode) {
		String[] permissionArr = new String[]{};

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			permissionArr = PermissionUtils.missingPermissions(this.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		}

		if (permissionArr != null && permissionArr.length != 0) {
			// With something missing, true comes back only when READ_MEDIA_VISUAL_USER_SELECTED is
			// absent from the list and the SDK is 34 or higher.
			if (!Arrays.asList(permissionArr).contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				return true;
			} else {
				// When needToShowExplain returns an empty array the system dialog is requested;
				// otherwise an explanation dialog is shown unless one is already open, and its OK
				// button opens the app's settings page.
				if (PermissionUtils.needToShowExplain(this.getActivity(), permissionArr).length == 0) {
					PermissionUtils.askForSystemPermissions(this.getActivity(), reqCode, permissionArr);
				} else if (!YesNoHUD.IsShowing()) {
					YesNoHUD.show(this.getActivity(), getString(R.string.product_write_review_upload_permission), getString(R.string._common_button_cancel), getString(R.string._common_button_ok), false, false, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							YesNoHUD.hide();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goToPermission();
							YesNoHUD.hide();
						}
					});
				}
				// Either prompt path returns false, so the tap that asked is dropped and must be
				// repeated once access is given.
				return false;
			}
		} else {
			return true;
		}
	}

	@Override
	public void onPhotoSelectCanceled() {

	}

	@Override
	public void onPhotoSelected(final String path) {
		if(path!=null) {
			imageSelected(mUploadPosition, path);
		}
	}

	private void promptCameraIntent(final int position) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		CameraHelper.getInstance().startCamera(activity, new CameraHelper.Callback() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onCatpured(Uri uri, int requestCode, Intent data) {
				// The slot comes from the final parameter, not from mUploadPosition, so this path
				// does not depend on that field.
				imageSelected(position, uri.toString());
			}
		});
	}

	/**
	 * Hides the keyboard for both fields so it does not cover the chooser.
	 */
	private void promptGalleryFragment(final int position) {
		KeyboardUtils.hideKeyboard(getActivity(), mTitleEditText);
		KeyboardUtils.hideKeyboard(getActivity(), mCommentEditText);

		// Below API 33 an in-app gallery opens in the logon container, and each choice closes that
		// container before the image or camera is handled with the captured slot.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			PhotoGalleryFragment f = new PhotoGalleryFragment();
			f.setListener(new PhotoGalleryFragment.Listener() {
				@Override
				public void onImageSelected(String path) {
					ContainerUtils.S_LOGON_CONTAINER.close();

					imageSelected(position, path);
				}

				@Override
				public void onCameraSelected() {
					ContainerUtils.S_LOGON_CONTAINER.close();

					promptCameraIntent(position);
				}

				@Override
				public void onClosed() {
				}
			});
			FragmentUtils.transaction(getFragmentManager(),
					ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, f, true, true,
					R.anim.fade_in,
					R.anim.fade_out);
		} else {
			// the system photo picker reports back via onPhotoSelected
			mUploadPosition = position;
			if (getActivity() != null && (MainActivity) getActivity() != null) {
				((MainActivity) getActivity()).launchPhotoPicker();
			}
		}

	}

	private void setThumbnail(int position) {
		RoundedImageView thumbnail;

		switch (position) {
			case 1:
				thumbnail = mUploadImage1;
				break;
			case 2:
				thumbnail = mUploadImage2;
				break;
			case 3:
				thumbnail = mUploadImage3;
				break;
			case 4:
				thumbnail = mUploadImage4;
				break;
			case 5:
				thumbnail = mUploadImage5;
				break;
			default:
				return;
		}

		// After a successful upload this path is gone, but the thumbnail stays because onSuccess
		// does not call this method; a later call hides it.
		String path = mUploadingImage.get(position, "");
		if (path.equals("")) {
			thumbnail.setImageResource(android.R.color.transparent);
			thumbnail.setVisibility(View.GONE);
		} else {
			String safePath = path.contains("file://") ? path : String.format("file://%s", path);
			HKTVImageUtils.loadImage(safePath, thumbnail);
			thumbnail.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The delete icon is visible only once the slot holds an uploaded name, so a pending upload
	 * cannot be removed.
	 */
	private void toggleRemove(int position) {
		ImageView thumbnailRemove;

		switch (position) {
			case 1:
				thumbnailRemove = mUploadDelete1;
				break;
			case 2:
				thumbnailRemove = mUploadDelete2;
				break;
			case 3:
				thumbnailRemove = mUploadDelete3;
				break;
			case 4:
				thumbnailRemove = mUploadDelete4;
				break;
			case 5:
				thumbnailRemove = mUploadDelete5;
				break;
			default:
				return;
		}

		String path = mUploadedImage.get(position, "");
		if (path.equals("")) {
			thumbnailRemove.setVisibility(View.GONE);
		} else {
			thumbnailRemove.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Drops the slot's uploaded name; with no pending path either, setThumbnail hides the image
	 * and toggleRemove hides the icon, leaving the slot free for clickUpload.
	 */
	private void removeUploaded(int position) {
		mUploadedImage.remove(position);
		setThumbnail(position);
		toggleRemove(position);
	}

	/**
	 * Starts one upload per slot with its own listener, so each callback updates the slot captured
	 * in position.
	 */
	private void uploadImage(final int position) {
		OCCWriteReviewImageAPI api = new OCCWriteReviewImageAPI();
		api.setListener(new OCCWriteReviewImageAPI.Listener() {
			@Override
			public void onSuccess(String fileName) {
				mUploadingImage.remove(position);
				mUploadedImage.put(position, fileName);
				toggleRemove(position);
				LogUtils.d(TAG, "uploadImage success " + fileName);
			}

			@Override
			public void onException(Exception e) {
				LogUtils.e(TAG, e.toString());
				mUploadingImage.remove(position);
				setThumbnail(position);
				toggleRemove(position);
				ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
			}
		});
		// Sends the compressed file from mUploadingImage under the fixed name "image.jpg" with
		// type image/jpeg.
		api.get("image.jpg", mUploadingImage.get(position), "image/jpeg");
	}

	private void deleteGarbage() {
		// Walks from the end so removing index i does not shift entries not yet visited; files
		// whose delete fails or throws stay listed for a later call.
		for (int i = mGarbage.size() - 1; i >= 0; i--) {
			String imgPath = mGarbage.get(i);
			try {
				File imgFile = new File(imgPath);
				if (imgFile.delete()) {
					mGarbage.remove(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void submit() {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		// Pending uploads block submission only when the photo section is enabled, since their
		// names would be missing from the list.
		if( HKTVmallHostConfig.SUBMIT_REVIEW_PHOTO && mUploadingImage.size()!=0 ){
			ToastUtils.showLong(getSafeString(R.string.product_write_review_stilluploading));
			return;
		}

		final String errorTitle = getSafeString(R.string.product_write_review_error_empty);
		final String offRating = getSafeString(R.string.product_write_review_error_norating);
		String title = mTitleEditText.getText().toString();
		String comment = mCommentEditText.getText().toString();

		// Title and comment must both be non-empty; whitespace-only text passes this check.
		if (title == null || title.equals("") || comment == null || comment.equals("")) {
			ToastUtils.showLong(errorTitle);
			return;
		}

		if (mCurrentStar == 0) {
			ToastUtils.showLong(offRating);
			return;
		}
		// Newlines become "<br />" in the comment sent; "a\nb" is sent as "a<br />b".
		comment = comment.replace("\n", "<br />");

		List<String> photoNameList = new ArrayList<>();
		// Gathers uploaded names in slot order, skipping empty slots; names in slots 2 and 4 give
		// a two-item list, slot 2 first.
		for (int i = 1; i <= 5; i++) {
			String photoUrl = mUploadedImage.get(i, "");
			if (!photoUrl.equals("")) {
				photoNameList.add(photoUrl);
			}
		}

		// The progress dialog stays up until one of the listener callbacks in setupAPI hides it.
		ProgressHUD.show(activity, "", false, false, null);
		// The rating goes as text, so 4 stars is sent as "4".
		mOCCWriteReviewAPI.get(mProductId, title, comment, String.valueOf(mCurrentStar), photoNameList);
	}

	@Override
	public String getGAScreenName() {
		return mCurrentGAScreenName;
	}

	/**
	 * Forwards lifecycle events to the review request object; the null check covers calls after
	 * onDestroy clears it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mOCCWriteReviewAPI != null) {
			mOCCWriteReviewAPI.onResume();
		}
	}

	/**
	 * Hides the keyboard for both fields before pausing, whichever one holds focus.
	 */
	@Override
	public void onPause() {
		if (mOCCWriteReviewAPI != null) {
			mOCCWriteReviewAPI.onPause();
		}

		if (getActivity() != null) {
			KeyboardUtils.hideKeyboard(getActivity(), mTitleEditText);
		}
		if (getActivity() != null) {
			KeyboardUtils.hideKeyboard(getActivity(), mCommentEditText);
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		if (mOCCWriteReviewAPI != null) {
			mOCCWriteReviewAPI.onStop();
		}
		super.onStop();
	}

	/**
	 * Drops the request object and deletes the remaining compressed copies, so temporary files
	 * from an unsent review are removed.
	 */
	@Override
	public void onDestroy() {
		mOCCWriteReviewAPI = null;
		deleteGarbage();

		if (getActivity() != null) {
			KeyboardUtils.hideKeyboard(getActivity(), mTitleEditText);
		}
		if (getActivity() != null) {
			KeyboardUtils.hideKeyboard(getActivity(), mCommentEditText);
		}

		// Unregisters the picker callback set in onCreateView, so later picker results do not
		// reach this fragment.
		if (getActivity() != null && (MainActivity) getActivity() != null) {
			((MainActivity) getActivity()).clearPhotoPickerCallBack(this);
		}

		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case PERMISSION_REQ_CODE_UPLOAD_IMAGE: {
				// Granted stays true only if every result is PERMISSION_GRANTED; an empty result
				// array counts as granted.
				boolean granted = true;
				for (int result : grantResults) {
					granted &= (result == PackageManager.PERMISSION_GRANTED);
				}
				// No photo step is replayed either way; the user taps the slot again, and
				// permissionGranted then checks afresh.
				if (!granted) {
					return;
				}
			}
			break;
		}

	}

	/**
	 * Locks the activity to portrait whenever this page becomes visible to the user.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			Activity activity = getActivity();
			if (activity != null) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	/**
	 * Opens the system settings page for this app's details so access can be granted by hand; any
	 * failure, such as a missing activity, is only logged.
	 */
	protected void goToPermission() {
		try {
			Intent intent = new Intent();

			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("package:" + getActivity().getPackageName()));

			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivityForResult(intent, PERMISSION_REQ_CODE_UPLOAD_IMAGE);
		} catch (Exception e) {
			LogUtils.e(TAG, "goToPermission failed: " + e.getMessage());
		}
	}
}

/*
 * A vertical box inflated from its own layout that shows one tutorial step's title, description
 * and button text. setInfo fills the texts for a step. It also sets the next and skip clicks,
 * which go to a listener that decides what happens next.
 */
package com.talterio.android.hktvmall.ui.fragments.tutorial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.android.hktvmall.R;

/**
 * The tutorial's message box: the step's title, description and button text, with a button to go
 * on and a close icon to skip the tutorial.
 */
public class NewCustomerTutorialDialogView extends LinearLayout {

	/**
	 * The view never advances itself: the next click only reports the step position that setInfo
	 * last received.
	 */
	public interface OnButtonClickListener {
		void onNextButtonClicked(int current, int total);

		void onSkipButtonClicked();
	}

	private TextView mTitle;
	private TextView mDescription;
	private TextView mNextButton;
	private ImageView mSkipButton;

	/**
	 * Both constructors run init, so a view built in code and one inflated from XML get the same
	 * children.
	 */
	public NewCustomerTutorialDialogView(Context context) {
		super(context);
		init(context);
	}

	public NewCustomerTutorialDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Set before inflating, so the layout's children stack top to bottom.
		setOrientation(VERTICAL);
		// With attachToRoot true, inflate returns this view itself, so the lookups below search
		// the children just added.
		View view = LayoutInflater.from(context).inflate(R.layout.view_new_customer_tutorial_dialog, this, true);
		mTitle = view.findViewById(R.id.tvNewCustomerTutorialDialogTitle);
		mDescription = view.findViewById(R.id.tvNewCustomerTutorialDialogDescription);
		mNextButton = view.findViewById(R.id.tvNewCustomerTutorialDialogButton);
		mSkipButton = view.findViewById(R.id.ivNewCustomerTutorialDialogSkip);
	}

	/**
	 * Shows the step's texts; the buttons report the given step position to listener.
	 */
	public void setInfo(NewCustomerTutorialView.NewCustomerTutorialStep step, final int current, final int total, final OnButtonClickListener listener) {
		// A null step leaves the earlier texts and click listeners as they were.
		if (step == null) {
			return;
		}
		mTitle.setText(step.mTitle);
		mDescription.setText(step.mDescription);
		mNextButton.setText(step.mButtonText);
		// Each call replaces the click listeners, so a click reports the current and total values
		// from the latest setInfo call.
		mNextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener leaves both buttons doing nothing when clicked.
				if (listener != null) {
					listener.onNextButtonClicked(current, total);
				}
			}
		});
		mSkipButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSkipButtonClicked();
				}
			}
		});
	}
}

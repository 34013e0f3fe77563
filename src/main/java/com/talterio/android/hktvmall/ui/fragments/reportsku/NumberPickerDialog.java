/*
 * Shows an AlertDialog holding a NumberPicker for choosing a quantity, and reports the choice to a
 * callback only when the confirm button is pressed. The public constructor sets the title and
 * buttons from string resources, inflates the picker layout, and sets the picker's range and
 * starting value. The dialog listens to the picker itself, storing the latest old and new values,
 * which the positive button then passes to the callback. The range and value are saved into, and
 * restored from, the instance state bundle.
 */
package com.talterio.android.hktvmall.ui.fragments.reportsku;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.talterio.android.hktvmall.R;

public class NumberPickerDialog extends AlertDialog implements NumberPicker.OnValueChangeListener,
                                                               DialogInterface.OnClickListener {

   private final NumberPicker mNumberPicker;
   private final NumberPicker.OnValueChangeListener mCallback;

   /**
    * newVal starts at the initial value, so confirming without scrolling reports that value.
    * oldVal stays 0 until the picker first moves.
    */
   private int oldVal;
   private int newVal;

   /**
    * These are keys in the saved-state bundle, not text shown to the user.
    */
   private final String maxValue = "最大值";
   private final String minValue = "最小值";
   private final String currentValue = "当前值";


   /**
    * Takes a ready picker. It sets no title, buttons or picker listener.
    */
   protected NumberPickerDialog(Context context, NumberPicker numberPicker, NumberPicker.OnValueChangeListener callback) {

      super(context);
      mNumberPicker = numberPicker;
      mCallback = callback;
   }

   public NumberPickerDialog(Context context, NumberPicker.OnValueChangeListener callback, int maxValue, int minValue, int currentValue) {
      super(context, 0);

      mCallback = callback;

      setIcon(0);
      setTitle(context.getString(R.string.report_sku_select_quantity));


      Context dialogContext = getContext();

      String positiveButtonText = context.getString(R.string.report_sku_select_quantity_confirm);
      String negativeButtonText = context.getString(R.string.report_sku_select_quantity_cancel);


      setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, this);
      setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, this);


      LayoutInflater inflater = (LayoutInflater)dialogContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View root = inflater.inflate(R.layout.view_number_picker_dialog, null);
      setView(root);

      mNumberPicker = (NumberPicker)root.findViewById(R.id.numberPicker);
      // The range is set before the value, so setValue works against the range just given.
      mNumberPicker.setMaxValue(maxValue);
      mNumberPicker.setMinValue(minValue);
      mNumberPicker.setValue(currentValue);

      newVal = currentValue;

      mNumberPicker.setOnValueChangedListener(this);

   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Only the positive button reaches the callback. The negative button just lets the dialog
      // close.
      if (which == BUTTON_POSITIVE) {
         if (mCallback != null) {
            mCallback.onValueChange(mNumberPicker, oldVal, newVal);
         }
      }
   }

   /**
    * Restores the range before the value, then reads newVal back from the picker, so a restored
    * dialog reports what the picker shows.
    */
   @Override
   public void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);

      int maxValue = savedInstanceState.getInt(this.maxValue);
      int minValue = savedInstanceState.getInt(this.minValue);
      int currentValue = savedInstanceState.getInt(this.currentValue);

      mNumberPicker.setMaxValue(maxValue);
      mNumberPicker.setMinValue(minValue);
      mNumberPicker.setValue(currentValue);
      newVal = mNumberPicker.getValue();
   }

   /**
    * Adds the range and current value to the dialog's own saved state, under the three keys above.
    */
   @Override
   public Bundle onSaveInstanceState() {
      Bundle bundle = super.onSaveInstanceState();

      bundle.putInt(maxValue, mNumberPicker.getMaxValue());
      bundle.putInt(minValue, mNumberPicker.getMinValue());
      bundle.putInt(currentValue, mNumberPicker.getValue());

      return bundle;
   }

   /**
    * Keeps the values so they can be sent on later at confirm time, not on every scroll.
    */
   @Override
   public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
      this.oldVal = oldVal;
      this.newVal = newVal;
   }

   /**
    * Also sets newVal, so a value set in code is reported on confirm even if the picker never
    * fires. Returns this so calls can be chained.
    */
   public NumberPickerDialog setCurrentValue(int currentValue) {
      mNumberPicker.setValue(currentValue);
      this.newVal = currentValue;
      return this;
   }
}

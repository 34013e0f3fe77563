package com.talterio.android.hktvmall.bg.occ.model.threedigitcode;

import com.talterio.android.hktvlib.bg.objects.occ.DeliveryRemarkInfo;

/**
 * A remark option that can be selected and that carries a DeliveryRemarkOptionType.
 */
interface DeliveryRemarkOptionDto {
	public abstract boolean getSelected();
	public abstract void setSelected(boolean selected);
	
	/**
	 * @param type the optionType to set
	 */
	public abstract void setOptionType(
			DeliveryRemarkInfo.DeliveryRemarkOptionType type);
	/**
	 * @return the optionType
	 */
	public abstract DeliveryRemarkInfo.DeliveryRemarkOptionType getOptionType();

}

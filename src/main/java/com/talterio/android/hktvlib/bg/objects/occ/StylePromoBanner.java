/*
 * Banner data that also acts as a GaPromoObject, deriving its tracking name, URL and position
 * suffix from its own fields. The four @Expose fields are otherwise read and written through plain
 * accessors.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.GaPromoObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ZoneNameWrapper;

import com.google.gson.annotations.Expose;

@SuppressWarnings("serial")
public class StylePromoBanner implements GaPromoObject {

	@Expose
	private String clickThroughUrl;
	@Expose
	private ImageComponent image;
	@Expose
	private String name;
	@Expose
	private String mabsRefId;

	/**
	 * Returns "" rather than throwing when no image is set. An image with a null url still returns
	 * null.
	 */
	public String getUrl() {
		return image != null ? image.url : "";
	}

	public String getCreativePrefix() {
		return "";
	}

	public String getPositionSuffix(int position) {
		return String.valueOf(position);
	}

	/**
	 * zoneName is ignored. The name falls back to the image alt text and then to an empty string,
	 * skipping null or empty values; for example, a name of "" with alt text "Sale" returns
	 * "Sale".
	 */
	public String getName(ZoneNameWrapper zoneName) {
		if (name != null && !name.isEmpty()) {
			return name;
		} else if (image != null && image.altText != null && !image.altText.isEmpty()) {
			return image.altText;
		} else {
			return "";
		}
	}

	/**
	 * Unlike the one-argument overload, this returns the raw field, which may be null.
	 */
	public String getName() {
		return name;
	}


	public String getClickThroughUrl() {
		return clickThroughUrl;
	}

	public void setClickThroughUrl(String clickThroughUrl) {
		this.clickThroughUrl = clickThroughUrl;
	}

	public ImageComponent getImage() {
		return image;
	}

	public void setImage(ImageComponent image) {
		this.image = image;
	}

	public String getMabsRefId() {
		return mabsRefId;
	}

	public void setMabsRefId(String mabsRefId) {
		this.mabsRefId = mabsRefId;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("StylePromoBanner{");
		sb.append("clickThroughUrl='").append(clickThroughUrl).append('\'');
		sb.append(", image=").append(image);
		sb.append(", name='").append(name).append('\'');
		sb.append(", mabsRefId=").append(mabsRefId);
		sb.append('}');
		return sb.toString();
	}

}

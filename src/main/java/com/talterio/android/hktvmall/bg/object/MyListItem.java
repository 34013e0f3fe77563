/*
 * View holder for a list card that shows a title with a count, up to four product thumbnails and
 * an optional edit icon. MyListItem_ViewBinding fills its view fields. setupView must then run
 * before setProduct or setImages, because it builds the four-slot image list they index. setupView
 * also shows the title with a zero count, and setProduct stores the products and refreshes all
 * four slots.
 */
package com.talterio.android.hktvmall.bg.object;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MyListItem{

    @BindView(R.id.ivMyListItem1a)
    SimpleDraweeView iv1a;
    @BindView(R.id.ivMyListItem1b)
    SimpleDraweeView iv1b;
    @BindView(R.id.ivMyListItem2a)
    SimpleDraweeView iv2a;
    @BindView(R.id.ivMyListItem2b)
    SimpleDraweeView iv2b;
    @BindView(R.id.tvMyListItemTitle)
    TextView tvTitle;
    @BindView(R.id.ivMyListItemEdit)
    ImageView ivEdit;
    @BindColor(R.color.shared_list_mylist_img_default_bg)
    int ivDefaultBackgroundColor;

    List<OCCProduct> productList;
    /**
     * Slot order is iv1a, iv1b, iv2a, iv2b, so product index i is drawn in slot i.
     */
    List<SimpleDraweeView> ivList;

    String title;

    public void setEditable(boolean bool){
        if(bool)
            ivEdit.setVisibility(View.VISIBLE);
        else
            ivEdit.setVisibility(View.GONE);
    }

    public void setImages(){
        // Walks exactly four slots. Slot i shows product i when one exists, and slots past the
        // product count show the default colour, as do all slots when productList is null.
        // Example: 2 products fill iv1a and iv1b, while iv2a and iv2b show the default.
        for(int i=0;i<4;i++){
            SimpleDraweeView iv = ivList.get(i);
            if(productList!=null && i<productList.size()){
                String url = OCCUtils.getImageLink(productList.get(i).getDefaultProductImage());
                // A product with an empty image link leaves its slot showing whatever image it had
                // before.
                if(!TextUtils.isEmpty(url) && iv!=null){
                    LogUtils.d("MyListItem","image url: " + productList.get(i).getDefaultThumbnailImage());
                    HKTVImageUtils.loadImage(url, iv, R.color.shared_list_mylist_img_default_bg, R.color.shared_list_mylist_img_default_bg, false);
                }

            } else {
                iv.setActualImageResource(R.color.shared_list_mylist_img_default_bg);
            }
        }
    }

    public void setProduct(List<OCCProduct> products){
        productList = products;
        setImages();
    }

    /**
     * Appends the count to the stored title, and an empty qty leaves the text as it was. Example:
     * title "Fav" and qty "3" gives "Fav (3)".
     */
    public void setQTY(String qty){
        if(!TextUtils.isEmpty(qty)){
            tvTitle.setText(title + " (" + qty + ")");
        }
    }

    /**
     * Stores the title even when it is empty, but updates the text only for a non-empty title,
     * showing a count of zero until setQTY runs.
     */
    public void setTitle(String title){
        this.title = title;
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(this.title + " (0)");
        }
    }

    /**
     * bool controls the edit icon, and the final setProduct(null) resets all four slots to the
     * default colour.
     */
    public void setupView(String title, boolean bool){

        ivList = new ArrayList<>();
        ivList.add(iv1a);
        ivList.add(iv1b);
        ivList.add(iv2a);
        ivList.add(iv2b);
        setTitle(title);
        setEditable(bool);
        setProduct(null);
    }
}

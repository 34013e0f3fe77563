/*
 * Turns review JSON into ProductReview objects, and wraps one review with its product and rating
 * summary in a ProductReviewCollection. parseProductReviewCollection delegates the nested product
 * to ProductParser.parse and the nested review to parseProductReview, then copies the average
 * rating and the review count.
 */
package com.talterio.android.hktvlib.bg.parser.occ.shared;

import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class ProductReviewParser {

    /**
     * images and reviewReplies must be present as arrays, since both loops call length() on them
     * with no null check. A null principal is allowed and only leaves the principal fields unset.
     */
    public static ProductReview parseProductReview(IndiaJSONObject object) {

        IndiaJSONObject principal = object.getJSONObject("principal");
        IndiaJSONArray images = object.getJSONArray("images");
        IndiaJSONArray replies = object.getJSONArray("reviewReplies");

        ProductReview productReview = new ProductReview();
        productReview.headline = object.getString("headline");
        productReview.alias = object.getString("alias");
        productReview.productCode = object.getString("productCode");
        productReview.date = object.getString("date");
        productReview.hideUserInfo = object.optBoolean("hideUserInfo");
        productReview.aliasGender = object.getString("aliasGender");
        productReview.approvalStatus = object.getString("approvalStatus");
        productReview.rating = object.getInt("rating");
        productReview.comment = object.getString("comment");
        productReview.productName = object.getString("productName");
        // String.valueOf accepts any value type, so a numeric pk such as 123 becomes "123", and a
        // null value becomes the text "null".
        productReview.pk = String.valueOf(object.get("pk"));

        if (principal != null) {
            productReview.principalName = principal.getString("name");
            productReview.principalEmail = principal.getString("uid");
            productReview.principalMemberShipLevel = principal.getString("memberShipLevel");
            productReview.principalUserId = principal.getString("userId");
        }

        // Keeps only each image's imageUrl, in array order; an empty images array gives an empty
        // list, not null.
        List<String> imageList = new ArrayList<>();
        for (int i = 0; i < images.length(); i++) {
            String imageUrl = images.getJSONObject(i).getString("imageUrl");
            imageList.add(imageUrl);
        }
        productReview.images = imageList;

        List<ProductReview.Reply> replyList = new ArrayList<>();
        for (int i = 0; i < replies.length(); i++) {
            IndiaJSONObject jsonObject = replies.getJSONObject(i);
            ProductReview.Reply reply = new ProductReview.Reply();
            reply.headline = jsonObject.getString("headline");
            reply.comment = jsonObject.getString("comment");
            // The reply date comes from modifiedTime, whereas the review itself uses the date key.
            reply.date = jsonObject.getString("modifiedTime");
            replyList.add(reply);
        }
        productReview.replies = replyList;

        return productReview;
    }

    public static ProductReviewCollection parseProductReviewCollection(IndiaJSONObject object) {

        ProductReviewCollection productReviewCollection = new ProductReviewCollection();
        productReviewCollection.product = ProductParser.parse(object.getJSONObject("product"));
        productReviewCollection.averageRate = object.getDouble("averageRate");
        productReviewCollection.reviewCount = object.getInt("reviewCount");
        // Exactly one review is parsed from a single review object, not from an array.
        productReviewCollection.review = parseProductReview(object.getJSONObject("review"));

        return productReviewCollection;
    }


}

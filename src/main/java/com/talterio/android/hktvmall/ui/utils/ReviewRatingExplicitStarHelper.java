/*
 * Sets five star ImageViews to drawables that show a decimal rating: whole stars filled, one star
 * partly filled by the fractional part and the rest empty. Each method splits the rating into a
 * whole count and a fraction from 0 to 10, then picks a drawable for each star from a
 * DrawableHelper getter chosen by size and colour. The mid and small variants take the split from
 * a one-decimal string, while the two extra large ones round the tenths. The borderless one also
 * groups the fraction into a few fill steps.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.content.Context;
import android.widget.ImageView;

public class ReviewRatingExplicitStarHelper {

    /**
     * Draw star for explicit stars like, 3.5 stars; 4.6 stars
     *
     * @param rate double decimal number
     */
    public static void drawMidStar(Context context, double rate, ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5) {
        int fullStars = 0;
        boolean containHalf = false;
        int quota = 0;
        try {
            // Rounding to one decimal first means the string, not the raw value, decides both
            // parts. 3.46 formats as 3.5, giving 3 full stars and a fraction of 5, while 3.96
            // formats as 4.0, giving 4 full stars and no partial star.
            String rateTemp = String.format("%.1f", rate);
            // This value is kept only if the parsing below fails; otherwise the value taken from
            // the string replaces it.
            fullStars = (int) Math.floor(rate);
            quota = Integer.parseInt(rateTemp.substring(rateTemp.indexOf(".") + 1));
            fullStars = Integer.parseInt(rateTemp.substring(0, rateTemp.indexOf(".")));
            containHalf = quota > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView[] starArray = {
                star1, star2, star3, star4, star5
        };

        // A star gets level 10 if it comes before the whole count, the fraction level if it is the
        // next one, and 0 otherwise. With 3 and 5 the stars read 10, 10, 10, 5, 0.
        for (int c = 0; c < 5; c++) {
            starArray[c].setImageResource(c < fullStars ? DrawableHelper.getReviewRatingStarMid(context, 10) :
                    ((fullStars == c && containHalf) ? DrawableHelper.getReviewRatingStarMid(context, quota) : DrawableHelper.getReviewRatingStarMid(context, 0)));
        }
    }

    /**
     * Draw star for explicit stars like, 3.5 stars; 4.6 stars
     *
     * @param rate double decimal number
     */
    public static void drawSmallStar(Context context, double rate, boolean isBlack, ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5) {
        int fullStars = 0;
        boolean containHalf = false;
        int quota = 0;
        try {
            String rateTemp = String.format("%.1f", rate);
            fullStars = (int) Math.floor(rate);
            quota = Integer.parseInt(rateTemp.substring(rateTemp.indexOf(".") + 1));
            fullStars = Integer.parseInt(rateTemp.substring(0, rateTemp.indexOf(".")));
            containHalf = quota > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView[] starArray = {
                star1, star2, star3, star4, star5
        };

        for (int c = 0; c < 5; c++) {
            starArray[c].setImageResource(c < fullStars ? (isBlack ? DrawableHelper.getReviewRatingStarSmallBlack(context, 10) : DrawableHelper.getReviewRatingStarSmall(context, 10)) :
                    ((fullStars == c && containHalf) ? (isBlack ? DrawableHelper.getReviewRatingStarSmallBlack(context, quota) : DrawableHelper.getReviewRatingStarSmall(context, quota)) :
                            (isBlack ? DrawableHelper.getReviewRatingStarSmallBlack(context, 0) : DrawableHelper.getReviewRatingStarSmall(context, 0))));
        }
    }

    /**
     * Draw star for explicit stars like, 3.5 stars; 4.6 stars
     *
     * @param rate double decimal number
     */
    public static void drawXLargeStar(Context context, double rate, ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5) {
        int fullStars = 0;
        boolean containHalf = false;
        int quota = 0;
        try {
            fullStars = (int) Math.floor(rate);
            double quotaPercentage = (10 * (rate - fullStars));
            // Rounds the tenths: 3.96 gives 9.6, which rounds to 10. With 3 full stars, the fourth
            // star then gets level 10 rather than the count moving up to 4.
            quota = (int) Math.round(quotaPercentage);
            containHalf = quota > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView[] starArray = {
                star1, star2, star3, star4, star5
        };

        for (int c = 0; c < 5; c++) {
            starArray[c].setImageResource(c < fullStars ? DrawableHelper.getReviewRatingStarLarge(context, 10) :
                    ((fullStars == c && containHalf) ? DrawableHelper.getReviewRatingStarLarge(context, quota) : DrawableHelper.getReviewRatingStarLarge(context, 0)));
        }
    }

    public static void drawXLargeStarWithoutBorder(Context context, double rate, ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5) {
        int fullStars = 0;
        boolean containHalf = false;
        float quota = 0;
        try {
            fullStars = (int) Math.floor(rate);
            double quotaPercentage = (10 * (rate - fullStars));
            quota = (float) Math.round(quotaPercentage);
            containHalf = quota > 0;

        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView[] starArray = {
                star1, star2, star3, star4, star5
        };

        // Full stars use step SLAB_LIMIT + 1 = 4. A partial star maps fractions 1 to 3 to step 1,
        // 4 to 6 to step 2, 7 to 9 to step 3 and 10 to step 4, so 2.5 shows two full stars and a
        // third at step 2.
        final int SLAB_LIMIT=3;
        for (int c = 0; c < 5; c++) {
            starArray[c].setImageResource(
                    c < fullStars ?
                            DrawableHelper.getReviewRatingStarLargeWithoutBorder(context, SLAB_LIMIT + 1) :
                            ((fullStars == c && containHalf) ?
                                    (quota < 1 ? DrawableHelper.getReviewRatingStarLargeWithoutBorder(context, 0) :
                                            quota < 4 ? DrawableHelper.getReviewRatingStarLargeWithoutBorder(context, 1) :
                                                    quota < 7 ? DrawableHelper.getReviewRatingStarLargeWithoutBorder(context, 2) :
                                                            quota < 10 ? DrawableHelper.getReviewRatingStarLargeWithoutBorder(context, 3) : DrawableHelper.getReviewRatingStarLargeWithoutBorder(context, SLAB_LIMIT + 1)
                                    )
                                    : DrawableHelper.getReviewRatingStarLargeWithoutBorder(context, 0))
            );
        }
    }

}

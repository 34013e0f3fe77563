/*
 * Lists other questions with their answers, each drawn in a ProductQNAView on a rounded white
 * background that shows only the total-useful stage and a view-all-answers link. resetDataList and
 * setDataList both replace what is shown, and setUserReactions copies like, hide and blocked flags
 * onto the top-level items. setAnswerIdMap builds a map from answer id to question position.
 * setUserReactionsForSubAnswer reads that map to hide the first answer of a question, so the map
 * must be filled before that call.
 */
package com.talterio.android.hktvmall.ui.adapters.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.CommunityUserStruct;
import com.talterio.android.hktvlib.bg.objects.community.DataItem;
import com.talterio.android.hktvlib.bg.objects.community.UserReaction;
import com.talterio.android.hktvlib.bg.objects.community.UserReactionsResponse;
import com.talterio.android.hktvlib.bg.objects.recommendations.KOCRecommendationData;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductQNAView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductQNAOtherAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ProductQNAOtherAnswerAdapter";
    /**
     * Null until data arrives; getItemCount treats null as empty.
     */
    private List<DataItem> dataList;

    private ProductQNAView.OnQNAViewClickListener mQNAViewClickListener;
    /**
     * Maps an answer id to the position in dataList of the question that holds it. It is null
     * until setAnswerIdMap first runs, and nothing in this class removes entries.
     */
    private HashMap<String, Integer> answerIdMap;

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ProductQNAViewHolder)) {
            return;
        }
        ((ProductQNAViewHolder) holder).setData(dataList, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_product_qna_other_question_cell, parent, false);
        ProductQNAViewHolder vh = new ProductQNAViewHolder(view,mQNAViewClickListener);

        vh.pqnavView = (ProductQNAView) view.findViewById(R.id.pqnavView);

        return vh;
    }

    public void setQNAViewClickListener(ProductQNAView.OnQNAViewClickListener listener) {
        mQNAViewClickListener = listener;
    }

    /**
     * Adopts the caller's list object as is; null empties the adapter.
     */
    public void resetDataList(List<DataItem> dataItems) {
        dataList = dataItems;
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents of the list in place. On the first call, position is 0 and every item
     * is reported as inserted. On later calls, position equals the new size, so the whole data
     * set is reported as changed.
     */
    public void setDataList(List<DataItem> dataItems) {
        if (dataItems == null) {
            return;
        }
        int position = 0;

        if(dataList != null){
            position = dataItems.size();
        }

        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            // Clearing keeps the same list object, so a list that resetDataList adopted earlier is
            // also emptied and refilled for the caller.
            dataList.clear();
        }

        dataList.addAll(dataItems);
        if (position < dataItems.size()) {
            notifyItemRangeInserted(position, dataItems.size() - position);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Merges idMap into the stored map, creating the map on first use. A key already present takes
     * the new position, and null is ignored.
     */
    public void setAnswerIdMap(HashMap<String, Integer> idMap){
        if(idMap == null){
            return;
        }
        if(answerIdMap == null){
            answerIdMap = new HashMap<>();
        }
        answerIdMap.putAll(idMap);
    }



    public static class ProductQNAViewHolder extends RecyclerView.ViewHolder {

        private DataItem data;
        private int position;


        public Context context;
        public ProductQNAView pqnavView;
        private ProductQNAView.OnQNAViewClickListener listener;

        public ProductQNAViewHolder(View itemView, ProductQNAView.OnQNAViewClickListener listener) {

            super(itemView);
            context = itemView.getContext();
            this.listener = listener;
        }

        /**
         * Reloads the rounded background drawable with no theme on each bind. The view is then set
         * to hide the question user info, show the answer together with its question, and offer
         * the view-all-answers link.
         */
        public void setData(List<DataItem> dataList, int position) {
            data = dataList.get(position);
            this.position = position;

            Drawable bgDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_qna_round_white_button, null);
            pqnavView.setBackground(bgDrawable);

            pqnavView.setShowQuestionUserInfo(false);
            pqnavView.setHideAnswer(false);
            pqnavView.setOnlyShowAnswer(false);
            pqnavView.setOnAnswerPageOtherQNA(true);
            pqnavView.setShowViewAllAnswer(true);
            pqnavView.setDisplayAllQAContent(true);

            // Only the total-useful count is offered on the right, whoever wrote the item.
            pqnavView.setRightFunctionStage(ProductQNAView.TYPE_ONLY_SHOW_TOTAL_USEFUL);
            pqnavView.setQnaViewClickListener(listener);
            pqnavView.setData(data);
        }

        /**
         * Callback contract for product clicks and impressions, creating an add-to-cart helper per
         * product, post clicks, and a next action carrying a redirect URL.
         */
        public interface kocRecommendationsListener {
            void onProductClicked(String url, OCCProduct entry, int id);

            void onProductImpression(String content, OCCProduct occProduct, int iii);

            AddCartButtonHelper onCreateAddToCartHelper(String code, OCCProduct id, int i);

            void onPostClicked(KOCRecommendationData.KOCRecommendationDataBean.PostContent content);

            void onNextClicked(String redirectUrl,OCCProduct occ);
        }

    }

    /* User Reaction to List */
    @SuppressLint("NotifyDataSetChanged")
    public void setUserReactions(UserReactionsResponse userReactionsResponse) {
        // Copies the user's reactions onto the top-level items. LIKE and HIDE reactions are
        // indexed by source id, compared case-insensitively, with a later duplicate replacing an
        // earlier one; items with no matching reaction keep their flags.
        if(dataList == null){
            return;
        }
        if(userReactionsResponse == null || userReactionsResponse.getData() == null){
            return;
        }
        HashMap<String, UserReaction> idToLikeReactionMap = new HashMap<>();
        HashMap<String, UserReaction> idToBlockedReactionMap = new HashMap<>();

        if(userReactionsResponse.getData().getReactions() != null && !userReactionsResponse.getData().getReactions().isEmpty()){
            for(UserReaction reaction : userReactionsResponse.getData().getReactions()){
                if(reaction.getSourceId() != null){
                    if(reaction.getReaction().equalsIgnoreCase("LIKE")){
                        idToLikeReactionMap.put(reaction.getSourceId(),reaction);
                    }

                    if(reaction.getReaction().equalsIgnoreCase("HIDE")){
                        idToBlockedReactionMap.put(reaction.getSourceId(), reaction);
                    }
                }
            }
        }

        // Blocked is taken from the response's user, so it is written to every item that has an
        // id, with or without a reaction.
        CommunityUserStruct user = userReactionsResponse.getData().getUser();
        for(DataItem dataItem : dataList){
            if(dataItem.getId() != null){
                UserReaction likeReaction = idToLikeReactionMap.get(dataItem.getId());
                UserReaction hiddenReaction = idToBlockedReactionMap.get(dataItem.getId());
                if(likeReaction != null){
                    dataItem.setReviewLiked(likeReaction.isActive());
                }
                if(hiddenReaction != null){
                    dataItem.setHiddenUGC(hiddenReaction.isActive());
                }
                if(user != null){
                    dataItem.setBlocked(user.getBlocked());
                }
            }
        }
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setUserReactionsForSubAnswer(UserReactionsResponse userReactionsResponse) {
        // Uses only HIDE reactions and applies them to the first answer of the question found
        // through answerIdMap. setAnswerIdMap must have run, each mapped position must exist in
        // dataList, and its question must have at least one answer. Example: with "a7" mapped to
        // 2, an active HIDE for "a7" sets hidden on answer 0 of item 2; ids missing from the map
        // are skipped.
        if(dataList == null){
            return;
        }
        if(userReactionsResponse == null || userReactionsResponse.getData() == null){
            return;
        }

        if(userReactionsResponse.getData().getReactions() != null && !userReactionsResponse.getData().getReactions().isEmpty()){
            for(UserReaction reaction : userReactionsResponse.getData().getReactions()){
                if(reaction.getSourceId() != null){
                    if(reaction.getReaction().equalsIgnoreCase("HIDE")){
                        if(answerIdMap.containsKey(reaction.getSourceId())){
                            int answerItemPosition = answerIdMap.get(reaction.getSourceId());
                            dataList.get(answerItemPosition).getAnswers().get(0).setHiddenUGC(reaction.isActive());
                        }
                    }
                }
            }
            // The refresh runs only when the response holds at least one reaction; an empty or
            // null reaction list leaves the rows as they are.
            notifyDataSetChanged();
        }
    }
}

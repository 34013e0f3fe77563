/*
 * Lists questions, each drawn in a ProductQNAView with the total-useful stage, a view-all-answers
 * link and no bottom date, plus a spacer shown only under the last row. setDataList appends,
 * resetDataList replaces, and insertData adds one new question owned by the signed-in user read
 * from TokenUtils. setUserReactions and setUserReactionsForSubAnswer later patch flags. The second
 * of these works through the answer-id-to-position map that setAnswerIdMap fills.
 */
package com.talterio.android.hktvmall.ui.adapters.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.community.CommunityUserStruct;
import com.talterio.android.hktvlib.bg.objects.community.DataItem;
import com.talterio.android.hktvlib.bg.objects.community.UserReaction;
import com.talterio.android.hktvlib.bg.objects.community.UserReactionsResponse;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductQNAView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductQNAQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ProductQNAQuestionAdapter";
    /**
     * Null until data arrives; getItemCount treats null as empty.
     */
    private List<DataItem> dataList;

    private ProductQNAView.OnQNAViewClickListener mQNAViewClickListener;
    /**
     * Maps an answer id to the position of its question in dataList; entries are only ever added,
     * by setAnswerIdMap.
     */
    private HashMap<String, Integer> answerIdMap;


    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Builds a question from the reply text and id and inserts it at position. A user whose key is
     * the token package's mall user id, as a string, is attached only when a token package exists;
     * otherwise the item has no user.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void insertData(String reply, String ugcId, int position){
        DataItem qna = new DataItem();
        qna.setContent(reply);
        qna.setId(ugcId);
        TokenUtils.OCCTokenPackage occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
        if (occTokenPackage != null) {
            CommunityUserStruct user = new CommunityUserStruct();
            if(!TextUtils.isEmpty(String.valueOf(occTokenPackage.getOCCMallUId()))){
                user.setUserPk(String.valueOf(occTokenPackage.getOCCMallUId()));
                qna.setUser(user);
            }
        }

        if(dataList == null){
            dataList = new ArrayList<>();
            dataList.add(qna);
            // With a null list, position is ignored and the item becomes row 0.
            notifyItemInserted(dataList.size() -1);
        }else{
            dataList.add(position, qna);
            // position must lie between 0 and the current size; only that row is reported
            // inserted, so the other rows are not rebound.
            notifyItemInserted(position);
        }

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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_product_question_qna_cell, parent, false);
        ProductQNAViewHolder vh = new ProductQNAViewHolder(view,mQNAViewClickListener);

        vh.pqnavView = (ProductQNAView) view.findViewById(R.id.pqnavView);
        // The layout must hold both a ProductQNAView under pqnavView and a view under viewBottom,
        // since setData uses both.
        vh.viewBottom = view.findViewById(R.id.viewBottom);

        return vh;
    }

    public void setQNAViewClickListener(ProductQNAView.OnQNAViewClickListener listener) {
        mQNAViewClickListener = listener;
    }

    public void resetDataList(List<DataItem> dataItems) {
        dataList = dataItems;
        notifyDataSetChanged();
    }

    /**
     * Appends the new items and refreshes all rows, which also moves the bottom spacer to the new
     * last row; null is ignored.
     */
    public void setDataList(List<DataItem> dataItems) {
        if (dataItems == null) {
            return;
        }

        if(dataList != null){
            dataList.size();
        }

        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        dataList.addAll(dataItems);
        notifyDataSetChanged();
    }

    /**
     * Merges idMap into the stored map, creating the map on first use. Existing keys take the new
     * position, and null is ignored.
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
        public View viewBottom;
        private ProductQNAView.OnQNAViewClickListener listener;

        public ProductQNAViewHolder(View itemView, ProductQNAView.OnQNAViewClickListener listener) {
            super(itemView);
            context = itemView.getContext();
            this.listener = listener;
        }

        /**
         * Configures the view for the question page and binds the item. The whole setup sits in a
         * try block, so an exception from any step is logged through LogUtils.d. The row then
         * keeps whatever was set before that step instead of crashing the list.
         */
        public void setData(List<DataItem> dataList, int position) {
            data = dataList.get(position);
            this.position = position;

            try {
                pqnavView.setHideAnswer(false);
                pqnavView.setOnAnswerPageAnswer(true);
                pqnavView.setShowViewAllAnswer(true);
                pqnavView.setShowBottomDate(false);

                pqnavView.setRightFunctionStage(ProductQNAView.TYPE_ONLY_SHOW_TOTAL_USEFUL);
                pqnavView.setQnaViewClickListener(listener);
                pqnavView.setData(data);
                // Example: with 5 questions, only position 4 shows the spacer; rows 0 to 3 hide it
                // as GONE and take no space.
                if(position + 1 == dataList.size()){
                    viewBottom.setVisibility(View.VISIBLE);
                } else {
                    viewBottom.setVisibility(View.GONE);
                }
            }catch (Exception e){
                LogUtils.d(TAG, e.toString());
            }

        }
    }

    /* User Reaction to List */
    @SuppressLint("NotifyDataSetChanged")
    public void setUserReactions(UserReactionsResponse userReactionsResponse) {
        // LIKE and HIDE reactions are indexed by source id, compared case-insensitively, and a
        // repeated id keeps the later reaction. Each question with a match gets its liked or
        // hidden flag from that reaction's active state; the others keep their flags.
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

        // Blocked is read from the response's user, so all questions with an id receive the same
        // value.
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
        // Applies only HIDE reactions, each to answer 0 of the question whose position answerIdMap
        // gives for the reaction's source id. setAnswerIdMap must have run first, and every mapped
        // position must be valid with at least one answer. Reactions for ids not in the map are
        // skipped.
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
            // No refresh happens when the reaction list is null or empty.
            notifyDataSetChanged();
        }
    }
}

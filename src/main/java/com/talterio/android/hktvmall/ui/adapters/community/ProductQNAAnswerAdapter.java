/*
 * Shows answers in a RecyclerView, binding each item into the ProductQNAView of its cell.
 * resetDataList replaces the list, setDataList extends it, and insertData adds one locally built
 * answer. setUserReactions and updateLike later change flags on items already present and refresh
 * rows. Listeners and the fragment manager are copied into each holder when it is created, so they
 * must be set first; the customer key is read again on every bind.
 */
package com.talterio.android.hktvmall.ui.adapters.community;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.community.CommunityUserStruct;
import com.talterio.android.hktvlib.bg.objects.community.DataItem;
import com.talterio.android.hktvlib.bg.objects.community.UserReaction;
import com.talterio.android.hktvlib.bg.objects.community.UserReactionsResponse;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnLikeReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductQNAView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductQNAAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ProductQNAAnswerAdapter";
    /**
     * Null until data arrives; getItemCount reports 0 for null.
     */
    private List<DataItem> dataList;

    /**
     * Key of the signed-in customer. Answers whose user key equals it get the right-side stage
     * without the report option, and insertData stamps this key on the answers it builds.
     */
    private String mCustomerPk = "";
    /**
     * These three values are handed to each holder when it is created, so a later change does not
     * reach holders that already exist.
     */
    private ProductQNAView.OnQNAViewClickListener mQNAViewClickListener;
    protected FragmentManager mFragmentManager;
    protected OnLikeReviewClickListener mOnLikeReviewClickListener;

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Builds an answer owned by the current customer key and puts it at index. With a null list,
     * index is ignored and the answer becomes row 0; otherwise index must lie between 0 and the
     * current size, or ArrayList.add throws IndexOutOfBoundsException.
     */
    public void insertData(String userName, String reply, String ugcId, String createdAt, int index){
        DataItem qna = new DataItem();
        qna.setContent(reply);
        qna.setId(ugcId);
        CommunityUserStruct user = new CommunityUserStruct();
        user.setUserPk(mCustomerPk);
        user.setName(userName);
        qna.setUser(user);
        qna.setDate(createdAt);
        if(dataList == null){
            dataList = new ArrayList<>();
            dataList.add(qna);
        }else{
            dataList.add(index, qna);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ProductQNAViewHolder)) {
            return;
        }
        ((ProductQNAViewHolder) holder).setData(dataList, position, mCustomerPk);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_product_qna_answer_cell, parent, false);
        ProductQNAViewHolder vh = new ProductQNAViewHolder(view,mQNAViewClickListener,mOnLikeReviewClickListener,mFragmentManager);

        // The ProductQNAView is looked up once per holder and reused on every bind, so the layout
        // must hold a ProductQNAView under this id.
        vh.pqnavView = (ProductQNAView) view.findViewById(R.id.pqnavView);

        return vh;
    }

    public void setQNAViewClickListener(ProductQNAView.OnQNAViewClickListener listener) {
        mQNAViewClickListener = listener;
    }

    public void setOnLikeReviewClickListener(OnLikeReviewClickListener listener){
        mOnLikeReviewClickListener = listener;
    }

    public void setFragmentManager(FragmentManager fManager){
        mFragmentManager = fManager;
    }

    /**
     * Adopts the caller's list object without copying it, so later appends through setDataList or
     * insertData change that same list; null empties the adapter.
     */
    public void resetDataList(List<DataItem> dataItems) {
        dataList = dataItems;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and reports only the new rows. Example: with 3 items and 2 new
     * ones, startPos is 3 and rows 3 and 4 are reported inserted. An empty input leaves the size
     * at startPos, so nothing is notified, and null input is ignored.
     */
    public void setDataList(List<DataItem> dataItems) {
        if (dataItems == null) {
            return;
        }
        int startPos = dataList != null ? dataList.size() : 0;
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.addAll(dataItems);
        if (startPos < dataList.size()) {
            notifyItemRangeInserted(startPos, dataList.size() - startPos);
        }
    }

    public void setCustomerPk(String customerPk) {
        mCustomerPk = customerPk;
    }




    public static class ProductQNAViewHolder extends RecyclerView.ViewHolder {

        private DataItem data;

        private OnLikeReviewClickListener onLikeClickListener;

        public Context context;
        public ProductQNAView pqnavView;
        private ProductQNAView.OnQNAViewClickListener listener;

        private FragmentManager mFragmentManager;

        public ProductQNAViewHolder(View itemView, ProductQNAView.OnQNAViewClickListener listener,
                                    OnLikeReviewClickListener onLikeClickListener,FragmentManager mFragmentManager) {
            super(itemView);
            context = itemView.getContext();
            this.listener = listener;
            this.onLikeClickListener = onLikeClickListener;
            this.mFragmentManager = mFragmentManager;
        }

        /**
         * Sets the view to show one answer with its question's user info, bottom date and full
         * content and no view-all link, then picks the right-side stage.
         */
        public void setData(List<DataItem> dataList, int position, String currentUserPk) {
            data = dataList.get(position);
            pqnavView.setShowQuestionUserInfo(true);
            pqnavView.setHideAnswer(false);
            pqnavView.setOnAnswerPageAnswer(true);
            pqnavView.setShowViewAllAnswer(false);
            pqnavView.setShowBottomDate(true);
            pqnavView.setOnlyShowAnswer(true);
            pqnavView.setDisplayAllQAContent(true);
            pqnavView.setFragmentManager(mFragmentManager);

            // Own answers get the stage without the report option. Example: with currentUserPk "A"
            // and an answer by user "A", the role switch is never reached; any null in this chain
            // falls through to the role check.
            if (currentUserPk != null && data.getUser() != null && data.getUser().getUserPk() != null && currentUserPk.equals(data.getUser().getUserPk())) {
                pqnavView.setRightFunctionStage(ProductQNAView.TYPE_SHOW_ANSWER_PAGE_ANS_WITHOUT_REPORT);
            } else{
                // CUSTOMER, any unlisted role, and a missing user or role get the stage with
                // report; MERCHANT and the other named role get it without.
                if(data.getUser() != null && data.getUser().getRole() != null){
                    switch (data.getUser().getRole()) {
                        case CUSTOMER:
                            pqnavView.setRightFunctionStage(ProductQNAView.TYPE_SHOW_ANSWER_PAGE_ANS);
                            break;
                        case HKTVMALL:
                        case MERCHANT:
                            pqnavView.setRightFunctionStage(ProductQNAView.TYPE_SHOW_ANSWER_PAGE_ANS_WITHOUT_REPORT);
                            break;
                        default:
                            pqnavView.setRightFunctionStage(ProductQNAView.TYPE_SHOW_ANSWER_PAGE_ANS);
                            break;
                    }
                }else{
                    pqnavView.setRightFunctionStage(ProductQNAView.TYPE_SHOW_ANSWER_PAGE_ANS);
                }
            }
            pqnavView.setQnaViewClickListener(listener);
            pqnavView.setPrrvLikeAction(true,data.getId(),"ANSWER",onLikeClickListener);
            pqnavView.setData(data);

        }
    }

    /* User Reaction to List */
    @SuppressLint("NotifyDataSetChanged")
    public void setUserReactions(UserReactionsResponse userReactionsResponse) {
        // Copies the user's reactions onto the loaded answers. Reactions are indexed by source id
        // into LIKE and HIDE maps, compared case-insensitively, and when one id repeats within a
        // type the later reaction wins. Items without a match keep their current flags.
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

        // Blocked comes from the response's user rather than from a reaction, so every item with
        // an id gets the same value, whether it was reacted to or not.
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

    /* Update Like */
    @SuppressLint("NotifyDataSetChanged")
    public void updateLike(boolean isActive, String sourceId, int likeCount){
        // Applies a like change made elsewhere: the liked flag is set and, when statistics exist,
        // the like count is overwritten with likeCount rather than incremented. Only the changed
        // row is refreshed; a null or empty list does nothing.
        if(dataList != null && dataList.size() > 0){
            for(int i = 0; i < dataList.size(); i++){
                // Only the first item with a matching id is updated. An item with a null id is
                // skipped.
                if(dataList.get(i).getId() != null && dataList.get(i).getId().equals(sourceId)){
                    dataList.get(i).setReviewLiked(isActive);
                    if(dataList.get(i).getStatistics() != null){
                        dataList.get(i).getStatistics().setLikeCount(likeCount);
                    }
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}

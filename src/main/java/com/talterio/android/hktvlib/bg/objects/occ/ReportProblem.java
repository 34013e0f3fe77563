/*
 * Holds one problem report for a SKU as it is being filled in: display text for the item, the
 * chosen reason, quantity, description, image slots kept in int-keyed SparseArrays, and flags that
 * record which input steps have passed. saveData copies quantity, reason, description and uploaded
 * images into the post* fields, and restoreData copies them back, so calling saveData before an
 * edit and restoreData on cancel rolls back those four values only. The pass flags, handle action,
 * thumbnails and uploading images are not part of that snapshot. Nothing in the class computes the
 * flags; callers set them through the setters.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.util.SparseArray;

public class ReportProblem {

    private String mDisplayImage;
    private String mDisplaySkuName;
    private String mFormattedPrice;

    private String code;
    private String consignmentEntry;
    private String description;

    /**
     * Image slots are keyed by an int index; SparseArray allows gaps, so a slot can be removed
     * without shifting the keys of the others.
     */
    private SparseArray<String> uploadingImage = new SparseArray<>();

    private SparseArray<String> thumbnailImage = new SparseArray<>();
    private SparseArray<String> uploadedImage = new SparseArray<>();

    private int quantity;
    private String mHandleAction;
    private ReportReason reportReason;
    /**
     * Set once in the constructor and never changed, so every copy of this object keeps the same
     * id for its whole life.
     */
    private final String reportId;

    /**
     * All five flags start false and change only through their setters.
     */
    private boolean mHandleActionSelectorPass = false;
    private boolean mDescrptionPass = false;
    private boolean mQuantityProblemPass = false;
    private boolean mUploadImageProblemPass = false;
    private boolean mSpecialQuestionAnswerPass = false;

    private String mSpecialQuestionSelectedAnswer;
    private boolean mIsMaster; // To inform that if this is a bundle master data
    private boolean mIsBottomSku;
    public boolean mIsBundleChild; // To inform that this sku is child data
    private int mMasterTotalQty;

    //Rollback Component
    private int postQuantity;
    /**
     * Snapshot written by saveData and read by restoreData. If restoreData runs before any
     * saveData, the quantity becomes 0, the reason and description become null, and the uploaded
     * images become empty.
     */
    private ReportReason postReportReason;
    private String postDescription;
    private SparseArray<String> postUploadedImage = new SparseArray<>();

    /**
     * Public fields that callers write directly; nothing in this class reads them.
     */
    public int mMasterIndex;
    public int mSelfCount;

    public String mIsChildBundleName;


    public ReportProblem() {
        // The id is the current epoch time in milliseconds as a decimal string, so two problems
        // created in the same millisecond get equal ids.
        reportId = "" + System.currentTimeMillis();
    }

    public String getCode() {
        return code;
    }

    public String getConsignmentEntry() {
        return consignmentEntry;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayImage() {
        return mDisplayImage;
    }

    public String getDisplaySkuName() {
        return mDisplaySkuName;
    }

    public String getFormattedPrice() {
        return mFormattedPrice;
    }

    public String getHandleAction() {
        return mHandleAction;
    }

    public boolean getIsBottomSku(){
        return mIsBottomSku;
    }

    public boolean getMasterData(){
        return mIsMaster;
    }

    public int getMasterTotalQty(){
        return mMasterTotalQty;
    }

    public ReportReason getPostReportReason() {
        return postReportReason;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getReportId() {
        return reportId;
    }

    public ReportReason getReportReason() {
        return reportReason;
    }

    public String getSpecialQuestionSelectedAnswer() {
        return mSpecialQuestionSelectedAnswer;
    }

    public SparseArray<String> getThumbnailImage() {
        return thumbnailImage;
    }

    public SparseArray<String> getUploadedImage() {
        return uploadedImage;
    }

    public SparseArray<String> getUploadingImage() {
        return uploadingImage;
    }

    public boolean isDescrptionPass() {
        return mDescrptionPass;
    }

    public boolean isHandleActionSelectorPass() {
        return mHandleActionSelectorPass;
    }

    public boolean isQuantityProblemPass() {
        return mQuantityProblemPass;
    }

    public boolean isSpecialQuestionAnswerPass() {
        return mSpecialQuestionAnswerPass;
    }

    public boolean isUploadImageProblemPass() {
        return mUploadImageProblemPass;
    }

    /**
     * Restores the last saveData snapshot. uploadedImage is replaced with a new array rather than
     * cleared, so an array a caller got earlier from getUploadedImage keeps its edited contents
     * and no longer belongs to this object.
     */
    public void restoreData() {
        this.quantity = postQuantity;
        this.reportReason = postReportReason;
        this.description = postDescription;
        // A copy is made so that edits to uploadedImage after a restore cannot change the
        // snapshot, which allows a second restoreData to give the same result.
        this.uploadedImage = new SparseArray<>(postUploadedImage.size());
        for (int i = 0; i < postUploadedImage.size(); i++) {
            String v = postUploadedImage.get(postUploadedImage.keyAt(i));
            // keyAt returns keys in ascending order, so append always adds at the end and the copy
            // stays sorted without a binary search.
            uploadedImage.append(postUploadedImage.keyAt(i), v);
        }
    }

    /**
     * Takes the snapshot that restoreData brings back. The images are copied entry by entry, but
     * reportReason is stored by reference, so changes made inside that ReportReason object
     * afterwards are not undone by a restore.
     */
    public void saveData() {
        this.postQuantity = quantity;
        this.postReportReason = reportReason;
        this.postDescription = description;
        this.postUploadedImage = new SparseArray<>(uploadedImage.size());
        for (int i = 0; i < uploadedImage.size(); i++) {
            String v = uploadedImage.get(uploadedImage.keyAt(i));
            postUploadedImage.append(uploadedImage.keyAt(i), v);
        }
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConsignmentEntry(String consignmentEntry) {
        this.consignmentEntry = consignmentEntry;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescrptionPass(boolean mDescrptionPass) {
        this.mDescrptionPass = mDescrptionPass;
    }

    public void setDisplayImage(String mDisplayImage) {
        this.mDisplayImage = mDisplayImage;
    }

    public void setDisplaySkuName(String mDisplaySkuName) {
        this.mDisplaySkuName = mDisplaySkuName;
    }

    public void setFormattedPrice(String mFormattedPrice) {
        this.mFormattedPrice = mFormattedPrice;
    }

    public void setHandleAction(String mHandleAction) {
        this.mHandleAction = mHandleAction;
    }

    public void setHandleActionSelectorPass(boolean mHandleActionSelectorPass) {
        this.mHandleActionSelectorPass = mHandleActionSelectorPass;
    }

    public void setIsBottomSku(boolean isBottomSku){
        this.mIsBottomSku = isBottomSku;
    }

    public void setIsMasterData(boolean isMasterData){
        this.mIsMaster = isMasterData;
    }

    public void setMasterTotalQty(int qty){
        this.mMasterTotalQty = qty;
    }

    /**
     * Replaces the snapshot reason directly, so the next restoreData sets reportReason to this
     * value even though saveData never saw it.
     */
    public void setPostReportReason(ReportReason postReportReason) {
        this.postReportReason = postReportReason;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setQuantityProblemPass(boolean mQuantityProblemPass) {
        this.mQuantityProblemPass = mQuantityProblemPass;
    }

    public void setReportReason(ReportReason reportReason) {
        this.reportReason = reportReason;
    }

    public void setSpecialQuestionAnswerPass(boolean mSpecialQuestionAnswerPass) {
        this.mSpecialQuestionAnswerPass = mSpecialQuestionAnswerPass;
    }

    public void setSpecialQuestionSelectedAnswer(String mSpecialQuestionSelectedAnswer) {
        this.mSpecialQuestionSelectedAnswer = mSpecialQuestionSelectedAnswer;
    }

    public void setThumbnailImage(SparseArray<String> thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public void setUploadImageProblemPass(boolean mUploadImageProblemPass) {
        this.mUploadImageProblemPass = mUploadImageProblemPass;
    }

    /**
     * Stores the given array itself, so changes the caller makes to it later also show up here.
     */
    public void setUploadedImage(SparseArray<String> uploadedImage) {
        this.uploadedImage = uploadedImage;
    }

    public void setUploadingImage(SparseArray<String> uploadingImage) {
        this.uploadingImage = uploadingImage;
    }

}

/*
 * Models a recommendation feed response that Gson reads: a "posts" list of post beans and a
 * "header" that styles the section. Each bean holds the author account with a role badge, like and
 * comment counts, the post content with its images and tagged products, and the post's tags and
 * categories. It also holds flags for the viewer's like, bookmark, follow and block state. Tagged
 * products arrive only as codes with a follow-buy count; their OCCProduct is attached later
 * through a setter, and productsVisible is view state rather than JSON data.
 */
package com.talterio.android.hktvlib.bg.objects.recommendations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;

import java.util.List;

public class KOCRecommendationData {
    /**
     * Mapped from the JSON key posts; it stays null when the key is absent, so check it before
     * iterating.
     */
    @SerializedName("posts")
    @Expose
    public List<KOCRecommendationDataBean> kocRecommendationDataBeans;
    /**
     * Mapped from the key header; this class gives it a getter but no setter.
     */
    @SerializedName("header")
    @Expose
    public KOCRecommendationHeader kocRecommendationHeader;

    public List<KOCRecommendationDataBean> getKocRecommendationDataBeans() {
        return kocRecommendationDataBeans;
    }

    public KOCRecommendationHeader getKocRecommendationHeader() {
        return kocRecommendationHeader;
    }

    /**
     * Stores the given list reference as is; nothing is copied.
     */
    public void setKocRecommendationDataBeans(List<KOCRecommendationDataBean> KOCRecommendationDataBeans) {
        this.kocRecommendationDataBeans = KOCRecommendationDataBeans;
    }

    /**
     * Prints only the posts list and leaves out the header.
     */
    @Override
    public String toString() {
        return "KOCRecommendationData{" +
                "kocRecommendationDataBeans=" + kocRecommendationDataBeans +
                '}';
    }

    /**
     * One post in the feed, with its author, its counts and the viewer's relation to it. Primitive
     * fields keep 0 or false when their key is missing, and object fields stay null.
     */
    public static class KOCRecommendationDataBean {
        /**
         * Kept as a double, so fractional percentages are preserved; nothing here rounds or
         * formats the value.
         */
        @Expose
        public double maxRebatePercentage;
        @Expose
        public Account account;
        @Expose
        public Statistics statistics;
        @Expose
        public PostContent postContent;
        @Expose
        public PostKind postKind;
        @Expose
        public boolean likePost, bookmarkPost;
        @Expose
        public FollowingTags followingTags;
        @Expose
        public boolean blocking;
        @Expose
        public boolean following;

        /**
         * Returns null when the post JSON has no account key; the other nested getters behave the
         * same way.
         */
        public Account getAccount() {
            return account;
        }

        public FollowingTags getFollowingTags() {
            return followingTags;
        }

        public double getMaxRebatePercentage() {
            return maxRebatePercentage;
        }

        public PostContent getPostContent() {
            return postContent;
        }

        public PostKind getPostKind() {
            return postKind;
        }

        public Statistics getStatistics() {
            return statistics;
        }

        public boolean isBlocking() {
            return blocking;
        }

        public boolean isBookmarkPost() {
            return bookmarkPost;
        }

        public boolean isFollowing() {
            return following;
        }

        public boolean isLikePost() {
            return likePost;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        public void setBlocking(boolean blocking) {
            this.blocking = blocking;
        }

        public void setBookmarkPost(boolean bookmarkPost) {
            this.bookmarkPost = bookmarkPost;
        }

        public void setFollowing(boolean following) {
            this.following = following;
        }

        public void setFollowingTags(FollowingTags followingTags) {
            this.followingTags = followingTags;
        }

        public void setLikePost(boolean likePost) {
            this.likePost = likePost;
        }

        public void setMaxRebatePercentage(double maxRebatePercentage) {
            this.maxRebatePercentage = maxRebatePercentage;
        }

        public void setPostContent(PostContent postContent) {
            this.postContent = postContent;
        }

        public void setPostKind(PostKind postKind) {
            this.postKind = postKind;
        }

        public void setStatistics(Statistics statistics) {
            this.statistics = statistics;
        }


        /**
         * Calls the toString of each child object, so logging one bean prints the whole post tree,
         * including images and products. followingTags prints as the default class name and hash,
         * because its type does not override toString.
         */
        @Override
        public String toString() {
            return "KOCRecommendationDataBean{" +
                    "maxRebatePercentage=" + maxRebatePercentage +
                    ", account=" + account +
                    ", statistics=" + statistics +
                    ", postContent=" + postContent +
                    ", postKind=" + postKind +
                    ", likePost=" + likePost +
                    ", bookmarkPost=" + bookmarkPost +
                    ", followingTags=" + followingTags +
                    ", blocking=" + blocking +
                    ", following=" + following +
                    '}';
        }

        /**
         * The post author's identity and level as the server sent them; membershipLevel is text,
         * while accountLevel is an integer that stays 0 when missing.
         */
        public static class Account {
            public @Expose String uuid;
            public @Expose String name;
            public @Expose String membershipLevel;
            public @Expose int accountLevel;
            public @Expose String photoUrl;
            /**
             * Styling for the role badge; null when the JSON has no role for the author.
             */
            public @Expose UserRole userRole;

            public int getAccountLevel() {
                return accountLevel;
            }

            public String getMembershipLevel() {
                return membershipLevel;
            }

            public String getName() {
                return name;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public UserRole getUserRole() {
                return userRole;
            }

            public String getUuid() {
                return uuid;
            }

            public void setAccountLevel(int accountLevel) {
                this.accountLevel = accountLevel;
            }

            public void setMembershipLevel(String membershipLevel) {
                this.membershipLevel = membershipLevel;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }

            public void setUserRole(UserRole userRole) {
                this.userRole = userRole;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            /**
             * Quotes the string fields, but not accountLevel or the nested userRole.
             */
            @Override
            public String toString() {
                return "Account{" +
                        "uuid='" + uuid + '\'' +
                        ", name='" + name + '\'' +
                        ", membershipLevel='" + membershipLevel + '\'' +
                        ", accountLevel=" + accountLevel +
                        ", photoUrl='" + photoUrl + '\'' +
                        ", userRole=" + userRole +
                        '}';
            }

            /**
             * A role label with three colour strings kept as received; nothing here parses or
             * checks the colour format.
             */
            public static class UserRole {
                public @Expose String backgroundColor;
                public @Expose String borderColor;
                public @Expose String name;
                public @Expose String textColor;

                public String getBackgroundColor() {
                    return backgroundColor;
                }

                public String getBorderColor() {
                    return borderColor;
                }

                public String getName() {
                    return name;
                }

                public String getTextColor() {
                    return textColor;
                }

                public void setBackgroundColor(String backgroundColor) {
                    this.backgroundColor = backgroundColor;
                }

                public void setBorderColor(String borderColor) {
                    this.borderColor = borderColor;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setTextColor(String textColor) {
                    this.textColor = textColor;
                }

                /**
                 * The output starts with a lower-case userRole and lists name first rather than in
                 * field order.
                 */
                @Override
                public String toString() {
                    return "userRole{" +
                            "name='" + name + '\'' +
                            ", textColor='" + textColor + '\'' +
                            ", backgroundColor='" + backgroundColor + '\'' +
                            ", borderColor='" + borderColor + '\'' +
                            '}';
                }
            }
        }

        /**
         * Declares no fields, so the contents of a JSON object under this key are dropped, and
         * only whether the reference is null can be observed.
         */
        public static class FollowingTags {

        }

        /**
         * The post body: user and post ids, a link, a preformatted publish string, images, tagged
         * products, text and title.
         */
        public static class PostContent {
            public @Expose String userUuid;
            public @Expose String postUuid;
            public @Expose String postUrl;
            /**
             * Stored as the received text; no date parsing happens here.
             */
            public @Expose String publishedString;
            /**
             * Null, not empty, when the key is missing.
             */
            public @Expose List<Image> images;
            /**
             * Filled from the JSON key skus rather than products.
             */
            public @Expose @SerializedName("skus") List<Product> products;
            public @Expose String content;
            public @Expose String title;
            public boolean productsVisible = false;

            public String getContent() {
                return content;
            }

            public List<Image> getImages() {
                return images;
            }

            public String getPostUrl() {
                return postUrl;
            }

            public String getPostUuid() {
                return postUuid;
            }

            /**
             * Returns the stored list itself, so changes to its entries, such as attaching an
             * OCCProduct, change this post directly.
             */
            public List<Product> getProducts() {
                return products;
            }

            public String getPublishedString() {
                return publishedString;
            }

            public String getTitle() {
                return title;
            }

            public String getUserUuid() {
                return userUuid;
            }

            public boolean isProductsVisible() {
                return productsVisible;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setImages(List<Image> images) {
                this.images = images;
            }

            public void setPostUrl(String postUrl) {
                this.postUrl = postUrl;
            }

            public void setPostUuid(String postUuid) {
                this.postUuid = postUuid;
            }

            public void setProducts(List<Product> products) {
                this.products = products;
            }

            public void setProductsVisible(boolean productsVisible) {
                this.productsVisible = productsVisible;
            }

            public void setPublishedString(String publishedString) {
                this.publishedString = publishedString;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUserUuid(String userUuid) {
                this.userUuid = userUuid;
            }

            @Override
            public String toString() {
                return "PostContent{" +
                        "userUuid='" + userUuid + '\'' +
                        ", postUuid='" + postUuid + '\'' +
                        ", postUrl='" + postUrl + '\'' +
                        ", publishedString='" + publishedString + '\'' +
                        ", images=" + images +
                        ", products=" + products +
                        ", content='" + content + '\'' +
                        ", title='" + title + '\'' +
                        ", productsVisible=" + productsVisible +
                        '}';
            }

            /**
             * One image of the post: an id and its URL.
             */
            public static class Image {
                public @Expose String imageId;
                public @Expose String imageUrl;

                public String getImageId() {
                    return imageId;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public void setImageId(String imageId) {
                    this.imageId = imageId;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                @Override
                public String toString() {
                    return "Image{" +
                            "imageId='" + imageId + '\'' +
                            ", imageUrl='" + imageUrl + '\'' +
                            '}';
                }
            }

            /**
             * A product tagged in a post; only code and followBuy come from the JSON.
             */
            public static class Product {
                public @Expose String code;
                /**
                 * An integer value from the server that stays 0 when the key is missing.
                 */
                public @Expose int followBuy;

                public OCCProduct occProduct;

                public String getCode() {
                    return code;
                }

                public int getFollowBuy() {
                    return followBuy;
                }

                public OCCProduct getOccProduct() {
                    return occProduct;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public void setFollowBuy(int followBuy) {
                    this.followBuy = followBuy;
                }

                public void setOccProduct(OCCProduct occProduct) {
                    this.occProduct = occProduct;
                }

                /**
                 * Includes occProduct, which prints as null until it has been attached.
                 */
                @Override
                public String toString() {
                    return "Product{" +
                            "code='" + code + '\'' +
                            ", followBuy=" + followBuy +
                            ", occProduct=" + occProduct +
                            '}';
                }
            }
        }

        /**
         * The post's tags and categories as plain string lists; either one is null when its key is
         * absent.
         */
        public static class PostKind {
            public @Expose List<String> tags;
            public @Expose List<String> categories;

            public List<String> getCategories() {
                return categories;
            }

            public List<String> getTags() {
                return tags;
            }

            public void setCategories(List<String> categories) {
                this.categories = categories;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            @Override
            public String toString() {
                return "PostKind{" +
                        "tags=" + tags +
                        ", categories=" + categories +
                        '}';
            }
        }

        /**
         * Comment and like totals for the post; both stay 0 when missing.
         */
        public static class Statistics {
            public @Expose int commentAmount;
            public @Expose int likeAmount;

            public int getCommentAmount() {
                return commentAmount;
            }

            public int getLikeAmount() {
                return likeAmount;
            }

            public void setCommentAmount(int commentAmount) {
                this.commentAmount = commentAmount;
            }

            public void setLikeAmount(int likeAmount) {
                this.likeAmount = likeAmount;
            }

            @Override
            public String toString() {
                return "Statistics{" +
                        "commentAmount=" + commentAmount +
                        ", likeAmount=" + likeAmount +
                        '}';
            }
        }
    }
    /**
     * Styling for the section header: background, border and text colours, the header text and an
     * image URL. Unlike most other nested types here, it does not override toString.
     */
    public static class KOCRecommendationHeader {
        @Expose
        public String bgColor;
        @Expose
        public String borderColor;
        @Expose
        public String headerText;
        @Expose
        public String imageUrl;
        @Expose
        public String textColor;

        public String getBgColor() {
            return bgColor;
        }

        public String getBorderColor() {
            return borderColor;
        }

        public String getHeaderText() {
            return headerText;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public void setBorderColor(String borderColor) {
            this.borderColor = borderColor;
        }

        public void setHeaderText(String headerText) {
            this.headerText = headerText;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }
    }
}

/*
 * Models the reply for a drama episode. The top-level "Data" object becomes a Moviedetail, which
 * holds the episode's texts, prices and unlock cost, the list of top supporters, and a PlayState.
 * PlayState nests the user's like and collection flags, the counters and the share link, one
 * StaffInfo, and a list of MovieFeatureList videos. Every class and every field type here is
 * Serializable, so the whole tree can be written out as one object. Only playPermission has a
 * setter; every other value is read-only after parsing.
 */
package com.ixtetor.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Detail of a drama episode ("movie/getmoviedetail").
 */
public class GetMovieDetail implements Serializable {
    /**
     * Gson fills this from the capitalised key "Data"; getMovieDetail returns null when the reply
     * carries no Data object.
     */
    @SerializedName("Data")
    private Moviedetail movieDetail;

    public Moviedetail getMovieDetail() {
        return movieDetail;
    }

    public static class Moviedetail implements Serializable {
        private String mId;
        private String title;
        private String coverUrl;
        private String movieDesc;
        /**
         * "P" when the episode is published.
         */
        private String episodeState;
        /**
         * This is the one mutable field, through setPlayPermission, so other code can change the
         * episode's permission locally without a new request.
         */
        private String playPermission;
        /**
         * The prices and the unlock cost are strings as sent; parse them before comparing or doing
         * arithmetic, and allow for null.
         */
        private String projectOriginPrice;
        private String projectPrice;
        private String unlockJpoint;
        private String papaNo;
        /**
         * It is declared as ArrayList, which is Serializable. It is null when the reply omits the
         * key, so check it before iterating.
         */
        private ArrayList<MoviePapaLists> papaInfoLists;
        private PlayState playState;

        public String getmId() {
            return mId;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getMovieDesc() {
            return movieDesc;
        }

        public String getEpisodeState() {
            return episodeState;
        }

        public String getPlayPermission() {
            return playPermission;
        }

        public void setPlayPermission(String playPermission) {
            this.playPermission = playPermission;
        }

        public String getProjectOriginPrice() {
            return projectOriginPrice;
        }

        public String getProjectPrice() {
            return projectPrice;
        }

        public String getUnlockJpoint() {
            return unlockJpoint;
        }

        public String getPapaNo() {
            return papaNo;
        }

        public ArrayList<MoviePapaLists> getPapaInfoLists() {
            return papaInfoLists;
        }

        public PlayState getPlayState() {
            return playState;
        }

        /**
         * One of the top supporters of the episode.
         */
        public static class MoviePapaLists implements Serializable {
            private String papaAccount;
            private String papaHeadImgUrl;
            private String userNick;

            public String getPapaAccount() {
                return papaAccount;
            }

            public String getPapaHeadImgUrl() {
                return papaHeadImgUrl;
            }

            public String getUserNick() {
                return userNick;
            }
        }

        /**
         * The user's state for the episode and its counters, plus the staff and feature videos.
         */
        public static class PlayState implements Serializable {
            /**
             * The like and collection flags, and the counters below them, are strings rather than
             * booleans or numbers.
             */
            private String isLike;
            private String isCollection;
            private String shareNums;
            private String likeNums;
            private String collectionNums;
            private String shareUrl;
            private StaffInfo staffInfo;
            private ArrayList<MovieFeatureList> movieFeatureList;

            public String getIsLike() {
                return isLike;
            }

            public String getIsCollection() {
                return isCollection;
            }

            public String getShareNums() {
                return shareNums;
            }

            public String getLikeNums() {
                return likeNums;
            }

            public String getCollectionNums() {
                return collectionNums;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public StaffInfo getStaffInfo() {
                return staffInfo;
            }

            public ArrayList<MovieFeatureList> getMovieFeatureList() {
                return movieFeatureList;
            }

            /**
             * StaffInfo and MovieFeatureList have the same three fields but are separate types:
             * PlayState holds one StaffInfo and a list of MovieFeatureList.
             */
            public static class StaffInfo implements Serializable {
                private String mId;
                private String mpId;
                private String mPartUrl;

                /**
                 * The getter names keep the fields' lower-case first letter, as in getmId and
                 * getmPartUrl.
                 */
                public String getmId() {
                    return mId;
                }

                public String getMpId() {
                    return mpId;
                }

                public String getmPartUrl() {
                    return mPartUrl;
                }
            }

            public static class MovieFeatureList implements Serializable {
                private String mId;
                private String mpId;
                private String mPartUrl;

                public String getmId() {
                    return mId;
                }

                public String getMpId() {
                    return mpId;
                }

                public String getmPartUrl() {
                    return mPartUrl;
                }
            }
        }
    }
}

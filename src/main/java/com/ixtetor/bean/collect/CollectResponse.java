/*
 * Gson model for a collection reply. The key "Data" is bound to mData, whose Data keeps five
 * separate lists, one per collected kind: Queryboutiquelist, MyBookResponse.MyBookCase,
 * DoujinPage, LiveCartoon and CollectionProjectLogs. Each list is filled from the JSON key named
 * like its field. A reply that omits a kind leaves that list null, not empty, so callers check for
 * null before iterating or taking a size.
 */
package com.ixtetor.bean.collect;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.LiveCartoon;
import com.ixtetor.bean.Queryboutiquelist;
import com.ixtetor.bean.Response.DoujinPage;
import com.ixtetor.bean.Response.MyBookResponse;

import java.util.List;

public class CollectResponse extends BaseResponse {
    @SerializedName("Data")
    public Data mData;

    public class Data {
        private List<Queryboutiquelist> collectionProjects;
        private List<MyBookResponse.MyBookCase> collectionNovels;
        private List<DoujinPage> collectionFans;
        private List<LiveCartoon> collectionCartoons;
        /**
         * CollectionProjectLogs implements MultiItemEntity, so this list can feed a multi-type
         * adapter that picks each row's layout from getItemType.
         */
        private List<CollectionProjectLogs> collectionProjectLogs;

        /**
         * Each getter returns the stored list itself rather than a copy, and each setter replaces
         * the reference.
         */
        public List<CollectionProjectLogs> getCollectionProjectLogs() {
            return collectionProjectLogs;
        }

        public void setCollectionProjectLogs(List<CollectionProjectLogs> aCollectionProjectLogs) {
            collectionProjectLogs = aCollectionProjectLogs;
        }

        public List<LiveCartoon> getCollectionCartoons() {
            return collectionCartoons;
        }

        public void setCollectionCartoons(List<LiveCartoon> collectionCartoons) {
            this.collectionCartoons = collectionCartoons;
        }

        public List<Queryboutiquelist> getCollectionProjects() {
            return collectionProjects;
        }

        public void setCollectionProjects(List<Queryboutiquelist> collectionProjects) {
            this.collectionProjects = collectionProjects;
        }

        public List<MyBookResponse.MyBookCase> getCollectionNovels() {
            return collectionNovels;
        }

        public void setCollectionNovels(List<MyBookResponse.MyBookCase> collectionNovels) {
            this.collectionNovels = collectionNovels;
        }

        public List<DoujinPage> getCollectionFans() {
            return collectionFans;
        }

        public void setCollectionFans(List<DoujinPage> collectionFans) {
            this.collectionFans = collectionFans;
        }
    }
}

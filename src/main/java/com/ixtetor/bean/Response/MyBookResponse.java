package com.ixtetor.bean.Response;

import java.io.Serializable;

/**
 * Holder of the bookshelf entry type MyBookCase; no member of its own is used.
 */
public class MyBookResponse {

    /**
     * A novel on the user's bookshelf.
     */
    public static class MyBookCase implements Serializable {
        private int niId;
        private String novelName;
        private String novelCoverImg;
        /**
         * "Y" while the novel has an update the user has not seen.
         */
        private String haveUpdate;

        public int getNiId() {
            return niId;
        }

        public String getNovelName() {
            return novelName;
        }

        public String getNovelCoverImg() {
            return novelCoverImg;
        }

        public String getHaveUpdate() {
            return haveUpdate;
        }

        public void setHaveUpdate(String haveUpdate) {
            this.haveUpdate = haveUpdate;
        }
    }
}

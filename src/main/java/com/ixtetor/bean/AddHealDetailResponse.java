/*
 * Wraps the crowdfunding detail that arrives under the JSON key "Data". The nested AddHeal holds
 * the episode, the owner, the owner's pitch and the amounts as strings, plus a list of rules, each
 * with a title and a content. Unlike the classes built on BaseResponse, it declares no Result or
 * Desc, so a success code cannot be read from this object.
 */
package com.ixtetor.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Detail of an episode's crowdfunding ("movie/addhealdetail"): the owner's pitch, the amounts
 * collected and the rules.
 */
public class AddHealDetailResponse implements Serializable {
    /**
     * The JSON key is capitalised. Without the annotation, Gson's default naming would look for
     * "data" and leave this field null.
     */
    @SerializedName("Data")
    private AddHeal data;

    public AddHeal getData() {
        return data;
    }

    public static class AddHeal implements Serializable {
        private String title;
        private String episodeNo;
        private String ownerAccount;
        private String projectOwnerNick;
        private String projectOwnerHeadImgUrl;
        private String ownerThinkingTitle;
        private String ownerThinkingContent;
        private String papaNum;
        /**
         * Collected and target amounts in jpoints, as number strings.
         */
        private String capitalCurrent;
        /**
         * The target amount; it is paired with capitalCurrent under the comment above.
         */
        private String projectCapitalTotal;
        /**
         * Progress as a percentage string such as "35%".
         */
        private String healState;
        /**
         * Gson leaves this null when the key is absent, so check it before looping.
         */
        private ArrayList<RulerVOs> crowdfundingRulerVOs;

        public String getTitle() {
            return title;
        }

        public String getEpisodeNo() {
            return episodeNo;
        }

        public String getOwnerAccount() {
            return ownerAccount;
        }

        public String getProjectOwnerNick() {
            return projectOwnerNick;
        }

        public String getProjectOwnerHeadImgUrl() {
            return projectOwnerHeadImgUrl;
        }

        public String getOwnerThinkingTitle() {
            return ownerThinkingTitle;
        }

        public String getOwnerThinkingContent() {
            return ownerThinkingContent;
        }

        public String getPapaNum() {
            return papaNum;
        }

        public String getCapitalCurrent() {
            return capitalCurrent;
        }

        public String getProjectCapitalTotal() {
            return projectCapitalTotal;
        }

        public String getHealState() {
            return healState;
        }

        public ArrayList<RulerVOs> getCrowdfundingRulerVOs() {
            return crowdfundingRulerVOs;
        }

        /**
         * One rule of the crowdfunding, shown as a heading (title) and a body text (content).
         */
        public static class RulerVOs implements Serializable {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}

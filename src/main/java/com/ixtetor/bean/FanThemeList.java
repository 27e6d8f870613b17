package com.ixtetor.bean;

import java.util.List;

/**
 * The themes a fan work can be tagged with ("fan/themelist").
 */
public class FanThemeList extends BaseResponse {
    public Data Data;

    public static class Data {
        private List<FanTheme> fanThemeList;

        public List<FanTheme> getFanThemeList() {
            return fanThemeList;
        }
    }
}

package com.ixtetor.boson.ui.create.contract;

import com.ixtetor.model.FansInformImgs;

import java.util.List;

/**
 * Contract of the detailed report: upload the chosen pictures to Qiniu, then send the report with
 * the uploaded keys.
 */
public interface ReportContentContract {

    interface View {

        void getQiNiuTokenSuccess(String token);

        /**
         * All pictures are uploaded; keyList holds their keys in order.
         */
        void upLoadPicSuccess(List<String> keyList);

        void loadException();

        void commitSuccess();

        /**
         * The example pictures stored in the app settings.
         */
        void loadObtainFansInformImgsSuccess(List<FansInformImgs> aFansInformImgs);
    }

    interface Presenter {

        void getQiNiuToken();

        /**
         * Uploads the pictures at the paths in mList one after another with the given token.
         */
        void upLoadPic(List<String> mList, String qiNiuToken);

        void commit(String fcId, String fiId, String informerContent, String informImgsStr);
    }
}

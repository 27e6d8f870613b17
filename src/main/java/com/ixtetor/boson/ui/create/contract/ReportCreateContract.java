package com.ixtetor.boson.ui.create.contract;

/**
 * Contract of the report reason picker: the presenter sends the report, the view hears the
 * outcome.
 */
public interface ReportCreateContract {

    interface View {

        void runException();

        void commitSuccess();
    }

    interface Presenter {

        void commit(String fcId, String fiId, String informerContent, String informImgsStr);
    }
}

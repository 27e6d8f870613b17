/*
 * Links the screen and its loader: the presenter loads the list, given any earlier selection, and
 * the view receives the result.
 */
package com.ixtetor.boson.ui.Remind.contract;

import com.ixtetor.boson.ui.Remind.model.RemindData;

import java.util.ArrayList;
import java.util.List;

public interface RemindContract {

    interface Presenter{

        void getRemindData(ArrayList<RemindData> list);
    }

    interface View{

        void refreshData(List<RemindData> list);
    }
}

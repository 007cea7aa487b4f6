/*
 * Loads the repeat_plan string array from the application's resources, copies it into a list in
 * the same order, and passes it to the bound view to display.
 */
package com.zendanor.video.settings.repeat.presenter;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.zendanor.video.settings.repeat.RepeatPlanView;

import java.util.ArrayList;
import java.util.List;

public class RepeatPlanPresenterImpl implements RepeatPlanPresenter {

    RepeatPlanView view;

    public RepeatPlanPresenterImpl(RepeatPlanView view) {
        this.view = view;
    }

    @Override
    public void loadRepeatPlans() {
        String[] strings = VelravikApplication.getInstance().getResources().getStringArray(R.array.repeat_plan);
        List<String> list = new ArrayList<>();
        for (String s :
                strings) {
            list.add(s);
        }

        // The view receives the whole list at once.
        view.showPlans(list);
    }
}

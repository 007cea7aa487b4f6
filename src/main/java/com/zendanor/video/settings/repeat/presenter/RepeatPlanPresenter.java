package com.zendanor.video.settings.repeat.presenter;

/**
 * Hands the repeat choices to the picker.
 */
public interface RepeatPlanPresenter {
    void loadRepeatPlans();
}

package com.garviza.video.plugin.c314.setting.safeguard.presenter;

/**
 * A presenter of the guard screen's switches (SafeGuardPlanActivity keeps one; their handlers are
 * empty).
 */
public interface PlanPresenter {
}

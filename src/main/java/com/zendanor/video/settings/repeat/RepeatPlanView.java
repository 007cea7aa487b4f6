/*
 * Receives the repeat option labels that the presenter loads, for display as a list.
 */
package com.zendanor.video.settings.repeat;

import java.util.List;

public interface RepeatPlanView {
	void showPlans(List<String> repeatPlanList);
}

/*
 * Robolectric test of the title bar widget: the bar sits in an activity, each tap reported by type
 * and each drop-down status change is collected into a list, and the lists are checked after a run
 * of taps. The title opens and closes the drop-down only after the bar is switched to
 * MODE_DROP_DOWN.
 */
package com.velravik.cloud.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VelravikCloudTitleBarTest {

    @Test
    public void tapsAreReportedByViewAndTheTitleOpensTheGridOnlyInDropDownMode() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        VelravikCloudTitleBar bar = new VelravikCloudTitleBar(activity);
        activity.setContentView(bar, new ViewGroup.LayoutParams(400, 100));
        final List<VelravikCloudTitleBar.TitleBarViewType> taps = new ArrayList<>();
        final List<Boolean> dropDown = new ArrayList<>();
        bar.setOnTitleViewClickListener(taps::add);
        bar.setOnDropDownViewStatusChangedListener(dropDown::add);
        bar.setAdapterData(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        // Children are picked by position (1 is the left image, 3 the title, 4 the right text), so
        // this test breaks if the bar's child order changes.
        View leftImage = bar.getChildAt(1);
        View title = bar.getChildAt(3);

        bar.setLeftImageResource(android.R.drawable.ic_menu_camera);
        leftImage.performClick();
        bar.showBackButton();
        // The same view is reported as LEFT_IMAGE_VIEW before showBackButton and as BACK_BUTTON
        // after it, so the reported type follows the bar's state rather than the view.
        leftImage.performClick();
        bar.setRightText("Orders");
        bar.getChildAt(4).performClick();
        // In the default mode a title tap is reported neither as a tap nor as a drop-down change,
        // so taps ends with only three entries.
        title.performClick();
        assertEquals(Arrays.asList(VelravikCloudTitleBar.TitleBarViewType.LEFT_IMAGE_VIEW,
                VelravikCloudTitleBar.TitleBarViewType.BACK_BUTTON,
                VelravikCloudTitleBar.TitleBarViewType.RIGHT_TEXT_VIEW), taps);
        assertEquals(0, dropDown.size());

        bar.setTitleBarMode(VelravikCloudTitleBar.MODE_DROP_DOWN);
        title.performClick();
        title.performClick();
        // Runs the tasks posted to the main looper, so any status change the taps posted reaches
        // the list before it is checked.
        ShadowLooper.idleMainLooper();
        // Two title taps give open then close: true, then false.
        assertEquals(Arrays.asList(true, false), dropDown);
    }
}

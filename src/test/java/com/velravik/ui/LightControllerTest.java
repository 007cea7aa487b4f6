/*
 * Tests the light controller in edit mode: which views show, what the reset button reports, and
 * how touches on the brightness bar and the colour picker become values. Before each test the
 * controller is switched to edit mode and laid out at exactly 400 by 600, so its children have
 * real sizes. Touches are sent as a single ACTION_DOWN, and the values are expected to change on
 * that event alone. The tests compare both the getters and the values the listeners received.
 */
package com.velravik.ui;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LightControllerTest {

    /**
     * A fresh controller for each test, built in layOut.
     */
    private LightController controller;

    /**
     * The mode is set before measure and layout, so the edit-mode views are visible when their
     * sizes are computed.
     */
    @Before
    public void layOut() {
        controller = new LightController(RuntimeEnvironment.getApplication());
        controller.changeMode(LightController.MODE_EDIT);
        controller.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        controller.layout(0, 0, 400, 600);
    }

    /**
     * Only a down event is sent, with no move or up after it, and the event is recycled once it
     * has been dispatched.
     */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void editModeShowsThePickerAndTheBrightnessBarAndResetTogglesItsState() {
        assertEquals(View.VISIBLE, controller.findViewById(R.id.colorPickerView).getVisibility());
        assertEquals(View.VISIBLE, controller.findViewById(R.id.seek_bar).getVisibility());
        // In edit mode the lead line is hidden but keeps its space; next() moves from edit mode to
        // off.
        assertEquals(View.INVISIBLE, controller.findViewById(R.id.lead_line).getVisibility());
        assertEquals(LightController.MODE_OFF, controller.next(LightController.MODE_EDIT));

        final List<Boolean> resets = new ArrayList<>();
        // Each click flips a flag and passes it on: true on the first click, false on the second.
        controller.setOnResetClickListener(resets::add);
        controller.findViewById(R.id.btn_reset_light).performClick();
        controller.findViewById(R.id.btn_reset_light).performClick();
        assertEquals(Arrays.asList(true, false), resets);
    }

    @Test
    public void theBrightnessBarRunsFromZeroAtTheBottomToTheMaximumAtTheTop() {
        View bar = controller.findViewById(R.id.seek_bar);
        final List<Integer> reported = new ArrayList<>();
        controller.setOnBrightnessProgressChangedListener(new HorizontalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(HorizontalSeekBar seekBar, int progress) {
                reported.add(progress);
            }

            @Override
            public void onStartTrackingTouch(HorizontalSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(HorizontalSeekBar seekBar) {
            }
        });
        // Positions are in the bar's own coordinates: y equal to the height is the bottom edge,
        // and y of 0 is the top.
        int height = bar.getHeight();

        touch(bar, 5, height);
        assertEquals(0f, controller.getBrightness(), 0);
        // A point (height - 2) / 2 above the bottom edge maps to exactly 50.
        touch(bar, 5, height - (height - 2) / 2f);
        assertEquals(50f, controller.getBrightness(), 0);
        touch(bar, 5, 0);
        assertEquals(100f, controller.getBrightness(), 0);
        // 42.7 is cut to the whole number 42, and, unlike setColor, the new value is also reported
        // to the listener.
        controller.setBrightness(42.7f);
        assertEquals(42f, controller.getBrightness(), 0);
        // Three touches and one setter give four reports, in the same order.
        assertEquals(Arrays.asList(0, 50, 100, 42), reported);
    }

    @Test
    public void theColourUnderTheFingerIsPickedHueByAngleAndWhiteInTheMiddle() {
        View picker = controller.findViewById(R.id.colorPickerView);
        final List<Integer> picked = new ArrayList<>();
        controller.setOnColorSelectedListener(picked::add);
        // The half-width is used for both x and y, so the picker is taken to be square.
        float centre = picker.getWidth() / 2f;

        // The right edge at the centre's height is angle 0, which gives hue 0, red.
        touch(picker, picker.getWidth() - 1, centre);
        assertEquals(Color.RED, controller.getColor());
        // The bottom centre gives hue 90, so the angle grows clockwise on screen, where y points
        // down.
        touch(picker, centre, picker.getHeight() - 1);
        assertEquals(Color.HSVToColor(new float[]{90, 1, 1}), controller.getColor());
        // The exact centre has no saturation, which gives white.
        touch(picker, centre, centre);
        assertEquals(Color.WHITE, controller.getColor());
        assertEquals(3, picked.size());

        // setColor changes the colour without calling the listener, so the count stays at 3.
        controller.setColor(Color.BLUE);
        assertEquals(Color.BLUE, controller.getColor());
        assertEquals(3, picked.size());
    }
}

/*
 * Checks that the video view's measured width follows the video's aspect ratio at a fixed height.
 * A zero or negative size leaves the default 7:3 ratio in force.
 */
package com.je.game;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomVideoViewTest {
    private static int measuredWidth(CustomVideoView view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        return view.getMeasuredWidth();
    }

    @Test
    public void widthFollowsTheVideoRatioAndIgnoresZeroSizes() {
        CustomVideoView view = new CustomVideoView(RuntimeEnvironment.getApplication());
        // With no size set, 1080 high gives 2520 wide, since 1080 × 7/3 = 2520.
        assertEquals(2520, measuredWidth(view, 1080));
        view.SetVideoSize(0, 720);
        assertEquals(2520, measuredWidth(view, 1080));
        view.SetVideoSize(1280, 720);
        // 1280x720 is 16:9, so 1080 × 16/9 = 1920.
        assertEquals(1920, measuredWidth(view, 1080));
        view.SetVideoSize(1280, -1);
        // A negative height is ignored like zero, and the default ratio applies again.
        assertEquals(2520, measuredWidth(view, 1080));
    }
}

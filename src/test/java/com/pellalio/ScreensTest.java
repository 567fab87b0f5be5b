/*
 * Starts each listed screen activity under Robolectric and checks that the view it shows comes
 * from a layout named "activity_" followed by the class name.
 */
package com.pellalio;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Adding a screen here also requires a matching activity_<class name> layout resource, or the
     * test fails.
     */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(
            arasinar_vidumurai.class, christumas_pandigai.class, edcr.class, inthupandigai.class,
            mukkiya_viratha_thinagal.class, muslim_pandigai.class, palli_villum_palan.class,
            poojaporurtkal.class, ragu_kuligai_yeamagandam.class, subamugurtha_thinagal.class,
            vasthu_seiyum_natkkal.class, vasthuserukuripu.class);

    @Test
    public void eachScreenOpensWithItsOwnLayout() {
        for (Class<? extends Activity> screen : SCREENS) {
            // Try-with-resources closes each controller before the next screen starts, so
            // activities do not pile up during the loop.
            try (ActivityController<? extends Activity> controller =
                         Robolectric.buildActivity(screen).setup()) {
                Activity activity = controller.get();
                ViewGroup content = activity.findViewById(android.R.id.content);
                View shown = content.getChildAt(0);
                // The class name is used as the failure message, to show which screen broke the
                // naming rule.
                assertEquals(screen.getSimpleName(), "activity_" + screen.getSimpleName(),
                        activity.getResources().getResourceEntryName(shown.getSourceLayoutResId()));
            }
        }
    }
}

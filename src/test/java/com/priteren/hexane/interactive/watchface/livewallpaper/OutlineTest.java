/*
 * Calls each static helper of Trace$$ExternalSyntheticApiModelOutline0 and checks that it reaches
 * its target. The Application and context helpers should hand back the app for a job service,
 * finishJob should finish the job with rescheduling requested, and the attribute helpers should
 * record attribute sources on a RecyclerView and a ViewPager2.
 */
package com.priteren.hexane.interactive.watchface.livewallpaper;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.TypedArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.tracing.Trace$$ExternalSyntheticApiModelOutline0;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.background.systemjob.SystemJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OutlineTest {
    @Test
    public void eachOutlineCallReachesItsTarget() {
        Application app = Phone.app();
        SystemJobService jobs = Robolectric.setupService(SystemJobService.class);
        // Both helpers should return the Robolectric application that the service was set up with.
        assertSame(app, Trace$$ExternalSyntheticApiModelOutline0.getApplication(jobs));
        assertSame(app, Trace$$ExternalSyntheticApiModelOutline0.getApplicationContext(jobs));
        // The last argument, true, asks for the job to be rescheduled, which the shadow then
        // reports.
        Trace$$ExternalSyntheticApiModelOutline0.finishJob(jobs, null, true);
        assertTrue(shadowOf(jobs).getIsJobFinished());
        assertTrue(shadowOf(jobs).getIsRescheduleNeeded());

        // Views keep attribute data only while the platform's view-attribute debugging is on.
        ReflectionHelpers.setStaticField(View.class, "sDebugViewAttributes", true);
        int[] styleable = {android.R.attr.colorBackground};
        // One styled attribute is enough to check that the saved attribute data is keyed by it.
        TypedArray attributes = app.obtainStyledAttributes(styleable);
        RecyclerView recyclerView = new RecyclerView(app);
        ViewPager2 viewPager = new ViewPager2(app);
        Trace$$ExternalSyntheticApiModelOutline0.saveRecyclerViewAttributeData(recyclerView, app,
                styleable, null, attributes, 0, 0);
        Trace$$ExternalSyntheticApiModelOutline0.saveViewPagerAttributeData(viewPager, app,
                styleable, null, attributes, 0, 0);
        // Recycled only after both helpers have read it, since a recycled TypedArray must not be
        // used again.
        attributes.recycle();
        assertTrue(recyclerView.getAttributeSourceResourceMap().containsKey(android.R.attr.colorBackground));
        assertTrue(viewPager.getAttributeSourceResourceMap().containsKey(android.R.attr.colorBackground));
    }
}

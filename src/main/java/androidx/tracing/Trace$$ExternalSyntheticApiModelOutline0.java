/*
 * Static helpers that each forward their arguments unchanged to one instance method on a
 * work-manager job service, a RecyclerView or a ViewPager2, returning that method's result where
 * there is one. They keep no state and need no call order. Callers can reach these platform
 * methods through a plain static call instead of calling them on the object.
 */
package androidx.tracing;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.background.systemjob.SystemJobService;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ Application getApplication(SystemJobService systemJobService) {
        return systemJobService.getApplication();
    }

    public static /* synthetic */ Context getApplicationContext(SystemJobService systemJobService) {
        return systemJobService.getApplicationContext();
    }

    /**
     * Passes the view's styled attribute values and default style resources to the platform View
     * method that records them for attribute inspection.
     */
    public static /* synthetic */ void saveRecyclerViewAttributeData(RecyclerView recyclerView, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        recyclerView.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    public static /* synthetic */ void saveViewPagerAttributeData(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    /**
     * Tells the job scheduler this job's work is done; a true flag asks for the job to be run
     * again later.
     */
    public static /* synthetic */ void finishJob(SystemJobService systemJobService, JobParameters jobParameters, boolean wantsReschedule) {
        systemJobService.jobFinished(jobParameters, wantsReschedule);
    }
}

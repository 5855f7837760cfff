/*
 * Job service that the scheduler runs for the health job.
 */
package co.rallaro.sdk.services;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * The service HealthManager schedules as the health job. Nothing says what it sends, so each run
 * only finishes.
 */
public class HealthService extends JobService
{
    @Override
    public boolean onStartJob(JobParameters params)
    {
        // Returning false tells the scheduler the work is already done, so no jobFinished call is
        // owed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params)
    {
        // false asks the scheduler not to retry a stopped run.
        return false;
    }
}

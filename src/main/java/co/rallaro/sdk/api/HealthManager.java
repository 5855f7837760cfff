/*
 * Schedules a recurring background health job through Android's JobScheduler and posts health
 * reports to the API, turning HTTP outcomes into HealthCallback calls. schedule builds a single
 * job with fixed id 5 that runs HealthService. It stores the job's creation time in the job
 * extras, so a later call can tell how long a pending job still has to wait. postHealth sends the
 * request asynchronously and reports either the response body or a mapped exception.
 */
package co.rallaro.sdk.api;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import java.util.List;

import co.rallaro.sdk.api.http.HealthCallback;
import co.rallaro.sdk.services.HealthService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class HealthManager
{
    private Context context;
    private Api api;
    private Api.ErrorConverter apiErrorConverter;

    public HealthManager(Context context, Api api, Api.ErrorConverter apiErrorConverter)
    {
        this.context = context;
        this.api = api;
        this.apiErrorConverter = apiErrorConverter;
    }

    /**
     * When ignoreIfAlreadyScheduled is false, a pending job with id 5 whose minimum latency has
     * not yet passed is kept, and the call returns. When it is true, pending jobs are not checked,
     * and a new job is scheduled, replacing any pending job with the same id.
     */
    public void schedule(boolean ignoreIfAlreadyScheduled)
    {
        JobScheduler jobScheduler = (JobScheduler)context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null)
        {
            // The job becomes eligible after 14,400,000 ms (240 min), and the override deadline
            // makes it run by 18,000,000 ms (300 min) even if the unmetered-network requirement is
            // still unmet.
            long minLatencyMs = 14400000;
            long overrideDeadlineMs = 18000000;

            if (!ignoreIfAlreadyScheduled)
            {
                List<JobInfo> pendingJobs = jobScheduler.getAllPendingJobs();

                // check if this job is already scheduled
                for (JobInfo jobInfo : pendingJobs)
                {
                    if (jobInfo.getId() == 5)
                    {
                        long createdAt = jobInfo.getExtras().getLong("co.rallaro.util.createdAt", 0);
                        // The remaining wait is the latency plus the creation time minus now. A
                        // job created at T and checked at T+10,000,000 ms has 4,400,000 ms left,
                        // so it is kept. A missing createdAt extra reads as 0, which gives a large
                        // negative value and a reschedule.
                        long timeLeftMs = jobInfo.getMinLatencyMillis() + createdAt - System.currentTimeMillis();

                        if (timeLeftMs > 0)
                        {
                            Timber.i("Job already scheduled in ~%d min, no need to reschedule this one, id=%d",
                                    Math.round(timeLeftMs/(1000*60)), 5);
                            return;
                        }
                    }
                }
            }

            // schedule a job
            PersistableBundle extras = new PersistableBundle();
            extras.putLong("co.rallaro.util.createdAt", System.currentTimeMillis());

            JobInfo.Builder builder = new JobInfo.Builder(5, new ComponentName(context, HealthService.class))
                    .setMinimumLatency(minLatencyMs)
                    .setOverrideDeadline(overrideDeadlineMs)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                    .setPersisted(true)
                    .setExtras(extras);

            int finalResult = jobScheduler.schedule(builder.build());
            if (finalResult == JobScheduler.RESULT_SUCCESS)
            {
                Timber.i("Scheduled job id=%d (health) in ~%d min", 5, Math.round(minLatencyMs / (1000 * 60)));
            }
            else
            {
                Timber.w("Failed to schedule job id=%d: result code %d", 5, finalResult);
            }
        }
        else
        {
            Timber.e(new NullPointerException("JobScheduler is not available on this device"));
        }
    }

    public void postHealth(final String presenceId, HealthRequest request, final HealthCallback callback)
    {
        api.postHealth(presenceId, request).enqueue(new Callback<HealthResponse>()
        {
            @Override
            public void onResponse(Call<HealthResponse> call, Response<HealthResponse> response)
            {
                if (!response.isSuccessful())
                {
                    try
                    {
                        // If converting the error body throws, or if error is null on a non-404
                        // response, the catch below passes that exception to the callback instead.
                        Api.Error error = apiErrorConverter.convert(response.errorBody());
                        Timber.w("Failed to post health: %s, code=%d", error, response.code());
                        if (response.code() == 404)
                        {
                            // A 404 is reported as PresenceManager.NotFound, which lets callers
                            // tell a missing presence apart from other server errors.
                            callback.onFailure(new PresenceManager.NotFound());
                        }
                        else
                        {
                            callback.onFailure(new Exception(error.error));
                        }
                    }
                    catch (Exception e)
                    {
                        Timber.e(new Exception(e), "Failed to post health: message=%s, code=%d", response.message(), response.code());
                        callback.onFailure(e);
                    }
                }
                else
                {
                    Timber.i("Health posted successfully for presence id=%s", presenceId);
                    callback.onResponse(response.body());
                }

            }

            @Override
            public void onFailure(Call<HealthResponse> call, Throwable t)
            {
                Timber.e(new Exception(t), "Failed: %s", t.getMessage());
                callback.onFailure(t);
            }
        });
    }
}

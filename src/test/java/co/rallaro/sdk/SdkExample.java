/*
 * Runs the library end to end under Robolectric, driven by system properties. It turns the hex
 * payload into a HealthResult, prints every parsed field, builds a HealthManager over a
 * Moshi-backed Retrofit, schedules the health job and prints its settings, and then posts the
 * result only when an API base is given. The latch keeps the test alive until the callback arrives
 * or thirty seconds pass.
 */
package co.rallaro.sdk;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.squareup.moshi.Moshi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import co.rallaro.sdk.api.Api;
import co.rallaro.sdk.api.HealthManager;
import co.rallaro.sdk.api.HealthRequest;
import co.rallaro.sdk.api.HealthResponse;
import co.rallaro.sdk.api.HealthResult;
import co.rallaro.sdk.api.http.HealthCallback;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * The library's example: parses -Dhealth (hex), schedules the health job, and posts the result to
 * -Dapi for the presence -Dpresence, printing each result.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample
{
    @Test
    public void run() throws Exception
    {
        String hex = System.getProperty("health", "");
        // Two hex digits make one byte, so "0e10" gives {0x0e, 0x10}; an odd trailing digit is
        // dropped, and the default empty string gives an empty payload.
        byte[] health = new byte[hex.length() / 2];
        for (int i = 0; i < health.length; i++)
        {
            // Values over 7f wrap when cast, so "c8" is stored as -56; a non-hex digit throws
            // NumberFormatException.
            health[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        HealthResult result = new HealthResult(new byte[0], new byte[0], new byte[0], new byte[0], health);
        // getFields lists only public fields, which covers all of HealthStatus's fields.
        for (Field field : result.healthStatus.getClass().getFields())
        {
            System.out.println("health " + field.getName() + " = " + field.get(result.healthStatus));
        }

        Context context = RuntimeEnvironment.getApplication();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api", "http://localhost/"))
                .addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().build()))
                .build();
        HealthManager manager = new HealthManager(context, retrofit.create(Api.class), new Api.ErrorConverter(retrofit));

        manager.schedule(false);
        // Id 5 is the job id the manager schedules under, the same one HealthManagerTest reads.
        JobInfo job = ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(5);
        System.out.println("scheduled job " + job.getId() + ": latency " + job.getMinLatencyMillis() + " ms, deadline "
                + job.getMaxExecutionDelayMillis() + " ms, network " + job.getNetworkType() + ", persisted "
                + job.isPersisted() + ", createdAt " + job.getExtras().getLong("co.rallaro.util.createdAt"));

        // Without -Dapi, the Retrofit base is only a default and no request is sent.
        if (System.getProperty("api") != null)
        {
            CountDownLatch done = new CountDownLatch(1);
            manager.postHealth(System.getProperty("presence"), new HealthRequest(result), new HealthCallback()
            {
                @Override
                public void onResponse(HealthResponse response)
                {
                    System.out.println("posted: " + response);
                    done.countDown();
                }

                @Override
                public void onFailure(Throwable t)
                {
                    System.out.println("failed: " + t);
                    done.countDown();
                }
            });
            done.await(30, TimeUnit.SECONDS);
        }
    }
}

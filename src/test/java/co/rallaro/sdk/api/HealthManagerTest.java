/*
 * Checks HealthManager against a MockWebServer and Robolectric's JobScheduler: how schedule sets
 * up and replaces the health job, and how postHealth routes each kind of server or network result
 * to exactly one callback method. Each test gets a fresh server and a manager whose Retrofit
 * points at it, and the server is shut down afterwards.
 */
package co.rallaro.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.squareup.moshi.Moshi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ConnectException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import co.rallaro.sdk.api.http.HealthCallback;
import co.rallaro.sdk.services.HealthService;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class HealthManagerTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    private final MockWebServer server = new MockWebServer();
    private HealthManager manager;

    @Before
    public void setUp() throws IOException
    {
        server.start();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().build()))
                .build();
        manager = new HealthManager(context, retrofit.create(Api.class), new Api.ErrorConverter(retrofit));
    }

    @After
    public void tearDown() throws IOException
    {
        server.shutdown();
    }

    @Test
    public void schedulesThePersistedHealthJob()
    {
        manager.schedule(false);
        JobInfo job = scheduler.getPendingJob(5);
        // 14400000 ms is four hours of minimum latency, and the 18000000 ms deadline is five
        // hours.
        assertEquals(14400000, job.getMinLatencyMillis());
        assertEquals(18000000, job.getMaxExecutionDelayMillis());
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, job.getNetworkType());
        assertTrue(job.isPersisted());
        assertEquals(HealthService.class.getName(), job.getService().getClassName());
        // createdAt holds the wall-clock milliseconds at scheduling time, so it must be less than
        // a minute old.
        assertTrue(System.currentTimeMillis() - job.getExtras().getLong("co.rallaro.util.createdAt") < 60000);
    }

    @Test
    public void pendingJobWithTimeLeftIsKeptUnlessTheFlagIsSet() throws InterruptedException
    {
        manager.schedule(false);
        long createdAt = scheduler.getPendingJob(5).getExtras().getLong("co.rallaro.util.createdAt");
        // The pause makes a replaced job's createdAt strictly larger, so the checks below can tell
        // a kept job from a new one.
        Thread.sleep(5);
        manager.schedule(false);
        assertEquals(createdAt, scheduler.getPendingJob(5).getExtras().getLong("co.rallaro.util.createdAt"));
        manager.schedule(true);
        assertTrue(scheduler.getPendingJob(5).getExtras().getLong("co.rallaro.util.createdAt") > createdAt);

        // A job under id 5 with no extras reads createdAt as 0, and schedule(false) still puts its
        // own job in its place.
        scheduler.schedule(new JobInfo.Builder(5, new ComponentName(context, HealthService.class)).setMinimumLatency(1000).build());
        manager.schedule(false);
        assertTrue(scheduler.getPendingJob(5).getExtras().getLong("co.rallaro.util.createdAt") > 0);
    }

    private Object post() throws InterruptedException
    {
        // A one-slot array, because the anonymous callback can only write through an effectively
        // final local.
        Object[] outcome = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        manager.postHealth("p1", new HealthRequest(new HealthResult(null, null, null, null, new byte[]{7})), new HealthCallback()
        {
            @Override
            public void onResponse(HealthResponse response)
            {
                outcome[0] = response;
                done.countDown();
            }

            @Override
            public void onFailure(Throwable t)
            {
                outcome[0] = t;
                done.countDown();
            }
        });
        // Fails the test if neither callback method fires within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return outcome[0];
    }

    @Test
    public void postedHealthReachesOnResponse() throws Exception
    {
        server.enqueue(new MockResponse().setBody("{}"));
        // A body of {} is enough to build a HealthResponse.
        assertTrue(post() instanceof HealthResponse);
        assertEquals("/presences/p1/health", server.takeRequest().getPath());
    }

    @Test
    public void failuresReachOnFailure() throws Exception
    {
        // The server answers in enqueue order, one response per post.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("{\"error\":\"gone\"}"));
        // A 404 maps to NotFound whatever the body says.
        assertTrue(post() instanceof PresenceManager.NotFound);

        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"error\":\"boom\"}"));
        Object failure = post();
        // Exactly Exception, not a subclass; its message is the body's error field, read through
        // ErrorConverter.
        assertEquals(Exception.class, failure.getClass());
        assertEquals("boom", ((Exception) failure).getMessage());

        server.enqueue(new MockResponse().setResponseCode(500).setBody("<html>"));
        // A body the converter can't read comes back as IOException instead of a message.
        assertTrue(post() instanceof IOException);

        server.shutdown();
        // With the server down, the connection itself fails.
        assertTrue(post() instanceof ConnectException);
    }
}

/*
 * Drives the MAC module with its Openpath implementation through HostExample, and feeds the
 * Openpath side from system properties: invitation code XYZ names the user opal-7, and opal-7's
 * items are door 12 Front Door and door 14 Back Door. Each test starts new modules with
 * OpenpathBridge.readers cleared and Openpath chosen. It then checks the exact event and log lines
 * JS hears. The after-method clears the properties and the static active implementation so no test
 * inherits another's state.
 */
package com.selvavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.NativeModule;
import com.selvavio.rnopenpathbridge.OpenpathBridge;
import com.street5th.HostExample;
import com.street5th.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Openpath implementation through MAC, on the Openpath core stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenpathTest {
    /**
     * The activeCredentials event JS hears for opal-7: ids 12 and 14 in the order the items
     * property lists them, each with its name as cardNumber and an empty logo.
     */
    private static final String DOORS = "event {event=activeCredentials, data=[{id=12, cardNumber=Front Door, logo=}, {id=14, cardNumber=Back Door, logo=}]}";
    /**
     * Every line JS hears, as HostExample formats it; HostExample.calls empties it before each
     * batch of calls.
     */
    private final List<String> js = new ArrayList<>();
    private Map<String, NativeModule> modules;

    @Before
    public void start() throws Exception {
        // readers is static, so without this reset the doors of an earlier test would still be
        // there.
        OpenpathBridge.readers = null;
        System.setProperty("openpath.invitation.XYZ", "opal-7");
        System.setProperty("openpath.items.opal-7", "12:Front Door,14:Back Door");
        // With an activity in front, as the app runs on a phone.
        modules = HostExample.start(js::add, true);
        call("MAC.setImplementation Openpath");
    }

    @After
    public void forgetWorld() {
        // Static too, so a test that left Openpath active would change what the next test's MAC
        // calls reach.
        MainApplication.MAC_ACTIVE_IMPLEMENTATION = null;
        System.clearProperty("openpath.invitation.XYZ");
        System.clearProperty("openpath.items.opal-7");
        // Set by only one test, but cleared after every test so a leftover user never reaches
        // startup.
        System.clearProperty("openpath.opal");
    }

    private List<String> call(String... calls) throws Exception {
        return HostExample.calls(modules, js, calls);
    }

    @Test
    public void startupInitsAndSyncsTheUserOnThePhone() throws Exception {
        // With a user already on the phone, startup has to report isSetup true and sync the two
        // doors without any setup code.
        System.setProperty("openpath.opal", "opal-7");
        List<String> events = call("MAC.startup");
        assertTrue(events.containsAll(List.of("event {event=isSetup, data={status=true}}", "log readers set: 2", DOORS)));
        // The reader count is logged only after isSetup true has been sent.
        assertTrue(events.indexOf("log readers set: 2") > events.indexOf("event {event=isSetup, data={status=true}}"));
    }

    @Test
    public void setupCodeProvisionsTheNewUserAndSyncsItsDoors() throws Exception {
        // startup comes first, so the setup code is submitted to an implementation that has
        // already started.
        call("MAC.startup");
        List<String> events = call("MAC.submitSetupCode XYZ");
        assertTrue(events.containsAll(List.of("event {event=setupStatus, data={complete=true}}",
                "event {event=isSetup, data={status=true}}", DOORS)));
        // Asking again gives the same two doors that the setup synced.
        assertTrue(call("MAC.getActiveCredentials").contains(DOORS));
    }

    @Test
    public void refusedSetupCodeOnlyLogsItsError() throws Exception {
        call("MAC.startup");
        List<String> events = call("MAC.submitSetupCode NOPE");
        // An unknown code reaches JS only as a log line with the refusal's message.
        assertTrue(events.contains("log invitation error: Invitation code not found: NOPE"));
        // No event line at all, so neither setupStatus nor isSetup is sent for a refused code.
        assertFalse(events.toString().contains("event {"));
    }

    @Test
    public void isSetupInitsFirstThenReportsTrue() throws Exception {
        // The first isSetup has to start Openpath itself, which it logs; the second finds it
        // started and reports true.
        assertTrue(call("MAC.isSetup").contains("log should be starting openpath"));
        assertTrue(call("MAC.isSetup").contains("event {event=isSetup, data={status=true}}"));
    }

    @Test
    public void openDoorUnlocksTheDoorOfThatName() throws Exception {
        call("MAC.startup", "MAC.submitSetupCode XYZ");
        // Drops the setup's log lines so that the first OpenpathCore entry is the unlock caused by
        // openDoor.
        ShadowLog.clear();
        List<String> events = call("MAC.openDoor Back Door");
        // One door opening makes exactly two readerConnected true events.
        assertEquals(2, events.stream().filter("event {event=readerConnected, data={connected=true}}"::equals).count());
        // The door is found by its name: Back Door is item 14, so that entry is unlocked.
        assertTrue(ShadowLog.getLogsForTag("OpenpathCore").get(0).msg.startsWith("unlock entry 14 "));
        // A name that is not among the synced doors only logs.
        assertTrue(call("MAC.openDoor Cellar").contains("log Door not found"));
    }
}

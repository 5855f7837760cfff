/*
 * Checks, through HostExample, that the app's packages make the MAC and BrazeBridge modules, and
 * that MAC sends each call to the implementation last named by setImplementation: HID, Openpath,
 * Standard_Test, or, for a name it does not match exactly, one logged as Test Bridge. Each test's
 * call makes one module map on first use and reuses it after that. The active implementation is
 * static, so the after-method clears it. Standard_Test answers with made-up data, the bridge-only
 * calls just log, and BrazeBridge.initialize settles its Promise by whether an activity is in
 * front.
 */
package com.street5th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.NativeModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The start, MAC's dispatch, Standard_Test's answers and Braze, through the modules as the host
 * makes them from MainApplication's package.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final List<String> js = new ArrayList<>();
    private Map<String, NativeModule> modules;

    @After
    public void resetImplementation() {
        MainApplication.MAC_ACTIVE_IMPLEMENTATION = null;
    }

    /**
     * Starts the modules only on first use, so brazeRejectsWhatItThrows can start them itself
     * without an activity before its first call.
     */
    private List<String> call(String... calls) throws Exception {
        if (modules == null) {
            modules = HostExample.start(js::add, true);
        }
        return HostExample.calls(modules, js, calls);
    }

    @Test
    public void startMakesBothModulesAndEachNameReachesItsStartedImplementation() throws Exception {
        // With no implementation chosen, MAC uses HID, logs the chosen name as null, and reports
        // isSetup false.
        assertTrue(call("MAC.isSetup").containsAll(List.of("log Using Implementation: HID -- null", "event {event=isSetup, data={status=false}}")));
        assertNotNull(MainApplication.mixpanel);
        // The module map keeps the order of the packages, and here that is MAC, then BrazeBridge.
        assertEquals(Arrays.asList("MAC", "BrazeBridge"), new ArrayList<>(modules.keySet()));
        // Once HID is named, the same log line shows HID as the chosen name.
        assertTrue(call("MAC.setImplementation HID", "MAC.isSetup").contains("log Using Implementation: HID -- HID"));
        assertTrue(call("MAC.setImplementation Openpath", "MAC.isSetup").containsAll(List.of("log Using Implementation: Openpath",
                "event {event=isSetup, data={status=true}}")));
        // Standard_Test takes the code 1 and reports setup complete; its log name is written with
        // a space.
        assertTrue(call("MAC.setImplementation Standard_Test", "MAC.submitSetupCode 1").containsAll(List.of(
                "log Using Implementation: Standard Test", "event {event=setupStatus, data={complete=true}}")));
        // The match is case-sensitive: lowercase hid is stored and looked up as it is, but it
        // falls to Test Bridge, which sends no event.
        assertEquals(Arrays.asList("log Implementation Set To: hid", "log Getting Implementation: hid",
                "log Using Implementation: Test Bridge"), call("MAC.setImplementation hid", "MAC.isSetup"));
    }

    @Test
    public void standardTestAnswersWithMadeUpData() throws Exception {
        call("MAC.setImplementation Standard_Test");
        assertTrue(call("MAC.isSetup").contains("event {event=isSetup, data={status=false}}"));
        assertTrue(call("MAC.submitSetupCode any", "MAC.isSetup").contains("event {event=isSetup, data={status=true}}"));
        // The fifth line heard; the lines before it are the MAC log lines of the call.
        String credentials = call("MAC.getActiveCredentials").get(4);
        // Made-up data: one credential whose card number is 5 to 7 digits, so the pattern allows
        // any number of that length.
        assertTrue(credentials, credentials.matches("event \\{event=activeCredentials, data=\\[\\{cardNumber=\\d{5,7}}]}"));
        // Standard_Test reports a reader connection for any door name, even one that exists
        // nowhere.
        assertTrue(call("MAC.openDoor Nowhere").contains("event {event=readerConnected, data={connected=true}}"));
        // Under Standard_Test, startup only logs and sends no event.
        assertEquals(Arrays.asList("log Attempting to start up sdk", "log Getting Implementation: Standard_Test",
                "log Using Implementation: Standard Test"), call("MAC.startup"));
    }

    @Test
    public void bridgeOnlyCallsLogTheirLines() throws Exception {
        call("MAC.setImplementation Standard_Test");
        // Each of the four calls logs the implementation lookup; only generateDeviceSetupCode and
        // markDeviceAsSetup log a line of their own before it.
        assertEquals(Arrays.asList("log Generating Code", "log Getting Implementation: Standard_Test",
                "log Using Implementation: Standard Test", "log Mark device as setup",
                "log Getting Implementation: Standard_Test", "log Using Implementation: Standard Test",
                "log Getting Implementation: Standard_Test", "log Using Implementation: Standard Test",
                "log Getting Implementation: Standard_Test", "log Using Implementation: Standard Test"),
                call("MAC.generateDeviceSetupCode", "MAC.markDeviceAsSetup", "MAC.startUITakeover", "MAC.getLog"));
    }

    @Test
    public void brazeResolvesWithNullOnceItsSessionIsOpen() throws Exception {
        // With an activity in front, the session opens and the Promise resolves with null.
        assertEquals(Arrays.asList("resolve null"), call("BrazeBridge.initialize"));
    }

    @Test
    public void brazeRejectsWhatItThrows() throws Exception {
        // A fresh start with no activity in front; openSession throws, and the Promise is rejected
        // with that exception, printed by its toString.
        modules = HostExample.start(js::add, false);
        assertEquals(Arrays.asList("reject java.lang.IllegalStateException: A session needs a configuration and an activity"),
                call("BrazeBridge.initialize"));
    }
}

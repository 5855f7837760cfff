/*
 * Drives the MAC bridge module through HostExample against the Origo API, with system properties
 * setting what the server and radio report: the invitation code ABCD yields card numbers 1001 and
 * 1002, and origo.readers lists readers as name@rssi. Every message the module sends to JavaScript
 * lands in js as text, and the tests search it for the expected events, callbacks and errors.
 * phone sets whether Bluetooth and NFC are on, as the tests that toggle it show.
 */
package com.selvavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.facebook.react.bridge.NativeModule;
import com.hid.origo.api.OrigoMobileKeysApi;
import com.hid.origo.api.OrigoReaderConnectionController;
import com.hid.origo.api.ble.OrigoOpeningStatus;
import com.hid.origo.api.ble.OrigoOpeningType;
import com.hid.origo.api.ble.OrigoReader;
import com.street5th.HostExample;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The HID implementation (the default) through MAC, on the Origo stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HidTest {
    /**
     * %s is the error kind: fatalError for isSetup and syncDevice, plain error for openDoor.
     */
    private static final String BLUETOOTH_OFF = "error {error=%s, data={error=Bluetooth not enabled.}}";
    private final List<String> js = new ArrayList<>();
    private Map<String, NativeModule> modules;

    @Before
    public void start() {
        // Clears the API's state so nothing carries over between tests.
        OrigoMobileKeysApi.reset();
        System.setProperty("origo.invitation.ABCD", "1001,1002");
        System.setProperty("origo.readers", "Garage@-80,Front Door@-45");
        HostExample.phone(true, true);
        modules = HostExample.start(js::add, true);
    }

    @After
    public void forgetWorld() {
        // System properties are global to the JVM, so leaving them set would leak into other
        // tests.
        System.clearProperty("origo.invitation.ABCD");
        System.clearProperty("origo.readers");
    }

    /**
     * Returns what the given calls, each written as "module.method args", send to JavaScript.
     */
    private List<String> call(String... calls) throws Exception {
        return HostExample.calls(modules, js, calls);
    }

    /**
     * The controller whose scanning and HCE flags the tests read and whose callbacks they trigger.
     */
    private OrigoReaderConnectionController radio() {
        return OrigoMobileKeysApi.getInstance().getOrigiReaderConnectionController();
    }

    private boolean vibrated() {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // Counts only a vibration whose pattern has four entries.
        return shadowOf(vibrator).isVibrating() && shadowOf(vibrator).getPattern().length == 4;
    }

    @Test
    public void startupScansWithHceAndCallsBackTrue() throws Exception {
        // status=true because both configured readers are in range at startup.
        assertTrue(call("MAC.startup").containsAll(List.of("event {event=readersInRange, data={status=true}}", "callback [true]")));
        assertTrue(radio().isScanning());
        assertTrue(radio().isHceEnabled());
    }

    @Test
    public void setupCodeCompletesOnlyWhenTheServerKnowsIt() throws Exception {
        call("MAC.startup");
        assertTrue(call("MAC.isSetup").contains("event {event=isSetup, data={status=false}}"));
        assertTrue(call("MAC.submitSetupCode WRONG").contains("event {event=setupStatus, data={complete=false}}"));
        // ABCD matches the configured invitation, so no failed status comes back and setupStatus
        // turns complete.
        assertFalse(call("MAC.submitSetupCode ABCD").contains("event {event=setupStatus, data={complete=false}}"));
        assertTrue(js.contains("event {event=setupStatus, data={complete=true}}"));
        assertTrue(call("MAC.isSetup").contains("event {event=isSetup, data={status=true}}"));
    }

    @Test
    public void setupCodeBeforeStartupIsRefused() throws Exception {
        // Without startup, even a valid code fails.
        assertTrue(call("MAC.submitSetupCode ABCD").contains("event {event=setupStatus, data={complete=false}}"));
    }

    @Test
    public void activeCredentialsAreTheKeysCardNumbersOnceSetUp() throws Exception {
        // Before setup, no activeCredentials event is sent at all.
        assertFalse(call("MAC.startup", "MAC.getActiveCredentials").toString().contains("activeCredentials"));
        assertFalse(radio().isHceEnabled());
        assertTrue(call("MAC.submitSetupCode ABCD", "MAC.getActiveCredentials")
                .contains("event {event=activeCredentials, data=[{cardNumber=1001}, {cardNumber=1002}]}"));
    }

    @Test
    public void syncDeviceUpdatesTheEndpoint() throws Exception {
        call("MAC.startup", "MAC.submitSetupCode ABCD");
        // Changing the invitation's card numbers shows that syncDevice reloads them.
        System.setProperty("origo.invitation.ABCD", "1003");
        assertFalse(call("MAC.syncDevice").toString().contains("error"));
        assertTrue(call("MAC.getActiveCredentials").contains("event {event=activeCredentials, data=[{cardNumber=1003}]}"));
    }

    @Test
    public void bluetoothOffIsAFatalErrorForIsSetupAndSync() throws Exception {
        call("MAC.startup");
        // Bluetooth goes off after startup, so only the later calls see it.
        HostExample.phone(false, true);
        assertTrue(call("MAC.isSetup").containsAll(List.of(String.format(BLUETOOTH_OFF, "fatalError"),
                "event {event=isSetup, data={status=false}}")));
        assertTrue(call("MAC.syncDevice").contains(String.format(BLUETOOTH_OFF, "fatalError")));
    }

    @Test
    public void openDoorOpensTheStrongestReaderInRange() throws Exception {
        call("MAC.startup", "MAC.startup");
        // Front Door at -45 outranks Garage at -80, so ClosestLockTrigger opens Front Door.
        assertTrue(call("MAC.openDoor any").containsAll(List.of("event {event=readerConnected, data={connected=true}}",
                "event {event=log, data={params=reader connected: Front Door}}")));
        assertTrue(vibrated());
    }

    @Test
    public void openDoorSaysWhenNoReaderIsInRangeOrBluetoothIsOff() throws Exception {
        // An empty reader list leaves nothing for openClosestReader to open.
        System.setProperty("origo.readers", "");
        call("MAC.startup");
        assertTrue(call("MAC.openDoor any").contains("error {error=error, data={error=No readers in range. Try moving closer.}}"));
        HostExample.phone(false, true);
        assertTrue(call("MAC.openDoor any").contains(String.format(BLUETOOTH_OFF, "error")));
    }

    @Test
    public void readersComingAndGoingAreReadersInRange() throws Exception {
        call("MAC.startup");
        System.setProperty("origo.readers", "");
        // scan hands the current property's readers to the trigger; only the change from some
        // readers to none, and then back, produces these events.
        radio().scan();
        assertTrue(js.contains("event {event=readersInRange, data={status=false}}"));
        System.setProperty("origo.readers", "Lobby@-60");
        radio().scan();
        assertTrue(js.contains("event {event=readersInRange, data={status=true}}"));
    }

    @Test
    public void failedOpeningIsReaderFailOrABluetoothError() throws Exception {
        call("MAC.startup");
        // Reports a timed-out proximity opening on Garage the way the radio would.
        radio().readerConnectionFailed(new OrigoReader("Garage", -80), OrigoOpeningType.PROXIMITY, OrigoOpeningStatus.TIMED_OUT);
        assertTrue(js.contains("event {event=readerFail, data={}}"));
        assertTrue(vibrated());
        HostExample.phone(false, true);
        radio().readerConnectionFailed(new OrigoReader("Garage", -80), OrigoOpeningType.PROXIMITY, OrigoOpeningStatus.TIMED_OUT);
        // With Bluetooth off, the same failure becomes a generic error with empty data.
        assertTrue(js.contains("error {error=error, data={}}"));
    }

    @Test
    public void hceSessionIsReaderConnectedOrAnNfcError() throws Exception {
        call("MAC.startup");
        radio().hceSessionOpened();
        assertTrue(js.contains("event {event=readerConnected, data={connected=true}}"));
        assertTrue(vibrated());
        // With NFC off, the same HCE session becomes an NFC error instead of a connection.
        HostExample.phone(true, false);
        radio().hceSessionOpened();
        assertTrue(js.contains("error {error=error, data={error=NFC not enabled.}}"));
    }
}

/*
 * Plays the React Native host for tests and for a hand-run: start builds a ReactApplicationContext
 * on the Robolectric application, can put an activity in front, and gathers every package's
 * modules by name and initializes them. call finds a @ReactMethod by reflection and passes it the
 * argument text plus a Callback or Promise that report what they get. It then runs the main
 * looper's queued work. Events, callbacks and promise results all arrive as text lines, so a test
 * reads one list; calls empties that list first so it holds only its own calls' lines.
 */
package com.street5th;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Does the React Native host's part: makes the context around MainApplication, takes the modules
 * from its packages, initializes them and calls the @ReactMethods of -Dcalls ("MAC.isSetup;
 * MAC.submitSetupCode 1234"), printing each event JS would hear and what each Callback or Promise
 * gets. The phone has Bluetooth and NFC on; its log (logcat) is printed too.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        // Sends the Android log to standard output as well, so logcat lines appear among the
        // printed events.
        ShadowLog.stream = System.out;
        phone(true, true);
        Map<String, NativeModule> modules = start(System.out::println, true);
        // Calls are separated by semicolons; blank entries, such as after a trailing semicolon or
        // when -Dcalls is missing, are skipped, so run may only start the modules.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (!call.trim().isEmpty()) {
                System.out.println("> " + call.trim());
                call(modules, call.trim(), System.out::println);
            }
        }
    }

    /** Turns the phone's Bluetooth and NFC on or off. */
    public static void phone(boolean bluetooth, boolean nfc) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetooth);
        // The NFC feature is always declared, because getDefaultAdapter gives null on a device
        // without it; only the adapter's enabled state follows nfc.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(nfc);
    }

    /**
     * Makes and initializes the app's modules, by name; js hears each event as "name data", and an
     * activity is in front when withActivity is true.
     */
    public static Map<String, NativeModule> start(Consumer<String> js, boolean withActivity) {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new ReactApplicationContext(app);
        // Each event becomes "name data"; String.valueOf turns null data into the text null, and
        // trim drops edge whitespace.
        context.setJSListener((name, data) -> js.accept(name + " " + String.valueOf(data).trim()));
        if (withActivity) {
            // A started activity, so that modules asking the context for the current one get it
            // rather than null.
            context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        }
        // Keeps the packages' order; a module whose name is already in the map replaces the
        // earlier one.
        Map<String, NativeModule> modules = new LinkedHashMap<>();
        for (ReactPackage reactPackage : app.getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.put(module.getName(), module);
            }
        }
        // Called only once every module is in the map, in map order.
        modules.values().forEach(NativeModule::initialize);
        return modules;
    }

    /**
     * Calls each of calls in order and gives what js heard of them alone.
     */
    public static List<String> calls(Map<String, NativeModule> modules, List<String> js, String... calls) throws Exception {
        // Emptied first so the result holds only these calls' lines; the list returned is js
        // itself, so the next calls empties it too.
        js.clear();
        for (String call : calls) {
            call(modules, call, js::add);
        }
        return js;
    }

    /**
     * Calls "Module.method argument" as JS would, then lets the main thread run what was posted
     * to it; a Callback or Promise tells js what it gets.
     */
    public static void call(Map<String, NativeModule> modules, String call, Consumer<String> js) throws Exception {
        // Splits at the first space only, so "MAC.openDoor Back Door" gives the argument "Back
        // Door" with its space kept.
        String[] words = call.split(" ", 2);
        String[] name = words[0].split("\\.");
        // A module name that is not in the map gives null here, and getClass then throws a
        // NullPointerException; a call with no dot fails on name[1].
        NativeModule module = modules.get(name[0]);
        // Takes the first public method with that name that carries @ReactMethod; overloads are
        // not told apart by their parameters.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name[1]) && method.isAnnotationPresent(ReactMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == Callback.class) {
                        // What a Callback gets is printed as an array, for example "callback
                        // [true]".
                        args[i] = (Callback) values -> js.accept("callback " + Arrays.toString(values));
                    } else if (types[i] == Promise.class) {
                        args[i] = new Promise() {
                            public void resolve(Object value) {
                                js.accept("resolve " + value);
                            }

                            public void reject(Throwable throwable) {
                                js.accept("reject " + throwable);
                            }
                        };
                    } else {
                        // Every other parameter gets the whole argument text, or null when the
                        // call has none, so only String parameters are filled correctly.
                        args[i] = words.length > 1 ? words[1] : null;
                    }
                }
                // An exception thrown by the method comes out wrapped in
                // InvocationTargetException, and the looper is then not run.
                method.invoke(module, args);
                // Runs what the method posted to the main thread before returning, so events sent
                // from there are heard in this call.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached when no @ReactMethod of that name exists on the module.
        throw new NoSuchMethodException(call);
    }
}

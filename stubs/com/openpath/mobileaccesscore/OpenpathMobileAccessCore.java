// Stand-in for the Openpath mobile access core (a device and Openpath's cloud, not to be had here):
// the process's one core, which answers each request through the handler init was given, on the
// main thread as soon as it is free (init at once). The
// cloud is played by system properties: openpath.invitation.CODE is the opal of the user an
// invitation code provisions (other codes are refused), openpath.items.OPAL lists that user's
// items ("12:Front Door,14:Back Door"), and openpath.opal is a user already on the phone.
// Each unlock is written to the log (tag OpenpathCore).
package com.openpath.mobileaccesscore;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.openpath.mobileaccesscore.helium.User;

import org.json.JSONObject;

import java.util.ArrayList;

public class OpenpathMobileAccessCore {
    private static final OpenpathMobileAccessCore instance = new OpenpathMobileAccessCore();

    private OpenpathEventHandler handler;
    private String userOpal;

    public static OpenpathMobileAccessCore getInstance() {
        return instance;
    }

    public void init(Application application, OpenpathEventHandler handler) {
        this.handler = handler;
        handler.onInit();
    }

    public String getUserOpal() {
        return System.getProperty("openpath.opal");
    }

    public void provision(String jwt, String invitationCode) {
        OpenpathProvisionResponse response = new OpenpathProvisionResponse();
        String opal = System.getProperty("openpath.invitation." + invitationCode);
        if (opal == null) {
            response.error = "Invitation code not found: " + invitationCode;
        } else {
            response.user = new User(opal);
        }
        answer(() -> handler.onProvisionResponse(response));
    }

    public void switchUser(String opal) {
        userOpal = opal;
        answer(() -> handler.onSwitchUserResponse(new OpenpathSwitchUserResponse()));
    }

    public void syncUser() {
        answer(() -> {
            handler.onSyncUserResponse(new OpenpathSyncUserResponse());
            handler.onItemsSet(items(), new ArrayList<>());
        });
    }

    public void softRefresh() {
        if (handler != null) {
            answer(() -> handler.onItemsUpdated(items()));
        }
    }

    public void unlock(String itemType, int itemId, int requestId, int type) {
        Log.i("OpenpathCore", "unlock " + itemType + " " + itemId + " (request " + requestId + ")");
        answer(() -> handler.onUnlockResponse(new OpenpathRequestResponse()));
    }

    private void answer(Runnable response) {
        new Handler(Looper.getMainLooper()).post(response);
    }

    private ArrayList<OpenpathItem> items() {
        ArrayList<OpenpathItem> items = new ArrayList<>();
        for (String item : System.getProperty("openpath.items." + userOpal, "").split(",")) {
            int colon = item.indexOf(':');
            if (colon > 0) {
                items.add(new OpenpathItem(Integer.parseInt(item.substring(0, colon).trim()), item.substring(colon + 1).trim()));
            }
        }
        return items;
    }

    public interface OpenpathEventHandler {
        void onBluetoothError(int errorCode, String message);

        void onBluetoothStatusChanged(boolean bleAvailable, boolean isLocationOn);

        void onInternetStatusChanged(boolean isInternetConnected);

        void onLocationStatusChanged(OpenpathLocationStatus status);

        void onBatteryOptimizationStatusChanged(boolean isBatteryOptimizationOff);

        void onInit();

        void onProvisionResponse(OpenpathProvisionResponse response);

        void onUnprovisionResponse(String opal);

        void onNotificationClicked(String notificationAction, int notificationId);

        void onEvent(JSONObject object);

        void onUnlockResponse(OpenpathRequestResponse response);

        void onFeedbackResponse(OpenpathResponse response);

        void onOverrideResponse(OpenpathRequestResponse response);

        void onTriggerLockdownPlanResponse(OpenpathRequestResponse response);

        void onRevertLockdownPlanResponse(OpenpathRequestResponse response);

        void onRevertResponse(OpenpathRequestResponse response);

        void onSwitchUserResponse(OpenpathSwitchUserResponse response);

        void onSyncUserResponse(OpenpathSyncUserResponse response);

        void onUserSettingsSet(OpenpathUserSettings settings);

        void onLockdownPlansSet(ArrayList<OpenpathLockdownPlan> plans);

        void onItemsSet(ArrayList<OpenpathItem> items, ArrayList<OpenpathOrderingItem> orderingItems);

        void onItemsUpdated(ArrayList<OpenpathItem> items);
    }
}

// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// the endpoint and its keys. HID's server is played by system properties: origo.invitation.CODE
// lists the card numbers ("1001,1002") of the keys that invitation code gives; a code without one
// is refused. endpointUpdate asks the server again for the keys of the code the endpoint was set
// up with.
package com.hid.origo.api;

import java.util.ArrayList;
import java.util.List;

public class OrigoMobileKeys {
    private String invitationCode;
    private final List<OrigoMobileKey> keys = new ArrayList<>();

    /**
     * Answers at once, before endpointSetup returns; the SDK answers only after HID's server has
     * replied.
     */
    public void endpointSetup(OrigoMobileKeysCallback callback, String invitationCode) {
        if (!fetchKeys(invitationCode)) {
            callback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException("Invitation code refused: " + invitationCode));
            return;
        }
        this.invitationCode = invitationCode;
        callback.handleMobileKeysTransactionCompleted();
    }

    public void endpointUpdate(OrigoMobileKeysProgressCallback callback) {
        if (invitationCode == null || !fetchKeys(invitationCode)) {
            callback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException("Endpoint not known to the server"));
            return;
        }
        callback.handleMobileKeysTransactionCompleted();
    }

    public boolean isEndpointSetupComplete() throws OrigoMobileKeysException {
        return invitationCode != null;
    }

    public List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException {
        if (invitationCode == null) {
            throw new OrigoMobileKeysException("Endpoint is not set up");
        }
        return new ArrayList<>(keys);
    }

    private boolean fetchKeys(String code) {
        String cards = System.getProperty("origo.invitation." + code);
        if (cards == null) {
            return false;
        }
        keys.clear();
        for (String card : cards.split(",")) {
            if (!card.trim().isEmpty()) {
                keys.add(new OrigoMobileKey(card.trim()));
            }
        }
        return true;
    }
}

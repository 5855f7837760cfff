/*
 * Holds the fields of a parsed health payload, each starting at a default that stays when the
 * payload lacks it: 0 or null for numbers and text, UNKNOWN for enums. Every enum's fromId goes
 * through byId, so an id is simply the state's position and the trailing UNKNOWN doubles as the
 * catch-all.
 */
package co.rallaro.sdk.api;

/**
 * The fields HealthResult parses from a fixture's health payload. Each enum's states have ids
 * from 0 in the order they are listed; UNKNOWN stands for an id the enum lacks.
 */
public class HealthStatus
{
    public byte version;
    public long healthTimestamp;
    public long ticksSinceBoot;
    public byte timeUnit;
    public byte rolloverCounter;
    public long resetCount;
    public byte resetReason;
    /**
     * Enum fields start at UNKNOWN rather than null, so a result from a short or older payload
     * never holds null here.
     */
    public WifiStatus wifiStatus = WifiStatus.UNKNOWN;
    public WifiOtaStatus wifiOtaStatus = WifiOtaStatus.UNKNOWN;
    public WifiHostStatus wifiHostStatus = WifiHostStatus.UNKNOWN;
    public String modelVersion;
    public String nrfVersion;
    public String comboVersion;
    public byte supportedTokenVersion;
    public EdgePairState edgePairState = EdgePairState.UNKNOWN;
    public EdgeCommState edgeCommState = EdgeCommState.UNKNOWN;
    public EdgeDpsState edgeDpsState = EdgeDpsState.UNKNOWN;
    public byte wifiDownloadProgress;

    /**
     * The state with the given id, or the last state, UNKNOWN, for any other id.
     */
    private static <E extends Enum<E>> E byId(E[] states, int id)
    {
        // UNKNOWN must stay the last constant in every enum. For WifiHostStatus, four states give
        // unknown = 3, so id 2 is CONNECTED while 3, 9 or -1 all give UNKNOWN. Adding a state
        // before UNKNOWN leaves earlier ids as they are but moves UNKNOWN's own id.
        int unknown = states.length - 1;
        return id >= 0 && id < unknown ? states[id] : states[unknown];
    }

    public enum WifiStatus
    {
        DISCONNECTED, CONNECTING, CONNECTED, FAILED, UNKNOWN;

        public static WifiStatus fromId(int id)
        {
            return byId(values(), id);
        }
    }

    public enum WifiOtaStatus
    {
        IDLE, DOWNLOADING, INSTALLING, FAILED, UNKNOWN;

        public static WifiOtaStatus fromId(int id)
        {
            return byId(values(), id);
        }
    }

    public enum WifiHostStatus
    {
        DISCONNECTED, CONNECTING, CONNECTED, UNKNOWN;

        public static WifiHostStatus fromId(int id)
        {
            return byId(values(), id);
        }
    }

    public enum EdgePairState
    {
        UNPAIRED, PAIRING, PAIRED, UNKNOWN;

        public static EdgePairState fromId(int id)
        {
            return byId(values(), id);
        }
    }

    public enum EdgeCommState
    {
        DISCONNECTED, CONNECTING, CONNECTED, UNKNOWN;

        public static EdgeCommState fromId(int id)
        {
            return byId(values(), id);
        }
    }

    public enum EdgeDpsState
    {
        UNPROVISIONED, PROVISIONING, PROVISIONED, FAILED, UNKNOWN;

        public static EdgeDpsState fromId(int id)
        {
            return byId(values(), id);
        }
    }
}

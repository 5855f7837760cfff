/*
 * Holds version data and a raw health payload read from a device, and decodes the payload into a
 * HealthStatus as soon as it is constructed. Both constructors run the same parse, and the
 * six-argument one also keeps a receipt. The parser reads fixed byte offsets and gates later
 * fields on the payload length and on the version byte at offset 0. Shorter or older payloads
 * therefore leave newer fields at fallback values.
 */
package co.rallaro.sdk.api;

import co.rallaro.sdk.util.ByteUtil;

import java.util.Arrays;

public class HealthResult
{
    public byte[] model;
    public byte[] hw;
    public byte[] fw;
    public byte[] sw;
    public byte[] health;
    public HealthStatus healthStatus;
    public byte[] receipt;

    public HealthResult(byte[] model, byte[] hw, byte[] fw, byte[] sw, byte[] health)
    {
        this.model = model;
        this.hw = hw;
        this.fw = fw;
        this.sw = sw;
        this.health = health;

        // healthStatus is replaced by a fresh HealthStatus on every parse; when the payload is
        // null or 9 bytes or shorter, none of its fields are set here.
        parseHealth(health);
    }

    public HealthResult(byte[] model, byte[] hw, byte[] fw, byte[] sw, byte[] health, byte[] receipt)
    {
        this(model, hw, fw, sw, health);
        this.receipt = receipt;
    }

    private void parseHealth(byte[] healthBytes)
    {
        healthStatus = new HealthStatus();

        // Health status layout
        // 0:      version
        // 1-4:    32bit uptime in ticks
        // 5:      time unit
        // 6:      rollover counter
        // 7-8:    reset count
        // 9:      reset reason
        // 48:     wifi status
        // 49:     wifi ota status
        // 50:     wifi host status
        // 51-63:  model version
        // 63-71:  nrf version
        // 71-79:  combo version
        // 79:     supported token version
        // 100:    bit 0-3 edge pair state, bit 4-7 edge comm state
        // 101:    edge dps state
        // 102:    wifi download progress


        if(healthBytes != null && healthBytes.length > 9)
        {
            // Java bytes are signed, so a version byte of 0x80 or higher reads as negative and
            // fails every version test below.
            healthStatus.version = healthBytes[0];
            // Records when the bytes were parsed on this device, not any time carried in the
            // payload.
            healthStatus.healthTimestamp = System.currentTimeMillis();

            // copyOfRange end indices are exclusive, so this takes bytes 1 to 4, and the reset
            // count below takes bytes 7 and 8.
            healthStatus.ticksSinceBoot = ByteUtil.getIntFromBytes(Arrays.copyOfRange(healthBytes, 1, 5));
            healthStatus.timeUnit = healthBytes[5];

            healthStatus.rolloverCounter = healthBytes[6];
            healthStatus.resetCount = ByteUtil.getIntFromBytes(Arrays.copyOfRange(healthBytes, 7, 9));

            healthStatus.resetReason = healthBytes[9];

            // Each status byte is read only when the payload reaches its offset. For example, a
            // 49-byte payload yields a wifi status from byte 48 but UNKNOWN for the OTA and host
            // status.
            if(healthBytes.length > 48)
            {
                healthStatus.wifiStatus = HealthStatus.WifiStatus.fromId(healthBytes[48]);
            }
            else
            {
                healthStatus.wifiStatus = HealthStatus.WifiStatus.UNKNOWN;
            }

            if(healthBytes.length > 49)
            {
                healthStatus.wifiOtaStatus = HealthStatus.WifiOtaStatus.fromId(healthBytes[49]);
            }
            else
            {
                healthStatus.wifiOtaStatus = HealthStatus.WifiOtaStatus.UNKNOWN;
            }

            if(healthBytes.length > 50)
            {
                healthStatus.wifiHostStatus = HealthStatus.WifiHostStatus.fromId(healthBytes[50]);
            }
            else
            {
                healthStatus.wifiHostStatus = HealthStatus.WifiHostStatus.UNKNOWN;
            }

            // The model version needs version 5 and at least 64 bytes; the string comes from bytes
            // 51 to 62.
            if(healthStatus.version >= 5 && healthBytes.length > 63)
            {
                healthStatus.modelVersion = ByteUtil.getStringFromBytes(Arrays.copyOfRange(healthBytes, 51, 63));
            }
            else
            {
                healthStatus.modelVersion = "";
            }

            // Below version 6, the nrf, combo and token fields are cleared. From version 6, each
            // one is read only if its bytes are present, falling back to an empty string or 0.
            if (healthStatus.version >= 6)
            {
                if (healthBytes.length > 71) {
                    healthStatus.nrfVersion=ByteUtil.parseVersion(Arrays.copyOfRange(healthBytes, 63, 71));
                } else {
                    healthStatus.nrfVersion="";
                }
                if (healthBytes.length > 79) {
                    healthStatus.comboVersion = ByteUtil.parseVersion(Arrays.copyOfRange(healthBytes, 71, 79));
                } else {
                    healthStatus.comboVersion = "";
                }
                // The token byte at offset 79 uses the same 80-byte length test as the combo
                // version, so the two are present together.
                if (healthBytes.length > 79) {
                    healthStatus.supportedTokenVersion = healthBytes[79];
                } else {
                    healthStatus.supportedTokenVersion = 0;
                }
            } else {
                healthStatus.nrfVersion = "";
                healthStatus.comboVersion = "";
                healthStatus.supportedTokenVersion = 0;
            }

            // Edge and download fields are written only from version 7; for older versions they
            // keep whatever values the new HealthStatus starts with.
            if (healthStatus.version >= 7)
            {
                if (healthBytes.length > 100)
                {
                    byte edgeByte = healthBytes[100];
                    // The low nibble holds the pair state and the high nibble the comm state, so
                    // 0x35 gives pair id 5 and comm id 3.
                    int edgePairState = edgeByte & 0x0f;
                    healthStatus.edgePairState = HealthStatus.EdgePairState.fromId(edgePairState);
                    int edgeCommsState = (edgeByte & 0xf0) >> 4;
                    healthStatus.edgeCommState = HealthStatus.EdgeCommState.fromId(edgeCommsState);
                } else {
                    healthStatus.edgePairState = HealthStatus.EdgePairState.UNKNOWN;
                    healthStatus.edgeCommState = HealthStatus.EdgeCommState.UNKNOWN;
                }
                if (healthBytes.length > 101)
                {
                    healthStatus.edgeDpsState = HealthStatus.EdgeDpsState.fromId(healthBytes[101]);
                } else {
                    healthStatus.edgeDpsState = HealthStatus.EdgeDpsState.UNKNOWN;
                }
                if (healthBytes.length > 102)
                {
                    // The progress byte is stored as read, so values above 127 come out negative.
                    healthStatus.wifiDownloadProgress = healthBytes[102];
                } else {
                    healthStatus.wifiDownloadProgress = 0;
                }
            }
        }
    }

}

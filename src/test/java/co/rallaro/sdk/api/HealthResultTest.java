/*
 * Builds synthetic health payloads and checks which HealthStatus fields each payload version and
 * length yields, including the fallbacks for old versions, truncated payloads and null.
 */
package co.rallaro.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;

public class HealthResultTest
{
    private static byte[] payload(int version, int length)
    {
        // All 103 bytes are filled first, and Arrays.copyOf then cuts the payload to the requested
        // length, so shorter payloads keep the same layout up to where they end.
        byte[] health = new byte[103];
        // Bytes 0x0e, 0x10 read big-endian make 3600, and 0x01, 0x02 make 258: the values expected
        // for ticksSinceBoot and resetCount.
        System.arraycopy(new byte[]{(byte) version, 0, 0, 0x0e, 0x10, 1, 2, 0x01, 0x02, 3}, 0, health, 0, 10);
        // The 0 after EDGE ends the text, so the trailing X never reaches modelVersion; 9 lies
        // past every WifiHostStatus id, so byId yields the UNKNOWN the test expects.
        System.arraycopy(new byte[]{2, 1, 9, 'E', 'D', 'G', 'E', 0, 'X'}, 0, health, 48, 9);
        for (int i = 63; i < 80; i++)
        {
            // Indexes 63 to 70 get 1 to 8, indexes 71 to 78 get 200, and index 79 gets 4: the
            // bytes behind the expected nrf and combo versions and the token version.
            health[i] = (byte) (i < 71 ? i - 62 : i < 79 ? 200 : 4);
        }
        System.arraycopy(new byte[]{0x21, 2, 55}, 0, health, 100, 3);
        return Arrays.copyOf(health, length);
    }

    private static HealthStatus parse(byte[] health)
    {
        return new HealthResult(null, null, null, null, health).healthStatus;
    }

    @Test
    public void parsesEveryFieldOfVersion7()
    {
        HealthStatus status = parse(payload(7, 103));
        assertEquals(7, status.version);
        assertEquals(3600, status.ticksSinceBoot);
        assertEquals(1, status.timeUnit);
        assertEquals(2, status.rolloverCounter);
        assertEquals(258, status.resetCount);
        assertEquals(3, status.resetReason);
        assertEquals(HealthStatus.WifiStatus.CONNECTED, status.wifiStatus);
        assertEquals(HealthStatus.WifiOtaStatus.DOWNLOADING, status.wifiOtaStatus);
        assertEquals(HealthStatus.WifiHostStatus.UNKNOWN, status.wifiHostStatus);
        assertEquals("EDGE", status.modelVersion);
        assertEquals("1.2.3.4.5.6.7.8", status.nrfVersion);
        assertEquals("200.200.200.200.200.200.200.200", status.comboVersion);
        assertEquals(4, status.supportedTokenVersion);
        assertEquals(HealthStatus.EdgePairState.PAIRING, status.edgePairState);
        assertEquals(HealthStatus.EdgeCommState.CONNECTED, status.edgeCommState);
        assertEquals(HealthStatus.EdgeDpsState.PROVISIONED, status.edgeDpsState);
        assertEquals(55, status.wifiDownloadProgress);
    }

    @Test
    public void versionGatesTheNewerFields()
    {
        HealthStatus v4 = parse(payload(4, 103));
        assertEquals("", v4.modelVersion);
        assertEquals("", v4.nrfVersion);
        assertEquals(0, v4.supportedTokenVersion);
        assertEquals(HealthStatus.EdgeCommState.UNKNOWN, v4.edgeCommState);

        // Cut at 80 bytes, a version 6 payload still has its fields through index 79 but none of
        // the later ones.
        HealthStatus v6 = parse(payload(6, 80));
        assertEquals("EDGE", v6.modelVersion);
        assertEquals("1.2.3.4.5.6.7.8", v6.nrfVersion);
        assertEquals(4, v6.supportedTokenVersion);
        assertEquals(HealthStatus.EdgePairState.UNKNOWN, v6.edgePairState);
        assertEquals(0, v6.wifiDownloadProgress);
    }

    @Test
    public void shortPayloadsFallBack()
    {
        assertEquals(0, parse(null).version);
        // Nine bytes stop parsing before any text field, so modelVersion keeps its null default
        // instead of becoming empty.
        assertNull(parse(payload(7, 9)).modelVersion);

        HealthStatus v7 = parse(payload(7, 49));
        assertEquals(HealthStatus.WifiStatus.CONNECTED, v7.wifiStatus);
        assertEquals(HealthStatus.WifiOtaStatus.UNKNOWN, v7.wifiOtaStatus);
        assertEquals("", v7.modelVersion);
        assertEquals("", v7.comboVersion);
        assertEquals(HealthStatus.EdgePairState.UNKNOWN, v7.edgePairState);
        assertEquals(HealthStatus.EdgeDpsState.UNKNOWN, v7.edgeDpsState);
    }
}

/*
 * Checks JSON round trips for the presence and geofence caches, including how they reject
 * malformed input, and checks Fixture's id-based equality and command lookup.
 */
package co.rallaro.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FixtureAndCacheTest
{
    @Test
    public void presencesRoundTrip()
    {
        Presence presence = new Presence();
        presence.id = "p1";
        // expiresAt is marked AbsoluteTimestamp, so it must come out as the raw millisecond
        // number, while date is written as UTC text with millisecond precision.
        presence.expiresAt = new Date(1700000000123L);
        Presence dated = new Presence();
        dated.date = new Date(1700000000000L);
        ExpirablesCacheSerializer serializer = new ExpirablesCacheSerializer();

        String json = serializer.toString(Map.of("a", presence, "b", dated));
        assertTrue(json, json.contains("\"expiresAt\":1700000000123") && json.contains("\"date\":\"2023-11-14T22:13:20.000Z\""));
        Map<String, Presence> back = serializer.fromString(json);
        assertEquals("p1", back.get("a").id);
        assertEquals(presence.expiresAt, back.get("a").expiresAt);
        // A Date that was null on write stays null on read.
        assertNull(back.get("a").date);
        assertEquals(dated.date, back.get("b").date);
        // A JSON array where a map is expected makes fromString throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> serializer.fromString("[1]"));
    }

    @Test
    public void geoFencesRoundTrip()
    {
        GeoFenceInfo fence = new GeoFenceInfo();
        fence.id = "home";
        fence.latitude = 52.5;
        fence.longitude = 13.4;
        fence.radius = 120;
        GeoFencesCacheSerializer serializer = new GeoFencesCacheSerializer();

        List<GeoFenceInfo> back = serializer.fromString(serializer.toString(Collections.singletonList(fence)));
        assertEquals("home", back.get(0).id);
        assertEquals(13.4, back.get(0).longitude, 0);
        // Delta 0 works because 120 and 13.4 survive the text round trip exactly.
        assertEquals(120, back.get(0).radius, 0);
        // Truncated JSON fails the same way as the wrong shape.
        assertThrows(IllegalArgumentException.class, () -> serializer.fromString("{\"id\":"));
    }

    @Test
    public void fixturesAreEqualByIdAndFindTheirCommands()
    {
        Fixture fixture = new Fixture("f1", new Name("Front"), true);
        // Equality rests on the id alone, so the name and the flag may differ.
        assertEquals(fixture, new Fixture("f1", new Name("Other"), false));
        assertNotEquals(fixture, new Fixture("f2", new Name("Front"), true));
        assertEquals(1, new HashSet<>(Arrays.asList(fixture, new Fixture("f1", null, false))).size());
        Fixture noId = new Fixture(null, null, false);
        // Unlike fixtures that have ids, one without an id isn't equal even to itself.
        assertNotEquals(noId, noId);
        assertTrue(fixture.toString(), fixture.toString().contains("admin:true, owner:false, id:f1, name:Front"));

        // When no commands are set, the lookup returns null rather than throwing.
        assertNull(fixture.getConfigureIdCommand());
        Command id = new Command();
        id.id = "configure-id";
        Command host = new Command();
        host.id = "configure-network-host";
        // The first command has a null id, which the lookups pass over without failing; no command
        // has the network id, so that lookup gives null.
        fixture.commands = Arrays.asList(new Command(), id, host);
        assertSame(id, fixture.getConfigureIdCommand());
        assertSame(host, fixture.getConfigureNetworkHostCommand());
        assertNull(fixture.getConfigureNetworkCommand());
    }
}

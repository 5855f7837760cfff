/*
 * Converts a map from string keys to Presence objects to and from JSON text for a dual-layer
 * cache. A single Moshi adapter is built in the constructor and reused in both directions. Dates
 * are handled as RFC 3339 strings with null dates passed through, and a
 * JsonAbsoluteTimestampAdapter is registered alongside.
 */
package co.rallaro.sdk.api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;
import com.vincentbrison.openlibraries.android.dualcache.CacheSerializer;

import java.util.Date;
import java.util.Map;

import timber.log.Timber;

public class ExpirablesCacheSerializer implements CacheSerializer<Map<String, Presence>> {
    private JsonAdapter<Map<String, Presence>> adapter;

    public ExpirablesCacheSerializer() {
        Moshi moshi = new Moshi.Builder()
                .add(Date.class, new Rfc3339DateJsonAdapter().nullSafe())
                .add(new JsonAbsoluteTimestampAdapter())
                .build();

        adapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, Presence.class));
    }

    @Override
    public Map<String, Presence> fromString(String jsonString) {
        try {
            return adapter.fromJson(jsonString);

        } catch (Throwable e) {
            // Any Throwable, including parse errors and runtime errors, is logged with its text
            // and then replaced by a bare IllegalArgumentException, so callers get neither the
            // cause nor a message.
            Timber.e(new Exception(e), "Failed to deserialise: %s", e.toString());
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String toString(Map<String, Presence> data) {
        try {
            return adapter.toJson(data);

        } catch (Throwable e) {
            Timber.e(new Exception(e), "Failed to serialise: %s", e.toString());
            throw new IllegalArgumentException();
        }
    }
}

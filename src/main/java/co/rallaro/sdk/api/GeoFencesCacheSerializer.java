/*
 * Converts a list of GeoFenceInfo objects to and from JSON text for a dual-layer cache. It uses a
 * plain Moshi adapter, built once in the constructor and reused for both directions.
 */
package co.rallaro.sdk.api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.vincentbrison.openlibraries.android.dualcache.CacheSerializer;

import java.util.List;

import timber.log.Timber;

public class GeoFencesCacheSerializer implements CacheSerializer<List<GeoFenceInfo>> {
    private JsonAdapter<List<GeoFenceInfo>> adapter;

    public GeoFencesCacheSerializer() {
        Moshi moshi = new Moshi.Builder()
                .build();

        adapter = moshi.adapter(Types.newParameterizedType(List.class, GeoFenceInfo.class));
    }

    @Override
    public List<GeoFenceInfo> fromString(String jsonString) {
        try {
            return adapter.fromJson(jsonString);

        } catch (Throwable e) {
            // Every Throwable is logged and turned into an IllegalArgumentException with no cause
            // or message, so callers only learn that the text or list could not be converted.
            Timber.e(new Exception(e), "Failed to deserialise: %s", e.toString());
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String toString(List<GeoFenceInfo> data) {
        try {
            return adapter.toJson(data);

        } catch (Throwable e) {
            Timber.e(new Exception(e), "Failed to serialise: %s", e.toString());
            throw new IllegalArgumentException();
        }
    }
}

/*
 * Moshi adapter pair for Dates marked with the AbsoluteTimestamp qualifier; unmarked Dates keep
 * whatever other adapter Moshi has, so one class can hold both forms.
 */
package co.rallaro.sdk.api;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.ToJson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

/**
 * Writes a Date marked @AbsoluteTimestamp as epoch milliseconds and reads it back. Moshi keeps a
 * null Date as JSON null without calling these methods.
 */
public class JsonAbsoluteTimestampAdapter
{
    /**
     * Runtime retention is needed because Moshi finds qualifiers by reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @JsonQualifier
    public @interface AbsoluteTimestamp
    {
    }

    @ToJson
    long toJson(@AbsoluteTimestamp Date date)
    {
        return date.getTime();
    }

    @FromJson
    @AbsoluteTimestamp
    Date fromJson(long millis)
    {
        return new Date(millis);
    }
}

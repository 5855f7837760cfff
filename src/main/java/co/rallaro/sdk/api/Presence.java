/*
 * Holds a presence's id, its date and when it expires, and each Date has its own JSON form.
 */
package co.rallaro.sdk.api;

import java.util.Date;

/**
 * A presence kept in the expirables cache. date is written as RFC 3339 text, expiresAt as epoch
 * milliseconds.
 */
public class Presence
{
    public String id;
    public Date date;
    @JsonAbsoluteTimestampAdapter.AbsoluteTimestamp
    public Date expiresAt;
}

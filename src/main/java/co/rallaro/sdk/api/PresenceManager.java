/*
 * Holds only NotFound, the failure a health post reports on a 404.
 */
package co.rallaro.sdk.api;

public class PresenceManager
{
    /**
     * The server knows no presence with the given id.
     */
    public static class NotFound extends Exception
    {
    }
}

/*
 * An empty health response body; a JSON body of {} maps onto it.
 */
package co.rallaro.sdk.api;

public class HealthResponse
{
}

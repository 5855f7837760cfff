/*
 * Receives a health post's outcome: either the parsed response or the failure.
 */
package co.rallaro.sdk.api.http;

import co.rallaro.sdk.api.HealthResponse;

public interface HealthCallback
{
    void onResponse(HealthResponse response);

    void onFailure(Throwable t);
}

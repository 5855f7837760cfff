/*
 * Builds the health post body by taking each byte array of a HealthResult as it is.
 */
package co.rallaro.sdk.api;

/**
 * The body of a health post: the device info and health bytes of a HealthResult.
 */
public class HealthRequest
{
    public byte[] model;
    public byte[] hw;
    public byte[] fw;
    public byte[] sw;
    public byte[] health;
    public byte[] receipt;

    /**
     * The arrays are shared, not copied, so later changes to the result's arrays show in the
     * request.
     */
    public HealthRequest(HealthResult result)
    {
        this.model = result.model;
        this.hw = result.hw;
        this.fw = result.fw;
        this.sw = result.sw;
        this.health = result.health;
        this.receipt = result.receipt;
    }
}

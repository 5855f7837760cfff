/*
 * Wraps one string value, which toString returns as it is.
 */
package co.rallaro.sdk.api;

public class Name
{
    public String value;

    public Name(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return value;
    }
}

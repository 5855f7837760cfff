/*
 * An empty type with no fields or behavior of its own.
 */
package co.rallaro.sdk.api;

public class PhotoFlags
{
}

/*
 * A command that carries only its id string.
 */
package co.rallaro.sdk.api;

public class Command
{
    public String id;
}

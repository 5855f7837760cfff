/*
 * Holds one fixture record as public mutable fields, with identity decided only by its id. It
 * overrides equality, hashing and the debug string, and offers three helpers that pick a named
 * command out of its command list using the same linear search.
 */
package co.rallaro.sdk.api;

import java.util.List;
import java.util.Locale;

public class Fixture
{
    public String id;
    public Name name;
    public String cardId;
    public String photo;
    public String type;
    public String deviceId;
    public String tz;
    public boolean unlockAuto;
    public int unlockAutoRange;
    public boolean admin;
    public boolean owner;
    public FixtureStatus status;
    public PhotoFlags photoFlags;
    public List<Command> commands;

    public Fixture(String id, Name name, boolean admin)
    {
        this.id = id;
        this.name = name;
        this.admin = admin;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Only the id is compared, so two fixtures with different names or flags but the same id
        // are equal; a fixture whose id is null never equals anything, not even itself.
        if (obj instanceof Fixture)
        {
            String anId = ((Fixture) obj).id;
            if (anId != null && anId.equals(id))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Kept consistent with equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString()
    {
        // Locale.US keeps the number formatting the same on every device locale; status,
        // photoFlags and commands are left out of the text.
        return String.format(Locale.US, "{cardId:%s, admin:%s, owner:%s, id:%s, name:%s, photo:%s, type:%s, deviceId:%s," +
                " tz:%s, unlockAuto:%s, unlockAutoRange:%d}", cardId, admin, owner, id, name, photo, type, deviceId, tz, unlockAuto, unlockAutoRange);
    }

    public Command getConfigureIdCommand()
    {
        // Returns the first command in list order whose id is exactly "configure-id", or null when
        // the list is null or holds no match; commands with a null id are skipped. The two methods
        // below work the same way for their own ids.
        if (commands != null)
        {
            for (Command command : commands)
            {
                if (command.id != null && command.id.equals("configure-id"))
                {
                    return command;
                }
            }
        }
        return null;
    }

    public Command getConfigureNetworkCommand()
    {
        if (commands != null)
        {
            for (Command command : commands)
            {
                if (command.id != null && command.id.equals("configure-network"))
                {
                    return command;
                }
            }
        }
        return null;
    }

    public Command getConfigureNetworkHostCommand()
    {
        if (commands != null)
        {
            for (Command command : commands)
            {
                if (command.id != null && command.id.equals("configure-network-host"))
                {
                    return command;
                }
            }
        }
        return null;
    }
}

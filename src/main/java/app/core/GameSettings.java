/*
 * Keeps four settings in static fields: a last page, two levels and a delay. It persists them to
 * the file "configuration" as a UTF header followed by four ints. loadConfig reads them back
 * through the setters, so the levels are clamped and sent to ResourceManager channels 0 and 1. A
 * missing file, a header mismatch or a read error falls back to defaults and saves them.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import platforms.Android.FileStorage;
import platforms.engine.ResourceManager;

public final class GameSettings
{
    /**
     * Defaults are last page 0, both levels 100 and delay 5.
     */
    private static int lastPage = 0, firstLevel = 100, secondLevel = 100, delay = 5;

    public static void setLastPage(int p)
    {
        lastPage = p;
    }

    public static boolean hasSavedConfig()
    {
        return FileStorage.fileExists("configuration");
    }

    public static void loadConfig() throws IOException
    {
        if (!hasSavedConfig())
            resetConfig();
        else
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(FileStorage
                .readFile("configuration"));
            DataInputStream dis = new DataInputStream(bais);
            try
            {
                // A stored header that differs from Scale.appKey, or any read error, resets
                // everything to defaults and saves them.
                if (!dis.readUTF().equals(Scale.appKey))
                    resetConfig();
                else
                {
                    setLastPage(dis.readInt());
                    setFirstLevel(dis.readInt());
                    setSecondLevel(dis.readInt());
                    setDelay(dis.readInt());
                }
            }
            catch (java.lang.Exception e)
            {
                resetConfig();
            }
        }
    }

    public static void setFirstLevel(int i)
    {
        // Clamps to 0..100 (150 becomes 100, -5 becomes 0) before setting channel 0's volume.
        if (i <= 100)
            firstLevel = i;
        else
            firstLevel = 100;
        if (firstLevel < 0)
            firstLevel = 0;
        ResourceManager.setChannelVolume(0, firstLevel);
    }

    public static void saveConfig() throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream daos = new DataOutputStream(baos);
        // The write order here must match the read order in loadConfig.
        daos.writeUTF(Scale.appKey);
        daos.writeInt(lastPage);
        daos.writeInt(firstLevel);
        daos.writeInt(secondLevel);
        daos.writeInt(delay);
        daos.flush();
        // A write failure is ignored, so the settings stay in memory but are not persisted.
        try
        {
            FileStorage.writeFile("configuration", baos.toByteArray());
        }
        catch (java.lang.Exception ignored)
        {
        }
        baos.close();
    }

    public static void setSecondLevel(int i)
    {
        if (i <= 100)
            secondLevel = i;
        else
            secondLevel = 100;
        if (secondLevel < 0)
            secondLevel = 0;
        ResourceManager.setChannelVolume(1, secondLevel);
    }

    public static int getLastPage()
    {
        return lastPage;
    }

    public static void setDelay(int i)
    {
        // Unlike the levels, delay is stored without clamping.
        delay = i;
    }

    public static int getFirstLevel()
    {
        return firstLevel;
    }

    public static int getSecondLevel()
    {
        return secondLevel;
    }

    public static int getDelay()
    {
        return delay;
    }

    private static void resetConfig() throws IOException
    {
        // Assigns fields directly rather than through the setters, so channel volumes are not
        // changed here. It ends with last page 0, levels 100 and delay 5, then saves.
        delay = (secondLevel = firstLevel = lastPage = 0);
        secondLevel = 100;
        firstLevel = 100;
        delay = 5;
        saveConfig();
    }
}

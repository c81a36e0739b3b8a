/*
 * Opens resources either as named entries inside a packed resource file or as plain classpath
 * resources. loadIndex reads a pack's index into the shared pakEntries list. open then matches the
 * last path segment of a reference against that list and, on a hit, returns a stream positioned at
 * the entry's offset; otherwise it loads the reference itself as a resource. loadIndex has to run
 * before open for packed entries to be found.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class PakInputStream extends DataInputStream
{
    /**
     * Shared by every stream and only ever appended to, so a second loadIndex of the same pack
     * adds duplicate entries; open takes the first match.
     */
    private static Vector pakEntries = new Vector(0, 1);
    private PakEntry entry = null;
    /**
     * Both Class fields are filled on first use through loadClass and reused afterwards.
     */
    private static Class selfClass;
    private static Class midletClass;
    private PakInputStream(InputStream is)
    {
        super(is);

        this.entry = null;
    }

    public static PakInputStream open(String sReference)
    {
        PakInputStream in = null;
        InputStream is = null;
        PakEntry entry = null;
        String sName = sReference;
        String[] sa = StringUtil.split('/', sReference);

		// Only the last '/'-separated segment is matched, so "gfx/a.png" and "a.png" find the same
		// entry.
		if (sa != null && sa.length > 0)
			sName = sa[sa.length - 1];

        for (int i = 0; i < pakEntries.size(); i++)
        {
            PakEntry iter = (PakEntry) pakEntries.elementAt(i);
            if (iter.name.compareTo(sName) == 0)
            {
                entry = iter;
                break;
            }
        }
        if (entry != null)
        {
            try
            {
                is = (selfClass == null ? (selfClass = PakInputStream.loadClass("p")) : selfClass).getResourceAsStream(entry.resourcePath);
                // Skipping moves the stream to the first byte of the entry inside the pack
                // resource.
                is.skip(entry.offset);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        // Reached when no entry matched or opening it threw. The reference is loaded as a resource
        // of the MIDlet class, with a leading '/' added when absent so it resolves from the root.
        if (is == null)
        {
            try
            {
                if (sReference.charAt(0) == '/')
                    is = (midletClass == null ? (midletClass = PakInputStream.loadClass("jo.mrd.microedition.midlet.MIDlet")) : midletClass).getResourceAsStream(sReference);
                else
                    is = (midletClass == null ? (midletClass = PakInputStream.loadClass("jo.mrd.microedition.midlet.MIDlet")) : midletClass).getResourceAsStream("/"+sReference);
            }
            catch (Exception ex2)
            {
                ex2.printStackTrace();
            }
        }
        // Returns null when neither lookup produced a stream.
        if (is != null)
        {
            in = new PakInputStream(is);
            if (entry != null)
                in.entry = entry;
        }
        return in;
    }

    /**
     * For a packed entry this reports the entry's whole stored size on every call, however much
     * has already been read, instead of asking the underlying stream.
     */
    public int available() throws IOException
    {
        if (entry != null)
            return entry.size;
        return super.available();
    }

    public static void loadIndex(String index)
    {
        try
        {
            int i;
            String sResPath = index;
            InputStream is = (midletClass == null ? (midletClass = PakInputStream.loadClass("jo.mrd.microedition.midlet.MIDlet")) : midletClass).getResourceAsStream(sResPath);
            // The header is 12 bytes holding three little-endian ints: the magic, the byte
            // position of the index and the index length in bytes.
            byte[] data = new byte[12];
            new DataInputStream(is).readFully(data);
            is.close();

            int ident = readLeInt(data, 0);
            int indexLoc = readLeInt(data, 4);
            int entries = readLeInt(data, 8);

            // pak file magic
            if (ident != 1397905257 &&
                ident != 1262698832)
                throw new NullPointerException("no ident");

            // each index record is 64 bytes: the name, then offset at 56 and length at 60
            int entriesCnt = entries / 64;

            // The whole index is read in one block after reopening the resource and skipping to
            // indexLoc; for example, entries = 192 gives 3 records starting at bytes 0, 64 and 128
            // of pInfo.
            int len = entries;
            byte[] pInfo = new byte[len];
            is = (midletClass == null ? (midletClass = PakInputStream.loadClass("jo.mrd.microedition.midlet.MIDlet")) : midletClass).getResourceAsStream(sResPath);
            is.skip(indexLoc);
            new DataInputStream(is).readFully(pInfo);
            is.close();

            for (i = 0; i < entriesCnt; i++)
            {
                PakEntry entry;

                int thisNameLen = 0;
                // The name runs from the record start up to its first zero byte, and a record
                // whose first byte is zero is skipped.
                for (; pInfo[(i << 6) + thisNameLen] != 0; thisNameLen++) {}

                if (thisNameLen > 0)
                {
                    String thisName = new String(pInfo, (i << 6), thisNameLen);
                    int thisOffset = readLeInt(pInfo, (i << 6) + 56);
                    int thisLength = readLeInt(pInfo, (i << 6) + 60);

                    // Any exception, including this check and a bad magic, ends loading silently
                    // in the empty catch; records already appended stay in pakEntries.
                    if (thisLength <= 0 || thisOffset <= 0)
                        throw new NullPointerException("bad pak info");

                    entry = new PakEntry();
                    entry.resourcePath = sResPath;
                    entry.name = thisName;
                    entry.offset = thisOffset;
                    entry.size = thisLength;
                    pakEntries.addElement(entry);
                }
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Bytes 01 02 03 04 at loc give 0x04030201; masking with 0xff stops negative bytes from
     * sign-extending into the higher bits.
     */
    private static int readLeInt(byte[] data, int loc)
    {
        int nData = 0;
        nData = nData | (data[loc + 3] & 0xff) << 24;
        nData = nData | (data[loc + 2] & 0xff) << 16;
        nData = nData | (data[loc + 1] & 0xff) << 8;
        nData = nData | data[loc] & 0xff;
        return nData;
    }

    /**
     * ClassNotFoundException becomes NoClassDefFoundError, an Error, so the catch (Exception)
     * blocks in open and loadIndex do not absorb it.
     */
    private static Class loadClass(String sClassName)
    {
        try
        {
            return Class.forName(sClassName);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}

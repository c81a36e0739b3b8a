/*
 * Holds settings and progress in static fields and persists them as one record in an RMS store.
 * load reads the first record as four ints, four UTF strings, a boolean and an int, and save
 * writes the same sequence into a freshly recreated store, so the two orders must change together.
 * A failing load sets firstRun to true, and save swallows every error.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class Prefs {
    private static Prefs instance = null;
    private static String storeName = "trixprefsN8";
    public static int soundLevel = 0;
    public static int language = 0;
    private static int schemaVersion = 0;
    private static int savedSlot = -1;
    private static String labelOne = "";
    private static String labelTwo = "";
    private static String labelThree = "";
    private static String labelFour = "";
    private static boolean firstRun = true;
    private static int score = 0;

    public static Prefs getInstance() {
        // Created lazily on the first call. All data lives in static fields, so the instance
        // carries no state of its own.
        if (instance == null) {
            instance = new Prefs();
        }

        return instance;
    }

    public static void load() {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, false);
            RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
            // An empty store gives a null record, and wrapping null throws, so that case ends in
            // the catch below just as a missing store does.
            byte[] record = enumeration.hasNextElement() ? enumeration.nextRecord() : null;
            store.closeRecordStore();
            ByteArrayInputStream ms = new ByteArrayInputStream(record);
            DataInputStream in = new DataInputStream(ms);
            language = in.readInt();
            schemaVersion = in.readInt();
            soundLevel = in.readInt();
            savedSlot = in.readInt();
            labelOne = in.readUTF();
            labelTwo = in.readUTF();
            labelThree = in.readUTF();
            labelFour = in.readUTF();
            firstRun = in.readBoolean();
            score = in.readInt();
            in.close();
            ms.close();
        } catch (Exception error) {
            // Fields read before the failing read keep their new values; the rest keep whatever
            // they held before.
            firstRun = true;
        }
    }

    public static void save() {
        try {
            try {
                // Deleting first leaves the store with only the record added below, which is the
                // one load reads back.
                RecordStore.deleteRecordStore(storeName);
            } catch (Exception ignored) {
            }

            RecordStore store = RecordStore.openRecordStore(storeName, true);
            ByteArrayOutputStream ms = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(ms);
            out.writeInt(language);
            out.writeInt(schemaVersion);
            out.writeInt(soundLevel);
            out.writeInt(savedSlot);
            out.writeUTF(labelOne);
            out.writeUTF(labelTwo);
            out.writeUTF(labelThree);
            out.writeUTF(labelFour);
            // Writes false rather than firstRun, so the next load after any save reports that this
            // is not the first run. The in-memory flag is left unchanged.
            out.writeBoolean(false);
            out.writeInt(score);
            byte[] data = ms.toByteArray();
            try {
                store.addRecord(data, 0, data.length);
            } finally {
                // The store is closed even if addRecord throws; that exception is then swallowed
                // by the outer catch.
                store.closeRecordStore();
            }
            out.close();
            ms.close();
        } catch (Exception ignored) {
        }
    }

    public static boolean isFirstRun() {
        return firstRun;
    }
}

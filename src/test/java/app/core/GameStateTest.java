/*
 * Checks the saved progress record from end to end, plus the sine table loaded with it.
 * encodeTable and decodeTable round-trip a key table, and saveAll writes each persistentVars slot
 * under its persistentKeys name with an @1 suffix. loadPersisted or loadStaticData read that
 * record back over the defaults. No game activity runs, so storage and assets are set up on the
 * bare application.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import platforms.Android.FileStorage;
import platforms.Android.SolonGame;

/** The saved progress record and the bundled tables, without starting the game (a bare Application). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "rules.state")
public class GameStateTest {
    static final String RECORD = "PersistentVariablesRecord";

    @Before
    public void storage() {
        FileStorage.setContext(RuntimeEnvironment.getApplication());
        // Set by reflection because no SolonGame activity exists to set it, and loadStaticData
        // reads the bundled tables through it.
        ReflectionHelpers.setStaticField(SolonGame.class, "assetManager", RuntimeEnvironment.getApplication().getAssets());
    }

    @Test
    public void recordRoundTripsMaskedAndAnotherVersionReadsEmpty() throws Exception {
        Hashtable<Object, Object> t = new Hashtable<Object, Object>();
        t.put("levelReached@1", 5760);
        t.put("bestScore@1", -1);
        byte[] rec = GameState.encodeTable(t);
        // The key text must not appear in the encoded bytes, so the record is masked rather than
        // written as plain text.
        assertFalse(new String(rec, "ISO-8859-1").contains("level"));
        // A copy is decoded so that rec still holds the encoded bytes for the change below.
        assertEquals(t, GameState.decodeTable(rec.clone()));
        // After byte 3 is changed, decodeTable gives an empty table instead of failing.
        rec[3] = 2;
        assertTrue(GameState.decodeTable(rec).isEmpty());
    }

    @Test
    public void everySlotIsSavedUnderItsKeyAndLoadsBackOverTheDefaults() throws Exception {
        GameState.loadStaticData();
        int n = GameState.persistentKeys.length;
        assertEquals(n, GameState.persistentVars.length);
        // Each slot gets a distinct value, so a slot saved or loaded under the wrong key fails.
        for (int i = 0; i < n; i++) GameState.persistentVars[i] = 7 * i + 1;
        GameState.saveAll();
        Hashtable<Object, Object> rec = GameState.decodeTable(FileStorage.readFile(RECORD));
        assertEquals(n, rec.size());
        for (int i = 0; i < n; i++) assertEquals(GameState.persistentKeys[i], 7 * i + 1, rec.get(GameState.persistentKeys[i] + "@1"));
        // Resetting first proves the values come back from the file, not from memory.
        GameState.resetDefaults();
        GameState.loadPersisted();
        for (int i = 0; i < n; i++) assertEquals(GameState.persistentKeys[i], 7 * i + 1, GameState.persistentVars[i]);

        Hashtable<Object, Object> one = new Hashtable<Object, Object>();
        one.put("level1Stars@1", 3);
        // This record holds one key only, so loadStaticData must lay the defaults down and overlay
        // just that slot, replacing the 7*i+1 values.
        FileStorage.writeFile(RECORD, GameState.encodeTable(one));
        GameState.loadStaticData();
        assertEquals(3, GameState.persistentVars[12]);
        assertEquals(5760, GameState.persistentVars[11]);
        assertEquals(2880, GameState.persistentVars[0]);
    }

    @Test
    public void positionsTurnOnTheLoadedSineTable() {
        GameState.loadStaticData();
        // Angles are in whole degrees and results in thousandths: 390 wraps to 30 degrees, whose
        // sine 0.5 reads 500.
        assertEquals(500, FixedMath.sin(390));
        assertEquals(-1000, FixedMath.sin(-90));
        assertEquals(-1000, FixedMath.cos(180));
        // updatePosition: angle in 2880ths of a degree -> whole degrees -> thousandths -> units
        assertEquals(-2, FixedMath.roundToUnit(-1500));
        // The same rule works in 2880ths: -4320 is -1.5 units and gives -2, while 1439 is one
        // short of half of 2880 and gives 0.
        assertEquals(-2, Scale.roundToUnits(-4320));
        assertEquals(0, Scale.roundToUnits(1439));
    }
}

/*
 * Holds the game's shared static state: level and table data read from two bundled binary
 * resources, a 148-slot integer array of saved progress values, a 23-slot threshold array, and a
 * set of integer maps. loadStaticData runs the startup sequence. It allocates every container,
 * parses levels.bin and data.bin through the GameLoop readers, resets thresholds and progress
 * defaults, then lets loadPersisted lay the saved record over those defaults. saveAll goes the
 * other way: it boxes each persistentVars slot under its name plus "@1", passes copies to
 * SolonGame, and writes the encodeTable bytes to the "PersistentVariablesRecord" file. encodeTable
 * and decodeTable share one random state, and each reseeds it from the record's own seed, so the
 * XOR mask one writes is rebuilt exactly by the other.
 */
package app.core;

import app.schedule.GameLoop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import platforms.Android.FileStorage;
import platforms.Android.SolonGame;

/**
 * Every field and method is static, so there is one copy of this state. Each call to
 * loadStaticData builds new arrays and maps, and any reference taken before that call keeps
 * pointing at the old object.
 */
public final class GameState {
	/**
	 * These maps stay null until loadStaticData runs. Each call to that method replaces every one
	 * of them with a new empty IntHashMap, so entries put in before a repeat call are dropped.
	 */
	public static IntHashMap slotA;
	public static IntHashMap slotB;
	public static IntHashMap slotC;
	public static IntHashMap slotD;
	public static IntHashMap slotE;
	public static IntHashMap slotF;
	public static IntHashMap slotG;
	public static IntHashMap slotH;
	public static IntHashMap slotI;
	public static IntHashMap slotJ;
	public static IntHashMap slotK;
	public static IntHashMap slotL;
	public static IntHashMap slotM;
	public static IntHashMap slotN;
	public static int[] persistentVars;
	/**
	 * Has 23 entries, allocated in loadStaticData and filled only by resetTimeThresholds. No
	 * method here writes these values to or reads them from the saved record.
	 */
	public static int[] timeThresholds;
	/**
	 * Capacities are fixed in loadStaticData (39 level blocks, 217 short rows, 89 int rows, 79 int
	 * tables, 3 int cubes, 3 short tables, 2 short cubes). The count at the head of each resource
	 * section must not exceed the matching capacity. Slots past the count stay null.
	 */
	public static short[][] levelBlocks;
	/**
	 * data.bin stores its sections in the same order as these fields from dataShortRows through
	 * dataShortCubes. Each section is a short count followed by that many records.
	 */
	public static short[][] dataShortRows;
	public static int[][] dataIntRows;
	public static int[][][] dataIntTables;
	public static int[][][][] dataIntCubes;
	public static short[][][] dataShortTables;
	public static short[][][][] dataShortCubes;
	/**
	 * The only state of the mask generator. setSeed overwrites it, and each nextKeyByte call
	 * advances it one step, so masking n bytes moves it n steps past the seed.
	 */
	private static long randomState;
	/**
	 * Like slotA to slotN, these are null until loadStaticData, which replaces each with a new
	 * empty IntHashMap on every call.
	 */
	public static IntHashMap slotB2;
	public static IntHashMap slotC3;
	public static IntHashMap slotD2;
	public static IntHashMap slotE2;
	public static IntHashMap slotF2;
	public static IntHashMap slotG2;
	public static IntHashMap slotH2;
	public static IntHashMap slotI2;
	public static IntHashMap slotJ2;
	public static IntHashMap slotK2;
	public static IntHashMap slotL2;
	public static IntHashMap slotM2;
	public static IntHashMap slotN2;
	public static IntHashMap slotO2;
	public static IntHashMap slotP2;
	public static IntHashMap slotQ2;
	public static IntHashMap slotR2;
	public static IntHashMap slotS2;
	public static IntHashMap slotT2;
	public static IntHashMap slotU2;
	public static IntHashMap slotV2;
	public static IntHashMap slotW2;
	public static IntHashMap slotX2;
	public static IntHashMap slotY2;
	public static IntHashMap slotZ2;
	public static Sprite persistenceHandler = null;
	public static int currentId = 0;
	public static int secondaryId = 0;
	public static int counterZ = 0;
	public static int scratchA = 0;
	public static int scratchB = 0;
	public static IntList handlerA = null;
	public static IntList handlerB = null;
	public static final String[] persistentKeys = new String[] {
		"levelReached", "bestScore", "level2Time", "level3Time", "level4Time", "level5Time", "level6Time",
		"level7Time", "level8Time", "level9Time", "level10Time", "worldsOpen", "level1Stars",
		"level2Stars", "level3Stars", "level4Stars", "level5Stars", "level6Stars", "level7Stars",
		"level8Stars", "level9Stars", "level10Stars", "level11Stars", "level12Stars", "level13Stars",
		"level14Stars", "level15Stars", "level16Stars", "level17Stars", "level18Stars", "level19Stars",
		"level20Stars", "level21Stars", "level22Stars", "level23Stars", "level24Stars", "lvlStar25",
		"fromMenu", "currentWorld", "level11Time", "level12Time", "level13Time", "level14Time",
		"level15Time", "level16Time", "level17Time", "level18Time", "level19Time", "level20Time",
		"level21Time", "level22Time", "level23Time", "level24Time", "alreadyRated", "lvlStar26",
		"lvlStar27", "lvlStar28", "lvlStar29", "lvlStar30", "lvlStar31", "lvlStar32", "lvlStar33",
		"lvlStar34", "lvlStar35", "lvlStar36", "lvlStar37", "lvlStar38", "lvlStar39", "lvlStar40",
		"lvlStar41", "lvlStar42", "lvlStar43", "lvlStar44", "lvlStar45", "lvlStar46", "lvlStar47", "lvlStar48",
		"time25", "time26", "time27", "time28", "time29", "time30", "time31", "time32", "time33", "time34",
		"time35", "time36", "time37", "time38", "time39", "time40", "time41", "time42", "time43", "time44",
		"time45", "time46", "time47", "time48", "_LOCAL_WALLET", "lvl_played_6", "lvl_played_12", "lvl_played_18",
		"lvl_played_24", "lvl_closed_by_coin_6", "lvl_closed_by_coin_12", "lvl_closed_by_coin_18",
		"lvl_closed_by_coin_24", "main_menu_enter_cnt", "popup_display_cnt", "g_MuteON", "g_WasTurtleBought",
		"g_CurrentTurtle", "g_ValentineOpenedLevel", "g_Level6valentineClosen", "g_Level12valentineClosen",
		"g_lvl6ValentinePlayed", "g_lvl12ValentinePlayed", "g_betty_reached", "g_bill_reached",
		"g_pinkBaloonReached", "valentine1Time", "valentine2Time", "valentine3Time", "valentine4Time",
		"valentine5Time", "valentine6Time", "valentine7Time", "valentine8Time", "valentine9Time", "valentine10Time",
		"valentine11Time", "valentine12Time", "level1Time", "valentine2Stars", "valentine1Stars", "valentine3Stars",
		"valentine4Stars", "valentine5Stars", "valentine6Stars", "valentine7Stars", "valentine8Stars",
		"valentine9Stars", "valentine10Stars", "valentine11Stars", "valentine12Stars"
	};
	/**
	 * Set to true by registerKeys only after all 148 of its calls return without throwing.
	 * Otherwise it keeps whatever value it already had.
	 */
	public static boolean statsRegistered = false;

	// Record layout: int version (1), long seed, then XOR-obfuscated (UTF key, int value) pairs.
	public static final Hashtable<Object, Object> decodeTable(byte[] bytes) throws IOException {

		// Returns an empty table, never null, when bytes is null or its first int is not 1. The
		// caller cannot tell such input from a record that holds no pairs.
		Hashtable<Object, Object> table = new Hashtable<Object, Object>();
		if (bytes != null) {
			// This first stream reads only the 12-byte header: 4 bytes for the version int and 8
			// bytes for the seed long. The masked pairs start right after it.
			ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
			DataInputStream dataIn = new DataInputStream(byteIn);
			// readInt on fewer than 4 bytes throws EOFException, which reaches the caller as the
			// declared IOException. A 12-byte header-only record passes this check and yields an
			// empty table.
			if (dataIn.readInt() == 1) {
				long seed = dataIn.readLong();
				// Reseeding with the stored seed makes nextKeyByte repeat the exact byte sequence
				// encodeTable produced after it wrote that same seed, so the second XOR cancels
				// the first. For example, a plain byte 0x41 masked with key byte 0x14 was stored
				// as 0x55, and 0x55 ^ 0x14 gives back 0x41.
				setSeed(seed);
				// Unmasking writes into the caller's array, from offset 12 to the end, and leaves
				// the header as it was. Afterwards the passed array holds the plain pairs, so that
				// same array must not be decoded a second time: a second pass would apply the mask
				// again.
				for (int i = 12; i < bytes.length; i++) {
					byte v = nextKeyByte();
					bytes[i] = (byte) (bytes[i] ^ v);
				}
				// Pairs are read from offset 12 onward. Each pair is a readUTF string (a 2-byte
				// length, then modified UTF-8 bytes) followed by a 4-byte int. "bestScore@1"
				// therefore takes 2 + 11 + 4 = 17 bytes.
				ByteArrayInputStream skippedIn = new ByteArrayInputStream(bytes);
				skippedIn.skip(12L);
				DataInputStream reader = new DataInputStream(skippedIn);
				// For a byte-array stream, available() is the exact number of unread bytes, so the
				// loop stops at the end of the array. A record cut off in the middle of a pair
				// makes readUTF or readInt throw EOFException, and the whole table is lost rather
				// than returned in part.
				while (reader.available() > 0) {
					String str = reader.readUTF();
					int val = reader.readInt();
					// A key that appears twice overwrites its earlier value, so the last
					// occurrence wins. Values are always boxed as Integer, which is the type the
					// loaders cast to.
					table.put(str, new Integer(val));
				}
			}
		}
		return table;
	}

	/**
	 * Startup loader: allocates every container, parses both resources, then runs the reset and
	 * load steps. Any failure during allocation or parsing becomes a RuntimeException with no
	 * message or cause. In that case none of the steps after the try block run, so thresholds,
	 * defaults and saved values are never set.
	 */
	public static void loadStaticData() {
		try {
			// A section count above the capacity given here makes the loop below throw
			// ArrayIndexOutOfBoundsException, which ends up as the RuntimeException thrown further
			// down.
			levelBlocks = new short[39][];
			dataShortRows = new short[217][];
			dataIntRows = new int[89][];
			dataIntTables = new int[79][][];
			dataIntCubes = new int[3][][][];
			dataShortTables = new short[3][][];
			dataShortCubes = new short[2][][][];
			// Replacing the maps instead of clearing them means a repeat call also drops any
			// contents held before it.
			slotB2 = new IntHashMap();
			slotC3 = new IntHashMap();
			slotD2 = new IntHashMap();
			slotE2 = new IntHashMap();
			slotF2 = new IntHashMap();
			slotG2 = new IntHashMap();
			slotH2 = new IntHashMap();
			slotI2 = new IntHashMap();
			slotJ2 = new IntHashMap();
			slotK2 = new IntHashMap();
			slotL2 = new IntHashMap();
			slotM2 = new IntHashMap();
			slotN2 = new IntHashMap();
			slotO2 = new IntHashMap();
			slotP2 = new IntHashMap();
			slotQ2 = new IntHashMap();
			slotR2 = new IntHashMap();
			slotS2 = new IntHashMap();
			slotT2 = new IntHashMap();
			slotU2 = new IntHashMap();
			slotV2 = new IntHashMap();
			slotW2 = new IntHashMap();
			slotX2 = new IntHashMap();
			slotY2 = new IntHashMap();
			slotZ2 = new IntHashMap();
			slotA = new IntHashMap();
			slotB = new IntHashMap();
			slotC = new IntHashMap();
			slotD = new IntHashMap();
			slotE = new IntHashMap();
			slotF = new IntHashMap();
			slotG = new IntHashMap();
			slotH = new IntHashMap();
			slotI = new IntHashMap();
			slotJ = new IntHashMap();
			slotK = new IntHashMap();
			slotL = new IntHashMap();
			slotM = new IntHashMap();
			slotN = new IntHashMap();
			// 148 slots, one per persistentKeys name. resetDefaults writes every index from 0 to
			// 147.
			persistentVars = new int[148];
			timeThresholds = new int[23];
			// readResource returns null when the asset cannot be read. ByteArrayInputStream then
			// throws NullPointerException on the null buffer, and the catch below turns that into
			// the RuntimeException.
			DataInputStream levelsIn = new DataInputStream(new ByteArrayInputStream(readResource("/data/levels.bin")));
			DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(readResource("/data/data.bin")));
			// levels.bin is only a short count followed by that many short arrays. Nothing after
			// them is read.
			short levelCount = levelsIn.readShort();
			for (int i = 0; i < levelCount; i++) {
				levelBlocks[i] = GameLoop.readShortArray(levelsIn, levelBlocks);
			}
			// The six counts in data.bin are read in a fixed sequence, each right after the
			// previous section's records. Changing the order of these loops, or of the sections in
			// the file, would misalign every section after the change.
			short rowCount = dataIn.readShort();
			for (int i = 0; i < rowCount; i++) {
				dataShortRows[i] = GameLoop.readShortArray(dataIn, dataShortRows);
			}
			short intRowCount = dataIn.readShort();
			for (int i = 0; i < intRowCount; i++) {
				dataIntRows[i] = GameLoop.readIntArray(dataIn, dataIntRows);
			}
			short intTableCount = dataIn.readShort();
			for (int i = 0; i < intTableCount; i++) {
				dataIntTables[i] = GameLoop.readIntArray2D(dataIn, dataIntTables);
			}
			// Only 3 int cubes fit, so the file's count for this section must be 3 or less.
			short intCubeCount = dataIn.readShort();
			for (int i = 0; i < intCubeCount; i++) {
				dataIntCubes[i] = GameLoop.readIntArray3D(dataIn, dataIntCubes);
			}
			short shortTableCount = dataIn.readShort();
			for (int i = 0; i < shortTableCount; i++) {
				dataShortTables[i] = GameLoop.readShortArray2D(dataIn, dataShortTables);
			}
			// The last section of data.bin. Any bytes after it are left unread.
			short shortCubeCount = dataIn.readShort();
			for (int i = 0; i < shortCubeCount; i++) {
				dataShortCubes[i] = GameLoop.readShortArray3D(dataIn, dataShortCubes);
			}
			// Both streams wrap in-memory arrays, so closing them only ends their use. An
			// exception before this point skips these calls.
			levelsIn.close();
			dataIn.close();
		} catch (Exception e) {
			// The caught exception and its message are not attached, so this RuntimeException
			// shows only that loading stopped.
			throw new RuntimeException();
		}
		// These steps must come after the allocations in the try block, or they throw
		// NullPointerException on the null arrays. resetDefaults also has to run before
		// loadPersisted: saved values then overwrite the defaults, and any key missing from the
		// record leaves its default in place.
		resetTimeThresholds();
		// clearCaches has no statements, so this call changes nothing.
		clearCaches();
		resetDefaults();
		loadPersisted();
	}

	/**
	 * Together with nextKeyByte's update, the only writer of randomState. Both encodeTable and
	 * decodeTable call it right before they generate a mask, so each mask depends only on the seed
	 * passed in and not on earlier calls.
	 */
	private static final void setSeed(long seed) {
		randomState = seed;
	}

	/**
	 * Loads a bundled asset through SolonGame.readAsset. Any exception is swallowed and null is
	 * returned instead, so callers must handle a null result.
	 */
	private static byte[] readResource(String resourceName) {
		byte[] bytes = null;
		try {
			// On failure, bytes keeps its initial null, which is what the method then returns.
			bytes = SolonGame.readAsset(resourceName);
		} catch (Exception e) {
		}
		return bytes;
	}

	/**
	 * Writes the layout that decodeTable reads. The seed comes from the current time in
	 * milliseconds, so two saves made in different milliseconds use different seeds and usually
	 * different masks, even when the values are the same.
	 */
	public static final byte[] encodeTable(Hashtable<Object, Object> table) throws IOException {

		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(byteOut);
		// 1 is the only version decodeTable accepts. Changing it here alone would make every
		// record written afterwards load as an empty table.
		dataOut.writeInt(1);
		// The seed is stored unmasked in bytes 4 to 11 so the reader can rebuild the same key
		// stream.
		long seed = System.currentTimeMillis();
		dataOut.writeLong(seed);
		byte[] out;
		// A null table yields just the 12-byte header, with no pairs and no masking. decodeTable
		// turns that back into an empty table.
		if (table == null) {
			out = byteOut.toByteArray();
		} else {
			// Keys are cast to String and values to Integer, so any other type throws
			// ClassCastException out of this method. Hashtable does not fix the order of keys, but
			// decodeTable rebuilds the map from self-keyed pairs and does not depend on it.
			for (Enumeration<?> enumeration = table.keys(); enumeration.hasMoreElements();) {
				String key = (String) enumeration.nextElement();
				dataOut.writeUTF(key);
				int val = ((Integer) table.get(key)).intValue();
				dataOut.writeInt(val);
			}
			// toByteArray returns a new array, so masking out does not touch the stream's internal
			// buffer.
			out = byteOut.toByteArray();
			// Reseeding only after every pair is written means the mask starts from the stored
			// seed, whatever state earlier calls left. The byte at offset 12 + k is XORed with the
			// (k + 1)th key byte, the same alignment decodeTable uses.
			setSeed(seed);
			// Starting at 12 leaves the version and seed readable, because decodeTable needs them
			// before it can unmask anything.
			for (int i = 12; i < out.length; i++) {
				byte v = nextKeyByte();
				out[i] = (byte) (out[i] ^ v);
			}
		}
		return out;
	}

	/**
	 * Has no statements. loadStaticData and clearSaved both call it, and neither call changes any
	 * state.
	 */
	public static void clearCaches() {

	}

	/**
	 * Writes all 148 slots, so after it runs nothing from a previous load remains in memory. Only
	 * indexes 0, 11, 38, 106 to 109, 112 and 115 to 117 get nonzero values. Every other slot
	 * becomes 0. Each assignment stands alone, so the order from 147 down to 0 has no effect.
	 */
	public static void resetDefaults() {
		// The descending order matches loadPersisted, saveAll and registerKeys, which makes it
		// easier to check that the four methods cover the same indexes.
		persistentVars[147] = 0;
		persistentVars[146] = 0;
		persistentVars[145] = 0;
		persistentVars[144] = 0;
		persistentVars[143] = 0;
		persistentVars[142] = 0;
		persistentVars[141] = 0;
		persistentVars[140] = 0;
		persistentVars[139] = 0;
		persistentVars[138] = 0;
		persistentVars[137] = 0;
		persistentVars[136] = 0;
		persistentVars[135] = 0;
		persistentVars[134] = 0;
		persistentVars[133] = 0;
		persistentVars[132] = 0;
		persistentVars[131] = 0;
		persistentVars[130] = 0;
		persistentVars[129] = 0;
		persistentVars[128] = 0;
		persistentVars[127] = 0;
		persistentVars[126] = 0;
		persistentVars[125] = 0;
		persistentVars[124] = 0;
		persistentVars[123] = 0;
		persistentVars[122] = 0;
		persistentVars[121] = 0;
		persistentVars[120] = 0;
		persistentVars[119] = 0;
		persistentVars[118] = 0;
		persistentVars[117] = '\u0b40';
		persistentVars[116] = '\u0b40';
		persistentVars[115] = '\u0b40';
		persistentVars[114] = 0;
		persistentVars[113] = 0;
		persistentVars[112] = '\u0b40';
		persistentVars[111] = 0;
		persistentVars[110] = 0;
		persistentVars[109] = '\u0b40';
		persistentVars[108] = '\u0b40';
		persistentVars[107] = '\u0b40';
		persistentVars[106] = '\u0b40';
		persistentVars[105] = 0;
		persistentVars[104] = 0;
		persistentVars[103] = 0;
		persistentVars[102] = 0;
		persistentVars[101] = 0;
		persistentVars[100] = 0;
		persistentVars[99] = 0;
		persistentVars[98] = 0;
		persistentVars[97] = 0;
		persistentVars[96] = 0;
		persistentVars[95] = 0;
		persistentVars[94] = 0;
		persistentVars[93] = 0;
		persistentVars[92] = 0;
		persistentVars[91] = 0;
		persistentVars[90] = 0;
		persistentVars[89] = 0;
		persistentVars[88] = 0;
		persistentVars[87] = 0;
		persistentVars[86] = 0;
		persistentVars[85] = 0;
		persistentVars[84] = 0;
		persistentVars[83] = 0;
		persistentVars[82] = 0;
		persistentVars[81] = 0;
		persistentVars[80] = 0;
		persistentVars[79] = 0;
		persistentVars[78] = 0;
		persistentVars[77] = 0;
		persistentVars[76] = 0;
		persistentVars[75] = 0;
		persistentVars[74] = 0;
		persistentVars[73] = 0;
		persistentVars[72] = 0;
		persistentVars[71] = 0;
		persistentVars[70] = 0;
		persistentVars[69] = 0;
		persistentVars[68] = 0;
		persistentVars[67] = 0;
		persistentVars[66] = 0;
		persistentVars[65] = 0;
		persistentVars[64] = 0;
		persistentVars[63] = 0;
		persistentVars[62] = 0;
		persistentVars[61] = 0;
		persistentVars[60] = 0;
		persistentVars[59] = 0;
		persistentVars[58] = 0;
		persistentVars[57] = 0;
		persistentVars[56] = 0;
		persistentVars[55] = 0;
		persistentVars[54] = 0;
		persistentVars[53] = 0;
		persistentVars[52] = 0;
		persistentVars[51] = 0;
		persistentVars[50] = 0;
		persistentVars[49] = 0;
		persistentVars[48] = 0;
		persistentVars[47] = 0;
		persistentVars[46] = 0;
		persistentVars[45] = 0;
		persistentVars[44] = 0;
		persistentVars[43] = 0;
		persistentVars[42] = 0;
		persistentVars[41] = 0;
		persistentVars[40] = 0;
		persistentVars[39] = 0;
		// Slot 38 is stored as "currentWorld@1" and is one of the nonzero defaults.
		persistentVars[38] = '\u0b40';
		persistentVars[37] = 0;
		persistentVars[36] = 0;
		persistentVars[35] = 0;
		persistentVars[34] = 0;
		persistentVars[33] = 0;
		persistentVars[32] = 0;
		persistentVars[31] = 0;
		persistentVars[30] = 0;
		persistentVars[29] = 0;
		persistentVars[28] = 0;
		persistentVars[27] = 0;
		persistentVars[26] = 0;
		persistentVars[25] = 0;
		persistentVars[24] = 0;
		persistentVars[23] = 0;
		persistentVars[22] = 0;
		persistentVars[21] = 0;
		persistentVars[20] = 0;
		persistentVars[19] = 0;
		persistentVars[18] = 0;
		persistentVars[17] = 0;
		persistentVars[16] = 0;
		persistentVars[15] = 0;
		persistentVars[14] = 0;
		persistentVars[13] = 0;
		persistentVars[12] = 0;
		// Slot 11, stored as "worldsOpen@1", is the only default written as a plain nonzero int
		// literal rather than a char literal.
		persistentVars[11] = 5760;
		persistentVars[10] = 0;
		persistentVars[9] = 0;
		persistentVars[8] = 0;
		persistentVars[7] = 0;
		persistentVars[6] = 0;
		persistentVars[5] = 0;
		persistentVars[4] = 0;
		persistentVars[3] = 0;
		persistentVars[2] = 0;
		persistentVars[1] = 0;
		// Slot 0 is stored as "levelReached@1" and defaults to the same 2880 as the other
		// char-literal slots.
		persistentVars[0] = '\u0b40';
	}

	/**
	 * Lays the saved record over persistentVars; it must run after loadStaticData has allocated
	 * and defaulted that array. A missing record, or a decode failure, leaves every slot as it
	 * was. A value of the wrong type stops the run at that key: slots already assigned keep their
	 * new values, and the remaining ones keep their old values. All exceptions are swallowed, so
	 * the caller gets no sign that anything failed.
	 */
	public static void loadPersisted() {
		try {
			// A null result is treated the same as a record with no keys.
			byte[] arr = FileStorage.readFile("PersistentVariablesRecord");
			Hashtable<Object, Object> table;
			if (arr != null) {
				// decodeTable unmasks arr in place, which is harmless here because arr is not used
				// again.
				table = decodeTable(arr);
			} else {
				table = new Hashtable<Object, Object>();
			}
			// Each key is optional, so a record that lacks some keys still loads the rest and
			// leaves those slots unchanged.
			if (table.containsKey("valentine12Stars@1")) {
				// decodeTable only ever puts Integer values into the table, so this cast holds for
				// any record it decoded.
				int val = ((Integer) table.get("valentine12Stars@1")).intValue();
				persistentVars[147] = val;
			}
			if (table.containsKey("valentine11Stars@1")) {
				int val = ((Integer) table.get("valentine11Stars@1")).intValue();
				persistentVars[146] = val;
			}
			if (table.containsKey("valentine10Stars@1")) {
				int val = ((Integer) table.get("valentine10Stars@1")).intValue();
				persistentVars[145] = val;
			}
			if (table.containsKey("valentine9Stars@1")) {
				int val = ((Integer) table.get("valentine9Stars@1")).intValue();
				persistentVars[144] = val;
			}
			if (table.containsKey("valentine8Stars@1")) {
				int val = ((Integer) table.get("valentine8Stars@1")).intValue();
				persistentVars[143] = val;
			}
			if (table.containsKey("valentine7Stars@1")) {
				int val = ((Integer) table.get("valentine7Stars@1")).intValue();
				persistentVars[142] = val;
			}
			if (table.containsKey("valentine6Stars@1")) {
				int val = ((Integer) table.get("valentine6Stars@1")).intValue();
				persistentVars[141] = val;
			}
			if (table.containsKey("valentine5Stars@1")) {
				int val = ((Integer) table.get("valentine5Stars@1")).intValue();
				persistentVars[140] = val;
			}
			if (table.containsKey("valentine4Stars@1")) {
				int val = ((Integer) table.get("valentine4Stars@1")).intValue();
				persistentVars[139] = val;
			}
			if (table.containsKey("valentine3Stars@1")) {
				int val = ((Integer) table.get("valentine3Stars@1")).intValue();
				persistentVars[138] = val;
			}
			// valentine1Stars goes to slot 137 and valentine2Stars to slot 136, following the
			// order of persistentKeys rather than the numbers in the names.
			if (table.containsKey("valentine1Stars@1")) {
				int val = ((Integer) table.get("valentine1Stars@1")).intValue();
				persistentVars[137] = val;
			}
			if (table.containsKey("valentine2Stars@1")) {
				int val = ((Integer) table.get("valentine2Stars@1")).intValue();
				persistentVars[136] = val;
			}
			// level1Time sits at slot 135, far from level2Time at slot 2, again matching its place
			// in persistentKeys.
			if (table.containsKey("level1Time@1")) {
				int val = ((Integer) table.get("level1Time@1")).intValue();
				persistentVars[135] = val;
			}
			if (table.containsKey("valentine12Time@1")) {
				int val = ((Integer) table.get("valentine12Time@1")).intValue();
				persistentVars[134] = val;
			}
			if (table.containsKey("valentine11Time@1")) {
				int val = ((Integer) table.get("valentine11Time@1")).intValue();
				persistentVars[133] = val;
			}
			if (table.containsKey("valentine10Time@1")) {
				int val = ((Integer) table.get("valentine10Time@1")).intValue();
				persistentVars[132] = val;
			}
			if (table.containsKey("valentine9Time@1")) {
				int val = ((Integer) table.get("valentine9Time@1")).intValue();
				persistentVars[131] = val;
			}
			if (table.containsKey("valentine8Time@1")) {
				int val = ((Integer) table.get("valentine8Time@1")).intValue();
				persistentVars[130] = val;
			}
			if (table.containsKey("valentine7Time@1")) {
				int val = ((Integer) table.get("valentine7Time@1")).intValue();
				persistentVars[129] = val;
			}
			if (table.containsKey("valentine6Time@1")) {
				int val = ((Integer) table.get("valentine6Time@1")).intValue();
				persistentVars[128] = val;
			}
			if (table.containsKey("valentine5Time@1")) {
				int val = ((Integer) table.get("valentine5Time@1")).intValue();
				persistentVars[127] = val;
			}
			if (table.containsKey("valentine4Time@1")) {
				int val = ((Integer) table.get("valentine4Time@1")).intValue();
				persistentVars[126] = val;
			}
			if (table.containsKey("valentine3Time@1")) {
				int val = ((Integer) table.get("valentine3Time@1")).intValue();
				persistentVars[125] = val;
			}
			if (table.containsKey("valentine2Time@1")) {
				int val = ((Integer) table.get("valentine2Time@1")).intValue();
				persistentVars[124] = val;
			}
			if (table.containsKey("valentine1Time@1")) {
				int val = ((Integer) table.get("valentine1Time@1")).intValue();
				persistentVars[123] = val;
			}
			if (table.containsKey("g_pinkBaloonReached@1")) {
				int val = ((Integer) table.get("g_pinkBaloonReached@1")).intValue();
				persistentVars[122] = val;
			}
			if (table.containsKey("g_bill_reached@1")) {
				int val = ((Integer) table.get("g_bill_reached@1")).intValue();
				persistentVars[121] = val;
			}
			if (table.containsKey("g_betty_reached@1")) {
				int val = ((Integer) table.get("g_betty_reached@1")).intValue();
				persistentVars[120] = val;
			}
			if (table.containsKey("g_lvl12ValentinePlayed@1")) {
				int val = ((Integer) table.get("g_lvl12ValentinePlayed@1")).intValue();
				persistentVars[119] = val;
			}
			if (table.containsKey("g_lvl6ValentinePlayed@1")) {
				int val = ((Integer) table.get("g_lvl6ValentinePlayed@1")).intValue();
				persistentVars[118] = val;
			}
			if (table.containsKey("g_Level12valentineClosen@1")) {
				int val = ((Integer) table.get("g_Level12valentineClosen@1")).intValue();
				persistentVars[117] = val;
			}
			if (table.containsKey("g_Level6valentineClosen@1")) {
				int val = ((Integer) table.get("g_Level6valentineClosen@1")).intValue();
				persistentVars[116] = val;
			}
			if (table.containsKey("g_ValentineOpenedLevel@1")) {
				int val = ((Integer) table.get("g_ValentineOpenedLevel@1")).intValue();
				persistentVars[115] = val;
			}
			if (table.containsKey("g_CurrentTurtle@1")) {
				int val = ((Integer) table.get("g_CurrentTurtle@1")).intValue();
				persistentVars[114] = val;
			}
			if (table.containsKey("g_WasTurtleBought@1")) {
				int val = ((Integer) table.get("g_WasTurtleBought@1")).intValue();
				persistentVars[113] = val;
			}
			if (table.containsKey("g_MuteON@1")) {
				int val = ((Integer) table.get("g_MuteON@1")).intValue();
				persistentVars[112] = val;
			}
			if (table.containsKey("popup_display_cnt@1")) {
				int val = ((Integer) table.get("popup_display_cnt@1")).intValue();
				persistentVars[111] = val;
			}
			if (table.containsKey("main_menu_enter_cnt@1")) {
				int val = ((Integer) table.get("main_menu_enter_cnt@1")).intValue();
				persistentVars[110] = val;
			}
			if (table.containsKey("lvl_closed_by_coin_24@1")) {
				int val = ((Integer) table.get("lvl_closed_by_coin_24@1")).intValue();
				persistentVars[109] = val;
			}
			if (table.containsKey("lvl_closed_by_coin_18@1")) {
				int val = ((Integer) table.get("lvl_closed_by_coin_18@1")).intValue();
				persistentVars[108] = val;
			}
			if (table.containsKey("lvl_closed_by_coin_12@1")) {
				int val = ((Integer) table.get("lvl_closed_by_coin_12@1")).intValue();
				persistentVars[107] = val;
			}
			if (table.containsKey("lvl_closed_by_coin_6@1")) {
				int val = ((Integer) table.get("lvl_closed_by_coin_6@1")).intValue();
				persistentVars[106] = val;
			}
			if (table.containsKey("lvl_played_24@1")) {
				int val = ((Integer) table.get("lvl_played_24@1")).intValue();
				persistentVars[105] = val;
			}
			if (table.containsKey("lvl_played_18@1")) {
				int val = ((Integer) table.get("lvl_played_18@1")).intValue();
				persistentVars[104] = val;
			}
			if (table.containsKey("lvl_played_12@1")) {
				int val = ((Integer) table.get("lvl_played_12@1")).intValue();
				persistentVars[103] = val;
			}
			if (table.containsKey("lvl_played_6@1")) {
				int val = ((Integer) table.get("lvl_played_6@1")).intValue();
				persistentVars[102] = val;
			}
			// Slot 101 is "_LOCAL_WALLET@1"; it loads like every other slot and is overwritten
			// whenever the record holds it.
			if (table.containsKey("_LOCAL_WALLET@1")) {
				int val = ((Integer) table.get("_LOCAL_WALLET@1")).intValue();
				persistentVars[101] = val;
			}
			if (table.containsKey("time48@1")) {
				int val = ((Integer) table.get("time48@1")).intValue();
				persistentVars[100] = val;
			}
			if (table.containsKey("time47@1")) {
				int val = ((Integer) table.get("time47@1")).intValue();
				persistentVars[99] = val;
			}
			if (table.containsKey("time46@1")) {
				int val = ((Integer) table.get("time46@1")).intValue();
				persistentVars[98] = val;
			}
			if (table.containsKey("time45@1")) {
				int val = ((Integer) table.get("time45@1")).intValue();
				persistentVars[97] = val;
			}
			if (table.containsKey("time44@1")) {
				int val = ((Integer) table.get("time44@1")).intValue();
				persistentVars[96] = val;
			}
			if (table.containsKey("time43@1")) {
				int val = ((Integer) table.get("time43@1")).intValue();
				persistentVars[95] = val;
			}
			if (table.containsKey("time42@1")) {
				int val = ((Integer) table.get("time42@1")).intValue();
				persistentVars[94] = val;
			}
			if (table.containsKey("time41@1")) {
				int val = ((Integer) table.get("time41@1")).intValue();
				persistentVars[93] = val;
			}
			if (table.containsKey("time40@1")) {
				int val = ((Integer) table.get("time40@1")).intValue();
				persistentVars[92] = val;
			}
			if (table.containsKey("time39@1")) {
				int val = ((Integer) table.get("time39@1")).intValue();
				persistentVars[91] = val;
			}
			if (table.containsKey("time38@1")) {
				int val = ((Integer) table.get("time38@1")).intValue();
				persistentVars[90] = val;
			}
			if (table.containsKey("time37@1")) {
				int val = ((Integer) table.get("time37@1")).intValue();
				persistentVars[89] = val;
			}
			if (table.containsKey("time36@1")) {
				int val = ((Integer) table.get("time36@1")).intValue();
				persistentVars[88] = val;
			}
			if (table.containsKey("time35@1")) {
				int val = ((Integer) table.get("time35@1")).intValue();
				persistentVars[87] = val;
			}
			if (table.containsKey("time34@1")) {
				int val = ((Integer) table.get("time34@1")).intValue();
				persistentVars[86] = val;
			}
			if (table.containsKey("time33@1")) {
				int val = ((Integer) table.get("time33@1")).intValue();
				persistentVars[85] = val;
			}
			if (table.containsKey("time32@1")) {
				int val = ((Integer) table.get("time32@1")).intValue();
				persistentVars[84] = val;
			}
			if (table.containsKey("time31@1")) {
				int val = ((Integer) table.get("time31@1")).intValue();
				persistentVars[83] = val;
			}
			if (table.containsKey("time30@1")) {
				int val = ((Integer) table.get("time30@1")).intValue();
				persistentVars[82] = val;
			}
			if (table.containsKey("time29@1")) {
				int val = ((Integer) table.get("time29@1")).intValue();
				persistentVars[81] = val;
			}
			if (table.containsKey("time28@1")) {
				int val = ((Integer) table.get("time28@1")).intValue();
				persistentVars[80] = val;
			}
			if (table.containsKey("time27@1")) {
				int val = ((Integer) table.get("time27@1")).intValue();
				persistentVars[79] = val;
			}
			if (table.containsKey("time26@1")) {
				int val = ((Integer) table.get("time26@1")).intValue();
				persistentVars[78] = val;
			}
			if (table.containsKey("time25@1")) {
				int val = ((Integer) table.get("time25@1")).intValue();
				persistentVars[77] = val;
			}
			if (table.containsKey("lvlStar48@1")) {
				int val = ((Integer) table.get("lvlStar48@1")).intValue();
				persistentVars[76] = val;
			}
			if (table.containsKey("lvlStar47@1")) {
				int val = ((Integer) table.get("lvlStar47@1")).intValue();
				persistentVars[75] = val;
			}
			if (table.containsKey("lvlStar46@1")) {
				int val = ((Integer) table.get("lvlStar46@1")).intValue();
				persistentVars[74] = val;
			}
			if (table.containsKey("lvlStar45@1")) {
				int val = ((Integer) table.get("lvlStar45@1")).intValue();
				persistentVars[73] = val;
			}
			if (table.containsKey("lvlStar44@1")) {
				int val = ((Integer) table.get("lvlStar44@1")).intValue();
				persistentVars[72] = val;
			}
			if (table.containsKey("lvlStar43@1")) {
				int val = ((Integer) table.get("lvlStar43@1")).intValue();
				persistentVars[71] = val;
			}
			if (table.containsKey("lvlStar42@1")) {
				int val = ((Integer) table.get("lvlStar42@1")).intValue();
				persistentVars[70] = val;
			}
			if (table.containsKey("lvlStar41@1")) {
				int val = ((Integer) table.get("lvlStar41@1")).intValue();
				persistentVars[69] = val;
			}
			if (table.containsKey("lvlStar40@1")) {
				int val = ((Integer) table.get("lvlStar40@1")).intValue();
				persistentVars[68] = val;
			}
			if (table.containsKey("lvlStar39@1")) {
				int val = ((Integer) table.get("lvlStar39@1")).intValue();
				persistentVars[67] = val;
			}
			if (table.containsKey("lvlStar38@1")) {
				int val = ((Integer) table.get("lvlStar38@1")).intValue();
				persistentVars[66] = val;
			}
			if (table.containsKey("lvlStar37@1")) {
				int val = ((Integer) table.get("lvlStar37@1")).intValue();
				persistentVars[65] = val;
			}
			if (table.containsKey("lvlStar36@1")) {
				int val = ((Integer) table.get("lvlStar36@1")).intValue();
				persistentVars[64] = val;
			}
			if (table.containsKey("lvlStar35@1")) {
				int val = ((Integer) table.get("lvlStar35@1")).intValue();
				persistentVars[63] = val;
			}
			if (table.containsKey("lvlStar34@1")) {
				int val = ((Integer) table.get("lvlStar34@1")).intValue();
				persistentVars[62] = val;
			}
			if (table.containsKey("lvlStar33@1")) {
				int val = ((Integer) table.get("lvlStar33@1")).intValue();
				persistentVars[61] = val;
			}
			if (table.containsKey("lvlStar32@1")) {
				int val = ((Integer) table.get("lvlStar32@1")).intValue();
				persistentVars[60] = val;
			}
			if (table.containsKey("lvlStar31@1")) {
				int val = ((Integer) table.get("lvlStar31@1")).intValue();
				persistentVars[59] = val;
			}
			if (table.containsKey("lvlStar30@1")) {
				int val = ((Integer) table.get("lvlStar30@1")).intValue();
				persistentVars[58] = val;
			}
			if (table.containsKey("lvlStar29@1")) {
				int val = ((Integer) table.get("lvlStar29@1")).intValue();
				persistentVars[57] = val;
			}
			if (table.containsKey("lvlStar28@1")) {
				int val = ((Integer) table.get("lvlStar28@1")).intValue();
				persistentVars[56] = val;
			}
			if (table.containsKey("lvlStar27@1")) {
				int val = ((Integer) table.get("lvlStar27@1")).intValue();
				persistentVars[55] = val;
			}
			if (table.containsKey("lvlStar26@1")) {
				int val = ((Integer) table.get("lvlStar26@1")).intValue();
				persistentVars[54] = val;
			}
			if (table.containsKey("alreadyRated@1")) {
				int val = ((Integer) table.get("alreadyRated@1")).intValue();
				persistentVars[53] = val;
			}
			if (table.containsKey("level24Time@1")) {
				int val = ((Integer) table.get("level24Time@1")).intValue();
				persistentVars[52] = val;
			}
			if (table.containsKey("level23Time@1")) {
				int val = ((Integer) table.get("level23Time@1")).intValue();
				persistentVars[51] = val;
			}
			if (table.containsKey("level22Time@1")) {
				int val = ((Integer) table.get("level22Time@1")).intValue();
				persistentVars[50] = val;
			}
			if (table.containsKey("level21Time@1")) {
				int val = ((Integer) table.get("level21Time@1")).intValue();
				persistentVars[49] = val;
			}
			if (table.containsKey("level20Time@1")) {
				int val = ((Integer) table.get("level20Time@1")).intValue();
				persistentVars[48] = val;
			}
			if (table.containsKey("level19Time@1")) {
				int val = ((Integer) table.get("level19Time@1")).intValue();
				persistentVars[47] = val;
			}
			if (table.containsKey("level18Time@1")) {
				int val = ((Integer) table.get("level18Time@1")).intValue();
				persistentVars[46] = val;
			}
			if (table.containsKey("level17Time@1")) {
				int val = ((Integer) table.get("level17Time@1")).intValue();
				persistentVars[45] = val;
			}
			if (table.containsKey("level16Time@1")) {
				int val = ((Integer) table.get("level16Time@1")).intValue();
				persistentVars[44] = val;
			}
			if (table.containsKey("level15Time@1")) {
				int val = ((Integer) table.get("level15Time@1")).intValue();
				persistentVars[43] = val;
			}
			if (table.containsKey("level14Time@1")) {
				int val = ((Integer) table.get("level14Time@1")).intValue();
				persistentVars[42] = val;
			}
			if (table.containsKey("level13Time@1")) {
				int val = ((Integer) table.get("level13Time@1")).intValue();
				persistentVars[41] = val;
			}
			if (table.containsKey("level12Time@1")) {
				int val = ((Integer) table.get("level12Time@1")).intValue();
				persistentVars[40] = val;
			}
			if (table.containsKey("level11Time@1")) {
				int val = ((Integer) table.get("level11Time@1")).intValue();
				persistentVars[39] = val;
			}
			if (table.containsKey("currentWorld@1")) {
				int val = ((Integer) table.get("currentWorld@1")).intValue();
				persistentVars[38] = val;
			}
			if (table.containsKey("fromMenu@1")) {
				int val = ((Integer) table.get("fromMenu@1")).intValue();
				persistentVars[37] = val;
			}
			if (table.containsKey("lvlStar25@1")) {
				int val = ((Integer) table.get("lvlStar25@1")).intValue();
				persistentVars[36] = val;
			}
			if (table.containsKey("level24Stars@1")) {
				int val = ((Integer) table.get("level24Stars@1")).intValue();
				persistentVars[35] = val;
			}
			if (table.containsKey("level23Stars@1")) {
				int val = ((Integer) table.get("level23Stars@1")).intValue();
				persistentVars[34] = val;
			}
			if (table.containsKey("level22Stars@1")) {
				int val = ((Integer) table.get("level22Stars@1")).intValue();
				persistentVars[33] = val;
			}
			if (table.containsKey("level21Stars@1")) {
				int val = ((Integer) table.get("level21Stars@1")).intValue();
				persistentVars[32] = val;
			}
			if (table.containsKey("level20Stars@1")) {
				int val = ((Integer) table.get("level20Stars@1")).intValue();
				persistentVars[31] = val;
			}
			if (table.containsKey("level19Stars@1")) {
				int val = ((Integer) table.get("level19Stars@1")).intValue();
				persistentVars[30] = val;
			}
			if (table.containsKey("level18Stars@1")) {
				int val = ((Integer) table.get("level18Stars@1")).intValue();
				persistentVars[29] = val;
			}
			if (table.containsKey("level17Stars@1")) {
				int val = ((Integer) table.get("level17Stars@1")).intValue();
				persistentVars[28] = val;
			}
			if (table.containsKey("level16Stars@1")) {
				int val = ((Integer) table.get("level16Stars@1")).intValue();
				persistentVars[27] = val;
			}
			if (table.containsKey("level15Stars@1")) {
				int val = ((Integer) table.get("level15Stars@1")).intValue();
				persistentVars[26] = val;
			}
			if (table.containsKey("level14Stars@1")) {
				int val = ((Integer) table.get("level14Stars@1")).intValue();
				persistentVars[25] = val;
			}
			if (table.containsKey("level13Stars@1")) {
				int val = ((Integer) table.get("level13Stars@1")).intValue();
				persistentVars[24] = val;
			}
			if (table.containsKey("level12Stars@1")) {
				int val = ((Integer) table.get("level12Stars@1")).intValue();
				persistentVars[23] = val;
			}
			if (table.containsKey("level11Stars@1")) {
				int val = ((Integer) table.get("level11Stars@1")).intValue();
				persistentVars[22] = val;
			}
			if (table.containsKey("level10Stars@1")) {
				int val = ((Integer) table.get("level10Stars@1")).intValue();
				persistentVars[21] = val;
			}
			if (table.containsKey("level9Stars@1")) {
				int val = ((Integer) table.get("level9Stars@1")).intValue();
				persistentVars[20] = val;
			}
			if (table.containsKey("level8Stars@1")) {
				int val = ((Integer) table.get("level8Stars@1")).intValue();
				persistentVars[19] = val;
			}
			if (table.containsKey("level7Stars@1")) {
				int val = ((Integer) table.get("level7Stars@1")).intValue();
				persistentVars[18] = val;
			}
			if (table.containsKey("level6Stars@1")) {
				int val = ((Integer) table.get("level6Stars@1")).intValue();
				persistentVars[17] = val;
			}
			if (table.containsKey("level5Stars@1")) {
				int val = ((Integer) table.get("level5Stars@1")).intValue();
				persistentVars[16] = val;
			}
			if (table.containsKey("level4Stars@1")) {
				int val = ((Integer) table.get("level4Stars@1")).intValue();
				persistentVars[15] = val;
			}
			if (table.containsKey("level3Stars@1")) {
				int val = ((Integer) table.get("level3Stars@1")).intValue();
				persistentVars[14] = val;
			}
			if (table.containsKey("level2Stars@1")) {
				int val = ((Integer) table.get("level2Stars@1")).intValue();
				persistentVars[13] = val;
			}
			if (table.containsKey("level1Stars@1")) {
				int val = ((Integer) table.get("level1Stars@1")).intValue();
				persistentVars[12] = val;
			}
			if (table.containsKey("worldsOpen@1")) {
				int val = ((Integer) table.get("worldsOpen@1")).intValue();
				persistentVars[11] = val;
			}
			if (table.containsKey("level10Time@1")) {
				int val = ((Integer) table.get("level10Time@1")).intValue();
				persistentVars[10] = val;
			}
			if (table.containsKey("level9Time@1")) {
				int val = ((Integer) table.get("level9Time@1")).intValue();
				persistentVars[9] = val;
			}
			if (table.containsKey("level8Time@1")) {
				int val = ((Integer) table.get("level8Time@1")).intValue();
				persistentVars[8] = val;
			}
			if (table.containsKey("level7Time@1")) {
				int val = ((Integer) table.get("level7Time@1")).intValue();
				persistentVars[7] = val;
			}
			if (table.containsKey("level6Time@1")) {
				int val = ((Integer) table.get("level6Time@1")).intValue();
				persistentVars[6] = val;
			}
			if (table.containsKey("level5Time@1")) {
				int val = ((Integer) table.get("level5Time@1")).intValue();
				persistentVars[5] = val;
			}
			if (table.containsKey("level4Time@1")) {
				int val = ((Integer) table.get("level4Time@1")).intValue();
				persistentVars[4] = val;
			}
			if (table.containsKey("level3Time@1")) {
				int val = ((Integer) table.get("level3Time@1")).intValue();
				persistentVars[3] = val;
			}
			if (table.containsKey("level2Time@1")) {
				int val = ((Integer) table.get("level2Time@1")).intValue();
				persistentVars[2] = val;
			}
			if (table.containsKey("bestScore@1")) {
				int val = ((Integer) table.get("bestScore@1")).intValue();
				persistentVars[1] = val;
			}
			// The last key checked. A failure at any earlier key means this slot is never reached.
			if (table.containsKey("levelReached@1")) {
				int val = ((Integer) table.get("levelReached@1")).intValue();
				persistentVars[0] = val;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Calls GameApi.queryItemSize for every persistentVars index from 147 down to 0, each time
	 * with 1 as the second argument. The first exception skips all remaining calls and leaves
	 * statsRegistered unchanged. The exception is swallowed.
	 */
	public static void registerKeys() {
		try {
			// The indexes cover exactly the 148 slots of persistentVars, so the range must grow
			// along with that array.
			GameApi.queryItemSize(147, 1);
			GameApi.queryItemSize(146, 1);
			GameApi.queryItemSize(145, 1);
			GameApi.queryItemSize(144, 1);
			GameApi.queryItemSize(143, 1);
			GameApi.queryItemSize(142, 1);
			GameApi.queryItemSize(141, 1);
			GameApi.queryItemSize(140, 1);
			GameApi.queryItemSize(139, 1);
			GameApi.queryItemSize(138, 1);
			GameApi.queryItemSize(137, 1);
			GameApi.queryItemSize(136, 1);
			GameApi.queryItemSize(135, 1);
			GameApi.queryItemSize(134, 1);
			GameApi.queryItemSize(133, 1);
			GameApi.queryItemSize(132, 1);
			GameApi.queryItemSize(131, 1);
			GameApi.queryItemSize(130, 1);
			GameApi.queryItemSize(129, 1);
			GameApi.queryItemSize(128, 1);
			GameApi.queryItemSize(127, 1);
			GameApi.queryItemSize(126, 1);
			GameApi.queryItemSize(125, 1);
			GameApi.queryItemSize(124, 1);
			GameApi.queryItemSize(123, 1);
			GameApi.queryItemSize(122, 1);
			GameApi.queryItemSize(121, 1);
			GameApi.queryItemSize(120, 1);
			GameApi.queryItemSize(119, 1);
			GameApi.queryItemSize(118, 1);
			GameApi.queryItemSize(117, 1);
			GameApi.queryItemSize(116, 1);
			GameApi.queryItemSize(115, 1);
			GameApi.queryItemSize(114, 1);
			GameApi.queryItemSize(113, 1);
			GameApi.queryItemSize(112, 1);
			GameApi.queryItemSize(111, 1);
			GameApi.queryItemSize(110, 1);
			GameApi.queryItemSize(109, 1);
			GameApi.queryItemSize(108, 1);
			GameApi.queryItemSize(107, 1);
			GameApi.queryItemSize(106, 1);
			GameApi.queryItemSize(105, 1);
			GameApi.queryItemSize(104, 1);
			GameApi.queryItemSize(103, 1);
			GameApi.queryItemSize(102, 1);
			GameApi.queryItemSize(101, 1);
			GameApi.queryItemSize(100, 1);
			GameApi.queryItemSize(99, 1);
			GameApi.queryItemSize(98, 1);
			GameApi.queryItemSize(97, 1);
			GameApi.queryItemSize(96, 1);
			GameApi.queryItemSize(95, 1);
			GameApi.queryItemSize(94, 1);
			GameApi.queryItemSize(93, 1);
			GameApi.queryItemSize(92, 1);
			GameApi.queryItemSize(91, 1);
			GameApi.queryItemSize(90, 1);
			GameApi.queryItemSize(89, 1);
			GameApi.queryItemSize(88, 1);
			GameApi.queryItemSize(87, 1);
			GameApi.queryItemSize(86, 1);
			GameApi.queryItemSize(85, 1);
			GameApi.queryItemSize(84, 1);
			GameApi.queryItemSize(83, 1);
			GameApi.queryItemSize(82, 1);
			GameApi.queryItemSize(81, 1);
			GameApi.queryItemSize(80, 1);
			GameApi.queryItemSize(79, 1);
			GameApi.queryItemSize(78, 1);
			GameApi.queryItemSize(77, 1);
			GameApi.queryItemSize(76, 1);
			GameApi.queryItemSize(75, 1);
			GameApi.queryItemSize(74, 1);
			GameApi.queryItemSize(73, 1);
			GameApi.queryItemSize(72, 1);
			GameApi.queryItemSize(71, 1);
			GameApi.queryItemSize(70, 1);
			GameApi.queryItemSize(69, 1);
			GameApi.queryItemSize(68, 1);
			GameApi.queryItemSize(67, 1);
			GameApi.queryItemSize(66, 1);
			GameApi.queryItemSize(65, 1);
			GameApi.queryItemSize(64, 1);
			GameApi.queryItemSize(63, 1);
			GameApi.queryItemSize(62, 1);
			GameApi.queryItemSize(61, 1);
			GameApi.queryItemSize(60, 1);
			GameApi.queryItemSize(59, 1);
			GameApi.queryItemSize(58, 1);
			GameApi.queryItemSize(57, 1);
			GameApi.queryItemSize(56, 1);
			GameApi.queryItemSize(55, 1);
			GameApi.queryItemSize(54, 1);
			GameApi.queryItemSize(53, 1);
			GameApi.queryItemSize(52, 1);
			GameApi.queryItemSize(51, 1);
			GameApi.queryItemSize(50, 1);
			GameApi.queryItemSize(49, 1);
			GameApi.queryItemSize(48, 1);
			GameApi.queryItemSize(47, 1);
			GameApi.queryItemSize(46, 1);
			GameApi.queryItemSize(45, 1);
			GameApi.queryItemSize(44, 1);
			GameApi.queryItemSize(43, 1);
			GameApi.queryItemSize(42, 1);
			GameApi.queryItemSize(41, 1);
			GameApi.queryItemSize(40, 1);
			GameApi.queryItemSize(39, 1);
			GameApi.queryItemSize(38, 1);
			GameApi.queryItemSize(37, 1);
			GameApi.queryItemSize(36, 1);
			GameApi.queryItemSize(35, 1);
			GameApi.queryItemSize(34, 1);
			GameApi.queryItemSize(33, 1);
			GameApi.queryItemSize(32, 1);
			GameApi.queryItemSize(31, 1);
			GameApi.queryItemSize(30, 1);
			GameApi.queryItemSize(29, 1);
			GameApi.queryItemSize(28, 1);
			GameApi.queryItemSize(27, 1);
			GameApi.queryItemSize(26, 1);
			GameApi.queryItemSize(25, 1);
			GameApi.queryItemSize(24, 1);
			GameApi.queryItemSize(23, 1);
			GameApi.queryItemSize(22, 1);
			GameApi.queryItemSize(21, 1);
			GameApi.queryItemSize(20, 1);
			GameApi.queryItemSize(19, 1);
			GameApi.queryItemSize(18, 1);
			GameApi.queryItemSize(17, 1);
			GameApi.queryItemSize(16, 1);
			GameApi.queryItemSize(15, 1);
			GameApi.queryItemSize(14, 1);
			GameApi.queryItemSize(13, 1);
			GameApi.queryItemSize(12, 1);
			GameApi.queryItemSize(11, 1);
			GameApi.queryItemSize(10, 1);
			GameApi.queryItemSize(9, 1);
			GameApi.queryItemSize(8, 1);
			GameApi.queryItemSize(7, 1);
			GameApi.queryItemSize(6, 1);
			GameApi.queryItemSize(5, 1);
			GameApi.queryItemSize(4, 1);
			GameApi.queryItemSize(3, 1);
			GameApi.queryItemSize(2, 1);
			GameApi.queryItemSize(1, 1);
			GameApi.queryItemSize(0, 1);
			// Reached only when all 148 calls returned normally.
			statsRegistered = true;
		} catch (Exception e) {
		}
	}

	/**
	 * Saves every persistentVars slot. It builds two identical key tables, passes one of them and
	 * an empty table to SolonGame.applyScaledValues, then encodes the other and writes it to the
	 * record file. Failures in the platform calls and in the write are swallowed, so the caller
	 * cannot tell whether anything was saved.
	 */
	public static void saveAll() {
		// storage never receives any entries, so the second applyScaledValues call always gets an
		// empty table.
		Hashtable<?, ?> storage = null;
		Hashtable<Object, Object> table = null;
		// copy is a separate Hashtable with the same entries, so whatever applyScaledValues does
		// with copy cannot change table, the one that gets encoded and written.
		Hashtable<Object, Object> copy = null;
		try {
			// If anything throws while the tables are built, such as a null persistentVars before
			// loadStaticData has run, the method returns at once and the file is not touched.
			table = new Hashtable<Object, Object>();
			copy = new Hashtable<Object, Object>();
			storage = new Hashtable<Object, Object>();
			// Each slot goes into both tables under the same key loadPersisted reads. A key
			// spelled differently in the two methods would be saved but never loaded back into its
			// slot.
			table.put("valentine12Stars@1", new Integer(persistentVars[147]));
			copy.put("valentine12Stars@1", new Integer(persistentVars[147]));
			table.put("valentine11Stars@1", new Integer(persistentVars[146]));
			copy.put("valentine11Stars@1", new Integer(persistentVars[146]));
			table.put("valentine10Stars@1", new Integer(persistentVars[145]));
			copy.put("valentine10Stars@1", new Integer(persistentVars[145]));
			table.put("valentine9Stars@1", new Integer(persistentVars[144]));
			copy.put("valentine9Stars@1", new Integer(persistentVars[144]));
			table.put("valentine8Stars@1", new Integer(persistentVars[143]));
			copy.put("valentine8Stars@1", new Integer(persistentVars[143]));
			table.put("valentine7Stars@1", new Integer(persistentVars[142]));
			copy.put("valentine7Stars@1", new Integer(persistentVars[142]));
			table.put("valentine6Stars@1", new Integer(persistentVars[141]));
			copy.put("valentine6Stars@1", new Integer(persistentVars[141]));
			table.put("valentine5Stars@1", new Integer(persistentVars[140]));
			copy.put("valentine5Stars@1", new Integer(persistentVars[140]));
			table.put("valentine4Stars@1", new Integer(persistentVars[139]));
			copy.put("valentine4Stars@1", new Integer(persistentVars[139]));
			table.put("valentine3Stars@1", new Integer(persistentVars[138]));
			copy.put("valentine3Stars@1", new Integer(persistentVars[138]));
			table.put("valentine1Stars@1", new Integer(persistentVars[137]));
			copy.put("valentine1Stars@1", new Integer(persistentVars[137]));
			table.put("valentine2Stars@1", new Integer(persistentVars[136]));
			copy.put("valentine2Stars@1", new Integer(persistentVars[136]));
			table.put("level1Time@1", new Integer(persistentVars[135]));
			copy.put("level1Time@1", new Integer(persistentVars[135]));
			table.put("valentine12Time@1", new Integer(persistentVars[134]));
			copy.put("valentine12Time@1", new Integer(persistentVars[134]));
			table.put("valentine11Time@1", new Integer(persistentVars[133]));
			copy.put("valentine11Time@1", new Integer(persistentVars[133]));
			table.put("valentine10Time@1", new Integer(persistentVars[132]));
			copy.put("valentine10Time@1", new Integer(persistentVars[132]));
			table.put("valentine9Time@1", new Integer(persistentVars[131]));
			copy.put("valentine9Time@1", new Integer(persistentVars[131]));
			table.put("valentine8Time@1", new Integer(persistentVars[130]));
			copy.put("valentine8Time@1", new Integer(persistentVars[130]));
			table.put("valentine7Time@1", new Integer(persistentVars[129]));
			copy.put("valentine7Time@1", new Integer(persistentVars[129]));
			table.put("valentine6Time@1", new Integer(persistentVars[128]));
			copy.put("valentine6Time@1", new Integer(persistentVars[128]));
			table.put("valentine5Time@1", new Integer(persistentVars[127]));
			copy.put("valentine5Time@1", new Integer(persistentVars[127]));
			table.put("valentine4Time@1", new Integer(persistentVars[126]));
			copy.put("valentine4Time@1", new Integer(persistentVars[126]));
			table.put("valentine3Time@1", new Integer(persistentVars[125]));
			copy.put("valentine3Time@1", new Integer(persistentVars[125]));
			table.put("valentine2Time@1", new Integer(persistentVars[124]));
			copy.put("valentine2Time@1", new Integer(persistentVars[124]));
			table.put("valentine1Time@1", new Integer(persistentVars[123]));
			copy.put("valentine1Time@1", new Integer(persistentVars[123]));
			table.put("g_pinkBaloonReached@1", new Integer(persistentVars[122]));
			copy.put("g_pinkBaloonReached@1", new Integer(persistentVars[122]));
			table.put("g_bill_reached@1", new Integer(persistentVars[121]));
			copy.put("g_bill_reached@1", new Integer(persistentVars[121]));
			table.put("g_betty_reached@1", new Integer(persistentVars[120]));
			copy.put("g_betty_reached@1", new Integer(persistentVars[120]));
			table.put("g_lvl12ValentinePlayed@1", new Integer(persistentVars[119]));
			copy.put("g_lvl12ValentinePlayed@1", new Integer(persistentVars[119]));
			table.put("g_lvl6ValentinePlayed@1", new Integer(persistentVars[118]));
			copy.put("g_lvl6ValentinePlayed@1", new Integer(persistentVars[118]));
			table.put("g_Level12valentineClosen@1", new Integer(persistentVars[117]));
			copy.put("g_Level12valentineClosen@1", new Integer(persistentVars[117]));
			table.put("g_Level6valentineClosen@1", new Integer(persistentVars[116]));
			copy.put("g_Level6valentineClosen@1", new Integer(persistentVars[116]));
			table.put("g_ValentineOpenedLevel@1", new Integer(persistentVars[115]));
			copy.put("g_ValentineOpenedLevel@1", new Integer(persistentVars[115]));
			table.put("g_CurrentTurtle@1", new Integer(persistentVars[114]));
			copy.put("g_CurrentTurtle@1", new Integer(persistentVars[114]));
			table.put("g_WasTurtleBought@1", new Integer(persistentVars[113]));
			copy.put("g_WasTurtleBought@1", new Integer(persistentVars[113]));
			table.put("g_MuteON@1", new Integer(persistentVars[112]));
			copy.put("g_MuteON@1", new Integer(persistentVars[112]));
			table.put("popup_display_cnt@1", new Integer(persistentVars[111]));
			copy.put("popup_display_cnt@1", new Integer(persistentVars[111]));
			table.put("main_menu_enter_cnt@1", new Integer(persistentVars[110]));
			copy.put("main_menu_enter_cnt@1", new Integer(persistentVars[110]));
			table.put("lvl_closed_by_coin_24@1", new Integer(persistentVars[109]));
			copy.put("lvl_closed_by_coin_24@1", new Integer(persistentVars[109]));
			table.put("lvl_closed_by_coin_18@1", new Integer(persistentVars[108]));
			copy.put("lvl_closed_by_coin_18@1", new Integer(persistentVars[108]));
			table.put("lvl_closed_by_coin_12@1", new Integer(persistentVars[107]));
			copy.put("lvl_closed_by_coin_12@1", new Integer(persistentVars[107]));
			table.put("lvl_closed_by_coin_6@1", new Integer(persistentVars[106]));
			copy.put("lvl_closed_by_coin_6@1", new Integer(persistentVars[106]));
			table.put("lvl_played_24@1", new Integer(persistentVars[105]));
			copy.put("lvl_played_24@1", new Integer(persistentVars[105]));
			table.put("lvl_played_18@1", new Integer(persistentVars[104]));
			copy.put("lvl_played_18@1", new Integer(persistentVars[104]));
			table.put("lvl_played_12@1", new Integer(persistentVars[103]));
			copy.put("lvl_played_12@1", new Integer(persistentVars[103]));
			table.put("lvl_played_6@1", new Integer(persistentVars[102]));
			copy.put("lvl_played_6@1", new Integer(persistentVars[102]));
			table.put("_LOCAL_WALLET@1", new Integer(persistentVars[101]));
			copy.put("_LOCAL_WALLET@1", new Integer(persistentVars[101]));
			table.put("time48@1", new Integer(persistentVars[100]));
			copy.put("time48@1", new Integer(persistentVars[100]));
			table.put("time47@1", new Integer(persistentVars[99]));
			copy.put("time47@1", new Integer(persistentVars[99]));
			table.put("time46@1", new Integer(persistentVars[98]));
			copy.put("time46@1", new Integer(persistentVars[98]));
			table.put("time45@1", new Integer(persistentVars[97]));
			copy.put("time45@1", new Integer(persistentVars[97]));
			table.put("time44@1", new Integer(persistentVars[96]));
			copy.put("time44@1", new Integer(persistentVars[96]));
			table.put("time43@1", new Integer(persistentVars[95]));
			copy.put("time43@1", new Integer(persistentVars[95]));
			table.put("time42@1", new Integer(persistentVars[94]));
			copy.put("time42@1", new Integer(persistentVars[94]));
			table.put("time41@1", new Integer(persistentVars[93]));
			copy.put("time41@1", new Integer(persistentVars[93]));
			table.put("time40@1", new Integer(persistentVars[92]));
			copy.put("time40@1", new Integer(persistentVars[92]));
			table.put("time39@1", new Integer(persistentVars[91]));
			copy.put("time39@1", new Integer(persistentVars[91]));
			table.put("time38@1", new Integer(persistentVars[90]));
			copy.put("time38@1", new Integer(persistentVars[90]));
			table.put("time37@1", new Integer(persistentVars[89]));
			copy.put("time37@1", new Integer(persistentVars[89]));
			table.put("time36@1", new Integer(persistentVars[88]));
			copy.put("time36@1", new Integer(persistentVars[88]));
			table.put("time35@1", new Integer(persistentVars[87]));
			copy.put("time35@1", new Integer(persistentVars[87]));
			table.put("time34@1", new Integer(persistentVars[86]));
			copy.put("time34@1", new Integer(persistentVars[86]));
			table.put("time33@1", new Integer(persistentVars[85]));
			copy.put("time33@1", new Integer(persistentVars[85]));
			table.put("time32@1", new Integer(persistentVars[84]));
			copy.put("time32@1", new Integer(persistentVars[84]));
			table.put("time31@1", new Integer(persistentVars[83]));
			copy.put("time31@1", new Integer(persistentVars[83]));
			table.put("time30@1", new Integer(persistentVars[82]));
			copy.put("time30@1", new Integer(persistentVars[82]));
			table.put("time29@1", new Integer(persistentVars[81]));
			copy.put("time29@1", new Integer(persistentVars[81]));
			table.put("time28@1", new Integer(persistentVars[80]));
			copy.put("time28@1", new Integer(persistentVars[80]));
			table.put("time27@1", new Integer(persistentVars[79]));
			copy.put("time27@1", new Integer(persistentVars[79]));
			table.put("time26@1", new Integer(persistentVars[78]));
			copy.put("time26@1", new Integer(persistentVars[78]));
			table.put("time25@1", new Integer(persistentVars[77]));
			copy.put("time25@1", new Integer(persistentVars[77]));
			table.put("lvlStar48@1", new Integer(persistentVars[76]));
			copy.put("lvlStar48@1", new Integer(persistentVars[76]));
			table.put("lvlStar47@1", new Integer(persistentVars[75]));
			copy.put("lvlStar47@1", new Integer(persistentVars[75]));
			table.put("lvlStar46@1", new Integer(persistentVars[74]));
			copy.put("lvlStar46@1", new Integer(persistentVars[74]));
			table.put("lvlStar45@1", new Integer(persistentVars[73]));
			copy.put("lvlStar45@1", new Integer(persistentVars[73]));
			table.put("lvlStar44@1", new Integer(persistentVars[72]));
			copy.put("lvlStar44@1", new Integer(persistentVars[72]));
			table.put("lvlStar43@1", new Integer(persistentVars[71]));
			copy.put("lvlStar43@1", new Integer(persistentVars[71]));
			table.put("lvlStar42@1", new Integer(persistentVars[70]));
			copy.put("lvlStar42@1", new Integer(persistentVars[70]));
			table.put("lvlStar41@1", new Integer(persistentVars[69]));
			copy.put("lvlStar41@1", new Integer(persistentVars[69]));
			table.put("lvlStar40@1", new Integer(persistentVars[68]));
			copy.put("lvlStar40@1", new Integer(persistentVars[68]));
			table.put("lvlStar39@1", new Integer(persistentVars[67]));
			copy.put("lvlStar39@1", new Integer(persistentVars[67]));
			table.put("lvlStar38@1", new Integer(persistentVars[66]));
			copy.put("lvlStar38@1", new Integer(persistentVars[66]));
			table.put("lvlStar37@1", new Integer(persistentVars[65]));
			copy.put("lvlStar37@1", new Integer(persistentVars[65]));
			table.put("lvlStar36@1", new Integer(persistentVars[64]));
			copy.put("lvlStar36@1", new Integer(persistentVars[64]));
			table.put("lvlStar35@1", new Integer(persistentVars[63]));
			copy.put("lvlStar35@1", new Integer(persistentVars[63]));
			table.put("lvlStar34@1", new Integer(persistentVars[62]));
			copy.put("lvlStar34@1", new Integer(persistentVars[62]));
			table.put("lvlStar33@1", new Integer(persistentVars[61]));
			copy.put("lvlStar33@1", new Integer(persistentVars[61]));
			table.put("lvlStar32@1", new Integer(persistentVars[60]));
			copy.put("lvlStar32@1", new Integer(persistentVars[60]));
			table.put("lvlStar31@1", new Integer(persistentVars[59]));
			copy.put("lvlStar31@1", new Integer(persistentVars[59]));
			table.put("lvlStar30@1", new Integer(persistentVars[58]));
			copy.put("lvlStar30@1", new Integer(persistentVars[58]));
			table.put("lvlStar29@1", new Integer(persistentVars[57]));
			copy.put("lvlStar29@1", new Integer(persistentVars[57]));
			table.put("lvlStar28@1", new Integer(persistentVars[56]));
			copy.put("lvlStar28@1", new Integer(persistentVars[56]));
			table.put("lvlStar27@1", new Integer(persistentVars[55]));
			copy.put("lvlStar27@1", new Integer(persistentVars[55]));
			table.put("lvlStar26@1", new Integer(persistentVars[54]));
			copy.put("lvlStar26@1", new Integer(persistentVars[54]));
			table.put("alreadyRated@1", new Integer(persistentVars[53]));
			copy.put("alreadyRated@1", new Integer(persistentVars[53]));
			table.put("level24Time@1", new Integer(persistentVars[52]));
			copy.put("level24Time@1", new Integer(persistentVars[52]));
			table.put("level23Time@1", new Integer(persistentVars[51]));
			copy.put("level23Time@1", new Integer(persistentVars[51]));
			table.put("level22Time@1", new Integer(persistentVars[50]));
			copy.put("level22Time@1", new Integer(persistentVars[50]));
			table.put("level21Time@1", new Integer(persistentVars[49]));
			copy.put("level21Time@1", new Integer(persistentVars[49]));
			table.put("level20Time@1", new Integer(persistentVars[48]));
			copy.put("level20Time@1", new Integer(persistentVars[48]));
			table.put("level19Time@1", new Integer(persistentVars[47]));
			copy.put("level19Time@1", new Integer(persistentVars[47]));
			table.put("level18Time@1", new Integer(persistentVars[46]));
			copy.put("level18Time@1", new Integer(persistentVars[46]));
			table.put("level17Time@1", new Integer(persistentVars[45]));
			copy.put("level17Time@1", new Integer(persistentVars[45]));
			table.put("level16Time@1", new Integer(persistentVars[44]));
			copy.put("level16Time@1", new Integer(persistentVars[44]));
			table.put("level15Time@1", new Integer(persistentVars[43]));
			copy.put("level15Time@1", new Integer(persistentVars[43]));
			table.put("level14Time@1", new Integer(persistentVars[42]));
			copy.put("level14Time@1", new Integer(persistentVars[42]));
			table.put("level13Time@1", new Integer(persistentVars[41]));
			copy.put("level13Time@1", new Integer(persistentVars[41]));
			table.put("level12Time@1", new Integer(persistentVars[40]));
			copy.put("level12Time@1", new Integer(persistentVars[40]));
			table.put("level11Time@1", new Integer(persistentVars[39]));
			copy.put("level11Time@1", new Integer(persistentVars[39]));
			table.put("currentWorld@1", new Integer(persistentVars[38]));
			copy.put("currentWorld@1", new Integer(persistentVars[38]));
			table.put("fromMenu@1", new Integer(persistentVars[37]));
			copy.put("fromMenu@1", new Integer(persistentVars[37]));
			table.put("lvlStar25@1", new Integer(persistentVars[36]));
			copy.put("lvlStar25@1", new Integer(persistentVars[36]));
			table.put("level24Stars@1", new Integer(persistentVars[35]));
			copy.put("level24Stars@1", new Integer(persistentVars[35]));
			table.put("level23Stars@1", new Integer(persistentVars[34]));
			copy.put("level23Stars@1", new Integer(persistentVars[34]));
			table.put("level22Stars@1", new Integer(persistentVars[33]));
			copy.put("level22Stars@1", new Integer(persistentVars[33]));
			table.put("level21Stars@1", new Integer(persistentVars[32]));
			copy.put("level21Stars@1", new Integer(persistentVars[32]));
			table.put("level20Stars@1", new Integer(persistentVars[31]));
			copy.put("level20Stars@1", new Integer(persistentVars[31]));
			table.put("level19Stars@1", new Integer(persistentVars[30]));
			copy.put("level19Stars@1", new Integer(persistentVars[30]));
			table.put("level18Stars@1", new Integer(persistentVars[29]));
			copy.put("level18Stars@1", new Integer(persistentVars[29]));
			table.put("level17Stars@1", new Integer(persistentVars[28]));
			copy.put("level17Stars@1", new Integer(persistentVars[28]));
			table.put("level16Stars@1", new Integer(persistentVars[27]));
			copy.put("level16Stars@1", new Integer(persistentVars[27]));
			table.put("level15Stars@1", new Integer(persistentVars[26]));
			copy.put("level15Stars@1", new Integer(persistentVars[26]));
			table.put("level14Stars@1", new Integer(persistentVars[25]));
			copy.put("level14Stars@1", new Integer(persistentVars[25]));
			table.put("level13Stars@1", new Integer(persistentVars[24]));
			copy.put("level13Stars@1", new Integer(persistentVars[24]));
			table.put("level12Stars@1", new Integer(persistentVars[23]));
			copy.put("level12Stars@1", new Integer(persistentVars[23]));
			table.put("level11Stars@1", new Integer(persistentVars[22]));
			copy.put("level11Stars@1", new Integer(persistentVars[22]));
			table.put("level10Stars@1", new Integer(persistentVars[21]));
			copy.put("level10Stars@1", new Integer(persistentVars[21]));
			table.put("level9Stars@1", new Integer(persistentVars[20]));
			copy.put("level9Stars@1", new Integer(persistentVars[20]));
			table.put("level8Stars@1", new Integer(persistentVars[19]));
			copy.put("level8Stars@1", new Integer(persistentVars[19]));
			table.put("level7Stars@1", new Integer(persistentVars[18]));
			copy.put("level7Stars@1", new Integer(persistentVars[18]));
			table.put("level6Stars@1", new Integer(persistentVars[17]));
			copy.put("level6Stars@1", new Integer(persistentVars[17]));
			table.put("level5Stars@1", new Integer(persistentVars[16]));
			copy.put("level5Stars@1", new Integer(persistentVars[16]));
			table.put("level4Stars@1", new Integer(persistentVars[15]));
			copy.put("level4Stars@1", new Integer(persistentVars[15]));
			table.put("level3Stars@1", new Integer(persistentVars[14]));
			copy.put("level3Stars@1", new Integer(persistentVars[14]));
			table.put("level2Stars@1", new Integer(persistentVars[13]));
			copy.put("level2Stars@1", new Integer(persistentVars[13]));
			table.put("level1Stars@1", new Integer(persistentVars[12]));
			copy.put("level1Stars@1", new Integer(persistentVars[12]));
			table.put("worldsOpen@1", new Integer(persistentVars[11]));
			copy.put("worldsOpen@1", new Integer(persistentVars[11]));
			table.put("level10Time@1", new Integer(persistentVars[10]));
			copy.put("level10Time@1", new Integer(persistentVars[10]));
			table.put("level9Time@1", new Integer(persistentVars[9]));
			copy.put("level9Time@1", new Integer(persistentVars[9]));
			table.put("level8Time@1", new Integer(persistentVars[8]));
			copy.put("level8Time@1", new Integer(persistentVars[8]));
			table.put("level7Time@1", new Integer(persistentVars[7]));
			copy.put("level7Time@1", new Integer(persistentVars[7]));
			table.put("level6Time@1", new Integer(persistentVars[6]));
			copy.put("level6Time@1", new Integer(persistentVars[6]));
			table.put("level5Time@1", new Integer(persistentVars[5]));
			copy.put("level5Time@1", new Integer(persistentVars[5]));
			table.put("level4Time@1", new Integer(persistentVars[4]));
			copy.put("level4Time@1", new Integer(persistentVars[4]));
			table.put("level3Time@1", new Integer(persistentVars[3]));
			copy.put("level3Time@1", new Integer(persistentVars[3]));
			table.put("level2Time@1", new Integer(persistentVars[2]));
			copy.put("level2Time@1", new Integer(persistentVars[2]));
			table.put("bestScore@1", new Integer(persistentVars[1]));
			copy.put("bestScore@1", new Integer(persistentVars[1]));
			table.put("levelReached@1", new Integer(persistentVars[0]));
			copy.put("levelReached@1", new Integer(persistentVars[0]));
		} catch (Exception e) {
			return;
		}
		try {
			// Each platform call has its own try block, so a failure in either one still lets the
			// file write below happen.
			SolonGame.instance.applyScaledValues(copy, false);
		} catch (Exception e) {
		}
		try {
			// Passes the empty storage table with true, whereas copy above was passed with false.
			SolonGame.instance.applyScaledValues(storage, true);
		} catch (Exception e) {
		}
		try {
			// Encoding picks a new time-based seed on each save. saveConfig runs only if both
			// encoding and writing finish without throwing.
			byte[] data = encodeTable(table);
			FileStorage.writeFile("PersistentVariablesRecord", data);
			GameSettings.saveConfig();
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes the saved record but leaves persistentVars as it is. A later saveAll writes the
	 * current in-memory values back, and a loadPersisted before any save finds no record and keeps
	 * every slot unchanged.
	 */
	public static void clearSaved() {
		FileStorage.deleteFile("PersistentVariablesRecord");
		// clearCaches has no statements, so deleting the file is the only effect of this method.
		clearCaches();
	}

	public static final void resetTimeThresholds() {
		timeThresholds[22] = 0;
		timeThresholds[21] = 0;
		timeThresholds[20] = 0;
		timeThresholds[19] = 0;
		// The only threshold written as a plain int literal. Its value is exactly 1000 times the
		// char-literal value 2880.
		timeThresholds[18] = 2880000;
		timeThresholds[17] = '\u0b40';
		timeThresholds[16] = 0;
		timeThresholds[15] = 0;
		timeThresholds[14] = 0;
		timeThresholds[13] = 0;
		timeThresholds[12] = 0;
		timeThresholds[11] = 0;
		timeThresholds[10] = 0;
		timeThresholds[9] = 0;
		timeThresholds[8] = 0;
		timeThresholds[7] = 0;
		timeThresholds[6] = 0;
		timeThresholds[5] = '\u0b40';
		timeThresholds[4] = 0;
		timeThresholds[3] = 0;
		timeThresholds[2] = 0;
		timeThresholds[1] = '\u0b40';
		timeThresholds[0] = 0;
	}

	// Linear congruential keystream used to obfuscate the saved record.
	private static final byte nextKeyByte() {
		// Multiplication and addition wrap modulo 2^64 in long arithmetic, so the state never
		// overflows into an exception. Each call advances the sequence by exactly one step.
		randomState = randomState * 6364136223846793005L + 1442695040888963407L;
		// The shift brings the top 8 bits to the bottom. The shift is arithmetic and sign-extends
		// negative states, but the 255 mask keeps only those 8 bits, giving 0 to 255 before the
		// cast to a signed byte. With an odd multiplier and an odd increment, the lowest state bit
		// simply alternates from one step to the next, whereas the top bits change with a far
		// longer period.
		return (byte) (int) (randomState >> 56 & 255L);
	}
}

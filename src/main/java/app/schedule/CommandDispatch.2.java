package app.schedule;

import app.core.Sprite;
import app.core.GameState;
import app.core.PairList;

// Applies the per-slot initial values for a preset id and decodes a short array of
// sprite commands into sprite ids.
public final class CommandDispatch {

    /**
     * Seeds the per-slot stores for slot i with the starting values of preset `state`. Each case
     * writes only the stores it names, so any store a preset skips keeps whatever it already held
     * for i. An id with no case writes nothing, but scratchA is still swapped and restored.
     */
    public static final void applyPreset(short state, int i, Sprite entity) {
        // The current slot index is swapped in for the duration of the preset and restored afterwards.
        int savedSlot = GameState.scratchA;
        // This must run before the switch. Any code reached from the appends or ValueRef
        // constructions below that reads scratchA then sees i rather than the caller's slot.
        GameState.scratchA = i;

        // The ids are sparse and passed as short, so a new preset needs its own case. Ids that
        // share a layout (10 and 31, or 98 and 100) are still listed separately, so changing one
        // leaves the other untouched.
        switch(state) {
            case (short)1:
                // Plain zero entries are fresh Integer objects, one per slot, so no two slots
                // share an instance here.
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                break;

            case (short)10:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)11:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                GameState.slotL.append(i, new Integer(0));
                GameState.slotK.append(i, new Integer(0));
                GameState.slotJ.append(i, new Integer(0));
                GameState.slotI.append(i, new Integer(0));
                GameState.slotH.append(i, new Integer(0));
                break;

            case (short)12:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                GameState.slotL.append(i, new Integer(0));
                GameState.slotK.append(i, new Integer(0));
                GameState.slotJ.append(i, new Integer(0));
                GameState.slotI.append(i, new Integer(0));
                GameState.slotH.append(i, new Integer(0));
                GameState.slotG.append(i, new Integer(0));
                // 2880 is the same unit that decodeSprites uses for coordinates, so this value is
                // one unit, not a raw count.
                GameState.slotF.append(i, new Integer(2880));
                GameState.slotE.append(i, new Integer(0));
                GameState.slotD.append(i, new Integer(0));
                GameState.slotC.append(i, new Integer(2880));
                GameState.slotB.append(i, new Integer(0));
                break;

            case (short)14:
                GameState.slotN.append(i, new Integer(2880));
                break;

            case (short)15:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                GameState.slotL.append(i, new Integer(0));
                GameState.slotK.append(i, new Integer(0));
                GameState.slotJ.append(i, new Integer(0));
                break;

            case (short)19:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                GameState.slotL.append(i, new Integer(0));
                GameState.slotK.append(i, new Integer(0));
                GameState.slotJ.append(i, new Integer(0));
                // The ValueRef is built from Context.current.value at the moment the preset runs.
                // Running a preset at another time can seed a different value.
                GameState.slotH.append(i, new PairList(Context.current.value));
                GameState.slotG.append(i, new Integer(0));
                GameState.slotF.append(i, new Integer(0));
                break;

            case (short)21:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotL.append(i, new PairList(Context.current.value));
                GameState.slotK.append(i, new Integer(0));
                break;

            case (short)24:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                // This case writes the most stores. It skips slotK, slotH, slotC and slotO, which
                // keep any earlier value for i.
                GameState.slotL.append(i, new Integer(2880));
                GameState.slotJ.append(i, new PairList(Context.current.value));
                // 144000 is 50 × 2880, which is 50 units.
                GameState.slotI.append(i, new Integer(144000));
                GameState.slotG.append(i, new PairList(Context.current.value));
                // 20160 is 7 × 2880 and 51840 is 18 × 2880.
                GameState.slotF.append(i, new Integer(20160));
                GameState.slotE.append(i, new Integer(51840));
                GameState.slotD.append(i, new Integer(0));
                GameState.slotB.append(i, new PairList(Context.current.value));
                // 432000 is 150 × 2880.
                GameState.slotA.append(i, new Integer(432000));
                GameState.slotZ.append(i, new Integer(0));
                GameState.slotY.append(i, new Integer(0));
                GameState.slotX2.append(i, new Integer(0));
                GameState.slotW.append(i, new Integer(0));
                GameState.slotV.append(i, new Integer(0));
                GameState.slotU.append(i, new Integer(2880));
                GameState.slotT.append(i, new Integer(2880));
                GameState.slotS.append(i, new Integer(2880));
                GameState.slotR.append(i, new Integer(0));
                GameState.slotQ.append(i, new Integer(0));
                GameState.slotP.append(i, new Integer(0));
                // slotN2 and slotM2 are separate stores from slotN and slotM. Preset 26 also
                // writes slotN2 and slotM2.
                GameState.slotN2.append(i, new PairList(Context.current.value));
                GameState.slotM2.append(i, new Integer(0));
                break;

            case (short)26:
                // This preset touches only the second-series stores plus slotO, and none of the
                // first-series stores slotN to slotM.
                GameState.slotO.append(i, new Integer(0));
                GameState.slotN2.append(i, new Integer(0));
                GameState.slotM2.append(i, new Integer(0));
                GameState.slotL2.append(i, new Integer(0));
                GameState.slotJ2.append(i, new PairList(Context.current.value));
                GameState.slotI2.append(i, new Integer(0));
                break;

            case (short)27:
                GameState.slotM.append(i, new PairList(Context.current.value));
                break;

            case (short)30:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(2880));
                break;

            case (short)31:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)33:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                GameState.slotL.append(i, new Integer(0));
                GameState.slotK.append(i, new Integer(0));
                GameState.slotJ.append(i, new Integer(0));
                break;

            case (short)34:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                GameState.slotL.append(i, new Integer(0));
                break;

            case (short)35:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                GameState.slotL.append(i, new Integer(0));
                break;

            case (short)38:
                GameState.slotM.append(i, new PairList(Context.current.value));
                break;

            case (short)40:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)42:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotL.append(i, new PairList(Context.current.value));
                break;

            case (short)43:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)44:
                GameState.slotM.append(i, new PairList(Context.current.value));
                break;

            case (short)45:
                GameState.slotM.append(i, new PairList(Context.current.value));
                break;

            case (short)46:
                GameState.slotM.append(i, new PairList(Context.current.value));
                break;

            case (short)48:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                break;

            case (short)53:
                // 144000 is 50 units of 2880. The 28800 given to slotC below is 10 units.
                GameState.slotN.append(i, new Integer(144000));
                GameState.slotM.append(i, new Integer(0));
                GameState.slotL.append(i, new Integer(0));
                GameState.slotJ.append(i, new PairList(Context.current.value));
                GameState.slotH.append(i, new PairList(Context.current.value));
                GameState.slotF.append(i, new PairList(Context.current.value));
                GameState.slotE.append(i, new Integer(0));
                GameState.slotD.append(i, new Integer(0));
                GameState.slotC.append(i, new Integer(28800));
                GameState.slotB.append(i, new Integer(0));
                GameState.slotA.append(i, new Integer(0));
                GameState.slotZ.append(i, new Integer(0));
                GameState.slotY.append(i, new Integer(0));
                GameState.slotX2.append(i, new Integer(0));
                break;

            case (short)56:
                // This preset writes only the H2 to B2 stores and slotC3, so it can be applied to
                // a slot without disturbing that slot's first-series values.
                GameState.slotH2.append(i, new Integer(0));
                GameState.slotG2.append(i, new Integer(0));
                GameState.slotF2.append(i, new Integer(0));
                GameState.slotE2.append(i, new Integer(0));
                GameState.slotC3.append(i, new PairList(Context.current.value));
                GameState.slotB2.append(i, new Integer(0));
                break;

            case (short)57:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                GameState.slotK.append(i, new PairList(Context.current.value));
                GameState.slotJ.append(i, new Integer(0));
                break;

            case (short)59:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)61:
                // This preset starts at slotW and never writes slotN or slotM.
                GameState.slotW.append(i, new Integer(0));
                GameState.slotV.append(i, new Integer(0));
                GameState.slotT.append(i, new PairList(Context.current.value));
                GameState.slotS.append(i, new Integer(0));
                GameState.slotR.append(i, new Integer(0));
                GameState.slotQ.append(i, new Integer(0));
                GameState.slotP.append(i, new Integer(0));
                break;

            case (short)63:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new PairList(Context.current.value));
                break;

            case (short)66:
                // 864000 is 300 × 2880, the largest starting value here.
                GameState.slotN.append(i, new Integer(864000));
                break;

            case (short)77:
                GameState.slotH.append(i, new Integer(2880));
                break;

            case (short)80:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)83:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                GameState.slotL.append(i, new Integer(0));
                GameState.slotK.append(i, new Integer(0));
                GameState.slotI.append(i, new PairList(Context.current.value));
                break;

            case (short)84:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)86:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                GameState.slotL.append(i, new Integer(0));
                GameState.slotK.append(i, new Integer(0));
                break;

            case (short)87:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                break;

            case (short)88:
                GameState.slotM.append(i, new PairList(Context.current.value));
                GameState.slotL.append(i, new Integer(0));
                break;

            case (short)89:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                break;

            case (short)92:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                break;

            case (short)98:
                GameState.slotM.append(i, new PairList(Context.current.value));
                GameState.slotK.append(i, new PairList(Context.current.value));
                break;

            case (short)100:
                GameState.slotM.append(i, new PairList(Context.current.value));
                GameState.slotK.append(i, new PairList(Context.current.value));
                break;

            case (short)101:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)102:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)107:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)109:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                break;

            case (short)110:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)111:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)112:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                GameState.slotL.append(i, new Integer(0));
                GameState.slotK.append(i, new Integer(0));
                GameState.slotJ.append(i, new Integer(0));
                GameState.slotI.append(i, new Integer(0));
                break;

            case (short)123:
                GameState.slotM.append(i, new PairList(Context.current.value));
                GameState.slotL.append(i, new Integer(0));
                break;

            case (short)124:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)125:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)135:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)146:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                // 720 is 2880 / 4, a quarter unit.
                GameState.slotL.append(i, new Integer(720));
                break;

            case (short)147:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                break;

            case (short)148:
                GameState.slotM.append(i, new PairList(Context.current.value));
                break;

            case (short)150:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)151:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)161:
                GameState.slotM.append(i, new PairList(Context.current.value));
                GameState.slotL.append(i, new Integer(0));
                break;

            case (short)165:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                break;

            case (short)166:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotL.append(i, new PairList(Context.current.value));
                break;

            case (short)170:
                GameState.slotM.append(i, new PairList(Context.current.value));
                break;

            case (short)177:
                GameState.slotM.append(i, new PairList(Context.current.value));
                break;

            case (short)186:
                GameState.slotM.append(i, new PairList(Context.current.value));
                break;

            case (short)189:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)190:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                break;

            case (short)191:
                GameState.slotM.append(i, new PairList(Context.current.value));
                break;

            case (short)192:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)195:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)209:
                GameState.slotM.append(i, new PairList(Context.current.value));
                break;

            case (short)210:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                GameState.slotL.append(i, new Integer(0));
                break;

            case (short)211:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                GameState.slotL.append(i, new Integer(0));
                break;

            case (short)217:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(2880));
                GameState.slotL.append(i, new Integer(0));
                break;

            case (short)232:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)233:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)234:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)235:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotL.append(i, new PairList(Context.current.value));
                GameState.slotK.append(i, new Integer(0));
                GameState.slotJ.append(i, new Integer(0));
                break;

            case (short)236:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)239:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                GameState.slotK.append(i, new PairList(Context.current.value));
                GameState.slotJ.append(i, new Integer(0));
                break;

            case (short)240:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                GameState.slotK.append(i, new PairList(Context.current.value));
                break;

            case (short)241:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotL.append(i, new PairList(Context.current.value));
                GameState.slotK.append(i, new Integer(0));
                break;

            case (short)242:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)243:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)251:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)262:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                break;

            case (short)264:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                break;

            case (short)273:
                GameState.slotN.append(i, new Integer(0));
                break;

            case (short)281:
                GameState.slotM.append(i, new PairList(Context.current.value));
                break;

            case (short)284:
                GameState.slotZ.append(i, new Integer(0));
                break;

            case (short)285:
                // This is the only preset with negative starts. -2880 is minus one unit, and slotM
                // gets plus one unit.
                GameState.slotN.append(i, new Integer(-2880));
                GameState.slotM.append(i, new Integer(2880));
                GameState.slotL.append(i, new Integer(-2880));
                GameState.slotJ.append(i, new PairList(Context.current.value));
                GameState.slotI.append(i, new Integer(0));
                GameState.slotH.append(i, new Integer(-2880));
                GameState.slotF.append(i, new PairList(Context.current.value));
                GameState.slotE.append(i, new Integer(0));
                GameState.slotD.append(i, new Integer(0));
                GameState.slotB.append(i, new PairList(Context.current.value));
                GameState.slotA.append(i, new Integer(-2880));
                break;

            case (short)288:
                GameState.slotN.append(i, new Integer(0));
                GameState.slotM.append(i, new Integer(0));
                break;

            case (short)289:
                GameState.slotM.append(i, new PairList(Context.current.value));
                break;

            // Unknown ids are ignored rather than rejected.
            default:
                break;
        }

        // This restores the caller's slot. It runs only when the switch completes normally, so
        // keep any early return out of the cases.
        GameState.scratchA = savedSlot;
    }

    // data[0] is the number of sprites; each following record starts with a command
    // (0, 2 or 3) and its arguments. Coordinates are stored in units of 2880.
    public static int[] decodeSprites(short[] data) {
        // Returns one sprite id per record, in record order.
        int[] ret;
        // Any array shorter than 3 gives an empty result, even if data[0] is nonzero. Three shorts
        // is the length of the smallest record (command 0) with no count in front of it.
        if(data.length < 3)
            ret = new int[0];
        else {
            // The count is trusted as given. If there are more records than data[0], ret[k++]
            // throws ArrayIndexOutOfBoundsException. If there are fewer, the remaining entries
            // stay 0. A negative count makes new int[sz] throw NegativeArraySizeException.
            int sz = data[0];
            ret = new int[sz];
            int k = 0;
            // Records start right after the count. Each case advances t by exactly its own record
            // length (7, 8 or 3), so every record has to be complete.
            int t = 1;
            // If a record runs past the end of data, reading its fields throws
            // ArrayIndexOutOfBoundsException instead of stopping cleanly.
            while(t < data.length) {
                short command = data[t];
                switch(command) {
                    case 2: {
                        // Stored shorts are whole units. For example, 5 becomes 5 × 2880 = 14400.
                        // The full short range times 2880 stays within int (32767 × 2880 =
                        // 94368960), so this multiply cannot overflow.
                        int rx = (int)data[t+2] * 2880;
                        int ry = (int)data[t+3] * 2880;
                        int rx2 = (int)data[t+4] * 2880;
                        // Only the exact value 1 counts as true. 0, 2 or -1 all read as false.
                        boolean h2 = data[t+5] == 1;
                        boolean v2 = data[t+6] == 1;
                        // Layout of a command 2 record: [2, id, x, y, x2, hFlag, vFlag], 7 shorts
                        // in all.
                        ret[k++] = loadSprite((int)data[t+1], rx, ry, rx2, h2, v2);
                        t += 7;
                        break;
                    }
                    case 3: {
                        // Layout of a command 3 record: [3, id, a, b, c, horzFlag, comm,
                        // vertFlag], 8 shorts in all. comm sits between the two flags in the data
                        // and is passed through unscaled.
                        int aa  = (int)data[t+2] * 2880;
                        int ba  = (int)data[t+3] * 2880;
                        int ca  = (int)data[t+4] * 2880;
                        boolean isHorz = data[t+5] == 1;
                        // comm is widened from short without the 2880 scaling, so it keeps its raw
                        // value, for example 4 stays 4.
                        int comm = data[t+6];
                        boolean isVert = data[t+7] == 1;
                        ret[k++] = dispatch((int)data[t+1], aa, ba, ca, isHorz, comm, isVert);
                        t += 8;
                        break;
                    }
                    // Layout of a command 0 record: [0, id, flag], 3 shorts in all. It has no
                    // coordinates.
                    case 0:
                        ret[k++] = loadSimpleSprite((int)data[t+1], data[t+2] == 1);
                        t += 3;
                        break;
                    // Any other command, including command 1, stops decoding with an exception.
                    // Entries already decoded are lost, because ret is never returned.
                    default:
                        throw new RuntimeException("Error: Invalid sprite collection definition");
                }
            }
        }
        // When the loop finishes, the length of ret equals data[0]. It does not reflect how many
        // records were actually read.
        return ret;
    }

}

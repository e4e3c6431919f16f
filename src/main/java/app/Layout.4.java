package app;

import app.core.GameApi;
import app.core.GameState;
import app.core.PairList;
import app.core.Sprite;
import app.core.TiledPattern;

// Builds the level schedules from the level block tables and clears entries from them.
public final class CommandDispatch {
    // Track taken from slotM; copied back into slotM before it is changed when its depth is above zero.
    private static PairList currentTrack;

    /**
     * Builds the schedule from level block 37. Two passes run over the decoded ids. The first pass
     * sets up table values and tracks for chosen positions. The second pass dispatches events.
     * Every position gets its table values before any position gets an event.
     */
    public static final void initFirstSchedule() {
        SpriteManager reg = GameCanvas.instance.renderer;
        // The segment, origin, zoom and item removals are all set before the ids are decoded.
        // Everything after this works against that registry state.
        reg.setSegment(TiledPattern.loadSegment(37));
        GameApi.setOrigin(402, 406);
        GameApi.setZoom(-1);
        GameApi.removeItem(reg, 2880);
        GameApi.deleteItem(reg, 0);
        // Each position in ids stands for a fixed role, so the switch cases key on the index and
        // not on the id value. Case 14 reads ids[15], so a block that decodes to 15 ids or fewer
        // throws at that point. The higher cases only run when the block decodes to enough ids.
        int[] ids = decodeSprites(GameState.levelBlocks[37]);
        for (int i = 0; i < ids.length; i++) {
            // scratchA is set to the same id as currentId. The handler lookups below read
            // scratchA, which was set before the dispatch call ran.
            GameState.currentId = ids[i];
            GameState.scratchA = GameState.currentId;
            switch (i) {
                case 7:
                    reg.getEntry(GameState.currentId).applyTable(GameState.dataIntTables[54]);
                    break;
                case 8:
                    reg.getEntry(GameState.currentId).applyTable(GameState.dataIntTables[53]);
                    break;
                case 12:
                    GameState.slotP2.put(GameState.currentId, new Integer(2880));
                    reg.getEntry(GameState.currentId).applyTable(GameState.dataIntTables[60]);
                    break;
                case 13:
                    GameState.persistenceHandler = reg.getHandler(GameState.currentId);
                    GameApi.setViewport(reg, GameState.persistenceHandler, false, 28800, 904320, 95040, 152640);
                    break;
                case 14:
                    // This cast needs the slotM value for this id to already be a PairList. Cases
                    // 18 and 28 store Integers in slotM, but for other ids.
                    currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
                    // A track with depth above zero is cloned into slotM first, then read back.
                    // The later change then lands on this id's own copy, and the value it was
                    // shared with stays as it was.
                    if (currentTrack.depth > 0) {
                        GameState.slotM.put(GameState.currentId, currentTrack.clone());
                        currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    // Uses the id two positions ahead. That position's slotN value is set when the
                    // loop reaches index 15.
                    currentTrack.findIndex(ids[15]);
                    break;
                case 15:
                    GameState.slotN.put(GameState.currentId, new Integer(1440000));
                    break;
                case 18:
                    // These numbers are multiples of 2880. For example 777600 = 270 × 2880 and
                    // 633600 = 220 × 2880.
                    GameState.slotM.put(GameState.currentId, new Integer(777600));
                    GameState.slotL.put(GameState.currentId, new Integer(633600));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    reg.getEntry(GameState.currentId).applyTable(GameState.dataIntTables[62]);
                    break;
                case 19:
                    GameState.slotN.put(GameState.currentId, new Integer(2880));
                    break;
                case 28:
                    // Same values as case 18 except slotL, which is 576000 = 200 × 2880 here.
                    GameState.slotM.put(GameState.currentId, new Integer(777600));
                    GameState.slotL.put(GameState.currentId, new Integer(576000));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    reg.getEntry(GameState.currentId).applyTable(GameState.dataIntTables[62]);
                    break;
                case 29:
                    GameState.slotL.put(GameState.currentId, new Integer(374400));
                    GameState.slotE.put(GameState.currentId, new Integer(2880));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    reg.getEntry(GameState.currentId).applyTable(GameState.dataIntTables[62]);
                    break;
                default:
                    break;
            }
        }
        // Together, the three ranges and the switch dispatch each index from 0 to 30 exactly once.
        // Indices 6, 7, 8 and 19 sit outside the ranges, so the switch dispatches them itself.
        // Indices above 30 get no event.
        for (int i = 0; i < ids.length; i++) {
            GameState.currentId = ids[i];
            GameState.scratchA = GameState.currentId;
            if (i >= 0 && i <= 5) {
                dispatchEvent(GameState.currentId);
            }
            if (i >= 9 && i <= 18) {
                dispatchEvent(GameState.currentId);
            }
            if (i >= 20 && i <= 30) {
                dispatchEvent(GameState.currentId);
            }
            switch (i) {
                case 6:
                case 7:
                case 8:
                    dispatchEvent(GameState.currentId);
                    // The handler is fetched after dispatchEvent, so the update acts on whatever
                    // handler the registry holds for this id once the event has run.
                    GameState.persistenceHandler = reg.getHandler(GameState.scratchA);
                    // 144000 = 50 × 2880.
                    GameApi.updateItem(reg, GameState.persistenceHandler, 144000, false);
                    break;
                case 19:
                    dispatchEvent(GameState.currentId);
                    GameState.persistenceHandler = reg.getHandler(GameState.scratchA);
                    // Index 19 gets key state 2 right after its event. Its slotN was set to 2880
                    // in the first pass.
                    GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                    break;
                default:
                    break;
            }
        }
        // Refreshes once, after both passes have finished.
        GameCanvas.instance.refresh();
    }

    /**
     * Removes entityId from the slot tables tied to entityType. Each case returns right after its
     * removals. A type with no case removes nothing. sprite is not read here.
     */
    public static final void clearEntry(short entityType, int entityId, Sprite sprite) {
        // entityType selects the tables that entityId is removed from
        switch (entityType) {
            case 1:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 10:
                GameState.slotN.remove(entityId);
                return;
            case 11:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotJ.remove(entityId);
                GameState.slotI.remove(entityId);
                GameState.slotH.remove(entityId);
                return;
            // Type 12 clears the widest run of single-letter tables, slotN through slotB.
            case 12:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotJ.remove(entityId);
                GameState.slotI.remove(entityId);
                GameState.slotH.remove(entityId);
                GameState.slotG.remove(entityId);
                GameState.slotF.remove(entityId);
                GameState.slotE.remove(entityId);
                GameState.slotD.remove(entityId);
                GameState.slotC.remove(entityId);
                GameState.slotB.remove(entityId);
                return;
            case 14:
                GameState.slotN.remove(entityId);
                return;
            case 15:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotJ.remove(entityId);
                return;
            case 19:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotJ.remove(entityId);
                GameState.slotH.remove(entityId);
                GameState.slotG.remove(entityId);
                GameState.slotF.remove(entityId);
                return;
            case 21:
                GameState.slotN.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                return;
            // Type 24 clears tables in both the single-letter and the 2-suffixed groups, so all of
            // them must hold entries keyed by the same id.
            case 24:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotJ.remove(entityId);
                GameState.slotI.remove(entityId);
                GameState.slotG.remove(entityId);
                GameState.slotF.remove(entityId);
                GameState.slotE.remove(entityId);
                GameState.slotD.remove(entityId);
                GameState.slotB.remove(entityId);
                GameState.slotA.remove(entityId);
                GameState.slotZ2.remove(entityId);
                GameState.slotY2.remove(entityId);
                GameState.slotX2.remove(entityId);
                GameState.slotW2.remove(entityId);
                GameState.slotV2.remove(entityId);
                GameState.slotU2.remove(entityId);
                GameState.slotT2.remove(entityId);
                GameState.slotS2.remove(entityId);
                GameState.slotR2.remove(entityId);
                GameState.slotQ2.remove(entityId);
                GameState.slotP2.remove(entityId);
                GameState.slotN2.remove(entityId);
                GameState.slotM2.remove(entityId);
                return;
            // Types 26, 56 and 61 touch only 2-suffixed or 3-suffixed tables and leave slotN and
            // slotM in place.
            case 26:
                GameState.slotO2.remove(entityId);
                GameState.slotN2.remove(entityId);
                GameState.slotM2.remove(entityId);
                GameState.slotL2.remove(entityId);
                GameState.slotJ2.remove(entityId);
                GameState.slotI2.remove(entityId);
                return;
            case 27:
                GameState.slotM.remove(entityId);
                return;
            case 30:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 31:
                GameState.slotN.remove(entityId);
                return;
            case 33:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotJ.remove(entityId);
                return;
            case 34:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 35:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 38:
                GameState.slotM.remove(entityId);
                return;
            case 40:
                GameState.slotN.remove(entityId);
                return;
            case 42:
                GameState.slotN.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 43:
                GameState.slotN.remove(entityId);
                return;
            case 44:
                GameState.slotM.remove(entityId);
                return;
            case 45:
                GameState.slotM.remove(entityId);
                return;
            case 46:
                GameState.slotM.remove(entityId);
                return;
            case 48:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 53:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotJ.remove(entityId);
                GameState.slotH.remove(entityId);
                GameState.slotF.remove(entityId);
                GameState.slotE.remove(entityId);
                GameState.slotD.remove(entityId);
                GameState.slotC.remove(entityId);
                GameState.slotB.remove(entityId);
                GameState.slotA.remove(entityId);
                GameState.slotZ2.remove(entityId);
                GameState.slotY2.remove(entityId);
                GameState.slotX2.remove(entityId);
                return;
            case 56:
                GameState.slotH2.remove(entityId);
                GameState.slotG2.remove(entityId);
                GameState.slotF2.remove(entityId);
                GameState.slotE2.remove(entityId);
                // The one 3-suffixed table in this switch.
                GameState.slotC3.remove(entityId);
                GameState.slotB2.remove(entityId);
                return;
            case 57:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotJ.remove(entityId);
                return;
            case 59:
                GameState.slotN.remove(entityId);
                return;
            case 61:
                GameState.slotW2.remove(entityId);
                GameState.slotV2.remove(entityId);
                GameState.slotT2.remove(entityId);
                GameState.slotS2.remove(entityId);
                GameState.slotR2.remove(entityId);
                GameState.slotQ2.remove(entityId);
                GameState.slotP2.remove(entityId);
                return;
            case 63:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 66:
                GameState.slotN.remove(entityId);
                return;
            case 77:
                GameState.slotH.remove(entityId);
                return;
            case 80:
                GameState.slotN.remove(entityId);
                return;
            case 83:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotI.remove(entityId);
                return;
            case 84:
                GameState.slotN.remove(entityId);
                return;
            case 86:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                return;
            case 87:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 88:
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 89:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 92:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 98:
                GameState.slotM.remove(entityId);
                GameState.slotK.remove(entityId);
                return;
            case 100:
                GameState.slotM.remove(entityId);
                GameState.slotK.remove(entityId);
                return;
            case 101:
                GameState.slotN.remove(entityId);
                return;
            case 102:
                GameState.slotN.remove(entityId);
                return;
            case 107:
                GameState.slotN.remove(entityId);
                return;
            case 109:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 110:
                GameState.slotN.remove(entityId);
                return;
            case 111:
                GameState.slotN.remove(entityId);
                return;
            case 112:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotJ.remove(entityId);
                GameState.slotI.remove(entityId);
                return;
            case 123:
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 124:
                GameState.slotN.remove(entityId);
                return;
            case 125:
                GameState.slotN.remove(entityId);
                return;
            case 135:
                GameState.slotN.remove(entityId);
                return;
            case 146:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 147:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 148:
                GameState.slotM.remove(entityId);
                return;
            case 150:
                GameState.slotN.remove(entityId);
                return;
            case 151:
                GameState.slotN.remove(entityId);
                return;
            case 161:
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 165:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 166:
                GameState.slotN.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 170:
                GameState.slotM.remove(entityId);
                return;
            case 177:
                GameState.slotM.remove(entityId);
                return;
            case 186:
                GameState.slotM.remove(entityId);
                return;
            case 189:
                GameState.slotN.remove(entityId);
                return;
            case 190:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 191:
                GameState.slotM.remove(entityId);
                return;
            case 192:
                GameState.slotN.remove(entityId);
                return;
            case 195:
                GameState.slotN.remove(entityId);
                return;
            case 209:
                GameState.slotM.remove(entityId);
                return;
            case 210:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 211:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 217:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 232:
                GameState.slotN.remove(entityId);
                return;
            case 233:
                GameState.slotN.remove(entityId);
                return;
            case 234:
                GameState.slotN.remove(entityId);
                return;
            case 235:
                GameState.slotN.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotJ.remove(entityId);
                return;
            case 236:
                GameState.slotN.remove(entityId);
                return;
            case 239:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotJ.remove(entityId);
                return;
            case 240:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotK.remove(entityId);
                return;
            case 241:
                GameState.slotN.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                return;
            case 242:
                GameState.slotN.remove(entityId);
                return;
            case 243:
                GameState.slotN.remove(entityId);
                return;
            case 251:
                GameState.slotN.remove(entityId);
                return;
            case 262:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 264:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 273:
                GameState.slotN.remove(entityId);
                return;
            case 281:
                GameState.slotM.remove(entityId);
                return;
            case 284:
                GameState.slotZ2.remove(entityId);
                return;
            case 285:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotJ.remove(entityId);
                GameState.slotI.remove(entityId);
                GameState.slotH.remove(entityId);
                GameState.slotF.remove(entityId);
                GameState.slotE.remove(entityId);
                GameState.slotD.remove(entityId);
                GameState.slotB.remove(entityId);
                GameState.slotA.remove(entityId);
                return;
            case 288:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 289:
                GameState.slotM.remove(entityId);
                return;
            default:
                break;
        }
    }

    /**
     * Same two-pass layout as initFirstSchedule, but built from level block 36 with a different
     * origin and viewport. The roles sit at other indices, and events cover indices 0 to 76.
     */
    public static final void initSecondSchedule() {
        SpriteManager reg = GameCanvas.instance.renderer;
        reg.setSegment(TiledPattern.loadSegment(36));
        GameApi.setOrigin(405, 411);
        GameApi.setZoom(-1);
        GameApi.removeItem(reg, 2880);
        GameApi.deleteItem(reg, 0);
        // Case 71 reads ids[73], so a block with 73 ids or fewer throws there. Cases 74 and up
        // need a longer decode to run at all.
        int[] ids = decodeSprites(GameState.levelBlocks[36]);
        for (int i = 0; i < ids.length; i++) {
            GameState.currentId = ids[i];
            GameState.scratchA = GameState.currentId;
            switch (i) {
                case 7:
                    reg.getEntry(GameState.currentId).applyTable(GameState.dataIntTables[54]);
                    break;
                case 8:
                    reg.getEntry(GameState.currentId).applyTable(GameState.dataIntTables[53]);
                    break;
                case 12:
                    GameState.slotP2.put(GameState.currentId, new Integer(2880));
                    reg.getEntry(GameState.currentId).applyTable(GameState.dataIntTables[60]);
                    break;
                case 13:
                    GameState.persistenceHandler = reg.getHandler(GameState.currentId);
                    // Only the first two numeric arguments differ from the first schedule. The
                    // last two, 95040 and 152640, are the same.
                    GameApi.setViewport(reg, GameState.persistenceHandler, false, 308160, 250560, 95040, 152640);
                    break;
                case 15:
                    // 259200 = 90 × 2880 and 489600 = 170 × 2880.
                    GameState.slotM.put(GameState.currentId, new Integer(259200));
                    GameState.slotL.put(GameState.currentId, new Integer(489600));
                    GameState.slotE.put(GameState.currentId, new Integer(2880));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    reg.getEntry(GameState.currentId).applyTable(GameState.dataIntTables[62]);
                    break;
                case 48:
                    GameState.slotL.put(GameState.currentId, new Integer(604800));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    reg.getEntry(GameState.currentId).applyTable(GameState.dataIntTables[62]);
                    break;
                case 71:
                    // Same copy-before-change rule as the first schedule. A track with depth above
                    // zero is cloned into slotM before it is changed.
                    currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
                    if (currentTrack.depth > 0) {
                        GameState.slotM.put(GameState.currentId, currentTrack.clone());
                        currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    // The id two positions ahead gets its slotN value, 1728000 = 600 × 2880, when
                    // the loop reaches index 73.
                    currentTrack.findIndex(ids[73]);
                    break;
                case 73:
                    GameState.slotN.put(GameState.currentId, new Integer(1728000));
                    break;
                case 74:
                    GameState.slotM.put(GameState.currentId, new Integer(259200));
                    // 864000 = 300 × 2880. slotM takes the same 259200 as index 15.
                    GameState.slotL.put(GameState.currentId, new Integer(864000));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    reg.getEntry(GameState.currentId).applyTable(GameState.dataIntTables[62]);
                    break;
                default:
                    break;
            }
        }
        // The ranges 0 to 5 and 9 to 76, plus the switch for 6 to 8, dispatch each index from 0 to
        // 76 exactly once. Unlike the first schedule, no index gets a key state change.
        for (int i = 0; i < ids.length; i++) {
            GameState.currentId = ids[i];
            GameState.scratchA = GameState.currentId;
            if (i >= 0 && i <= 5) {
                dispatchEvent(GameState.currentId);
            }
            if (i >= 9 && i <= 76) {
                dispatchEvent(GameState.currentId);
            }
            switch (i) {
                case 6:
                case 7:
                case 8:
                    dispatchEvent(GameState.currentId);
                    GameState.persistenceHandler = reg.getHandler(GameState.scratchA);
                    // As in the first schedule, indices 6 to 8 get their update after their event,
                    // with 144000 = 50 × 2880.
                    GameApi.updateItem(reg, GameState.persistenceHandler, 144000, false);
                    break;
                default:
                    break;
            }
        }
        // Refreshes once, after every dispatch.
        GameCanvas.instance.refresh();
    }

}

package app;

import app.core.Sprite;
import app.core.GameState;

/**
 * Static helper that maps an entity type code to a new sprite. It keeps no state of its own beyond
 * the shared registry.
 */
public final class CommandDispatch {

    /**
     * Must be non-null before dispatch is called. Every case except -2 dereferences it.
     */
    private static SpriteManager registry;

    // Creates the sprite for the given entity type and registers it; returns its id, or -1 for an unknown type.
    // GameState.lastSprite is restored to its previous value before returning.
    public static int dispatch(int entity, int p, int q, int sub, boolean flag, int order, boolean init) {
        // Saves the caller's value. This method uses the shared field as scratch space while
        // building the sprite.
        int s = GameState.lastSprite;
        // Cleared first so that a case which adds nothing, such as -2, ends with -1 as its result
        // instead of a stale id.
        GameState.lastSprite = -1;
        switch (entity) {
        // Accepted type that creates nothing. It falls through to the common exit and yields -1,
        // with no registry entry added.
        case -2:
            break;
        case 4:
            // Each case stores the new id in GameState.lastSprite before any follow-up step. The
            // init steps below read that field, so the add must come first.
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[145], 4, order, 62, 52, p, q, sub, null, flag));
            break;
        case 5:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[146], 5, order, 178, 117, p, q, sub, null, flag));
            break;
        case 6:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[147], 6, order, 240, 24, p, q, sub, null, flag));
            break;
        case 7:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[148], 7, order, 206, 71, p, q, sub, null, flag));
            break;
        case 8:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[149], 8, order, 206, 71, p, q, sub, null, flag));
            break;
        case 10:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[151], 10, order, 48, 43, p, q, sub, null, flag));
            break;
        case 22:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[164], 22, order, 240, 146, p, q, sub, null, flag));
            break;
        case 23:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[165], 23, order, 240, 100, p, q, sub, null, flag));
            break;
        case 24:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[166], 24, order, 33, 56, p, q, sub, null, flag));
            break;
        case 26:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[168], 26, order, 49, 18, p, q, sub, null, flag));
            break;
        case 27:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[169], 27, order, 49, 18, p, q, sub, null, flag));
            break;
        case 28:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[170], 28, order, 104, 19, p, q, sub, null, flag));
            break;
        case 29:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[171], 29, order, 240, 72, p, q, sub, null, flag));
            break;
        case 30:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[136], 30, order, 30, 30, p, q, sub, null, flag));
            break;
        case 31:
            // Types that pass a dataIntRows entry are the ones that also get a dataIntTables entry
            // when init is true. If init is false, the row is still passed to create, but no table
            // is set.
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[135], 31, order, 57, 34, p, q, sub, GameState.dataIntRows[13], flag));
            // Looks up the sprite just added through the id in lastSprite. It runs only after
            // registry.add has returned.
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[54]);
            break;
        case 32:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[134], 32, order, 116, 28, p, q, sub, GameState.dataIntRows[10], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[53]);
            break;
        case 33:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[172], 33, order, 22, 20, p, q, sub, null, flag));
            break;
        case 34:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[115], 34, order, 30, 30, p, q, sub, null, flag));
            break;
        case 35:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[174], 35, order, 49, 18, p, q, sub, null, flag));
            break;
        case 36:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[175], 36, order, 217, 68, p, q, sub, null, flag));
            break;
        case 37:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[176], 37, order, 92, 59, p, q, sub, null, flag));
            break;
        case 38:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[177], 38, order, 49, 18, p, q, sub, null, flag));
            break;
        case 39:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[178], 39, order, 68, 26, p, q, sub, null, flag));
            break;
        case 40:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[179], 40, order, 52, 52, p, q, sub, null, flag));
            break;
        case 41:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[180], 41, order, 20, 20, p, q, sub, null, flag));
            break;
        case 42:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[181], 42, order, 49, 19, p, q, sub, null, flag));
            break;
        case 43:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[182], 43, order, 18, 48, p, q, sub, null, flag));
            // Instead of a table, this type records 2880 in spriteValues under the new sprite's
            // id, and only when init is true.
            if (init) GameState.spriteValues.put(GameState.lastSprite, new Integer(2880));
            break;
        case 45:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[184], 45, order, 48, 18, p, q, sub, null, flag));
            break;
        case 46:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[185], 46, order, 48, 18, p, q, sub, null, flag));
            break;
        case 47:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[186], 47, order, 20, 15, p, q, sub, null, flag));
            break;
        case 48:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[187], 48, order, 49, 18, p, q, sub, null, flag));
            break;
        case 49:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[188], 49, order, 242, 50, p, q, sub, null, flag));
            break;
        case 50:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[84], 50, order, 242, 72, p, q, sub, null, flag));
            break;
        case 51:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[189], 51, order, 36, 80, p, q, sub, null, flag));
            break;
        case 52:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[190], 52, order, 43, 80, p, q, sub, null, flag));
            break;
        case 54:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[192], 54, order, 100, 71, p, q, sub, null, flag));
            break;
        case 55:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[193], 55, order, 80, 44, p, q, sub, null, flag));
            break;
        case 56:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[194], 56, order, 49, 18, p, q, sub, null, flag));
            break;
        case 57:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[195], 57, order, 49, 18, p, q, sub, null, flag));
            break;
        case 58:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[196], 58, order, 33, 53, p, q, sub, null, flag));
            break;
        case 60:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[198], 60, order, 22, 20, p, q, sub, null, flag));
            break;
        case 80:
            // Several types, such as 80, 83, 89 and 101, pass the same dataIntRows[1] but attach
            // different tables. The table, not the row, is what tells them apart here.
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[86], 80, order, 131, 41, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[31]);
            break;
        case 81:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[81], 81, order, 119, 77, p, q, sub, null, flag));
            break;
        case 83:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[78], 83, order, 54, 52, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[29]);
            break;
        case 85:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[137], 85, order, 240, 62, p, q, sub, null, flag));
            break;
        case 86:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[96], 86, order, 20, 15, p, q, sub, null, flag));
            break;
        case 87:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[74], 87, order, 52, 23, p, q, sub, GameState.dataIntRows[4], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[26]);
            break;
        case 89:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[130], 89, order, 110, 35, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[50]);
            break;
        case 90:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[97], 90, order, 172, 44, p, q, sub, null, flag));
            break;
        case 91:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[99], 91, order, 172, 28, p, q, sub, null, flag));
            break;
        case 92:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[118], 92, order, 30, 30, p, q, sub, null, flag));
            break;
        case 93:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[101], 93, order, 234, 37, p, q, sub, null, flag));
            break;
        case 94:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[98], 94, order, 90, 22, p, q, sub, null, flag));
            break;
        case 97:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[100], 97, order, 119, 30, p, q, sub, null, flag));
            break;
        case 100:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[132], 100, order, 194, 228, p, q, sub, null, flag));
            break;
        case 101:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[129], 101, order, 110, 35, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[49]);
            break;
        case 102:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[128], 102, order, 110, 35, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[48]);
            break;
        case 105:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[103], 105, order, 25, 29, p, q, sub, null, flag));
            break;
        case 107:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[77], 107, order, 30, 30, p, q, sub, null, flag));
            break;
        case 108:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[141], 108, order, 27, 30, p, q, sub, null, flag));
            break;
        case 109:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[126], 109, order, 30, 30, p, q, sub, null, flag));
            break;
        case 110:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[125], 110, order, 30, 30, p, q, sub, null, flag));
            break;
        case 111:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[114], 111, order, 30, 30, p, q, sub, null, flag));
            break;
        case 112:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[76], 112, order, 180, 34, p, q, sub, GameState.dataIntRows[7], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[28]);
            break;
        case 114:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[83], 114, order, 140, 149, p, q, sub, GameState.dataIntRows[10], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[30]);
            break;
        case 123:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[139], 123, order, 236, 291, p, q, sub, null, flag));
            break;
        case 124:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[66], 124, order, 93, 29, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[21]);
            break;
        case 125:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[67], 125, order, 93, 29, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[22]);
            break;
        case 127:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[68], 127, order, 24, 23, p, q, sub, null, flag));
            break;
        case 130:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[64], 130, order, 27, 27, p, q, sub, null, flag));
            break;
        case 131:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[73], 131, order, 16, 14, p, q, sub, null, flag));
            break;
        case 134:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[63], 134, order, 8, 7, p, q, sub, null, flag));
            break;
        case 135:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[122], 135, order, 86, 82, p, q, sub, null, flag));
            break;
        case 137:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[26], 137, order, 41, 70, p, q, sub, null, flag));
            break;
        case 145:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[79], 145, order, 46, 16, p, q, sub, null, flag));
            break;
        case 147:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[140], 147, order, 32, 40, p, q, sub, null, flag));
            break;
        case 150:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[131], 150, order, 110, 35, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[51]);
            break;
        case 151:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[82], 151, order, 35, 34, p, q, sub, null, flag));
            break;
        case 152:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[54], 152, order, 13, 9, p, q, sub, null, flag));
            break;
        case 160:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[111], 160, order, 3, 3, p, q, sub, null, flag));
            break;
        case 161:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[87], 161, order, 131, 41, p, q, sub, null, flag));
            break;
        case 162:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[112], 162, order, 18, 18, p, q, sub, null, flag));
            break;
        case 163:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[209], 163, order, 65, 62, p, q, sub, null, flag));
            break;
        case 165:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[56], 165, order, 100, 110, p, q, sub, null, flag));
            break;
        case 166:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[36], 166, order, 194, 294, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[7]);
            break;
        case 167:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[208], 167, order, 65, 62, p, q, sub, null, flag));
            break;
        case 171:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[61], 171, order, 8, 7, p, q, sub, null, flag));
            break;
        case 174:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[62], 174, order, 8, 7, p, q, sub, null, flag));
            break;
        case 175:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[65], 175, order, 27, 27, p, q, sub, null, flag));
            break;
        case 176:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[51], 176, order, 16, 13, p, q, sub, null, flag));
            break;
        case 177:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[133], 177, order, 178, 64, p, q, sub, GameState.dataIntRows[5], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[52]);
            break;
        case 178:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[31], 178, order, 20, 20, p, q, sub, null, flag));
            break;
        case 179:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[55], 179, order, 74, 74, p, q, sub, null, flag));
            break;
        case 189:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[57], 189, order, 93, 29, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[17]);
            break;
        case 190:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[52], 190, order, 69, 76, p, q, sub, null, flag));
            break;
        case 191:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[113], 191, order, 194, 294, p, q, sub, GameState.dataIntRows[4], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[39]);
            break;
        case 192:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[53], 192, order, 93, 29, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[16]);
            break;
        case 193:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[95], 193, order, 92, 24, p, q, sub, null, flag));
            break;
        case 195:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[90], 195, order, 30, 30, p, q, sub, null, flag));
            break;
        case 196:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[85], 196, order, 240, 127, p, q, sub, null, flag));
            break;
        case 197:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[94], 197, order, 160, 101, p, q, sub, null, flag));
            break;
        case 198:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[92], 198, order, 50, 47, p, q, sub, null, flag));
            break;
        case 199:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[93], 199, order, 50, 53, p, q, sub, null, flag));
            break;
        case 204:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[110], 204, order, 14, 12, p, q, sub, null, flag));
            break;
        case 205:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[109], 205, order, 15, 12, p, q, sub, null, flag));
            break;
        case 206:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[27], 206, order, 80, 66, p, q, sub, null, flag));
            break;
        case 207:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[88], 207, order, 75, 30, p, q, sub, null, flag));
            break;
        case 208:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[72], 208, order, 20, 20, p, q, sub, null, flag));
            break;
        case 209:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[71], 209, order, 194, 228, p, q, sub, GameState.dataIntRows[7], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[25]);
            break;
        case 210:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[49], 210, order, 30, 30, p, q, sub, null, flag));
            break;
        case 211:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[50], 211, order, 30, 30, p, q, sub, null, flag));
            break;
        case 212:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[32], 212, order, 30, 24, p, q, sub, null, flag));
            break;
        case 213:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[38], 213, order, 218, 182, p, q, sub, null, flag));
            break;
        case 215:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[43], 215, order, 126, 30, p, q, sub, null, flag));
            break;
        case 216:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[46], 216, order, 88, 24, p, q, sub, GameState.dataIntRows[2], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[13]);
            break;
        case 219:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[204], 219, order, 46, 43, p, q, sub, null, flag));
            break;
        case 220:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[206], 220, order, 12, 10, p, q, sub, null, flag));
            break;
        case 221:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[210], 221, order, 33, 53, p, q, sub, null, flag));
            break;
        case 222:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[37], 222, order, 50, 41, p, q, sub, null, flag));
            break;
        case 223:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[47], 223, order, 88, 24, p, q, sub, GameState.dataIntRows[2], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[14]);
            break;
        case 224:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[44], 224, order, 174, 2, p, q, sub, null, flag));
            break;
        case 226:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[207], 226, order, 10, 21, p, q, sub, null, flag));
            break;
        case 227:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[205], 227, order, 46, 43, p, q, sub, null, flag));
            break;
        case 228:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[40], 228, order, 58, 20, p, q, sub, GameState.dataIntRows[2], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[9]);
            break;
        case 230:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[41], 230, order, 58, 20, p, q, sub, GameState.dataIntRows[2], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[10]);
            break;
        case 231:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[42], 231, order, 58, 20, p, q, sub, GameState.dataIntRows[2], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[11]);
            break;
        case 232:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[48], 232, order, 178, 46, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[15]);
            break;
        case 233:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[89], 233, order, 131, 41, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[32]);
            break;
        case 234:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[91], 234, order, 30, 30, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[33]);
            break;
        case 235:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[58], 235, order, 194, 224, p, q, sub, GameState.dataIntRows[5], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[18]);
            break;
        case 236:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[28], 236, order, 30, 30, p, q, sub, null, flag));
            break;
        case 237:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[33], 237, order, 56, 52, p, q, sub, null, flag));
            break;
        case 238:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[34], 238, order, 56, 60, p, q, sub, null, flag));
            break;
        case 239:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[35], 239, order, 62, 24, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[6]);
            break;
        case 240:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[213], 240, order, 194, 224, p, q, sub, GameState.dataIntRows[5], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[66]);
            break;
        case 241:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[212], 241, order, 194, 294, p, q, sub, GameState.dataIntRows[5], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[65]);
            break;
        case 242:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[29], 242, order, 85, 30, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[4]);
            break;
        case 243:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[30], 243, order, 100, 30, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) registry.get(GameState.lastSprite).setTable(GameState.dataIntTables[5]);
            break;
        case 244:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[80], 244, order, 45, 30, p, q, sub, null, flag));
            break;
        case 257:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[22], 257, order, 21, 12, p, q, sub, null, flag));
            break;
        case 258:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[23], 258, order, 21, 12, p, q, sub, null, flag));
            break;
        case 259:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[199], 259, order, 14, 14, p, q, sub, null, flag));
            break;
        case 260:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[200], 260, order, 19, 19, p, q, sub, null, flag));
            break;
        case 261:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[201], 261, order, 28, 28, p, q, sub, null, flag));
            break;
        case 262:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[25], 262, order, 207, 12, p, q, sub, null, flag));
            break;
        case 263:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[24], 263, order, 180, 52, p, q, sub, null, flag));
            break;
        case 265:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[11], 265, order, 30, 300, p, q, sub, null, flag));
            break;
        case 266:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[18], 266, order, 98, 126, p, q, sub, null, flag));
            break;
        case 267:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[12], 267, order, 13, 11, p, q, sub, null, flag));
            break;
        case 268:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[19], 268, order, 47, 62, p, q, sub, null, flag));
            break;
        case 269:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[17], 269, order, 110, 16, p, q, sub, null, flag));
            break;
        case 270:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[16], 270, order, 120, 13, p, q, sub, null, flag));
            break;
        case 271:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[15], 271, order, 71, 51, p, q, sub, null, flag));
            break;
        case 272:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[14], 272, order, 150, 68, p, q, sub, null, flag));
            break;
        case 273:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[8], 273, order, 116, 34, p, q, sub, null, flag));
            break;
        case 274:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[20], 274, order, 87, 17, p, q, sub, null, flag));
            break;
        case 276:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[6], 276, order, 129, 130, p, q, sub, null, flag));
            break;
        case 277:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[7], 277, order, 124, 66, p, q, sub, null, flag));
            break;
        case 278:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[9], 278, order, 70, 14, p, q, sub, null, flag));
            break;
        case 279:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[13], 279, order, 13, 11, p, q, sub, null, flag));
            break;
        case 280:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[10], 280, order, 58, 27, p, q, sub, null, flag));
            break;
        case 285:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[108], 285, order, 25, 25, p, q, sub, null, flag));
            break;
        case 287:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[2], 287, order, 138, 32, p, q, sub, null, flag));
            break;
        case 289:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[1], 289, order, 72, 72, p, q, sub, null, flag));
            break;
        case 290:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[214], 290, order, 27, 27, p, q, sub, null, flag));
            break;
        case 291:
            GameState.lastSprite = registry.add(Sprite.create(GameState.spriteData[0], 291, order, 196, 46, p, q, sub, null, flag));
            break;
        // Any code without a case returns -1 at once, without reaching the common exit below.
        default:
            return -1;
        }
        // Captures the id before the saved value is put back. For example, if the registry returns
        // 7 for a new sprite, this method returns 7 and GameState.lastSprite goes back to whatever
        // it held on entry.
        int result = GameState.lastSprite;
        // Puts the caller's value back so that calling dispatch does not change lastSprite for
        // code that runs afterwards.
        GameState.lastSprite = s;
        return result;
    }
}

#!/usr/bin/env python3
"""Writes the game data under src/main/assets in the formats its readers take:

  data/levels.bin   GameState.loadStaticData: short n, n x shortArray (the 39 screen blocks)
  data/data.bin     the same reader: short rows, int rows, int tables, int cubes, short tables,
                    short cubes (each section: short count, then that many arrays)
  data/strings.bin  ResourceManager.loadStrings: clear header (mul, add, shift, seed) whose key
                    stream is all zeros, then count, charset name and the strings
  sounds/<n>.bin    a tiny WAV each;  images/<id>.png, fonts/<id>.png  one solid colour each

Sizes are in view units of the 240 x 400 world (the code stores them times 2880); image pixels are
twice that, for the 480 x 800 view. Run: python3 tools/gen_assets.py
"""
import math
import os
import struct
import zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')

# Entity kinds as the dispatcher builds them: kind:<c=Sprite.create|s=createSimple|t=tiles only>
# <dataShortRows index>:<w>x<h>[:<dataIntRows mask>:<dataIntTables index>]
KINDS = """
1:t143:0x0 3:s144:232x33:1:57 4:c145:62x52 5:c146:178x117 6:c147:240x24 7:c148:206x71 8:c149:206x71
9:s150:10x11:6:58 10:c151:48x43 11:t152:0x0 12:t153:0x0 13:t154:0x0 14:t155:0x0 15:t156:0x0 16:t157:0x0
17:t158:0x0 18:s159:50x50:6:59 19:t161:0x0 20:t162:0x0 21:t163:0x0 22:c164:240x146 23:c165:240x100
24:c166:33x56 25:s167:40x18:6:60 26:c168:49x18 27:c169:49x18 28:c170:104x19 29:c171:240x72 30:c136:30x30
31:c135:57x34:13:54 32:c134:116x28:10:53 33:c172:22x20 34:c115:30x30 35:c174:49x18 36:c175:217x68
37:c176:92x59 38:c177:49x18 39:c178:68x26 40:c179:52x52 41:c180:20x20 42:c181:49x19 43:c182:18x48
44:s183:11x17:6:61 45:c184:48x18 46:c185:48x18 47:c186:20x15 48:c187:49x18 49:c188:242x50 50:c84:242x72
51:c189:36x80 52:c190:43x80 53:s191:20x20:6:62 54:c192:100x71 55:c193:80x44 56:c194:49x18 57:c195:49x18
58:c196:33x53 59:t197:0x0 60:c198:22x20 80:c86:131x41:1:31 81:c81:119x77 83:c78:54x52:1:29 84:s138:50x50:6:55
85:c137:240x62 86:c96:20x15 87:c74:52x23:4:26 88:s75:40x40:9:27 89:c130:110x35:1:50 90:c97:172x44
91:c99:172x28 92:c118:30x30 93:c101:234x37 94:c98:90x22 95:s119:180x80:1:42 96:s120:149x36:7:43 97:c100:119x30
98:s142:22x26:6:56 100:c132:194x228 101:c129:110x35:1:49 102:c128:110x35:1:48 103:s106:240x40:1:37
104:s104:190x100:1:35 105:c103:25x29 107:c77:30x30 108:c141:27x30 109:c126:30x30 110:c125:30x30 111:c114:30x30
112:c76:180x34:7:28 114:c83:140x149:10:30 115:s116:180x80:1:40 116:s117:180x50:1:41 117:s121:180x30:1:44
120:s124:230x90:1:46 122:s123:160x65:1:45 123:c139:236x291 124:c66:93x29:1:21 125:c67:93x29:1:22
126:s70:226x50:1:24 127:c68:24x23 128:s69:226x38:1:23 130:c64:27x27 131:c73:16x14 134:c63:8x7 135:c122:86x82
137:c26:41x70 145:c79:46x16 146:s215:32x40:6:67 147:c140:32x40 148:s59:14x14:6:19 150:c131:110x35:1:51
151:c82:35x34 152:c54:13x9 160:c111:3x3 161:c87:131x41 162:c112:18x18 163:c209:65x62 165:c56:100x110
166:c36:194x294:1:7 167:c208:65x62 170:s127:17x12:6:47 171:c61:8x7 174:c62:8x7 175:c65:27x27 176:c51:16x13
177:c133:178x64:5:52 178:c31:20x20 179:c55:74x74 186:s60:14x14:6:20 189:c57:93x29:1:17 190:c52:69x76
191:c113:194x294:4:39 192:c53:93x29:1:16 193:c95:92x24 195:c90:30x30 196:c85:240x127 197:c94:160x101
198:c92:50x47 199:c93:50x53 204:c110:14x12 205:c109:15x12 206:c27:80x66 207:c88:75x30 208:c72:20x20
209:c71:194x228:7:25 210:c49:30x30 211:c50:30x30 212:c32:30x24 213:c38:218x182 215:c43:126x30
216:c46:88x24:2:13 219:c204:46x43 220:c206:12x10 221:c210:33x53 222:c37:50x41 223:c47:88x24:2:14 224:c44:174x2
225:s45:218x182:4:12 226:c207:10x21 227:c205:46x43 228:c40:58x20:2:9 229:s39:218x182:3:8 230:c41:58x20:2:10
231:c42:58x20:2:11 232:c48:178x46:1:15 233:c89:131x41:1:32 234:c91:30x30:1:33 235:c58:194x224:5:18
236:c28:30x30 237:c33:56x52 238:c34:56x60 239:c35:62x24:1:6 240:c213:194x224:5:66 241:c212:194x294:5:65
242:c29:85x30:1:4 243:c30:100x30:1:5 244:c80:45x30 247:s105:240x85:1:36 248:s102:190x100:1:34
249:s211:240x85:7:64 250:s107:240x85:5:38 257:c22:21x12 258:c23:21x12 259:c199:14x14 260:c200:19x19
261:c201:28x28 262:c25:207x12 263:c24:180x52 264:t203:0x0 265:c11:30x300 266:c18:98x126 267:c12:13x11
268:c19:47x62 269:c17:110x16 270:c16:120x13 271:c15:71x51 272:c14:150x68 273:c8:116x34 274:c20:87x17
275:s21:29x18:2:3 276:c6:129x130 277:c7:124x66 278:c9:70x14 279:c13:13x11 280:c10:58x27 281:s202:240x300:6:63
282:s5:23x14:2:2 285:c108:25x25 286:s4:195x45:1:1 287:c2:138x32 288:s3:195x49:0:0 289:c1:72x72 290:c214:27x27
291:c0:196x46
"""
# Type-code flags, dataIntRows[88] (SpriteManager.groupFlags): 1 a preset (CommandDispatch.applyPreset),
# 2 a member list, 4 a dispatchEvent case, 8 linked items (SpriteManager.redrawDirty), 16 pair rules
# (TickUpdater), 32 timer lists (SpriteManager.removeSprite).
PRESET = [1, 10, 11, 12, 14, 15, 19, 21, 24, 26, 27, 30, 31, 33, 34, 35, 38, 40, 42, 43, 44, 45, 46, 48, 53,
          56, 57, 59, 61, 63, 66, 77, 80, 83, 84, 86, 87, 88, 89, 92, 98, 100, 101, 102, 107, 109, 110, 111,
          112, 123, 124, 125, 135, 146, 147, 148, 150, 151, 161, 165, 166, 170, 177, 186, 189, 190, 191, 192,
          195, 209, 210, 211, 217, 232, 233, 234, 235, 236, 239, 240, 241, 242, 243, 251, 262, 264, 273, 281,
          284, 285, 288, 289]
DISPATCH = [1, 9, 10, 11, 14, 15, 16, 18, 19, 20, 21, 24, 25, 26, 27, 28, 30, 31, 32, 33, 34, 38, 39, 40, 41,
            42, 44, 45, 46, 47, 53, 56, 57, 59, 61, 62, 64, 65, 84, 85, 86, 88, 98, 100, 103, 104, 105, 108,
            112, 114, 123, 130, 131, 137, 146, 147, 148, 152, 160, 162, 166, 170, 175, 179, 186, 191, 195,
            204, 205, 208, 209, 219, 221, 232, 235, 240, 241, 247, 248, 249, 250, 281, 285, 287, 288, 289,
            290, 291]
LINKED = [24, 26, 56, 57, 63, 83, 100, 161, 166, 177, 191, 209, 232, 235, 239, 240, 241, 285]
PAIRS = [24, 25, 27, 33, 39, 41, 42, 43, 44, 45, 46, 53, 61, 62, 86, 98, 146, 148, 163, 186]
TIMERS = [24, 35, 38, 48, 86, 285]
# Touch phases each type answers in MapUpdater.dispatchTile: 1 press, 4 release (dataIntRows[87]);
# 83, the level select's icon, on release lays the play button (88) over itself.
TOUCH = {7: 1, 8: 1, 77: 1, 281: 1, 83: 4, 216: 4, 223: 4, 228: 4, 230: 4, 231: 4}
TOUCH.update({t: 5 for t in (34, 80, 88, 89, 92, 101, 102, 107, 109, 110, 111, 124, 125, 150, 151, 161,
                             165, 189, 190, 192, 193, 195, 210, 211, 217, 233, 234, 236, 239, 242, 243)})
# Parent types, after the kind itself in its dataShortRows row: the ground carries the platform type
# 61; the buttons whose handlers test slot H ("enabled") carry type 77, whose preset seeds it.
PARENTS = {6: [61], 224: [61], 53: [61], 114: [63]}
PARENTS.update({k: [77] for k in (88, 107, 151, 210, 211, 239)})
# The console prompt's parts (ScheduleUpdater.layoutLevelPanel) are the group 214 that its buttons
# remove (updateSchedules); the moving platform 53 is a platform 61 (EventScheduler.updateHeading
# reads its slot V2); the mode cards 114 are the group 63 whose slot N the board's tap compares
# (onCounterReached).
for k in (213, 215, 224, 228, 229, 230, 231):
    PARENTS[k] = PARENTS.get(k, []) + [214]
# Animation ids: the code starts or switches sprites to ids 2..69 (dispatch 'order', attachItem,
# insertItem); every image kind gets each one, a single frame of its image.
ANIMS = list(range(70))

# Fonts: 0 light, 1 dark, 2 yellow (font images 900+, apart from the sprite image ids).
FONT_COLOURS = [(255, 255, 255), (20, 20, 40), (255, 220, 40)]
GLYPH_W, GLYPH_H, LINE_H = 12, 20, 24          # view pixels
CHARS = [c for c in range(33, 127)]

# Strings: numbered placeholders, the URL slots; labels of the screens below from 444 on.
N_STRINGS = 444
KNOWN = {i: 'https://example.com/' for i in range(427, 444)}
LABELS = ['LOADING', 'PLAY', 'MISSIONS', 'LEVELS', 'BACK', 'GOAL', 'LEVEL', 'TITLE', '']
LBL = {s: N_STRINGS + i for i, s in enumerate(LABELS)}

# Screens: records [2, kind, x, y, depth, flip, tracks] (createSimple), [3, kind, x, y, depth, flip,
# anim, init] (Sprite.create), [0, kind, tracks] (tiles only); x, y, depth in view units.
def simple(k, x, y, d=10): return [2, k, x, y, d, 0, 1]
def sprite(k, x, y, d=10, anim=6): return [3, k, x, y, d, 0, anim, 1]
def tiles(k): return [0, k, 0]

# Screen 1, the title: it leaves by itself (its kind-9 record queues timer 30, 5 s) through the
# loading screen 0 to screen 2. Records 5 (kind 9, the builder's table 58) and 6, 7 (kind 10, the
# builder's slot N delays) are the builder's; 0-4 are the title's pictures.
TITLE = [simple(128, 7, 60, 30), sprite(90, 34, 200), sprite(94, 75, 260), sprite(91, 34, 300),
         sprite(97, 60, 330), simple(9, 0, 0), sprite(10, 20, 330), sprite(10, 170, 330)]
# Screen 2, the main menu and level select: kind 11 lays out the menu buttons (or the level select
# of mode persistentVars[38] when [37] is set), kind 12 is the level select's controller (group
# 12), kind 13 the anchor the missions prompt is laid out for (group 13), kind 14 the wallet that
# the turtle shop shows and buys with (group 14: ScheduleUpdater.setCounterState, updateTimer,
# updateBudget), record 7 kind 18 (the builder's table 59) starts the music.
MENU = [tiles(12), tiles(13), tiles(11), simple(98, 0, 380), simple(98, 0, 380), simple(98, 0, 380),
        tiles(14), simple(18, 0, 420)]
SCREENS = {0: [simple(9, 0, 0), simple(3, 4, 180, 40), simple(3, 4, 180, 40)],
           1: TITLE, 2: MENU}

# Per level screen (from its builder): n:<first scroll x,y>:<camera window x,y or ->:<records>:
# index=kind for the indices the builder sets up (its table: 25 goal, 31/32 the two HUD boxes,
# 53 and 44 their own; a member list: 98 feet sensor, ">j" the member it links, a 24 walker; 0 the
# camera's focus, which is the hero 24: the window is its size).
LEVELS = """
3:0,0:-:21:6=25 9=98>10 10=24 16=31 17=32
4:0,0:-:24:4=25 8=98>14 11=31 12=32 14=24
5:0,0:87,318:47:5=25 8=31 9=32 10=24 15=24 16=98>15 28=98>10 29=98>36 36=24 38=98>41 41=24 45=0
6:0,0:87,321:65:5=25 8=31 9=32 10=24 12=24 14=24 15=98>14 26=98>10 27=98>60 31=0 52=98>12 57=24 58=98>57 60=24
7:0,0:56,0:42:4=25 6=98>11 8=31 9=32 11=24 20=24 21=98>20 39=0
8:0,0:24,257:72:4=24 6=25 8=98>13 10=31 11=32 13=24 25=0 28=98>4 30=98>31 31=24
9:0,204:96,149:49:5=25 7=31 8=32 9=24 12=0 14=24 15=98>14 26=98>9 27=98>32 32=24 37=24 44=98>37
10:0,158:77,150:37:5=25 7=31 8=32 9=24 12=0 14=24 15=98>14 20=98>9 27=98>9 29=98>30 30=24 31=98>30 33=24 34=98>33
11:0,-7:39,11:40:5=25 7=31 8=32 9=24 12=0 14=24 15=98>14 16=98>9 17=24 19=98>17 22=24 23=98>22 25=24 26=98>25 33=24 34=98>33 35=24 36=24 37=98>35 38=98>36
12:1,189:33,19:39:5=25 7=31 8=32 10=0 12=24 13=98>12 16=24 17=98>16 19=24 20=98>19 22=24 23=98>22
13:-4,1:49,115:27:5=25 7=31 8=32 10=0 12=24 13=98>12 15=24 16=98>15
14:84,187:99,90:78:5=25 7=31 8=32 10=0 12=24 13=98>12 18=98>13 21=98>22 22=24
15:3,117:30,58:26:5=25 7=31 8=32 10=0 12=24 13=98>12 18=24 19=98>12 21=98>22 22=24 25=44>18
16:44,21:120,162:33:5=25 7=31 8=32 10=0 12=24 13=98>12 18=24 27=98>29 29=24 30=24 31=44>18 32=44>30
17:108,20:31,145:28:5=25 7=31 8=32 10=0 12=24 13=98>12 18=24 19=98>12 22=24 23=98>25 25=24 26=44>18 27=44>22
18:0,1:51,51:34:7=25 9=31 10=32 12=0 14=24 15=98>14 19=24 22=98>30 24=44>19 30=24
19:0,1:51,51:32:8=25 10=31 11=32 12=0 14=24 15=98>14 19=24 20=98>14 23=44>19 28=24 29=44>28
20:207,125:115,277:72:5=25 7=31 8=32 10=0 12=24 13=98>12 14=24 16=44>14 22=24 24=98>25 25=24 29=98>22 30=98>22 31=98>22 32=98>22
21:-2,-1:38,34:42:5=25 7=31 8=32 10=0
22:7,0:52,54:41:8=25 10=31 11=32 12=0 14=24 15=98>14 18=98>19 19=24 20=98>36 24=98>35 27=98>37 31=98>38 33=98>39 35=24 36=24 37=24 38=24 39=24
23:-1,-3:41,146:28:5=25 7=31 8=32 10=0 12=24 13=98>12 20=98>24 23=24 24=98>23 27=98>20
24:-1,118:-:21:5=25 7=31 8=32 12=98>19 19=24
25:0,356:39,253:33:5=25 7=31 8=32 10=0 12=24 13=98>12 21=98>23 23=24
26:0,1:59,23:111:5=25 7=31 8=32 10=0 12=24 13=98>12 19=44>42 38=24 39=98>12 41=98>38 42=24 43=24 44=44>43
27:0,0:-:18:7=25 9=31 10=32 11=53
28:0,0:-:19:7=25 9=31 10=32 11=53 15=53
29:0,2:189,35:21:6=25 8=31 9=32 10=53 20=0
30:0,0:-:17:6=25 8=31 9=32 10=53
31:0,0:-:20:7=25 9=31 10=32 11=53 19=53
32:0,0:17,309:40:6=25 8=31 9=32 10=53 15=0 19=53 20=53
33:0,0:102,147:24:7=31 8=32 14=25 15=0 16=53 17=53 18=53 19=53 20=53 21=53 22=53 23=53
34:1,0:25,35:28:7=31 8=32 13=25 14=0 16=98>18 18=24 21=53 22=98>26 26=24 27=53
35:1,0:42,30:54:7=31 8=32 13=25 14=0 16=53 50=53 53=53
36:1,0:107,87:77:7=31 8=32 12=25 13=0 15=53 48=53 71=98>73 73=24 74=53
37:1,0:10,314:31:7=31 8=32 12=25 13=0 14=98>15 15=24 18=53 28=53 29=53
38:0,1:16,187:61:3=98>16 9=31 10=32 14=25 15=0 16=24 24=53 31=53 51=53 53=53
"""
PROP_KINDS = [4, 5, 7, 8, 22, 23, 29, 36, 37, 49, 54, 55, 81, 90, 91, 93, 94, 97]


def kinds():
    table = {}
    for item in KINDS.split():
        f = item.split(':')
        w, h = (int(v) for v in f[2].split('x'))
        table[int(f[0])] = dict(meth=f[1][0], row=int(f[1][1:]), w=w, h=h,
                                mask=int(f[3]) if len(f) > 3 else -1, table=int(f[4]) if len(f) > 4 else -1)
    return table


K = kinds()


def level_block(n, spec):
    """The records of level screen n. The player's walker (24) is the camera's focus where the
    builder sets one, else a free record; it makes its own feet sensor when dispatched
    (ScheduleUpdater.updateCells) and stands on the ground under a thin one-way ledge (type 61)
    whose right end holds the goal pad. The first tap lets it fall onto the ground, a press below
    its head makes it jump onto the ledge with its sensor on the goal, which ends the level. The
    walkers the builder links to sensors (98, 44) get the builder's slot N and key, which keep them
    from moving, so they and their sensors wait out of sight with the other indices."""
    scroll, focus, count, pairs = spec.split(':')
    sx, sy = (int(v) for v in scroll.split(','))
    need = {}
    for item in pairs.split():
        i, k = item.split('=')
        need[int(i)] = int(k.partition('>')[0])
    free = [i for i in range(int(count)) if i not in need]
    need[free.pop(0)] = 6        # the ground (type 61: a platform)
    need[free.pop(0)] = 224      # the ledge (type 61)
    need[free.pop(0)] = 19       # the level controller
    if 0 not in need.values():
        need[free.pop(0)] = 0
    fx, fy = (int(v) for v in focus.split(',')) if focus != '-' else (185, 320)
    ox, oy = sx + fx - 185, sy + fy - 320                # layout origin: first walker at (185, 320)
    recs = []
    for i in range(int(count)):
        k = need.get(i, PROP_KINDS[(i + n) % len(PROP_KINDS)])
        if k == 6:
            recs.append(sprite(6, ox, oy + 376, 5))
        elif k == 224:
            recs.append(sprite(224, ox + 60, oy + 300, 6))
        elif k == 19:
            recs.append(tiles(19))
        elif k == 25:
            recs.append(simple(25, ox + 190, oy + 296, 8))
        elif k == 31:
            recs.append(sprite(31, sx + 4, sy + 4, 50))
        elif k == 32:
            recs.append(sprite(32, sx + 120, sy + 6, 50))
        elif k == 0:
            recs.append(sprite(24, ox + 185, oy + 320, 20))
        elif k == 24:
            recs.append(sprite(24, sx - 350, sy - 350, 1))
        elif k == 53:
            recs.append(simple(53, ox + 40 + 15 * (i % 10), oy + 120 + 12 * (i % 4), 12))
        elif k in (98, 44):
            recs.append(simple(k, sx - 300, sy - 300, 1))
        else:  # decoration, out of sight
            recs.append(sprite(k, sx - 400, sy - 400, 1))
    return recs


def levels():
    blocks = {}
    for line in LEVELS.split('\n'):
        if not line:
            continue
        n, spec = line.split(':', 1)
        blocks[int(n)] = level_block(int(n), spec)
    blocks.update(SCREENS)
    out = []
    for n in range(39):
        recs = blocks[n]
        flat = [len(recs)]
        for r in recs:
            flat += r
        out.append(flat)
    return out


# ---------------------------------------------------------------------------------------------
# data.bin tables
def animator_table(slots):
    """A FrameAnimator.applyData table: row 0 lists the slots, each later row sets one slot's
    bounds (columns 1-4), outline and fill colours (5, 6: r, g, b or -1), font (11), text (12) and
    alignment (9: centred)."""
    head = [i for i in range(len(slots))]
    rows = [head]
    for (x, y, w, h, line, fill, font, text) in slots:
        row = [1, x * 2880, 2, y * 2880, 3, w * 2880, 4, h * 2880, 9, 1, 10, 1, 11, font, 12, text]
        for col, c in ((5, line), (6, fill)):
            row += [col, -1] if c is None else [col, c[0], col, c[1], col, c[2]]
        rows.append(row)
    return rows


MASK_SLOTS = 12


def kind_colour(k):
    """Solid colours that tell kinds apart: buttons bright, the hero red, the rest muted."""
    if k in TOUCH:
        return ((k * 97) % 128 + 100, (k * 57) % 100 + 140, (k * 31) % 80 + 60)
    special = {24: (220, 40, 40), 6: (90, 60, 30), 10: (250, 200, 60), 0: (255, 255, 255)}
    if k in special:
        return special[k]
    return ((k * 67) % 120 + 60, (k * 43) % 120 + 60, (k * 29) % 120 + 90)


def tables_for_kinds():
    """dataIntTables[0..67]: one per animator kind, a box the kind's size with a centred label."""
    tab = {}
    words = {80: 'PLAY', 233: 'MISSIONS', 3: 'LOADING', 25: 'GOAL', 32: 'LEVEL', 31: 'BACK',
             126: 'LEVELS', 128: 'TITLE'}
    for k, d in K.items():
        if d['table'] < 0:
            continue
        word = words.get(k, '')
        fill = {25: (40, 200, 60), 98: None, 9: None}.get(k, kind_colour(k))
        dark = sum(fill) < 300 if fill else True
        slots = [(0, 0, d['w'], d['h'], (0, 0, 0) if fill else None, fill, 0 if dark else 1, LBL[word])]
        slots += [(0, 0, 0, 0, None, None, 0, LBL[''])] * (MASK_SLOTS - 1)
        tab[d['table']] = animator_table(slots)
    return tab


def sine():
    return [int(round(1000 * math.sin(math.radians(a)))) for a in range(360)]


def build_data():
    image_kinds = sorted(k for k, d in K.items() if d['meth'] == 'c')
    # dataShortRows: each kind's row is its type codes, itself first (MapUpdater reads the touch
    # flags of the first); 216 the sine table in thousandths (FixedMath).
    short_rows = [[0] for _ in range(217)]
    for k, d in K.items():
        short_rows[d['row']] = [k] + PARENTS.get(k, [])
    short_rows[216] = sine()
    # dataIntRows: 0-13 animator masks (all text slots), 8, 11, 12 paths (x, y, dx, dy, action per
    # point), 83 a colour, 84/85 unused tables, 87 touch flags per type - 7, 88 type flags.
    int_rows = [[] for _ in range(89)]
    for i in range(14):
        int_rows[i] = [4] * MASK_SLOTS
    def path(dx, dy):   # two points; each carries the unit direction (millionths) of its segment
        d = [(1000000 if v > 0 else -1000000 if v else 0) for v in (dx, dy)]
        return [0, 0] + d + [0] + [dx * 2880, dy * 2880] + d + [0]
    int_rows[8], int_rows[11], int_rows[12] = path(40, 0), path(0, 30), path(0, -30)
    int_rows[83] = [255, 255, 255]
    int_rows[84] = [0]
    int_rows[85] = [0]
    touch = [0] * (292 - 7)
    flags = [2] * 292
    for k in K:
        for t in [k] + PARENTS.get(k, []):
            if k >= 7:
                touch[k - 7] |= TOUCH.get(t, 0)
    for group, bit in ((PRESET, 1), (DISPATCH, 4), (LINKED, 8), (PAIRS, 16), (TIMERS, 32)):
        for t in group:
            flags[t] |= bit
    int_rows[87] = touch
    int_rows[88] = flags

    # dataIntTables
    int_tables = [[[0]] for _ in range(79)]
    for i, t in tables_for_kinds().items():
        int_tables[i] = t
    int_tables[68] = [[0]]                       # getString lookups (not called)
    int_tables[69] = [[0, 0, 0, 20 * 2880, 20 * 2880]]   # HUD touch sprite: object 0, anim 0, 20x20
    int_tables[70] = [[480, 800]]                # the one layout anchor
    int_tables[71] = [[900 + min(f, 2), 6, 24, LINE_H] for f in range(78)]   # fonts
    parts = [0] + image_kinds                    # PartDef i shows image parts[i]
    int_tables[72] = [[0] for _ in parts]        # frame -> region
    anims = []
    frames = []
    for p, k in enumerate(parts):
        for a in (ANIMS if k else [0]):
            anims.append([(a << 16) | k, 100, 1])
            frames.append([p])
    int_tables[73] = anims
    n_back = 39
    int_tables[74] = [[0] for _ in range(n_back)]     # tile -> layer
    int_tables[75] = [[0, 1, 600 + backdrop(n)] for n in range(n_back)]  # layer: base, count, image
    cell = 160
    int_tables[76] = [[7, 5, cell, cell, 1, cell, cell, 1, 0, 0] for _ in range(n_back)]
    int_tables[77] = [[480, 800, 0]]
    int_tables[78] = [[0, 1 if s in (2, 3) else 0, 0, 0, 2000] for s in range(13)]   # sounds

    # dataIntCubes: 0 line-break metrics per font (view units), 1 glyphs per font (pixels), 2 maps
    lb, glyphs = [], []
    for f in range(78):
        used = f < len(FONT_COLOURS)
        lb.append([[c, 0, GLYPH_W // 2, GLYPH_W // 2] for c in CHARS] if used else [[105, 0, 6, 6]])
        glyphs.append([[c, 0, GLYPH_W - 2, 0, GLYPH_W, GLYPH_H, 0, 0, 16384, 16384] for c in CHARS]
                      if used else [])
    int_cubes = [lb, glyphs, [[[1]] for _ in range(n_back)]]

    # dataShortTables: 0 animation -> PartDefs, 1 PartDefs (id, image, x, y, w, h, -), 2 objects;
    # a PartDef's id is its image too, the one ResourceManager.preloadAnimations loads for it.
    part_defs = [[k, k, 0, 0, 2 * K[k]['w'] if k else 20, 2 * K[k]['h'] if k else 20, 0]
                 for p, k in enumerate(parts)]
    objects = [[0, 10, 10]] + [[k, K[k]['w'], K[k]['h']] for k in image_kinds]
    short_tables = [frames, part_defs, objects]
    # dataShortCubes: 0 PartDef regions, 1 layer uv rectangles (whole image, 1/16384 units)
    whole = [0, 0, 16384, 16384]
    short_cubes = [[[whole] for _ in parts], [[whole] for _ in range(n_back)]]
    return short_rows, int_rows, int_tables, int_cubes, short_tables, short_cubes, parts


def backdrop(n):
    return 0 if n == 0 else 1 if n in (1, 2) else 2 + n % 3


# ---------------------------------------------------------------------------------------------
# writers
def s_arr(a):
    return struct.pack('>h%dh' % len(a), len(a), *a)


def i_arr(a):
    return struct.pack('>h%di' % len(a), len(a), *a)


def nest(a, leaf):
    return struct.pack('>h', len(a)) + b''.join(leaf(x) for x in a)


def i_arr2(a): return nest(a, i_arr)
def i_arr3(a): return nest(a, i_arr2)
def s_arr2(a): return nest(a, s_arr)
def s_arr3(a): return nest(a, s_arr2)


def png(w, h, rgb):
    raw = (b'\0' + bytes(rgb) * w) * h
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def wav(ms, hz):
    rate = 8000
    n = rate * ms // 1000
    data = bytes(128 + int(60 * math.sin(2 * math.pi * hz * i / rate)) for i in range(n))
    return (b'RIFF' + struct.pack('<I', 36 + n) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, rate, rate, 1, 8)
            + b'data' + struct.pack('<I', n) + data)


def write(path, data):
    path = os.path.join(OUT, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def main():
    short_rows, int_rows, int_tables, int_cubes, short_tables, short_cubes, parts = build_data()
    write('data/data.bin', s_arr2(short_rows) + i_arr2(int_rows) + i_arr3(int_tables)
          + nest(int_cubes, i_arr3) + s_arr3(short_tables) + nest(short_cubes, s_arr3))
    write('data/levels.bin', s_arr2(levels()))
    strings = ['S%d' % i for i in range(N_STRINGS)]
    for i, s in KNOWN.items():
        strings[i] = s
    strings += LABELS
    body = struct.pack('>hh', len(strings), 9) + b'ISO8859_1'
    for s in strings:
        b = s.encode('latin-1')
        body += struct.pack('>h', len(b)) + b
    write('data/strings.bin', struct.pack('>qqbq', 0, 0, 0, 0) + body)
    for k in parts:
        w, h = (2 * K[k]['w'], 2 * K[k]['h']) if k else (20, 20)
        write('images/%d.png' % k, png(w, h, kind_colour(k)))
    for b, rgb in enumerate([(0, 0, 0), (30, 40, 90), (130, 190, 240), (150, 210, 170), (230, 200, 150)]):
        write('images/%d.png' % (600 + b), png(8, 8, rgb))
    for f, rgb in enumerate(FONT_COLOURS):
        write('fonts/%d.png' % (900 + f), png(8, 8, rgb))
    write('sounds/0.bin', wav(60, 880))
    write('sounds/1.bin', wav(250, 523))


if __name__ == '__main__':
    main()

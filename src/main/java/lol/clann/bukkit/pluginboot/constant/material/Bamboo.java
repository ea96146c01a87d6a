/*
 * Holds named constants, each pairing a string key with an integer so that one key can stand for
 * several distinct entries. Constants are grouped by key. The first entry of each group sits under
 * a comment repeating its key, and any further entries share that key and differ only in the
 * integer. There are no methods and no state beyond these static final pairs. Callers read a field
 * and take the key from the pair's left element and the integer from its right. Because
 * ImmutablePair compares both elements in equals, two constants are equal only when key and
 * integer both match.
 */
package lol.clann.bukkit.pluginboot.constant.material;

import org.apache.commons.lang3.tuple.ImmutablePair;

import static org.apache.commons.lang3.tuple.ImmutablePair.of;

/**
 * No constructor is declared, so the default public one exists, but an instance carries nothing;
 * all use goes through the static fields. They are set once, in declaration order, when the class
 * is first initialized. Each pair holds a String and an Integer and cannot be changed after
 * creation, so every caller shares the same unchanging values.
 */
public class Bamboo {
    // BAMBOOMOD_BAMBOO
    public final static ImmutablePair<String, Integer> 竹 = of("BAMBOOMOD_BAMBOO", 0);

    // BAMBOOMOD_BAMBOOBASKET
    public final static ImmutablePair<String, Integer> 竹碗 = of("BAMBOOMOD_BAMBOOBASKET", 0);

    // BAMBOOMOD_BAMBOOBOW
    public final static ImmutablePair<String, Integer> 竹弓 = of("BAMBOOMOD_BAMBOOBOW", 0);

    // BAMBOOMOD_BAMBOODUSTCRAY
    public final static ImmutablePair<String, Integer> 粘土粉 = of("BAMBOOMOD_BAMBOODUSTCRAY", 0);

    // BAMBOOMOD_BAMBOOFOOD
    public final static ImmutablePair<String, Integer> 米饭 = of("BAMBOOMOD_BAMBOOFOOD", 0);
    /**
     * From here on the key repeats, so only the integer tells these entries apart. For example,
     * this pair and the one above differ only in the right element, 1 against 0, and so compare
     * unequal.
     */
    public final static ImmutablePair<String, Integer> 牛肉饭 = of("BAMBOOMOD_BAMBOOFOOD", 1);
    public final static ImmutablePair<String, Integer> 猪肉饭 = of("BAMBOOMOD_BAMBOOFOOD", 2);
    public final static ImmutablePair<String, Integer> 蘑菇饭 = of("BAMBOOMOD_BAMBOOFOOD", 3);
    public final static ImmutablePair<String, Integer> 猪肉串 = of("BAMBOOMOD_BAMBOOFOOD", 4);
    public final static ImmutablePair<String, Integer> 牛肉串 = of("BAMBOOMOD_BAMBOOFOOD", 5);
    public final static ImmutablePair<String, Integer> 竹笋饭 = of("BAMBOOMOD_BAMBOOFOOD", 6);
    public final static ImmutablePair<String, Integer> 鸡蛋拌饭 = of("BAMBOOMOD_BAMBOOFOOD", 7);
    public final static ImmutablePair<String, Integer> 鸡肉鸡蛋盖饭 = of("BAMBOOMOD_BAMBOOFOOD", 8);
    public final static ImmutablePair<String, Integer> 金枪鱼寿司饭 = of("BAMBOOMOD_BAMBOOFOOD", 9);
    public final static ImmutablePair<String, Integer> 鸡肉串 = of("BAMBOOMOD_BAMBOOFOOD", 10);
    /**
     * Field names switch to Latin letters with trailing underscores. A name is only the Java
     * identifier and plays no part in equality or lookup; the pair's contents are what callers
     * compare.
     */
    public final static ImmutablePair<String, Integer> Riceball_Ume_ = of("BAMBOOMOD_BAMBOOFOOD", 11);
    public final static ImmutablePair<String, Integer> Riceball_Salmon_ = of("BAMBOOMOD_BAMBOOFOOD", 12);
    public final static ImmutablePair<String, Integer> Riceball_Tuna_flaked_ = of("BAMBOOMOD_BAMBOOFOOD", 13);
    public final static ImmutablePair<String, Integer> Riceball_Mushroom_ = of("BAMBOOMOD_BAMBOOFOOD", 14);
    public final static ImmutablePair<String, Integer> Riceball_Take_ = of("BAMBOOMOD_BAMBOOFOOD", 15);
    public final static ImmutablePair<String, Integer> Riceball_Wakame_ = of("BAMBOOMOD_BAMBOOFOOD", 16);
    public final static ImmutablePair<String, Integer> Dango_Anko_ = of("BAMBOOMOD_BAMBOOFOOD", 17);
    public final static ImmutablePair<String, Integer> Dango_Kinako_ = of("BAMBOOMOD_BAMBOOFOOD", 18);
    public final static ImmutablePair<String, Integer> Dango_Mitarashi_ = of("BAMBOOMOD_BAMBOOFOOD", 19);
    public final static ImmutablePair<String, Integer> Dango_Sanshioku_ = of("BAMBOOMOD_BAMBOOFOOD", 20);
    public final static ImmutablePair<String, Integer> Dango_Zunda_ = of("BAMBOOMOD_BAMBOOFOOD", 21);
    /**
     * Integers for this key run 0 to 21 and then jump to 24, so 22 and 23 have no constant. Code
     * that walks this key must use the listed values rather than counting from 0 up to the number
     * of entries.
     */
    public final static ImmutablePair<String, Integer> Ohagi_Anko_ = of("BAMBOOMOD_BAMBOOFOOD", 24);
    public final static ImmutablePair<String, Integer> Ohagi_Kinako_ = of("BAMBOOMOD_BAMBOOFOOD", 25);
    public final static ImmutablePair<String, Integer> Ohagi_Zunda_ = of("BAMBOOMOD_BAMBOOFOOD", 26);
    /**
     * Counting every entry in this group gives 27 constants: 22 for 0 to 21, three for 24 to 26,
     * and this one and the next at 34 and 36. An array indexed directly by the integer would
     * therefore need 37 slots, not 27.
     */
    public final static ImmutablePair<String, Integer> Riceball_Sekihan_ = of("BAMBOOMOD_BAMBOOFOOD", 34);
    public final static ImmutablePair<String, Integer> Fried_tofu = of("BAMBOOMOD_BAMBOOFOOD", 36);

    // BAMBOOMOD_BAMBOOLIANGVLOG2THIN
    public final static ImmutablePair<String, Integer> 梁 = of("BAMBOOMOD_BAMBOOLIANGVLOG2THIN", 0);

    // BAMBOOMOD_BAMBOOMILLSTONE
    public final static ImmutablePair<String, Integer> 石磨 = of("BAMBOOMOD_BAMBOOMILLSTONE", 0);

    // BAMBOOMOD_BAMBOOMOSS
    public final static ImmutablePair<String, Integer> 藓苔方块 = of("BAMBOOMOD_BAMBOOMOSS", 0);

    // BAMBOOMOD_BAMBOOMULTIPOT
    public final static ImmutablePair<String, Integer> 小花盆 = of("BAMBOOMOD_BAMBOOMULTIPOT", 0);

    // BAMBOOMOD_BAMBOOPANEL
    public final static ImmutablePair<String, Integer> 竹篱笆 = of("BAMBOOMOD_BAMBOOPANEL", 0);
    /**
     * This key has constants only for 0, 1, 4, 5 and 6. A search of these fields for the same key
     * with 2 or 3 finds nothing.
     */
    public final static ImmutablePair<String, Integer> 楣窗 = of("BAMBOOMOD_BAMBOOPANEL", 1);
    public final static ImmutablePair<String, Integer> 门帘_蓝_ = of("BAMBOOMOD_BAMBOOPANEL", 4);
    public final static ImmutablePair<String, Integer> 门帘_紫_ = of("BAMBOOMOD_BAMBOOPANEL", 5);
    public final static ImmutablePair<String, Integer> 竹帘 = of("BAMBOOMOD_BAMBOOPANEL", 6);

    // BAMBOOMOD_BAMBOOPICKAXE
    public final static ImmutablePair<String, Integer> 龙蛋镐 = of("BAMBOOMOD_BAMBOOPICKAXE", 0);

    // BAMBOOMOD_BAMBOOSPEAR
    public final static ImmutablePair<String, Integer> 竹枪 = of("BAMBOOMOD_BAMBOOSPEAR", 0);
    public final static ImmutablePair<String, Integer> 竹枪_爆炸_ = of("BAMBOOMOD_BAMBOOSPEAR", 1);

    // BAMBOOMOD_BAMBOOSWORD
    public final static ImmutablePair<String, Integer> 竹刀 = of("BAMBOOMOD_BAMBOOSWORD", 0);

    // BAMBOOMOD_BLOBKBROOM
    public final static ImmutablePair<String, Integer> 帚目_直线_ = of("BAMBOOMOD_BLOBKBROOM", 0);
    public final static ImmutablePair<String, Integer> 帚目_曲线_ = of("BAMBOOMOD_BLOBKBROOM", 1);

    // BAMBOOMOD_BLOCKBAMBOOSHOOT
    public final static ImmutablePair<String, Integer> 竹笋 = of("BAMBOOMOD_BLOCKBAMBOOSHOOT", 0);

    // BAMBOOMOD_BOILEDEGG
    public final static ImmutablePair<String, Integer> 煮鸡蛋 = of("BAMBOOMOD_BOILEDEGG", 0);

    // BAMBOOMOD_CAMPFIRE
    public final static ImmutablePair<String, Integer> 营火 = of("BAMBOOMOD_CAMPFIRE", 0);

    // BAMBOOMOD_DECO
    public final static ImmutablePair<String, Integer> 灰泥 = of("BAMBOOMOD_DECO", 0);
    /**
     * This group uses integers 0 to 5 in order. The half-block group further down uses the same
     * six integers under a different key, so pairs with matching integers across the two groups
     * are never equal.
     */
    public final static ImmutablePair<String, Integer> 菱纹墙 = of("BAMBOOMOD_DECO", 1);
    public final static ImmutablePair<String, Integer> 方格花纹_橡_ = of("BAMBOOMOD_DECO", 2);
    public final static ImmutablePair<String, Integer> 方格花纹_松_ = of("BAMBOOMOD_DECO", 3);
    public final static ImmutablePair<String, Integer> 方格花纹_白桦_ = of("BAMBOOMOD_DECO", 4);
    public final static ImmutablePair<String, Integer> 瓦方块 = of("BAMBOOMOD_DECO", 5);

    // BAMBOOMOD_DECOCARPET
    public final static ImmutablePair<String, Integer> 草席 = of("BAMBOOMOD_DECOCARPET", 0);
    /**
     * Integers in this group step by two: 0, 2, 4, 6 and 8. No constant here has an odd integer.
     */
    public final static ImmutablePair<String, Integer> 茅草地毯 = of("BAMBOOMOD_DECOCARPET", 2);
    public final static ImmutablePair<String, Integer> 草席_泛黄_ = of("BAMBOOMOD_DECOCARPET", 4);
    public final static ImmutablePair<String, Integer> 没有边缘的草席_泛黄_ = of("BAMBOOMOD_DECOCARPET", 6);
    public final static ImmutablePair<String, Integer> 没有边缘的草席 = of("BAMBOOMOD_DECOCARPET", 8);

    // BAMBOOMOD_DECOCURVEPLASTER
    public final static ImmutablePair<String, Integer> DecoPlaster_L_ = of("BAMBOOMOD_DECOCURVEPLASTER", 0);

    // BAMBOOMOD_DECODCURVEPLASTER
    public final static ImmutablePair<String, Integer> DecoPlaster_D_ = of("BAMBOOMOD_DECODCURVEPLASTER", 0);

    // BAMBOOMOD_DECOPLASTER
    public final static ImmutablePair<String, Integer> DecoPlaster_I_ = of("BAMBOOMOD_DECOPLASTER", 0);

    // BAMBOOMOD_DELUDE_HEIGHT
    public final static ImmutablePair<String, Integer> 模仿台阶垂直 = of("BAMBOOMOD_DELUDE_HEIGHT", 0);

    // BAMBOOMOD_DELUDE_PLATE
    public final static ImmutablePair<String, Integer> 模仿压力板 = of("BAMBOOMOD_DELUDE_PLATE", 0);

    // BAMBOOMOD_DELUDE_STAIR
    public final static ImmutablePair<String, Integer> 模仿楼梯 = of("BAMBOOMOD_DELUDE_STAIR", 0);

    // BAMBOOMOD_DELUDE_WIDTH
    public final static ImmutablePair<String, Integer> 模仿台阶 = of("BAMBOOMOD_DELUDE_WIDTH", 0);

    // BAMBOOMOD_DIRSQUARE
    public final static ImmutablePair<String, Integer> 叠席 = of("BAMBOOMOD_DIRSQUARE", 0);
    /**
     * These are declared out of numeric order: 0, 10 and 12 first, then 4 and 8 on the next lines.
     * Field order does not affect the values, so the set for this key is 0, 4, 8, 10 and 12.
     */
    public final static ImmutablePair<String, Integer> 没有边缘的叠席_泛黄_ = of("BAMBOOMOD_DIRSQUARE", 10);
    public final static ImmutablePair<String, Integer> 没有边缘的叠席 = of("BAMBOOMOD_DIRSQUARE", 12);
    public final static ImmutablePair<String, Integer> 茅草方块 = of("BAMBOOMOD_DIRSQUARE", 4);
    public final static ImmutablePair<String, Integer> 叠席_泛黄_ = of("BAMBOOMOD_DIRSQUARE", 8);

    // BAMBOOMOD_FAN
    public final static ImmutablePair<String, Integer> 折扇 = of("BAMBOOMOD_FAN", 0);

    // BAMBOOMOD_FIRECRACKER
    public final static ImmutablePair<String, Integer> 鞭炮_小_ = of("BAMBOOMOD_FIRECRACKER", 0);
    /**
     * Three constants with integers 0, 1 and 2, contiguous and declared in ascending order.
     */
    public final static ImmutablePair<String, Integer> 鞭炮_中_ = of("BAMBOOMOD_FIRECRACKER", 1);
    public final static ImmutablePair<String, Integer> 鞭炮_大_ = of("BAMBOOMOD_FIRECRACKER", 2);

    // BAMBOOMOD_HALFDECO
    public final static ImmutablePair<String, Integer> 灰泥台阶 = of("BAMBOOMOD_HALFDECO", 0);
    /**
     * Same integers 0 to 5 as the full-block group above, entry for entry, but under its own key.
     * Matching a pair therefore needs both elements, not just the integer.
     */
    public final static ImmutablePair<String, Integer> 菱纹墙台阶 = of("BAMBOOMOD_HALFDECO", 1);
    public final static ImmutablePair<String, Integer> 方格花纹台阶_橡_ = of("BAMBOOMOD_HALFDECO", 2);
    public final static ImmutablePair<String, Integer> 方格花纹台阶_松_ = of("BAMBOOMOD_HALFDECO", 3);
    public final static ImmutablePair<String, Integer> 方格花纹台阶_白桦_ = of("BAMBOOMOD_HALFDECO", 4);
    public final static ImmutablePair<String, Integer> 瓦台阶 = of("BAMBOOMOD_HALFDECO", 5);

    // BAMBOOMOD_HALFDIRSQUARE
    public final static ImmutablePair<String, Integer> 叠席台阶 = of("BAMBOOMOD_HALFDIRSQUARE", 0);
    /**
     * Integers for this key are 0, 8, 10 and 12. That is the set of the full-block group above
     * without 4, so that group's 4 entry has no counterpart under this key.
     */
    public final static ImmutablePair<String, Integer> 没有边缘的叠席台阶_泛黄_ = of("BAMBOOMOD_HALFDIRSQUARE", 10);
    public final static ImmutablePair<String, Integer> 没有边缘的叠席台阶 = of("BAMBOOMOD_HALFDIRSQUARE", 12);
    public final static ImmutablePair<String, Integer> 叠席台阶_泛黄_ = of("BAMBOOMOD_HALFDIRSQUARE", 8);

    // BAMBOOMOD_HALFTWODIRDECO
    public final static ImmutablePair<String, Integer> 樱木台阶 = of("BAMBOOMOD_HALFTWODIRDECO", 2);
    /**
     * Only 2 and 4 appear for this key; no constant pairs it with 0. The matching full-block key
     * further down also has a 0 entry.
     */
    public final static ImmutablePair<String, Integer> 秸秆台阶 = of("BAMBOOMOD_HALFTWODIRDECO", 4);

    // BAMBOOMOD_HUTON
    public final static ImmutablePair<String, Integer> 衾枕 = of("BAMBOOMOD_HUTON", 0);

    // BAMBOOMOD_ITEMFIREFLYBOTTLE
    public final static ImmutablePair<String, Integer> 萤瓶 = of("BAMBOOMOD_ITEMFIREFLYBOTTLE", 0);

    // BAMBOOMOD_ITEMSACK
    public final static ImmutablePair<String, Integer> 包袱皮 = of("BAMBOOMOD_ITEMSACK", 0);

    // BAMBOOMOD_JPCHEST
    public final static ImmutablePair<String, Integer> 日式衣柜 = of("BAMBOOMOD_JPCHEST", 0);

    // BAMBOOMOD_KAGINAWA
    public final static ImmutablePair<String, Integer> 钩绳 = of("BAMBOOMOD_KAGINAWA", 0);

    // BAMBOOMOD_KAKEZIKU
    public final static ImmutablePair<String, Integer> 挂轴 = of("BAMBOOMOD_KAKEZIKU", 0);

    // BAMBOOMOD_KATANA
    public final static ImmutablePair<String, Integer> 日本刀 = of("BAMBOOMOD_KATANA", 0);

    // BAMBOOMOD_KAWARA_STAIR
    public final static ImmutablePair<String, Integer> 瓦楼梯 = of("BAMBOOMOD_KAWARA_STAIR", 0);

    // BAMBOOMOD_KITUNEBI
    public final static ImmutablePair<String, Integer> 狐火 = of("BAMBOOMOD_KITUNEBI", 0);

    // BAMBOOMOD_MAGATAMA
    public final static ImmutablePair<String, Integer> 勾玉 = of("BAMBOOMOD_MAGATAMA", 0);

    // BAMBOOMOD_MANEKI
    public final static ImmutablePair<String, Integer> 招财猫 = of("BAMBOOMOD_MANEKI", 0);

    // BAMBOOMOD_OBON
    public final static ImmutablePair<String, Integer> 供盘 = of("BAMBOOMOD_OBON", 0);

    // BAMBOOMOD_RAWRICE
    public final static ImmutablePair<String, Integer> 粗米 = of("BAMBOOMOD_RAWRICE", 0);

    // BAMBOOMOD_SAKURALEAVES
    public final static ImmutablePair<String, Integer> 樱花 = of("BAMBOOMOD_SAKURALEAVES", 0);

    // BAMBOOMOD_SAKURALOG
    public final static ImmutablePair<String, Integer> 樱木 = of("BAMBOOMOD_SAKURALOG", 0);

    // BAMBOOMOD_SAKURASAPLING
    public final static ImmutablePair<String, Integer> 樱树苗 = of("BAMBOOMOD_SAKURASAPLING", 0);

    // BAMBOOMOD_SEEDRICE
    public final static ImmutablePair<String, Integer> 水稻种子 = of("BAMBOOMOD_SEEDRICE", 0);

    // BAMBOOMOD_SHAVEDICE
    public final static ImmutablePair<String, Integer> 刨冰_原味_ = of("BAMBOOMOD_SHAVEDICE", 0);
    /**
     * This group is listed in the order its integers sort as text, so 10 to 17 come right after 1
     * and before 2. Taken numerically, it covers every value from 0 to 17, which gives 18
     * constants with no gap.
     */
    public final static ImmutablePair<String, Integer> 刨冰_西瓜_ = of("BAMBOOMOD_SHAVEDICE", 1);
    public final static ImmutablePair<String, Integer> 刨冰_炼乳西瓜_ = of("BAMBOOMOD_SHAVEDICE", 10);
    public final static ImmutablePair<String, Integer> 刨冰_炼乳巧克力_ = of("BAMBOOMOD_SHAVEDICE", 11);
    public final static ImmutablePair<String, Integer> 刨冰_炼乳南瓜_ = of("BAMBOOMOD_SHAVEDICE", 12);
    public final static ImmutablePair<String, Integer> 刨冰_炼乳仙人掌_ = of("BAMBOOMOD_SHAVEDICE", 13);
    public final static ImmutablePair<String, Integer> 刨冰_炼乳乌贼墨_ = of("BAMBOOMOD_SHAVEDICE", 14);
    public final static ImmutablePair<String, Integer> 刨冰_炼乳苹果_ = of("BAMBOOMOD_SHAVEDICE", 15);
    public final static ImmutablePair<String, Integer> 刨冰_炼乳夏威夷_ = of("BAMBOOMOD_SHAVEDICE", 16);
    public final static ImmutablePair<String, Integer> 刨冰_炼乳抹茶_ = of("BAMBOOMOD_SHAVEDICE", 17);
    /**
     * The listing resumes here at 2 and runs through 9 after the block of 10 to 17 above. Any code
     * that needs numeric order must sort by the right element and not rely on field order.
     */
    public final static ImmutablePair<String, Integer> 刨冰_巧克力_ = of("BAMBOOMOD_SHAVEDICE", 2);
    public final static ImmutablePair<String, Integer> 刨冰_南瓜_ = of("BAMBOOMOD_SHAVEDICE", 3);
    public final static ImmutablePair<String, Integer> 刨冰_仙人掌_ = of("BAMBOOMOD_SHAVEDICE", 4);
    public final static ImmutablePair<String, Integer> 刨冰_乌贼墨_ = of("BAMBOOMOD_SHAVEDICE", 5);
    public final static ImmutablePair<String, Integer> 刨冰_苹果_ = of("BAMBOOMOD_SHAVEDICE", 6);
    public final static ImmutablePair<String, Integer> 刨冰_夏威夷_ = of("BAMBOOMOD_SHAVEDICE", 7);
    public final static ImmutablePair<String, Integer> 刨冰_抹茶_ = of("BAMBOOMOD_SHAVEDICE", 8);
    public final static ImmutablePair<String, Integer> 刨冰_炼乳蜂蜜_ = of("BAMBOOMOD_SHAVEDICE", 9);

    // BAMBOOMOD_SINGLETEXDECO
    public final static ImmutablePair<String, Integer> 竹方块 = of("BAMBOOMOD_SINGLETEXDECO", 0);

    // BAMBOOMOD_SLIDEDOOR
    public final static ImmutablePair<String, Integer> 隔扇 = of("BAMBOOMOD_SLIDEDOOR", 0);
    /**
     * With the line above, this key covers 0 through 5 in ascending order: six constants and no
     * gap.
     */
    public final static ImmutablePair<String, Integer> 拉门 = of("BAMBOOMOD_SLIDEDOOR", 1);
    public final static ImmutablePair<String, Integer> 玻璃门 = of("BAMBOOMOD_SLIDEDOOR", 2);
    public final static ImmutablePair<String, Integer> 格子玻璃门 = of("BAMBOOMOD_SLIDEDOOR", 3);
    public final static ImmutablePair<String, Integer> 眺雪拉门 = of("BAMBOOMOD_SLIDEDOOR", 4);
    public final static ImmutablePair<String, Integer> 滑窗 = of("BAMBOOMOD_SLIDEDOOR", 5);

    // BAMBOOMOD_SNOWBALL
    public final static ImmutablePair<String, Integer> 雪球_石_ = of("BAMBOOMOD_SNOWBALL", 0);
    /**
     * With the line above, this key has ten constants, 0 to 9, contiguous and in ascending order.
     * Here the right element ranges exactly over the indexes of a ten-slot array.
     */
    public final static ImmutablePair<String, Integer> 雪球_冰块_ = of("BAMBOOMOD_SNOWBALL", 1);
    public final static ImmutablePair<String, Integer> 雪球_铁_ = of("BAMBOOMOD_SNOWBALL", 2);
    public final static ImmutablePair<String, Integer> 雪球_金_ = of("BAMBOOMOD_SNOWBALL", 3);
    public final static ImmutablePair<String, Integer> 雪球_钻石_ = of("BAMBOOMOD_SNOWBALL", 4);
    public final static ImmutablePair<String, Integer> 雪球_压缩_ = of("BAMBOOMOD_SNOWBALL", 5);
    public final static ImmutablePair<String, Integer> 雪球_瞬移_ = of("BAMBOOMOD_SNOWBALL", 6);
    public final static ImmutablePair<String, Integer> 雪球_混乱_ = of("BAMBOOMOD_SNOWBALL", 7);
    public final static ImmutablePair<String, Integer> 雪球_毒_ = of("BAMBOOMOD_SNOWBALL", 8);
    public final static ImmutablePair<String, Integer> 雪球_治疗_ = of("BAMBOOMOD_SNOWBALL", 9);

    // BAMBOOMOD_SPAUNIT
    public final static ImmutablePair<String, Integer> 温泉器 = of("BAMBOOMOD_SPAUNIT", 0);

    // BAMBOOMOD_SPAWATER
    public final static ImmutablePair<String, Integer> 温泉水 = of("BAMBOOMOD_SPAWATER", 0);

    // BAMBOOMOD_STRAW
    public final static ImmutablePair<String, Integer> 秸秆 = of("BAMBOOMOD_STRAW", 0);

    // BAMBOOMOD_THICKBIRCHPILLAR
    public final static ImmutablePair<String, Integer> 白桦支柱_粗_ = of("BAMBOOMOD_THICKBIRCHPILLAR", 0);

    // BAMBOOMOD_THICKORCPILLAR
    public final static ImmutablePair<String, Integer> 橡木支柱_粗_ = of("BAMBOOMOD_THICKORCPILLAR", 0);

    // BAMBOOMOD_THICKSAKURAPILLAR
    public final static ImmutablePair<String, Integer> 樱木支柱_粗_ = of("BAMBOOMOD_THICKSAKURAPILLAR", 0);

    // BAMBOOMOD_THICKSPRUCEPILLAR
    public final static ImmutablePair<String, Integer> 松支柱_粗_ = of("BAMBOOMOD_THICKSPRUCEPILLAR", 0);

    // BAMBOOMOD_THINBIRCHPILLAR
    public final static ImmutablePair<String, Integer> 白桦支柱_细_ = of("BAMBOOMOD_THINBIRCHPILLAR", 0);

    // BAMBOOMOD_THINORCPILLAR
    public final static ImmutablePair<String, Integer> 橡木支柱_细_ = of("BAMBOOMOD_THINORCPILLAR", 0);

    // BAMBOOMOD_THINSAKURAPILLAR
    public final static ImmutablePair<String, Integer> 樱木支柱_细_ = of("BAMBOOMOD_THINSAKURAPILLAR", 0);

    // BAMBOOMOD_THINSPRUCEPILLAR
    public final static ImmutablePair<String, Integer> 松支柱_细_ = of("BAMBOOMOD_THINSPRUCEPILLAR", 0);

    // BAMBOOMOD_TUDURA
    public final static ImmutablePair<String, Integer> 竹箱 = of("BAMBOOMOD_TUDURA", 0);

    // BAMBOOMOD_TWODIRDECO
    public final static ImmutablePair<String, Integer> 百叶窗板 = of("BAMBOOMOD_TWODIRDECO", 0);
    /**
     * This key has 0, 2 and 4 only, in ascending order. The half-block key above lacks the 0
     * entry.
     */
    public final static ImmutablePair<String, Integer> 樱木板 = of("BAMBOOMOD_TWODIRDECO", 2);
    public final static ImmutablePair<String, Integer> 秸秆方块 = of("BAMBOOMOD_TWODIRDECO", 4);

    // BAMBOOMOD_WARA_STAIR
    public final static ImmutablePair<String, Integer> 秸秆楼梯 = of("BAMBOOMOD_WARA_STAIR", 0);

    // BAMBOOMOD_WATERWHEEL
    public final static ImmutablePair<String, Integer> 水车 = of("BAMBOOMOD_WATERWHEEL", 0);

    // BAMBOOMOD_WINDCHIME
    public final static ImmutablePair<String, Integer> 风铃 = of("BAMBOOMOD_WINDCHIME", 0);

    // BAMBOOMOD_WINDMILL
    public final static ImmutablePair<String, Integer> 风车_帆_ = of("BAMBOOMOD_WINDMILL", 1);

    // BAMBOOMOD_ZABUTON
    public final static ImmutablePair<String, Integer> 坐垫 = of("BAMBOOMOD_ZABUTON", 0);

}

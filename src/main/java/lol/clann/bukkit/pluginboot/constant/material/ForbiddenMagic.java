/*
 * Collects fixed constants for use elsewhere by field name. Each is an ImmutablePair of a string
 * key and an integer, built once, in declaration order, at class initialization. The class has no
 * methods and no instance state; it only supplies these shared, unchangeable values. Field names
 * follow their Javadoc text. Spaces become underscores, because a space cannot appear in a Java
 * identifier, as in Primal_Scribing_Tools. The middle dot is also written as an underscore, as in
 * 法杖核心_闪烁.
 */
package lol.clann.bukkit.pluginboot.constant.material;

import org.apache.commons.lang3.tuple.ImmutablePair;

/**
 * Every key starts with FORBIDDENMAGIC_. Several keys carry more than one integer, and there only
 * the integer tells the constants apart. FMRESOURCE uses 0, 1, 3 and 4, with no 2 among these
 * fields. NETHERSHARD runs 0 to 6, TAINTBLOCK 0 to 1, WANDCORES 0 to 13 and WANDCAPS 0 to 6. Every
 * other key appears once with 0. Pairs compare equal only when both elements match, so they work
 * as map keys. Nothing here checks for repeats, so a new constant that reuses an existing string
 * and integer would still compile and would equal the older one.
 */
public class ForbiddenMagic {



    /**
     * 绿宝石碎片
     */
    public static final ImmutablePair<String, Integer> 绿宝石碎片 = ImmutablePair.of("FORBIDDENMAGIC_FMRESOURCE", 0);


    /**
     * 暗影墨水
     */
    public static final ImmutablePair<String, Integer> 暗影墨水 = ImmutablePair.of("FORBIDDENMAGIC_FMRESOURCE", 1);


    /**
     * 腐血碎片
     */
    public static final ImmutablePair<String, Integer> 腐血碎片 = ImmutablePair.of("FORBIDDENMAGIC_FMRESOURCE", 3);


    /**
     * 元素钢粒
     */
    public static final ImmutablePair<String, Integer> 元素钢粒 = ImmutablePair.of("FORBIDDENMAGIC_FMRESOURCE", 4);


    /**
     * 六重煤炭
     */
    public static final ImmutablePair<String, Integer> 六重煤炭 = ImmutablePair.of("FORBIDDENMAGIC_TAINTCOAL", 0);


    /**
     * 水晶笔与墨
     */
    public static final ImmutablePair<String, Integer> 水晶笔与墨 = ImmutablePair.of("FORBIDDENMAGIC_CRYSTALWELL", 0);


    /**
     * 空白留影水晶
     */
    public static final ImmutablePair<String, Integer> 空白留影水晶 = ImmutablePair.of("FORBIDDENMAGIC_MOBCRYSTAL", 0);


    /**
     * Primal Scribing Tools
     */
    public static final ImmutablePair<String, Integer> Primal_Scribing_Tools = ImmutablePair.of("FORBIDDENMAGIC_PRIMEWELL", 0);


    /**
     * 暴怒碎片
     */
    public static final ImmutablePair<String, Integer> 暴怒碎片 = ImmutablePair.of("FORBIDDENMAGIC_NETHERSHARD", 0);


    /**
     * 妒忌碎片
     */
    public static final ImmutablePair<String, Integer> 妒忌碎片 = ImmutablePair.of("FORBIDDENMAGIC_NETHERSHARD", 1);


    /**
     * 腐化碎片
     */
    public static final ImmutablePair<String, Integer> 腐化碎片 = ImmutablePair.of("FORBIDDENMAGIC_NETHERSHARD", 2);


    /**
     * 傲慢碎片
     */
    public static final ImmutablePair<String, Integer> 傲慢碎片 = ImmutablePair.of("FORBIDDENMAGIC_NETHERSHARD", 3);


    /**
     * 欲望碎片
     */
    public static final ImmutablePair<String, Integer> 欲望碎片 = ImmutablePair.of("FORBIDDENMAGIC_NETHERSHARD", 4);


    /**
     * 怠惰碎片
     */
    public static final ImmutablePair<String, Integer> 怠惰碎片 = ImmutablePair.of("FORBIDDENMAGIC_NETHERSHARD", 5);


    /**
     * 贪婪碎片
     */
    public static final ImmutablePair<String, Integer> 贪婪碎片 = ImmutablePair.of("FORBIDDENMAGIC_NETHERSHARD", 6);


    /**
     * 腐化木头
     */
    public static final ImmutablePair<String, Integer> 腐化木头 = ImmutablePair.of("FORBIDDENMAGIC_TAINTLOG", 0);


    /**
     * 腐化木板
     */
    public static final ImmutablePair<String, Integer> 腐化木板 = ImmutablePair.of("FORBIDDENMAGIC_TAINTPLANK", 0);


    /**
     * 腐化石头
     */
    public static final ImmutablePair<String, Integer> 腐化石头 = ImmutablePair.of("FORBIDDENMAGIC_TAINTBLOCK", 0);


    /**
     * 腐化石砖
     */
    public static final ImmutablePair<String, Integer> 腐化石砖 = ImmutablePair.of("FORBIDDENMAGIC_TAINTBLOCK", 1);


    /**
     * 下界之星方块
     */
    public static final ImmutablePair<String, Integer> 下界之星方块 = ImmutablePair.of("FORBIDDENMAGIC_STARBLOCK", 0);


    /**
     * 滋养指环
     */
    public static final ImmutablePair<String, Integer> 滋养指环 = ImmutablePair.of("FORBIDDENMAGIC_RINGNUTRITION", 0);


    /**
     * 腐化树苗
     */
    public static final ImmutablePair<String, Integer> 腐化树苗 = ImmutablePair.of("FORBIDDENMAGIC_TAINTSAPLING", 0);


    /**
     * 腐化树叶
     */
    public static final ImmutablePair<String, Integer> 腐化树叶 = ImmutablePair.of("FORBIDDENMAGIC_TAINTLEAVES", 0);


    /**
     * 腐化果实
     */
    public static final ImmutablePair<String, Integer> 腐化果实 = ImmutablePair.of("FORBIDDENMAGIC_TAINTFRUIT", 0);


    /**
     * 腐化杖柄
     */
    public static final ImmutablePair<String, Integer> 腐化杖柄 = ImmutablePair.of("FORBIDDENMAGIC_WANDCORES", 0);


    /**
     * 炼狱杖柄
     */
    public static final ImmutablePair<String, Integer> 炼狱杖柄 = ImmutablePair.of("FORBIDDENMAGIC_WANDCORES", 1);


    /**
     * 异域杖柄
     */
    public static final ImmutablePair<String, Integer> 异域杖柄 = ImmutablePair.of("FORBIDDENMAGIC_WANDCORES", 2);


    /**
     * 血腥杖柄
     */
    public static final ImmutablePair<String, Integer> 血腥杖柄 = ImmutablePair.of("FORBIDDENMAGIC_WANDCORES", 3);


    /**
     * 巫魂木杖柄
     */
    public static final ImmutablePair<String, Integer> 巫魂木杖柄 = ImmutablePair.of("FORBIDDENMAGIC_WANDCORES", 4);


    /**
     * Profane Rod
     */
    public static final ImmutablePair<String, Integer> Profane_Rod = ImmutablePair.of("FORBIDDENMAGIC_WANDCORES", 5);


    /**
     * 惰性血腥杖柄
     */
    public static final ImmutablePair<String, Integer> 惰性血腥杖柄 = ImmutablePair.of("FORBIDDENMAGIC_WANDCORES", 6);


    /**
     * 活木杖柄
     */
    public static final ImmutablePair<String, Integer> 活木杖柄 = ImmutablePair.of("FORBIDDENMAGIC_WANDCORES", 7);


    /**
     * 休眠活木杖柄
     */
    public static final ImmutablePair<String, Integer> 休眠活木杖柄 = ImmutablePair.of("FORBIDDENMAGIC_WANDCORES", 8);


    /**
     * 血腥杖芯
     */
    public static final ImmutablePair<String, Integer> 血腥杖芯 = ImmutablePair.of("FORBIDDENMAGIC_WANDCORES", 9);


    /**
     * 巫魂木杖芯
     */
    public static final ImmutablePair<String, Integer> 巫魂木杖芯 = ImmutablePair.of("FORBIDDENMAGIC_WANDCORES", 10);


    /**
     * 梦之木杖柄
     */
    public static final ImmutablePair<String, Integer> 梦之木杖柄 = ImmutablePair.of("FORBIDDENMAGIC_WANDCORES", 11);


    /**
     * 休眠梦之木杖柄
     */
    public static final ImmutablePair<String, Integer> 休眠梦之木杖柄 = ImmutablePair.of("FORBIDDENMAGIC_WANDCORES", 12);


    /**
     * 梦之木杖芯
     */
    public static final ImmutablePair<String, Integer> 梦之木杖芯 = ImmutablePair.of("FORBIDDENMAGIC_WANDCORES", 13);


    /**
     * 炼金杖端
     */
    public static final ImmutablePair<String, Integer> 炼金杖端 = ImmutablePair.of("FORBIDDENMAGIC_WANDCAPS", 0);


    /**
     * 温特姆杖端
     */
    public static final ImmutablePair<String, Integer> 温特姆杖端 = ImmutablePair.of("FORBIDDENMAGIC_WANDCAPS", 1);


    /**
     * Terrasteel Cap
     */
    public static final ImmutablePair<String, Integer> Terrasteel_Cap = ImmutablePair.of("FORBIDDENMAGIC_WANDCAPS", 2);


    /**
     * 魔钢杖端
     */
    public static final ImmutablePair<String, Integer> 魔钢杖端 = ImmutablePair.of("FORBIDDENMAGIC_WANDCAPS", 3);


    /**
     * 惰性魔钢杖端
     */
    public static final ImmutablePair<String, Integer> 惰性魔钢杖端 = ImmutablePair.of("FORBIDDENMAGIC_WANDCAPS", 4);


    /**
     * 元素钢杖端
     */
    public static final ImmutablePair<String, Integer> 元素钢杖端 = ImmutablePair.of("FORBIDDENMAGIC_WANDCAPS", 5);


    /**
     * 惰性元素钢杖端
     */
    public static final ImmutablePair<String, Integer> 惰性元素钢杖端 = ImmutablePair.of("FORBIDDENMAGIC_WANDCAPS", 6);


    /**
     * 啄颅斧
     */
    public static final ImmutablePair<String, Integer> 啄颅斧 = ImmutablePair.of("FORBIDDENMAGIC_SKULLAXE", 0);


    /**
     * 妖魔之叉
     */
    public static final ImmutablePair<String, Integer> 妖魔之叉 = ImmutablePair.of("FORBIDDENMAGIC_DIABOLISTFORK", 0);


    /**
     * 畸变镐
     */
    public static final ImmutablePair<String, Integer> 畸变镐 = ImmutablePair.of("FORBIDDENMAGIC_TAINTPICKAXE", 0);


    /**
     * 净化铲
     */
    public static final ImmutablePair<String, Integer> 净化铲 = ImmutablePair.of("FORBIDDENMAGIC_TAINTSHOVEL", 0);


    /**
     * 马鞭
     */
    public static final ImmutablePair<String, Integer> 马鞭 = ImmutablePair.of("FORBIDDENMAGIC_RIDINGCROP", 0);


    /**
     * 苦痛项圈
     */
    public static final ImmutablePair<String, Integer> 苦痛项圈 = ImmutablePair.of("FORBIDDENMAGIC_SUBCOLLAR", 0);


    /**
     * 暗影玫瑰
     */
    public static final ImmutablePair<String, Integer> 暗影玫瑰 = ImmutablePair.of("FORBIDDENMAGIC_INKFLOWER", 0);


    /**
     * 暗影玫瑰丛
     */
    public static final ImmutablePair<String, Integer> 暗影玫瑰丛 = ImmutablePair.of("FORBIDDENMAGIC_UMBRALBUSH", 0);


    /**
     * 奥法蛋糕
     */
    public static final ImmutablePair<String, Integer> 奥法蛋糕 = ImmutablePair.of("FORBIDDENMAGIC_ARCANECAKE", 0);


    /**
     * 避役剑
     */
    public static final ImmutablePair<String, Integer> 避役剑 = ImmutablePair.of("FORBIDDENMAGIC_MORPHSWORD", 0);


    /**
     * 避役斧
     */
    public static final ImmutablePair<String, Integer> 避役斧 = ImmutablePair.of("FORBIDDENMAGIC_MORPHAXE", 0);


    /**
     * 避役镐
     */
    public static final ImmutablePair<String, Integer> 避役镐 = ImmutablePair.of("FORBIDDENMAGIC_MORPHPICKAXE", 0);


    /**
     * 避役铲
     */
    public static final ImmutablePair<String, Integer> 避役铲 = ImmutablePair.of("FORBIDDENMAGIC_MORPHSHOVEL", 0);


    /**
     * 暴怒之笼
     */
    public static final ImmutablePair<String, Integer> 暴怒之笼 = ImmutablePair.of("FORBIDDENMAGIC_WRATHCAGE", 0);


    /**
     * 法杖核心·闪烁
     */
    public static final ImmutablePair<String, Integer> 法杖核心_闪烁 = ImmutablePair.of("FORBIDDENMAGIC_BLINKFOCUS", 0);


    /**
     * 饕餮碎片
     */
    public static final ImmutablePair<String, Integer> 饕餮碎片 = ImmutablePair.of("FORBIDDENMAGIC_GLUTTONYSHARD", 0);


}

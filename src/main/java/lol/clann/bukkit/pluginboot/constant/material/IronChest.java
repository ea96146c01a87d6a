/*
 * Lists named constants as immutable pairs of a string key and an integer, for other code to use
 * by field name. There are no methods or instance state. The values are fixed when the class
 * initializes, and the final fields cannot be reassigned.
 */
package lol.clann.bukkit.pluginboot.constant.material;

import org.apache.commons.lang3.tuple.ImmutablePair;

/**
 * Every key starts with IRONCHEST_. IRONCHEST_BLOCKIRONCHEST is shared by eight constants, with
 * integers 0 through 7, so the integer alone separates them. Each remaining key appears once,
 * paired with 0. Each field name after 升级 lists two parts joined by underscores, and they follow
 * the same order as the two words inside its key. For example, 升级_木_铜 maps to
 * IRONCHEST_WOODCOPPERUPGRADE. Pairs are equal only when both the string and the integer match.
 */
public class IronChest {



    /**
     * 铁箱子
     */
    public static final ImmutablePair<String, Integer> 铁箱子 = ImmutablePair.of("IRONCHEST_BLOCKIRONCHEST", 0);


    /**
     * 金箱子
     */
    public static final ImmutablePair<String, Integer> 金箱子 = ImmutablePair.of("IRONCHEST_BLOCKIRONCHEST", 1);


    /**
     * 钻石箱子
     */
    public static final ImmutablePair<String, Integer> 钻石箱子 = ImmutablePair.of("IRONCHEST_BLOCKIRONCHEST", 2);


    /**
     * 铜箱子
     */
    public static final ImmutablePair<String, Integer> 铜箱子 = ImmutablePair.of("IRONCHEST_BLOCKIRONCHEST", 3);


    /**
     * 银箱子
     */
    public static final ImmutablePair<String, Integer> 银箱子 = ImmutablePair.of("IRONCHEST_BLOCKIRONCHEST", 4);


    /**
     * 水晶箱子
     */
    public static final ImmutablePair<String, Integer> 水晶箱子 = ImmutablePair.of("IRONCHEST_BLOCKIRONCHEST", 5);


    /**
     * 黑曜石箱子
     */
    public static final ImmutablePair<String, Integer> 黑曜石箱子 = ImmutablePair.of("IRONCHEST_BLOCKIRONCHEST", 6);


    /**
     * 泥箱子9000
     */
    public static final ImmutablePair<String, Integer> 泥箱子9000 = ImmutablePair.of("IRONCHEST_BLOCKIRONCHEST", 7);


    /**
     * 升级_木_铜
     */
    public static final ImmutablePair<String, Integer> 升级_木_铜 = ImmutablePair.of("IRONCHEST_WOODCOPPERUPGRADE", 0);


    /**
     * 升级_木_铁
     */
    public static final ImmutablePair<String, Integer> 升级_木_铁 = ImmutablePair.of("IRONCHEST_WOODIRONUPGRADE", 0);


    /**
     * 升级_铜_铁
     */
    public static final ImmutablePair<String, Integer> 升级_铜_铁 = ImmutablePair.of("IRONCHEST_COPPERIRONUPGRADE", 0);


    /**
     * 升级_铜_银
     */
    public static final ImmutablePair<String, Integer> 升级_铜_银 = ImmutablePair.of("IRONCHEST_COPPERSILVERUPGRADE", 0);


    /**
     * 升级_银_金
     */
    public static final ImmutablePair<String, Integer> 升级_银_金 = ImmutablePair.of("IRONCHEST_SILVERGOLDUPGRADE", 0);


    /**
     * 升级_铁_金
     */
    public static final ImmutablePair<String, Integer> 升级_铁_金 = ImmutablePair.of("IRONCHEST_IRONGOLDUPGRADE", 0);


    /**
     * 升级_金_钻石
     */
    public static final ImmutablePair<String, Integer> 升级_金_钻石 = ImmutablePair.of("IRONCHEST_GOLDDIAMONDUPGRADE", 0);


    /**
     * 升级_钻石_水晶
     */
    public static final ImmutablePair<String, Integer> 升级_钻石_水晶 = ImmutablePair.of("IRONCHEST_DIAMONDCRYSTALUPGRADE", 0);


    /**
     * 升级_钻石_黑曜石
     */
    public static final ImmutablePair<String, Integer> 升级_钻石_黑曜石 = ImmutablePair.of("IRONCHEST_DIAMONDOBSIDIANUPGRADE", 0);


}

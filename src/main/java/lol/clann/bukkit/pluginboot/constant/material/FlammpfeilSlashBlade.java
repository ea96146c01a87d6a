/*
 * Defines named constants, each an immutable pair of a string key and an integer, so that other
 * code can refer to them by field name instead of repeating the literals. The class has no methods
 * and no instance state. Its values are built once, in declaration order, when the class is first
 * initialized.
 */
package lol.clann.bukkit.pluginboot.constant.material;

import org.apache.commons.lang3.tuple.ImmutablePair;

/**
 * Every key starts with FLAMMPFEILSLASHBLADE_. FLAMMPFEILSLASHBLADE_PROUDSOUL is shared by four
 * constants, with integers 0 through 3, so only the integer tells those four apart. Each other key
 * appears once and is paired with 0. ImmutablePair bases equals and hashCode on both elements, so
 * two of these pairs match only when the string and the integer both match. For example, the
 * PROUDSOUL pair with 1 never equals the PROUDSOUL pair with 2. The fields are final and the pairs
 * cannot be altered, so every caller sees the same values.
 */
public class FlammpfeilSlashBlade {



    /**
     * 耀魂碎片
     */
    public static final ImmutablePair<String, Integer> 耀魂碎片 = ImmutablePair.of("FLAMMPFEILSLASHBLADE_PROUDSOUL", 0);


    /**
     * 耀魂铁锭
     */
    public static final ImmutablePair<String, Integer> 耀魂铁锭 = ImmutablePair.of("FLAMMPFEILSLASHBLADE_PROUDSOUL", 1);


    /**
     * 耀魂宝珠
     */
    public static final ImmutablePair<String, Integer> 耀魂宝珠 = ImmutablePair.of("FLAMMPFEILSLASHBLADE_PROUDSOUL", 2);


    /**
     * 破碎的耀魂
     */
    public static final ImmutablePair<String, Integer> 破碎的耀魂 = ImmutablePair.of("FLAMMPFEILSLASHBLADE_PROUDSOUL", 3);


    /**
     * 大太刀
     */
    public static final ImmutablePair<String, Integer> 大太刀 = ImmutablePair.of("FLAMMPFEILSLASHBLADE_SLASHBLADE", 0);


    /**
     * 无铭刀·竹光
     */
    public static final ImmutablePair<String, Integer> 无铭刀_竹光 = ImmutablePair.of("FLAMMPFEILSLASHBLADE_SLASHBLADEBAMBOOLIGHT", 0);


    /**
     * 无铭·无名
     */
    public static final ImmutablePair<String, Integer> 无铭_无名 = ImmutablePair.of("FLAMMPFEILSLASHBLADE_SLASHBLADENAMED", 0);


    /**
     * 名刀·银纸竹光
     */
    public static final ImmutablePair<String, Integer> 名刀_银纸竹光 = ImmutablePair.of("FLAMMPFEILSLASHBLADE_SLASHBLADESILVERBAMBOOLIGHT", 0);


    /**
     * 利刀·白鞘
     */
    public static final ImmutablePair<String, Integer> 利刀_白鞘 = ImmutablePair.of("FLAMMPFEILSLASHBLADE_SLASHBLADEWHITE", 0);


    /**
     * 无铭刀·木偶
     */
    public static final ImmutablePair<String, Integer> 无铭刀_木偶 = ImmutablePair.of("FLAMMPFEILSLASHBLADE_SLASHBLADEWOOD", 0);


    /**
     * 鞘
     */
    public static final ImmutablePair<String, Integer> 鞘 = ImmutablePair.of("FLAMMPFEILSLASHBLADE_SLASHBLADEWRAPPER", 0);


}

/*
 * Registers the console command ut, which passes its arguments to run and replies with the first
 * one and the result. Most cases build the sample sword from item(), send values through the
 * injected ObjectMapper with json(), and compare what comes back, covering ItemStacks, NMS items,
 * NBT tags and Locations. cfgset and cfgget pair up over the @Configure map items: one stores and
 * saves, the other reads back.
 */
package lol.clann.it.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.Map;

import lol.clann.bukkit.pluginboot.util.EntityUtils;
import lol.clann.bukkit.pluginboot.util.ItemStackUtils;
import lol.clann.bukkit.pluginboot.util.NBTCompoundUtils;
import lol.clann.bukkit.pluginboot.util.NBTListUtils;
import lol.clann.bukkit.pluginboot.util.NBTUtils;
import lol.clann.bukkit.pluginboot.util.PacketUtils;
import lol.clann.bukkit.pluginboot.util.PlayerUtils;
import lol.clann.bukkit.pluginboot.util.ServerUtils;
import lol.clann.bukkit.pluginboot.util.TranslateUtils;
import lol.clann.bukkit.pluginboot.util.WorldUtils;
import lol.clann.clannboot.annotation.config.Configure;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.load.PostLoad;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.event.EventBus;
import lol.clann.clannboot.util.JsonUtils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/**
 * Console command "ut CASE [ARG]" runs one use of the util services and prints "CASE: result".
 */
@Service
public class UtilCheck {
    @Inject private ItemStackUtils itemStackUtils;
    @Inject private NBTUtils nbtUtils;
    @Inject private NBTCompoundUtils nbtCompoundUtils;
    @Inject private NBTListUtils nbtListUtils;
    @Inject private PlayerUtils playerUtils;
    @Inject private PacketUtils packetUtils;
    @Inject private ServerUtils serverUtils;
    @Inject private WorldUtils worldUtils;
    @Inject private TranslateUtils translateUtils;
    @Inject private ObjectMapper objectMapper;
    @Inject private JsonUtils jsonUtils;
    @Inject private EntityUtils entityUtils;
    @Configure("items")
    private Map<String, ItemStack> items;

    @PostLoad
    private void register() {
        serverUtils.getCommandMap().register("util", new Command("ut") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                sender.sendMessage(args[0] + ": " + run(args));
                return true;
            }
        });
    }

    /**
     * Each call builds a new stack, so comparing item() with item() compares two separately built,
     * equal swords.
     */
    private ItemStack item() {
        ItemStack is = itemStackUtils.asCraftCopy(new ItemStack(Material.DIAMOND_SWORD));
        itemStackUtils.setStackDisplayName(is, "Blade");
        itemStackUtils.setLore(is, Arrays.asList("a", "b"));
        return itemStackUtils.addEnchantment(is, (short) 16, (short) 3);
    }

    /**
     * Writes o to a JSON string and reads it back as type; Jackson's checked exceptions are
     * rethrown unchecked so the cases need no throws clause.
     */
    private <T> T json(Object o, Class<T> type) {
        try {
            return objectMapper.readValue(objectMapper.writeValueAsString(o), type);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Object run(String[] a) {
        switch (a[0]) {
            case "item": {
                ItemStack back = json(item(), ItemStack.class);
                return itemStackUtils.isSimilar(item(), back) + " " + nbtUtils.getNBTFormatJson(itemStackUtils.getTagCompound(back, false));
            }
            case "nmsitem": {
                Object nms = itemStackUtils.toNMS(item());
                // Compares the NMS stack's compound with that of its JSON round trip read back as
                // the NMS ItemStack class.
                return itemStackUtils.toCompound(nms).equals(itemStackUtils.toCompound(json(nms, ItemStackUtils.classNMSItemStack.getHandle())));
            }
            case "entity": {
                Object player = serverUtils.getPlayer(a[1]);
                // Pos is given as typed strings matching the list of doubles an entity writes.
                jsonUtils.fill(player, "{\"Pos\":[\"d 7.0\",\"d 70.0\",\"d 9.0\"]}");
                return nbtUtils.getNBTFormatJson(entityUtils.toCompound(player));
            }
            case "nbt": {
                // Covers a string list, byte and int arrays including an empty one, and a nested
                // compound holding a double and a long.
                Object tag = nbtCompoundUtils.newTagCompound(), list = nbtListUtils.newList(), inner = nbtCompoundUtils.newTagCompound();
                nbtListUtils.appendTag(list, nbtUtils.newNBTString("x"));
                nbtListUtils.appendTag(list, nbtUtils.newNBTString("y"));
                nbtCompoundUtils.setTag(tag, "list", list);
                nbtCompoundUtils.setTag(tag, "bytes", nbtUtils.newNBTByteArray(new byte[]{1, -2}));
                // 40000 is above the short maximum of 32767, so any narrowing would alter it.
                nbtCompoundUtils.setTag(tag, "ints", nbtUtils.newNBTIntArray(new int[]{3, 40000}));
                nbtCompoundUtils.setTag(tag, "none", nbtUtils.newNBTIntArray(new int[0]));
                nbtCompoundUtils.setDouble(inner, "d", 2.5);
                // 1L << 40 is 1099511627776, beyond int range, so it only survives as a long.
                nbtCompoundUtils.setLong(inner, "l", 1L << 40);
                nbtCompoundUtils.setTag(tag, "inner", inner);
                return tag.equals(json(tag, NBTUtils.classNBTTagCompound.getHandle())) + " " + objectMapper.valueToTree(tag)
                        + " " + nbtUtils.getValue(nbtUtils.wrap("i 42")) + " " + nbtUtils.getValue(nbtUtils.wrap("S hello")) + " " + nbtUtils.getValue(nbtUtils.wrap("d 2.5"));
            }
            case "loc": {
                Location loc = new Location(worldUtils.getWorld("world"), 1.5, 64, -3.25, 90, 10), back = json(loc, Location.class);
                // For the location above this prints true 1.5 64.0 -3.25 90.0 10.0 when the round
                // trip holds and resolves the world to the same instance.
                return (back.getWorld() == loc.getWorld()) + " " + back.getX() + " " + back.getY() + " " + back.getZ() + " " + back.getYaw() + " " + back.getPitch();
            }
            case "save":
                itemStackUtils.saveItemStack("blade", item(), true);
                return itemStackUtils.isSimilar(item(), itemStackUtils.getItemStack("blade"));
            case "lore": {
                // Traced: [a, b] gains the &6c line, removing index 0 drops a, and setting index 0
                // replaces b, ending as B followed by that third line as addLore stored it.
                ItemStack is = item();
                itemStackUtils.addLore(is, "&6c");
                itemStackUtils.removeLore(is, 0);
                itemStackUtils.setLore(is, 0, "B");
                return is.getItemMeta().getLore();
            }
            case "packet":
                // Tells the named player's client to switch its held hotbar slot to 3.
                playerUtils.sendPacket(serverUtils.getPlayer(a[1]), packetUtils.newPacketPlayOutHeldItemSlot(3));
                return "sent";
            case "exist":
                return playerUtils.isPlayerExist(a[1]);
            case "lang":
                return translateUtils.tryTranslateKey(a[1]);
            case "cfgset":
                // Both entries are first saved as the full sword; plain is then replaced and saved
                // again, so that save must drop its earlier name, lore and enchantment.
                items.put("blade", item());
                items.put("plain", item());
                EventBus.fireSaveConfigEvent();
                // a bare item saved over a named one
                items.put("plain", itemStackUtils.asCraftCopy(new ItemStack(Material.DIAMOND, 64)));
                EventBus.fireSaveConfigEvent();
                return "saved";
            case "cfgget":
                // plain was saved as 64 diamonds but is compared to one, so the second check
                // passes only if this isSimilar ignores amount as Bukkit's does.
                return itemStackUtils.isSimilar(item(), items.get("blade")) + " " + itemStackUtils.isSimilar(itemStackUtils.asCraftCopy(new ItemStack(Material.DIAMOND)), items.get("plain"));
            default:
                return "?";
        }
    }
}

/*
 * Counts items by material name, then durability, then a list of holders. Items that
 * ItemStackUtils.isSimilar judges alike share one ItemStackHolder whose quantity is the sum of
 * their amounts. add and remove change these totals, removeForce lets a total go negative, and the
 * stream methods walk the totals. LinkedHashMap keeps material and durability groups in first-seen
 * order.
 */
package lol.clann.bukkit.pluginboot.model;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import lol.clann.bukkit.pluginboot.util.ItemStackUtils;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.context.BeanContext;
import lol.clann.clannboot.util.collection.MapUtils;
import lol.com.google.common.collect.Lists;
import lol.com.google.common.collect.Maps;

import org.bukkit.inventory.ItemStack;

public class ItemStacksHolder implements Cloneable {

    /**
     * Material name to durability to holders. Groups and lists stay in place when their holders
     * are removed, so an empty list can remain.
     */
    private LinkedHashMap<String, LinkedHashMap<Short, List<ItemStackHolder>>> inv = new LinkedHashMap<>();

    @Inject
    private ItemStackUtils itemUtils;

    public ItemStacksHolder() {
        BeanContext.inject(this);
    }

    public void clear() {
        inv.clear();
    }

    /**
     * The first stack added for a kind becomes that holder's handle as the same object, not a
     * copy. Later similar stacks only add their amount: adding 3 and then 5 similar items gives
     * one holder with quantity 8.
     */
    public void add(ItemStack itemStack) {

        String type = itemStack.getType().name();
        short durability = itemStack.getDurability();

        LinkedHashMap<Short, List<ItemStackHolder>> byType = MapUtils.getOrCreate(inv, type, Maps::newLinkedHashMap);
        List<ItemStackHolder> list = MapUtils.getOrCreate(byType, durability, Lists::newLinkedList);
        for (ItemStackHolder stack : list) {
            if (itemUtils.isSimilar(itemStack, stack.getHandle())) {
                stack.plusQuantity(itemStack.getAmount());
                return;
            }
        }
        list.add(new ItemStackHolder(itemStack, itemStack.getAmount()));

    }

    /**
     * Takes the stack's amount from a matching holder only if enough is held. With 10 held,
     * removing 4 leaves 6, removing 10 drops the holder, and removing 12 returns false and leaves
     * 10. With no similar holder, or one whose total is negative, the result is false and nothing
     * changes.
     */
    public boolean remove(ItemStack itemStack) {
        String type = itemStack.getType().name();
        short durability = itemStack.getDurability();
        Map<Short, List<ItemStackHolder>> byType = inv.get(type);
        if (byType == null) {
            return false;
        }

        List<ItemStackHolder> list = byType.get(durability);
        if (list == null) {
            return false;
        }

        ItemStackHolder origin = null;
        Iterator<ItemStackHolder> it = list.iterator();
        while (it.hasNext()) {
            origin = it.next();
            if (itemUtils.isSimilar(origin.getHandle(), itemStack)) {
                int count = origin.getQuantity();
                int rCount = itemStack.getAmount();
                if (count < rCount) {
                    return false;
                } else if (count == rCount) {
                    it.remove();
                } else {
                    origin.minusQuantity(rCount);
                }
                return true;
            }
        }
        return false;

    }

    /**
     * Subtracts with no check. With no similar holder, it adds a new holder holding the stack with
     * the negated amount: forcing out 3 gives -3, and adding 5 similar later gives 2.
     */
    public void removeForce(ItemStack itemStack) {
        String type = itemStack.getType().name();
        short durability = itemStack.getDurability();

        Map<Short, List<ItemStackHolder>> byType = MapUtils.getOrCreate(inv, type, Maps::newLinkedHashMap);
        List<ItemStackHolder> list = MapUtils.getOrCreate(byType, durability, Lists::newLinkedList);
        for (ItemStackHolder stack : list) {
            if (itemUtils.isSimilar(itemStack, stack.getHandle())) {
                stack.minusQuantity(itemStack.getAmount());
                return;
            }
        }
        list.add(new ItemStackHolder(itemStack, -itemStack.getAmount()));
    }

    @Nullable
    public ItemStackHolder getSimilar(ItemStack itemStack) {
        String type = itemStack.getType().name();
        short durability = itemStack.getDurability();
        Map<Short, List<ItemStackHolder>> byType = inv.get(type);
        if (byType == null) {
            return null;
        }

        List<ItemStackHolder> list = byType.get(durability);
        if (list == null) {
            return null;
        }

        ItemStackHolder origin = null;
        Iterator<ItemStackHolder> it = list.iterator();
        while (it.hasNext()) {
            origin = it.next();
            if (itemUtils.isSimilar(origin.getHandle(), itemStack)) {
                return origin;
            }
        }
        return null;
    }

    @Nonnull
    public Stream<ItemStackHolder> stream() {
        // Flattens every material and durability group into a single stream. Holders at exactly
        // zero are skipped, but negative totals from removeForce pass through.
        return inv.values()
                .stream()
                .flatMap(map -> map.values().stream())
                .flatMap(Collection::stream)
                .filter(item -> item.getQuantity() != 0);
    }

    @Nonnull
    public Stream<ItemStackHolder> stream(ItemStack itemStack) {
        // Selects the group by the stack's material name and durability only, so every holder in
        // that group is returned, not just those similar to the stack.
        return stream(itemStack.getType().name(), itemStack.getDurability())
                .filter(item -> item.getQuantity() != 0);
    }

    @Nonnull
    public Stream<ItemStackHolder> stream(String type) {
        Map<Short, List<ItemStackHolder>> byType = inv.get(type);
        if (byType == null) {
            return Stream.empty();
        }
        return byType.values().stream()
                .flatMap(Collection::stream)
                .filter(item -> item.getQuantity() != 0);
    }

    @Nonnull
    public Stream<ItemStackHolder> stream(String type, short durability) {
        Map<Short, List<ItemStackHolder>> byType = inv.get(type);
        if (byType == null) {
            return Stream.empty();
        }
        List<ItemStackHolder> list = byType.get(durability);
        if (list == null) {
            return Stream.empty();
        }
        return list.stream().filter(item -> item.getQuantity() != 0);
    }


}

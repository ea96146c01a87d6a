package lol.clann.bukkit.pluginboot.util;

import java.util.List;
import java.util.stream.Collectors;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.Service;

/**
 * List tags as Object; the elements live in the list's value field (see NBTUtils.getValue).
 */
@Service(priority = Integer.MAX_VALUE)
public class NBTListUtils {

    @Inject
    private NBTUtils nbtUtils;

    public Object newList() {
        return nbtUtils.newNBTList();
    }

    /**
     * The backing list itself, so changes to it change the tag.
     */
    public List<Object> getCompoundValue(Object list) {
        return (List<Object>) nbtUtils.getValue(list);
    }

    public void appendTag(Object list, Object nbt) {
        getCompoundValue(list).add(nbt);
    }

    /**
     * A null list has no elements.
     */
    public int getSize(Object list) {
        return list == null ? 0 : getCompoundValue(list).size();
    }

    public Object getCompoundTagAt(Object list, int index) {
        return getCompoundValue(list).get(index);
    }

    public void setTag(Object list, int index, Object nbt) {
        getCompoundValue(list).set(index, nbt);
    }

    public void removeTag(Object list, int index) {
        getCompoundValue(list).remove(index);
    }

    /**
     * A new list: changing it leaves the tag as it is.
     */
    public List<String> getStringValue(Object list) {
        return getCompoundValue(list).stream().map(nbt -> (String) nbtUtils.getValue(nbt)).collect(Collectors.toList());
    }

    public String getNBTFormatJson(Object list) {
        return getCompoundValue(list).stream().map(nbtUtils::getNBTFormatJson).collect(Collectors.joining(",", "[", "]"));
    }
}

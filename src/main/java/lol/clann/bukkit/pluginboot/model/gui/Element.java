/*
 * Pairs a typed extend object with an icon function and an optional click function; getIcon
 * applies the icon function to extend.
 */
package lol.clann.bukkit.pluginboot.model.gui;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.function.Function;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class Element<S extends IconSupplier> implements IconSupplier{
    private S extend;
    /**
     * Jackson skips this field when serializing.
     */
    @JsonIgnore
    private Function<ClickAction<InventoryClickEvent, S>, Boolean> clickAction;
    /**
     * The default asks extend for its icon, so extend must be non-null when getIcon runs unless
     * this function is replaced.
     */
    private Function<S, ItemStack> icon = s -> s.getIcon();

    public Function<ClickAction<InventoryClickEvent, S>, Boolean> getClickAction() {
        return clickAction;
    }

    public Element<S> setClickAction(Function<ClickAction<InventoryClickEvent, S>, Boolean> clickAction) {
        this.clickAction = clickAction;
        return this;
    }

    public S getExtend() {
        return extend;
    }

    public Element<S> setExtend(S extend) {
        this.extend = extend;
        return this;
    }

    @Override
    public ItemStack getIcon(){
        return icon.apply(getExtend());
    }

    public Element<S> setIcon(Function<S, ItemStack> icon) {
        this.icon = icon;
        return this;
    }
}

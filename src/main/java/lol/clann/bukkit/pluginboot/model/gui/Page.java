/*
 * Presents elements across several 54-slot Views, each with 45 content slots and a bottom row of 9
 * button slots. Content index i lives in view i / 45 at slot i % 45; setContent adds views as
 * needed, then sync redraws every view and drops trailing pages judged empty. syncButton copies
 * the buttons list into each view's bottom row, then blanks the previous slot on the first page
 * and the next slot on the last. size counts non-null contents set through setContent.
 */
package lol.clann.bukkit.pluginboot.model.gui;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Stream;

import lol.clann.bukkit.pluginboot.model.IndexedWrapper;
import lol.clann.bukkit.pluginboot.model.ItemStackBuilder;
import lol.clann.bukkit.pluginboot.util.Validator;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.context.BeanContext;
import lol.clann.clannboot.util.collection.CollectionUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class Page<S extends IconSupplier> {

    protected String title;
    //行
    protected int row = 6;
    //列
    protected int column = 9;
    //内容容量
    protected int contentCapacity = 5 * 9;
    //按钮容量
    protected int buttonCapacity = 9;
    //gui容量
    protected int guiCapacity = 9 * 6;
    //插件id
    protected String pluginId;
    @Inject
    @JsonIgnore
    protected Validator validator;
    /**
     * One View per page; clear, sync, clearEmptyPage and removePage all keep at least one.
     */
    private List<View> views = new ArrayList<>();

    /**
     * Index 0 holds the previous button and 8 the next; it is filled with nine nulls so set(index)
     * works.
     */
    private List<Button> buttons = new ArrayList<>(9);

    private int size = 0;

    public Page(String pluginId, String title) {
        BeanContext.inject(this);
        this.title = title;
        this.pluginId = pluginId;
        // Must precede addPage, whose syncButton iterates this list; pre and next come last so
        // syncButton installs them into the first view.
        CollectionUtils.fill(buttons, null, 9);
        addPage();
        setPre(new Button().setIcon(ItemStackBuilder.builder().material(Material.DIAMOND).quantity(1).addLore("§a上一页").build()));
        setNext(new Button().setIcon(ItemStackBuilder.builder().material(Material.DIAMOND).quantity(1).addLore("§a下一页").build()));
    }


    public Stream<IndexedWrapper<Element<S>>> stream() {
        List<Stream<IndexedWrapper<Element<S>>>> streams = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) {
            final int page = i;
            Stream<IndexedWrapper<Element<S>>> stream = views.get(i).stream();
            // Only content slots pass, shifted by page * 45: slot 3 of page 2 becomes 93.
            stream = stream.filter(iw -> iw.getIndex() < getContentCapacity()).map(iw -> iw.setIndex(iw.getIndex() + page * getContentCapacity()));
            streams.add(stream);
        }
        return streams.stream().flatMap(Function.identity());
    }


    /**
     * Scans button slots too and uses a stride of 54 per page: an empty slot 2 on page 1 gives 56;
     * -1 when every view is full.
     */
    public int leftFirstEmptySlotIndex() {
        for (int i = 0; i < views.size(); i++) {
            int index = views.get(i).leftFirstEmptySlotIndex();
            if (index != -1) {
                return i * guiCapacity + index;
            }
        }
        return -1;
    }

    public int rightFirstEmptySlotIndex() {
        for (int i = views.size() - 1; i >= 0; i--) {
            int index = views.get(i).rightFirstEmptySlotIndex();
            if (index != -1) {
                return i * guiCapacity + index;
            }
        }
        return -1;
    }

    /**
     * Returns one past the highest occupied content index, or 0 if all are empty: with two pages
     * and content only at 50, it returns 51.
     */
    public int appendEmptySlotIndex() {
        int maxIndex = views.size() * getContentCapacity() - 1;
        for (int i = maxIndex; i >= 0; i--) {
            if (getContent(i) != null) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Destroys every view, unregistering its inventory, then starts over with one fresh page that
     * addPage fills with buttons.
     */
    public void clear() {
        for (View view : views) {
            view.destroy();
        }
        views.clear();
        addPage();
        size = 0;
    }

    public void clearContent() {
        for (View view : views) {
            view.clear();
        }
        // View.clear also wipes the button row, so the buttons are put back here.
        syncButton();
        size = 0;
    }

    /**
     * Removes empty pages from the end while more than one remains, then renumbers so the
     * navigation buttons find the right neighbours.
     */
    public void clearEmptyPage() {
        if (views.size() <= 1) {
            return;
        }
        for (int i = views.size() - 1; i >= 0 && views.size() > 1; i--) {
            if (isEmpty(views.get(i))) {
                views.remove(i).destroy();
            }
        }
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setPage(i);
        }
        syncButton();
    }

    /**
     * Only content slots count, and an element whose extend is null counts as empty.
     */
    private boolean isEmpty(View view) {
        for (int i = 0; i < getContentCapacity(); i++) {
            Element ele = view.getElement(i);
            if (ele != null && ele.getExtend() != null) {
                return false;
            }
        }
        return true;
    }

    public int size() {
        return size;
    }


    public boolean isEmpty() {
        return size() == 0;
    }


    /**
     * Index 45 needs 45 / 45 + 1 = 2 pages.
     */
    public void ensureCapacity(int index) {
        int pagesNeeded = (index / getContentCapacity()) + 1;
        while (views.size() < pagesNeeded) {
            addPage();
        }
    }

    public void setPre(Button pre) {
        // The page is read from the clicked view at click time, so renumbering is honoured;
        // returning false leaves the slot as is.
        pre.setClickAction(action -> {
            open(action.getPlayer(), action.getView().getPage() - 1);
            return false;
        });
        buttons.set(0, pre);
        syncButton();
    }

    public void setNext(Button next) {
        next.setClickAction(action -> {
            open(action.getPlayer(), action.getView().getPage() + 1);
            return false;
        });
        buttons.set(8, next);
        syncButton();
    }

    public void sync() {
        for (View view : views) {
            view.sync();
        }
        // Removes trailing pages that isEmpty(int) reports empty, keeping the first.
        while (views.size() > 1 && isEmpty(views.size() - 1)) {
            removePage();
        }
    }

    /**
     * Button i goes to slot 45 + i of every view; then slot 45 of the first view and slot 53 of
     * the last are blanked, so page 0 has no previous and the last page no next. With one page
     * both are blank.
     */
    private void syncButton() {
        for (int i = 0; i < buttons.size(); i++) {
            for (View view : views) {
                view.setElement(i+getContentCapacity(),buttons.get(i));
            }
        }
        views.get(0).setElement(getContentCapacity(),null);
        views.get(views.size()-1).setElement(getGuiCapacity()-1,null);
    }

    /**
     * Index 100 reads view 2, slot 10; an index past the last page throws
     * IndexOutOfBoundsException.
     */
    public Element<S> getContent(int index) {
        int page = index / getContentCapacity();
        index %= getContentCapacity();
        return views.get(page).getElement(index);
    }


    public Element<S> setContent(int index, Element<S> element) {
        // Runs first so the target page exists; size then changes by the replaced and new values,
        // so swapping one element for another leaves it unchanged.
        ensureCapacity(index);
        int page = index / getContentCapacity();
        index %= getContentCapacity();
        Element<S> replaced = views.get(page).setElement(index, element);
        sync();
        if (replaced != null) {
            size--;
        }
        if (element != null) {
            size++;
        }
        return replaced;
    }


    public Button getButton(int index){
        validator.exclusiveBetween(0L,8L,index);
        // Reads the first view's bottom row, so index i is slot 45 + i.
        return (Button)views.get(0).getElement( index + getContentCapacity());
    }

    public Button setButton(int index,Button element){
        validator.exclusiveBetween(0L,8L,index);
        buttons.set(index,element);
        // buttons already holds the new one, but getButton reads the view, so this is the button
        // still shown before the loop overwrites it.
        Button replaced=getButton(index);
        for (View view : views) {
            view.setElement(index+getContentCapacity(),element);
        }
        syncButton();
        return replaced;
    }

    public int getContentCapacity() {
        return contentCapacity;
    }

    public int getButtonCapacity() {
        return buttonCapacity;
    }

    /**
     * Computed from the two capacities, 9 + 45 = 54, not read from the guiCapacity field.
     */
    public int getGuiCapacity() {
        return getButtonCapacity() + getContentCapacity();
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public String getTitle() {
        return title;
    }

    public void open(Player player, int page) {
        // page is a view index; one out of range throws from the list.
        views.get(page).open(player);
    }


    /**
     * The new view's number is its list index; syncButton then blanks its next slot and gives the
     * former last page its next button back.
     */
    private void addPage() {
        View<S> view = new View<>(pluginId, title);
        view.setPage(views.size());
        views.add(view);
        syncButton();
    }

    private void removePage() {
        if (views.size() <= 1) {
            throw new RuntimeException("最少保留一页");
        }
        View view = views.remove(views.size() - 1);
        view.destroy();
        syncButton();
    }

    /**
     * Subtracts the non-null buttons from the view's count and adds one back for each end slot
     * syncButton blanked: a last page holding only the previous button gives 1 - 2 + 1 = 0, so it
     * is empty.
     */
    private boolean isEmpty(int page) {
        View view = views.get(page);
        int size = view.size() - (int) buttons.stream().filter(Objects::nonNull).count();
        if (page == 0) {
            size++;
        }
        if (page == views.size() - 1) {
            size++;
        }
        return size == 0;
    }

}

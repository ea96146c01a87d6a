/*
 * Builder-style predicate over WrapField: each setter records one optional constraint and returns
 * the same filter, and filter accepts a field only when every recorded constraint holds. Unset
 * constraints stay null and are skipped. The static and final flags are checked first, then the
 * name through NameFilter, then the declared type.
 */
package lol.clann.clannboot.util.clazz;

import java.util.Arrays;

public class FieldFilter extends NameFilter<FieldFilter> {

    private Class[] type;

    private Boolean static_;

    private Boolean final_;

    /**
     * Kept for callers that choose among several matches; filter itself never reads it.
     */
    private Integer index;

    private FieldFilter() {
    }

    public static FieldFilter build() {
        return new FieldFilter();
    }

    public Integer getIndex() {
        return index;
    }


    public FieldFilter index(int index) {
        this.index = index;
        return this;
    }

    public FieldFilter static_(boolean static_) {
        this.static_ = static_;
        return this;
    }

    public FieldFilter final_(boolean final_) {
        this.final_ = final_;
        return this;
    }

    public FieldFilter type(Class... type) {
        this.type = type;
        return this;
    }

    /**
     * Stores each wrapper's handle, so matching then works exactly as with type(Class...).
     */
    public FieldFilter type(WrapClass... type) {
        this.type = new Class[type.length];
        for (int i = 0, length = type.length; i < length; i++) {
            this.type[i] = type[i].getHandle();
        }
        return this;
    }

    public boolean filter(WrapField wf) {
        if (static_ != null && static_ != wf.isStatic()) {
            return false;
        }

        if (final_ != null && final_ != wf.isFinal()) {
            return false;
        }

        if (!super.filter(wf.getName())) {
            return false;
        }

        Class fieldType = wf.getType();

        // Types are compared with ==, so a field declared as List does not match ArrayList.class,
        // and an int field does not match Integer.class.
        if (!match(type, clazz -> fieldType == clazz)) {
            return false;
        }

        return true;
    }


    @Override
    public String toString() {
        return "FieldFilter(type=" + Arrays.deepToString(this.type) + ", static_=" + this.static_ + ", final_=" + this.final_ + ", index=" + this.getIndex() + ")";
    }
}

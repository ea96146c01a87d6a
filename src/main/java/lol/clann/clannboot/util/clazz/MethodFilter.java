/*
 * Builder-style predicate over WrapMethod: each setter records one optional constraint and returns
 * this filter. filter rejects a method as soon as one constraint fails, checking in order the
 * abstract, static and final flags, the name through NameFilter, the return type and then the
 * exact parameter list. A null field means that aspect is not constrained.
 */
package lol.clann.clannboot.util.clazz;

import java.util.Arrays;

public class MethodFilter extends NameFilter<MethodFilter> {


    /**
     * null accepts any return type and an empty array requires void; otherwise the real return
     * type must be identical to one listed class.
     */
    private Class[] returnType;

    /**
     * null accepts any parameters; otherwise the method must have the same count and identical
     * classes in the same order, so an empty array demands a method with no arguments.
     */
    private Class[] parameterType;

    private Boolean static_;

    private Boolean final_;

    private Integer index;

    private Boolean abstract_;

    private MethodFilter() {
    }

    public static MethodFilter build() {
        return new MethodFilter();
    }

    protected Integer getIndex() {
        return index;
    }

    /**
     * Stored for WrapClass.getMethod to pick among several matches; filter does not consult it.
     */
    public MethodFilter index(int index) {
        this.index = index;
        return this;
    }

    public MethodFilter abstract_(boolean abstract_) {
        this.abstract_ = abstract_;
        return this;
    }

    public MethodFilter static_(boolean static_) {
        this.static_ = static_;
        return this;
    }

    public MethodFilter final_(boolean final_) {
        this.final_ = final_;
        return this;
    }

    /**
     * Stores an empty array rather than null, which filter reads as "must return void".
     */
    public MethodFilter returnVoid() {
        returnType = new Class[0];
        return this;
    }

    public MethodFilter returnType(Class... returnType) {
        this.returnType = returnType;
        return this;
    }

    /**
     * Converts wrappers to their handles so matching works on plain Class identity.
     */
    public MethodFilter returnType(WrapClass... type) {
        this.returnType = new Class[type.length];
        for (int i = 0, length = type.length; i < length; i++) {
            this.returnType[i] = type[i].getHandle();
        }
        return this;
    }

    public MethodFilter emptyParameter() {
        this.parameterType = new Class[0];
        return this;
    }

    public MethodFilter parameterType(Class... parameterType) {
        this.parameterType = parameterType;
        return this;
    }

    /**
     * Like the Class overload, but each wrapper's handle is stored instead.
     */
    public MethodFilter parameterType(WrapClass... type) {
        this.parameterType = new Class[type.length];
        for (int i = 0, length = type.length; i < length; i++) {
            this.parameterType[i] = type[i].getHandle();
        }
        return this;
    }

    public boolean filter(WrapMethod wm) {
        if (abstract_ != null && abstract_ != wm.isAbstrct()) {
            return false;
        }
        if (static_ != null && static_ != wm.isStatic()) {
            return false;
        }

        if (final_ != null && final_ != wm.isFinal()) {
            return false;
        }
        if (!super.filter(wm.getName())) {
            return false;
        }

        if (returnType != null) {
            Class realReturnType = wm.getRealReturnType();

            // Listed classes are compared by identity. returnType(int.class, long.class) accepts a
            // method returning long, but a method returning ArrayList does not match List.class,
            // and a method returning int does not match Integer.class.
            if (returnType.length != 0) {
                int match = 0;
                for (Class aClass : returnType) {
                    if (aClass == realReturnType) {
                        match++;
                        break;
                    }
                }

                if (match == 0) {
                    return false;
                }
            }
            else {
                // an empty return type list means the method must return void
                if (realReturnType != void.class) {
                    return false;
                }
            }
        }

        if (parameterType != null) {
            // Reflection reports erased parameter types, so a List<String> parameter is matched by
            // List.class.
            Class[] params = wm.getHandle().getParameterTypes();
            if (params.length != parameterType.length) {
                return false;
            }
            for (int i = 0, length = params.length; i < length; i++) {
                if (params[i] != parameterType[i]) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public String toString() {
        return "MethodFilter(returnType=" + Arrays.deepToString(returnType) + ", parameterType=" + Arrays.deepToString(parameterType) + ", static_=" + static_ + ", final_=" + final_ + ", index=" + getIndex() + ", abstract_=" + abstract_ + ")";
    }
}

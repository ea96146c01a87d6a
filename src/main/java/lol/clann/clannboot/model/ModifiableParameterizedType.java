/*
 * A mutable ParameterizedType that starts from a raw type and is filled in through chained
 * setters. Generic type descriptions can then be built at runtime instead of read from
 * declarations.
 */
package lol.clann.clannboot.model;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nonnull;

public class ModifiableParameterizedType implements ParameterizedType {
	private Type[] actualTypeArguments;
	private Type rawType;
	private Type ownerType;
	
	public ModifiableParameterizedType(@Nonnull Type rawType) {
		this.rawType = rawType;
	}
	
	@Override
	public Type[] getActualTypeArguments() {
		// If no arguments were set, this returns an empty array, never null. An array that was set
		// is returned as it is, so later changes to that array show through.
		return actualTypeArguments == null ? new Type[0] : actualTypeArguments;
	}
	
	public ModifiableParameterizedType setActualTypeArguments(Type[] actualTypeArguments) {
		this.actualTypeArguments = actualTypeArguments;
		return this;
	}
	
	@Override
	public Type getRawType() {
		return rawType;
	}
	
	public ModifiableParameterizedType setRawType(@Nonnull Type rawType) {
		this.rawType = rawType;
		return this;
	}
	
	@Override
	public Type getOwnerType() {
		// Without an explicit owner the type is a top-level one, which has none.
		return ownerType;
	}
	
	public ModifiableParameterizedType setOwnerType(Type ownerType) {
		this.ownerType = ownerType;
		return this;
	}
}

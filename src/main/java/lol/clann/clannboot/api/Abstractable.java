/*
 * Marker interface; Jackson stores implementors' class name in a "__class__" property.
 */
package lol.clann.clannboot.api;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CLASS,
        property = "__class__")
public interface Abstractable {

}

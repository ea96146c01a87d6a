/*
 * Maps a material name to its numeric id, giving null when Bukkit's exact-name lookup finds no
 * material.
 */
package lol.clann.bukkit.pluginboot.util;

import javax.annotation.Nullable;

import lol.clann.clannboot.annotation.svc.Service;

import org.bukkit.Material;

@Service(priority = Integer.MAX_VALUE)
public class MaterialUtils {

	@Nullable
	public Integer name2Id(String name) {
		Material m = Material.getMaterial(name);
		if (m != null) return m.getId();
		return null;
	}

}

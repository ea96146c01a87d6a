/*
 * An event that carries the module whose configuration should be saved. The module is fixed when
 * the event is built.
 */
package lol.clann.clannboot.event;

import lol.clann.clannboot.module.Module;

public class SaveConfigEvent {
	
	private final Module module;
	
	public SaveConfigEvent(Module module) {
		this.module = module;
	}
	
	public Module getModule() {
		return module;
	}
	
}

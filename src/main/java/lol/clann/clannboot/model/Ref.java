/*
 * Interns values: of returns the same Ref object for every equal key, so Refs can be compared by
 * identity and used as shared map keys.
 */
package lol.clann.clannboot.model;

import java.util.HashMap;
import java.util.Map;

public class Ref<T> {
	/**
	 * Holds every Ref created so far, keyed by its value. A plain HashMap keeps each entry until
	 * remove is called.
	 */
	private static final Map<Object, Ref> refMap = new HashMap<>();
	
	
	private final T ref;
	private Ref(T ref){
		this.ref = ref;
	}

	
	public static void main(String[] args) throws InterruptedException {
		Ref a = Ref.of("a");
		System.out.println(Ref.of("a"));
		System.out.println(Ref.of("a"));
		System.gc();
		Thread.sleep(1000);
		System.out.println(Ref.of("a"));
		System.out.println(a);
	}
	
	// returns the one shared Ref for an equal key, creating it on first use
	static public <T> Ref<T> of(T key){
		Ref ref = refMap.get(key);
		if(ref == null){
			ref = new Ref(key);
			refMap.put(key, ref);
		}
		return ref;
	}
	
	public T getRef(){
		return ref;
	}
	
	public Ref<T> remove(T key){
		return refMap.remove(key);
	}
	
	@Override
	public String toString() {
		return String.valueOf(ref);
	}
}

/*
 * Models a dependency graph in which each node holds a key, a handle and links to its parents and
 * children, with every link stored on both nodes. Every new node is added to a static cache, so
 * linking to a key already seen reuses that node. ref decides whether links are keyed by the
 * interned Ref of each key or by the key itself. weak selects WeakHashMap so that entries can drop
 * once their keys are otherwise unreachable.
 */
package lol.clann.clannboot.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import lol.clann.clannboot.module.exception.DuplicateKeyException;

public class DependTree<K,V> {
	
	// every created node, keyed by the shared Ref of its key
	private static final Map<Ref, DependTree> cache = new WeakHashMap<>();
	private final boolean ref;
	private final boolean weak;
	private final V handle;
	private final K key;
	/**
	 * Only one pair of maps is created, chosen by ref. The other pair stays null, so every access
	 * goes through the ref check first.
	 */
	private Map<Ref<K>, DependTree<K,V>> refParents;
	private Map<Ref<K>, DependTree<K,V>> refChildren;
	private Map<K, DependTree<K,V>> parents;
	private Map<K, DependTree<K,V>> children;
	
	public DependTree(K key,V handle, boolean weak, boolean ref) {
		this.key = key;
		this.handle = handle;
		this.ref = ref;
		this.weak = weak;
		if(ref){
			refParents = weak ? new WeakHashMap<>() : new HashMap<>();
			refChildren = weak ? new WeakHashMap<>() : new HashMap<>();
		}else{
			parents = weak ? new WeakHashMap<>() : new HashMap<>();
			children = weak ? new WeakHashMap<>() : new HashMap<>();
		}
		cache.put(Ref.of(key), this);
	}
	
	static public <K,V> DependTree<K,V> getFromCache(Object k){
		return cache.get(k);
	}
	
	public boolean isChildrenEmpty(){
		return ref ? refChildren.isEmpty() : children.isEmpty();
	}
	
	public boolean isParentEmpty(){
		return ref ? refParents.isEmpty() : parents.isEmpty();
	}
	
	public Set<DependTree<K,V>> getLeafChildren(){
		Set<DependTree<K,V>> set = new HashSet<>();
		// A node with no children returns an empty set; containsSelf=false also keeps the starting
		// node out of the result.
		if(isChildrenEmpty()){
			return set;
		}
		getLeafChildren(set, false);
		return set;
	}
	
	/**
	 * With links A to B to C and A to D, calling this on A returns {C, D}. B recurses further,
	 * while C and D have no children and add themselves.
	 */
	private void getLeafChildren(Set<DependTree<K,V>> set, boolean containsSelf){
		if(isChildrenEmpty()){
			if (containsSelf) {
				set.add(this);
			}
		}else {
			for(DependTree<K,V> child : getChildren()){
				child.getLeafChildren(set, true);
			}
		}
		
	}
	
	public Set<DependTree<K,V>> getLeafParent(){
		Set<DependTree<K,V>> set = new HashSet<>();
		if(isParentEmpty()){
			return set;
		}
		getLeafParent(set, false);
		return set;
	}
	
	private void getLeafParent(Set<DependTree<K,V>> set, boolean containsSelf){
		if(isParentEmpty()){
			if (containsSelf) {
				set.add(this);
			}
		}else {
			for(DependTree<K,V> parent : getParents()){
				parent.getLeafParent(set, true);
			}
		}
		
	}
	
	public void addParent(K k, V v){
		if(ref){
			DependTree<K,V> add = addRef(refParents, k, v);
			// The new parent records this node as its child, so the link can be seen from both
			// sides.
			add.refChildren.put(Ref.of(key),  this);
		}else{
			DependTree<K,V> add = add(parents, k, v);
			add.children.put(key, this);
		}
	}
	
	/**
	 * Removes the link on both sides. It returns the node taken from the parent's side, which is
	 * this node when the link existed, and null otherwise.
	 */
	public DependTree<K,V> removeParent(String id){
		if(ref){
			DependTree<K,V> parent = refParents.remove(Ref.of(id));
			if(parent != null){
				return parent.refChildren.remove(Ref.of(key));
			}
		}else{
			DependTree<K,V> parent = parents.remove(id);
			if(parent != null){
				return parent.children.remove(key);
			}
		}
		return null;
	}
	
	public DependTree<K,V> removeChild(String id){
		if(ref){
			DependTree<K,V> child = refChildren.remove(Ref.of(id));
			if(child != null){
				return child.refParents.remove(Ref.of(key));
			}
		}else{
			DependTree<K,V> child = children.remove(id);
			if(child != null){
				return child.parents.remove(key);
			}
		}
		return null;
	}
	
	public void addChildren(K k, V v){
		if(ref){
			addRef(refChildren, k, v).refParents.put(Ref.of(key), this);
		}else{
			add(children, k, v).parents.put(key, this);
		}
	}
	
	private DependTree<K,V> addRef(Map<Ref<K>, DependTree<K,V>> links, K k, V v){
		Ref refKey = Ref.of(k);
		DependTree<K,V> exist = links.get(refKey);
		if(exist != null){
			throw new DuplicateKeyException("依赖重复:"+k);
		}
		// If a node for k already exists, that node is linked and the given v is ignored; the node
		// keeps its original handle.
		DependTree<K,V> add = getFromCache(Ref.of(k));
		if(add == null){
			add = new DependTree<>(k, v, weak, ref);
		}
		links.put(refKey, add);
		return add;
	}
	
	private DependTree<K,V> add(Map<K, DependTree<K,V>> links, K k, V v){
		DependTree<K,V> exist = links.get(k);
		if(exist != null){
			throw new DuplicateKeyException("依赖重复:"+k);
		}
		DependTree<K,V> add = getFromCache(Ref.of(k));
		if(add == null){
			add = new DependTree<>(k, v, weak, ref);
		}
		links.put(k, add);
		return add;
	}
	
	public Collection<DependTree<K,V>> getParents(){
		return ref ? refParents.values() : parents.values();
	}
	
	public Collection<DependTree<K,V>> getChildren(){
		return ref ? refChildren.values() : children.values();
	}
	
	public V getHandle() {
		return handle;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		DependTree<?, ?> that = (DependTree<?, ?>) o;
		return Objects.equals(key, that.key);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(key);
	}
}

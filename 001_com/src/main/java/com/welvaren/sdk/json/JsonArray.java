/*
 * Provides a JSON array value that wraps an ArrayList and exposes it through typed JsonValue item
 * methods and through the raw java.util.List interface. The List methods add, get, set and
 * remove(int) route through insertItem, appendItem, getItem, setItem and removeItemAt, which cast
 * to JsonValue. The other List methods pass straight to the inner list.
 */
package com.welvaren.sdk.json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class JsonArray extends JsonValue implements List {
	/**
	 * Holds the elements in order; every List call reads or changes this list.
	 */
	private ArrayList items;
		
	public JsonArray() {
		setType(JsonType.ARRAY);
		items = new ArrayList();
	}
		
	public void insertItem(int idx, JsonValue value) {
		items.add(idx, value);
	}
		
	public boolean appendItem(JsonValue value) {
		return items.add(value);
	}

   @Override
   public boolean addAll(Collection c) {
      return items.addAll(c);
   }

   @Override
   public boolean addAll(int index, Collection c) {
      return items.addAll(index, c);
   }

   @Override
   public boolean isEmpty() {
      return items.isEmpty();
   }

   @Override
   public int lastIndexOf(Object o) {
      return items.lastIndexOf(o);
   }

   @Override
   public ListIterator listIterator() {
      return items.listIterator();
   }

   @Override
   public ListIterator listIterator(int index) {
      return items.listIterator(index);
   }

   public JsonValue removeItemAt(int idx) {
		// An index outside 0 to size-1 throws IndexOutOfBoundsException from ArrayList.
		return (JsonValue) items.remove(idx);
	}
	
   @Override
   public boolean remove(Object o) {
      return items.remove(o);
   }

   @Override
   public boolean removeAll(Collection c) {
      return items.removeAll(c);
   }

   @Override
   public boolean retainAll(Collection c) {
      return items.retainAll(c);
   }

   public JsonValue setItem(int idx, JsonValue item) {
		return (JsonValue) items.set(idx, item);
	}
		
	@Override
   public List subList(int fromIndex, int toIndex) {
      return items.subList(fromIndex, toIndex);
   }

   @Override
   public Object[] toArray() {
      return items.toArray();
   }

   @Override
   public Object[] toArray(Object[] a) {
      return items.toArray(a);
   }

   @Override
   public void clear() {
      items.clear();
   }

   @Override
   public Object clone() {
      return items.clone();
   }

   @Override
   public boolean contains(Object o) {
      return items.contains(o);
   }

   @Override
   public boolean containsAll(Collection c) {
      return items.containsAll(c);
   }

   @Override
   public boolean equals(Object o) {
      return items.equals(o);
   }

   public JsonValue getItem(int idx) {
		return (JsonValue) items.get(idx);
	}
		
   @Override
   public int indexOf(Object o) {
      return items.indexOf(o);
   }

   @Override
   public Iterator iterator() {
      return items.iterator();
   }

   @Override
   public int size() {
      return items.size();
   }

   @Override
   public void add(int index, Object object) {
      // The cast means adding an element that is not a JsonValue throws ClassCastException, and
      // nothing is inserted.
      insertItem(index, (JsonValue)object);
   }

   @Override
   public boolean add(Object object) {
      return appendItem((JsonValue)object);
   }

   @Override
   public Object get(int index) {
      // The cast in getItem throws ClassCastException if a non-JsonValue element got in through
      // addAll.
      return getItem(index);
   }

   @Override
   public Object remove(int index) {
      return removeItemAt(index);
   }

   @Override
   public Object set(int index, Object object) {
      return setItem(index, (JsonValue)object);
   }
}

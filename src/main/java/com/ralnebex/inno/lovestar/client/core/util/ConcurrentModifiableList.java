/*
 * Collection backed by a list, whose iterators keep working when elements are removed during
 * iteration, as when a listener removes itself while Observable fires. Each live iterator is
 * tracked. Removing index i lowers the cursor of every tracked iterator positioned past i, so no
 * element is skipped. Additions append at the end, and hasNext rereads size, so an element added
 * mid-iteration is still visited.
 */
package com.ralnebex.inno.lovestar.client.core.util;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.WeakHashMap;

public class ConcurrentModifiableList<E> extends AbstractCollection<E> {

	/**
	 * This is a weak set, so an iterator the caller abandons before reaching the end can be
	 * garbage-collected instead of being updated forever.
	 */
	private final Collection<ConcurrentModifiableList<E>.Itr> iterators;
	private final List<E> elements;
	
	
	/*
	 * Constructors
	 */
	
	public ConcurrentModifiableList() {
		this.elements = new ArrayList<E>();
		this.iterators = Collections.newSetFromMap(new WeakHashMap<ConcurrentModifiableList<E>.Itr, Boolean>());
	}
	
	
	/*
	 * Override Methods
	 */
	
	@Override
	public boolean add(E element) {
		elements.add(element);
		return true;
	}

	public E get(int index) {
		return elements.get(index);
	}
	
	@Override
	public Iterator<E> iterator() {
		Itr iterator = new Itr();
		// An iterator stays tracked until its hasNext returns false or it is no longer referenced.
		iterators.add(iterator);
		return iterator;
	}

	public void remove(int index) {
		elements.remove(index);
		// Example: an iterator that has returned indexes 0 to 2 has cursor 3. Removing index 1
		// lowers it to 2, so the element formerly at 3, now at 2, comes next.
		updateIterators(index);
	}
	
	@Override
	public boolean remove(Object obj) {
		int index = elements.indexOf(obj);
		if (index != -1) {
			remove(index);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int size() {
		return elements.size();
	}
	
	
	/*
	 * Inner Methods
	 */
	
	private void updateIterators(int index) {
		for (ConcurrentModifiableList<E>.Itr iterator : iterators) {
			// A cursor equal to the removed index stays put, because the next element has just
			// shifted into that slot.
			if (iterator.getCursor() > index) {
				iterator.decrementCursor();
			}
		}
	}
	
	
	/*
	 * Itr
	 */
	
	private class Itr implements Iterator<E> {
		
		private int cursor = 0;
		private int lastRet = -1;
		
		public void decrementCursor() { 
			if (cursor > 0) { 
				cursor--;
			}
		}
		
		public int getCursor() { 
			return cursor; 
		}
		
		@Override
		public boolean hasNext() {
	        // Reaching the end unregisters this iterator, so later removals no longer move its
	        // cursor.
	        boolean result = (cursor != size());
	        if (!result) { 
	        	iterators.remove(this);
	        }
	        return result;
		}
		
		@Override
		public E next() {
			try {
				// get throws IndexOutOfBoundsException past the end. That is turned into the
				// NoSuchElementException the Iterator contract requires.
				E next = get(cursor);
				lastRet = cursor++;
				return next;
			} catch (IndexOutOfBoundsException e) {
				throw new NoSuchElementException();
			}
		}
		
		@Override
		public void remove() {
			if (lastRet == -1) {
				throw new IllegalStateException();
			}
			try {
				ConcurrentModifiableList.this.remove(lastRet);
				// Example: after next returns index 4, cursor is 5. A tracked iterator is lowered
				// to 4 by updateIterators, so this test is false. One already unregistered by
				// hasNext still has 5 and is lowered here instead.
				if (lastRet < cursor) {
					cursor--;
				}
				// Resetting lastRet makes a second remove without an intervening next throw
				// IllegalStateException.
				lastRet = -1;
			} catch (IndexOutOfBoundsException e) {
				throw new IllegalStateException();
			}
		}
		
	}
	
}

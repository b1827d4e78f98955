/*
 * Runs a task when the accumulated condition bits equal doneMask exactly. Bits are set with mask
 * and cleared with unmask.
 */
package com.ralnebex.inno.lovestar.client.core.util;

import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe;

@NotThreadSafe
public class ConditionalTask {

	private final int doneMask;
	private final Task task;
	
	private int currentMask;
	
	
	/*
	 * Constructors
	 */
	
	public ConditionalTask(Task task, int doneMask) {
		this.task = task;
		this.doneMask = doneMask;
	}
	
	
	/*
	 * Go
	 */
	
	public void mask(int value) {
		currentMask = currentMask | value;
		// Example: with doneMask 3, mask(1) then mask(2) runs the task. Another mask call while
		// both bits stay set runs it again, and any bit outside doneMask prevents it.
		if (currentMask == doneMask) {
			task.execute();
		}
	}
	
	public void unmask(int value) {
		// Clears the given bits.
		currentMask = currentMask & ~value;
	}
	
}

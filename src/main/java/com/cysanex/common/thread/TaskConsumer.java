/*
 * Callback contract for handing one item of type T to a processor.
 */
package com.cysanex.common.thread;

public interface TaskConsumer<T> {
	/*
	 * Callback that processes the given item.
	 */
	public void process(T anyTask);
}

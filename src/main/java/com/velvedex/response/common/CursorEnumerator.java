package com.velvedex.response.common;

import com.velvedex.response.client.ORBClient;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Client-side enumeration over a server cursor: the objects are fetched from
 * the server a batch at a time. The server closes the cursor once it has
 * handed out the last batch.
 */
public class CursorEnumerator implements Enumeration {
	private int cursorId;
	private Object[] batch;
	private int index;
	private boolean done;

	public CursorEnumerator(int cursorId) {
		this.cursorId = cursorId;
	}

	public boolean hasMoreElements() {
		// Loops because a batch may be empty. A null batch marks the end, and after that the
		// server is not asked again.
		while (!done && (batch == null || index >= batch.length)) {
			try {
				batch = ORBClient.getNextBatchFromCursor(cursorId);
			} catch (Exception e) {
				throw new RespError(e);
			}
			index = 0;
			done = batch == null;
		}
		return !done;
	}

	public Object nextElement() {
		if (!hasMoreElements())
			throw new NoSuchElementException("Cursor " + cursorId + " has no more elements");
		// hasMoreElements has left a batch loaded with index inside it.
		return batch[index++];
	}
}

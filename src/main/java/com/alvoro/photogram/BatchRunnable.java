/*
 * Runs one BatchProcessor job on the thread that startBatch creates. It calls
 * BatchProcessor.processFile and reports the boolean result to the owner's listener.
 */
package com.alvoro.photogram;

class BatchRunnable implements Runnable {
	final BatchProcessor owner;
	private String sourcePath;
	private int filterId;
	private int groupId;
	private int frameId;
	private int inputPosition;

	public BatchRunnable(BatchProcessor batchProcessor, String pathSource,
			int groupPosition, int inputPosition2, int filterId2, int framePosition) {
		owner = batchProcessor;
		sourcePath = pathSource;
		groupId = groupPosition;
		inputPosition = inputPosition2;
		filterId = filterId2;		
		frameId = framePosition;
	}

	/**
	 * The listener is read from the owner when the job finishes, so a setListener call made
	 * mid-run still applies; with no listener the result is dropped.
	 */
	private void notifyListener(boolean v ){
		if (owner.listener != null)
			owner.listener.onBatchFinished(v);
	}

	@Override
	public void run() {
		boolean retVal = BatchProcessor.processFile(owner.context, groupId, inputPosition, sourcePath, filterId, frameId);

		notifyListener(retVal);
	}

}

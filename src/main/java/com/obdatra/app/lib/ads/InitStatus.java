/*
 * Holds an initialization result: whether it completed, whether it ran in the main process, and an
 * untyped status object. The constructor sets all three public fields.
 */
package com.obdatra.app.lib.ads;

public class InitStatus
{
	public boolean completed = false;

	public boolean mainProcess = false;

	public Object statusObject = null;

	public InitStatus(boolean completed, boolean mainProcess, Object statusObject)
	{
		this.completed = completed;
		this.mainProcess = mainProcess;
		this.statusObject = statusObject;
	}

	public Object getStatusObject()
	{
		return statusObject;
	}

	public boolean isCompleted() {
		return completed;
	}

	public boolean isMainProcess() {
		return mainProcess;
	}
}

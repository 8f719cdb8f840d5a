/*
 * Callbacks for download progress, an error message id, and completion.
 */
package net.p4p.absru;

public interface IExerciseModel {
	public void exerciseDownloadedSuccessfully(String exerciseNameLocal);
	public void exerciseDownloadedWithError(String exerciseNameLocal);
	public void setErrorMessage(int code);
	public void showProgress();
}

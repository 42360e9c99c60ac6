/*
 * Runnable that writes a translated completion message to the shared status label, choosing the
 * refresh variant only for the "copyCmd" command.
 */
package ui;

final class CompletionStatusTask implements Runnable {
	private String command;

	CompletionStatusTask(MainUI owner, String command) {
		this.command = command;
	}

	public final void run() {
		// The label may already be disposed when this task runs, so nothing is written in that
		// case.
		if (!MainUI.statusLabel.isDisposed()) {
			if (!this.command.equals("copyCmd")) {
				MainUI.statusLabel.setText(MainUI.innergetTranslate("completed"));
			} else {
				MainUI.statusLabel.setText(MainUI.innergetTranslate("completedAndRefresh"));
			}
		}
	}
}

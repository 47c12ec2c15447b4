package ca.ralvivio.dsq.signaturexml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.ToIntFunction;

import javafx.concurrent.Task;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A modal "working" dialog over its owner window while a function runs on a background thread.
 * The dialog closes when the function ends, even when it throws; then the end listeners get the
 * function's result (null when it threw).
 */
public class WorkIndicatorDialog<P> {

	private static final Logger logger = LoggerFactory.getLogger(WorkIndicatorDialog.class);

	private final Stage dialog = new Stage(StageStyle.UNDECORATED);
	private final List<Consumer<Integer>> endListeners = new ArrayList<Consumer<Integer>>();

	public WorkIndicatorDialog(Window owner, String label) {
		dialog.initOwner(owner);
		dialog.initModality(Modality.WINDOW_MODAL);
		VBox box = new VBox(10, new ProgressIndicator(), new Label(label));
		box.setAlignment(Pos.CENTER);
		box.setPadding(new Insets(10));
		dialog.setScene(new Scene(box));
	}

	public void addTaskEndNotification(Consumer<Integer> listener) {
		endListeners.add(listener);
	}

	/** Called on the FX thread: shows the dialog and runs fn(param) on a background thread. */
	public void exec(P param, ToIntFunction<P> fn) {
		Task<Integer> task = new Task<Integer>() {
			@Override
			protected Integer call() {
				return fn.applyAsInt(param);
			}
		};
		task.setOnSucceeded(e -> end(task.getValue()));
		task.setOnFailed(e -> {
			logger.error("WorkIndicatorDialog", task.getException());
			end(null);
		});
		dialog.show();
		Thread thread = new Thread(task, "work-indicator");
		thread.setDaemon(true);
		thread.start();
	}

	private void end(Integer result) {
		dialog.close();
		for (Consumer<Integer> listener : endListeners) {
			listener.accept(result);
		}
	}
}

/*
 * Prints MainActivity's title, the action bar state, the option menu entries and the tree of
 * visible widgets to standard output. main runs the class through JUnitCore, which honours
 * @RunWith, so show() runs inside Robolectric's Android environment. Any failure traces are
 * printed, and the exit code is 0 only when the run succeeds.
 */
package de.pririvio.tec.android.mgt;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: launches MainActivity under Robolectric and prints what its screen shows.
 * Not a test; the test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMainScreen {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(ShowMainScreen.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void show() {
		// The lifecycle steps run one by one up to visible, so the decor view is attached before
		// it is printed.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
		System.out.println("Title: " + activity.getTitle());
		// The PopupMenu only supplies an empty Menu, which onCreateOptionsMenu then fills.
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreateOptionsMenu(menu);
		System.out.println("Action bar: " + (activity.getActionBar().isShowing() ? "shown" : "hidden"));
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("Menu: " + menu.getItem(i).getTitle());
		}
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Walks the views depth first. A view that is not VISIBLE is skipped together with its whole
	 * subtree. Text views show their text in quotes, or their hint when the text is empty and a
	 * hint exists. Images are printed only when they have a content description. A Spinner's
	 * children are not visited, because its selected item is printed instead.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String state = view.isEnabled() ? "enabled" : "disabled";
		if (view instanceof CompoundButton) {
			state += ((CompoundButton) view).isChecked() ? ", checked" : ", unchecked";
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			String text = tv.getText().length() > 0 || tv.getHint() == null ? "\"" + tv.getText() + "\"" : "(hint: " + tv.getHint() + ")";
			System.out.println(view.getClass().getSimpleName() + " " + text + " [" + state + "]");
		} else if (view instanceof Spinner) {
			System.out.println("Spinner \"" + ((Spinner) view).getSelectedItem() + "\" [" + state + "]");
		} else if (view instanceof ImageView && view.getContentDescription() != null) {
			System.out.println(view.getClass().getSimpleName() + " " + view.getContentDescription() + " [" + state + "]");
		}
		if (view instanceof ViewGroup && !(view instanceof Spinner)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}

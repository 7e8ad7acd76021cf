package com.garlavia.iceskiing;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/*
 * Starts the app as Android's launcher would, then makes the game's CPP_* calls named in -Dcalls
 * (e.g. -Dcalls=startBanner,resetBannerPosition:5,showMore,buyItem:65537) and prints the screen after
 * each. Run it with: mvn test -Dtest=Launch -Dcalls=...
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		show("launched", activity);
		for (String call : System.getProperty("calls", "").split(",")) {
			if (call.isEmpty())
				continue;
			String[] nameAndArg = call.split(":");
			if (nameAndArg.length > 1)
				MainActivity.class.getMethod("CPP_" + nameAndArg[0], int.class).invoke(null, Integer.parseInt(nameAndArg[1]));
			else
				MainActivity.class.getMethod("CPP_" + call).invoke(null);
			shadowOf(Looper.getMainLooper()).idle();
			show(call, activity);
		}
	}

	private static void show(String after, MainActivity activity) {
		System.out.println("== screen after " + after + ":");
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View view = content.getChildAt(i);
			int gravity = ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
			System.out.println("  view " + view.getClass().getSimpleName()
					+ (view.getVisibility() == View.VISIBLE ? " VISIBLE" : view.getVisibility() == View.INVISIBLE ? " INVISIBLE" : " GONE")
					+ (gravity == -1 ? "" : " at " + describe(gravity)));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("  dialog \"" + shadowOf(dialog).getTitle().toString().trim() + "\" with buttons "
					+ dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText() + ", "
					+ dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		Intent started;
		while ((started = shadowOf(activity).getNextStartedActivity()) != null)
			System.out.println("  started " + started.getComponent().getShortClassName() + " url=" + started.getStringExtra("url"));
	}

	private static String describe(int gravity) {
		String vertical = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? "bottom" : "top";
		int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		return vertical + (horizontal == Gravity.LEFT ? " left" : horizontal == Gravity.RIGHT ? " right" : " centre");
	}
}

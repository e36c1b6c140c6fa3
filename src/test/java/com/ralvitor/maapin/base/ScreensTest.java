package com.ralvitor.maapin.base;

import static com.ralvitor.maapin.base.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvitor.application.MPApplication;
import com.ralvitor.db.Store;
import com.ralvitor.maapin.IntentExtras;
import com.ralvitor.maapin.R;
import com.ralvitor.maapin.personal.PersonalMainAct;
import com.ralvitor.maapin.settings.account.LoginAct;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** The app has no list screen of its own. */
	public static class ListScreen extends BaseExListActivity {
	}

	@Test
	public void aboutShowsVersionCompanyAndThemedTopBar() {
		About about = Robolectric.setupActivity(About.class);
		assertEquals("2.6.4.1", ((TextView) about.findViewById(R.id.version)).getText().toString());
		assertEquals("Ralvitor", ((TextView) about.findViewById(R.id.company)).getText().toString());
		assertEquals(about.getColor(R.color.top_bar), ((ColorDrawable) about.findViewById(R.id.top_bar).getBackground()).getColor());
		assertEquals(View.VISIBLE, about.findViewById(R.id.top_overlay).getVisibility());
	}

	private static String imageUrl(int width, int height) throws Exception {
		File file = File.createTempFile("image", ".png");
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.toURI().toString();
	}

	private static int shownWidth(ImageView image) {
		return image.getDrawable() == null ? 0 : ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void imageViewerShowsTheUrlAtScreenSizeReloadsOnNewIntentAndClosesOnTap() throws Exception {
		ActivityController<ImageActivity> controller = Robolectric.buildActivity(ImageActivity.class,
				new Intent().putExtra(IntentExtras.EXTRA_URL, imageUrl(4, 3))).setup();
		ImageView image = controller.get().findViewById(R.id.image);
		waitUntil(() -> shownWidth(image) == 4);
		assertEquals(4, shownWidth(image));
		DisplayMetrics metrics = controller.get().getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels, image.getLayoutParams().width);
		assertEquals(metrics.heightPixels, image.getLayoutParams().height);

		controller.newIntent(new Intent().putExtra(IntentExtras.EXTRA_URL, imageUrl(7, 2)));
		waitUntil(() -> shownWidth(image) == 7);
		assertEquals(7, shownWidth(image));

		image.performClick();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void closeBroadcastSavesTheLoginAndClosesEveryScreen() throws Exception {
		MPApplication app = (MPApplication) RuntimeEnvironment.getApplication();
		Activity[] screens = { Robolectric.setupActivity(PersonalMainAct.class),
				Robolectric.setupActivity(ListScreen.class), Robolectric.setupActivity(BaseMapAct.class) };
		app.userId = "42";
		app.getSynList().add("places");

		app.sendBroadcast(new Intent("com.eoutch.maapin.kill_progresstgdsh"));
		shadowOf(Looper.getMainLooper()).idle();
		for (Activity screen : screens)
			assertTrue(screen.isFinishing());

		app.userId = "0";
		app.getSynList().clear();
		Store.login(app);
		assertEquals("42", app.userId);
		assertEquals(Arrays.asList("places"), app.getSynList());
	}

	private static String nextScreen() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeItemHandlerAndProgressDialogOfTheBaseScreens() {
		Activity[] screens = { Robolectric.setupActivity(PersonalMainAct.class),
				Robolectric.setupActivity(ListScreen.class), Robolectric.setupActivity(BaseMapAct.class) };
		for (Activity screen : screens) {
			RoboMenu menu = new RoboMenu(screen);
			screen.onCreateOptionsMenu(menu);
			assertTrue(screen.onOptionsItemSelected(menu.getItem(0)));
			assertEquals(PersonalMainAct.class.getName(), nextScreen());
		}

		BaseActivity screen = (BaseActivity) screens[0];
		screen.baseHandler.sendEmptyMessage(BaseActivity.MSG_LOGIN_PAGE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginAct.class.getName(), nextScreen());
		screen.baseHandler.sendEmptyMessage(BaseActivity.MSG_MAIN_PAGE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MapinGroundAct.class.getName(), nextScreen());

		screen.showPsDialog("Loading");
		screen.mProgressDialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.mProgressCanceled);
		screen.showPsDialog("Loading");
		assertFalse(screen.mProgressCanceled);
	}
}

/*
 * Runs the app under Robolectric, clicks each button of the bottom bar in turn and saves a PNG of
 * the whole screen for each tab under target/screens. A MediaServer on stubs/media is started
 * first, so anything the tabs fetch is served from that folder. NATIVE graphics mode gives real
 * drawing, so the bitmaps hold real pixels. The server is stopped in finally, which clears the
 * proxy properties even when a step fails.
 */
package net.p4p.absru;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: runs the app under Robolectric as a phone would, with the media-server
 * stand-in serving stubs/media, switches through the four tabs and writes a PNG of each under
 * target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MediaServer server = new MediaServer(new File("stubs/media"));
		server.start();
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			File dir = new File("target/screens");
			dir.mkdirs();
			ViewGroup bar = (ViewGroup) main.findViewById(R.id.bottomMenu);
			for (int i = 0; i < bar.getChildCount(); i++) {
				bar.getChildAt(i).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				// The main window's decor view holds both the bar and the tab that is shown, so
				// each image has both.
				View root = main.getWindow().getDecorView();
				// Measuring and laying out at exactly 480 by 800 makes the view tree match the
				// bitmap before it is drawn.
				root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
				root.layout(0, 0, 480, 800);
				Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(bitmap));
				// Numbering starts at 1, so the first button's screen is saved as tab1.png.
				File png = new File(dir, "tab" + (i + 1) + ".png");
				FileOutputStream out = new FileOutputStream(png);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				System.out.println("tab " + (i + 1) + ": " + png.getPath());
			}
		} finally {
			server.stop();
		}
	}
}

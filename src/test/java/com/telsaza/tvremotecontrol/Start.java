package com.telsaza.tvremotecontrol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.ActionBar;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import standin.SamsungTv;

/**
 * Starts the app as its host does: SplashScreen, then HomeTelec past the splash's 10 s, on a phone
 * whose Wi-Fi address is 127.0.0.2 with the stand-in TV at 127.0.0.5. Prints the action bar and
 * saves the window as target/home.png. Run: mvn -B test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {
	@Test
	public void start() throws Exception {
		SamsungTv tv = new SamsungTv("127.0.0.5");
		tv.start();
		setWifi("127.0.0.2");
		startApp();
		ActionBar bar = home.getSupportActionBar();
		System.out.println("Title: " + bar.getTitle() + "\nSubtitle: " + bar.getSubtitle());

		View decor = home.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window saved to target/home.png");
		tv.close();
	}
}

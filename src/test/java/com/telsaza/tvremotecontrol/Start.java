package com.telsaza.tvremotecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.dalvaren.manager.TeleCommandeManager;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.SamsungTv;

/**
 * Starts the app as its host does: SplashScreen, then HomeTelec past the splash's 10 s, on a phone
 * whose Wi-Fi address is 127.0.0.2 with the stand-in TV at 127.0.0.5. Prints the action bar and
 * saves the window as target/home.png. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		SamsungTv tv = new SamsungTv("127.0.0.5");
		tv.start();
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.2"));
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(wifi);

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Intent next = shadowOf(splash).getNextStartedActivity();
		HomeTelec home = Robolectric.buildActivity(HomeTelec.class, next).setup().get();
		for (int i = 0; i < 50 && (TeleCommandeManager.getInstance(home).isScanning() || i == 0); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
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

package com.dalmevik.iconpack10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconPackTest {
	private static final String PACKAGE = "com.dalmevik.iconpack10";

	private final PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();

	@Test
	public void launchersFindThePackByEachThemeAction() throws Exception {
		Resources resources = packageManager.getResourcesForApplication(PACKAGE);
		String appName = resources.getString(resources.getIdentifier("app_name", "string", PACKAGE));
		for (String action : new String[] {"org.adw.launcher.THEMES", "org.adw.ActivityStarter.THEMES", "com.novalauncher.THEME"}) {
			List<ResolveInfo> found = packageManager.queryIntentActivities(new Intent(action), 0);
			assertFalse(action, found.isEmpty());
			assertEquals(action, PACKAGE, found.get(0).activityInfo.packageName);
			assertEquals(action, appName, found.get(0).loadLabel(packageManager).toString());
		}
	}
}

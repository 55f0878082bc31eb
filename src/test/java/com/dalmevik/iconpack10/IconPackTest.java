/*
 * Checks under Robolectric that the built pack can be found and read the way LauncherExample reads
 * it as a launcher would. Each theme action must resolve to this package under its app_name label,
 * appfilter entries must map to drawables that exist, and every name in the generated R classes
 * must resolve in the package's resources. All tests share one PackageManager from the Robolectric
 * application and go through LauncherExample's helpers, so changing how those read the pack
 * changes what is tested here.
 */
package com.dalmevik.iconpack10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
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
		for (String action : LauncherExample.THEME_ACTIONS) {
			List<ResolveInfo> found = packageManager.queryIntentActivities(new Intent(action), 0);
			assertFalse(action, found.isEmpty());
			// Only the first match is checked, so the pack must be the first activity resolved for
			// each action; another package answering first would fail here.
			assertEquals(action, PACKAGE, found.get(0).activityInfo.packageName);
			assertEquals(action, appName, found.get(0).loadLabel(packageManager).toString());
		}
	}

	@Test
	public void appfilterMapsListedComponentsOnly() throws Exception {
		Map<String, String> appfilter = LauncherExample.readAppfilter(packageManager, PACKAGE);
		assertEquals("bb10_whatsapp", appfilter.get("ComponentInfo{com.whatsapp/com.whatsapp.Main}"));
		assertEquals("bb10_youtube_1", appfilter.get("ComponentInfo{com.google.android.youtube/com.google.android.youtube.app.honeycomb.Shell$HomeActivity}"));
		// A component the appfilter does not list must map to null, not to some default drawable.
		assertNull(appfilter.get("ComponentInfo{org.example.notes/org.example.notes.Main}"));
		for (String drawable : appfilter.values()) {
			// getField throws NoSuchFieldException when a mapped drawable name has no R field,
			// which fails the test; the returned Field is not used.
			R.drawable.class.getField(drawable);
		}
	}

	@Test
	public void everyNameInRResolvesInTheBuiltPack() throws Exception {
		Resources resources = packageManager.getResourcesForApplication(PACKAGE);
		for (Class<?> type : new Class<?>[] {R.string.class, R.xml.class, R.drawable.class}) {
			for (Field field : type.getFields()) {
				// getIdentifier returns 0 for an unknown name; the resource type is the nested
				// class's simple name, so R.xml gives "xml" and R.drawable gives "drawable".
				assertNotEquals(field.getName(), 0, resources.getIdentifier(field.getName(), type.getSimpleName(), PACKAGE));
			}
		}
		for (Field field : R.drawable.class.getFields()) {
			// loadIcon returns null only when the identifier lookup gives 0, so this also makes
			// every drawable actually load; one that cannot be loaded throws and fails the test.
			assertNotNull(field.getName(), LauncherExample.loadIcon(packageManager, PACKAGE, field.getName()));
		}
	}
}

/*
 * Plays the launcher's side against installed icon packs: run collects every package answering any
 * theme action, then for each pack reads its appfilter and looks up the components named in the
 * components system property, printing the drawable name or a no-icon line. readAppfilter and
 * loadIcon are static so IconPackTest can reuse them, and each fetches the pack's Resources afresh
 * from the PackageManager passed in. run only prints to standard out and asserts nothing.
 */
package com.dalmevik.iconpack10;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stands in for a launcher, the host program that loads an icon pack and is not to be had here:
 * it plays the launcher's part under Robolectric and no more.
 * Run: mvn -B test -Dtest=LauncherExample -Dcomponents='ComponentInfo{pkg/pkg.Activity},...'
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherExample {
	/**
	 * Actions a launcher queries to find icon packs; IconPackTest requires this pack to answer
	 * each one.
	 */
	static final String[] THEME_ACTIONS = {"org.adw.launcher.THEMES", "org.adw.ActivityStarter.THEMES", "com.novalauncher.THEME"};

	/** The pack's appfilter: each component mapped to its drawable's name. */
	static Map<String, String> readAppfilter(PackageManager packageManager, String pack) throws Exception {
		Resources resources = packageManager.getResourcesForApplication(pack);
		Map<String, String> appfilter = new LinkedHashMap<>();
		// Needs an xml resource named appfilter; without one getIdentifier returns 0 and getXml
		// throws Resources.NotFoundException.
		XmlResourceParser parser = resources.getXml(resources.getIdentifier("appfilter", "xml", pack));
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			// Only item start tags count. An item lacking an attribute stores null in its place,
			// and a repeated component keeps its last drawable because put overwrites, though
			// LinkedHashMap keeps its first-seen position.
			if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
				appfilter.put(parser.getAttributeValue(null, "component"), parser.getAttributeValue(null, "drawable"));
			}
		}
		parser.close();
		return appfilter;
	}

	/** The pack's drawable of that name, or null where it has none. */
	static Drawable loadIcon(PackageManager packageManager, String pack, String name) throws Exception {
		Resources resources = packageManager.getResourcesForApplication(pack);
		int id = resources.getIdentifier(name, "drawable", pack);
		// An id of 0 means the pack has no drawable of that name, so null is returned instead of
		// letting getDrawable throw; the null theme loads the drawable unthemed.
		return id == 0 ? null : resources.getDrawable(id, null);
	}

	@Test
	public void run() throws Exception {
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		Map<String, ResolveInfo> packs = new LinkedHashMap<>();
		for (String action : THEME_ACTIONS) {
			for (ResolveInfo found : packageManager.queryIntentActivities(new Intent(action), 0)) {
				// A package answering several actions is kept once, with the ResolveInfo from the
				// first action in THEME_ACTIONS order, so each pack is reported a single time.
				packs.putIfAbsent(found.activityInfo.packageName, found);
			}
		}
		for (ResolveInfo found : packs.values()) {
			String pack = found.activityInfo.packageName;
			System.out.println("Icon pack: " + found.loadLabel(packageManager) + " (" + pack + ")");
			Map<String, String> appfilter = readAppfilter(packageManager, pack);
			// Components are split on commas without trimming, so a space after a comma becomes
			// part of the key. With the property unset the split yields one empty string, which
			// the check below skips, as it does for the empty entry between doubled commas.
			for (String component : System.getProperty("components", "").split(",")) {
				if (component.isEmpty()) {
					continue;
				}
				String name = appfilter.get(component);
				// A component prints its drawable name only if the appfilter lists it and the pack
				// really has that drawable. For example, an entry whose drawable name has no
				// resource prints "-> no icon in this pack", the same as an unlisted component.
				if (name != null && loadIcon(packageManager, pack, name) != null) {
					System.out.println(component + " -> " + name);
				} else {
					System.out.println(component + " -> no icon in this pack");
				}
			}
		}
	}
}

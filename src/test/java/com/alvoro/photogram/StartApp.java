/*
 * Prepares a device and runs one screen of the app for a person to inspect, with each step ordered
 * on the one before. The SD card folder and media store come first because the lazily created
 * application must see them, then a decode on the main thread, the activity class lookup, the
 * local servers, the screen qualifiers and the launch intent built from system properties. After
 * the launch it follows up to three hand-overs from screens that finish in onCreate and runs three
 * seconds of queued start-up work. Only then does it print the view tree and draw the screenshot,
 * so both show the settled screen.
 */
package com.alvoro.photogram;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvoro.photogram.util.DefaultPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.media.MediaStoreRows;
import stubs.server.MusicHostServer;
import stubs.server.PhotoShareServer;
import stubs.server.content.ContentHostServer;
import stubs.server.print.PrintOrderServer;

/**
 * Starts the app under Robolectric, its host: starts the stand-ins of its servers on 127.0.0.1,
 * builds the launcher activity with PApp as its
 * application (or -Dactivity=fully.qualified.Name), prints the visible texts and the view tree,
 * and writes target/screenshots/start.png (or -Dshot=path). The device's SD card is the folder
 * target/sdcard (or -Dsdcard=DIR), kept between starts; the media store stand-in lists the image
 * and audio files on it before the app starts, as the device's media scanner would.
 * -Dextras=KEY=value,KEY2=int:5,KEY3=long:7,KEY4=bool:true passes extras (strings unless
 * prefixed; also strings:a|b, stringlist:a|b, intlist:1|2, enum:pkg.Enum.NAME); -Ddata=URI sets
 * the intent's data; -Daction= sets the intent's action;
 * -Dqualifiers=w411dp-h891dp-xxhdpi sets the screen.
 *
 *   mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON) // PApp starts once the SD card is set: AppPaths reads its path once
public class StartApp {

    /**
     * Used when -Dactivity is not given; it is loaded by name like any other choice, so a missing
     * class gets the same message.
     */
    static final String LAUNCHER = "com.alvoro.photogram.MainActivity";

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // A relative path resolves against the working directory and is made absolute before it is
        // handed to the app as its storage directory.
        File sdcard = new File(System.getProperty("sdcard", "target/sdcard")).getAbsoluteFile();
        sdcard.mkdirs();
        // Set before the first RuntimeEnvironment.getApplication call below, which is what creates
        // PApp under LazyApplication.
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's SD card
        // MediaStoreRows answers queries for the MediaStore authority; scanFile then has it record
        // the card's files before any screen queries them.
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        MediaStore.scanFile(RuntimeEnvironment.getApplication().getContentResolver(), sdcard);
        // Robolectric's native graphics look up their JNI classes on the first file decode; done here on
        // the main thread, as the screens' photo loaders' worker threads can abort the VM when they get there first.
        File probe = new File(sdcard.getParentFile(), "decode-probe.jpg");
        try (OutputStream out = new FileOutputStream(probe)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        BitmapFactory.decodeFile(probe.getPath());
        probe.delete();
        String name = System.getProperty("activity", LAUNCHER);
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println(name + " is not in the build yet (pom.xml's exclude list names it), so it can't be started.");
            // Rethrown so the run fails after printing the hint.
            throw e;
        }
        // The servers start before the launch, so the screens' first requests go to the local
        // URLs.
        startServers();
        String qualifiers = System.getProperty("qualifiers");
        // Set before the intent and activity are built, so layouts and resources resolve for that
        // screen.
        if (qualifiers != null) RuntimeEnvironment.setQualifiers(qualifiers);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (System.getProperty("action") != null) intent.setAction(System.getProperty("action"));
        String extras = System.getProperty("extras", "");
        // Pairs split on commas, so no value can contain one. An empty property still yields one
        // empty pair, and a pair without '=' or starting with '=' is skipped. Only the first '='
        // splits, so "K=a=b" passes the string "a=b".
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            // Prefixes are tested in order and none is a prefix of another ("intlist:" does not
            // start with "int:"), so "N=int:5" gives Integer 5 and "L=intlist:1|2" an ArrayList
            // holding 1 and 2. A number that does not parse throws and ends the run.
            if (value.startsWith("int:")) intent.putExtra(key, Integer.parseInt(value.substring(4)));
            else if (value.startsWith("long:")) intent.putExtra(key, Long.parseLong(value.substring(5)));
            else if (value.startsWith("bool:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
            else if (value.startsWith("strings:")) intent.putExtra(key, value.substring(8).split("\\|"));
            else if (value.startsWith("stringlist:")) intent.putStringArrayListExtra(key, new ArrayList<>(Arrays.asList(value.substring(11).split("\\|"))));
            else if (value.startsWith("intlist:")) {
                ArrayList<Integer> ints = new ArrayList<>();
                for (String n : value.substring(8).split("\\|")) ints.add(Integer.valueOf(n));
                intent.putIntegerArrayListExtra(key, ints);
            } else if (value.startsWith("enum:")) {
                // The last dot splits the class from the constant: "enum:a.b.Mode.FAST" loads
                // a.b.Mode and passes its FAST constant; the class part must be a name
                // Class.forName accepts.
                int dot = value.lastIndexOf('.');
                intent.putExtra(key, Enum.valueOf((Class) Class.forName(value.substring(5, dot)), value.substring(dot + 1)));
            }
            else intent.putExtra(key, value);
        }
        if (System.getProperty("data") != null) intent.setData(Uri.parse(System.getProperty("data")));
        Activity activity = launch(cls, intent);
        // The launcher may hand over and finish in onCreate, as MainActivity does on the first run
        // (PMusicInitActivity sets the music up, then starts MainActivity again). Android skips
        // onStart/onResume of an activity finished in onCreate; follow the hand-over the same way.
        for (int hop = 0; activity.isFinishing() && hop < 3; hop++) {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            activity = launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
            // a hand-over screen does its work in the background and finishes when done
            for (long end = System.currentTimeMillis() + 10000; !cls.isInstance(activity) && !activity.isFinishing()
                    && System.currentTimeMillis() < end; Thread.sleep(20)) {
                // Idles every 20 ms for up to 10 s of real time unless the hop already reached the
                // requested class; a hand-over screen that neither finishes nor hands back is left
                // as it is after the timeout.
                ShadowLooper.idleMainLooper();
            }
        }
        // let timed start-up work (MainActivity's 1.5 s splash) run its course
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // Printed after the idle above, from the same decor view the screenshot then draws.
        dump(activity.getWindow().getDecorView(), "");
        File png = new File(System.getProperty("shot", "target/screenshots/start.png"));
        screenshot(activity, png);
        System.out.println("Started " + name + "; screenshot " + png.getAbsolutePath());
    }

    /** Starts the stand-ins of the app's servers on this machine and points the settings at them. */
    private static void startServers() throws Exception {
        // Port 0 lets the server pick a free port; the returned base URL goes to both the API and
        // login keys.
        String api = new PhotoShareServer().start(0);
        DefaultPrefs.putString("KEY_API_HOST", api);
        DefaultPrefs.putString("KEY_LOGIN_HOST", api);
        // The music list comes from the app's own asset MP3s, found relative to the working
        // directory, so the run must start in the module folder.
        DefaultPrefs.putString("KEY_MUSIC_LIST_URL", new MusicHostServer(new File("src/main/assets/mp3")).start(0));
        ContentHostServer content = new ContentHostServer();
        content.start();
        // One content server answers for the announcement, about and pack URLs.
        for (String key : new String[] {"KEY_ANNOUNCEMENT_SERVER_URL", "KEY_ABOUT_SERVER_URL", "KEY_PACK_SERVER_URL"}) {
            DefaultPrefs.putString(key, content.getBaseUrl());
        }
        PrintOrderServer print = new PrintOrderServer();
        print.start();
        DefaultPrefs.putString("KEY_KODAK_PRINT_SERVER_URL", print.getBaseUrl());
    }

    /** Creates the activity; one that finished in onCreate is not started or resumed. */
    private static Activity launch(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
        if (!controller.get().isFinishing()) {
            // The steps follow Android's launch order; topActivityResumed(true) reports the screen
            // as the top resumed activity.
            controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        }
        // Posted work runs in both cases, so a screen finishing in onCreate has recorded the
        // activity it started before the hop loop looks for it.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Draws the activity's window into a PNG file. */
    public static Bitmap screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a window that is not laid out
        // still gives a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // getAbsoluteFile keeps the parent non-null for a bare name such as "start.png".
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    /**
     * Prints one line per visible view: class name, then "#entry" for a resource id and the quoted
     * text of a TextView, indented two spaces per level. A view that is not VISIBLE is dropped
     * together with its whole subtree.
     */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String id = "";
        // Ids made at run time have no resource entry; the lookup's exception is swallowed and the
        // id left out.
        if (v.getId() > 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
            }
        }
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}

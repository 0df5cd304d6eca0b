/*
 * Looks up a route path in two steps, first the module's root table for the group class and then
 * that group's table for the RouteMeta, and launches the destination activity under Robolectric.
 * Native graphics mode makes the window draw real pixels; its decor view is copied to a PNG and
 * the file's absolute path is printed.
 */
package com.fenrorex.education.aipractice.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.routes.ARouter$$Root$$education_aipractice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.*;
import java.util.*;

/**
 * The host's part: resolves the route as ARouter does, starts the screen and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AIPracticeLauncher {
    static Class<? extends Activity> destination(String path) throws ReflectiveOperationException {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$education_aipractice().loadInto(groups);
        Map<String, RouteMeta> routes = new HashMap<>();
        // The group key is the first path segment: "/education/aipractice".split("/") gives ["",
        // "education", "aipractice"], so index 1 is "education". A group missing from the root
        // table gives null here and a NullPointerException.
        groups.get(path.split("/")[1]).getConstructor().newInstance().loadInto(routes);
        // An unregistered path throws NullPointerException. A route whose destination is not an
        // Activity throws ClassCastException from asSubclass.
        return routes.get(path).getDestination().asSubclass(Activity.class);
    }

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // is attached before its size is read; a zero width or height would make createBitmap
        // throw.
        View screen = Robolectric.buildActivity(destination("/education/aipractice")).setup().get().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the test's working directory, and FileOutputStream throws unless
        // the target folder already exists.
        File file = new File("target/aipractice.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file.getAbsolutePath());
    }
}

package com.example.ninesol.learnhindi;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * README's start: launches the app under Robolectric as a phone would (GlobalClass, then
 * MainActivity through its lifecycle), prints the toolbar title and the visible rows of the home
 * list and writes the screen to target/start.png. The host's part is telling the media player
 * about the raw clips, as a phone's decoder would know them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** Makes every raw clip playable for one second. */
    static void registerClips() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (Field field : R.raw.class.getFields()) {
            try {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + field.getInt(null)),
                        new ShadowMediaPlayer.MediaInfo(1000, 0));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void start() throws Exception {
        // The app leaves its first database handle open; keep the leak reports out of the output.
        dalvik.system.CloseGuard.setEnabled(false);
        registerClips();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Toolbar: " + ((TextView) activity.findViewById(R.id.toolBar_title)).getText());
        ListView list = (ListView) activity.findViewById(R.id.category_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Row " + i + ": " + texts((ViewGroup) list.getChildAt(i)));
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }

    static String texts(ViewGroup group) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().length() > 0) {
                line.append(line.length() > 0 ? " | " : "").append(((TextView) child).getText());
            } else if (child instanceof ViewGroup) {
                String inner = texts((ViewGroup) child);
                line.append(line.length() > 0 && inner.length() > 0 ? " | " : "").append(inner);
            }
        }
        return line.toString();
    }
}

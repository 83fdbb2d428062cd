package c.k.a;

import android.content.*;

import java.io.*;

public class a_2 {

    public static void a(Context context) {
        a(context.getCacheDir());
    }

    public static void a(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                a(file);
                file.delete();
            }
        }
    }
}

package c.j.b;

import android.content.*;

public class c_2 {

    public ClassLoader loader;

    public static c_2 a(Context context, boolean b) {
        c_2 c = new c_2();
        c.loader = context.getClassLoader();
        return c;
    }

    public Object d(String className) {
        try {
            return loader.loadClass(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}

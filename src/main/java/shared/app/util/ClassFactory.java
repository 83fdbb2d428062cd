/*
 * Creates objects by class name through the context's class loader and no-argument constructor;
 * any failure, such as an unknown class, returns null.
 */
package shared.app.util;

import android.content.*;

public class ClassFactory {

    public ClassLoader loader;

    public static ClassFactory of(Context context, boolean b) {
        ClassFactory factory = new ClassFactory();
        factory.loader = context.getClassLoader();
        return factory;
    }

    public Object newInstance(String className) {
        try {
            return loader.loadClass(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}

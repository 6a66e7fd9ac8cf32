// Stand-in for B4A's JavaObject (reflection), written from this app's calls.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.Arrays;

/** Wraps an object, or a Class after InitializeStatic (then RunMethod calls its static methods). */
public class JavaObject extends AbsObjectWrapper<Object> {
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        return this;
    }

    /** Calls the public method with this name and number of arguments whose parameters accept args. */
    public Object RunMethod(String name, Object[] args) throws Exception {
        if (args == null) args = new Object[0];
        Object target = getObject();
        boolean isStatic = target instanceof Class;
        Class<?> cls = isStatic ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length || !accepts(m.getParameterTypes(), args)) continue;
            if (isStatic != Modifier.isStatic(m.getModifiers())) continue;
            try {
                return m.invoke(isStatic ? null : target, args);
            } catch (IllegalAccessException e) {
                return viaSupertype(cls, m, target, args, e);
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + args.length + " argument(s)");
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i].isPrimitive() ? java.lang.invoke.MethodType.methodType(types[i]).wrap().returnType() : types[i];
            if (args[i] == null ? types[i].isPrimitive() : !t.isInstance(args[i])) return false;
        }
        return true;
    }

    /** A method of a class that cannot be reached (say a JDK internal one) is called through a supertype's declaration. */
    private static Object viaSupertype(Class<?> c, Method m, Object target, Object[] args, IllegalAccessException e) throws Exception {
        ArrayDeque<Class<?>> todo = new ArrayDeque<>();
        todo.add(c);
        while (!todo.isEmpty()) {
            Class<?> t = todo.poll();
            if (t.getSuperclass() != null) todo.add(t.getSuperclass());
            todo.addAll(Arrays.asList(t.getInterfaces()));
            if (t == c || !Modifier.isPublic(t.getModifiers())) continue;
            try {
                return t.getMethod(m.getName(), m.getParameterTypes()).invoke(target, args);
            } catch (NoSuchMethodException | IllegalAccessException ignored) {
                // try the next supertype
            }
        }
        throw e;
    }
}

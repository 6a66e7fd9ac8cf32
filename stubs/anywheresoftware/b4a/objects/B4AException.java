// Stand-in for B4A's exception wrapper, written from this app's calls.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Throwable> {
    public String getMessage() {
        return getObject().getMessage();
    }
}

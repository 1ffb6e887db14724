/*
 * Stand-in: butterknife's entry class carrying both APIs that this app's sources use,
 * 8.x's bind(...) returning Unbinder and 7.x's Finder, ViewBinder and unbind(Object).
 * bind() finds the generated X_ViewBinding (8.x) or X$$ViewBinder (7.x) in the sources.
 */
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.WeakHashMap;

public final class ButterKnife {
  private ButterKnife() {
  }

  /** 7.x: how a generated binder finds views in its source. */
  public enum Finder {
    VIEW {
      @Override protected View findView(Object source, int id) {
        return ((View) source).findViewById(id);
      }
    },
    ACTIVITY {
      @Override protected View findView(Object source, int id) {
        return ((Activity) source).findViewById(id);
      }
    },
    DIALOG {
      @Override protected View findView(Object source, int id) {
        return ((Dialog) source).findViewById(id);
      }
    };

    protected abstract View findView(Object source, int id);

    public <T> T findRequiredView(Object source, int id, String who) {
      T view = findOptionalView(source, id, who);
      if (view == null) {
        throw new IllegalStateException("Required view with id " + id + " for " + who + " was not found");
      }
      return view;
    }

    @SuppressWarnings("unchecked")
    public <T> T findOptionalView(Object source, int id, String who) {
      return (T) findView(source, id);
    }

    @SuppressWarnings("unchecked")
    public <T> T castView(View view, int id, String who) {
      return (T) view;
    }
  }

  /** 7.x: the generated X$$ViewBinder. */
  public interface ViewBinder<T> {
    void bind(Finder finder, T target, Object source);

    void unbind(T target);
  }

  private static final Map<Object, Unbinder> BOUND = new WeakHashMap<>();

  public static Unbinder bind(Activity target) {
    return bind(target, target.getWindow().getDecorView(), Finder.ACTIVITY, target);
  }

  public static Unbinder bind(View target) {
    return bind(target, target, Finder.VIEW, target);
  }

  public static Unbinder bind(Dialog target) {
    return bind(target, target.getWindow().getDecorView(), Finder.DIALOG, target);
  }

  public static Unbinder bind(Object target, Activity source) {
    return bind(target, source.getWindow().getDecorView(), Finder.ACTIVITY, source);
  }

  public static Unbinder bind(Object target, View source) {
    return bind(target, source, Finder.VIEW, source);
  }

  public static Unbinder bind(Object target, Dialog source) {
    return bind(target, source.getWindow().getDecorView(), Finder.DIALOG, source);
  }

  /** 7.x: undoes the last bind of this target. */
  public static void unbind(Object target) {
    Unbinder unbinder = BOUND.remove(target);
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Unbinder bind(Object target, View view, Finder finder, Object source) {
    for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
      ClassLoader loader = c.getClassLoader();
      try {
        Class<?> binding = Class.forName(c.getName() + "_ViewBinding", true, loader);
        Constructor<?> ctor = binding.getConstructor(c, View.class);
        Unbinder unbinder = (Unbinder) ctor.newInstance(target, view);
        BOUND.put(target, unbinder);
        return unbinder;
      } catch (ClassNotFoundException | NoSuchMethodException e) {
        // not an 8.x binding: try 7.x's
      } catch (Exception e) {
        // An exception thrown by the binding's constructor comes out wrapped here. ButterKnife 8
        // rethrows a RuntimeException or Error cause unwrapped.
        throw new RuntimeException("Unable to bind views for " + target.getClass().getName(), e);
      }
      try {
        Class<?> binder = Class.forName(c.getName() + "$$ViewBinder", true, loader);
        final ViewBinder viewBinder = (ViewBinder) binder.getDeclaredConstructor().newInstance();
        viewBinder.bind(finder, target, source);
        final Object bound = target;
        Unbinder unbinder = () -> viewBinder.unbind(bound);
        BOUND.put(target, unbinder);
        return unbinder;
      } catch (ClassNotFoundException e) {
        // look at the superclass
      } catch (Exception e) {
        throw new RuntimeException("Unable to bind views for " + target.getClass().getName(), e);
      }
    }
    return Unbinder.EMPTY;
  }
}

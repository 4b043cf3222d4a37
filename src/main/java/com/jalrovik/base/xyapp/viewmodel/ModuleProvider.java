/*
 * Shares one module instance per ViewModelStoreOwner, keyed by class name and kept in a ViewModel,
 * so it lasts as long as that owner's store. Any other context gets a new instance on each call.
 * Subclasses supply provide and createModule, and getOrCreate does the lookup.
 */
package com.jalrovik.base.xyapp.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.HashMap;

abstract public class ModuleProvider<T> {

  private static final String DEFAULT_KEY_PREFIX = "com.base.extension.DefaultKey";

  public abstract T provide(Context context);

  /**
   * The first call for an owner and class creates and stores the module, and later calls return
   * that same object. The cast is unchecked, so createModule must return a T.
   */
  protected T getOrCreate(Context context, Class<T> moduleClass) {
    if (context instanceof ViewModelStoreOwner) {
      ModuleStore store = new ViewModelProvider((ViewModelStoreOwner) context).get(ModuleStore.class);
      String key = buildKey(moduleClass);
      Object module = store.get(key);
      if (module == null) {
        module = createModule(context);
        store.put(key, module);
      }
      return (T) module;
    } else {
      return (T) createModule(context);
    }
  }

  /**
   * For example, class a.b.Foo gives the key "com.base.extension.DefaultKey:a.b.Foo". Local and
   * anonymous classes have no canonical name, so they are rejected.
   */
  private String buildKey(Class<T> moduleClass) {
    String canonicalName = moduleClass.getCanonicalName();
    if (canonicalName == null) {
      throw new IllegalArgumentException("Local and anonymous classes can not be ModuleClass");
    } else {
      return DEFAULT_KEY_PREFIX + ":" + canonicalName;
    }
  }

  protected abstract Object createModule(Context context);

  public static class ModuleStore extends ViewModel {

    private final HashMap<String, Object> values = new HashMap<>();

    public Object get(String key) {
      return this.values.get(key);
    }

    /**
     * Runs when the owner's store is cleared and drops every cached module with it.
     */
    protected void onCleared() {
      super.onCleared();
      this.values.clear();
    }

    public void put(String key, Object object) {
      this.values.put(key, object);
    }
  }
}

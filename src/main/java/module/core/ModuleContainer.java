package module.core;

import android.log.L;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import vulture.module.base.Module;
import vulture.module.base.ModuleTag;

/**
 * The business service's registry of modules (notification/activity proxy, network, call,
 * business), one per tag. forwardMessage delivers to one module; sendMessage delivers to every
 * module except the one named as the sender.
 */
public class ModuleContainer implements vulture.module.base.ModuleContainer {

    private static final String TAG = "ModuleContainer";

    private final Map<ModuleTag, Module> modules = new ConcurrentHashMap<>();

    /**
     * Registers the module under its tag (replacing one registered before) and hands it this
     * container.
     */
    public void addModule(Module module) {
        modules.put(module.getModuleTag(), module);
        module.setContainer(this);
    }

    @Override
    public Module getModule(ModuleTag target) {
        return modules.get(target);
    }

    @Override
    public void sendMessage(ModuleTag sender, Message message) {
        for (Map.Entry<ModuleTag, Module> entry : modules.entrySet()) {
            if (entry.getKey() != sender) {
                entry.getValue().onMessage(sender, Message.obtain(message));
            }
        }
    }

    @Override
    public void forwardMessage(ModuleTag sender, ModuleTag dest, Message message) {
        Module module = modules.get(dest);
        if (module != null) {
            module.onMessage(sender, message);
        } else {
            L.w(TAG, "no module " + dest + " for message " + message.what + " from " + sender);
        }
    }

    /**
     * Destroys every module and empties the registry.
     */
    public void destroy() {
        for (Module module : modules.values()) {
            module.destroy();
        }
        modules.clear();
    }
}

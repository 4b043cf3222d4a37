/*
 * Contract for the hub that routes messages between modules by tag and looks modules up.
 */
package vulture.module.base;

import android.os.Message;

public interface ModuleContainer {
    void sendMessage(ModuleTag moduleTag, Message message);

    void forwardMessage(ModuleTag module, ModuleTag dest, Message message);

    Module getModule(ModuleTag target);
}

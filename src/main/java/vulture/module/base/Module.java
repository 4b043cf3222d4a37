/*
 * Contract for a message-driven unit that a container attaches, feeds tagged messages to, and
 * destroys.
 */
package vulture.module.base;

import android.os.Message;

public interface Module {
    ModuleTag getModuleTag();

    void onMessage(ModuleTag moduleTag, Message message);

    void setContainer(ModuleContainer moduleContainer);

    void destroy();
}

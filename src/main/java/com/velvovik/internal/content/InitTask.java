/*
 * Runnable that drives initialization of an AdContentRequest, chosen by taskType. Type 0 and any
 * unknown type begin init directly, type 1 restores a request after an error, and type 2 moves
 * init onto the thread the request requires. A restore clears lastError and sets state 1. For a
 * MainAdAdapter whose error had code 9, it also begins init, either at once or when the shared
 * ready state is reached. The type 3 task queued there falls to the default branch and begins
 * init.
 */
package com.velvovik.internal.content;

import com.velvovik.internal.main.MainAdAdapter;
import com.velvovik.internal.services.Logger;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.sdk.base.SdkBase;

import unnamed.AdError;

public final class InitTask implements Runnable {

    public final int taskType;

    public final AdContentRequest target;

    public InitTask(AdContentRequest target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public void run() {
        AdContentRequest target = this.target;
        switch (taskType) {
            case 0:
                target.beginInit();
                break;
            case 1:
                AdError error = target.lastError;
                // With no recorded error there is nothing to restore, and the task returns without
                // logging.
                if (error == null) return;
                target.lastError = null;
                target.state = 1;
                Logger.log(target,
                        "Initialization Restored",
                        3);

                // Any other request is only reset here and does not re-init.
                if (target.getAdapter() instanceof MainAdAdapter
                        && error.code == 9) {
                    if (ServiceLocator.readyState.isReady()) {
                        target.beginInit();
                    } else {
                        ServiceLocator.readyState.runWhenReady(new InitTask(target, 3));
                    }
                }
                break;
            case 2: {
                boolean isMainThread = SdkBase.isUiThread();
                int sourceId = target.sourceId;
                // "in_ui_init" defaults to 1 for sources 4, 10 and 15, and to 0 for all others.
                int init = target.getInt(sourceId == 4
                        || sourceId == 10
                        || sourceId == 15 ? 1 : 0,
                        "in_ui_init");
                // An init value of 1 means init must run on the UI thread. When the current thread
                // already matches, init runs inline: a source without the override, called off the
                // UI thread, begins init at once.
                boolean assignBack = init == 1;
                if (isMainThread == assignBack) {
                    target.beginInit();
                } else {
                    Runnable task = new InitTask(target, 0);

                    if (assignBack) {
                        SdkBase.runOnUi(task);
                    } else {
                        SdkBase.mainHandler.post(task);
                    }
                }
            }
            break;
            default:
                target.beginInit();
                break;
        }
    }
}

/*
 * Declares one hook, init, that receives the Application instance.
 */
package com.bravalin.record;

import android.app.Application;

public interface IComponentApplication {
    void init(Application application);
}

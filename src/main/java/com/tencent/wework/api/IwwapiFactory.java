/*
 * Lazily created singleton that holds one IWWAPI client, made from the application context and
 * registered with an app id; getIwwapi rebuilds and registers it if the field is null.
 */
package com.tencent.wework.api;

import com.valvirex.android.activity.MobileApplication;

public class IwwapiFactory {


    private static IwwapiFactory instance;


    private IwwapiFactory() {
        iwwapi = WWAPIFactory.createWWAPI(MobileApplication.getContext());
        iwwapi.registerApp("YOUR_WEWORK_APP_ID");
    }

    public static IwwapiFactory getInstance() {

        if (instance == null) {
            instance = new IwwapiFactory();
        }
        return instance;
    }


    /**
     * Declared without an initializer, so the value the constructor assigns is kept.
     */
    private IWWAPI iwwapi ;

    public IWWAPI getIwwapi() {

        if (iwwapi == null ) {

            iwwapi = WWAPIFactory.createWWAPI(MobileApplication.getContext());
            iwwapi.registerApp("YOUR_WEWORK_APP_ID");
        }

        return iwwapi;
    }
}

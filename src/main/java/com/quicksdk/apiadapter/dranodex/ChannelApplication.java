/*
 * Application subclass with no added behaviour; it keeps Application's defaults.
 */
package com.quicksdk.apiadapter.dranodex;

import android.app.Application;

public class ChannelApplication extends Application 
{

}

package com.obnomex.baseapp.base;

import com.obnomex.p4p.core.App;

/**
 * Base of the publisher's apps; each app gives its AppConfig.
 */
public abstract class BaseApp extends App {
}

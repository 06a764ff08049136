package com.ixlevel.base;

import com.hjq.permissions.IPermissionInterceptor;

/**
 * Permission requests of this app go through XXPermissions' default interception.
 */
public class PermissionInterceptor implements IPermissionInterceptor {
}
